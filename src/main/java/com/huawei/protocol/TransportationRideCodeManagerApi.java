package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;

import java.util.List;
import java.util.Map;

/**
 * 乘车码（二维码）卡片的集中处理
 */
public interface TransportationRideCodeManagerApi {

    /**
     * 加载二维码的布局
     *
     * @param oFragment fragment
     * @param layout layout
     */
     void setContentViewToManageView(Fragment oFragment, LinearLayout layout);

    /**
     * 推送消息对二维码的处理
     */
    boolean parseRideCodePush(String taPushContent, Context context);

    /**
     * 加载详情界面的传递数据
     */
    Fragment createRideCodeFragment(Bundle bundle);

    /**
     * Both fragment factories are abstract, so every implementation must supply its own fragments.
     */
    Fragment createRideCodeListFragment();

    Fragment createRideCodeManagerFragment();

    /**
     * 清除二维码应用残留信息
     */
    void initQRCodes(Context context);

    /**
     * check ride code version
     */
    boolean checkRideCodeVersion(RideCodeInfoItem rideCodeInfo, Context context);

    /**
     * query unfinished trip and trade
     *
     * @param context Context context
     */
    void queryRideCodeUnfinishedBusiness(Context context, QueryRideCodeUnfinishedBusinessCallback callback);

    /**
     * get the local ride code data
     *
     * @param context Context context
     * @return the List<RideQRCodeInfo>
     */
    List<RideQRCodeInfo> getLocalRideCodeData(Context context);

    /**
     * query open ride card info
     *
     * @param context Context context
     */
    void getOpenedRideCodeInfo(Context context, QueryOpenedRideCodeCallback callback);

    /**
     * clear ride code
     *
     * @param context Context context
     */
    void clearRideCode(Context context);

    /**
     * show ride code apply dialog
     *
     * @param context Context context
     * @param rideCode RideCodeInfoItem rideCode
     */
    void showApplyDialog(Context context, RideCodeInfoItem rideCode);

    /**
     * clear ride codes
     */
    void clearRideCodes(Context context);

    /**
     * getOtherDeviceRideCodeData
     *
     * @param context Context context
     */
    List<RideQRCodeInfo> getOtherDeviceRideCodeData(Context context);

    /**
     * chooseSupportRideCodes
     *
     * @param context Context context
     * @param rideCodes List<RideCodeInfoItem> list
     * @param localRideCodes List<RideQRCodeInfo> local ride code list
     * @param otherDeviceRideCodes List<RideQRCodeInfo> other device ride code list
     */
    void chooseSupportRideCodes(Context context, List<RideCodeInfoItem> rideCodes,
                                List<RideQRCodeInfo> localRideCodes, List<RideQRCodeInfo> otherDeviceRideCodes);

    /**
     * applyRideCode
     *
     * @param context Context context
     * @param rideCode String rideCode
     * @param serialNo String serialNo
     * @param callback ApplyRideQRCodeCallback callback
     */
    void applyRideCode(Context context, String rideCode, String serialNo, ApplyRideQRCodeCallback callback);

    /**
     * activate RideQRCode
     *
     * @param context Context context
     * @param productId String productId
     * @param serialNo String serialNo
     * @param callback ApplyRideCodeCallback callback
     */
    void activateRideQRCode(Context context, String productId, String serialNo, ApplyRideCodeCallback callback);

    /**
     * refresh QRCode
     *
     * @param productId String productId
     * @param serialNo String serialNo
     * @param type int type
     * @param bitmap Bitmap bitmap
     */
    void refreshQRCode(String productId, String serialNo, int type, Bitmap bitmap);

    /**
     * auto Refresh Ride Code
     *
     * @param context Context context
     * @param productId String productId
     * @param serialNo String serialNo
     * @param type int type
     * @param callback ApplyRideQRCodeCallback callback
     */
    void autoRefreshRideCode(Context context, String productId, String serialNo,
                             int type, ApplyRideQRCodeCallback callback);

    /**
     * getRideCodeQRInfos
     *
     * @param context Context context
     * @param callback QueryRideQRCodeCallback callback
     */
    void getRideCodeQRInfos(Context context, QueryRideQRCodeCallback callback);

