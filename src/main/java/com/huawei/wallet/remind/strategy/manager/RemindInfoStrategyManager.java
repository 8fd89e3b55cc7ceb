/*
 * Chooses a remind-info generator for a pass by its pass type identifier. The constructor maps
 * four identifiers to their strategies. generateRemindInfo looks up the pass's type and delegates;
 * a null pass, an empty type or an unmapped type all give an empty RemindInfo. Reached as a
 * singleton, so normal callers share one map.
 */
package com.huawei.wallet.remind.strategy.manager;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.remind.strategy.method.DriverLiscenseRemindInfoGenerateStrategy;
import com.huawei.wallet.remind.strategy.method.HKMOPassRemindInfoGenerateStrategy;
import com.huawei.wallet.remind.strategy.method.IRemindInfoGenerateStrategy;
import com.huawei.wallet.remind.strategy.method.IdRemindInfoGenerateStrategy;
import com.huawei.wallet.remind.strategy.method.PassportRemindInfoGenerateStrategy;
import com.huawei.wallet.remind.strategy.model.RemindInfo;

import java.util.HashMap;
import java.util.Map;

public class RemindInfoStrategyManager {
    public static final String TAG = "RemindInfoStrategyManager";
    public static final byte[] lock = new byte[0];
    public static volatile RemindInfoStrategyManager instance;
    /**
     * Filled only in the constructor; a key matches only when it equals getPassTypeIdentifier
     * exactly, for example "hwpass.license.idcard" picks IdRemindInfoGenerateStrategy.
     */
    public Map<String, IRemindInfoGenerateStrategy> strategies = new HashMap<>();

    public static RemindInfoStrategyManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RemindInfoStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so code that calls new instead of getInstance gets its own
     * separate map.
     */
    public RemindInfoStrategyManager() {
        this.strategies.put("hwpass.license.idcard", new IdRemindInfoGenerateStrategy());
        this.strategies.put("hwpass.com.huawei.pass.passport", new PassportRemindInfoGenerateStrategy());
        this.strategies.put("hwpass.com.huawei.pass.driver", new DriverLiscenseRemindInfoGenerateStrategy());
        this.strategies.put("hwpass.license.hkandmacao", new HKMOPassRemindInfoGenerateStrategy());
    }

    public RemindInfo generateRemindInfo(OCRPassDataInfo ocrPassDataInfo) {
        if (ocrPassDataInfo == null) {
            LogC.e(TAG, "generate, ocrPassDataInfo is null");
            return new RemindInfo();
        }

        String passType = ocrPassDataInfo.getPassTypeIdentifier();
        LogC.info(TAG, "generate, passType is: " + passType);
        // The containsKey test runs before get, so get always finds a strategy and never returns
        // null here.
        return TextUtils.isEmpty(passType) || !this.strategies.containsKey(passType) ? new RemindInfo()
                : this.strategies.get(passType).generateRemindInfo(ocrPassDataInfo);
    }
}
