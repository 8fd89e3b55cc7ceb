package com.huawei.openalliance.ad.ppskit.views;

import android.app.Dialog;
import android.content.Context;

import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;

/**
 * The pop-up shown over a reward ad: a dialog that remembers where it was clicked.
 */
public class PPSRewardPopUpView extends Dialog {
    /** Told when the user confirms a download in the pop-up. */
    public interface OnDownloadConfirmListener {
        void onDownloadConfirmed();
    }

    private MaterialClickInfo clickInfo;

    public PPSRewardPopUpView(Context context) {
        super(context);
    }

    public MaterialClickInfo getClickInfo() {
        return clickInfo;
    }

    public void setClickInfo(MaterialClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }
}
