package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.appletcardinfo.hci.HciResultWidgetBean;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandList;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardinfo.callback.AddSwipeGiftCardListener;
import com.huawei.nfc.carrera.logic.cardinfo.callback.PromoCardDeleteListener;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.agreement.QueryLicenseCallback;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.opencard.guide.QueryServiceCardCallback;
import com.huawei.wallet.util.CallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 交通卡片的集中处理
 */
public interface TransportationCardManagerApi {
    /**
     * 上海交通卡换汽车票的开关
     * 关闭
     */
    int BUS_TICKET_SWITCH_OFF = 0;

    /**
     * 上海交通卡换汽车票的开关
     * 开启
     */
    int BUS_TICKET_SWITCH_ON = 1;

    /**
     * Success code paired with RESULT_ERROR (2). Neither value is 0, so an int field left at its
     * default matches neither constant.
     */
    int RESULT_NORMAL = 1;

    /**
     * 报错
     */
    int RESULT_ERROR = 2;

    /**
     * 删除nfc卡片时查下是否需清除二维码
     *
     * @param context context
     */
    void clearRideCode(Context context);

    /**
     * 获取公交卡标识
     *
     * @param context context
     * @param cardId 卡id
     * @return 返回公交卡标识
     */
    Optional<ConsumeHciInfo> getNolConsumeHciInfo(Context context, String cardId);

    /**
     * 轻快换乘广播状态更新
     *
     * @param amount      amount
     * @param entranceNfcStatus  entranceNfcStatus
     */
    void setSwipeCardTime(int amount, long entranceNfcStatus);

    /**
     * 刷新交通卡
     *
     * @param context             context
     * @param enterStationInfo    enterStationInfo
     * @param handler             handler
     * @param entranceNfcStatus   entranceNfcStatus
     */
    void recharge(Context context, CardListItem enterStationInfo, Handler handler, int entranceNfcStatus);


    /**
     * @param context   context
     * @param cardId    cardId
     * @param rebate    rebate
     * @param handler   handler
     * @param errorList errorList
     * @param eventCode eventCode
     */
    void reportSwipeRecharge(Context context, String cardId, String rebate, String handler,
        String errorList, int eventCode);

    /**
     * 通知保持轻快换乘
     *
     * @param context      context
     * @param cardId       cardId
     * @param code         code
     * @param rebate       rebate
     * @param businessName businessName
     */
    void jumpToTransportationCardRechargeActivity(Context context, String cardId, boolean code, String rebate, int businessName);

    /**
     * 判断卡片创建类型
     *
     * @param context context
     * @param cardId  cardId
     * @return 返回对应版本信息
     */
    String getIssuerName(Context context, String cardId);

    /**
     * 交通卡换乘
     *
     * @param context    context
     * @param repayType  repayType
     * @param detectType detectType
     * @param cardId     cardId
     * @param creditCard creditCard
     * @param oldCardId  oldCardId
     */
    void reportCardOperation(Context context, int repayType, int detectType, String cardId,
        String creditCard, String oldCardId);

    /**
     * 保持轻快换乘数据
     *
     * @param context  context
     * @param cityId   cityId
     * @param cardName cardName
     */
    void saveAutoRecharge(Context context, String cityId, String cardName);


    /**
     * 检查城市
     *
     * @param context context
     * @return boolean
     */
    boolean isSyncAllIssuerExtraDelay(Context context);

    /**
     * 根据卡id查询信息
     *
     * @param context context
     * @param cardId  cardId
     * @return cardExt
     */
    String getMultiLangText(Context context, String cardId);

    /**
     * 获取轻快换乘信息
     *
     * @param context context
     */
    boolean hasRideCodeSupportCache(Context context);

    /**
     * 是否能开启百次换乘
     *
     * @param context context
     */
    boolean queryRideCodeSupport(Context context);

    /**
     * 轻快换乘 在仅有杭州通卡的情况下 需要插入hce卡
     *
     * @param context context
     * @param repayType repayType
     */
    boolean isSmartAssistantEnabled(Context context, int repayType);

    /**
     * 刷新当前换乘进度
     *
     * @param context   context
     * @param cardId    cardId
     */
    void jumpToTrafficCardMain(Context context, String cardId);

    /**
     * 检查换乘状态
     *
     * @param context context
     * @param cardId   cardId
     */
    boolean isIssuerSupported(Context context, String cardId);

    /**
     * 进行TA应用分类查询
     *
     * @param context      context
     * @param creditCardId creditCardId
     * @param interAid     interAid
     * @return AppletCardResult AppletCardResult
     */
    AppletCardResult<ApduCommandList> queryApduCommandList(Context context, String creditCardId, String interAid);

