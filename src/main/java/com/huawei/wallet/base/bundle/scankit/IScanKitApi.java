package com.huawei.wallet.base.bundle.scankit;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.List;

/**
 * 调用以下 方法可以使用
 * Scan功能。
 */
public interface IScanKitApi extends WalletProcessTraceBase {
    /**
     * Only the deprecated methods below are abstract, so every implementation must supply them.
     * All others default to doing nothing, returning 0 or returning null.
     */
    public static final int RESULT_CODE_0 = 0;
    public static final int RESULT_CODE_1 = 1;

    public static final int RESULT_CODE_2 = 2;

    public static final int RESULT_CODE_3 = 3;

    public static final int RESULT_CODE_11 = 11;
    public static final int RESULT_CODE_12 = 12;
    public static final String EXIT_MESSAGE = "Scanall exit";
    public static final String SLOT_CARD_MESSAGE = "Scanall slot-card";

    /**
     * 初始化ScanKit的Application。
     *
     * @param application Application
     */
    @Deprecated
    void init(Application application);

    /**
     * Set the ScanKit currentHostAppId.
     *
     * @param appid String
     */
    @Deprecated
    void setHostAppId(String appid);

    /**
     * 设置回调，当前接口已废弃，由 setCallbacks(IScanResultCallback scanResultCallback) 替代。
     * 
     * <p>通过IEventNotifyCallback
     * 获取退出扫码的状态，和退出扫码的原因。通过IHmsScanCallback
     * 获取扫码和识码的数据。</p>
     *
     * @param eventCallback   {@link com.huawei.wallet.base.bundle.scankit.IScanInterface.IEventNotifyCallback}
     * @param hmsScanCallback {@link com.huawei.wallet.base.bundle.scankit.IScanInterface.IHmsScanCallback}
     */
    @Deprecated
    void setCallbacks(IScanInterface.IEventNotifyCallback eventCallback, IScanInterface.IHmsScanCallback hmsScanCallback);

    /**
     * 设置回调
     * 
     * <p>通过IScanResultCallback
     * 获取扫码result结果的回调。</p>
     *
     * @param scanResultCallback {@link com.huawei.wallet.base.bundle.scankit.IScanInterface.IScanResultCallback}
     * 设置扫码result结果的回调
     */
    default void setCallbacks(IScanInterface.IScanResultCallback scanResultCallback) {
    }

    /**
     * 设置位图数据。
     *
     * @param bitmap 位图数据
     */
    default void setBitmapData(Bitmap bitmap) {
    }

    /**
     * 设置白名单。
     *
     * @param whitelist 白名单列表
     * @param whiteType 白名单类型
     */
    @Deprecated
    void setWhitelists(List<String> whitelist, int whiteType);

    /**
     * 开始扫码
     *
     * @param activity    {@link Activity}
     * @param isJumpKit   {@link boolean}
     * @param isScanAll   {@link boolean}
     * @param imageSource {@link int}
     * @param imageFd     {@link int}
     */
    @Deprecated
    void startScan(Activity activity, boolean isJumpKit, boolean isScanAll, int imageSource, int imageFd);

    /**
     * Start scan.
     *
     * @param activity    {@link Activity}
     * @param frameLayout {@link FrameLayout}
     * @param bundle      {@link Bundle}
     * @param rect        {@link Rect}
     * @param resultCallback 设置扫码result结果的回调
     */
    default void startScan(Activity activity, FrameLayout frameLayout, Bundle bundle, Rect rect,
            IScanInterface.IScanResultCallback resultCallback) {
    }

    /**
     * 停止扫码。
     */
    @Deprecated
    void stopScan();

    /**
     * 准备规则列表。
     */
    default void prepareRuleList() {
    }

    /**
     * 清理规则列表。
     */
    default void clearRuleList() {
    }

    /**
     * Get rule list count.
     *
     * @return int
     */
    default int getCodeValueRuleCount() {
        // With this default, an implementation without rules reports an empty list without
        // overriding.
        return 0;
    }

    /**
     * 通过解析结果，获取到相应结果对应的intent，用于跳转。
     *
     * @param content 解析结果
     * @return SafeIntent
     */
    default SafeIntent getJumpIntent(String content) {
        // Default has no jump target; callers must handle a null intent.
        return null;
    }

    /**
     * 更新码值规则。
     */
    default void updateCodeValueRules() {
    }

    /**
     * Update code value rule list immediately.
     */
    default void updateCodeValueRulesImmediately() {
    }

    /**
     * Lock the scan screen to portrait screen.
     *
     * @param islock {@link boolean}
     */
    @Deprecated
    void lockScreenPortrait(boolean islock);

    /**
     * 操作闪光灯。
     */
    default void operateLight() {
    }

    /**
     * 获取进入主界面时对应的接口。
     */
    default void onStart() {
    }

    /**
     * 获取退出主界面时对应的接口。
     */
    default void onStop() {
    }

    /**
     * 获取进入后台的接口。
     */
    default void onPause() {
    }

    /**
     * 获取退后台时重新获取焦点的接口。
     */
    default void onResume() {
    }

    /**
     * 获取销毁时的接口。
     */
    default void onDestroy() {
    }
}
