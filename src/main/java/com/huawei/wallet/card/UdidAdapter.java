/*
 * Moves a device's wallet data from a secondary device identifier to the one returned by
 * PhoneDeviceUtil.getUdid812, and skips steps already marked done. startUdidAdaptation keeps the
 * work off the UI thread. toStartUdidAdaptation then lets checkRomVersion reset the progress flags
 * and runs each step whose flag in UserCenterCommonBasePreferences is still false. The settings
 * and wallet pass server updates run on pool threads and set their flag only when the return code
 * is 0, so a failed step runs again next time. Stored failure records are retried to nullify
 * conflicting cards, and a push token is requested at the end.
 */
package com.huawei.wallet.card;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CardServer;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.server.card.request.UpdateDeviceIdRequest;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

public class UdidAdapter {
    private static final String TAG = "UdidAdapter";
    private Context mContext;

    public UdidAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * On a pool thread, scans every stored preference key that carries the failure prefix. When
     * the identifier saved with a record differs from the current one, asks NonPayOperate to
     * nullify the recorded card.
     */
    private void checkFailureUdid() {
        ThreadPoolFactory.executeByType(10010, TAG, "checkFailureUdid", new WalletRunnable() {
            private void reTryNullifyCard() {
                String udid = PhoneDeviceUtil.getUdidValue(UdidAdapter.this.mContext);
                for (Map.Entry entry : UserCenterCommonBasePreferences.getInstance(UdidAdapter.this.mContext).getAll().entrySet()) {
                    if (entry.getKey() != null && ((String) entry.getKey()).startsWith("failure_refid_for_udid_adaptation_")) {
                        // 34 is the length of the key prefix; the rest is the encrypted "udid_refId" pair
                        String failureUdid = CommonAegisAESManager.getInstance().decryptAegisPersistentString(((String) entry.getKey()).substring(34));
                        // The decrypted text must split on underscores into exactly an identifier
                        // and a refId; for example "A1_77" gives oldUdid A1 and refId 77. A value
                        // with more or fewer parts, such as an identifier that itself contains an
                        // underscore, is skipped.
                        String[] udidWithRefId = failureUdid.split("_");
                        if (udidWithRefId.length != 2) {
                            continue;
                        }
                        String oldUdid = udidWithRefId[0];
                        String refId = udidWithRefId[1];
                        // A record whose identifier matches the current one, ignoring case, is
                        // left alone; the key's stored value is passed through as the second
                        // argument.
                        if (!TextUtils.isEmpty(oldUdid) && !TextUtils.isEmpty(refId) && !oldUdid.equalsIgnoreCase(udid)) {
                            LogC.infoWithFlag(UdidAdapter.TAG, "Retry to nullify card.", false);
                            NonPayOperate.nullifyConflictCard(refId, (String) entry.getValue(), oldUdid);
                        }
                    }
                }
            }

            public void run() {
                reTryNullifyCard();
            }
        });
    }

    /**
     * Stores the current system version and clears all four adaptation flags when no version was
     * saved or it differs from the saved one, so every step runs again after a ROM change. An
     * unchanged version leaves the flags as they are.
     */
    private void checkRomVersion() {
        String lastRomVersion = NFCPreferences.getInstance(this.mContext).getString("udid_adapter_rom_version", "");
        String currentRomVersion = PhoneDeviceUtil.getSystemVersion();
        if (TextUtils.isEmpty(lastRomVersion)) {
            LogC.infoWithFlag(TAG, "Save rom version firstly.", false);
            NFCPreferences.getInstance(this.mContext).putString("udid_adapter_rom_version", currentRomVersion);
            setUdidAdapterSPValues(false);
        } else if (!lastRomVersion.equals(currentRomVersion)) {
            LogC.infoWithFlag(TAG, "Rom version is changed.", false);
            NFCPreferences.getInstance(this.mContext).putString("udid_adapter_rom_version", currentRomVersion);
            setUdidAdapterSPValues(false);
        } else {
            LogC.infoWithFlag(TAG, "Rom version is same as last time.", false);
        }
    }

    /**
     * Writes the same value to all four step flags; true marks every step as done, while false
     * makes toStartUdidAdaptation run them all again.
     */
    private void setUdidAdapterSPValues(boolean result) {
        UserCenterCommonBasePreferences.getInstance(this.mContext).putBoolean("bankcard_udid_adaptation_flag", result);
        UserCenterCommonBasePreferences.getInstance(this.mContext).putBoolean("settings_udid_adaptation_flag", result);
        UserCenterCommonBasePreferences.getInstance(this.mContext).putBoolean("udid_combination_sync_flag", result);
        UserCenterCommonBasePreferences.getInstance(this.mContext).putBoolean("udid_wallet_pass_setting_flag", result);
    }

