/*
 * Turns a push message string into a PushOpenHuaweiCardMessage and tells whether a card counts as
 * a Huawei card. parsePushMessage reads the outer JSON object's "msg" type and "content" string.
 * getPushObject parses that content as a second JSON object, but only for the single accepted
 * type, and every failed step returns null. The card checks go either by a fixed id list or by the
 * category of the stored card info.
 */
package com.huawei.wallet.base.huaweicard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.base.huaweicard.push.PushOpenHuaweiCardMessage;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiCardUtil {
    /**
     * The only ids the one-argument isHuaweiCard accepts; matching is exact and case-sensitive, so
     * "huaweicard_01" gives false.
     */
    private static final String[] huaweiCardIds = {
            "HuaweiCard_01",
            "HuaweiCard_02",
            "HuaweiCard_03"
    };


    public static PushOpenHuaweiCardMessage parsePushMessage(String msgContent) {
        LogC.d("HuaweiCardUtil", "parsePushMessage, content: " + msgContent, true);
        if (StringUtil.isEmpty(msgContent, true)) {
            LogC.e("HuaweiCardUtil", "parsePushMessage, msgContent is null");
            return null;
        }
        JSONObject pushMsgJson = null;
        try {
            // Malformed JSON is only logged; the null check below turns it into a null result.
            pushMsgJson = new JSONObject(msgContent);
        } catch (JSONException e) {
            LogC.e("HuaweiCardUtil", "parsePushMessage, get json exception.");
        }
        if (pushMsgJson == null) {
            LogC.e("HuaweiCardUtil", "parsePushMessage, jsonObject is null");
            return null;
        }
        String pushMsgType = JsonUtil.getStringValue(pushMsgJson, "msg");
        if (TextUtils.isEmpty(pushMsgType)) {
            LogC.e("HuaweiCardUtil", "parsePushMessage, pushMsgType is null");
            return null;
        }
        String content = JsonUtil.getStringValue(pushMsgJson, "content");
        // The emptiness check above uses the untrimmed value, but matching uses the trimmed one,
        // so " HuaweiCardPush " is accepted.
        String msgType = pushMsgType.trim();
        if (StringUtil.isEmpty(content, true)) {

            LogC.i("HuaweiCardUtil", "parsePushMessage, content is empty.");
            return null;
        }

        return getPushObject(msgType, content);
    }

    private static PushOpenHuaweiCardMessage getPushObject(String pushMsgType, String pushMsgContent) {
        // Exact, case-sensitive comparison; any other type returns null before the content is
        // parsed.
        if (!PushOpenHuaweiCardMessage.HUAWEICARD_OPEN_SUCCESS_PUSH_MSG_TYPE.equals(pushMsgType)) {
            LogC.i("HuaweiCardUtil", "getPushObject pushMsgType is null");
            return null;
        }
        LogC.i("HuaweiCardUtil", "getPushObject content is huaweicard push task");
        JSONObject cntObject = null;
        try {
            // Content that is not a JSON object string leaves cntObject null and ends with a null
            // result.
            cntObject = new JSONObject(pushMsgContent);
        } catch (JSONException jexception) {
            LogC.i("HuaweiCardUtil", "parsepushMsgContent, get json exception.", false);
        }
        if (cntObject == null) {
            LogC.i("HuaweiCardUtil", "parsepushMsgContent, jsonobject is null", false);
            return null;
        }
        PushOpenHuaweiCardMessage pushObj = new PushOpenHuaweiCardMessage();
        // No key is checked for presence; each field takes whatever JsonUtil returns for its key.
        pushObj.setUserId(JsonUtil.getStringValue(cntObject, PushOpenHuaweiCardMessage.HUAWEICARD_OPEN_SUCCESS_USERID));
        pushObj.setOldStatus(JsonUtil.getStringValue(cntObject, PushOpenHuaweiCardMessage.HUAWEICARD_OPEN_SUCCESS_OLDSTATUS));
        pushObj.setNewStatus(JsonUtil.getStringValue(cntObject, PushOpenHuaweiCardMessage.HUAWEICARD_OPEN_SUCCESS_NESSTATUS));
        pushObj.setEvent(JsonUtil.getStringValue(cntObject, PushOpenHuaweiCardMessage.HUAWEICARD_OPEN_SUCCESS_EVENT));
        return pushObj;
    }
    /**
     * 判断卡号是否为HuaweiCard的卡
     * @param cardId 卡唯一标识
     * @return true 是HuaweiCard卡，false 不是HuaweiCard卡
     */
    public static boolean isHuaweiCard(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }

        for (String huaweicardId : huaweiCardIds) {
            if (TextUtils.equals(huaweicardId, cardId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks the card up by its digest; category 2 marks such a card. An unknown digest or any
     * other category gives false.
     */
    public static boolean isHuaweiCard(Context context, String dpanDigest)
    {
        if (TextUtils.isEmpty(dpanDigest))
            return false;
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(context, dpanDigest);
        return baseCardInfo != null && baseCardInfo.getCardCategory() == 2;
    }
}
