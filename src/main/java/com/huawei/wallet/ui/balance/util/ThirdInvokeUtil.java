/*
 * Supplies entry-related helpers and imports a pass file. getJumpSource and getUrlParam are static
 * helpers used by ThirdInvokeJumpFAUtil. parseData checks network access, the file extension and
 * storage permission, then hands the path to ParseDataRunnable on the thread pool, either directly
 * or from the permission callback. The runnable parses the file and opens the detail screen when a
 * matching pass is already stored. When parsing fails, it posts a toast through the handler given
 * to the constructor.
 */
package com.huawei.wallet.ui.balance.util;

import android.app.Activity;
import android.os.Handler;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.pass.util.PassJumpUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.passparse.PassParseManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class ThirdInvokeUtil {
    public static final String TAG = "ThirdInvokeUtil";

    /**
     * When the first result is 0 (PackageManager.PERMISSION_GRANTED), this static callback starts
     * a pool task that builds an IPassManagerImpl and calls getPassCount. An empty, null or denied
     * result is only logged.
     */
    public static PermissionsManager.PermissionsResultsCallback
            storagePermissionCallback =
            new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                    LogC.infoWithFlag(TAG, "on request permissions result", false);
                    if (grantResults != null && grantResults.length > 0
                            && grantResults[0] == 0) {
                        LogC.infoWithFlag(TAG,
                                "request write storage permission successfully.", false);
                        ThreadPoolFactory.executeByType(10010, TAG, "updatePassByPull",
                                new WalletRunnable() {
                                    @Override
                                    public void run() {
                                        IPassManagerImpl pm = new IPassManagerImpl();
                                        pm.getPassCount();
                                    }
                                });
                    } else {
                        LogC.infoWithFlag(TAG,
                                "request write storage permission failed.", false);
                    }
                }
            };

    public Activity activity;

    /**
     * ParseDataRunnable posts its failure toast through this handler, so it has to be non-null
     * whenever a parse fails.
     */
    public Handler handler = null;

    public ThirdInvokeUtil(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static String getJumpSource(Activity activity) {
        // Any activity that UrlUtil identifies as the push agent gives "Push"; every other caller
        // gives "App".
        if (UrlUtil.isPushAgentActivity(activity)) {
            return "Push";
        }
        return "App";
    }

    public static String getUrlParam(Activity activity, String keyWord) {
        SafeIntent intentUrl = new SafeIntent(activity.getIntent());
        // The value comes from the data URI of the activity's incoming intent, read through a
        // SafeIntent wrapper.
        return UrlUtil.getSchemeParameterValue(keyWord, intentUrl.getData());
    }

    public void parseData(String path) {
        // The network is checked first, so with no connection the user sees a toast and even a
        // valid path is not processed.
        if (!Util.isNetworkAvailable(this.activity)) {
            LogC.infoWithFlag(TAG,
                    "ThirdInvokeActivity request parseData network is enavailable", false);
            ToastManager.showToast(this.activity, R.string.pleaseCheckNetwork);
            return;
        }
        // A null path, or one not ending in ".hwpass", returns without any message.
        if (path != null) {
            if (!path.endsWith(".hwpass")) {
                return;
            }
            if (path.startsWith("/root")) {
                // replace removes every occurrence of "/root", not only the prefix; for example,
                // "/root/sdcard/a.hwpass" becomes "/sdcard/a.hwpass".
                path = path.replace("/root", "");
            }
            // When storage permission is already held, parsing starts at once. Otherwise the path
            // is copied into a final local so the anonymous callback can use it after the user
            // answers the request.
            if (WalletPermissionsUtil.hasStoragePermission()) {
                LogC.infoWithFlag(TAG,
                        "sdk is low 23 or hasAllFilesAccessPermission", false);
                ThreadPoolFactory.executeByType(10010,
                        TAG, "parseData", new ParseDataRunnable(path));
            } else {
                final String filePath = path;
                PermissionsManager.getInstance()
                        .requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                            @Override
                            public void onRequestPermissionsResult(int[] grantResults) {
                                LogC.infoWithFlag(TAG,
                                        "on request permissions result", false);
                                // Only a first result of 0 (granted) starts parsing; on a denial
                                // the file is dropped after logging.
                                if (grantResults != null && grantResults.length > 0
                                        && grantResults[0] == 0) {
                                    LogC.infoWithFlag(TAG,
                                            "request external storage permission successfully.",
                                            false);
                                    ThreadPoolFactory.executeByType(10010, TAG,
                                            ParseDataRunnable.class.getSimpleName(),
                                            new ParseDataRunnable(filePath));
                                } else {
                                    LogC.infoWithFlag(TAG,
                                            "request write storage permission failed.", false);
                                }
                            }
                        },
                        this.activity,
                        WalletPermissionsUtil.getStoragePermissions());
            }
        }
    }

    /**
     * An inner class, so it can reach the outer activity and handler while running on a pool
     * thread.
     */
    public class ParseDataRunnable implements WalletRunnable {
        public String filePath;

        private ParseDataRunnable(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void run() {
            PassDBInfo passDbInfo = new PassParseManager(ThirdInvokeUtil.this.activity)
                    .parsePass(this.filePath);
            // A null result means the file could not be parsed into a pass.
            if (passDbInfo != null) {
                List<PassDBInfo> dbInfoList = PassOperateManager
                        .getInstance(ThirdInvokeUtil.this.activity)
                        .queryPassMainTableByPassTypeAndId(passDbInfo.getPassTypeIdentifier(),
                                passDbInfo.getOrganizationPassId());
                // The detail screen opens only when a pass with the same type identifier and
                // organization pass id is already stored. A parsed pass with no stored match shows
                // no screen and no message.
                if (dbInfoList != null && dbInfoList.size() > 0) {
                    PassJumpUtil jumpUtil = new PassJumpUtil();
                    jumpUtil.jumpDetailActivity(passDbInfo);
                }
            } else {
                // Posting through the handler moves the toast off the pool thread and onto the
                // handler's thread.
                ThirdInvokeUtil.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showToast(ThirdInvokeUtil.this.activity,
                                R.string.wt_cannot_identify_file);
                    }
                });
            }
        }
    }
}
