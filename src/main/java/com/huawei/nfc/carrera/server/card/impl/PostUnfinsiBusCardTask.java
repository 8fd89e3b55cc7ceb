/*
 * Reports a device's unfinished and unhandled transit cards to the server and records each reply
 * as an analytics event. prepareRequestStr stores the request in the public request field, then
 * builds a body of cplc, applet AID and the two card lists. readSuccessResponse and
 * readErrorResponse both pass the return code to reportUnfinishEvent, which reads that stored
 * field. So prepareRequestStr must run on the same instance before a response is read, or the
 * event is skipped. createCardArray serves both paths: plain card numbers go to the server and
 * masked ones to analytics.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.UnfinishCardInfo;
import com.huawei.nfc.carrera.server.card.request.PostUnfinishBusCardRequest;
import com.huawei.nfc.carrera.server.card.response.PostUnfinishBusCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostUnfinsiBusCardTask extends HttpConnTask<PostUnfinishBusCardResponse, PostUnfinishBusCardRequest>
{
    public static final String TAG = "PostUnfinsiBusCardTask";
    
    public static final String COMMAND_NAME = "post.factoryreset.unfinish";
    
    /**
     * Set by prepareRequestStr and read by reportUnfinishEvent; it stays null until a non-null
     * request has been prepared.
     */
    public PostUnfinishBusCardRequest request;
    
    public PostUnfinsiBusCardTask(Context context, String serverUrl)
    {
        
        super(context, serverUrl);
    }
    
    /**
     * Sends one stream event with the same card lists (masked), the result code, device model,
     * user id, masked device identifier, client version and local time. Nothing is sent without a
     * context or a prepared request.
     */
    private void reportUnfinishEvent(int errorCode){
        if (null == mContext || null == request)
        {
            return;
        }
        
        LinkedHashMap<String, String> reportInfo = new LinkedHashMap<String, String>();
        
        List<UnfinishCardInfo> cardListToHandle = request.getUnfinishCards();
        // A null or empty list leaves the key out instead of reporting an empty array.
        if(cardListToHandle != null && !cardListToHandle.isEmpty()){
            JSONArray jsonArray = createCardArray(cardListToHandle, true);
            reportInfo.put("unfinishCards", jsonArray.toString());
        }

        List<UnfinishCardInfo> cardListNotHandle = request.getUnHandleCards();
        if(cardListNotHandle != null && !cardListNotHandle.isEmpty()){
            JSONArray jsonArray = createCardArray(cardListNotHandle, true);
            reportInfo.put("unHandleCards", jsonArray.toString());
        }
        
        reportInfo.put("resultCode", String.valueOf(errorCode));
        reportInfo.put("deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        String uid = AccountManager.getInstance().getUserIdFromPreferences(mContext);
        // An empty user id is reported as "default", so the uid key is always filled.
        reportInfo.put("uid", TextUtils.isEmpty(uid) ? "default" : uid);
        // 设备标识
        reportInfo.put("deviceID",
            WalletReportUtil.maskMiddle(PhoneDeviceUtil.getUdidValue(mContext)));
        // 上报TransactionId
        reportInfo.put("transactionId", ExpandReportUtil.getInstance()
                .getDeviceId());
        
        // 客户端版本号
        reportInfo
                .put("clientVersion", String.valueOf(PackageUtil.getVersionCode(mContext)));
        
        // Millisecond timestamp formatted in the device's default locale at the moment of
        // reporting.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        String happendedTime = sdf.format(new Date());
        reportInfo.put("eventHappenedTime", happendedTime);
        
        HiAnalytics.onStreamEvent(0,
            "Transportation_Business_Factoryreset_Unfinish", reportInfo);
        
    }

    @Override
    public PostUnfinishBusCardResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject jsonObj)
    {
        PostUnfinishBusCardResponse response = new PostUnfinishBusCardResponse();
        response.returnCode = returnCode;
        // A null or empty description becomes "" here, while the error path stores errorMsg
        // unchanged.
        response.setResultDesc((TextUtils.isEmpty(returnDesc)) ? "" : returnDesc);
        
        if (!isDebugBuild())
        {
            LogC.logWarn(TAG, "PostUnfinsiBusCardTask readSuccessResponse, commander= " + COMMAND_NAME + " returnCode= "
                + returnCode + " returnDesc= " + returnDesc);
        }

        // Only the return code is reported; the response body is not parsed.
        reportUnfinishEvent(response.returnCode);
        return response;
    }
    
    @Override
    public PostUnfinishBusCardResponse readErrorResponse(int responseCode, String errorMsg)
    {
        PostUnfinishBusCardResponse response = new PostUnfinishBusCardResponse();
        response.returnCode = responseCode;
        response.setResultDesc(errorMsg);
        
        if (!isDebugBuild())
        {
            LogC.logWarn(TAG, "PostUnfinsiBusCardTask readErrorResponse, commander= " + COMMAND_NAME + " errorCode= "
                + responseCode + " errorMessage= " + errorMsg);
        }
        
        reportUnfinishEvent(response.returnCode);
        
        // The error path also sends a detail message with the command, code and message through
        // BaseHianalyticsUtil, in addition to the stream event.
        String errorDetailMsg = TAG + " readErrorResponse, commander= " + COMMAND_NAME + " errorCode= " + responseCode
            + " errorMessage= " + errorMsg;
        BaseHianalyticsUtil.reportRequestResponse(errorDetailMsg);
        return response;
    }
    
    @Override
    public String prepareRequestStr(PostUnfinishBusCardRequest request)
    {
        if (request == null)
        {
            LogC.e(TAG, "PostUnfinsiBusCardTask prepareRequestStr, invalid param");
            return null;
        }
        
        // Saved before the body is built so that reportUnfinishEvent can later read the card lists
        // of this same request.
        this.request = request;
        JSONObject headerJson =
            JSONHelper.createHeader(request.getSrcTransactionID(),
                COMMAND_NAME, request.getIsNeedServiceTokenAuth());
        JSONObject dataJson = createDataStr(headerJson, request);
        if(!isDebugBuild())
        {
            LogC.logWarn(TAG, "PostUnfinsiBusCardTask prepareRequestStr, commander= " + COMMAND_NAME
                    + "srcTransactionID" + request.getSrcTransactionID());
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(),
                dataJson, mContext);
    }
    
    // Returns null when the header is missing or the body could not be built
    public final JSONObject createDataStr(JSONObject headerJson,
            PostUnfinishBusCardRequest request){
        
        if(headerJson == null){
            return null;
        }

        JSONObject postJson = null;            
        try
        {
            JSONObject json = new JSONObject();
            json.put("header", headerJson);
            json.put("cplc", request.getCplc());
            json.put("appletAid", request.getAppletAid());

            List<UnfinishCardInfo> cardListToHandle = request.getUnfinishCards();
            
            // Each card list is added only when it has entries; otherwise the key is missing from
            // the body.
            if(cardListToHandle != null && !cardListToHandle.isEmpty())
            {
                JSONArray jsonArray = createCardArray(cardListToHandle, false);
                json.put("unfinishCards", jsonArray);
            }

            List<UnfinishCardInfo> cardListNotHandle = request.getUnHandleCards();
            if(cardListNotHandle != null && !cardListNotHandle.isEmpty())
            {
                JSONArray jsonArray = createCardArray(cardListNotHandle, false);
                json.put("unHandleCards", jsonArray);
            }
            // Assigned only after all puts succeed, so a JSONException midway returns null rather
            // than a partial body.
            postJson = json;
        }
        catch (JSONException e)
        {
            LogC.i(TAG, " PostUnfinsiBusCardTask createDataStr parse json error:", e, true);
        }
        return postJson;

    }
    
    /**
     * Makes one object per card with issuer id and logical card number, masked by
     * CommonUtil.maskCardNumber when needMask is true. The list must not be null; both callers
     * check first. A card whose put throws is logged and left out, so three cards with one failure
     * give two entries.
     */
    public final JSONArray createCardArray(List<UnfinishCardInfo> cardInfoList, boolean needMask)
    {
        JSONArray cardsObj = new JSONArray();
        JSONObject cardObj = null;
        UnfinishCardInfo cardInfo = null;
        for (int i = 0; i < cardInfoList.size(); i++)
        {
            // A new object on each pass keeps fields of a failed card out of the next one.
            cardObj = new JSONObject();
            try
            {
                cardInfo = cardInfoList.get(i);
                cardObj.put("issuerId", cardInfo.getIssuerId());
                cardObj.put("logicCardNumber",
                        (needMask) ? CommonUtil.maskCardNumber(cardInfo.getLogicCardNumber())
                                : cardInfo.getLogicCardNumber());
                cardsObj.put(cardObj);
            }
            catch (JSONException e)
            {
                LogC.logError(TAG, " PostUnfinsiBusCardTask createDataStr parse json error:", true);
            }
        }
        return cardsObj;
    }
}
