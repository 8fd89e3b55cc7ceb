/*
 * Explains the card sync feature and its storage permission in a dialog shown once, then requests
 * the permission when the user accepts. requestStoragePermission goes through the singleton's
 * showDialog, which reports false straight away if the shown-flag is already set in NFC
 * preferences, and otherwise builds the dialog on the UI thread. Either button leads to
 * dismissDialog, which sets that flag, reports a rejection, passes the choice to the consumer and
 * releases the dialog. On acceptance, requestPermissionIfAllowed reports true if the permission is
 * already granted, and otherwise requests it and reports whether the first result was granted.
 */
package com.huawei.wallet.logic.agreement;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.domain.OOBEMessageManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 告知卡同步功能及所需权限
 *
 */
public class PermissionExplainer {
    public static final String TAG = PermissionExplainer.class.getSimpleName();

    /**
     * Media addresses are built once from the server base URL in the constructor; createDialog
     * picks the dark pair in dark mode and the light pair otherwise.
     */
    public final String lightCardSyncImageUrl;
    public final String lightCardSyncVideoUrl;

    public final String darkCardSyncImageUrl;
    public final String darkCardSyncVideoUrl;

    /**
     * 标记弹窗已经展示过，标记点在用户对弹窗有操作（同意或者不同意）
     */
    public static final String SHOW_EXPLAIN_DIALOG_KEY = "sp_has_show_explain_dialog";
    // Double-Checked Locking
    public static volatile PermissionExplainer instance;
    /**
     * Guards the double-checked creation in getInstance; instance is volatile so other threads see
     * the object only after it is fully built.
     */
    public static final Object LOCK = new Object();
    /**
     * The dialog currently held, replaced on each createDialog call and set to null in
     * dismissDialog.
     */
    public HwDialogInterface dialog;

    public PermissionExplainer() {
        String baseUrl = ServerConstant.getBaseUrl();
        lightCardSyncImageUrl = baseUrl + "/HiWallet/cloudRes/card_sync.webp";
        lightCardSyncVideoUrl = baseUrl + "/HiWallet/cloudRes/video/card_sync.mp4";
        darkCardSyncImageUrl = baseUrl + "/HiWallet/cloudRes/card_sync_dark.webp";
        darkCardSyncVideoUrl = baseUrl + "/HiWallet/cloudRes/video/card_sync_dark.mp4";
    }