    private void toStartUdidAdaptation() {
        // The udid812 value is the new identifier and the getDeviceIdentifier value is the old
        // one. If either is empty or they match ignoring case, there is nothing to move and all
        // flags are set true.
        final String udid812 = PhoneDeviceUtil.getUdid812(this.mContext, false);
        final String otherUdid = PhoneDeviceUtil.getDeviceIdentifier();
        if (TextUtils.isEmpty(udid812) || TextUtils.isEmpty(otherUdid) || udid812.equalsIgnoreCase(otherUdid)) {
            LogC.infoWithFlag(TAG, "There is no secondary UDID, drop UDID adaptation.", false);
            setUdidAdapterSPValues(true);
            return;
        }
        LogC.infoWithFlag(TAG, "Start UDID adaptaion.", false);
        // Must run before the flag checks below, because a changed ROM version resets the flags
        // they read.
        checkRomVersion();
        if (!UserCenterCommonBasePreferences.getInstance(this.mContext).getBoolean("bankcard_udid_adaptation_flag", false)) {
            updateCardList(udid812, otherUdid);
        }
        if (!UserCenterCommonBasePreferences.getInstance(this.mContext).getBoolean("settings_udid_adaptation_flag", false)) {
            updateSettings(udid812, otherUdid);
        }
        if (!UserCenterCommonBasePreferences.getInstance(this.mContext).getBoolean("udid_wallet_pass_setting_flag", false)) {
            updateWalletPassSettings(udid812, otherUdid);
        }
        // The combination sync and the failure retry are both skipped when
        // CommonUtil.isDeviceUnsupported() is true; the sync runs on a pool thread and sets no
        // flag here.
        if (!CommonUtil.isDeviceUnsupported() && !UserCenterCommonBasePreferences.getInstance(this.mContext).getBoolean("udid_combination_sync_flag", false)) {
            ThreadPoolFactory.executeByType(10010, TAG, "syncUUIDCombination", new WalletRunnable() {
                public void run() {
                    LogC.infoWithFlag(UdidAdapter.TAG, "Start to syncUUIDCombination to server.", false);
                    NonPayOperate.syncUdidCombination(UdidAdapter.this.mContext, udid812, otherUdid);
                }
            });
        }
        if (!CommonUtil.isDeviceUnsupported()) {
            checkFailureUdid();
        }
        // Reached on every path past the secondary identifier check, whether or not any step ran.
        Router.getNFCPushServiceManager(this.mContext).requestPushToken();
        LogC.infoWithFlag(TAG, "Finish UDID adaptaion.", false);
    }

    /**
     * When CommonUtil.isDeviceUnsupported() is true, the bank card step is marked done at once;
     * otherwise this refreshes the non-pay card list and leaves the flag unchanged here.
     */
    private void updateCardList(String udid, String oldUdid) {
        if (CommonUtil.isDeviceUnsupported()) {
            LogC.infoWithFlag(TAG, "This is pay phone, complete UDID adaptation directly.", false);
            UserCenterCommonBasePreferences.getInstance(this.mContext).putBoolean("bankcard_udid_adaptation_flag", true);
            return;
        }
        LogC.infoWithFlag(TAG, "Start to updateNonPayCardList.", false);
        NonPayOperate.refreshNonPayCards(this.mContext);
    }

