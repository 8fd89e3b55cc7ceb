/*
 * Performs a cloud transfer-out of a transit card held on this device and returns a JSON result
 * code. cloudTransferOut rejects missing parameters, a failed access rule, a CPLC that differs
 * from the device's, and a logical card number that does not match the issuer's card. It then
 * posts doCloudTransferOut to the handler and waits on the static lock for up to 12 s. The
 * transfer-out callback stores the mapped code in mResultCode and wakes the waiter.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.TransitActionBaseOperator;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class CloudTransferOutOperator extends TransitActionBaseOperator {
    public static final String TAG = "CloudTransferOutOperator";
    public static final byte[] lock = new byte[0];
    public static final String parkCardServiceId = "parkCard";

    /**
     * -1 while the transfer-out is pending; otherwise the checked or mapped result.
     */
    public int mResultCode;

    public CloudTransferOutOperator(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public String runAction(String packageName, Map<String, String> params) {
        return cloudTransferOut(packageName, params, null);
    }

    /**
     * Returns false when no card is found for the issuer. Numbers of equal length must match
     * exactly.
     */
    public final boolean isLogicCardMatchIssuer(String logicNo, String issuerId) {
        TACardInfo taCardInfo = findTaCardInfo(this.context, issuerId);
        if (taCardInfo == null) {
            return false;
        }

        String curCardNo = taCardInfo.getCardNumber();
        if (curCardNo.length() == logicNo.length()) {
            return logicNo.equals(curCardNo);
        }

        // Numbers of different length match when the longer one contains the shorter one.
        return curCardNo.length() > logicNo.length() ? curCardNo.contains(logicNo) : logicNo.contains(curCardNo);
    }

    public String cloudTransferOut(String packageName, Map<String, String> params, ArrayList<String> arrayList) {

        LogC.info(TAG, "CloudTransferOutOperator cloudTransferOut .currentThread=" + Thread.currentThread().toString());
        this.mResultCode = -1;
        // appOrSpId, issuerID, cplc and logicCardNo must all be non-empty, otherwise the result is
        // 10001.
        String appOrSpId = CommonUtil.getAppOrSpId(params);
        String issuerId = params.get("issuerID");
        String cplc = params.get("cplc");
        String logicCardNo = params.get("logicCardNo");
        if (StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(appOrSpId, true) ||
                StringUtil.isEmpty(cplc,true) || StringUtil.isEmpty(logicCardNo, true)) {
            LogC.e(TAG, "CloudTransferOutOperator cloudTransferOut, param invalid");
            return buildResultJson(10001).toString();
        }

        int resultCode = checkSignAndIssuerRule(this.context, this.handler, packageName, issuerId, 16);
        if (resultCode != 0) {
            this.mResultCode = resultCode;
            LogC.info(TAG, " cloudTransferOut checkSignAndIssuersAccessRule failed");
            return buildResultJson(this.mResultCode).toString();
        }

        // The caller's CPLC must equal the one read from the device's eSE, so a transfer-out
        // requested for another device is rejected with 10001.
        if (cplc != null && !TextUtils.equals(cplc, ESEApiFactory.createEseApi(this.context).queryCplc())) {
            LogC.e(TAG, "CloudTransferOutOperator cloudTransferOut fail, cplc not match current device");
            return buildResultJson(10001).toString();

        }

        if (!isLogicCardMatchIssuer(logicCardNo, issuerId)) {
            LogC.e(TAG, "CloudTransferOutOperator cloudTransferOut fail,check issuerid and logicNo");
            return buildResultJson(10001).toString();
        }

        // The handler must run on a thread other than the caller's, or the posted task cannot run
        // while the caller waits below.
        this.handler.post(() -> doCloudTransferOut(params));

        // Blocks until the transfer-out result has been reported or the wait times out.
        synchronized (lock) {
            try {
                long deadline = System.currentTimeMillis() + 12000L;
                long remaining;
                // The loop ends when a result arrives or the 12000 ms deadline passes. On timeout
                // mResultCode stays -1 and that is returned, whereas the transfer-in path sets
                // 12401.
                while (mResultCode == -1 && (remaining = deadline - System.currentTimeMillis()) > 0) {
                    lock.wait(remaining);
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "CloudTransferOutOperator, InterruptedException");
            }
        }

        LogC.info(TAG, "CloudTransferOutOperator, doCloudTransferOut done mResultCode=" + this.mResultCode);
        return buildResultJson(this.mResultCode).toString();
    }


    public final void requestCloudTransferOut(Map<String, String> params) {
        // The first argument is null and "OpenAPI" is passed last; the lambda forwards the
        // callback's values to onTransferOutResult.
        LogicApiFactory.createCardOperateLogicApi(this.context).transferOutWithParams(null, params, (resultCode, i2, trafficErrorInfo) -> onTransferOutResult(resultCode, i2, trafficErrorInfo),
                "OpenAPI");
    }

    public final void doCloudTransferOut(Map map) {
        LogC.info(TAG, "CloudTransferOutOperator doCloudTransferOut .currentThread=" + Thread.currentThread().toString());
        requestCloudTransferOut(map);
    }

    /**
     * The code is written under the lock before notifyAll so the waiting thread sees it;
     * mapResultCode receives 12301 as its second argument.
     */
    public final void onTransferOutResult(int resultCode, int i2, TrafficErrorInfo errorInfo) {
        synchronized (lock) {
            LogC.debug(TAG, "CloudTransferOutOperator transferOutCallback resuletCode: " + resultCode);
            this.mResultCode = mapResultCode(resultCode, 12301);
            lock.notifyAll();
        }
    }
}