    /**
     * getInstance
     *
     * @return PermissionExplainer
     */
    public static PermissionExplainer getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PermissionExplainer();
                }
            }
        }
        return instance;
    }

    /**
     * 向用户说明卡同步功能需要获取读写存储的权限
     *
     * @param activity
     *            activity
     * @param consumer
     *            用户操作结果回调
     */
    public void showDialog(@NonNull Activity activity, Consumer consumer) {
        // The flag is written only by dismissDialog, which the two buttons call, so the dialog
        // keeps appearing until the user presses one of them.
        if (NFCPreferences.getInstance(activity)
            .getBoolean(SHOW_EXPLAIN_DIALOG_KEY, false)) {
            LogC.i(TAG, "showDialog already shown.");
            // Reporting false here means that, through requestStoragePermission, no permission
            // request is made once the dialog has been answered.
            if (null != consumer) {
                consumer.onResult(false);
            }
            return;
        }
        UIUtil.runOnUiThread(() -> {
            showExplainDialogOnUiThread(activity, consumer);
        });
    }

    public final void showExplainDialogOnUiThread(Activity activity, Consumer consumer) {
        createDialog(activity, consumer);
    }

    @UiThread
    public final void createDialog(@NonNull Activity ctx, Consumer consumer) {
        // A finishing activity cannot host the dialog; in that case the consumer is never called.
        if (ctx.isFinishing()) {
            LogC.e(TAG, "createDialog activity isFinishing.");
            return;
        }
        // An earlier dialog that is still showing is dismissed before the field is replaced, so it
        // is not left open without a reference.
        if (null != dialog && dialog.isShowing()) {
            LogC.i(TAG, "createDialog dialog isShowing.");
            dialog.dismiss();
        }
        dialog = WidgetBuilder.createDialog(ctx);
        dialog.setHideLine(true);
        int dialogLayout = R.layout.dialog_explain_permission_for_recover_card;
        if (ElderModeUtil.isElderMode()) {
            // 老年模式使用单独布局
            dialogLayout = R.layout.dialog_explain_permission_for_recover_card_elder;
        }
        View view = LayoutInflater.from(ctx).inflate(dialogLayout, null);
        GifVideoView gifVideoView = view.findViewById(R.id.gif_video);
        boolean isDark = BaseActionBarUtil.isDarkMode(ctx);
        if (isDark) {
            gifVideoView.setImagePath(darkCardSyncImageUrl);
            gifVideoView.setVideoURI(Uri.parse(darkCardSyncVideoUrl));
        } else {
            gifVideoView.setImagePath(lightCardSyncImageUrl);
            gifVideoView.setVideoURI(Uri.parse(lightCardSyncVideoUrl));
        }
        HwButton btnAccept = view.findViewById(R.id.btn_accept);
        btnAccept.setOnClickListener((v) -> {
            onAcceptClicked(consumer, v);
        });
        HwButton btnReject = view.findViewById(R.id.btn_cancel);
        btnReject.setOnClickListener((v) -> {
            onCancelClicked(consumer, v);
        });
        dialog.setListContentView(view);
        // Touches outside the dialog do not close it, so the answer comes through the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void dismissDialog(Consumer consumer, boolean isAccept) {
        LogC.i(TAG, "dismiss isAccept:" + isAccept);
        // The flag is written before the consumer runs, using the app-wide context so that it is
        // written even if the activity is gone.
        NFCPreferences.getInstance(BaseCommonContext.getContext())
            .putBoolean(SHOW_EXPLAIN_DIALOG_KEY, true);
        if (!isAccept) {
            OOBEMessageManager.getInstance().notifyExplainRejected(BaseCommonContext.getContext());
        }
        if (null != consumer) {
            consumer.onResult(isAccept);
        }
        // The dialog is dismissed only after the consumer has been told, and the field is then
        // cleared.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The click is passed to analytics after the dialog has been handled.
     */
    @HAInstrumented
    public final void onAcceptClicked(Consumer consumer, View v) {
        dismissDialog(consumer, true);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onCancelClicked(Consumer consumer, View v) {
        dismissDialog(consumer, false);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 请求存储读写权限
     *
     * @param activity
     *            activity
     * @param consumer
     *            权限请求结果回调
     */
    public static void requestStoragePermission(Activity activity, Consumer consumer) {
        // Returns without calling the consumer when there is no usable activity.
        if (activity == null || activity.isFinishing()) {
            LogC.i(TAG, "requestStoragePermission activity error.");
            return;
        }
        PermissionExplainer.getInstance().showDialog(activity, (isAccept) -> {
            requestPermissionIfAllowed(activity, consumer, isAccept);
        });
    }

    public static void requestPermissionIfAllowed(Activity activity, Consumer consumer, boolean isAccept) {
        // A rejection ends the flow here and the consumer is not called.
        if (!isAccept) {
            LogC.i(TAG, "requestStoragePermission user reject request permission.");
            return;
        }
        // An already granted permission reports true without showing a system prompt.
        if (WalletCloneCommonUtils.isWalletPermissionGranted(activity)) {
            LogC.i(TAG, "requestStoragePermission user reject request permission.");
            if (null != consumer) {
                consumer.onResult(true);
            }
            return;
        }
        PermissionsManager.getInstance(2).requestPermissions((r) -> {
            onStoragePermissionResult(consumer, r);
        }, WalletPermissionsUtil.getStoragePermissions());
    }

    public static void onStoragePermissionResult(Consumer consumer, int[] results) {
        // Only the first result is checked; a null or empty array counts as not granted.
        boolean isGrant = results != null && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
        LogC.i(TAG, "requestStoragePermission permissionGranted:" + isGrant);
        if (null != consumer) {
            consumer.onResult(isGrant);
        }
    }

    /**
     * showDialog回调方法
     *
     */
    public interface Consumer {
        /**
         * onResult
         *
         * @param isAccept
         *            是否用户接受权限说明
         */
        void onResult(boolean isAccept);
    }
}