    /**
     * 处理交通广播
     *
     * @param context      context
     * @param consumeHciInfo consumeHciInfo
     * @param cardArea       cardArea
     * @param cardListItem   cardListItem
     * @return boolean boolean
     */
    boolean handleSmartAssistant(Context context, ConsumeHciInfo consumeHciInfo, String cardArea, CardListItem cardListItem);

    /**
     * 获取交通卡hci信息
     *
     * @param context      context
     * @param consumeHciInfo consumeHciInfo
     * @param cardArea       cardArea
     * @return boolean boolean.
     */
    boolean showSwipeNotification(Context context, ConsumeHciInfo consumeHciInfo, String cardArea);

    /**
     * 获取公交卡标识
     *
     * @param context context
     * @param cardId  cardId
     * @return TACardInfo
     */
    TACardInfo getTACardInfo(Context context, String cardId);

    /**
     * 根据公交卡主信息查询hci信息
     *
     * @param context      context
     * @param cardInfoData cardInfoData
     * @param cardId       cardId
     * @param cardAid      cardAid
     */
    void handleSwipeDone(Context context, String cardInfoData, ConsumeHciInfo cardId,
        HciResultWidgetBean cardAid);

    /**
     * 获取上海交通卡是否可以换汽车票开关的值
     *
     * @return 开启or关闭
     */
    default boolean isAutoRechargeOpened(Context context, String cardId) {
        // The default ignores both arguments and always reports the switch as off.
        // BUS_TICKET_SWITCH_ON and BUS_TICKET_SWITCH_OFF are not read here.
        return false;
    }

    /**
     * 查询运营侧配置的交通卡的功能项
     *
     * @param request request
     * @param context context
     * @return QueryTransFuncConfigResponse
     */
    QueryTransFuncConfigResponse queryTransFuncConfig(QueryTransFuncConfigRequest request, Context context);

    /**
     * 跳转到二维码界面
     */
    void handleServiceCardParams(Context context, HashMap<String, String> hashMap);



    /**
     * 清除标志位
     */
    void reportServiceCardAnalysis(Context context, String cardId);
    
    /**
     * 轻快换乘后去清除轻快换乘二维码
     */
    void queryServiceCardList(Context context, QueryServiceCardCallback queryServiceCardCallback);

    /**
     * 更新是否开始轻快换乘，数据缓存到本地
     */
    void jumpToServiceFragment(Context context);
 
    /**
     * get nol trip card info
     *
     * @param context context
     * @param cardAid cardAid
     * @return nol trip card info
     */
    Optional<NolTrafficTicketInfo> getNolTrafficTicketInfo(Context context, String cardAid);

    /**
     * 判断手表的type，true为交通，false为二维码
     * @param context context
     * @param type type
     * @return boolean
     */
    boolean isFunctionSupported(Context context, String type);

    /**
     * query kepler card from cloud
     *
     * @param context Context context
     * @param callback QueryServiceCardCallback
     */
    void queryServiceCardInfo(Context context, QueryServiceCardCallback callback);

    /**
     *  query 快通卡 自动充值的查询接口。
     */
    default String getSwipeRechargeConfig(String cardId, String physicsCardId) {
        // The default result is the empty string, not null, so callers can use string methods on
        // it without a null check.
        return "";
    }

    /**
     * query service card
     *
     * @param context Context context
     * @param callback QueryServiceCardCallback
     */
    void queryServiceCard(Context context, QueryServiceCardCallback callback);

    /**
     * operate wear card
     *
     * @param context Context context
     * @param callerPackageName callerPackageName
     * @param wearOperateSource wearOperateSource
     * @param callback WalletResultCallBack
     */
    void getCardFaceForHap(Context context, String callerPackageName, String wearOperateSource, @NonNull WalletResultCallBack<String> callback);

    /**
     * Navigation defaults such as this one do nothing, so an implementation that does not override
     * them leaves the user on the current screen.
     */
    default void jumpToRepayment(String cardId, String source, Activity activity) {}

    /**
     * Card lifecycle notifications (added, updated, deleted) are no-ops by default, so an
     * implementation may override any one of them alone.
     */
    default void replenishTransAmount(String cardId) {}

    default void addSwipeGiftCard(Activity activity, PromoUniCardInfo info, AddSwipeGiftCardListener listener) {}

    /**
     * Without an override, every card id reports -1, whether or not the card exists.
     */
    default int getNoPrePayCardStatus(String cardId) {
        return -1;
    }

    default void jumpToOffLineUnlock(String cardId, String source, Activity activity) {}

