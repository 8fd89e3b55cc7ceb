/*
 * Turns install-card outcomes into Android Messages posted to a Handler copied from a model at
 * construction, so the receiving thread can answer the TSM callbacks carried in each message.
 * Result messages use resultWhat and carry a Bundle with the result code, description, ref id,
 * task index and block-list source. Progress messages use progressWhat. With no handler, every
 * send does nothing.
 */
package com.huawei.nfc.carrera.lifecycle.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.lifecycle.callback.model.MyOpenApiInstallCardModel;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.utils.StringUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;
import com.unionpay.tsm.vendorservice.IVendorTsmProgressCallback;

import java.util.Map;

public class MyOpenApiInstallCardResultCallback implements InstallCardResultCallback {
    public static final int RESULT_CODE_MINUS_100 = -100;
    public static final int RESULT_CODE_MINUS_101 = -101;
    public static final int RESULT_CODE_MINUS_102 = -102;
    public static final int RESULT_CODE_MINUS_103 = -103;
    public static final int RESULT_CODE_MINUS_104 = -104;
    public static final int RESULT_CODE_MINUS_105 = -105;
    public static final int RESULT_CODE_MINUS_106 = -106;
    public static final int RESULT_CODE_MINUS_107 = -107;
    public static final int RESULT_CODE_MINUS_199 = -199;
    /**
     * Only reportResult updates this, and every result message packs its current value, so it
     * carries over into later onInstallCardResult messages.
     */
    public int blockListSource;
    public Handler handler;
    public HianalyticsSceneInfo sceneInfo;
    public IVendorTsmCallback tsmCallback;
    public IVendorTsmProgressCallback tsmProgressCallback;
    public int resultWhat;
    public int progressWhat;
    public int taskIndex;

    /**
     * A null model leaves handler null, so every later send is dropped, and the int fields stay 0.
     */
    public MyOpenApiInstallCardResultCallback(MyOpenApiInstallCardModel model) {
        if (model != null) {
            this.tsmCallback = model.getTsmCallback();
            this.tsmProgressCallback = model.getTsmProgressCallback();
            this.handler = model.getHandler();
            this.resultWhat = model.getResultWhat();
            this.progressWhat = model.getProgressWhat();
            this.taskIndex = model.getTaskIndex();
            this.sceneInfo = model.getSceneInfo();
        }
    }

    public final void sendResultMessage(int resultcode, int httpCode, String des, String refId, ErrorInfo errorInfo) {
        if (this.handler != null) {
            Message message = new Message();
            message.what = this.resultWhat;
            // The receiver must unpack this three-element array in this order: result callback,
            // progress callback, scene info.
            message.obj = new Object[]{this.tsmCallback, this.tsmProgressCallback, this.sceneInfo};
            Bundle bundle = new Bundle();
            bundle.putInt("resultCode", resultcode);
            // -99999 marks a missing http code
            if (httpCode != -99999) {
                bundle.putInt("httpCode", httpCode);
            }
            bundle.putString("des", des);
            bundle.putString("refId", refId);
            bundle.putInt("taskIndex", this.taskIndex);
            bundle.putInt("blockListSource", this.blockListSource);
            // When errorInfo is absent, the key is simply missing from the bundle, not stored as
            // null.
            if (errorInfo != null) {
                bundle.putSerializable("errorInfo", errorInfo);
            }
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }

    public void sendProgressMessage(int progress) {
        if (this.handler != null) {
            Message message = new Message();
            message.what = this.progressWhat;
            // Unlike result messages, obj here is the progress callback itself rather than an
            // array, so the receiver must pick the cast by what.
            message.obj = this.tsmProgressCallback;
            Bundle bundle = new Bundle();
            bundle.putInt("taskIndex", this.taskIndex);
            message.setData(bundle);
            this.handler.sendMessage(message);
        }
    }

    /**
     * Records the block-list source first, because sendResultMessage reads the field when it
     * builds the bundle.
     */
    public void reportResult(int resultcode, int httpCode, String des, String refId, int blockListSource, ErrorInfo errorInfo) {
        this.blockListSource = blockListSource;
        sendResultMessage(resultcode, httpCode, des, refId, errorInfo);
    }

    @Override
    public void onInstallCardResult(int resultcode, Map<String, String> returnData, ErrorInfo errorInfo) {
        String errCode;
        String errDes;
        if (errorInfo != null) {
            errDes = errorInfo.getErrorDesc();
            errCode = errorInfo.getErrorCode();
        } else {
            errDes = "default desc";
            errCode = "-99";
        }
        // The error code string goes into the httpCode slot, with 0 as the parse fallback. With no
        // errorInfo, "-99" becomes -99, which differs from the -99999 marker, so httpCode is still
        // written. The ErrorInfo object itself is not forwarded; only its code and description
        // reach the bundle.
        sendResultMessage(resultcode, StringUtil.parseInt(errCode, 0), errDes, returnData.get("refId"), null);
    }
}
