/*
 * Works out whether the user holds at least one usable supermarket shopping card and stores the
 * answer as the boolean preference "is_membership_card_exist_gift_card". checkGiftCardsData
 * subscribes to pass data for that one pass type on a pool thread, with passDataCallback as the
 * listener. Each delivery to notifyResult writes the flag. It writes false for a null or empty
 * list or when no card is usable, and true as soon as one usable card is found. A card is usable
 * when it is not expired at the current time and its remaining amount is not empty.
 */
package com.huawei.nfc.carrera.ui.swipe.membershipcard;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.List;

/**
 * gift card number check
 *
 */
public class GiftCardNumberCheck {
    public static final String TAG = "GiftCardNumberCheck";
    /**
     * A bound method reference created once per instance, so every subscription from this object
     * uses the same callback.
     */
    public IPassDataCallback passDataCallback = this::notifyResult;
    public IPassManagerImpl passManager = new IPassManagerImpl();

    /**
     * call and check
     */
    public void checkGiftCardsData() {
        LogC.warn(TAG, "begin to checkGiftCardsData", false);
        ThreadPoolFactory.execute(10020, TAG,
            "checkGiftCardsData", new WalletRunnable() {
                @Override
                public void run() {
                    List<String> passTypeList = new ArrayList<>();
                    passTypeList.add("card_supermktShoppingcard");
                    // Runs on the pool thread. The result comes back later through notifyResult
                    // and is not returned here.
                    passManager.subscribePassData(passTypeList, passDataCallback);
                }
            });
    }

    public final boolean isUsableGiftCard(SwipeMarketPaymentCardBean bean) {
        // Expiry is judged against the time of this call, so the same bean can become unusable on
        // a later check.
        boolean isExpired = MembershipPassUtils.isExpired(System.currentTimeMillis(), bean.getExpireTime());
        boolean isAmountEmpty = MarketPaymentInfoUtil.isAmountEmpty(bean.getRemainWeb());
        return !isExpired && !isAmountEmpty;
    }

    public final void notifyResult(List<IPassData> paymentQueryList) {
        if (null == paymentQueryList) {
            LogC.error(TAG, "notifyResult null == list");
            setExistGiftCardFlag(false);
            return;
        }
        if (paymentQueryList.size() == 0) {
            LogC.error(TAG, "notifyResult list size = 0");
            setExistGiftCardFlag(false);
            return;
        }
        List<SwipeMarketPaymentCardBean> giftList = MembershipPassUtils.buildSwipeGiftList(paymentQueryList);
        LogC.print(TAG, "notifyResult giftDataList Size : " + giftList.size());
        // Stops at the first usable card. Later cards are not examined.
        for (int pos = 0; pos < giftList.size(); pos++) {
            SwipeMarketPaymentCardBean giftBean = giftList.get(pos);
            if (isUsableGiftCard(giftBean)) {
                setExistGiftCardFlag(true);
                return;
            }
        }
        // Reached when the list had entries but none were usable.
        setExistGiftCardFlag(false);
    }

    public final void setExistGiftCardFlag(boolean isExist) {
        LogC.print(TAG, "notifyResult setExitGiftCard isExist? :" + isExist);
        // Writes through the application context from BaseCommonContext, so it does not depend on
        // any activity.
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext())
            .putBoolean("is_membership_card_exist_gift_card", isExist);
    }
}