    /**
     * A new mutable HashMap is returned on each call, so a caller may add entries without
     * affecting other callers.
     */
    default Map<String, SupportedTrafficCardListItem> querySupportedTrafficCardList(Context context) {
        return new HashMap<>();
    }

    default void jumpToOverLimitUnlock(String cardId, String source, Activity activity) {}

    /**
     * Returns a fresh, empty PromoUniCardInfo rather than null. Nothing from the item is copied
     * into it.
     */
    default PromoUniCardInfo getPromoUniCardInfo(Context context, GiftCardListItem item) {
        return new PromoUniCardInfo();
    }

    default void removeTransAmountReplenish(String cardId) {}

    /**
     * The default never invokes the callback, so a caller waiting on it gets no result.
     */
    default void queryLicense(Activity activity, String cardId, String licenseType, QueryLicenseCallback callback) {}

    /**
     * This method has no default, so every implementation must answer it directly.
     */
    boolean isSwipeRechargeSwitchOn(Context context, String cardId);

    List<AutoRecharge> getAutoRechargeList(Context context);

    /**
     * The default ignores the anchor and returns a window with no content view. It never returns
     * null.
     */
    default PopupWindow createPopupWindow(Context context, View anchor) {
        return new PopupWindow();
    }

    /**
     * 默认回调空列表
     */
    default void queryTACardList(Context context, CallBack<List<TACardInfo>> callback) {
        // The callback is used without a null check, so it must be non-null. The list passed is
        // immutable, and adding to it throws UnsupportedOperationException.
        callback.onResult(Collections.emptyList());
    }

    default void setCleanCardShow(boolean enabled) {}

    /**
     * This default and isCardOpened report false, so cards count as neither special nor opened
     * unless overridden.
     */
    default boolean hasTransAmountReplenish(String cardId) {
        return false;
    }

    /**
     * This method is abstract with no fallback view, so every implementation must build its own
     * holders.
     */
    RecyclerView.ViewHolder createCardViewHolder(Context context, int viewType, ViewGroup parent);

    default void showNoPrePayCreditDialog(Activity activity, View anchorView, View contentView, String cardId) {}

    default void addTransAmountReplenish(String cardId) {}

    default boolean isSupportStationShown(String cardId) {
        return false;
    }

    /**
     * Like queryLicense, this default never calls the callback.
     */
    default void queryServiceCardData(Context context, QueryServiceCardCallback callback) {}

    default void jumpToNoPrePayCard(String cardId, String source, Activity activity) {}

    default void showNoPrePayPromoDeleteRetentionDialog(Context context, PromoUniCardInfo info, WalletResultCallBack<Boolean> callback) {
        // Unlike queryTACardList, this default tolerates a null callback. The result passed is
        // null, not Boolean.FALSE, so the receiver must null-check before unboxing.
        if (callback != null) {
            callback.onResult(null);
        }
    }

    default void syncAutoRecharge(List<String> cardIds) {}

    default void loadCardFace(String cardId) {}

    default void queryPromoUniCardInfo(String cardId, WalletResultCallBack<PromoUniCardInfo> callback) {
        // Reports a null card whenever a callback is given. The card id is ignored.
        if (callback != null) {
            callback.onResult(null);
        }
    }

    default void supplementHciInfo(ConsumeHciInfo info) {}

    void jumpToEntrustRechargeDetail(Activity activity, AutoRecharge autoRecharge, int requestCode);

    default void openCardPage(Activity activity, String cardId, String source) {}

    void queryServiceCardStatus(Context context, QueryServiceCardCallback callback);

    boolean getRideCodeSupportCache(Context context);

    /**
     * The default builds nothing and returns the empty string for any input.
     */
    default String getDynamicEncryption(String cardId, String issuerId, String cityCode, String source, String extra) {
        return "";
    }

    default void deletePromoCard(BaseActivity activity, PromoUniCardInfo info, PromoCardDeleteListener listener) {}

    /**
     * The default never calls back with a verdict, so a caller gated on the callback does not
     * proceed.
     */
    default void showSwipeRechargeSwitchReminder(Activity activity, String cardId, String source, CallBack<Boolean> callback) {}

    default void queryStopService(Context context, String cardId, WalletResultCallBack<Boolean> callback) {
        // The default answer is a negative one, boxed as Boolean.FALSE, rather than the null used
        // by showNoPrePayPromoDeleteRetentionDialog and queryPromoUniCardInfo.
        if (callback != null) {
            callback.onResult(Boolean.FALSE);
        }
    }

    default void recognizeMetroLine(Context context, String eventId, String value) {}

    String formatCardNum(Context context, String cardId, int type);

