/*
 * Offers a UI-facing interface for trusteeship passes, which are pass records stored on a server
 * on the user's behalf. Upload, delete and query requests go straight to the TrusteeshipOperator
 * that is built once in the constructor. Loading and modifying run on the shared thread pool as a
 * chain: query the server list, pick one entry with filterPassTrusteeship, then either download it
 * or merge new pass data into it and upload. Results come back through a TrusteeshipUiCallback or
 * as a Handler Message carrying a PassResponseInfo. Both routes use 4099 for a failed query, 4096
 * for an empty list and 4097 when no entry matches.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;



import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipUiCallback;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.logic.trusteeship.report.TrusteeshipHiAnalytical;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.templatepass.PassServerDealOperator;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class TrusteeshipUiOperator implements ITrusteeshipUiOperatorPresenter {
    private static final String TAG = TrusteeshipUiOperator.class.getSimpleName();

    /**
     * Set once in the constructor and shared by every method here, including work running on pool
     * threads.
     */
    private TrusteeshipOperator trusteeshipOperator;

    public TrusteeshipUiOperator(Context context) {
        this.trusteeshipOperator = new TrusteeshipOperator(context);
    }

    @Override
    public void loadPassByTrusteeship(final String passType, final String cardType, final TrusteeshipUiCallback uiCallback) {
        LogC.i(TAG, "loadPassByTrusteeship start", false);
        Runnable getPassRunnable = new Runnable() {
            public void run() {
                List<PassTrusteeshipInfo> data = null;
                try {
                    data = TrusteeshipUiOperator.this.trusteeshipOperator.queryTrusteeshipList(passType, cardType);
                } catch (QueryTrusteeshipFailException e) {
                    // With a null uiCallback the failure does not return here; data stays null,
                    // filterPassTrusteeship then yields null and the run ends silently at the null
                    // check below.
                    if (uiCallback != null) {
                        uiCallback.onResult(4099, null);
                        LogC.d(TrusteeshipUiOperator.TAG, "loadPassByTrusteeship queryTrusteeshipList", false);
                        TrusteeshipHiAnalytical.report("loadPassByTrusteeship queryTrusteeshipList fail code:" + e.errorCode);
                        return;
                    }
                }
                LogC.i(TrusteeshipUiOperator.TAG, "loadPassByTrusteeship queryTrusteeshipList", false);
                // Only a non-null empty list counts as "nothing on the server"; a null list goes
                // on to the filter, which returns null for it and so leads to 4097 instead.
                if (data != null && data.size() == 0) {
                    if (uiCallback != null) {
                        uiCallback.onResult(4096, null);
                        LogC.d(TrusteeshipUiOperator.TAG, "loadPassByTrusteeship queryTrusteeshipList", false);
                        TrusteeshipHiAnalytical.report("loadPassByTrusteeship data == null || data.size() == 0");
                        return;
                    }
                }
                PassTrusteeshipInfo passTrusteeshipInfo = TrusteeshipUiOperator.this.filterPassTrusteeship(data, passType);
                if (passTrusteeshipInfo == null) {
                    LogC.d(TrusteeshipUiOperator.TAG, "loadPassByTrusteeship filterPassTrusteeship", false);
                    TrusteeshipHiAnalytical.report("loadPassByTrusteeship filterPassTrusteeship result null");
                    if (uiCallback != null) {
                        uiCallback.onResult(4097, null);
                        return;
                    }
                    return;
                }
                // On success the download's result code and text reach uiCallback through the
                // PassServerDealOperatorCallback adapter.
                TrusteeshipUiOperator.this.trusteeshipOperator.downloadTrusteeship(
                        new PassServerDealOperatorCallback(uiCallback), passTrusteeshipInfo);
            }
        };
        ThreadPoolManager.getInstance().execute(getPassRunnable);
    }

    /**
     * Scans in list order and returns the first entry that has the requested pass type identifier,
     * passes the device check and has status "0"; later matches are ignored. For example, given
     * [A(type x, status "1"), B(type x, status "0")] with a passing device check, A fails on
     * status and B is returned. Returns null for a null list or when nothing qualifies.
     */
    private PassTrusteeshipInfo filterPassTrusteeship(List<PassTrusteeshipInfo> data, String passType) {
        LogC.i(TAG, "filterPassTrusteeship", false);
        if (data == null) {
            LogC.i(TAG, "filterPassTrusteeship data == null", false);
            return null;
        }
        PassTrusteeshipInfo trusteeshipInfo = null;
        // Read once before the loop so that every entry is compared against the same device serial
        // number.
        String sn = PhoneDeviceUtil.getSerialNumber();
        for (PassTrusteeshipInfo tmp : data) {
            if (tmp.getPassTypeIdentifier() != null && tmp.getPassTypeIdentifier().equals(passType)) {
                // The entry is converted to the passcommon PassTrusteeshipInfo type because
                // QueryTrusteeshipPassManager works on that type. The entry passes either when no
                // serial check is required for it or when its recorded serial matches this device.
                if (!QueryTrusteeshipPassManager.needCheckSn(PassUtil.convert(tmp, com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo.class))
                    || QueryTrusteeshipPassManager.checkSameSn(PassUtil.convert(tmp, com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo.class), sn)) {
                    if (tmp.getStatus() != null && tmp.getStatus().equals("0")) {
                        trusteeshipInfo = tmp;
                        LogC.i(TAG, "filterPassTrusteeship find", false);
                        break;
                    }
                }
            }
        }
        return trusteeshipInfo;
    }

    public void asyncUpLoadTrusteeshipIfNotExist(PassDataInfo passDataInfo, PassTrusteeshipInfo trusteeshipInfo, String distType, Handler handler, int what) {
        LogC.i(TAG, "asyncUpLoadTrusteeshipIfNotExist start", false);
        this.trusteeshipOperator.asyncUpLoadTrusteeshipIfNotExist(passDataInfo, trusteeshipInfo, distType, handler, what);
    }

    public void asyncDeletePassTrusteeship(final PassTrusteeshipInfo passTrusteeshipInfo, PassDataInfo passDataInfo, String distType, Handler handler, int successWhat, int failWhat) {
        LogC.i(TAG, "asyncDeletePassTrusteeship start", false);
        this.trusteeshipOperator.asyncDeletePassTrusteeship(passTrusteeshipInfo, passDataInfo, distType, handler, successWhat, failWhat);
    }

    public void asyncQueryTrusteeship(PassDataInfo passDataInfo, String distType, Handler handler, int what) {
        LogC.i(TAG, "asyncQueryTrusteeship", false);
        this.trusteeshipOperator.asyncQueryTrusteeship(passDataInfo, distType, handler, what);
    }

    public void asyncModifyPassTrusteeshipInfo(final String passType, final String cardType, final PassDataInfo passDataInfo, final Handler handler, final int what) {
        LogC.i(TAG, "asyncModifyPassTrusteeshipInfo start", false);
        // Runs on a pool thread; every outcome, failures included, is posted to handler as a
        // Message with the caller's what and a PassResponseInfo in obj.
        Runnable getPassRunNable = new Runnable() {
            public void run() {
                List<PassTrusteeshipInfo> data = null;
                String distType = cardType;
                // A null card type widens the server query to "all" card types.
                if (distType == null) {
                    distType = "all";
                }
                try {
                    data = TrusteeshipUiOperator.this.trusteeshipOperator.queryTrusteeshipList(passType, distType);
                } catch (QueryTrusteeshipFailException e) {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = what;
                        PassResponseInfo info = new PassResponseInfo();
                        info.setPassReturnCode(4099);
                        msg.obj = info;
                        handler.sendMessage(msg);
                        return;
                    }
                }
                if (data != null && data.size() == 0) {
                    LogC.i(TrusteeshipUiOperator.TAG, "asyncModifyPassTrusteeshipInfo queryTrusteeshipList datas == null || datas.size() == 0", false);
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = what;
                        PassResponseInfo info = new PassResponseInfo();
                        info.setPassReturnCode(4096);
                        msg.obj = info;
                        handler.sendMessage(msg);
                    }
                    return;
                }
                PassTrusteeshipInfo passTrusteeshipInfo = TrusteeshipUiOperator.this.filterPassTrusteeship(data, passType);
                if (passTrusteeshipInfo == null) {
                    LogC.i(TrusteeshipUiOperator.TAG, "passTrusteeshipInfo == null", false);
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = what;
                        PassResponseInfo info = new PassResponseInfo();
                        info.setPassReturnCode(4097);
                        msg.obj = info;
                        handler.sendMessage(msg);
                    }
                    return;
                }
                // The entry's extInfo holds a JSON PassDataInfo. If it is missing or does not
                // parse, an empty PassDataInfo is used so that the merge below still produces a
                // complete record.
                PassDataInfo passDataInfoTmp = PassUtil.jsonToObject(passTrusteeshipInfo.getExtInfo(), PassDataInfo.class);
                if (passDataInfoTmp == null) {
                    LogC.i(TrusteeshipUiOperator.TAG, "passTrusteeshipInfo data == null", false);
                    passDataInfoTmp = new PassDataInfo();
                }
                PassServerDealOperator tmpOper = new PassServerDealOperator();
                // Copies the common and appended fields from the caller's passDataInfo into the
                // stored copy. Re-encoding it into extInfo keeps the entry's other server fields
                // intact for the upload.
                tmpOper.setCommonFieldsPassData(passDataInfoTmp, passDataInfo);
                tmpOper.setAppendsFieldsPassData(passDataInfoTmp, passDataInfo);
                passTrusteeshipInfo.setExtInfo(PassUtil.encodeToJson(passDataInfoTmp));
                // The upload runs synchronously on this pool thread, and its response object is
                // forwarded unchanged to the handler.
                PassResponseInfo response = TrusteeshipUiOperator.this.trusteeshipOperator.uploadTrusteeshipPass(passTrusteeshipInfo);
                if (handler != null) {
                    Message msg = Message.obtain();
                    msg.what = what;
                    msg.obj = response;
                    handler.sendMessage(msg);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(getPassRunNable);
    }

    /**
     * Validation runs on the caller's thread and reports failures through callback with code -1.
     * Only after both checks pass is GetPassRunnable queued on the thread pool.
     */
    public void asyncAddPassByExpandStr(String mExpandStr, String distType, Context context, PassServerDealOperator.PassServerKitCallback callback) {
        LogC.i(TAG, "asyncAddPassByExpandStr start", false);
        if (TextUtils.isEmpty(mExpandStr)) {
            LogC.i(TAG, "mExpandStr data is null", false);
            TrusteeshipHiAnalytical.report("mExpandStr check,mExpandStr data is null");
            if (callback != null) {
                callback.onResult(-1, "mExpandStr check,mExpandStr data is null");
                return;
            }
            LogC.i(TAG, "callback == null", false);
            return;
        }
        PassDataInfo info = PassUtil.jsonToObject(mExpandStr, PassDataInfo.class);
        // A non-empty string that does not parse as a PassDataInfo JSON object also ends here;
        // unlike the empty case, the report is sent even when callback is null.
        if (info == null) {
            LogC.i(TAG, "PassDataInfo null = info", false);
            if (callback != null) {
                callback.onResult(-1, "mExpandStr check,PassDataInfo  is null");
            }
            TrusteeshipHiAnalytical.report("mExpandStr check,PassDataInfo  is null");
            LogC.i(TAG, "PassDataInfo  is null", false);
            return;
        }
        TrusteeshipOperator.addPassExpand(info, mExpandStr);
        PassServerDealOperator operator = new PassServerDealOperator(context, callback);
        ThreadPoolManager.getInstance().execute(new GetPassRunnable(distType, operator, info));
    }

    /**
     * Builds a new entry from local pass data without contacting the server. The distType argument
     * is stored as the card type and version as the dist type. passDataInfo must not be null,
     * since it is dereferenced right away.
     */
    public PassTrusteeshipInfo getTrusteeshipBean(String distType, PassDataInfo passDataInfo, int version) {
        LogC.i(TAG, "getTrusteeshipBean start", false);
        PassTrusteeshipInfo trusteeshipInfo = new PassTrusteeshipInfo();
        trusteeshipInfo.setCardType(distType);
        trusteeshipInfo.setDistType(version);
        trusteeshipInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        trusteeshipInfo.setSerialNumber(passDataInfo.getSerialNumber());
        trusteeshipInfo.setDistCardNo(TrusteeshipOperator.getDisCardNo(passDataInfo));
        trusteeshipInfo.setExtInfo(TrusteeshipOperator.getExtendInfo(passDataInfo));
        trusteeshipInfo.setHagInfo(TrusteeshipOperator.getQrCode(passDataInfo));
        trusteeshipInfo.setPassId(passDataInfo.getOrganizationPassId());
        return trusteeshipInfo;
    }

    /**
     * Adapts PassServerDealOperator results to a TrusteeshipUiCallback, forwarding the code and
     * text unchanged. A null callback simply drops them.
     */
    public static class PassServerDealOperatorCallback implements PassServerDealOperator.PassServerKitCallback {
        private TrusteeshipUiCallback callback;

        PassServerDealOperatorCallback(TrusteeshipUiCallback callback) {
            this.callback = callback;
        }

        public void onResult(int resultCode, String result) {
            if (this.callback != null) {
                this.callback.onResult(resultCode, result);
            }
        }
    }
}
