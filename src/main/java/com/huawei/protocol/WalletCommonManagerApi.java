package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.server.uniwallet.base.CommThreeCallback;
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
     * The default isWalletLocked does not track this call.
     */
    void releaseWalletResources();

    default void showWalletGuide(Activity activity) {}

    default void showWalletDialog(Activity activity, String url) {}

    default void openWalletPage(Activity activity, String url) {}

    default void showAddCardPage(Activity activity) {}

    void handleScanResult(ScanResultEvent event);

    void recordWalletEvent(String cardId, String sourcePage);

    void updateWalletInfo(Context context, String cityId, String cardAid);

    /**
     * 查询当前卡是否可添加.
     *
     * @param context  Context
     * @param cardItem cardItem
     * @return boolean
     */
    boolean isCardAddable(Context context, @NonNull CardListItem cardItem);

    void invokeWalletAction(Context context, int requestCode, Object[] obejcts);

    /**
     * 添加公交二维码 等其他卡片
     *
     * @return List<CardListItem>
     */
    default List<CardListItem> getDefaultCardList() {
        // Each call returns a new, mutable, empty list. getCardListByType does the same and
        // ignores both of its arguments.
        return new ArrayList<>();
    }

    void openWalletPage(Context context);

    /**
     * get qrcode card list by app
     *
     * @param isNeedUpdate boolean
     * @param businessType String
     * @return List<CardListItem>
     */
    default List<CardListItem> getCardListByType(boolean isNeedUpdate, String businessType) {
        return new ArrayList<>();
    }

    void fetchCommonData(Activity activity, CommonCallBack<String, String> callback);

    /**
     * Always false unless overridden.
     */
    default boolean isWalletLocked() {
        return false;
    }

    /**
     * Defaults that take a callback, such as this one and queryCupCardStatus, never invoke it.
     */
    default void queryCommonConfig(Activity activity, CommonCallBack callback) {}
 
    // 门禁额外的刷卡
    default void refreshWallet(Context activity) {}
 
    void initWalletSdk(Context context);
 
    void handleWalletIntent(Context context, Intent intent);

    /**
     * 支持服务卡进行挂失
     *
     * @param callback CommTwoCallback
     */
    default void queryCupCardStatus(CommTwoCallback<Integer, String> callback) {}

    /**
     * 卡状态操作和业务结果提示
     *
     * @param activity activity
     * @param statusCode statusCode
     */
    default void openHealthCode(Activity activity, String statusCode) {}

    void openWalletLink(Activity activity, String param);

    /**
     * 获取jsapi集合
     *
     * @return 以call命名的jsapi方法集合
     */
    default Map<String, BaseJs> getJsInterfaces() {
        // Collections.emptyMap is immutable, so putting into the returned map throws
        // UnsupportedOperationException, unlike the lists returned above.
        return Collections.emptyMap();
    }

    default void openEpidemicPage(Activity activity, String link) {}

    /**
     * 判断是否钱包链接
     *
     * @param certificateType String
     * @return boolean
     */
    boolean isWalletUrl(String certificateType);

    default void saveWalletPreference(String cityId, String cardAid) {}

    default void addEpidemicCard(Activity activity, EpidemicPreventionCardAddedCallBack back) {}

    default void addEpidemicCard(Activity activity, String url, EpidemicPreventionCardAddedCallBack back) {}

    default boolean isWalletInstalled(Context context) {
        // Wallet is reported as not installed unless this method is overridden.
        return false;
    }

    default void setWalletMode(Context context, int state) {}

    default void registerApproachCallback(ApproachSubCallback callback) {}

    default void preloadData(Context activity) {}

    List<IWalletCardBaseInfo> getWalletCards(String cityId);

    default void openHelpActivity(Activity activity) {}

    default void openWalletWebPage(Activity activity, String cardId, String source) {}

    default void openCardDetailPage(Activity activity, String cardId) {}

    void startWalletService(Activity activity, String cardId);

    default void openAddCardPage(Activity activity) {}

    GiftCardScanResultManagerApi getGiftCardScanManager(Activity activity);

    String getWalletToken(String cardAid);

    default void openMessagePage(Activity activity) {}

    void stopWalletService();

    /**
     * Whether the wallet feature that cross-device passes rely on is on; off unless overridden.
     */
    default boolean isFeatureEnabled() {
        return false;
    }

    default void jumpToHelp(Activity activity) {}

    /**
     * Closes the wallet page the caller is attached to.
     */
    default void closeWalletPage(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The gift card scan handler for the activity; none (null) unless overridden.
     */
    default GiftCardScanResultManagerApi getGiftCardScanResultManagerApi(Activity activity) {
        return null;
    }

    /**
     * Starts a payment for the order through the wallet's pay service.
     */
    void startHwPay(Activity activity, String orderInfo);

    /**
     * Pay entries named by callers: the petal-pay and plain-order forms go through startHwPay,
     * the Harmony form through openHealthCode (which runs the aggregated pay with the order).
     */
    default void startPetalPayOnly(Activity activity, String orderInfo) {
        startHwPay(activity, orderInfo);
    }

    default void startHuaweiPay(Activity activity, String orderInfo) {
        startHwPay(activity, orderInfo);
    }

    default void startPay(Activity activity, String orderInfo) {
        startHwPay(activity, orderInfo);
    }

    default void startHarmonyPay(Activity activity, String orderInfo) {
        openHealthCode(activity, orderInfo);
    }

    default void startHarmonyPayH5(Activity activity, String orderInfo, String returnUrl) {}

    /**
     * The epidemic-card entries add the card through addEpidemicCard, with the caller's source.
     */
    default void startEpidemicCardPage(Activity activity, String source, EpidemicPreventionCardAddedCallBack callBack) {
        addEpidemicCard(activity, source, callBack);
    }

    default void openEpidemicCard(Activity activity, String source, EpidemicPreventionCardAddedCallBack callBack) {
        addEpidemicCard(activity, source, callBack);
    }

    default void addEpidemicPreventionCard(Activity activity, String source, EpidemicPreventionCardAddedCallBack callBack) {
        addEpidemicCard(activity, source, callBack);
    }

    default void startAddTransportationCard(Activity activity) {
        showAddCardPage(activity);
    }

    default void startAddBankCard(Activity activity) {
        showAddCardPage(activity);
    }

    /**
     * openEpidemicPage is the entry that opens the card wallet with an enter type.
     */
    default void startAddHuaweiCard(Activity activity, String source) {
        openEpidemicPage(activity, source);
    }

    /**
     * refreshWallet is the entry that opens the pay-code list.
     */
    default void openPayCode(Context context) {
        refreshWallet(context);
    }

    default void goToPayCodeListActivity(Context context) {
        refreshWallet(context);
    }

    default void goToOverseaPayCodeActivity(Context context) {}

    default void startPayCodeActivity(Context context, int type, boolean isFromSwipe, boolean isOversea,
        boolean isNewTask) {}

    default void openUrl(Activity activity, String url) {}

    default void activatePromoCard(Activity activity, String source) {}

    default void showRechargeAuthorisationDialog(Activity activity) {}

    default void showRechargeAuthorisationDialogWithRequest(Activity activity, String reqInfo, String jsExecMethod) {}

    default void startPrivaTra(Context context) {}

    /**
     * Like the other defaults that take a callback, this one never calls back.
     */
    default void openHmsSms(Activity activity, CommThreeCallback<Integer, String, String> callback) {}
}
