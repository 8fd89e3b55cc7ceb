/*
 * Contract for pass cards: detail, map and web pages, fetching, activation, removal, counts and
 * states. Abstract methods must be supplied; the rest are defaults that return null, do nothing,
 * or compute a value from shared resources and utilities. Activation reports through BaseCallback,
 * while fetchPassCard returns its server response directly.
 */
package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;

import com.huawei.base.R;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

/**
 * Passcard的接口服务实现
 *
 */
public interface PassCardManagerApi extends WalletProcessTraceBase {
    void openPassCardDetail(Activity activity, String arCardId);

    CardServerBaseResponse fetchPassCard(String databuff, String thisNetwork, String secretInfo, String logic, String extraData);

    void removePassCard(Context context, String ccCardCategory);

    void showPassCardSubtitle(Context context, MainSubTitleBean mainSubTitleBean, List<String> serviceCardIds);

    void jumpPassCardWeb(Activity activity, String curveCardWebUrl);

    void openPassCardWebView(Activity activity, WalletWebViewIntentData intentData);

    void activatePassCard(String cardID, String url, String activationId, BaseCallback callback);

    void openPassCardMap(Activity context, float lon, float lat, String arCardId);

    int getPassCardState(Activity activity);

    int getPassCardCount(Context context);

    /**
     * The title and description defaults return null, not the empty string, so callers need a null
     * check.
     */
    default String getPassCardTitle(String cardName, String state) {
        return null;
    }

    default String getPassCardDesc(String cardName, String state) {
        return null;
    }

    /**
     * Handles the pass data expanded into a wallet web page.
     */
    default void dealExpandInfo(Activity activity, WalletWebViewIntentData intentData) {}

    /**
     * The default title is the same head the non-hotel failure page shows.
     */
    default String getHotelActiveCardFailedUITitle(Activity activity) {
        // Reads a string resource through the given activity, so a null activity throws
        // NullPointerException.
        return activity.getString(R.string.ps_oversea_nfc_active_failed_head);
    }

    default String getSrcPassType(String passType, String passId) {
        // Ignores any caller context and uses the global one from BaseCommonContext, passing
        // passType and passId through unchanged.
        return OverseaWhiteCardUtils.getSrcPassType(BaseCommonContext.getContext(), passType, passId);
    }

    /**
     * These remaining defaults are no-ops; deleteLocalCoupon in particular never invokes its
     * callback.
     */
    default void openMemberCard(Activity activity, MainSubTitleBean mainSubTitleBean, List<String> serviceCardIds) {}

    default void showBarcodeDetail(Activity activity, float x, float y, String barcode) {}

    default void showQrCodeDetail(Activity activity, String qrCode) {}

    default void deleteLocalCoupon(String scene, String couponId, String tag, BaseCallback callback) {}

    default void downLoadAndTrusteeship(Activity activity, PassDataInfo passDataInfo) {}
}
