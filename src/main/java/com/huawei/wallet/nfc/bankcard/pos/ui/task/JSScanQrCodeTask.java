/*
 * Scans a QR code for the web page and returns its content in encrypted form. doTask requires
 * ivParam and then asks for the camera permission. nextStep hands the full parameter JSON to the
 * scanner obtained from Router.getHwNFCOpen and waits on a ScanQrCodeCallback. A scanned code
 * becomes notifySuccess, and any scan error becomes reportError.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.util.Router;
import com.huawei.protocol.ScanQrCodeCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONException;

public class JSScanQrCodeTask
        extends JSBaseTask
{
    public static final String SCAN_QR_TASK_TAG = "JSScanQrCodeTask";
    
    public JSScanQrCodeTask(MobilePosJsCallBack paramMobilePosJsCallBack, String paramString, Activity paramActivity)
    {
        super(paramMobilePosJsCallBack, paramString, paramActivity);
    }
    
    @Override
    public void doTask(String paramString)
    {
        if (!checkParams(paramString, new String[] {"ivParam"}))
        {
            return;
        }
        requestPermissions(new String[] {"android.permission.CAMERA"});
    }
    
    @Override
    public void nextStep()
            throws JSONException
    {
        if (isActivityGone())
        {
            return;
        }
        // The ivParam value is captured for the success callback; a JSONException here leaves
        // nextStep before the scanner starts.
        final String str = this.params.getString("ivParam");
        // The whole params object is passed to startScanQrCode as a string, together with the
        // activity from the stored reference.
        Router.getHwNFCOpen(this.context).startScanQrCode(this.activityRef.get(), this.params.toString(), true, false, new ScanQrCodeCallback()
        {
            @Override
            public void onQrCodeError(int paramAnonymousInt, String paramAnonymousString1, String paramAnonymousString2)
            {
                LogC.infoWithFlag("JSScanQrCodeTask", "nextStep onScanFailCallBack type = " + paramAnonymousInt, false);
                // Every error type is written to the log and then reported as 5010003 user cancel.
                JSScanQrCodeTask.this.callBack.reportError(JSScanQrCodeTask.this.eventName, "5010003", "user cancel", JSScanQrCodeTask.this.reserved);
            }
            
            @Override
            public void onQrCodeIntent(Intent paramAnonymousIntent)
            {
                // An intent result is only logged; no callback reaches the page from this branch.
                LogC.infoWithFlag("JSScanQrCodeTask", "nextStep onAnalyzeSuccessCallBack", false);
            }
            
            @Override
            public void onQrCodeScanned(String paramAnonymousString1, String paramAnonymousString2)
            {
                LogC.infoWithFlag("JSScanQrCodeTask", "nextStep onScanSuccessCallBack ", false);
                // The second argument is overwritten with a fresh AES key; the scanned text is
                // encrypted with that key and ivParam, and the key itself is encrypted with
                // publicKey to fill aesKey.
                paramAnonymousString2 = CommonAegisAESManager.getInstance().getAegisKey();
                String str1 = JSScanQrCodeTask.this.encryptKey(paramAnonymousString2, JSScanQrCodeTask.this.publicKey);
                String str2 = JSScanQrCodeTask.this.encryptData(paramAnonymousString2, paramAnonymousString1, str);
                Bundle localBundle = new Bundle();
                localBundle.putString("resultData", str2);
                localBundle.putString("aesKey", str1);
                JSScanQrCodeTask.this.callBack.notifySuccess(JSScanQrCodeTask.this.eventName, localBundle, JSScanQrCodeTask.this.reserved);
            }
        });
    }
}
