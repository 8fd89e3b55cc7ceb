/*
 * Decides whether the main page shows the pay-change and Petal Pay entries. It answers at once
 * from cached values in OverSeasPreferences and schedules a background query that refreshes the
 * cache later. When a query result differs from the cached string, the new value is stored and a
 * HomeGridUpdateEvent is posted on the default EventBus so the home grid can redraw. The two
 * volatile querying flags are set before scheduling, so later calls do not queue another query
 * while a flag stays true.
 */
package com.huawei.wallet.usercenter.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.callback.SupportPayChangeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.paychange.PayChangeManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.usercenter.main.home.gridviewpager.HomeGridUpdateEvent;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PetalPayUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.greenrobot.eventbus.EventBus;

public class ServiceCardControl {

    public static final ServiceCardControl INSTANCE = new ServiceCardControl();
    public static final String TAG = "ServiceCardControl";
    public static final int SUPPORT_QUERY_TYPE = 2;
    /**
     * Read once, when the static INSTANCE is created, so it holds whatever BaseCommonContext
     * returned at that point.
     */
    public Context context = BaseCommonContext.getContext();

    public volatile boolean payChangeQuerying;

    public volatile boolean petalPayQuerying;

    public static ServiceCardControl getInstance() {
        return INSTANCE;
    }

    public boolean isSupportCondition() {
        Boolean queryResult = QuerySupportCondition.getInstance(context).getPayChange();
        // A null from QuerySupportCondition is reported as unsupported instead of being unboxed.
        return queryResult == null ? false : queryResult;
    }

    /**
     * 仅在受限设备上读取缓存的换卡支持状态，并在后台触发一次查询
     */
    public boolean isSupportPayChangeForMainPage() {
        // Devices on API 11 or later, not flagged by isOtherPhone, and not tablets are always
        // enabled and skip both the cache and the query. For example, a phone on API 12 returns
        // true here and does not reach the cache.
        boolean enableFlag;
        if (!RomVersionUtil.isRomBelowApi11() && !PhoneDeviceUtil.isOtherPhone()
                && !UiUtil.isPad(context)) {
            enableFlag = true;
        } else {
            enableFlag = false;
        }
        if (!enableFlag) {
            // Boolean.valueOf returns true only for the text "true", ignoring case, so any other
            // cached text reads as unsupported.
            enableFlag = Boolean.valueOf(OverSeasPreferences.getInstance(context)
                    .getStringValue("support_condition_paychange", ""));
            LogC.infoWithFlag(TAG, "isSupportPayChangeForMainPage isSupport:" + enableFlag + ", isQuery:"
                    + payChangeQuerying, false);
            if (!payChangeQuerying) {
                payChangeQuerying = true;
                // Runs after a 5000 ms delay; the result only updates the cache and posts an
                // event, so this call still returns the cached value.
                ThreadPoolFactory.executeDelayed(5000L,
                        10020, TAG, "querySupportPayChange", () -> doQuerySupportPayChange());
            }
        }
        return enableFlag;
    }

    public boolean isSupportPetalPayForMainPage() {
        // Outside China the method returns false before touching the cache, and no query is
        // scheduled.
        if (!LicenseCommonUtil.isChinaCountry(BaseCommonContext.getContext())) {
            LogC.error(TAG, "isSupportPetalPayForMainPage, not support oversea");
            return false;
        }
        String isSupport = OverSeasPreferences.getInstance(context)
                .getStringValue("support_condition_petal_pay", "");
        // With no cached value, no logged-in account and a China ROM, the entry is shown without
        // scheduling a query.
        if (TextUtils.isEmpty(isSupport) && !AccountManager.getInstance().isAccountLogin(context)
                && RomUtil.isChina()) {
            return true;
        }
        // An empty cache counts as supported, and otherwise the stored text is parsed. For
        // example, a cached "false" gives false, and an empty cache with a logged-in account gives
        // true and also schedules a query.
        boolean resultSupport = TextUtils.isEmpty(isSupport) || Boolean.valueOf(isSupport);
        LogC.infoWithFlag(TAG, "isSupportPetalPayForMainPage isSupport:" + resultSupport + ", isPetalQuery:"
                + petalPayQuerying, false);
        if (!petalPayQuerying) {
            petalPayQuerying = true;
            ThreadPoolFactory.executeDelayed(5000L,
                    10020, TAG, "querySupportPetalPay", () -> doQuerySupportPetalPay());
        }
        return resultSupport;
    }

    public final void doQuerySupportPayChange() {
        querySupportPayChange();
    }

    public final void doQuerySupportPetalPay() {
        querySupportPetalPay();
    }

    public final void onSupportPetalPayResult(boolean isSupportPetalPay, String requestid) {
        String oldValue = OverSeasPreferences.getInstance(context)
                .getStringValue("support_condition_petal_pay", "");
        LogC.infoWithFlag(TAG, "querySupportPetalPay end, isSupportPetalPay: " + isSupportPetalPay + ", oldSupport:"
                + oldValue, false);
        // Comparing the string forms keeps repeat results from rewriting the preference and from
        // posting duplicate events.
        if (!oldValue.equals(String.valueOf(isSupportPetalPay))) {
            OverSeasPreferences.getInstance(context)
                    .setStringValue("support_condition_petal_pay", String.valueOf(isSupportPetalPay));
            EventBus.getDefault().post(new HomeGridUpdateEvent(isSupportPetalPay));
        }
    }

    public final void querySupportPayChange() {
        LogC.infoWithFlag(TAG, "querySupportPayChange begin.", false);
        // Only the exact saved text "true" counts as the Huawei Pay switch being on; null or any
        // other value counts as off.
        boolean isHuaweiPaySwitchOn = "true".equals(QuerySupportCondition.getInstance(context)
                .getSavedSupportHuaweiPay(context));
        // 是否支持华为支付业务权限设置
        String businessSupport = QuerySupportCondition.getInstance(context).getSavedSupportBusiness(context);
        PayChangeManager.getInstance(context).checkSupportPayChange(context, isHuaweiPaySwitchOn, businessSupport,
                new SupportPayChangeCallBack() {
                    @Override
                    public void onSupportResult(boolean isSupportPayChange, String requestId) {
                        String oldValue = OverSeasPreferences.getInstance(context)
                                .getStringValue("support_condition_paychange", "");
                        LogC.infoWithFlag(TAG, "querySupportPayChange end, isSupportPayChange: "
                                + isSupportPayChange + ", oldSupport:" + oldValue, false);
                        // Same compare, store and post step as onSupportPetalPayResult, applied to
                        // the pay-change key.
                        if (!oldValue.equals(String.valueOf(isSupportPayChange))) {
                            OverSeasPreferences.getInstance(context).setStringValue("support_condition_paychange",
                                    String.valueOf(isSupportPayChange));
                            EventBus.getDefault().post(new HomeGridUpdateEvent(isSupportPayChange));
                        }
                    }
                });
    }

    public final void querySupportPetalPay() {
        LogC.infoWithFlag(TAG, "querySupportPetalPay begin.", false);
        // The callback forwards both results, so the cache and event handling live in
        // onSupportPetalPayResult.
        PetalPayUtil.querySupportPetalPay(context, (isSupport, requestid) ->
                onSupportPetalPayResult(isSupport, requestid));
    }
}
