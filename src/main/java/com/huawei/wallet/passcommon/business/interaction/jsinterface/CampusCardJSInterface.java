/*
 * Bridges a web page and the secure element for campus card personalization. The page first calls
 * reqPersonalTransInfo to get a new transaction id and the device's transaction public key. It
 * then passes encrypted APDU batches to reqPersonalExecuteResult, which decrypts them with that
 * id, runs them on a worker thread and reports back through the page's getPersonalExecuteResult
 * function on the UI thread. The transId field is the state shared by these calls, so
 * reqPersonalTransInfo has to run before a batch is sent. closeChannel ends the secure element
 * session.
 */
package com.huawei.wallet.passcommon.business.interaction.jsinterface;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.PersonalizeApduOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.RSAUtil;
import com.huawei.wallet.utils.EncryptRsa;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园卡JSBridge
 */
public class CampusCardJSInterface extends BaseJSInterface
{
    /**
     * Transaction id read by the background task both to decrypt the APDU list and to prefix the
     * RSA-wrapped AES key. It is null until reqPersonalTransInfo runs, and each call replaces it,
     * so a running batch uses whatever id is current when it reads the field.
     */
    public String transId;

    public static final String TAG = CampusCardJSInterface.class.getSimpleName();

    /**
     * 获取交易ID和公钥
     *
     * @return json
     */
    @JavascriptInterface
    public String reqPersonalTransInfo() {
        // NO_WRAP keeps line breaks out of the Base64 text, so the key fits in a single JSON
        // string value.
        final String transPubKey = Base64.encodeToString(EncryptRsa.getInstance().getPublicKey("TRANSPUBLICKEY"), Base64.NO_WRAP);

        // A new id is made on every call, and any batch sent later is decrypted against this id.
        this.transId = WhiteCardUtils.generateUniqueId();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("transPublicKey", transPubKey);
        jsonObject.addProperty("transId", String.valueOf(this.transId));
        // Produces text such as {"transPublicKey":"...","transId":"..."} for the page.
        return String.valueOf(jsonObject);
    }


