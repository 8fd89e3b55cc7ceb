/*
 * Hosts three BankSupportIconView rows for online, QR code and NFC payment, inflated from
 * bank_support_flow_layout. It forwards support flags, visibility and click handling to each row.
 * Descriptions are looked up by resource name at construction and also serve as accessibility
 * content descriptions. The NFC row starts visible only when the device supports NFC, but
 * setStatusShow can later override that.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class BankSupportIconViewFlowLayout extends LinearLayout {
    public View contentView;

    public BankSupportIconView onlinePayStatusView;

    public BankSupportIconView qrPayStatusView;

    public BankSupportIconView nfcPayStatusView;

    public BankSupportIconViewFlowLayout(Context context) {
        this(context, null);
    }

    public BankSupportIconViewFlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BankSupportIconViewFlowLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.contentView = View.inflate(context, R.layout.bank_support_flow_layout, this);
        this.onlinePayStatusView = (BankSupportIconView) this.contentView.findViewById(R.id.petal_pay_status);
        // The same looked-up string is used as both the visible description and the content
        // description.
        String desc = ResourceUtil.getStringByName("subcard_pay_online");
        this.onlinePayStatusView.setSupportDesc(desc);
        this.onlinePayStatusView.setContentDescription(desc);
        this.qrPayStatusView = (BankSupportIconView) this.contentView.findViewById(R.id.qr_pay_status);
        desc = ResourceUtil.getStringByName("qrcoe_payment");
        this.qrPayStatusView.setSupportDesc(desc);
        this.qrPayStatusView.setContentDescription(desc);
        this.nfcPayStatusView = (BankSupportIconView) this.contentView.findViewById(R.id.nfc_pay_status);
        // Only on NFC-capable devices does the NFC row get a description; otherwise it is hidden
        // and keeps whatever the layout or attributes gave it.
        if (PhoneDeviceUtil.isSupportNfc()) {
            desc = ResourceUtil.getStringByName("bankcard_bind_payment_nfc");
            this.nfcPayStatusView.setSupportDesc(desc);
            this.nfcPayStatusView.setContentDescription(desc);
            this.nfcPayStatusView.setVisibility(View.VISIBLE);
            return;
        }
        this.nfcPayStatusView.setVisibility(View.GONE);
    }

    /**
     * Each row is updated on its own, so a missing row does not stop the others.
     */
    public void setStatuSupport(boolean onlineSupport, boolean qrSupport, boolean nfcSupport) {
        if (this.onlinePayStatusView != null) {
            this.onlinePayStatusView.setSupport(onlineSupport);
        }
        if (this.qrPayStatusView != null) {
            this.qrPayStatusView.setSupport(qrSupport);
        }
        if (this.nfcPayStatusView != null) {
            this.nfcPayStatusView.setSupport(nfcSupport);
        }
    }

    public void setStatusShow(boolean showOnline, boolean showQr, boolean showNfc) {
        // 8 is View.GONE, and 0 (set below) is View.VISIBLE.
        int visibility = 8;
        if (this.onlinePayStatusView != null) {
            this.onlinePayStatusView.setVisibility(showOnline ? View.VISIBLE : View.GONE);
        }
        if (this.qrPayStatusView != null) {
            this.qrPayStatusView.setVisibility(showQr ? View.VISIBLE : View.GONE);
        }
        if (this.nfcPayStatusView != null) {
            BankSupportIconView bankSupportIconView = this.nfcPayStatusView;
            if (showNfc) {
                visibility = 0;
            }
            bankSupportIconView.setVisibility(visibility);
        }
    }

    public void setStatusClickListener(OnClickListener onClickListener) {
        // A null listener changes nothing, and any listeners already set stay in place.
        if (onClickListener != null) {
            if (this.onlinePayStatusView != null) {
                // setClickView restyles only rows that are already unsupported, so setStatuSupport
                // has to be called before this.
                this.onlinePayStatusView.setClickView();
                this.onlinePayStatusView.setOnClickListener(onClickListener);
            }
            if (this.qrPayStatusView != null) {
                this.qrPayStatusView.setClickView();
                this.qrPayStatusView.setOnClickListener(onClickListener);
            }
            if (this.nfcPayStatusView != null) {
                this.nfcPayStatusView.setClickView();
                this.nfcPayStatusView.setOnClickListener(onClickListener);
            }
        }
    }
}
