/*
 * Base fragment that takes its host activity as a CtidAddDetailInterface in onAttach and clears it
 * in onDetach, so subclasses report through detailCallback, which stays null when the host does
 * not implement the interface.
 */
package com.huawei.wallet.idcard.ui;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.ui.EIDReportAppFragment;

public class CtidAddDetailBaseFragment extends EIDReportAppFragment {

    public static final String TAG = "IDCard:CtidAddDetailBaseFragment";

    public CtidAddDetailInterface detailCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CtidAddDetailInterface) {
            detailCallback = (CtidAddDetailInterface) context;
        } else {
            LogC.errorWithFlagRaw(TAG, "must implement CtidAddDetailInterface", false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detailCallback = null;
    }

}
