/*
 * Static helpers for access-card pages. They guard dialog showing and dismissal, lay out the card
 * list as a grid sized by screen status, size an image square, open NFC when it is closed, and
 * load support flags into user preferences. getSupportData either runs saveSupportFlags on a pool
 * thread or fires the callback directly, and both paths end in onStateChanged(0).
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.SpaceItemDecoration;

public class AccessCardBaseUtil {
    public static final String LOG_TAG = "AccessCardBaseUtil";

    /**
     * Dismiss the dialog if it is showing.
     */
    public static void dismissDialog(HwDialogInterface alertDialog) {
        // Null-safe, and dismisses only a dialog that is currently showing.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * getSpanCountForDevice spanCount
     */
    public static int getSpanCountForDevice(int deviceType) {
        // Maps screen status to grid columns: 2 gives 3, 1 gives 2, 0 gives 1, and any other value
        // gives 0.
        switch (deviceType) {
            case 2:
                return 3;
            case 1:
                return 2;
            case 0:
                return 1;
            default:
                LogC.infoWithFlag(LOG_TAG, "initViewLayoutParams other devices", false);
                return 0;
        }
    }

    /**
     * saveSupportFlags
     */
    public static void saveSupportFlags(Context context, int carEntranceFlag, int accessInteractiveFlag,
        BaseCallback baseCallback) {
        BaseSharedPreferences preferences = UserCenterPreferences.getInstance(context);
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        // The car-entrance status is queried and stored only when the flag arrives as 999, the
        // same value getSupportData checks.
        if (carEntranceFlag == 999) {
            int carFlag = iPassManager.getPassStatusLegacy(context, "key_car_entrance");
            preferences.putInt("is_support_carkey", carFlag);
            LogC.infoWithFlag(LOG_TAG, "carEntranceFlag== " + carFlag, false);
        }
        // Likewise, the interactive status is stored only when the flag arrives as -1.
        if (accessInteractiveFlag == -1) {
            int accessFlag = iPassManager.getPassStatusLegacy(context, "access_user_interactive");
            preferences.putInt("is_support_access_user_interactive", accessFlag);
            LogC.infoWithFlag(LOG_TAG, "accessInteractiveFlag : == " + accessFlag, false);
        }
        int isSupportOrganization =
            (iPassManager.getPassStatusLegacy(context, "key_organization"));
        int isSupportCar = (iPassManager.getPassStatusLegacy(context, "key_car"));
        int isSupportDevice = (iPassManager.getPassStatusLegacy(context, "key_device"));
        int isSupportHold = (iPassManager.getPassStatusLegacy(context, "key_household"));
        // "is_support_keys" becomes 0 if any of the four statuses is 0, otherwise -1. For example,
        // car 0 with the others 1 stores 0.
        if ((isSupportCar == 0) || (isSupportHold == 0) || (isSupportDevice == 0) || (isSupportOrganization == 0)) {
            UserCenterPreferences.getInstance(context).putInt("is_support_keys", 0);
        } else {
            UserCenterPreferences.getInstance(context).putInt("is_support_keys", -1);
        }
        // Reached on the pool thread when started from getSupportData, so the callback runs off
        // the main thread.
        baseCallback.onStateChanged(0);
    }

    /**
     * enableNFCifNeeded
     */
    public static void enableNfcIfNeeded(Context context) {
        // Acts only when NFC is not already open. The result of the switch call is ignored.
        if (!NfcUtil.isNfcOpened(context)) {
            LogC.info(LOG_TAG, "enableNFC");
            NfcUtil.isNfcSwitchOn(context);
        }
    }

    /**
     * Load and save the support flags in the background when they are not known yet.
     */
    public static void getSupportData(final Context context, final int carEntranceFlag, final int accessInteractiveFlag,
        final BaseCallback baseCallback) {
        // Returns silently, so the callback never fires for a null context or callback.
        if (context == null || baseCallback == null) {
            return;
        }
        LogC.infoWithFlag(LOG_TAG,
            "carEntranceFlag = " + carEntranceFlag + "accessInteractiveFlag = " + accessInteractiveFlag, false);
        // Goes to the background only when a flag still needs querying. Otherwise the callback
        // fires synchronously on the caller's thread.
        if (carEntranceFlag == 999 || accessInteractiveFlag == -1) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "getSupportData",
                () -> saveSupportFlags(context, carEntranceFlag, accessInteractiveFlag, baseCallback));
        } else {
            baseCallback.onStateChanged(0);
        }
    }

    /**
     * Make the image view square, sized from the screen dimensions.
     */
    public static void resizeImageSquare(ImageView imageView, Context context) {
        if (imageView == null || context == null) {
            return;
        }
        int width = UiUtil.getScreenWidth(context);
        // The side is 0.8 times the smaller of screen width and half the context height. For
        // example, width 1080 and height 2340 give a half of 1170, capped to 1080, so the side is
        // 864 px.
        int height = UiUtil.getContextHeight(context) / 2;
        if (height > width) {
            height = width;
        }
        // The view must already have layout params, which are changed in place and set back.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = params.width = (int) (height * 0.8);
        imageView.setLayoutParams(params);
    }

    /**
     * Delegates unchanged to setupCardGrid.
     */
    public static void initRecyclerView(Context context, HwRecyclerView cardList, CardPackageAdapter adapter) {
        setupCardGrid(context, cardList, adapter);
    }

    /**
     * Set up card grid layout for phone or tablet.
     *
     * @param context context
     * @param cardList card list view
     * @param adapter card adapter
     */
    public static void setupCardGrid(Context context, HwRecyclerView cardList, CardPackageAdapter adapter) {
        if (cardList == null || context == null) {
            return;
        }
        int spanCount;
        int screenStatus = com.huawei.wallet.customview.util.UiUtil.getScreenStatusFitPad(context);
        spanCount = getSpanCountForDevice(screenStatus);
        int marginSpacing;
        // Screen status 2 gets 24dp side margins; every other status gets 16dp.
        if (screenStatus == 2) {
            marginSpacing = com.huawei.wallet.customview.util.UiUtil.dpToPx(context, 24.0F);
        } else {
            marginSpacing = com.huawei.wallet.customview.util.UiUtil.dpToPx(context, 16.0F);
        }
        ViewGroup.LayoutParams layoutParams = cardList.getLayoutParams();
        // Margins are applied only when the list sits in a LinearLayout; otherwise its params are
        // left untouched.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.setMarginStart(marginSpacing);
            linearLayoutParams.setMarginEnd(marginSpacing);
            cardList.setLayoutParams(linearLayoutParams);
        }
        // The adapter receives the same screen status, and the decoration below is built with that
        // adapter and the span count.
        adapter.setScreenStatus3(screenStatus);
        cardList.setLayoutManager(new GridLayoutManager(context, spanCount));
        // Each call adds another decoration, so calling this twice on the same list stacks the
        // spacing.
        cardList.addItemDecoration(new SpaceItemDecoration(context, adapter, spanCount));
        cardList.setNestedScrollingEnabled(false);
        cardList.setItemAnimator(null);
    }

    /**
     * Show hw progress dialog with loading message.
     *
     * @param context activity context
     * @param message message text
     * @return HwProgressDialogInterface
     */
    public static HwProgressDialogInterface showProgressDialog(Context context, String message) {
        HwProgressDialogInterface dialog;
        // A new dialog is created on every call; keep the returned reference to dismiss it later.
        dialog = WidgetBuilder.createProgressDialog(context);
        if (!dialog.isShowing()) {
            dialog.setProgressStyle(0);
            dialog.setMessage(message);
            // Touching outside does not cancel the dialog, so it stays until dismissed in code.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        return dialog;
    }

    /**
     * Disable progress dialog.
     *
     * @param dialog progressDialog
     */
    public static void dismissProgressDialog(HwProgressDialogInterface dialog) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Remove all handler message.
     *
     * @param handler handler for async task handling
     */
    public static void removeHandlerMessages(Handler handler) {
        if (handler != null) {
            // Removes only messages whose what code is 0; other codes and posted runnables stay
            // queued.
            handler.removeMessages(0);
        }
    }
}
