/*
 * Contract for pass-card services reached through the router: adding, querying, updating and
 * deleting passes, starting and stopping the pass service, and binding a web view. Its default
 * methods do nothing, return a fixed value (false, 0 or an empty response), forward to another
 * method of this interface, or call a static utility. The alias defaults at the end forward to
 * core methods, so overriding a core method also changes the result of its aliases.
 */
package com.huawei.wallet.route.passcommon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;

import java.util.List;
import java.util.Map;

public interface PassCommonRouteApi {
    public static final String CTF_CODE = "ctfCode";
    public static final String CTF_EXPIRY_DATE = "ctfExpiryDate";
    public static final String NAME = "name";

    boolean addPassCard(Context context, String token, long issuerId, String cardType, String name,
            ProcDescDetail fidoInfo);

    boolean checkCardExists(String deviceId, String type);

    Bitmap getCardBitmap(String passId);

    void updatePassInfo(String token, String passSurface, boolean isLock, boolean isDowngraded,
            boolean isNeedFullSync);

    boolean isCardDeleted(String passSurface);

    boolean isPassLoggedIn();

    boolean hasPendingPass();

    Map<String, String> queryPassMap(String tableName, String passId, List<String> passCardTables);

    void openPassDetail(Activity activity, String passSurface);

    int getPassStatus(String passId);

    List<RemoteTaskData> queryRemotePassTasks(Context context, int taskAction);

    @NonNull
    default CardServerBaseResponse queryPassServerResponse(@Nullable String str) {
        return new CardServerBaseResponse();
    }

    void deletePass(String token);

    String buildPassUrl(String url, String totalMigrationUrl, String closeShortcutUrl);

    String getPassValue(String passId, String key, String defaultValue);

    void startPassService();

    void stopPassService();

    default void coldBootQueryPowerOffControl() {
    }

    void clearPassCache();

    void bindPassWebView(H5ContainerView h5ContainerView, Activity activity);

    String formatPassText(String text);

    /**
     * The default ignores the change. onCardDeleted forwards here, so it is also a no-op unless
     * this method is overridden.
     */
    default void onPassChanged(String passId){
        // 默认什么都不做
    }

    /**
     * Overseas, NFC is in use when an NFC white card is stored.
     */
    default boolean isOverseaSupportNfc() {
        // Uses only whether an overseas white card exists, read through a static utility, and
        // consults no implementer state.
        return com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils.isOverseaWhiteCardExists();
    }

    /**
     * The default returns false for every argument, so support can only come from an override.
     */
    default boolean isPassSupported(String deviceId, String cplc){
        return  false;
    }

    /**
     * 从缓存判断是否支持掉电控制
     */
    default boolean checkSupportPowerOffFromCache() {
        return false;
    }

    /**
     * 查询掉电控制
     */
    default void queryAndUpdateShutdownFlag(boolean isNfcOpen) {
    }

    default  void resetPassState(){
    }

    /**
     * 获取优先级
     * @return  0
     */
    default int getPassPriority(String passId){
        // Five aliases below forward here: querySupportStatus, getConfigFlag, i, getSupportStatus
        // and getControlFlag. Without an override they all return 0, which getSupportStatus treats
        // as supported.
        return 0;//默认值为0
    }

    // Other names under which callers use the same services.
    default String getPassGroup(String passTypeId) { return formatPassText(passTypeId); }
    /**
     * Forwards to queryPassServerResponse, so by default it returns an empty response.
     */
    default CardServerBaseResponse verifyRealName(String personInfo) { return queryPassServerResponse(personInfo); }
    default void startGeofence() { startPassService(); }
    default void stopGeofence() { stopPassService(); }
    /**
     * Mind the argument mapping: passTypeId fills getPassValue's passId slot, passId fills key,
     * and fieldId fills defaultValue.
     */
    default String getPassAttribute(String passTypeId, String passId, String fieldId) { return getPassValue(passTypeId, passId, fieldId); }
    /**
     * The arguments are reordered so this call ends up identical to getPassAttribute: passTypeId,
     * then passId, then fieldId.
     */
    default String queryPassFieldValue(String passId, String passTypeId, String fieldId) { return getPassValue(passTypeId, passId, fieldId); }
    default int querySupportStatus(String passGroup) { return getPassPriority(passGroup); }
    default int getConfigFlag(String passGroup) { return getPassPriority(passGroup); }
    default int i(String passGroup) { return getPassPriority(passGroup); }
    /**
     * The pass group's control value: 0 and -2 mean supported (open), other values do not.
     */
    default int getSupportStatus(String passGroup) { return getPassPriority(passGroup); }
    default int getControlFlag(String passGroup) { return getPassPriority(passGroup); }
    /** A deleted standard car-key card is passed on as a change of its pass. */
    default void onCardDeleted(String passId) { onPassChanged(passId); }
    /** Clears the stored medicare card user info. */
    default void q() { resetPassState(); }
    /** Adds the event an H5 page hands over to the calendar. */
    default void saveEventToWallet(Activity activity, String eventInfo) {
        // Delegates straight to a static CalendarUtil call, so no implementer method takes part.
        com.huawei.wallet.passcommon.util.CalendarUtil.addEventFromInfo(activity, eventInfo);
    }
}
