package com.huawei.wallet.logic.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.server.download.WalletDownloadFileManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.walletupgrade.UpgradeManager;

/**
 * Upgrade of the app before its pay settings are used: the check goes through the update SDK
 * (logic.walletupgrade.UpgradeManager), the download fetches the found package.
 */
public class PayAppUpgradeManager {
    public static final String TAG = "PayAppUpgradeManager";

    public static final int RESULT_HAS_UPGRADE = 0;

    public static final int RESULT_NO_UPGRADE = 1;

    public static final int RESULT_FAILED = -1;

    /**
     * Told the result of checkUpgrade on the main thread; info is set with RESULT_HAS_UPGRADE only.
     */
    public interface CheckCallback {
        void onCheckResult(int result, PayAppUpgradeInfo info);
    }

    /**
     * Told the download progress in percent, then the result (0 when the package is downloaded),
     * on the main thread.
     */
    public interface DownloadCallback {
        void onDownloadProgress(int progress);

        void onDownloadResult(int result);
    }

    private static volatile PayAppUpgradeManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final CheckManager checkManager;

    private PayAppUpgradeManager(Context context) {
        checkManager = new CheckManager(context);
    }

    public static PayAppUpgradeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PayAppUpgradeManager.class) {
                if (instance == null) {
                    instance = new PayAppUpgradeManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * True while a newer version is known, or when the daily check is due.
     */
    public boolean needCheckUpgrade() {
        return checkManager.localInfo.hasNewerVersion() || checkManager.localInfo.isCheckIntervalElapsed();
    }

    public void checkUpgrade(CheckCallback callback) {
        checkManager.callback = callback;
        checkManager.startCheckNewVersionFromServer();
    }

    public void downloadUpgrade(final PayAppUpgradeInfo info, final DownloadCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "downloadUpgrade", () -> {
            int result = RESULT_FAILED;
            if (info != null && !TextUtils.isEmpty(info.downloadUrl)) {
                result = new WalletDownloadFileManager(TAG).downloadFile(info.downloadUrl);
            }
            LogC.i(TAG, "downloadUpgrade result: " + result, false);
            final int downloadResult = result;
            mainHandler.post(() -> {
                if (callback != null) {
                    if (downloadResult == 0) {
                        callback.onDownloadProgress(100);
                    }
                    callback.onDownloadResult(downloadResult);
                }
            });
        });
    }

    final void notifyCheckResult(final int result, final PayAppUpgradeInfo info) {
        final CheckCallback callback = checkManager.callback;
        checkManager.callback = null;
        if (callback != null) {
            mainHandler.post(() -> callback.onCheckResult(result, info));
        }
    }

    private final class CheckManager extends UpgradeManager {
        volatile CheckCallback callback;

        CheckManager(Context context) {
            super(context);
        }

        @Override
        public void onCheckUpdateCompleteFromServer(boolean result) {
            super.onCheckUpdateCompleteFromServer(result);
            if (!result) {
                notifyCheckResult(RESULT_FAILED, null);
            } else if (hasUpgradeInfo()) {
                notifyCheckResult(RESULT_HAS_UPGRADE, new PayAppUpgradeInfo(upgradeInfo));
            } else {
                notifyCheckResult(RESULT_NO_UPGRADE, null);
            }
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            super.onUpdateStoreError(responseCode);
            notifyCheckResult(RESULT_FAILED, null);
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            super.onMarketStoreError(responseCode);
            notifyCheckResult(RESULT_FAILED, null);
        }
    }
}
