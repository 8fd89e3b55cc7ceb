/*
 * Asks ServiceCardImpl for the service-card entries of a card type and promotion id, then reports
 * through a callback whether the marketing card may be shown. The asynchronous success payload is
 * treated as a list of promotion id strings. A missing or empty list means show; otherwise
 * matchPromotionIds decides by checking each entry against the pass type and the device support
 * check.
 */
package com.huawei.wallet.common.servicecard.business.marketing;

import android.content.Context;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.impl.ServiceCardImpl;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class MarketingServiceCardFilter {
    public static final String TAG = "MarketingServiceCardFilter";
    public final ServiceCardImpl serviceCard = new ServiceCardImpl();

    /**
     * Returns nothing directly: the result arrives later as Boolean true or false through
     * callback.onSuccess, or as the unchanged error text through callback.onError.
     */
    public void getMarketingServiceCard(Context context, String cardType, String passType, String promotionId, final IServiceCardCallBack callback) {
        LogC.info(TAG, "getMarketingServiceCard begin", false);
        final Context finalContext = context;
        final String finalPassType = passType;
        this.serviceCard.requestServiceCard(context, cardType, promotionId, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object object) {
                List<String> promotionIdList = (List) object;
                // No entries means nothing restricts the card, so it is shown.
                if (promotionIdList == null || promotionIdList.size() <= 0) {
                    LogC.info(MarketingServiceCardFilter.TAG, "Unmatch ServiceCard", false);
                    callback.onSuccess(true);
                    return;
                }
                boolean isCheckPass = MarketingServiceCardFilter.this.matchPromotionIds(finalContext, promotionIdList, finalPassType);
                callback.onSuccess(Boolean.valueOf(isCheckPass));
            }

            @Override
            public void onError(String errorMsg) {
                LogC.info(MarketingServiceCardFilter.TAG, "Query ServiceCard Exception", false);
                callback.onError(errorMsg);
            }
        });
    }

    // Also shows the card when none of the entries matches the pass type.
    public final boolean matchPromotionIds(Context context, List<String> promotionIdList, String passType) {
        // Counts entries whose pass type does not match. Entries that match but are unsupported
        // are not counted, and that is what makes the result false. Example: three entries, two
        // unmatched and one matched but unsupported, gives 2 against size 3, so the method returns
        // false.
        int getPromotionIDFlag = 0;
        for (String promotionID : promotionIdList) {
            if (this.serviceCard.isCardMatched(passType, promotionID) && this.serviceCard.isServiceCardSupported(context, promotionID)) {
                LogC.info(TAG, "Enable Show", false);
                return true;
            } else if (!this.serviceCard.isCardMatched(passType, promotionID)) {
                getPromotionIDFlag++;
                LogC.info(TAG, "getPromotionIDFlag" + getPromotionIDFlag, false);
            }
        }
        if (getPromotionIDFlag == promotionIdList.size()) {
            LogC.info(TAG, "Unmatch PromotionId", false);
            return true;
        }
        LogC.info(TAG, "Unable Show", false);
        return false;
    }
}
