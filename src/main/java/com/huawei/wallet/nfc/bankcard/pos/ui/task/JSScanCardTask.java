/*
 * Scans a bank card with the camera and hands the card number and card image to the web page in
 * encrypted form. doTask requires the ivParam parameter and then asks for the camera permission.
 * nextStep starts CardCameraIdentifyHelper with an anonymous ICardIdentifyCallBack. The callback
 * turns every outcome into a single call on the MobilePosJsCallBack: a result becomes
 * notifySuccess, while a back press, a switch to manual number entry or a null result becomes
 * reportError.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JSScanCardTask
        extends JSBaseTask
{
    public static final String SCAN_CARD_TASK_TAG = "JSScanCardTask";
    
    public JSScanCardTask(MobilePosJsCallBack paramMobilePosJsCallBack, String paramString, Activity paramActivity)
    {
        super(paramMobilePosJsCallBack, paramString, paramActivity);
    }
    
    @Override
    public void doTask(String paramString)
    {
        // The camera permission is requested only once checkParams accepts the input with its
        // ivParam key.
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
        // The helper is created before the activity check, so it is built even when the task then
        // returns early.
        CardCameraIdentifyHelper localObject = new CardCameraIdentifyHelper(42);
        LogC.infoWithFlag("JSScanCardTask", "nextStep Start to identify card by camera.", false);
        if (isActivityGone())
        {
            return;
        }
        // ivParam is captured for encryptData; a JSONException here propagates out of nextStep
        // before identification starts.
        final String str1 = this.params.getString("ivParam");
        localObject.startIdentify(this.activityRef.get(), new ICardIdentifyCallBack()
        {
            @Override
            public void onBackPressed()
            {
                LogC.infoWithFlag("JSScanCardTask", "nextStep Identify card by camera end, CardBack pressed.", false);
                // A back press and a switch to manual entry both report 5010003 user cancel, so
                // the page receives the same result for either one.
                JSScanCardTask.this.callBack.reportError(JSScanCardTask.this.eventName, "5010003", "user cancel", JSScanCardTask.this.reserved);
            }
            
            @Override
            public void onIdentifyResult(CardIdentifyInfo paramAnonymousCardIdentifyInfo)
            {
                LogC.infoWithFlag("JSScanCardTask", "nextStep Identify card by camera end.", false);
                if (paramAnonymousCardIdentifyInfo != null)
                {
                    // The card bitmap is turned into JPEG bytes and then into a Base64 string with
                    // NO_WRAP, so the imageData value carries no line breaks.
                    byte[] imageBytes = CodeStandardUtil.bitmapToJpegBytes(paramAnonymousCardIdentifyInfo.getCardImage());
                    String str = CommonAegisAESManager.getInstance().getAegisKey();
                    // The AES key from CommonAegisAESManager encrypts the JSON, and a copy of that
                    // key encrypted with publicKey is returned to the page as aesKey.
                    String str2 = JSScanCardTask.this.encryptKey(str, JSScanCardTask.this.publicKey);
                    JSONObject localJSONObject = new JSONObject();
                    String resultData;
                    try
                    {
                        localJSONObject.put("cardNum", paramAnonymousCardIdentifyInfo.getCardNumber());
                        localJSONObject.put("imageData", Base64.encodeToString(imageBytes, Base64.NO_WRAP));
                        resultData = JSScanCardTask.this.encryptData(str, localJSONObject.toString(), str1);
                    }
                    catch (JSONException e)
                    {
                        LogC.infoWithFlag("JSScanCardTask", "nextStep JSONException e ", false);
                        // A JSONException leaves resultData empty, yet notifySuccess still runs
                        // with it.
                        resultData = "";
                    }
                    Bundle localBundle = new Bundle();
                    localBundle.putString("resultData", resultData);
                    localBundle.putString("aesKey", str2);
                    JSScanCardTask.this.callBack.notifySuccess(JSScanCardTask.this.eventName, localBundle, JSScanCardTask.this.reserved);
                    // Returning here keeps the null-result error below from being reported as
                    // well.
                    return;
                }
                LogC.errorWithFlagRaw("JSScanCardTask", "nextStep cardIdentifyInfo is null", false);
                // A null identification result is reported as 5010004 unknown error.
                JSScanCardTask.this.callBack.reportError(JSScanCardTask.this.eventName, "5010004", "unknown error", JSScanCardTask.this.reserved);
            }
            
            @Override
            public void onInputCardNumber()
            {
                LogC.infoWithFlag("JSScanCardTask", "nextStep Identify card by camera end, change to input card number.", false);
                JSScanCardTask.this.callBack.reportError(JSScanCardTask.this.eventName, "5010003", "user cancel", JSScanCardTask.this.reserved);
            }
        }, 0, "event_id_nfc", true);
    }
}
