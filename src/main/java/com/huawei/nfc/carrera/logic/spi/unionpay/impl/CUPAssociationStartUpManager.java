/*
 * Tracks the last add-on error code for each scene prefix and a command timeout, both in
 * NFCPreferences, and uses them to decide whether an add-on error is skipped and how result codes
 * are remapped. syncCupAddonTimeout, called directly or through asyncSyncCupAddonTimeout, fills
 * the timeout from the server dictionary. setAssociationStartUpError records results per scene,
 * and shouldSkipAddonError and mapAssociationResultCode read both stored values. The in-memory
 * associationDetectionOn flag must also be switched on through setAssociationDetectionOn. Until it
 * is on, and while the stored timeout is 0, neither reader changes any outcome.
 */
package com.huawei.nfc.carrera.logic.spi.unionpay.impl;

import android.text.TextUtils;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SwipeCardBaseUtil;

/**
 * 该类管理银联联起相关逻辑
 *
 */
public class CUPAssociationStartUpManager {
    public static final String TAG = "CUPAssociationStartUpManager";

    public static final String DIC_NAME = "apk.unionpay";

    public static final String ITEM_NAME_CMD_TIMEOUT = "cup.addon.cmd.timeout";

    public static final String PREF_KEY_CMD_TIMEOUT = "cup_addon_cmd_timeout";

    /**
     * Double-checked singleton; volatile so another thread never sees a reference to a partly
     * constructed instance.
     */
    public static volatile CUPAssociationStartUpManager instance;

    public static final Object LOCK = new Object();

    /**
     * Kept only in memory, so it starts false in every new process; isAssociationDetectionOn
     * combines it with the stored timeout.
     */
    public boolean associationDetectionOn = false;

    public static CUPAssociationStartUpManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CUPAssociationStartUpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询应用拉起超时时间
     * 为0不联起，大于0联起
     */
    public static void syncCupAddonTimeout() {
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName(DIC_NAME);
        queryDicsRequset.setItemName(ITEM_NAME_CMD_TIMEOUT);
        QueryDicsResponse response = new BankCardServer(BaseCommonContext.getInstance().getContext()).queryDics(
                queryDicsRequset);
        // On a missing or failed response the previously stored timeout is left as it is.
        if (response == null || response.returnCode != 0) {
            LogC.info(TAG, "asyncCupAddonTimeout failed", false);
            return;
        }
        String timeout = "";
        // Takes the value of the first item whose parent, not its own name, equals the timeout
        // item name; later matches are ignored.
        if (response.dicItems.size() > 0) {
            for (DicItem item : response.dicItems) {
                if (ITEM_NAME_CMD_TIMEOUT.equals(item.getParent())) {
                    timeout = item.getValue();
                    break;
                }
            }
        }
        // When no item matched or the value is not an integer, parseInt throws and the catch
        // leaves the stored timeout unchanged; a parsed 0 is stored and turns detection off.
        try {
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putInt(PREF_KEY_CMD_TIMEOUT,
                    Integer.parseInt(timeout));
        } catch (NumberFormatException e) {
            LogC.info(TAG, "parse cup_addon_cmd_timeout failed", false);
        }
    }

    /**
     * 异步更新拉起超时时间
     */
    public void asyncSyncCupAddonTimeout() {
        // Runs the blocking server query on a pool thread, so a getCupAddonTimeout call made right
        // afterwards may still see the old value.
        ThreadPoolFactory.execute(10010,
                "CUPAssociationStartUpManager", "asyncCupAddonTimeout", () -> syncCupAddonTimeout());
    }

    /**
     * 获取应用拉起超时时间
     *
     * @return - 应用拉起超时时间
     */
    public int getCupAddonTimeout() {
        // Defaults to 0 when never synced, which keeps isAssociationDetectionOn false.
        return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getInt(PREF_KEY_CMD_TIMEOUT, 0);
    }

    /**
     * Reads the code that setAssociationStartUpError wrote under cup_tsm_addon_error_ followed by
     * the scene prefix.
     */
    public final String getLastAddonError(String scenePrefix) {
        String lastAddonError = NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getString(
                "cup_tsm_addon_error_" + scenePrefix, "");
        // 10010401场景无记录时使用10010301场景的错误码
        if (TextUtils.isEmpty(lastAddonError) && TextUtils.equals(scenePrefix, "10010401")) {
            lastAddonError = NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getString(
                    "cup_tsm_addon_error_10010301", "");
        }
        return lastAddonError;
    }

    /**
     * Only these four exact strings count. Null and every other code, including the 00 written on
     * reset, return false.
     */
    public final boolean isRetryableErrorCode(String lastAddonError) {
        if ("06".equals(lastAddonError)
                || "05".equals(lastAddonError)
                || "1000100001".equals(lastAddonError)
                || "1001300001".equals(lastAddonError)) {
            return true;
        }
        return false;
    }

    public boolean isAssociationDetectionOn() {
        // Both conditions are needed: with the flag on but a stored timeout of 0, this still
        // returns false.
        boolean result = associationDetectionOn && getCupAddonTimeout() > 0;
        if (result) {
            LogC.info(TAG, "isAssociationDetectionOn true", false);
        }
        return result;
    }

    /**
     * Only scene 10010701 can be reported as a background install; a null top activity name
     * matches neither page and so also counts as background.
     */
    public final boolean isInstallingAppletInBackground(String scenePrefix) {
        if (!"10010701".equals(scenePrefix)) {
            return false;
        }
        String topActivity = SwipeCardBaseUtil.getTopActivityName(BaseCommonContext.getInstance().getContext());
        // 绑开卡等待页和绑卡等待页都不在前台时，视为后台安装
        if (!TextUtils.equals(topActivity,
                "com.huawei.wallet.bankcard.router.cupopeninstall.activity.BindOpenInstallCupActivity")
                && !TextUtils.equals(topActivity, "com.huawei.nfc.carrera.ui.bindcard.BindCardActivity")) {
            LogC.info(TAG, "Wallet is installing applet in background", false);
            return true;
        }
        return false;
    }

