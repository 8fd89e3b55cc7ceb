/*
 * Finishes the lost-card activation flow. It sends the user back home, queries the user's card
 * info again, and reacts to the result. Control runs from finishActiveAndRefresh to queryUserInfo,
 * then through the query model's callback into handleQueryResponse. handleQueryResponse resets the
 * per-bank lost-dialog flag when the card is no longer lost. It then looks for this bank's card in
 * the response. If that card has no new account number, it posts an EntranceEvent on the EventBus.
 * Every call ends by reporting the result, "1" or "2", to DevOps BI.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public final class CardLostActiveResult
{
    public static final String TAG = "CardLostActiveResult";
    
    /**
     * Navigation home and the refresh query happen only while the activity is still live;
     * otherwise only an error is logged and nothing is refreshed.
     */
    public static void finishActiveAndRefresh(final Activity activity, final String bankId)
    {
        if (activity != null && !activity.isFinishing())
        {
            EntranceJump.jumpToHome(activity);
            queryUserInfo(bankId);
        }
        else
        {
            LogHuaweiCard.error(TAG, "Activity is gone for " + bankId, false);
        }
    }
    
    public static boolean isSameBank(String bankId, HCardBasicDetail tempCard)
    {
        // Null-safe for the card only; bankId must be non-null, because the equals call is made on
        // it.
        return tempCard != null && bankId.equals(tempCard.getBankId());
    }
    
    @SuppressWarnings({"PMD.CyclomaticComplexity", "java:S3656"})
    public static void handleQueryResponse(final Context context, final String bankId,
        final HCardUserQueryResponse userQueryResponse)
    {
        // 卡片未挂失时重置挂失弹窗标记
        if (!CardManager.isCardLost(context, bankId))
        {
            // Clearing the flag lets CardManager.dealUnifiedLost show the lost dialog again if
            // this bank's card later becomes lost.
            HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank("huawei_card_lost_dialog", Boolean.FALSE, bankId);
        }
        
        // 上报的激活结果
        String isUpgrade = "2";
        // The result stays "2" in four cases: a null response, a non-zero return code, an empty
        // card list, or a matched card that still has a new account number. Only the branch below
        // sets it to "1".
        if (userQueryResponse != null && userQueryResponse.getReturnCode() == 0)
        {
            String userInfo = new Gson().toJson(userQueryResponse);
            if (!ListUtils.b(userQueryResponse.getHcardBasicDetails()))
            {
                // Takes the first card whose bank ID matches; any later entry for the same bank is
                // ignored.
                HCardBasicDetail tempCard = userQueryResponse.getHcardBasicDetails()
                    .stream()
                    .filter(card -> isSameBank(bankId, card))
                    .findFirst()
                    .orElse(null);
                // Only a matched card with an empty new account number counts as activated. That
                // case sends the benefit-change BI event, sets the result to "1" and broadcasts
                // the refreshed user data.
                if (tempCard != null && StringUtil.isEmpty(tempCard.getNewAccountNo()))
                {
                    // 埋点上报福利卡激活变更，激活使用
                    BusinessBiUtil.reportBiSimple(context, "huaweicard_benefit_change_actived",
                        bankId);
                    isUpgrade = "1";
                    EntranceEvent event = new EntranceEvent("HUAWEICARD_MAIN_NEW");
                    event.setUpdateFragmentProactive(true);
                    event.setBankId(bankId);
                    // The whole response, serialized to JSON above, rides along on the event.
                    event.setHcardUserResponse(userInfo);
                    // Posted on the default EventBus, so every registered EntranceEvent subscriber
                    // receives it.
                    EventBus.getDefault().post(event);
                }
                else
                {
                    LogHuaweiCard.error(TAG, "Not found data for " + bankId, false);
                }
            }
        }
        LogHuaweiCard.info(TAG, "active " + bankId + " result: " + isUpgrade, false);
        // Sent on every call regardless of the response, carrying the outcome "1" or "2".
        DevOpsBiUtil.reportBiAsync("HuaweiCard_014", "HuaweiCard_014007", "0", "success", "",
            isUpgrade, new BiExtendData(bankId, null));
    }
    
    public static void queryUserInfo(final String bankId)
    {
        // An empty bank ID stops here before any request is built, so handleQueryResponse never
        // runs for it.
        if (StringUtil.isEmpty(bankId))
        {
            LogHuaweiCard.error(TAG, "Update SP with null bank ID", false);
            return;
        }
        
        HCardUserQueryRequest userQueryRequest = new HCardUserQueryRequest(null);
        final Context context = BaseCommonContext.a();
        // handleQueryResponse runs from the result callback, using the context and bank ID
        // captured by the lambda.
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(context, result -> handleQueryResponse(context, bankId, result),
            userQueryRequest);
    }
}
