/*
 * Supplies the financial card convergence features and caches an animation interval read from a
 * dictionary file. initConvergence schedules cacheAnimInterval on the thread pool, and that task
 * parses the duration and saves it to UserCenterPreferences, where mapCardType reads it back. One
 * preference key links all three, and mapCardType returns its default until a fetch has stored a
 * value. Support checks, fragment creation and title lookups are delegated to
 * FinancialConvergenceUtil and FinancialConvergenceFragment.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialapi.api.IFinancialConvergenceService;
import com.huawei.wallet.business.financialapi.callback.ConvergenceSupportCallback;
import com.huawei.wallet.business.financialapi.callback.ItemOperatorListener;
import com.huawei.wallet.business.financialapi.fragment.FinancialConvergenceFragment;
import com.huawei.wallet.business.financialapi.util.FinancialConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.base.fragment.FinancialConvergenceBaseFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金融卡融合
 *
 */
@Singleton
@ApiDefine(uri = IFinancialConvergenceService.class)
public class FinancialConvergenceServiceImpl implements IFinancialConvergenceService {

    public static final String logTag = FinancialConvergenceServiceImpl.class.getSimpleName();

    /**
     * Preference key written by cacheAnimInterval and read by mapCardType; initConvergence also
     * uses its presence to tell whether a value was cached before.
     */
    public static final String intervalAnimKey = "huaweicard_interval_anim";

    /**
     * Expiry passed to the dictionary fetch: 86400000 ms, which is one day.
     */
    public static final long defaultIntervalMillis = 86400000L;

    public static final String dicFileName = "huaweicard.dic";

    public static final String animIntervalKey = "interval_animation";

    public static final String durationKey = "duration";

    @Override
    public void initConvergence() {
        // When the key is absent there is no delay, so a first run fetches at once; once a value
        // is stored, the task waits for a random delay computed by ThreadPoolFactory.
        long delayMillis = 0;
        UserCenterPreferences preferences = UserCenterPreferences
                .getInstance(BaseCommonContext.getInstance().getContext());
        if (preferences.contains(intervalAnimKey)) {
            delayMillis = ThreadPoolFactory.computeRandomDelay();
        }
        ThreadPoolFactory.executeDelayed(delayMillis, 10020, logTag, "getAnimInterval",
                () -> cacheAnimInterval());
    }

    @Override
    public boolean isSupportConvergence(Activity activity, ConvergenceSupportCallback callback,
            boolean countrySupport, String aid) {
        // A null activity skips the query: the callback, when given, still receives three false
        // flags, and the method returns false.
        if (activity == null) {
            if (callback != null) {
                callback.onSupportResult(new boolean[]{false, false, false});
            }
            return false;
        }
        boolean[] support = FinancialConvergenceUtil.queryConvergenceSupport(activity, callback, countrySupport, aid);
        return FinancialConvergenceUtil.isAnySupported(support);
    }

    @Override
    public FinancialConvergenceBaseFragment createConvergenceFragment(FragmentManager fragmentManager,
            ItemOperatorListener listener, String aid) {
        return new FinancialConvergenceFragment(fragmentManager,listener,aid);
    }

    @Override
    public int getTabTitleResId(int currentResId) {
        return FinancialConvergenceUtil.getCurrentResId(currentResId);
    }

    @Override
    public boolean isConvergenceCard(String cardAid) {
        return FinancialConvergenceUtil.isConvergenceTitle(cardAid);
    }

    public static void cacheAnimInterval() {
        String dicData = GetDicUtil.getDicDataSyncWithExpiry(dicFileName, animIntervalKey, defaultIntervalMillis);
        // A null or empty dictionary result returns early and leaves any cached value unchanged.
        if (TextUtils.isEmpty(dicData)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(dicData);
            // optInt yields 0 when duration is missing or not a number, and that 0 is saved;
            // {"duration":3} saves 3.
            int duration = data.optInt(durationKey);
            UserCenterPreferences preferences = UserCenterPreferences
                    .getInstance(BaseCommonContext.getInstance().getContext());
            preferences.saveInt(intervalAnimKey, duration);
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the preference keeps its previous value.
            LogC.infoWithFlag(logTag, "animInterval JSONException", false);
        }
    }

    @Override
    public int mapCardType(int defaultResType) {
        // Example: before any save, mapCardType(5) returns 5; after cacheAnimInterval saves 3, it
        // returns 3.
        return UserCenterPreferences
                .getInstance(BaseCommonContext.getInstance().getContext())
                .getInt(FinancialConvergenceServiceImpl.intervalAnimKey, defaultResType);
    }
}
