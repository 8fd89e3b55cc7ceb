/*
 * Displays a fixed notice with a close icon in place of bill data: initView fills one text from
 * two string resources and loads a drawable into the image through GlideUtils. It registers no
 * presenters and ignores intents, and onCreateView inflates the layout without a parent before
 * calling initView, so the views are set before the fragment returns its view.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;

public class SubCardBillFragment extends BaseMvpFragment {
    public static final String TAG = "SubCardBillFragment";
    public ImageView closeImage;
    public TextView closeText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subcard_hide;
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
    }

    @Override
    public String getPrefixTag() {
        // Returns the same literal as TAG.
        return "SubCardBillFragment";
    }

    @Override
    public void initView(View rootView) {
        this.closeText = (TextView) rootView.findViewById(R.id.fg_text_close);
        this.closeImage = (ImageView) rootView.findViewById(R.id.fg_image_close);
        // The bill-detail string fills the format argument of the hide message.
        this.closeText.setText(getString(R.string.huaweiCard_subcard_hide, getString(R.string.huaweicard_detail_bill)));
        GlideUtils.setDrawableResource(getContext(), this.closeImage, R.drawable.icon_subcard_close);
    }

    @Override
    public View getFragmentView() {
        return null;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        initView(view);
        return view;
    }
}
