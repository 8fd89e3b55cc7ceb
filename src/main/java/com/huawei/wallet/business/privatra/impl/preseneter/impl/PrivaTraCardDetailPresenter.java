/*
 * Handles the actions on the card detail screen: adding a home-screen shortcut, opening trade
 * records in a web view, and deleting the card. A shortcut is created synchronously, and a
 * permission hint is checked on the UI thread 200 ms later. Deleting shows a progress message at
 * once, then does the removal on a pooled worker thread. That thread refreshes the SDK card cache,
 * broadcasts a local refresh, and hands the result back to the UI thread. Strings are looked up by
 * resource name at runtime, with built-in fallbacks when the name does not resolve.
 */
package com.huawei.wallet.business.privatra.impl.preseneter.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeActivities;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraWebViewIntentData;
import com.huawei.wallet.business.privatra.impl.preseneter.inter.IPrivaTraCardDetailPresenter;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraBiReportUtil;
import com.huawei.wallet.business.privatra.impl.view.impl.BlueAccountWebViewActivity;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraCardDetailView;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.WalletShortCutUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PrivaTraCardDetailPresenter implements IPrivaTraCardDetailPresenter {
    public final IPrivaTraCardDetailView view;

    /**
     * The same id is used to create the shortcut and to test for it, so hasShortcut finds only
     * shortcuts created by addShortcut.
     */
    public static final String SHORTCUT_ID = "privatra_service_desk_shortcut_id";

    public PrivaTraCardDetailPresenter(IPrivaTraCardDetailView view) {
        this.view = view;
    }

    @Override
    public void addDesktopShortcut() {
        final boolean isAddSuccess = addShortcut();
        // The add result is captured before the delay. The hint then runs on the UI thread 200 ms
        // later, which gives the launcher time before hasShortcut is checked.
        UIUtil.runOnUiThreadDelayed(() -> showShortcutPermissionTip(isAddSuccess), 200L);
    }

    public static boolean addShortcut() {
        String jumpUrl = "wallet://com.huawei.wallet/openwallet?biz="
                + "financial_privatra_open_paycode";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(jumpUrl));
        intent.addFlags(32768);
        intent.addFlags(268435456);
        return WalletShortCutUtil.addShortcut(BaseCommonContext.getContext(), SHORTCUT_ID,
                getResourceString(R.string.blue_account),
                intent, com.huawei.wallet.business.privatra.R.drawable.ic_shortcut_privatra, false);
    }

    public static String getResourceString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * A toast appears only when the add call failed and the launcher still has no shortcut with
     * this id. A failed call whose shortcut exists anyway shows nothing.
     */
    public static void showShortcutPermissionTip(boolean isAddSuccess) {
        if (isAddSuccess) {
            return;
        }
        if (!hasShortcut()) {
            int permissionNoticeResId = ResourceUtil.getStringResId(getContext(),
                    "transportation_to_open_permission_for_shortcut");
            // getStringResId returns 0 when no string has that name, and in that case no toast is
            // shown.
            if (permissionNoticeResId == 0) {
                return;
            }
            ToastManager.show(getContext(), getResourceString(permissionNoticeResId));
        }
    }

    public static boolean hasShortcut() {
        return WalletShortCutUtil.isShortCutExistForHome(BaseCommonContext.getContext(), SHORTCUT_ID);
    }

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    @Override
    public void openTradeRecords() {
        PrivaTraWebViewIntentData privaTraWebViewIntentData = new PrivaTraWebViewIntentData();
        privaTraWebViewIntentData.setTitle(getResourceString(getRecordTitleId()));
        Context context = getContext();
        if (context == null) {
            return;
        }
        BCUiWebPageTypeActivities webPage = BCUiWebPageTypeActivities.INSTANCE;
        // The page type is set only when the SDK singleton is present; otherwise the intent data
        // keeps its default page type.
        if (webPage != null) {
            privaTraWebViewIntentData.setPageType(webPage);
        }
        Intent intent = new Intent(context, BlueAccountWebViewActivity.class);
        // The receiving activity must read the extra with this exact key.
        intent.putExtra("privatra_web_view_intent_data_key", privaTraWebViewIntentData);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public final int getRecordTitleId() {
        return R.string.nfc_trade_record;
    }

    @Override
    public void deleteCard(final PrivaTraCardInfo cardInfo) {
        int removeCardTileId = ResourceUtil.getStringResId(getContext(), "ps_removing");
        // A resolved "ps_removing" string is preferred. A result of 0 means the name is not in the
        // package, so the built-in deleting text is used instead.
        if (removeCardTileId != 0) {
            view.showError(getResourceString(removeCardTileId));
        } else {
            view.showError(getResourceString(R.string.quick_pay_card_deleting));
        }
        // The removal runs off the UI thread; cardInfo is captured by the lambda and passed to
        // doDeleteCard unchanged.
        ThreadPoolFactory.execute(10010,
                "PrivaTraCardDetailPresenter", "deleteCard", () -> doDeleteCard(cardInfo));
    }

    /**
     * Runs on the worker thread, so UI work is posted back with runOnUiThread.
     */
    public final void doDeleteCard(final PrivaTraCardInfo cardInfo) {
        boolean deleteResult = PrivaTraCardManager.deleteCard(cardInfo);
        // The SDK cards are refreshed and the refresh broadcast is sent whether or not the delete
        // succeeded, so listeners reload in both cases.
        PrivaTraCardManager.refreshSdkCards();
        LocalBroadcastManager.getInstance(BaseCommonContext.getContext()).
                sendBroadcast(new Intent("NOTIFY_REFRESH_PRIVATRA_DATA"));
        UIUtil.runOnUiThread(() -> onDeleteResult(deleteResult));
        // The BI report is made only for a successful delete. It may run before or after
        // onDeleteResult, because that call is only posted.
        if (deleteResult) {
            PrivaTraBiReportUtil.reportCardOperation(cardInfo, false);
        }
    }

    /**
     * Success shows a toast and hides loading. Failure passes the failure string to the view.
     */
    public final void onDeleteResult(boolean isSuccess) {
        view.showLoading();
        if (isSuccess) {
            ToastManager.show(BaseCommonContext.getContext(), getDeleteSuccessMessage());
            view.hideLoading();
        } else {
            view.showMessage(getResourceString(com.huawei.wallet.old.R.string.mybill_delete_order_fail));
            view.showLoading();
        }
    }

    /**
     * Looks up "pass_card_delete_success" by name in the app's own package. getIdentifier returns
     * 0 when it is absent, and then the bank-card success string is used.
     */
    public static String getDeleteSuccessMessage() {
        int deleteSuccessContentId =
                getContext().getResources().getIdentifier("pass_card_delete_success",
                        "string", getContext().getPackageName());
        if (deleteSuccessContentId != 0) {
            return getContext().getString(deleteSuccessContentId);
        }
        return getContext().getString(getDeleteSuccessStringId());
    }

    public static int getDeleteSuccessStringId() {
        return R.string.bankcard_delete_success;
    }

}
