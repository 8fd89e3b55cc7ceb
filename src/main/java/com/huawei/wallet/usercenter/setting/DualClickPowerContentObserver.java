/*
 * Abstract content observer that watches the secure setting "double_tap_enable_pay_ui"; subclasses
 * supply onChange. Callers pair registerObserver with unregisterObserver on the same
 * ContentResolver, and change callbacks are posted through the Handler given to the constructor.
 */
package com.huawei.wallet.usercenter.setting;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * 双击电源观察者
 */
public abstract class DualClickPowerContentObserver extends ContentObserver {
    /**
     * 双击电源标签
     */
    public static final String TAG = DualClickPowerContentObserver.class.getSimpleName();

    /**
     * 双击电源设置key
     */
    public static final String doubleTapSettingKey = "double_tap_enable_pay_ui";

    /**
     * 构造器
     *
     * @param handler handler
     */
    public DualClickPowerContentObserver(Handler handler) {
        super(handler);
    }

    /**
     * Not final, so a subclass can log under its own tag; both register and unregister log through
     * it.
     */
    public String getTag() {
        return TAG;
    }

    /**
     * 注册观察者
     *
     * @param contentResolver 调用者应用上下文的contentResolver
     */
    public void registerObserver(ContentResolver contentResolver) {
        LogC.info(getTag(), "register", false);
        // notifyForDescendants is false, so only changes to this exact setting URI reach onChange.
        contentResolver.registerContentObserver(Settings.Secure.getUriFor(doubleTapSettingKey),
                false, this);
    }

    /**
     * 注销观察者
     *
     * @param contentResolver 调用者应用上下文的contentResolver
     */
    public void unregisterObserver(ContentResolver contentResolver) {
        LogC.info(getTag(), "unregister", false);
        // Pass the same resolver used for registration.
        contentResolver.unregisterContentObserver(this);
    }

    /**
     * onChange回调
     *
     * @param selfChange 自身是否改变
     * @param uri        uri
     */
    @Override
    abstract public void onChange(boolean selfChange, Uri uri);
}
