/*
 * Shows a placeholder for an empty result by inflating one fixed layout into this RelativeLayout
 * during construction and keeping handles to its reason view and image. Callers can swap the
 * reason text for a no-network message and send taps on either child to a single refresh listener.
 */
package com.huawei.wallet.customview.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.customview.R;

public class NoSearchResultView extends RelativeLayout {
    public View reasonView;

    public Context context;

    public View noResultImage;

    public NoSearchResultView(Context context) {
        this(context, null);
    }

    public NoSearchResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoSearchResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(inflateContent());
    }

    /**
     * Runs from the three-argument constructor, which every constructor reaches, so reasonView and
     * noResultImage are assigned before any caller can use setNoNetworkText or setRefreshListener.
     */
    public final View inflateContent() {
        View view = View.inflate(this.context, R.layout.wallet_no_result_layout, null);
        this.reasonView = view.findViewById(R.id.wallet_main_hwpay_reason);
        this.noResultImage = view.findViewById(R.id.wallet_main_hwpay_no_result_image);
        return view;
    }

    public void setNoNetworkText() {
        // The text changes only when the layout's reason view is a TextView; otherwise the call
        // does nothing.
        if (this.reasonView instanceof TextView) {
            ((TextView) this.reasonView).setText(R.string.wcv_wallet_no_network_decs);
        }
    }

    /**
     * Both children get the same listener, so tapping the message or the image triggers the same
     * refresh.
     */
    public void setRefreshListener(OnClickListener clickListener) {
        this.reasonView.setOnClickListener(clickListener);
        this.noResultImage.setOnClickListener(clickListener);
    }
}