    /**
     * getRideCodeBankCardIssueInfo
     *
     * @param context Context context
     * @param bankCardRefId String bankCardRefId
     * @param callback QueryBankIssuerInfoCallback callback
     */
    void getRideCodeBankCardIssueInfo(Context context, String bankCardRefId,
                                      QueryBankIssuerInfoCallback callback);

    /**
     * ride Code Add BankCard
     *
     * @param activity Activity activity
     * @param isOpenRideCode boolean isOpenRideCode
     * @param refId String refId
     */
    void rideCodeAddBankCard(Activity activity, boolean isOpenRideCode, String refId);

    /**
     * updateRideCodeBankCard
     *
     * @param context Context context
     * @param refId String refId
     * @param callback RideCodeUpdateCallback callback
     */
    void updateRideCodeBankCard(Context context, String refId, RideCodeUpdateCallback callback);

    /**
     * queryConsumeItemByOrderNo
     *
     * @param context Context context
     * @param callback QueryRideCodeOrderCallback callback
     * @param orderNo String orderNo
     */
    void queryConsumeItemByOrderNo(Context context, QueryRideCodeOrderCallback callback, String orderNo);

    /**
     * update Last Select Ride Code Info
     *
     * @param context Context context
     * @param lastRideCode String lastRideCode
     */
    void updateLastSelectRideCodeInfo(Context context, String lastRideCode);

    /**
     * getRideCodeNoticeInfo
     *
     * @param context Context context
     * @param rideCode RideCodeInfoItem rideCode
     */
    CardNotice getRideCodeNoticeInfo(Context context, RideCodeInfoItem rideCode);

    /**
     * getSortedRefIds
     *
     * @param lastSelect String lastSelect
     * @param bankCardList List<BaseCardInfo> bankCardList
     */
    String getRideCodeSortedRefIds(String lastSelect, List<BaseCardInfo> bankCardList);

    /**
     * addAppQRCodeListener
     *
     * @param callback ApplyRideQRCodeCallback callback
     */
    void addAppQRCodeListener(ApplyRideQRCodeCallback callback);

    /**
     * removeAppQRCodeListener
     *
     * @param callback ApplyRideQRCodeCallback callback
     */
    void removeAppQRCodeListener(ApplyRideQRCodeCallback callback);

    /**
     * queryRideCodeRepay
     *
     * @param context Context context
     * @param bankRefId String bankRefId
     * @param callback RideCodeRepayCallback callback
     */
    void rideCodeRepay(Context context, String bankRefId, RideCodeRepayCallback callback);

    /**
     * rideCodeRemoveMsg
     *
     * @param context Context context
     * @param type int type
     */
    void rideCodeRemoveMsg(Context context, int type);

    /**
     * getRideCodeOtherDeviceName
     *
     * @param context Context context
     * @param rideCode RideQRCodeInfo rideCode
     */
    String getRideCodeOtherDeviceName(Context context, RideQRCodeInfo rideCode);

    /**
     * rideCodeShowQRCodeNeedFinishTrip
     *
     * @param lastSelectRefId String lastSelectRefId
     * @param operator RideCodeDataOperator operator
     * @param tripList List<RideCodeTripInfo> tripList
     * @param localCodeList List<RideQRCodeInfo> localCodeList
     * @param otherDevCodeList List<RideQRCodeInfo> otherDevCodeList
     */
    RideQRCodeInfo rideCodeShowQRCodeNeedFinishTrip(String lastSelectRefId, RideCodeDataOperator operator,
                                                    List<RideCodeTripInfo> tripList,
                                                    List<RideQRCodeInfo> localCodeList,
                                                    List<RideQRCodeInfo> otherDevCodeList);

    /**
     * showRideCodeNeedRePay
     *
     * @param lastSelectRefId String lastSelectRefId
     * @param operator RideCodeDataOperator operator
     * @param consumeList List<RideCodeConsumeRecordItem> consumeList
     * @param localCodeList List<RideQRCodeInfo> localCodeList
     * @param otherDevCodeList List<RideQRCodeInfo> otherDevCodeList
     */
    RideQRCodeInfo showRideCodeNeedRePay(String lastSelectRefId, RideCodeDataOperator operator,
                                         List<RideCodeConsumeRecordItem> consumeList,
                                         List<RideQRCodeInfo> localCodeList,
                                         List<RideQRCodeInfo> otherDevCodeList);

