/*
 * Enables personalized recommendation for eligible users on a delay. initPersonalizedSetting runs
 * four checks in order: country, third-party phone, child mode and elder mode. If any check rules
 * the user out, it logs and returns. Otherwise it schedules enablePersonalizedRecommendation on
 * the UI thread after INIT_DELAY_MILLIS. That method posts a traffic diversion event, migrates the
 * old dialog preferences, and then writes the switch values.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;

import androidx.annotation.MainThread;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.PersonalDialogUtil;
import com.huawei.wallet.diversion.utils.TrafficDiversionEvent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.setting.about.LicenseUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * PersonalizedInitializer
 *
 */
public class PersonalizedInitializer {

    public static final String TAG = PersonalizedInitializer.class.getSimpleName();

    /**
     * Delay of 10000 ms (10 s) before enablePersonalizedRecommendation runs.
     */
    public static final long INIT_DELAY_MILLIS = 10000L;

    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees a fully built
     * object.
     */
    public static volatile PersonalizedInitializer instance;

    public static final Object LOCK = new Object();

    /**
     * getInstance
     *
     * @return PersonalizedInitializer
     */
    public static PersonalizedInitializer getInstance() {
        // Double-checked locking: only the first caller takes LOCK, and the second null check
        // stops two racing callers from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PersonalizedInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * initPersonalizedSetting
     */
    public void initPersonalizedSetting() {
        Context context = BaseCommonContext.getContext();
        // Each guard returns before anything is scheduled, so ineligible users never get the
        // delayed call.
        if (!LicenseCommonUtil.isChinaCountry(context)) {
            LogC.info(TAG, "initPersonalizedSetting not china.");
            return;
        }
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(TAG, "initPersonalizedSetting thirdParty phone.");
            return;
        }
        if (LicenseUtil.isChildMode(context)) {
            LogC.info(TAG, "initPersonalizedSetting child mode.");
            return;
        }
        if (ElderModeUtil.isElderModeActive()) {
            LogC.info(TAG, "initPersonalizedSetting elder mode.");
            return;
        }
        // Runs on the UI thread to satisfy the @MainThread contract of the target method.
        UIUtil.runOnUiThreadDelayed(this::enablePersonalizedRecommendation, INIT_DELAY_MILLIS);
    }

    @MainThread
    public final void enablePersonalizedRecommendation() {
        Context context = BaseCommonContext.getContext();
        EventBus.getDefault().post(new TrafficDiversionEvent(true));
        // Migration runs before saveAdSwitch so that migrated values do not overwrite the
        // first-enter flag written next.
        PersonalDialogUtil.migrateLegacyPreferences(context);
        PersonalDialogUtil.saveAdSwitch("is_first_enter_wallet", false);
        UserCenterPreferences.getInstance(context).putBoolean("personalRecommendationSwitch", true);
    }
}
