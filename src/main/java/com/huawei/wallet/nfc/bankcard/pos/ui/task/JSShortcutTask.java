/*
 * Lets a page's script place a home-screen shortcut that reopens the wallet's mobile POS view for
 * one merchant service. doTask builds the deep-link intent and checks the launcher shortcut
 * permission, then downloads the icon on a pool thread. On success, onlyAddShortcut calls
 * addShortcut, which asks ShortcutManager to pin the shortcut. When pinning does not report
 * success, a delayed check looks for the shortcut on the home screen; if it is absent, it posts a
 * message to the shared handler, which shows a toast through the activity held in activityRef. If
 * the icon download fails, the error message is posted instead.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.util.WalletShortCutUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * js动态添加桌面图标
 *
 */

public class JSShortcutTask extends JSBaseTask {
    public static final String logTag = "JSShortcutTask";

    /**
     * Message code that the handler turns into a toast asking the user to allow shortcut creation;
     * it is sent when the permission check fails or when the delayed check finds no shortcut.
     */
    public static final int MSG_PERMISSION_TIP = 0;

    /**
     * Message code for the generic error toast, sent when the icon download fails.
     */
    public static final int MSG_ERROR = 1;

    /**
     * Joined with merchantServiceId to form the shortcut id, so id "77" gives "shortcut_pos_js77".
     */
    public static final String SHORTCUT_ID_PREFIX = "shortcut_pos_js";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the task, so
     * messages sent from the download thread are handled there, and the toasts are shown from that
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            LogC.infoWithFlag(logTag, "handleMessage ," + "msg=" + msg.what, false);
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PERMISSION_TIP:
                    JSShortcutTask.this.showToast14(
                            BaseCommonContext.getInstance().getString(R.string.bankcard_mobile_pos_provider_to_open_permission_for_shortcut));
                    break;
                case MSG_ERROR:
                    JSShortcutTask.this.showToast14(
                            BaseCommonContext.getInstance().getString(R.string.bankcard_umps_retrun_error_17_message));
                    break;
                default:
                    LogC.infoWithFlag(logTag, "default", false);
                    break;
            }
        }
    };

    public String merchantServiceId;

    public String shortcutName;

    public String iconUrl;

    /**
     * Keeps the page-supplied shortcut label, icon URL and merchant service id for doTask; none of
     * them is checked for null or empty here.
     */
    public JSShortcutTask(MobilePosJsCallBack callBack, String eventName, Activity activity, String shortcutName,
        String iconUrl, String merchantServiceId) {
        super(callBack, eventName, activity);
        this.shortcutName = shortcutName;
        this.iconUrl = iconUrl;
        this.merchantServiceId = merchantServiceId;
    }

    /**
     * 动态添加桌面快捷方式
     *
     * @param context     上下文
     * @param shortcutId  唯一id
     * @param shortcutTip 桌面快捷方式名称
     * @param intent      入口intent
     * @param bitmap      桌面快捷方式图标
     * @return 是否成功固定快捷方式
     */
    public boolean addShortcut(Context context, String shortcutId, String shortcutTip, Intent intent,
        Bitmap bitmap) {
        LogC.infoWithFlag(logTag, "addShortcutWithoutCheckExist start.", false);
        boolean mResult = false;
        // Resolves the default home activity so the shortcut id can carry its class name; for
        // example "shortcut_pos_js77" with home activity "a.b.Home" becomes
        // "shortcut_pos_js77a.b.Home".
        Intent res = new Intent("android.intent.action.MAIN");
        res.addCategory("android.intent.category.HOME");
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(res, 0);
        LogC.infoWithFlag(logTag, "addShortcutWithoutCheckExist 111", false);
        if (resolveInfo.activityInfo != null) {
            LogC.infoWithFlag(logTag, "addShortcutWithoutCheckExist,res.activityInfo.packageName: "
                + resolveInfo.activityInfo.name, false);
            // Only the local parameter changes; onlyAddShortcut still holds the id without this
            // suffix and passes that one to the later check.
            shortcutId += resolveInfo.activityInfo.name;
        }
        LogC.infoWithFlag(logTag, "addShortcutWithoutCheckExist 222", false);
        // isOversionSupported returns true, so this branch runs and mResult comes from
        // addPinnedShortcut; the legacy broadcast branch would leave mResult false.
        if (isOversionSupported()) {
            LogC.infoWithFlag(logTag, "addShortcutWithoutCheckExist 333", false);
            mResult = addPinnedShortcut(context, shortcutId, shortcutTip, intent, bitmap);
        } else {
            LogC.infoWithFlag(logTag, "addShortcutWithoutCheckExist 444", false);
            addLegacyShortcut(context, shortcutTip, intent, bitmap);
        }
        LogC.infoWithFlag(logTag, "addShortcutWithoutCheckExist end.isOandPermissionOn:" + mResult, false);
        return mResult;
    }

    /**
     * 不检查入情况下补充 创建桌面快捷方式 only for o
     *
     * @param context     上下文
     * @param shortcutId  唯一的智能体创建的快捷方式
     * @param shortcutTip Tip
     * @param intent      要链接到的快捷方式启动的intent
     * @param bitmap      包含图形的位图快捷方式
     * @return isPinned结果
     */
    // CHECKSTYLE:OFF
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static boolean addPinnedShortcut(Context context, String shortcutId, String shortcutTip, Intent intent,
        Bitmap bitmap) {
        // Both the short and the long label are the tip text; the intent is what the launcher
        // fires when the shortcut is tapped.
        Icon dummyIcon = Icon.createWithBitmap(bitmap);
        boolean isPinned = false;
        LogC.infoWithFlag(logTag, "addShortcutNewWithoutCheckExist start.", false);
        ShortcutInfo dummyInfo = new ShortcutInfo.Builder(context, shortcutId).setShortLabel(shortcutTip)
            .setLongLabel(shortcutTip).setIcon(dummyIcon).setIntent(intent).build();
        ShortcutManager manager = getShortcutManager(context);
        if (manager != null) {
            try {
                // With a null callback no confirmation intent is delivered, so the returned flag
                // only says the pin request was accepted, not that the user placed the shortcut.
                isPinned = manager.requestPinShortcut(dummyInfo, null);
                LogC.infoWithFlag(logTag, "requestPinShortcut: mResult : " + isPinned, false);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(logTag, "addShortcutNewWithoutCheckExist exception: e", false);
                try {
                    ShortcutInfo shortcutInfo = getPinnedShortcut(context, shortcutId);
                    LogC.infoWithFlag(logTag, "addShortcutNewWithoutCheckExist shortcutId is " + shortcutId, false);
                    if (shortcutInfo != null) {
                        LogC.infoWithFlag(logTag, "addShortcutNewWithoutCheckExist enableShortcuts:", false);
                        manager.enableShortcuts(Arrays.asList(shortcutId));
                        manager.updateShortcuts(Arrays.asList(dummyInfo));
                        isPinned = manager.requestPinShortcut(dummyInfo, null);
                    }
                } catch (RuntimeException e1) {
                    LogC.errorWithFlagRaw(logTag, "addShortcutNewWithoutCheckExist exception: e1", false);
                }
            }
        }
        LogC.infoWithFlag(logTag, "addShortcutNewWithoutCheckExist end.mResult:" + isPinned, false);
        return isPinned;
    }

    /**
     * 不检查入口情况下补充 CreateOrlow桌面快捷方式
     *
     * @param context     上下文
     * @param shortcutTip Tip
     * @param intent      要链接到的快捷方式启动的intent
     * @param bitmap      包含图形的位图快捷方式
     */
    public static void addLegacyShortcut(Context context, String shortcutTip, Intent intent, Bitmap bitmap) {
        LogC.infoWithFlag(logTag, "addShortcutOld.", false);
        // Broadcast for launchers that accept the install-shortcut action; duplicate=false asks
        // them not to add a second icon of the same name. Nothing comes back, so success cannot be
        // known here.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra("android.intent.extra.shortcut.NAME", shortcutTip);
        shortcut.putExtra("android.intent.extra.shortcut.ICON", bitmap);
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
        context.sendBroadcast(shortcut);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static ShortcutInfo getPinnedShortcut(Context context, String shortcutId) {
        ShortcutInfo result;
        // Returns null when the id is empty, no ShortcutManager is available, pinning is
        // unsupported, the list is empty or no entry matches; a RuntimeException from the query
        // also gives null. Otherwise it returns the first pinned shortcut whose id equals
        // shortcutId.
        if (TextUtils.isEmpty(shortcutId)) {
            return null;
        }
        ShortcutManager shortcutManager = getShortcutManager(context);
        if (shortcutManager == null) {
            return null;
        }
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            return null;
        }
        try {
            List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
            if (shortcutInfoList == null || shortcutInfoList.size() <= 0) {
                return null;
            }
            for (ShortcutInfo shortcutInfo : shortcutInfoList) {
                if (shortcutInfo != null && shortcutId.equals(shortcutInfo.getId())) {
                    result = shortcutInfo;
                    LogC.infoWithFlag(logTag, "getShortcutExist: " + shortcutId, false);
                    return result;
                }
            }
            return null;
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(logTag, "getShortcutExistsNew getPinnedShortcuts exception.", false);
            return null;
        }
    }

    @SuppressLint("NewApi")
    public static ShortcutManager getShortcutManager(Context context) {
        // A null context gives null, and a RuntimeException from getSystemService is logged and
        // also gives null, so callers must check the result.
        ShortcutManager shortcutManager = null;
        if (context == null) {
            LogC.infoWithFlag(logTag, "getShortcutManager context is null", false);
            return null;
        }
        try {
            shortcutManager = context.getSystemService(ShortcutManager.class);
        } catch (RuntimeException r) {
            LogC.infoWithFlag(logTag, "getShortcutManager error false", false);
        }
        return shortcutManager;
    }

    /**
     * Fixed to true, which sends addShortcut down the pinned-shortcut path on every call.
     */
    public static boolean isOversionSupported() {
        return true;
    }

    public final void checkShortcutCreated(String shortcutId) {
        // Runs on the handler's thread after the delay and posts the permission tip when
        // WalletShortCutUtil finds no home-screen shortcut with this id.
        boolean isCreated = WalletShortCutUtil.isShortCutExistForHome(context, shortcutId);
        LogC.infoWithFlag(logTag, "not o version. isCreated:" + isCreated, false);
        if (!isCreated) {
            handler.sendEmptyMessage(MSG_PERMISSION_TIP);
        }
    }

    public void onlyAddShortcut(String shortcutId, String shortcutTip, Intent shortcutIntent, Bitmap bitmap) {
        LogC.infoWithFlag(logTag, "onlyAddShortcut start", false);
        // addShortcut returns false when pinning was refused or threw, and on the legacy broadcast
        // path; only in those cases is the check scheduled.
        boolean isPinned = addShortcut(context, shortcutId, shortcutTip, shortcutIntent, bitmap);
        if (handler != null && !isPinned) {
            // By default, open the shortcut checking service 1s later
            handler.postDelayed(() -> checkShortcutCreated(shortcutId), 1000);
        } else {
            LogC.infoWithFlag(logTag,
                "checkShortcut(addShortcutWithoutCheckExist): the handler is null or is o version.", false);
        }
        LogC.infoWithFlag(logTag, "onlyAddShortcut end", false);
    }

    public final void showToast14(String msg) {
        LogC.infoWithFlag(logTag, "showToast", false);
        // Does nothing when isActivityGone reports true; otherwise msg is shown only if the held
        // activity is a BaseActivity and msg is not empty.
        if (isActivityGone()) {
            return;
        }
        if (activityRef.get() instanceof BaseActivity && !TextUtils.isEmpty(msg)) {
            BaseActivity baseActivity = (BaseActivity) activityRef.get();
            baseActivity.showToast(msg);
        } else {
            LogC.infoWithFlag(logTag, "Activity is wrong", false);
        }
    }

    @Override
    public void doTask(String reserved) {
        LogC.infoWithFlag(logTag, "doTask", false);
        // The intent is built before the permission check but is used only once the icon has
        // downloaded.
        Intent shortcutIntent = buildMerchantIntent();
        // Without the launcher install-shortcut permission the download is skipped and only the
        // tip toast is shown.
        if (!hasShortcutPermission()) {
            handler.sendEmptyMessage(MSG_PERMISSION_TIP);
        } else {
            // Generates the Shortcut icon from the URL
            createIconFromUrl(iconUrl, new CallBack<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    LogC.infoWithFlag(logTag, "createIconFromUrl onSuccess", false);
                    // A null bitmap produces neither a shortcut nor an error toast.
                    if (null != bitmap) {
                        // Runs on the download thread, so addShortcut and the delayed-check post
                        // happen there.
                        onlyAddShortcut(SHORTCUT_ID_PREFIX + merchantServiceId, shortcutName, shortcutIntent, bitmap);
                    }
                }

                @Override
                public void onFailed() {
                    LogC.infoWithFlag(logTag, "createIconFromUrl onFailed", false);
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            });
        }
    }

    @Override
    public void nextStep() throws JSONException {
        LogC.infoWithFlag(logTag, "nextStep", false);
    }

    public Intent buildMerchantIntent() {
        LogC.infoWithFlag(logTag, "buildFenvetixIntent", false);
        String uriStr = "financeclient://com.huawei.wallet/mpos?"
            + "MerchantServiceID" + "=" + merchantServiceId
            + "&ShortcutSource=desktopSource";
        LogC.errorWithFlagRaw(logTag, "scheme=" + uriStr, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
        intent.addFlags(0x00008000);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Limiting the intent to the wallet package means only that app's activities can
            // resolve the link.
            intent.setPackage("com.huawei.wallet");
        } catch (IllegalArgumentException e) {
            LogC.error(logTag, "buildPosProviderIntent setPackage exception");
        }
        return intent;
    }

    public final boolean hasShortcutPermission() {
        LogC.infoWithFlag(logTag, "checkOversionShortcutPermission", false);
        // An activity that is gone counts as lacking the permission; otherwise the permission is
        // checked against the held activity.
        if (isActivityGone()) {
            return false;
        }
        return BaseLibUtil.hasPermission(this.activityRef.get(),
            "com.android.launcher.permission.INSTALL_SHORTCUT");
    }

    public final void createIconFromUrl(String url, CallBack<Bitmap> callBack) {
        LogC.infoWithFlag(logTag, "createIconFromUrl ;" + "url=" + url, false);
        // Running on the pool keeps the blocking Glide get in downloadLogo off the calling thread.
        ThreadPoolFactory.executeByType(10010, logTag,
            "downloadLogoFromUrl", () -> downloadLogo(url, callBack));
    }

    public final void downloadLogo(String logoUrl, CallBack<Bitmap> callBack) {
        try {
            // submit().get() blocks until Glide finishes; load or decode errors arrive as
            // ExecutionException and end in onFailed.
            Bitmap bitmap = Glide.with(context).asBitmap().load(logoUrl).submit().get();
            callBack.onSuccess(bitmap);
            return;
        } catch (ExecutionException e) {
            LogC.errorWithFlagRaw(logTag, "executionexception", false);
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(logTag, "interruptedexception", false);
            // Restores the interrupt flag that the throw cleared, so the pool thread still sees
            // it.
            Thread.currentThread().interrupt();
        }
        // Reached only from the catch blocks, because the success path returns first.
        callBack.onFailed();
    }

    /**
     * CreateIcon回调
     *
     */
    public interface CallBack<Response> {
        /**
         * 成功后调用
         *
         */
        void onSuccess(Response response);

        //  Unsuccessful callback
        void onFailed();
    }
}