    /**
     * rideCodeCheckUnknowOrder
     *
     * @param orderList List<RideCodeConsumeRecordItem> orderList
     */
    boolean rideCodeCheckUnknowOrder(List<RideCodeConsumeRecordItem> orderList);

    /**
     * getRideCodeCityId
     *
     */
    String getRideCodeCityId();

    /**
     * syncRideCodeData
     *
     * @param context Context context
     */
    void syncRideCodeData(Context context);

    /**
     * loadRideCodeData
     *
     * @param fragment Fragment fragment
     */
    void loadRideCodeData(Fragment fragment);

    /**
     * getBankCardName
     *
     * @param context Context context
     * @param cardInfo BaseCardInfo cardInfo
     * @param issuerInfo BankIssuerInfo issuerInfo
     */
    String getBankCardName(Context context, BaseCardInfo cardInfo, BankIssuerInfo issuerInfo);

    /**
     * getRideCodeMatchOrderInfo
     *
     * @param rideCode RideQRCodeInfo rideCode
     * @param operator RideCodeDataOperator operator
     * @param orderList List<RideCodeConsumeRecordItem> orderList
     */
    RideCodeConsumeRecordItem getRideCodeMatchOrderInfo(RideQRCodeInfo rideCode, RideCodeDataOperator operator,
                                                        List<RideCodeConsumeRecordItem> orderList);

    /**
     * getRideCodeMatchTripInfo
     *
     * @param rideCode RideQRCodeInfo rideCode
     * @param operator RideCodeDataOperator operator
     * @param tripList List<RideCodeTripInfo> tripList
     */
    RideCodeTripInfo getRideCodeMatchTripInfo(RideQRCodeInfo rideCode, RideCodeDataOperator operator,
                                              List<RideCodeTripInfo> tripList);

    /**
     * rideCodeJump
     *
     */
    void rideCodeJump(Context context, boolean isQQ, String url, Map<String, String> map);

    /**
     * isSupportRideCodeInCache
     *
     * @param context Context context
     */
    boolean isSupportRideCodeInCache(Context context);

    /**
     * registerRideCodeOfflineListener
     *
     * @param context Context context
     * @param rideCodePushListener RideCodePushOfflineListener rideCodePushListener
     */
    void registerRideCodeOfflineListener(Context context, RideCodePushOfflineListener rideCodePushListener);

    /**
     * unregisterRideCodeOfflineListener
     *
     * @param context Context context
     * @param rideCodePushListener RideCodePushOfflineListener rideCodePushListener
     */
    void unregisterRideCodeOfflineListener(Context context, RideCodePushOfflineListener rideCodePushListener);

    /**
     * The default does nothing, so any ride code data an implementation keeps stays in place
     * unless this method is overridden.
     */
    default void removeRideCodeTaAndDbInfo() {
    }

    /**
     * 获取当前默认的公交卡
     * @param simpleGJKId default bank card ref id
     * @param list 银行卡列表
     * @return BaseCardInfo
     */
    BaseCardInfo getRideCodeDefaultBankCard(String simpleGJKId, List<BaseCardInfo> list);

    /**
     * 获取银行卡组合的reIds
     * @param list 公交卡列表
     * @param lastSelectRefId  选择的id
     */
    String getRideCodeBankCardRefIds(List<BaseCardInfo> list, String lastSelectRefId);

    /**
     * 获取交通码业务的用户配置信息
     */
    void getRideCodeBankCardUserInfo(Context context, QueryBankUserInfoCallback callBack);

    /**
     * 获取二维码当前所在城市 code
     */
    String getLocationCityCode();

    /**
     * 获取需要用户确认的对外服务 并过滤非线上渠道并支持当前cityCode的对外服务
     */
    default List<QueryTransCardIssuerExtraResponse.IssuerExtra> filterEntranceExtraList(List<QueryTransCardIssuerExtraResponse.IssuerExtra> origin) {
        // The default returns null, not origin and not an empty list, so callers must null-check
        // before iterating. The origin list is never read.
        return null;
    }
}
