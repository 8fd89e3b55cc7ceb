package com.huawei.wallet.usercenter.main.cardpackage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * 卡包相关的SP存储类
 *
 */
public class CardPackageSharedPreferences {

    /**
     * sp的文件名
     */
    public static final String SP_NAME = "wallet_card_package_sp";

    /**
     * 空白布局 type: String
     */
    public static final String KEY_NOT_ADDED_CARD_LAYOUT
            = "notAddedCardLayout";

    /**
     * 空白卡支持的卡片总数量 type:int
     */
    public static final String KEY_NOT_ADDED_CARD_TOTAL_COUNT
            = "notAddedCardTotalCount";

    /**
     * 空白卡列表，type: String
     */
    public static final String KEY_NOT_ADDED_CARD_LIST
            = "notAddedCardList";

    /**
     * 首次处理银行卡和地铁卡的图片本地化处理
     */
    public static final String KEY_HAS_RELOAD_BANK_TRAFFIC_DATA = "hasReloadBankTrafficData";

    /**
     * 保存bankcard tab 上的红点显示与否状态
     */
    public static final String KEY_RED_POINT_HAS_SHOW_BANK_CARD = "redPointHasShowBankCard";

    /**
     * 保存keys tab 上的红点显示与否状态
     */
    public static final String KEY_RED_POINT_HAS_SHOW_KEYS = "redPointHasShowKeys";

    /**
     * 保存traffic tab 上的红点显示与否状态
     */
    public static final String KEY_RED_POINT_HAS_SHOW_TRAFFIC_CARD = "redPointHasShowTrafficCard";

    /**
     * 保存ride tab 上的红点显示与否状态
     */
    public static final String KEY_RED_POINT_HAS_SHOW_RIDE_CODE_CARD = "redPointHasShowRideCodeCard";

    /**
     * 身份证件Eid卡是否支持卡包改造
     */
    public static final String KEY_CARD_PACKAGE_ID_EID_CARDS_SUPPORT_ = "cardPackageIdEidCardsSupport";

    /**
     * Tab position of the card package
     */
    public static final String KEY_TAB_POSITION = "tab_position";

    public static final String TAG = "CARD_PACKAGE_" + CardPackageSharedPreferences.class.getSimpleName();

    /**
     * Zero-length array used only as the monitor in getInstance; it holds no data.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile makes the double-checked locking in getInstance sound. Without it, another thread
     * could see a non-null reference before the constructor's writes are visible.
     */
    public static volatile CardPackageSharedPreferences instance = null;

    public Context context;

    public SharedPreferences sharedPreferences = null;

    /**
     * With a null context, sharedPreferences stays null. The plain get methods then return
     * defaultValue and the plain put methods return false.
     */
    public CardPackageSharedPreferences(Context context) {
        this.context = context;
        if (context != null) {
            this.sharedPreferences = context
                    .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 获取SP实例
     *
     * @param context
     * @return
     */
    public static CardPackageSharedPreferences getInstance(Context context) {
        // The first check runs without the lock, keeping the common path lock-free. The second
        // check inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // context must be non-null here. Only the first caller's context is used, and
                    // it is reduced to the application context so the singleton does not keep an
                    // Activity alive. Once the instance exists, later arguments are ignored.
                    instance = new CardPackageSharedPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取boolean类型值
     *
     * @param key          获取指定key
     * @param defaultValue 获取值异常时返回的默认值
     * @return
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (this.sharedPreferences == null) {
            return defaultValue;
        }
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取int类型值，不走安全SP，不需要AES加解密能力
     *
     * @param key          获取指定key
     * @param defaultValue 获取值异常时返回的默认值
     * @return
     */
    public int getInt(String key, int defaultValue) {
        if (this.sharedPreferences == null) {
            return defaultValue;
        }
        return this.sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 获取string类型值，不走安全SP，不需要AES加解密能力
     *
     * @param key          获取指定key
     * @param defaultValue 获取值异常时返回的默认值
     * @return
     */
    public String getString(String key, String defaultValue) {
        if (this.sharedPreferences == null) {
            return defaultValue;
        }
        return this.sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 获取安全的string类型的值
     *
     * @param key          获取指定key
     * @param defaultValue 获取值异常时返回的默认值
     * @return
     */
    public String getSecureString(String key, String defaultValue) {
        return getDecryptedString(key, defaultValue);
    }

    /**
     * 设置boolean类型的值
     *
     * @param key   对应存储的key
     * @param value 存储的值
     * @return
     */
    public boolean putBoolean(String key, boolean value) {
        if (this.sharedPreferences == null) {
            return false;
        }
        // commit() writes synchronously and returns whether the write succeeded, which is the
        // result this method reports. apply() would return nothing.
        return this.sharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 设置int类型的值,不走安全SP<br/>
     *
     * @param key   对应key的值
     * @param value 需要存入的值
     * @return 执行结果
     */
    public boolean putInt(String key, int value) {
        if (this.sharedPreferences == null) {
            return false;
        }
        return this.sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * 设置string类型的值,不走安全SP<br/>
     *
     * @param key   对应key的值
     * @param value 需要存入的值
     * @return 执行结果
     */
    public boolean putString(String key, String value) {
        if (this.sharedPreferences == null) {
            return false;
        }
        return this.sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * 设置安全的string类型的值<br/>
     *
     * @param key   对应key的值
     * @param value 需要存入的值
     * @return 执行结果
     */
    public boolean putSecureString(String key, String value) {
        return putEncryptedString(key, value);
    }

    /**
     * 设置加密的字符串
     *
     * @param key   需要加密存储的key
     * @param value 需要加密存储的value
     * @return 存储结果 true: 存储成功，false:存储失败
     */
    public final boolean putEncryptedString(String key, String value) {
        // Unlike putString, there is no null check on sharedPreferences here. This needs an
        // instance built with a non-null context.
        String cipherValue = CommonAegisAESManager.getInstance().encryptAegisPersistentString(value);
        return this.sharedPreferences.edit().putString(key, cipherValue).commit();
    }

    /**
     * 获取解密的字符串
     *
     * @param key          需要解密的key
     * @param defaultValue 默认类型
     * @return 解密的字符串，如果解密失败则返回默认值
     */
    public final String getDecryptedString(String key, String defaultValue) {
        final String encryptedString = this.sharedPreferences
                .getString(key, defaultValue);
        // An empty stored value and an empty decryption result both end in defaultValue. Callers
        // cannot tell a missing key from a failed decrypt.
        if (!TextUtils.isEmpty(encryptedString)) {
            final String decryptString = CommonAegisAESManager.getInstance()
                    .decryptAegisPersistentString(encryptedString);
            if (!TextUtils.isEmpty(decryptString)) {
                return decryptString;
            }
        }
        return defaultValue;
    }
}
