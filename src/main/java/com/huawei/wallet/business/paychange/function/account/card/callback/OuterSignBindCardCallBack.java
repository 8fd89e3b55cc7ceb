/*
 * Chooses the queried bound card to sign by matching card numbers against the cardNo held in the
 * filterCardInfo JSON string of the request params. The params are wrapped in SafeBundle and the
 * string is parsed. The list is then scanned for the first card whose number equals that value.
 * Missing params, an empty filter, a null list or malformed JSON each give null, which the base
 * callback reports as not found.
 */
package com.huawei.wallet.business.paychange.function.account.card.callback;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新智付流程，外部跳转至智付APP发起的绑卡签约流程专用的query卡返回公共回调
 *
 */
public class OuterSignBindCardCallBack extends SignBindCardCallBack {
    private static final String OUTER_LOG_TAG = OuterSignBindCardCallBack.class.getSimpleName();

    public OuterSignBindCardCallBack(PayChangeCommonInfo commonInfo, PayChangeActionResp<BindCardInfo> actionResp) {
        super(commonInfo, actionResp);
    }

    @Override
    @Nullable
    public BindCardInfo findBindCardToSign(PayChangeCommonInfo commonInfo, @Nullable List<BindCardInfo> bindCardInfoList) {
        try {
            if (commonInfo.getParams() == null) {
                LogPayChange.logDebug(OUTER_LOG_TAG, "getBindCardToSign params null", false);
                return null;
            }
            SafeBundle bundle = new SafeBundle(commonInfo.getParams());
            String filterCardInfo = bundle.getString("filterCardInfo");
            if (TextUtils.isEmpty(filterCardInfo)) {
                LogPayChange.logWarn(OUTER_LOG_TAG, "param filterCardInfo empty", false);
                return null;
            }
            JSONObject jsonObject = new JSONObject(filterCardInfo);
            // optString does not throw when cardNo is absent; it returns a default value, and the
            // scan then runs against that default.
            String cardNo = jsonObject.optString("cardNo");
            if (bindCardInfoList == null) {
                return null;
            }
            return bindCardInfoList.stream().filter(cardInfo -> {
                return isCardNoMatch(cardNo, cardInfo);
            }).findFirst().orElse(null);
        } catch (JSONException json) {
            LogPayChange.logDebug(OUTER_LOG_TAG, "jumpToCardSign filterUnSignedCard JSONException", false);
        }
        return null;
    }

    private static boolean isCardNoMatch(String cardNo, BindCardInfo cardInfo) {
        // TextUtils.equals accepts nulls, so a card with no number fails to match instead of
        // throwing.
        return TextUtils.equals(cardNo, cardInfo.getCardNo());
    }
}
