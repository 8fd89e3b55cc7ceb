/*
 * Shows one page of the add-bank-card waiting sequence. The page is chosen by the "position"
 * argument and picks an image, a title and a message from three parallel arrays, with the same
 * index into each. The arrays hold four pages when the device reports double-click power button
 * support and three pages otherwise. onCreateView finds the views, reads the argument and then
 * fills in the page resources. That order is needed because initResources reads both the view
 * fields and position. The page container is sized to half the screen height.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;

public class MasterCardAnimationFragment extends BaseLifeCycleReportDialogFragment {
    private ImageView animationImage;

    private TextView titleView;

    private TextView messageView;

    private LinearLayout container;

    private int[] imageResIds;

    private int[] titleResIds;

    private int[] messageResIds;

    private int position;

    /**
     * Stores the page index in the fragment arguments under "position", which readArguments reads
     * back when the view is created.
     */
    public static MasterCardAnimationFragment getInstance(int position) {
        MasterCardAnimationFragment fragment = new MasterCardAnimationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_animation_progress_layout, null);
        // initViews and readArguments must both run before initResources, which writes into the
        // views using position.
        initViews(view);
        readArguments();
        initResources();
        return view;
    }

    private void readArguments() {
        if (getArguments() != null) {
            // When the arguments or the key are missing, position stays 0, so the first page is
            // shown.
            position = getArguments().getInt("position", 0);
        }
    }

    private void initResources() {
        // Devices supporting the double-click power button shortcut get an extra wait page
        if (PhoneFeatureUtil.isSupportDoubleClikcPowerBtn()) {
            // Entry i of imageResIds, titleResIds and messageResIds together describe page i. This
            // branch adds a fourth page at index 3.
            imageResIds = new int[]{
                    R.drawable.img_add_bank_card_05, R.drawable.img_add_bank_card_01, R.drawable.img_add_bank_card_04, R.drawable.img_add_bank_card_06
            };
            titleResIds = new int[]{R.string.bind_card_waitpage2_external_title, R.string.bind_card_waitpage1_external_new_title, R.string.bind_card_waitpage4_external_title, R.string.bind_card_waitpage6_title};
            messageResIds = new int[]{R.string.bind_card_waitpage2_external_message, R.string.bind_card_waitpage1_external_new_message, R.string.bind_card_waitpage4_external_message, R.string.bind_card_waitpage6_message};
        } else {
            imageResIds = new int[]{
                    R.drawable.img_add_bank_card_05, R.drawable.img_add_bank_card_01, R.drawable.img_add_bank_card_04
            };
            titleResIds = new int[]{R.string.bind_card_waitpage2_external_title, R.string.bind_card_waitpage1_external_new_title, R.string.bind_card_waitpage4_external_title};
            messageResIds = new int[]{R.string.bind_card_waitpage2_external_message, R.string.bind_card_waitpage1_external_new_message, R.string.bind_card_waitpage4_external_message};
        }
        imageResIds[2] = R.drawable.img_add_bank_card_04;
        // Each array is bounds-checked on its own. For example, position 3 on a three-page device
        // leaves the image, title and message as the layout defines them.
        if (position >= 0 && position < imageResIds.length) {
            Glide.with(getActivity()).load(imageResIds[position]).into(animationImage);
        }
        if (position >= 0 && position < titleResIds.length) {
            titleView.setText(titleResIds[position]);
        }
        if (position >= 0 && position < messageResIds.length) {
            messageView.setText(messageResIds[position]);
        }
    }

    private void initViews(View view) {
        container = (LinearLayout) view.findViewById(R.id.ll_animation);
        animationImage = (ImageView) view.findViewById(R.id.iv_bind_card_animation);
        titleView = (TextView) view.findViewById(R.id.tv_bind_card_title);
        messageView = (TextView) view.findViewById(R.id.tv_bind_card_message);
        // Width -1 is MATCH_PARENT and the height is half the screen. For example, a 2340 px tall
        // screen gives a 1170 px container.
        int height = ScreenUtil.getScreenHeight(getActivity()) / 2;
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-1, height);
        container.setLayoutParams(layout);
    }
}
