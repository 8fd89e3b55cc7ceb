/*
 * Deletes one scanned membership card, first from the server-side trusteeship store and then from
 * local pass storage, reporting the outcome through a callback. run() does all the work on
 * whichever thread executes it, and every exit after the callback check ends in exactly one fail
 * or success call on that same thread. Input checks and a network check come first. Then the
 * stored pass JSON is read back and parsed. Its type and serial number drive the remote delete,
 * and the local delete runs only after the remote one is accepted.
 */
package com.huawei.wallet.pass.membership.scan.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.commonbase.log.LogC;

public class ScanMembershipDeleteRunnable implements Runnable {
    public static final String TAG = "ScanMembershipDeleteRunnable";
    /**
     * Failure code passed to fail() when no network is connected, kept apart from the 10002 code
     * used for bad input or unreadable stored data.
     */
    public static final int NETWORK_ERROR = 90010;
    private PassDataInfo passDataInfo;
    private ScanMembershipDeleteCallBack callBack;
    private Context context;
    public ScanMembershipDeleteRunnable(Context context,PassDataInfo passDataInfoParam, ScanMembershipDeleteCallBack callBackParam) {

        this.context = context;
        this.passDataInfo = passDataInfoParam;
        this.callBack = callBackParam;
    }

    @Override
    public void run() {
        deleteMembershipCard();
    }

    private void deleteMembershipCard() {
        // With no callback there is nowhere to report a result, so the method returns silently
        // instead of failing.
        if (callBack ==null){
            LogC.e(TAG,"deleteScanMembershipCard mMemberShipCallBack is null ",false);
            return;
        }
        if (passDataInfo == null) {
            LogC.e(TAG, "deleteHkAndMacao dataInfo is null ", false);
            callBack.fail(10002);
            return;
        }

        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        // Type and organization pass id are the key for the stored pass, so either one empty means
        // there is nothing to look up.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.e(TAG, "deleteScanMembershipCard dataInfo has empty info", false);
            callBack.fail(10002);
            return;
        }
        if(!NetworkUtil.isNetworkConnected(this.context)){
            callBack.fail(NETWORK_ERROR);
            return;
        }
        IPassManager iPassManager = new IPassManagerImpl();
        // The remote delete needs the serial number, which is taken from the stored JSON rather
        // than from the passDataInfo handed in.
        String passDataStr = iPassManager.getPassData(passType, passId).getPassData();

        if(!TextUtils.isEmpty(passDataStr)){

            PassDataInfo dataInfo = new Gson().fromJson(passDataStr, PassDataInfo.class);
            if (null != dataInfo) {
                LogC.i(TAG, "deleteScanMembershipCard deleteTrusteeship passType # passId : " + passType + " # " + passId, false);
                // The trusteeship copy is removed before the local one, so a rejected remote
                // delete leaves the local card in place for a later retry.
                PassResponseInfo params = new DeleteTrusteeshipPassManager()
                        .deleteTrusteeshipPass(context, dataInfo.getPassTypeIdentifier(), dataInfo.getSerialNumber(), "1");
                // Return codes 0 and 5 both count as acceptable here; any other code is passed to
                // fail() unchanged.
                if ((params.getPassReturnCode() == 0) || (params.getPassReturnCode() == 5)) {
                    LogC.i(TAG, "deleteScanMembershipCard deleteTrust success & delete local", false);
                    // A nonzero local result is reported as the failure code itself, so callers
                    // may receive either a local or a remote code.
                    int resultCode = iPassManager.deletePass(passType, passId, "NO_REPORT_TYPE");
                    if (resultCode != 0) {
                        LogC.e(TAG, "deleteScanMembershipCard failed!", false);
                        callBack.fail(resultCode);
                        return;
                    }
                    callBack.success();
                } else {
                    LogC.e(TAG, "DeletePass DeleteTrusteeshipPass resultcode is:" + params.getPassReturnCode(), false);
                    callBack.fail(params.getPassReturnCode());
                }
            } else {
                LogC.e(TAG, "get passDataInfo null!", false);
                callBack.fail(10002);
            }
        } else {
            LogC.e(TAG, "deleteScanMembershipCard passDataStr is empty", false);
            callBack.fail(10002);
        }
    }

    /**
     * Callers get exactly one of these per run once a callback is set; fail carries 10002,
     * NETWORK_ERROR or a code returned by the pass managers.
     */
    public interface ScanMembershipDeleteCallBack{
        public void fail(int errorCode);
        public void success();
    }
}