    default void stopSwipeService(String cardId) {}

    /**
     * Returns a fresh mutable map on each call. It stays empty unless overridden.
     */
    default Map<String, String> getQueryErrorInfo(Context context, int type, String cardId, String source) {
        return new HashMap<>();
    }

    /**
     * This method has no default, so implementations must always return the list themselves.
     */
    List<CardListItem> loadRideCodeCards(Context context);

    /**
     * Pays with the card; the callback gets the fast app url to open. Nothing is paid (and the
     * callback is not called) unless overridden.
     */
    default void payWithCard(Context context, String cardId, String issuerId, WalletResultCallBack<String> callback) {}

    default void clearCardAlert(String activityCode) {}

    default boolean isCardFrozen(String activityCode) {
        return false;
    }

    default void logCardEvent(String activityCode) {}

    /**
     * Card-status routes for a locked rent card (tag, issuerId, activity). Like the other
     * navigation defaults these do nothing unless an implementation overrides them.
     */
    default void enableSuspendedCard(String tag, String issuerId, Activity activity) {}

    default void activateCard(String tag, String issuerId, Activity activity) {}

    default void reactivateCard(String tag, String issuerId, Activity activity) {}

    default void handleUnfinishedOrder(String tag, String issuerId, Activity activity) {}

    default void queryUnfinishedOrder(Context context, CardListItem item, Handler handler, int requestCode) {}

    /**
     * The default reports the service as not ready.
     */
    default boolean isReady(Context context) {
        return false;
    }

    /**
     * The default knows no card for any city; callers treat null as "no recommended card".
     */
    default TACardInfo queryCardByCityCode(Context context, String cityCode) {
        return null;
    }

    /**
     * Like queryTACardList, the default calls back with an empty list.
     */
    default void queryUnionCardList(Context context, CallBack<List<TACardInfo>> callback) {
        callback.onResult(Collections.emptyList());
    }

    /**
     * A gift card item becomes the same promo info that getPromoUniCardInfo builds for it.
     */
    default PromoUniCardInfo buildGiftUniCardInfo(Context context, GiftCardListItem item) {
        return getPromoUniCardInfo(context, item);
    }

    /**
     * The card-number defaults have no applet to read and return the empty string.
     */
    default String getFpanFour(Context context, String aid, int type) {
        return "";
    }

    default String getFpanFourByAid(Context context, String aid, int type) {
        return "";
    }

    default String getCardNum(Context context, String aid, int type) {
        return "";
    }

    default boolean getSubscribeRecord(Context context, int type) {
        return false;
    }

    default void updateBalance(Context context, String issuerId, String balance) {}

    default void updateIssuerBalance(Context context, String issuerId, String balance) {}

    default void reportBalanceChange(Context context, int balance, int transAmount, String issuerId, String aid,
        String productId) {}

    /**
     * Swipe-data defaults keep nothing: no result is valid, nothing is refreshed or posted.
     */
    default void saveHciInfo(ConsumeHciInfo info) {}

    default Optional<ConsumeHciInfo> getValidSwipeData(Context context, String swipeCardId) {
        return Optional.empty();
    }

    default boolean checkTransactionResult(Context context, ConsumeHciInfo info, String issuerId) {
        return false;
    }

    default boolean handleIssuerDataAfterSwipe(Context context, ConsumeHciInfo info, String issuerId) {
        return false;
    }

    default boolean postTrafficSwipeData(Context context, ConsumeHciInfo info, String source, CardListItem item) {
        return false;
    }

    default String getTransportationCardData(String issuerId, String cardId, String extra, String url, String jsonCmd) {
        return "";
    }

    default TrafficGifLogoProvider getTrafficLogoProvider(Context context, String productId) {
        return null;
    }

    default void jumpToBenefit(Context context, Map<String, String> params) {}

    default void openMoreServices(Context context) {}

    default void openCoverMarket(Context context, String serviceCardId) {}

    default void setProductId(String productId) {}

    /**
     * Privileges of a promo card come with its promo info, so the query goes to queryPromoUniCardInfo.
     */
    default void queryPromoCardPrivileges(String issuerId, WalletResultCallBack<PromoUniCardInfo> callback) {
        queryPromoUniCardInfo(issuerId, callback);
    }

    default void checkOpenCardStopService(Activity activity, String issuerId, WalletResultCallBack<Boolean> callback) {
        queryStopService(activity, issuerId, callback);
    }

    default void showNoPrePayDeleteDialog(Activity activity, PromoUniCardInfo info, WalletResultCallBack<Boolean> callback) {
        showNoPrePayPromoDeleteRetentionDialog(activity, info, callback);
    }
}
