package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.base.bundle.scankit.ScanResultEvent;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionCardAddedCallBack;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Fields here are implicitly public static final and methods public. Implementers only have to
 * provide the methods that have no default.
 */
public interface WalletCommonManagerApi {

    int DEFAULT_VALUE = 0;

    /**
     * A compile-time String constant is inlined into calling classes, so changing its value
     * requires those classes to be recompiled.
     */
    String HUAWEI_PAY = "HuaweiPay";

    /**
     * The default isInitialized does not track this call.
     */
    void init();

    default void openHomePage(Activity activity) {}

    default void openWebPage(Activity activity, String url) {}

    default void openUrl(Activity activity, String url) {}

    default void openSettingsPage(Activity activity) {}

    void onScanResult(ScanResultEvent event);

    void jumpToCard(String cardId, String sourcePage);

    void updateCardInfo(Context context, String cityId, String cardAid);

    /**
     * 查询当前卡是否激活.
     *
     * @param context  Context
     * @param cardItem cardItem
     * @return boolean
     */
    boolean isCardActivated(Context context, @NonNull CardListItem cardItem);

    void dispatchRequest(Context context, int requestCode, Object[] obejcts);

    /**
     * 添加公交二维码 等其他卡片
     *
     * @return List<CardListItem>
     */
    default List<CardListItem> getRideCodeCardList() {
        // Each call returns a new, mutable, empty list. getQrCodeCardList does the same and
        // ignores both of its arguments.
        return new ArrayList<>();
    }

    void refreshCards(Context context);

    /**
     * get qrcode card list by app
     *
     * @param isNeedUpdate boolean
     * @param businessType String
     * @return List<CardListItem>
     */
    default List<CardListItem> getQrCodeCardList(boolean isNeedUpdate, String businessType) {
        return new ArrayList<>();
    }

    void queryCommonInfo(Activity activity, CommonCallBack<String, String> callback);

    /**
     * Always false unless overridden, even after init() has run.
     */
    default boolean isInitialized() {
        return false;
    }

    /**
     * Defaults that take a callback, such as this one and reportCardLoss, never invoke it.
     */
    default void queryCardInfo(Activity activity, CommonCallBack callback) {}
 
    // 门禁额外的刷卡
    default void handleAccessCardSwipe(Context activity) {}
 
    void syncData(Context context);
 
    void handleIntent(Context context, Intent intent);

    /**
     * 支持服务卡进行挂失
     *
     * @param callback CommTwoCallback
     */
    default void reportCardLoss(CommTwoCallback<Integer, String> callback) {}

    /**
     * 卡状态操作和业务结果提示
     *
     * @param activity activity
     * @param statusCode statusCode
     */
    default void showStatusTip(Activity activity, String statusCode) {}

    void jumpToPage(Activity activity, String param);

    /**
     * 获取jsapi集合
     *
     * @return 以call命名的jsapi方法集合
     */
    default Map<String, BaseJs> getJsApiMap() {
        // Collections.emptyMap is immutable, so putting into the returned map throws
        // UnsupportedOperationException, unlike the lists returned above.
        return Collections.emptyMap();
    }

    default void openDeepLink(Activity activity, String link) {}

    /**
     * 判断是否可以识别海外地区的证件
     *
     * @param certificateType String
     * @return boolean
     */
    boolean canRecognizeOverseasCertificate(String certificateType);

    default void notifyCardResult(String cityId, String cardAid) {}

    default void queryEpidemicPreventionCard(Activity activity, EpidemicPreventionCardAddedCallBack back) {}

    default void addEpidemicPreventionCard(Activity activity, String url, EpidemicPreventionCardAddedCallBack back) {}

    default boolean isDeviceSupported(Context context) {
        // Every device is reported as unsupported unless this method is overridden.
        return false;
    }

    default void updateState(Context context, int state) {}

    default void queryApproachSub(ApproachSubCallback callback) {}

    default void preloadData(Context activity) {}

    List<IWalletCardBaseInfo> getCardBaseInfoList(String cityId);

    default void openCardListPage(Activity activity) {}

    default void openCardDetail(Activity activity, String cardId, String source) {}

    default void openCardDetailPage(Activity activity, String cardId) {}

    void openServiceCard(Activity activity, String cardId);

    default void openAddCardPage(Activity activity) {}

    GiftCardScanResultManagerApi createGiftCardScanResultManager(Activity activity);

    String getCardName(String cardAid);

    default void openMessagePage(Activity activity) {}

    void destroy();
}
