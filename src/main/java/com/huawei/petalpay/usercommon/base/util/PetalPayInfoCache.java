/*
 * Clears locally cached account, balance and agreement data from shared preferences and related
 * managers. deleteAllCacheInfo starts with deleteAccountCacheInfo, which itself calls
 * deleteBalanceInfoCacheInfo, and then removes further keys and the agreement entries. The
 * instance is a lazily created singleton that keeps only the application context, and every method
 * acts through it.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.timekeeper.TimeKeeper;

/**
 * 缓存类
 *
 * @describe PetalPayInfoCache
 */
public final class PetalPayInfoCache {
    /**
     * Monitor for the double-checked creation in getInstance; a zero-length array is enough to
     * lock on.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    private static final String TAG = "PetalPayInfoCache";

    /**
     * volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance.
     */
    private static volatile PetalPayInfoCache instance;

    private Context mContext;

    private PetalPayInfoCache(Context context) {
        // Keeping the application context avoids holding whichever Activity first called
        // getInstance. Context arguments from later calls are ignored.
        mContext = context.getApplicationContext();
    }

    public static PetalPayInfoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PetalPayInfoCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 删除账户信息缓存
     */
    public void deleteAccountCacheInfo() {
        LogPetalPay.info(TAG, "deleteAccountCacheInfo", false);
        // Only the password lock reset goes through UIUtil.runOnUIThread. The removals below run
        // directly on the calling thread and do not wait for it.
        UIUtil.runOnUIThread(() -> {
            // 清除账号密码锁定信息
            TimeKeeper timeKeeper = TimeKeeper.getTimeKeeperByKey("passWordKeeper");
            // No keeper registered under passWordKeeper means there is no lock to clear.
            if (timeKeeper != null) {
                timeKeeper.clearLockingTime();
            }
        });

        // Clears the manager's account info, the three hash keys and sp_trans_public_key, the
        // wrapper's AT info cache, the balance data and the PublicKeyManager certificate info.
        PetalPayAccountManager.getInstance(mContext).clearAccountInfo();
        PetalPaySharePreference.getInstance(mContext).remove("r_hash_key");
        PetalPaySharePreference.getInstance(mContext).remove("a_hash_key");
        PetalPaySharePreference.getInstance(mContext).remove("a_hash_refresh_key");
        PetalPaySharePreference.getInstance(mContext).remove("sp_trans_public_key");
        HwAccountManagerWrapper.deleteHwATInfoCache();
        deleteBalanceInfoCacheInfo();
        PublicKeyManager.getInstance(mContext).clearCertInfo();
    }

    /**
     * 删除全部缓存信息
     */
    public void deleteAllCacheInfo() {
        LogPetalPay.info(TAG, "deleteAllCacheInfo", false);
        // The account wipe runs first. The keys after it cover payment-word, device key, masked
        // number, open id, card, search history and agreement data.
        deleteAccountCacheInfo();
        PetalPaySharePreference.getInstance(mContext).remove("is_has_pay_words");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_fund_balance_sp");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_balance_sp");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_whether_hide_balance");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_fund_is_subscribe");
        PetalPaySharePreference.getInstance(mContext).remove("deviceprivkey");
        PetalPaySharePreference.getInstance(mContext).remove("devicepubkey");
        PetalPaySharePreference.getInstance(mContext).remove("sp_mask_num");
        PetalPaySharePreference.getInstance(mContext).remove("open_id_key");
        PetalPaySharePreference.getInstance(mContext).remove("union_pay_flag");
        PetalPaySharePreference.getInstance(mContext).remove("last_trade_card");
        PetalPaySharePreference.getInstance(mContext).remove("sp_search_history_record");
        deleteBalanceInfoCacheInfo();
        deleteAgreementInfoCacheInfo();
    }

    /**
     * 清除余额信息缓存
     */
    public void deleteBalanceInfoCacheInfo() {
        // The manager's in-memory balance is reset to null along with the persisted balance,
        // open-status, home-page and promotion keys, so neither copy survives.
        PetalPayAccountManager.getInstance(mContext).setAccountBalanceInfo(null);
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_fund_balance_sp");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_fund_is_subscribe");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_balance_sp");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_whether_hide_balance");
        PetalPaySharePreference.getInstance(mContext).remove("sp_is_open_petal_pay");
        PetalPaySharePreference.getInstance(mContext).remove("sp_is_special_cert_petal_account");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_home_page_banner");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_home_page_company");
        PetalPaySharePreference.getInstance(mContext).remove("petalpay_home_page_company_timestamp");
        PetalPaySharePreference.getInstance(mContext).remove("sp_promotion_bind_card_activity");
        PetalPaySharePreference.getInstance(mContext).remove("spHwPub");
    }

    /**
     * 清除协议缓存相关信息
     */
    private void deleteAgreementInfoCacheInfo() {
        // Private and reached only from deleteAllCacheInfo, so an account-only wipe keeps the
        // agreement state.
        PetalPaySharePreference.getInstance(mContext).remove("last_agreement_cache_time");
        PetalPaySharePreference.getInstance(mContext).remove("need_show_agreement");
        PetalPaySharePreference.getInstance(mContext).remove("sp_agreement_sign_status_map");
    }
}