    /**
     * Four scenes; 10020401 is included here but is not among the three that
     * setAssociationStartUpError resets together.
     */
    public final boolean isAssociationScene(String scenePrefix) {
        return "10010301".equals(scenePrefix)
                || "10010401".equals(scenePrefix)
                || "10010701".equals(scenePrefix)
                || "10020401".equals(scenePrefix);
    }

    /**
     * 判断是否跳过联起错误
     * @param timestamp - 服务调起时间
     * @param scenePrefix - 场景
     * @return 需要跳过返回true，否则返回false
     */
    public boolean shouldSkipAddonError(long timestamp, String scenePrefix) {
        // Each gate returns false early, so a skip needs detection on, an association scene, a
        // retryable stored error, the timeout elapsed and no background install, in that order.
        if (!CUPAssociationStartUpManager.getInstance().isAssociationDetectionOn()) {
            return false;
        }
        if (!CUPAssociationStartUpManager.getInstance().isAssociationScene(scenePrefix)) {
            return false;
        }
        String lastAddonError = getLastAddonError(scenePrefix);
        if (!CUPAssociationStartUpManager.getInstance().isRetryableErrorCode(lastAddonError)) {
            return false;
        }
        // The stored timeout is compared with elapsed milliseconds. With a timeout of 3000 and a
        // timestamp 2000 ms ago this returns false; with a timestamp 5000 ms ago it goes on to the
        // background check.
        if ((System.currentTimeMillis() - timestamp)
                < (long) CUPAssociationStartUpManager.getInstance().getCupAddonTimeout()) {
            return false;
        }
        if (isInstallingAppletInBackground(scenePrefix)) {
            return false;
        }
        LogC.info(TAG, "scenePrefix is " + scenePrefix + ",isSkipAddonError is true,lastAddonError is "
                + lastAddonError, false);
        return true;
    }

    public void setAssociationDetectionOn(boolean on) {
        LogC.info(TAG, "setAssociationDetectionOn " + on, false);
        this.associationDetectionOn = on;
    }

    /**
     * Stores the outcome of a call for one scene, which getLastAddonError and shouldSkipAddonError
     * later read.
     */
    public void setAssociationStartUpError(String scenePrefix, String stdResultCode,
            String oriResultCode) {
        LogC.info(TAG, "setAssociationStartUpError,sceneInfo " + scenePrefix + ",standardCode "
                + stdResultCode + ",oriResultCode " + oriResultCode, false);
        // Without a scene there is no key to write, so nothing is stored.
        if (TextUtils.isEmpty(scenePrefix)) {
            return;
        }
        boolean needReset =
                "10010301".equals(scenePrefix)
                        || "10010401".equals(scenePrefix)
                        || "10010701".equals(scenePrefix);
        // Stores the code when it is neither 00 nor empty, or when the scene is outside the linked
        // set. Only a 00 or empty code in 10010301, 10010401 or 10010701 takes the else branch.
        if (!("00".equals(stdResultCode) || TextUtils.isEmpty(stdResultCode))
                || !needReset) {
            String standardCode = stdResultCode;
            // A 07 code is replaced by the original code. For example, scene 10010301 with 07 and
            // original 1000100001 stores 1000100001, which isRetryableErrorCode accepts.
            if ("07".equals(standardCode)) {
                standardCode = oriResultCode;
            }
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString(
                    "cup_tsm_addon_error_" + scenePrefix, standardCode);
        } else {
            // Success in any of the three linked scenes resets all three to 00 at once, so an old
            // retryable error in 10010401 stops counting once 10010301 succeeds.
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString(
                    "cup_tsm_addon_error_10010301",
                    "00");
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString(
                    "cup_tsm_addon_error_10010401",
                    "00");
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString(
                    "cup_tsm_addon_error_10010701",
                    "00");
        }
    }

    /**
     * Returns resultCode untouched unless detection is on. Then only two pairs are remapped, to a
     * code that depends on the scene: 06 with original -99, and 05 with original -4.
     */
    public int mapAssociationResultCode(String scenePrefix, int resultCode,
            String stdResultCode, int originalCode) {
        if (!isAssociationDetectionOn()) {
            return resultCode;
        }
        int retCode = resultCode;
        if ("10010301".equals(scenePrefix)) {
            if ("06".equals(stdResultCode) && originalCode == -99) {
                retCode = -6;
            }
            if ("05".equals(stdResultCode) && originalCode == -4) {
                retCode = -7;
            }
        }
        // For example, scene 10010401 with 05 and original -4 gives -13; any other combination
        // keeps resultCode.
        if ("10010401".equals(scenePrefix)) {
            if ("06".equals(stdResultCode) && -99 == originalCode) {
                retCode = -12;
            }
            if ("05".equals(stdResultCode) && -4 == originalCode) {
                retCode = -13;
            }
        }
        // 10010701 and 10020401 share one mapping, to -4 and -5.
        if ("10010701".equals(scenePrefix)
                || "10020401".equals(scenePrefix)) {
            if (originalCode == -99 && "06".equals(stdResultCode)) {
                retCode = -4;
            }
            if (originalCode == -4 && "05".equals(stdResultCode)) {
                retCode = -5;
            }
        }
        return retCode;
    }
}
