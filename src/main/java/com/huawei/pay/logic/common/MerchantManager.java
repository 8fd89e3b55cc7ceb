package com.huawei.pay.logic.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * manager class for merchant,offering method to manipulate sig str from
 * merchant
 */
public class MerchantManager {

    public static final String TAG = "MerchantManager";

    /**
     * Concurrent map, so callers on different threads can add channel lists without locking.
     */
    public final Map<String, List<Integer>> channelMap = new ConcurrentHashMap<String, List<Integer>>();

    private MerchantManager() {
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static MerchantManager getInstance() {
        // The holder class creates the instance when it is first loaded.
        return Singletone.INSTANCE;
    }

    /**
     * if sign str has not been putKey,return true
     *
     * @param sign sign
     * @return isNotRegistered
     */
    public boolean isNotRegistered(String sign) {
        // True when no key has been put for this sign through putSignKey.
        return !SignUtil.isExistIsMap(sign);
    }

    /**
     * 保存最后一种支付渠道
     *
     * @param context    上下文
     * @param paytype    支付方式
     * @param selCardNum 绑定卡标识
     */
    public void saveLastPayChannel(Context context, int paytype, String selCardNum) {
        // The pay type is saved every time. The bind id is always overwritten too, so it is
        // cleared whenever no card number is stored.
        UserCenterPreferences.getInstance(context).saveInt("last_pay_channel",
                paytype);
        String encryAesData = "";
        // Only pay types 4 and 16 with a non-empty card number store an encrypted card number.
        // Every other case saves an empty string.
        if ((4 == paytype
                || 16 == paytype)
                && !TextUtils.isEmpty(selCardNum)) {
            encryAesData = PayAesManager.getInstance().encrypt(selCardNum);
        }
        UserCenterPreferences.getInstance(context).saveString("last_pay_bindid",
                encryAesData);

    }

    /**
     * map to save key
     *
     * @param sign sign
     * @param key  key
     */
    public void putSignKey(String sign, String key) {
        SignUtil.putKey(sign, key);
    }

    /*
     * map to save channels of a sign
     */
    public void putChannels(String sign, List<Integer> channels) {

        // A null or empty sign, or a null or empty list, is ignored, so an existing entry is never
        // removed here.
        if (!TextUtils.isEmpty(sign) && channels != null && channels.size() > 0) {
            channelMap.put(sign, channels);
        }
    }

    /**
     * Holder class for the eagerly built singleton.
     */
    public static class Singletone {
        /**
         * 饿汉式单例
         */
        public static final MerchantManager INSTANCE = new MerchantManager();
    }

    /** True when no SDK key was put for the package (its sign). */
    public boolean isHwSdkKeyEmpty(String packageName) {
        return isNotRegistered(packageName);
    }
}
