/*
 * Keeps a process-wide cache of the banner's cash-back totals, plus a timestamp of their last
 * change. queryTotalCashBack asks the cash-back service for the total only while the cached value
 * is zero. On success it stores the total encrypted under the card token and stamps
 * lastUpdateTime. The setters also stamp the time, and reset clears all three fields so the next
 * query goes back to the service.
 */
package com.huawei.wallet.business.huaweicard.function.banner;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.request.CashBackTotalQueryRequest;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.service.CashBackServiceImpl;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;

public class BannerManager {
    public static final String TAG = "BannerManager";
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile BannerManager instance;
    public long inviteCashBack;
    public long lastUpdateTime;
    public long totalCashBack;

    public static BannerManager getInstance() {
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        this.totalCashBack = 0;
        this.inviteCashBack = 0;
        this.lastUpdateTime = 0;
    }

    public long getInviteCashBack() {
        return this.inviteCashBack;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public long queryTotalCashBack(final Context context, final String cardToken) {
        // Zero doubles as "not loaded". A card whose real total is 0 is queried again on every
        // call, while any nonzero value, including one set through setTotalCashBack, is returned
        // with no request.
        if (this.totalCashBack == 0) {
            if (TextUtils.isEmpty(cardToken)) {
                LogHuaweiCard.error(TAG, "bankId is null", false);
                return this.totalCashBack;
            } else if (!EntrancePageUtil.isStoredAccountUsable(context, cardToken)) {
                LogHuaweiCard.error(TAG, "bankId is not active", false);
                return this.totalCashBack;
            } else {
                // The service call returns its response directly, so this method waits on the
                // calling thread. A null response or a nonzero return code leaves the cache and
                // timestamp untouched, and 0 is returned.
                CashBackTotalQueryResponse response = new CashBackServiceImpl(context)
                        .queryTotalCashBack(new CashBackTotalQueryRequest(cardToken));
                if (response != null && response.getReturnCode() == 0) {
                    this.totalCashBack = response.getTotalCashBack() != null
                            ? response.getTotalCashBack().longValue() : 0L;
                    HuaweiCardSPUtil.getInstance(context).putEncryptedLongMultiBank(
                            "huawei_card_total_cash_back", this.totalCashBack, cardToken);
                    this.lastUpdateTime = System.currentTimeMillis();
                }
            }
        }
        return this.totalCashBack;
    }

    public void setInviteCashBack(long inviteCashBack) {
        this.inviteCashBack = inviteCashBack;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public void setTotalCashBack(long totalCashBack) {
        this.totalCashBack = totalCashBack;
        this.lastUpdateTime = System.currentTimeMillis();
    }
}
