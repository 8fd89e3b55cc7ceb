/*
 * Asks the card server, with the get.anonymous.account command, for the account details linked to
 * a list of cards. prepareRequestStr checks the transaction id and builds the header.
 * createDataStr adds a cards array holding one object per AnonymousCardInfo. A zero-code reply is
 * turned into a list of UserPublicInfo entries read from userPublicInfos; error replies keep only
 * the code and description.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.AnonymousAccountRequest;
import com.huawei.nfc.carrera.server.card.response.AnonymousAccountResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnonymousAccountTask extends HttpConnTask<AnonymousAccountResponse, AnonymousAccountRequest> {
    public static final String COMMAND = "get.anonymous.account";
    /**
     * Assigned in the static block at the end of the class.
     */
    public static final String TAG;

    public AnonymousAccountTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    @Override
    public String prepareRequestStr(AnonymousAccountRequest paramAumsAnonymousAccountCardRequest) {
        // Only the transaction id is checked here; the merchant id is passed on as given.
        if ((paramAumsAnonymousAccountCardRequest == null) || (StringUtil.isEmpty(paramAumsAnonymousAccountCardRequest.getSrcTransactionID(), true))) {
            LogC.debug(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject localJSONObject1 = JSONHelper.createHeaderObject(paramAumsAnonymousAccountCardRequest.getSrcTransactionID(), "get.anonymous.account", paramAumsAnonymousAccountCardRequest.getIsNeedServiceTokenAuth());
        JSONObject localJSONObject2 = createDataStr(localJSONObject1, paramAumsAnonymousAccountCardRequest);
        return JSONHelper.prepareRequestStr(paramAumsAnonymousAccountCardRequest.getMerchantID(), paramAumsAnonymousAccountCardRequest.getRsaKeyIndex(), localJSONObject2, this.mContext);
    }

    public final JSONObject createDataStr(JSONObject paramJSONObject, AnonymousAccountRequest paramAumsAnonymousAccountCardRequest) {
        JSONObject localJSONObject1 = null;
        // Without a header there is no body, and null goes back to prepareRequestStr.
        if (paramJSONObject == null) {
            return localJSONObject1;
        }
        String str = TAG;
        LogC.debugWithFlag(str, "createDataStr headerStr ", true);
        try {
            localJSONObject1 = new JSONObject();
            localJSONObject1.put("header", paramJSONObject);
            // cards is always written, as an empty array when the list is null or empty; for
            // example, no cards gives {header, cards: []}.
            JSONArray localJSONArray1 = new JSONArray();
            List localList = paramAumsAnonymousAccountCardRequest.getCardInfoList();
            if ((localList != null) && (localList.size() > 0)) {
                Iterator localIterator1 = localList.iterator();
                while (localIterator1.hasNext()) {
                    AnonymousAccountRequest.AnonymousCardInfo localAnonymousCardInfo = (AnonymousAccountRequest.AnonymousCardInfo) localIterator1.next();
                    JSONObject localJSONObject3 = new JSONObject();
                    // Each field is skipped when blank, so a card with only a card number becomes
                    // {cardNo: ...}. The issuer key is the lower-case issuerid.
                    if (!StringUtil.isEmpty(localAnonymousCardInfo.getIssuerId(), true)) {
                        localJSONObject3.put("issuerid", localAnonymousCardInfo.getIssuerId());
                    }
                    if (!StringUtil.isEmpty(localAnonymousCardInfo.getUserId(), true)) {
                        localJSONObject3.put("userId", localAnonymousCardInfo.getUserId());
                    }
                    if (!StringUtil.isEmpty(localAnonymousCardInfo.getAppletAid(), true)) {
                        localJSONObject3.put("aid", localAnonymousCardInfo.getAppletAid());
                    }
                    if (!StringUtil.isEmpty(localAnonymousCardInfo.getCardNo(), true)) {
                        localJSONObject3.put("cardNo", localAnonymousCardInfo.getCardNo());
                    }
                    localJSONArray1.put(localJSONObject3);
                }
            }
            localJSONObject1.put("cards", localJSONArray1);
        } catch (JSONException localJSONException) {
            localJSONObject1 = null;
            LogC.error(TAG, "createDataStr, params invalid.");
        }
        return localJSONObject1;
    }

    @Override
    public AnonymousAccountResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject) {
        AnonymousAccountResponse localAumsAnonymousAccountResponse = new AnonymousAccountResponse();
        localAumsAnonymousAccountResponse.setReturnCode(paramInt);
        localAumsAnonymousAccountResponse.setResultDesc(paramString);
        // Only a zero code is parsed. A null body, or one without userPublicInfos, leaves the list
        // unset rather than setting an empty one.
        if (paramInt == 0) {
            JSONArray localJSONArray;
            try {
                if ((paramJSONObject != null) && (paramJSONObject.has("userPublicInfos"))) {
                    localJSONArray = paramJSONObject.getJSONArray("userPublicInfos");
                } else {
                    localJSONArray = null;
                }
                if (localJSONArray != null) {
                    ArrayList localArrayList = new ArrayList();
                    int i = localJSONArray.length();
                    // One UserPublicInfo is made per array item, in order. Each field is copied
                    // only if its key exists; for example, an item holding only mobile yields an
                    // entry with only the mobile set.
                    for (int j = 0; j < i; j++) {
                        JSONObject localJSONObject = localJSONArray.getJSONObject(j);
                        AnonymousAccountResponse.UserPublicInfo localAumsUserPublicInfo = new AnonymousAccountResponse.UserPublicInfo();
                        if (localJSONObject.has("userID")) {
                            localAumsUserPublicInfo.setUserId(JSONHelper.optString(localJSONObject, "userID"));
                        }
                        if (localJSONObject.has("mobile")) {
                            localAumsUserPublicInfo.setMobile(JSONHelper.optString(localJSONObject, "mobile"));
                        }
                        if (localJSONObject.has("email")) {
                            localAumsUserPublicInfo.setEmail(JSONHelper.optString(localJSONObject, "email"));
                        }
                        if (localJSONObject.has("userHash")) {
                            localAumsUserPublicInfo.setUserHash(JSONHelper.optString(localJSONObject, "userHash"));
                        }
                        if (localJSONObject.has("nickName")) {
                            localAumsUserPublicInfo.setNickName(JSONHelper.optString(localJSONObject, "nickName"));
                        }
                        if (localJSONObject.has("accountName")) {
                            localAumsUserPublicInfo.setAccountName(JSONHelper.optString(localJSONObject, "accountName"));
                        }
                        localArrayList.add(localAumsUserPublicInfo);
                    }
                    localAumsAnonymousAccountResponse.setUserPublicInfos(localArrayList);
                }
            } catch (JSONException localJSONException) {
                // A malformed item stops parsing, so no list is set, and the result code becomes
                // -99.
                LogC.error(TAG, "AnonymousAccountResponse readSuccessResponse, JSONException");
                localAumsAnonymousAccountResponse.setResultCode(-99);
            }
        }
        return localAumsAnonymousAccountResponse;
    }

    @Override
    public AnonymousAccountResponse readErrorResponse(int paramInt, String paramString) {
        AnonymousAccountResponse localAumsAnonymousAccountResponse = new AnonymousAccountResponse();
        localAumsAnonymousAccountResponse.setReturnCode(paramInt);
        // The error message is stored as the return description.
        localAumsAnonymousAccountResponse.setReturnDesc(paramString);
        return localAumsAnonymousAccountResponse;
    }

    static {
        TAG = "AnonymousAccountTask";
    }
}