    /**
     * 1对个人化的ApduList下发
     * 2对个人化的ApduList执行结果反馈给SP
     *
     * @param jsonString json
     */
    @JavascriptInterface
    public void reqPersonalExecuteResult(String jsonString) {
        LogC.debug(TAG, "reqPersonalExecuteResult init " + jsonString, false);
        // Null or empty input returns without any callback to the page, while the later failures
        // below do answer it.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        // Parsing, decryption and APDU execution run on the thread pool so the bridge call returns
        // at once, and the answer arrives later through sendPersonalExecuteResult.
        ThreadPoolFactory.execute(10010, TAG, "reqPersonal", new Runnable() {
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                    LogC.error(CampusCardJSInterface.TAG, "reqPersonalExecuteResult jsonString JSONException", false);
                }
                // Unparseable input is answered with three empty strings, because no nextTaskIndex
                // could be read.
                if (jsonObject == null) {
                    LogC.warn(CampusCardJSInterface.TAG, "reqPersonalExecuteResult jsonObject is null", false);
                    sendPersonalExecuteResult("", "", "");
                    return;
                }
                // optString yields "" for absent keys, so missing fields reach the checks below as
                // empty strings, not null.
                String nextTaskIndex = jsonObject.optString("nextTaskIndex");
                String encryptSessionKey = jsonObject.optString("encryptSessionKey");
                String encryptAppletApduList = jsonObject.optString("encryptAppletApduList");
                String spPublicKey = jsonObject.optString("spPublicKey");
                String finishFlag = jsonObject.optString("finishFlag");
                LogC.warn(CampusCardJSInterface.TAG, "reqPersonalExecuteResult nextTaskIndex:" + nextTaskIndex + ";finishFlag:" + finishFlag, false);

                PersonalizeApduOperator personalizeApduOperator = PersonalizeApduOperator.getInstance();
                String decryptApduListString = personalizeApduOperator.decryptApduListString(transId, encryptSessionKey, encryptAppletApduList);
                LogC.debug(CampusCardJSInterface.TAG, "reqPersonalExecuteResult decryptApduListString obtained", false);
                if (TextUtils.isEmpty(decryptApduListString)) {
                    LogC.warn(CampusCardJSInterface.TAG, "reqPersonalExecuteResult decryptApduListString is null", false);
                    // A failed decryption returns empty key and result but echoes the received
                    // nextTaskIndex, so the page knows which task failed.
                    sendPersonalExecuteResult("", "", nextTaskIndex);
                    return;
                }

                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(decryptApduListString);
                } catch (JSONException e) {
                    LogC.error(CampusCardJSInterface.TAG, "reqPersonalExecuteResult decryptApduListString JSONException", false);
                }
                if (jsonArray == null) {
                    LogC.warn(CampusCardJSInterface.TAG, "reqPersonalExecuteResult jsonArray is null", false);
                    sendPersonalExecuteResult("", "", "");
                    return;
                }
                List<ApduCommand> commandList = new ArrayList<>();
                // Entries that are not objects are skipped, and missing fields default to 0 or "".
                // For example, [{"index":1,"apdu":"00A4"},5] gives one command with index 1 and
                // checker "".
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject optJSONObject = jsonArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        ApduCommand apduCommand = new ApduCommand();
                        apduCommand.setIndex(optJSONObject.optInt("index"));
                        apduCommand.setChecker(optJSONObject.optString("checker"));
                        apduCommand.setApdu(optJSONObject.optString("apdu"));
                        commandList.add(apduCommand);
                    }
                }
                // This also covers an array that held only non-object entries.
                if (commandList.isEmpty()) {
                    LogC.warn(CampusCardJSInterface.TAG, "reqPersonalExecuteResult commandList is null", false);
                    sendPersonalExecuteResult("", "", nextTaskIndex);
                    return;
                }

                // An empty result from the operator counts as a failure and is reported with the
                // current nextTaskIndex.
                String cmdExecuteResult = personalizeApduOperator.executeApduList(BaseJs.getApplication(), nextTaskIndex, commandList);
                if (TextUtils.isEmpty(cmdExecuteResult)) {
                    LogC.warn(CampusCardJSInterface.TAG, "reqPersonalExecuteResult cmdExecuteResult is null", false);
                    sendPersonalExecuteResult("", "", nextTaskIndex);
                    return;
                }
                // Without the SP public key the result cannot be encrypted, so it is reported as a
                // failure.
                if (TextUtils.isEmpty(spPublicKey)) {
                    LogC.warn(CampusCardJSInterface.TAG, "reqPersonalExecuteResult spPublicKey is null", false);
                    sendPersonalExecuteResult("", "", nextTaskIndex);
                    return;
                } else {
                    // A new AES key and IV are made for each response. The result is
                    // AES-encrypted, and transId, key and IV are joined with no separator and
                    // encrypted with RSA-OAEP (SHA-256) under spPublicKey.
                    String aesKey = AES.generateKey();
                    String aesIv = AES.generateIv();
                    String encryptedKey = RSAUtil.encryptStringToBase64ByPublicKey(transId + aesKey + aesIv, spPublicKey, "RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                    String encryptAES = AES.encrypt(cmdExecuteResult, aesKey, aesIv);

                    sendPersonalExecuteResult(encryptedKey, encryptAES, nextTaskIndex);
                }
            }
        });
    }

    /**
     * 通知chanel通道关闭 安全元件断开连接
     *
     * @param channelId id
     */
    @JavascriptInterface
    public void closeChannel(String channelId) {
        // Closes the operator's channel using the application context.
        PersonalizeApduOperator.getInstance().closeChannel(BaseJs.getApplication());
    }

    /**
     * WebView calls must run on the UI thread, so the callback is posted there. With no attached
     * WebView the result is dropped without any log.
     */
    public final void sendPersonalExecuteResult(String encryptedKey, String result, String nextTaskIndex) {
        final WebView webView = getAttachedWebView();
        if (webView != null) {
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    CampusCardJSInterface.evalPersonalExecuteResult(webView, encryptedKey, result, nextTaskIndex);
                }
            });
        }
    }

    public static void evalPersonalExecuteResult(WebView webView, String encryptedKey, String result, String nextTaskIndex) {
        // Each argument sits inside single quotes. Only nextTaskIndex goes through EncodeUtil.l,
        // and the first two are inserted as they are.
        String url = "javascript:getPersonalExecuteResult('" + encryptedKey + "','" + result + "','" + EncodeUtil.l(nextTaskIndex) + "')";
        webView.loadUrl(url);
        WebViewInstrumentation.loadUrl(webView, url);
    }

    @Override
    public String getJSInterfaceName() {
        return "campusCardJS";
    }
}
