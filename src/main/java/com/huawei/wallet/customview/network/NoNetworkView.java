/*
 * Shows a placeholder for when there is no network. Each constructor chains to the three-argument
 * one, which inflates wallet_no_network_layout and adds it to this RelativeLayout. The inflated
 * button opens the system network settings through SettingNetworkClickListener. A caller can use
 * setRefreshListener to make the error image and reason text run a retry instead. setErrorText
 * switches to settings wording and skips any view that was not found.
 */
package com.huawei.wallet.customview.network;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.customview.R;

public class NoNetworkView extends RelativeLayout {

    public static final String TAG = "NoNetworkView";

    public Context context;

    public HwButton refreshButton;

    public View errorImageView;

    public View errorReasonView;

    public NoNetworkView(Context context) {
        this(context, null);
    }

    public NoNetworkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetworkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView runs, because inflation and the button's listener both
        // read this field.
        this.context = context;
        addView(initView());
    }

    public final View initView() {
        View rootView = View.inflate(context, R.layout.wallet_no_network_layout, null);
        refreshButton = rootView.findViewById(R.id.wallet_main_hwpay_net_refresh);
        refreshButton.setOnClickListener(new SettingNetworkClickListener(context));
        errorImageView = rootView.findViewById(R.id.wallet_main_hwpay_net_error_image);
        errorReasonView = rootView.findViewById(R.id.wallet_main_hwpay_net_error_reason);
        return rootView;
    }

    public void setErrorText() {
        if (refreshButton != null) {
            refreshButton.setText(R.string.wcv_wallet_no_network_setting);
        }
        // The reason view is cast to TextView, so the layout must declare that id as a TextView or
        // subclass.
        if (errorReasonView != null) {
            ((TextView) errorReasonView).setText(R.string.wcv_wallet_no_network_decs);
        }
    }

    public void setRefreshListener(OnClickListener clickListener) {
        // Unlike setErrorText there are no null checks here, so the layout must contain both ids
        // before this is called.
        errorImageView.setOnClickListener(clickListener);
        errorReasonView.setOnClickListener(clickListener);
    }

}
