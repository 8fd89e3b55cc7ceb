/*
 * Supports card provisioning started from an issuer app. The provisioning info held by
 * InAppProvisioningInfoManager is a Base64 JSON string, and getInAppValue decodes it again on
 * every call to read one field. jumpToIssuerApp builds a callback link from those fields and the
 * result, clears the stored info and opens the link with a VIEW intent, so each stored
 * provisioning triggers at most one callback. NoPayInAppCallBack handles the result of a no-pay
 * card enrollment: success refreshes the cards and opens the success screen, while failure reports
 * code 3 back through jumpToIssuerApp.
 */
package com.huawei.wallet.business.bankcardumps.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadTask;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerApi;
import com.huawei.wallet.business.bankcardumps.inapp.InAppProvisioningInfoManager;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCardRollResponse;
import com.huawei.wallet.business.bankcardumps.nopay.presenter.impl.ApplyCardPresenter;
import com.huawei.wallet.business.bankcardumps.pay.UmpsBindCardSuccessActvity;
import com.huawei.wallet.business.financialcommon.api.eventbus.BankCardBusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UmpsInAppUtil {
    /**在APP开卡后续逻辑标签名*/
    public static final String logTag = "UmpsInAppUtil";

    public static String getLogTag(){
        return logTag;
    }

    public static String buildQueryParam(String key,String value){
        // The value is not URL-encoded, and string concatenation turns null into the text "null",
        // so ("msgID", null) gives "msgID=null".
        return key + "=" + value;
    }

    public static JSONObject parseInAppJson(String inAppJsonString){
        JSONObject localJSONObject ;
        try {
            // Malformed Base64 throws IllegalArgumentException and malformed JSON throws
            // JSONException; both are caught and yield null.
            String inAppJsonInfo = new String(Base64.decode(inAppJsonString, Base64.NO_WRAP), StandardCharsets.UTF_8);
            localJSONObject=new JSONObject(inAppJsonInfo);
        } catch (JSONException|IllegalArgumentException exception) {
            LogC.errorWithFlagRaw(logTag, " getInAppJson JSONException", false);
            localJSONObject=null;
        }
        return localJSONObject;
    }

    public static String getInAppValue(String key){
        JSONObject inAppJson= parseInAppJson(InAppProvisioningInfoManager.getInstance().getProvisioningInfo());
        // optString returns "" for a missing key, so null here means the whole info could not be
        // parsed, while "" means only this key is absent.
        return inAppJson!=null?inAppJson.optString(key):null;
    }

    public static void jumpToIssuerApp(Context context,int resultCode,String respMsg){
        //非APP不做处理
        if(TextUtils.isEmpty(InAppProvisioningInfoManager.getInstance().getProvisioningInfo())) {
            return;
        }
        LogC.infoWithFlag(getLogTag(), "start to jump to issuer app, resultCode is " + resultCode, false);
        StringBuilder paymentLink = new StringBuilder();
        String callBackUrl = getInAppValue("callBackUrl");
        String cardfaceId = getInAppValue("cardfaceID");
        if(cardfaceId==null){
            LogC.error(getLogTag(), "cardFaceID is null");
            return;
        }
        // Matches PAYWISER in any letter case. With result 3 it opens the bind-failure screen
        // instead of a callback, and returns before the stored info is cleared.
        if(cardfaceId.toUpperCase(Locale.ROOT).contains("PAYWISER") && resultCode == 3) {
            ApplyBankCardManagerApi applyBankCardManager = ApiManager.getInstance(ApplyBankCardManagerApi.class);
            applyBankCardManager.openBindCardFailActivity(context);
            return;
        }
        // Without a callback URL it returns, and the stored info is left in place.
        if(TextUtils.isEmpty(callBackUrl)){
            return;
        }
        paymentLink.append(callBackUrl);
        String msgType = getInAppValue("msgType");
        String msgId = getInAppValue("msgID");
        paymentLink.append("?" + buildQueryParam("msgType",msgType));
        paymentLink.append("&" + buildQueryParam("msgID",msgId));
        paymentLink.append("&" + buildQueryParam("respCode",String.valueOf(resultCode)));
        paymentLink.append("&" + buildQueryParam("respMsg",respMsg));
        // Cleared only after every field is read, since getInAppValue rereads the manager; a later
        // call then stops at the empty-info check.
        InAppProvisioningInfoManager.getInstance().setProvisioningInfo(null);
        Uri uri = Uri.parse(paymentLink.toString());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // NEW_TASK lets the link open from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(context,intent);
    }

    public static class NoPayInAppCallBack implements  UmpsNoPayDataModel.CallBack<AppCardRollResponse>{
        public Context context ;
        public NoPayInAppCallBack(Context context) {
            this.context=context;
        }

        @Override
        public void onSuccess(AppCardRollResponse rollRsp) {
            LogC.infoWithFlag(UmpsInAppUtil.getLogTag(), "bind no pay in-app card success", false);
            BankCardBusEvent cardBusEvent = new BankCardBusEvent(0);
            EventBus.getDefault().post(cardBusEvent);
            // Assumes getVirtualCardMetadata is non-null; its ref id is read here and for both
            // extras below.
            LogUploadTask.saveResponseAwardsInfo("umps no pay apply card", ApplyCardPresenter.toCardServerResponse(rollRsp), rollRsp.getVirtualCardMetadata().getVirtualCardRefId());
            Router.getCardInfoManager(this.context).refreshCardList("bankCard");
            Intent intent = new Intent(this.context, UmpsBindCardSuccessActvity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("refId", rollRsp.getVirtualCardMetadata().getVirtualCardRefId());
            intent.putExtra("issuerId", rollRsp.getVirtualCardMetadata().getVirtualCardRefId());
            intent.putExtra("key_enterance", 0);
            SafeStartActivityUtil.startContextActivity(this.context,intent);
        }

        @Override
        public void onError(ErrorInfo info) {
            LogC.infoWithFlag(UmpsInAppUtil.getLogTag(), "bind no pay in-app card failed", false);
            String errorMsg = "Fail in pushInquery";
            // Always reports code 3 with a fixed message, so for a PAYWISER card face this opens
            // the bind-failure screen rather than the callback link.
            UmpsInAppUtil.jumpToIssuerApp(this.context, 3, errorMsg);
        }
    }
}
