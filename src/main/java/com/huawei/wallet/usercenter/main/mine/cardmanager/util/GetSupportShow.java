/*
 * Decides whether the traffic, access, membership, pay bank and no-pay bank card entries are shown
 * for a region. It combines Huawei Pay support with SupportBusinessManager's per-business support.
 * Each update method writes its result to the PreLoadLocalDataManager cache as "1" or "0" under
 * its own key. The traffic and no-pay bank results are also kept in static fields shared across
 * calls. The no-pay bank result is set later on the UI thread after an async query.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.transportationcard.TransportationCardCloudRepository;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GetSupportShow {
    public static final String TAG = "GetSupportShow";
    /**
     * Written only on the UI thread by the no-pay query callback, so reads right after
     * updateNoPayBankCardShow see the value from an earlier query.
     */
    public static boolean bankCardNoPayShow = false;
    /**
     * Remembers the last traffic result so initCardQuery runs only when it turns from false to
     * true.
     */
    public static boolean trafficCardShow = false;

    public static String getTag() {
        return TAG;
    }

    public static boolean getBankCardNoPayShow() {
        return bankCardNoPayShow;
    }

    public static boolean setBankCardNoPayShow(boolean showStautus) {
        bankCardNoPayShow = showStautus;
        return showStautus;
    }

    /**
     * When both supports hold, the first change to shown starts the traffic card query. Two
     * overrides follow in order: no Huawei Pay forces shown, then isOtherPhone forces hidden, so
     * the phone check wins. For example, no Huawei Pay on an other phone ends hidden.
     */
    public static boolean updateTrafficCardShow(Activity activity, boolean isSupportHuaweiPay, String curRegion) {
        boolean isSupportBusinessTraffic = SupportBusinessManager.getInstance(activity).isSupportBusinessFor("Traffic_Card", curRegion);
        LogC.infoWithFlag(TAG, " isSupportTraffic is begin,isSupportHuaweiPay is " + isSupportHuaweiPay + ",isSupportBusinessTraffic is " + isSupportBusinessTraffic, false);
        if (isSupportHuaweiPay && isSupportBusinessTraffic) {
            if (!trafficCardShow) {
                trafficCardShow = true;
                TransportationCardCloudRepository.getInstance(activity).initCardQuery();
            }
        } else {
            trafficCardShow = false;
        }
        if (!isSupportHuaweiPay) {
            trafficCardShow = true;
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            trafficCardShow = false;
        }
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_transportation", trafficCardShow ? "1" : "0");
        LogC.infoWithFlag(TAG, "isTrafficCardShow = " + trafficCardShow, false);
        return trafficCardShow;
    }

    /**
     * Shown only when both Huawei Pay and the Access_Card_New business are supported.
     */
    public static boolean updateAccessCardShow(Activity activity, boolean isSupportHuaweiPay, String curRegion) {
        boolean isSupportBusiness = SupportBusinessManager.getInstance(activity).isSupportBusinessFor("Access_Card_New", curRegion);
        boolean isAccessCardShow = isSupportHuaweiPay && isSupportBusiness;
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_key", isAccessCardShow ? "1" : "0");
        LogC.infoWithFlag(TAG, "isAccessCardShow is " + isAccessCardShow, false);
        return isAccessCardShow;
    }

    /**
     * Shown exactly when Membership_Card_New is supported in the region, with no Huawei Pay
     * condition, and the result is also sent as an immediate log report.
     */
    public static boolean updateMembershipCardShow(Activity activity, String curRegion) {
        boolean isMembershipCardShow;
        boolean isSupportBusiness = SupportBusinessManager.getInstance(activity).isSupportBusinessFor("Membership_Card_New", curRegion);
        LogC.infoWithFlag(TAG, "showCardView supportBusiness:" + isSupportBusiness, false);
        if (isSupportBusiness) {
            isMembershipCardShow = true;
        } else {
            isMembershipCardShow = false;
        }
        LogC.infoWithFlag(TAG, "showCardView membershipCard can display:" + isMembershipCardShow, false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_main_page_info", TAG + "showCardView supportBusiness # isMembershipCardShow :" + isSupportBusiness + " # " + isMembershipCardShow);
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_membership", isMembershipCardShow ? "1" : "0");
        return isMembershipCardShow;
    }

    /**
     * Returns the stored flag at once, before the query answers. The callback later sets it true
     * only when Huawei Pay is not supported, Offline_Bank_Card is, and the non-pay query says yes.
     * It then caches the new value.
     */
    public static boolean updateNoPayBankCardShow(final Activity activity, final boolean isSupportHuaweiPay, final String curRegion) {
        boolean isSupportBusiness = SupportBusinessManager.getInstance(activity).isSupportBusinessFor("Offline_Bank_Card", curRegion);
        LogC.info(TAG, "showNoPayCardView showNoPayCardView=" + isSupportBusiness);
        final boolean isOfflineBankSupported = isSupportBusiness;
        new QuerySupportNonPayBankCardManager(activity).queryNonPaySupport(new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(final boolean isSupport) {
                LogC.info(GetSupportShow.getTag(), "showNoPayCardView onQueryResult begin");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSupportHuaweiPay || !isOfflineBankSupported || !isSupport) {
                            GetSupportShow.setBankCardNoPayShow(false);
                        } else {
                            GetSupportShow.setBankCardNoPayShow(true);
                        }
                        LogC.info(GetSupportShow.getTag(), "showNoPayCardView onQueryResult isBankCardNoPayShow=" + GetSupportShow.getBankCardNoPayShow());
                        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_nopay_bank", GetSupportShow.getBankCardNoPayShow() ? "1" : "0");
                        LogC.info(GetSupportShow.getTag(), "showNoPayCardView onQueryResult end");
                    }
                });
            }
        });
        return bankCardNoPayShow;
    }

    /**
     * Shown only when both Huawei Pay and Offline_Bank_Card are supported. This is the opposite of
     * the no-pay entry, which requires that Huawei Pay is not supported.
     */
    public static boolean updatePayBankCardShow(Activity activity, boolean isSupportHuaweiPay, String curRegion) {
        LogC.info(TAG, "showPayCardView isSupportHuaweiPay=" + isSupportHuaweiPay);
        boolean isSupportBusinessBankCard = SupportBusinessManager.getInstance(activity).isSupportBusinessFor("Offline_Bank_Card", curRegion);
        boolean isBankCardShow = false;
        if (isSupportHuaweiPay && isSupportBusinessBankCard) {
            isBankCardShow = true;
        }
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_bank", isBankCardShow ? "1" : "0");
        LogC.info(TAG, "showPayCardView supportBusiness=" + isSupportBusinessBankCard + ", isBankCardShow=" + isBankCardShow);
        return isBankCardShow;
    }
}
