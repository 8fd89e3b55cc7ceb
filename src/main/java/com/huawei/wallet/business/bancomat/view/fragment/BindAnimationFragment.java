/*
 * Shows one step of the card binding flow as a title, a message and an image, chosen by the three
 * resource ids given at construction. onCreateView inflates the layout once and reuses it on later
 * calls. It then finds the views, sets the image block to half the screen height with a 56 dp top
 * margin, and binds the texts and the image through WalletImageLoader.
 */
package com.huawei.wallet.business.bancomat.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;

public class BindAnimationFragment extends Fragment {
    public int titleRes;
    public int messageRes;
    public int imageRes;

    public View rootView;
    public LinearLayout animationLayout;
    public ImageView animationImage;
    public TextView titleView;
    public TextView messageView;

    /**
     * The ids are kept in fields and read by initData each time the view is created.
     */
    public BindAnimationFragment(int titleRes, int messageRes, int imageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.imageRes = imageRes;

    }

    private void initView() {
        if (rootView == null) {
            return;
        }
        animationLayout = rootView.findViewById(R.id.animation_layout);
        animationImage = rootView.findViewById(R.id.animation_img);
        titleView = rootView.findViewById(R.id.animation_title);
        messageView = rootView.findViewById(R.id.animation_message);
        adjustLayoutHeight();
    }

    private void adjustLayoutHeight() {
        if (animationLayout == null) {
            return;
        }

        // Half the screen height in pixels: a 2340 px screen gives a 1170 px tall block at full
        // parent width.
        int heightPixels = (ScreenUtil.getScreenHeight(getActivity())) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels);
        layoutParams.topMargin = UiUtil.dp2px(getContext(), 56.0F);
        animationLayout.setLayoutParams(layoutParams);
    }

    private void initData() {
        titleView.setText(titleRes);
        messageView.setText(messageRes);
        WalletImageRequest request = new WalletImageRequest("BancomatBindAnimationFragment_initData_imgAddBankCard_(1/4/5/6)", getContext(), animationImage);
        // The image is loaded from the imageRes resource id into animationImage.
        request.setResId(imageRes);
        WalletImageLoader.loadImage(request);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when rootView is null reuses the same view tree on later calls. initView
        // and initData still run each time, rebinding that same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.binding_card_animation_fragment_layout, null);
        }
        initView();
        initData();
        return rootView;
    }
}
