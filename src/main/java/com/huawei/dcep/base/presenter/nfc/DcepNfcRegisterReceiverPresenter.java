/*
 * Watches the NFC adapter's on/off state for an Activity and offers to turn NFC on when it is off.
 * registerReceiver attaches an inner receiver for adapter state changes, which forwards the on
 * state to connect and the off state to stateOff on the callback; unregisterReceiver detaches it.
 * showNfcDialog asks the user only while NFC is disabled, enabling it on confirm or calling cancel
 * on refusal. Register before showing the dialog, otherwise the on state that follows enabling
 * never reaches connect.
 */
package com.huawei.dcep.base.presenter.nfc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import com.huawei.dcep.base.util.nfc.DcepOpenNFCDialogUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

/**
 * 数字人民币的nfc监听的类
 */
public class DcepNfcRegisterReceiverPresenter implements DcepNfcRegisterReceiverInter {
    private static final String TAG = "tag-" + DcepNfcRegisterReceiverPresenter.class.getSimpleName();

    private Activity mActivity;

    private NFCStateReceiver nfcStateReceiver;

    private DcepNfcReceiverCallBackInter callNfc;

    public DcepNfcRegisterReceiverPresenter(Activity activity, DcepNfcReceiverCallBackInter callNfc) {
        this.mActivity = activity;
        this.callNfc = callNfc;
    }

    @Override
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        nfcStateReceiver = new NFCStateReceiver();
        mActivity.registerReceiver(nfcStateReceiver, filter);
    }

    @Override
    public void unregisterReceiver() {
        // The null check turns a call made before register, or a repeated call, into a no-op
        // instead of unregistering a receiver that is not registered.
        if (nfcStateReceiver != null) {
            mActivity.unregisterReceiver(nfcStateReceiver);
            nfcStateReceiver = null;
        }
    }

    @Override
    public void showNfcDialog() {

        // When NFC is already on, no dialog appears and no callback fires.
        if (!NfcUtil.isEnabledNFC(mActivity)) {
            LogC.i(TAG, "isEnabledNFC false");
            DcepOpenNFCDialogUtil.getInstance().showOpenNFCDialog(mActivity, new DcepOpenNFCDialogUtil.OpenNfcDialogCallback() {
                @Override
                public void positiveCallBack() {
                    NfcUtil.enableNFC(mActivity);
                }

                @Override
                public void negativeCallBack() {
                    callNfc.cancel();
                }
            });
        }

    }

    class NFCStateReceiver extends BroadcastReceiver {
        private NFCStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the state extra defaults to STATE_OFF, so it is reported through
            // stateOff.
            int state = SecureCommonUtil.getIntExtra(intent, NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
            LogC.i(TAG, "enable nfc result is :" + state);
            if (state == NfcAdapter.STATE_ON) {
                callNfc.connect();
                LogC.i(TAG, "----------NfcAdapter.STATE_ON-------------");
            } else if (state == NfcAdapter.STATE_OFF) {
                LogC.i(TAG, "----------NfcAdapter.STATE_OFF-------------");
                callNfc.stateOff();
            } else {
                LogC.i(TAG, "EnableNFCResultRecevier other status", false);
            }
        }
    }


}