    /**
     * On a pool thread, sends an UpdateDeviceIdRequest that maps oldUdid to udid to the
     * VirtualCard card server, and marks the settings step done only when returnCode is 0.
     */
    private void updateSettings(final String udid, final String oldUdid) {
        ThreadPoolFactory.executeByType(10010, TAG, "updateSettings", new WalletRunnable() {
            public void run() {
                UpdateDeviceIdRequest req = new UpdateDeviceIdRequest();
                req.setDeviceId(oldUdid);
                req.setNewDeviceId(udid);
                // On unsupported devices the request also carries the ESE app version as primary
                // CPLC and, when PhoneFeatureAdaptUtil.hasInSe() is true, the MEID as secondary
                // CPLC. An empty value aborts without sending and leaves the flag false for a
                // later retry.
                if (CommonUtil.isDeviceUnsupported()) {
                    String appVersion = ESEInfoManager.getInstance(UdidAdapter.this.mContext).getAppVersion();
                    if (TextUtils.isEmpty(appVersion)) {
                        LogC.infoWithFlag(UdidAdapter.TAG, "Failed to get cplc, drop to updateDeviceId.", false);
                        return;
                    }
                    req.setPrimaryCplc(appVersion);
                    if (PhoneFeatureAdaptUtil.hasInSe()) {
                        String meid = ESEInfoManager.getInstance(UdidAdapter.this.mContext).getMeid();
                        if (TextUtils.isEmpty(meid)) {
                            LogC.infoWithFlag(UdidAdapter.TAG, "Failed to get inSE, drop to updateDeviceId.", false);
                            return;
                        }
                        req.setSecondaryCplc(meid);
                    }
                }
                LogC.infoWithFlag(UdidAdapter.TAG, "Start to updateDeviceId.", false);
                CardServerBaseResponse rsp = new CardServer(UdidAdapter.this.mContext, "VirtualCard").updateDeviceId(req);
                LogC.infoWithFlag(UdidAdapter.TAG, "The result code of updateDeviceId(exception.update.deviceId) is " + rsp.returnCode, false);
                if (rsp.returnCode == 0) {
                    BaseHianalyticsUtil.reportLogImmediately("UdidAdapter", "UpdateDeviceId(exception.update.deviceId) successfully,udid " + udid + ",secondaryUdid " + oldUdid);
                    UserCenterCommonBasePreferences.getInstance(UdidAdapter.this.mContext).putBoolean("settings_udid_adaptation_flag", true);
                }
            }
        });
    }

    /**
     * Follows the same flow as updateSettings, but sends to the WalletPass server and records
     * success in the wallet pass flag.
     */
    private void updateWalletPassSettings(final String udid, final String oldUdid) {
        ThreadPoolFactory.executeByType(10010, TAG, "updateWalletPassSettings", new WalletRunnable() {
            public void run() {
                UpdateDeviceIdRequest req = new UpdateDeviceIdRequest();
                req.setDeviceId(oldUdid);
                req.setNewDeviceId(udid);
                if (CommonUtil.isDeviceUnsupported()) {
                    String appVersion = ESEInfoManager.getInstance(UdidAdapter.this.mContext).getAppVersion();
                    if (TextUtils.isEmpty(appVersion)) {
                        LogC.infoWithFlag(UdidAdapter.TAG, "Failed to get cplc, drop to updateDeviceId.", false);
                        return;
                    }
                    req.setPrimaryCplc(appVersion);
                    if (PhoneFeatureAdaptUtil.hasInSe()) {
                        String meid = ESEInfoManager.getInstance(UdidAdapter.this.mContext).getMeid();
                        if (TextUtils.isEmpty(meid)) {
                            LogC.infoWithFlag(UdidAdapter.TAG, "Failed to get inSE, drop to updateDeviceId.", false);
                            return;
                        }
                        req.setSecondaryCplc(meid);
                    }
                }
                LogC.infoWithFlag(UdidAdapter.TAG, "Start to updateWalletPassDeviceId.", false);
                CardServerBaseResponse rsp = new CardServer(UdidAdapter.this.mContext, "WalletPass").updateDeviceId(req);
                LogC.infoWithFlag(UdidAdapter.TAG, "The result code of updateWalletPassDeviceId(exception.update.deviceId) is " + rsp.returnCode, false);
                if (rsp.returnCode == 0) {
                    BaseHianalyticsUtil.reportLogImmediately("UdidAdapter", "UpdateWalletPassDeviceId(exception.update.deviceId) successfully,udid " + udid + ",secondaryUdid " + oldUdid);
                    UserCenterCommonBasePreferences.getInstance(UdidAdapter.this.mContext).putBoolean("udid_wallet_pass_setting_flag", true);
                }
            }
        });
    }

    /**
     * Entry point: when called on the UI thread the adaptation is posted to the thread pool;
     * otherwise it runs synchronously on the caller's thread.
     */
    public void startUdidAdaptation() {
        if (UIUtil.isOnUiThread()) {
            ThreadPoolFactory.executeByType(10010, TAG, "startUdidAdaptation", new WalletRunnable() {
                public void run() {
                    UdidAdapter.this.toStartUdidAdaptation();
                }
            });
        } else {
            toStartUdidAdaptation();
        }
    }
}
