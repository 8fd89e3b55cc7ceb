/*
 * Runs ID-card OCR for a web page and returns the recognized fields to it in encrypted form.
 * doTask checks that the ivParam and isFront parameters are present and then asks for the camera
 * permission. nextStep configures the shared DalraVexHelperImpl singleton, registers a result
 * callback and starts recognition. Each callback outcome first resets and releases the singleton,
 * then reports to the MobilePosJsCallBack with the task's event name and reserved value.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JSOCRTask
        extends JSBaseTask
{
    public static final String OCR_TASK_TAG = "JSOCRTask";
    
    public JSOCRTask(MobilePosJsCallBack paramMobilePosJsCallBack, String paramString, Activity paramActivity)
    {
        super(paramMobilePosJsCallBack, paramString, paramActivity);
    }
    
    // Lets the OCR callback release the helper of the given task.
    public static void resetHelperFor(JSOCRTask paramJSOCRTask)
    {
        paramJSOCRTask.resetOcrHelper();
    }
    
    /**
     * Turns off the plain-result mode that nextStep switched on, then resets and releases the
     * shared helper; every OCR callback calls this before it reports to the page.
     */
    private void resetOcrHelper()
    {
        DalraVexHelperImpl.getInstance().setPlainResult(false);
        DalraVexHelperImpl.getInstance().resetState();
        DalraVexHelperImpl.getInstance().release();
    }
    
    @Override
    public void doTask(String paramString)
    {
        // A false result from checkParams ends the task here, so the camera permission is
        // requested only after the input passes the check for ivParam and isFront.
        if (!checkParams(paramString, new String[] {"ivParam", "isFront"}))
        {
            return;
        }
        requestPermissions(new String[] {"android.permission.CAMERA"});
    }
    
    @Override
    public void nextStep()
            throws JSONException
    {
        // When isActivityGone reports true, nothing is configured, nothing is started and no
        // result is sent to the page.
        if (isActivityGone())
        {
            return;
        }
        // The helper is a process-wide singleton, so plain-result mode, the activity and the
        // callback are all set on it before startRecognition, which is the last call.
        DalraVexHelperImpl localDalraVexHelperImpl = DalraVexHelperImpl.getInstance();
        localDalraVexHelperImpl.setPlainResult(true);
        localDalraVexHelperImpl.setActivity(this.activityRef.get());
        // The ivParam value is read once and captured for encryptData in the success callback; a
        // JSONException here leaves nextStep before the callback is registered or recognition
        // starts.
        final String str1 = this.params.getString("ivParam");
        localDalraVexHelperImpl.addOcrCallBack(new OcrResultCallBack()
        {
            @Override
            public void onOcrRecFailed(String paramAnonymousString)
            {
                LogC.infoWithFlag("JSOCRTask", "nextStep onOcrRecFailed: msg is " + paramAnonymousString, false);
                JSOCRTask.resetHelperFor(JSOCRTask.this);
                // A failure forwards the helper's own message to the page with code 5010301.
                JSOCRTask.this.callBack.reportError(JSOCRTask.this.eventName, "5010301", paramAnonymousString, JSOCRTask.this.reserved);
            }
            
            @Override
            public void onOcrRecSuccess(boolean paramAnonymousBoolean, String paramAnonymousString1, String paramAnonymousString2, EXIDCardResult paramAnonymousEXIDCardResult)
            {
                LogC.debugWithFlag("JSOCRTask", "nextStep onOcrRecSuccess: success ", false);
                JSOCRTask.resetHelperFor(JSOCRTask.this);
                // A key from CommonAegisAESManager encrypts the JSON payload, and the same key,
                // encrypted with the page's publicKey, overwrites the third callback argument and
                // is returned as aesKey.
                String str = CommonAegisAESManager.getInstance().getAegisKey();
                paramAnonymousString2 = JSOCRTask.this.encryptKey(str, JSOCRTask.this.publicKey);
                JSONObject localJSONObject = new JSONObject();
                String resultData;
                try
                {
                    localJSONObject.put("cardNum", paramAnonymousEXIDCardResult.idNumber);
                    localJSONObject.put("name", paramAnonymousEXIDCardResult.name);
                    localJSONObject.put("sex", paramAnonymousEXIDCardResult.gender);
                    localJSONObject.put("address", paramAnonymousEXIDCardResult.address);
                    localJSONObject.put("nation", paramAnonymousEXIDCardResult.nation);
                    localJSONObject.put("birth", paramAnonymousEXIDCardResult.birthday);
                    localJSONObject.put("office", paramAnonymousEXIDCardResult.issueAuthority);
                    localJSONObject.put("validdate", paramAnonymousEXIDCardResult.validPeriod);
                    localJSONObject.put("imageData", paramAnonymousString1);
                    // The JSON holds the eight card fields plus imageData, taken from the second
                    // callback argument, and is encrypted with the key and the captured ivParam
                    // value.
                    resultData = JSOCRTask.this.encryptData(str, localJSONObject.toString(), str1);
                }
                catch (JSONException e)
                {
                    LogC.errorWithFlagRaw("JSOCRTask", "nextStep  JSONException e ", false);
                    // On JSONException resultData becomes an empty string, and notifySuccess below
                    // still runs with it.
                    resultData = "";
                }
                Bundle localBundle = new Bundle();
                localBundle.putString("resultData", resultData);
                localBundle.putString("aesKey", paramAnonymousString2);
                // isFront is 1 when the helper reports the front side and 0 otherwise, so a true
                // flag gives 1.
                String isFront = "0";
                if (paramAnonymousBoolean) {
                    isFront = "1";
                }
                localBundle.putString("isFront", isFront);
                JSOCRTask.this.callBack.notifySuccess(JSOCRTask.this.eventName, localBundle, JSOCRTask.this.reserved);
            }
            
            @Override
            public void onOcrRecCanceled()
            {
                LogC.infoWithFlag("JSOCRTask", "nextStep onOcrRecCanceled: ", false);
                JSOCRTask.resetHelperFor(JSOCRTask.this);
                // Cancelling is reported with code 5010003 and the message user cancel.
                JSOCRTask.this.callBack.reportError(JSOCRTask.this.eventName, "5010003", "user cancel", JSOCRTask.this.reserved);
            }
        });
        // Only the exact string 1 for isFront selects front-side recognition; any other value,
        // such as 0 or true, passes false.
        localDalraVexHelperImpl.startRecognition(this.context, TextUtils.equals(this.params.getString("isFront"), "1"), this.publicKey, str1);
    }
}
