/*
 * Turns stored car key passes into BleDevice records and pushes them to the BleDeviceClient
 * singleton, along with a decrypted backup key and the account id. initBleDeviceData registers
 * pass-list and user-data callbacks once. Pass changes flow into syncDeviceList, which runs
 * syncBleContext first, then filters passes through collectBleDevices and convert, pushes the
 * device list and registers MAC addresses for auto pairing. The backup key path needs
 * genPassPublicKey to set the static transId before decPassTransContent can check the decrypted
 * prefix; fetchBackupKey calls them in that order. Static flags and two preference keys carry
 * state from one call to the next.
 */
package com.huawei.wallet.passcommon.business.bluetooth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import com.huawei.nfc.carrera.logic.ta.otherdevice.RSAKeyStore;
import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wallet.base.utils.RSAUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.SyncToMainListener;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.HiCloudTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.bluetooth.device.BleDevice;
import com.huawei.wallet.passcommon.business.bluetooth.utils.AutoBondUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and static mutable state; the synchronized methods lock on the class
 * object, so they exclude each other.
 */
public class CarKeySynchronizer {

    /**
     * Keystore alias of the RSA key pair: its public half is sent out in genPassPublicKey, and its
     * private half decrypts the returned key in decPassTransContent.
     */
    public static final String PASS_BACKUP_KEY_ALIAS = "wallet_ka_pass_backup_key";

    /**
     * Preference key set to true once syncBleContext has pushed the key context; it is checked
     * together with the account id, so the backup key is not fetched again for the same account.
     */
    public static final String KEEP_ALIVE_CONTEXT_CONFIGURED_KEY = "KeepAliveProcessContextConfigured";

    /**
     * Preference key holding how many devices the last successful syncBleDevices call received;
     * syncDeviceList uses it to decide whether an empty pass list must still be pushed.
     */
    public static final String KEEP_ALIVE_SYNCED_CAR_KEY_SIZE_KEY = "KeepAliveProcessSyncedCarKeySize";

    public static final String TAG = "CarKeySynchronizer";

    /**
     * Value of getCarCardStatus that makes collectBleDevices drop a pass.
     */
    public static final int INVALID_STATUS = -1;

    /**
     * Set by initBleDeviceData after it registers its callbacks, so later calls in the same
     * process return at once.
     */
    public static boolean initialized = false;

    /**
     * Random value from the latest genPassPublicKey call, replaced on each call; while null,
     * decPassTransContent refuses to decrypt.
     */
    public static byte[] transId = null;

    /**
     * Makes the first syncFromPassManager call a no-op; that call clears it, so the second and
     * later calls list and sync passes.
     */
    public static boolean skipFirstSync = true;

    /**
     * Binder callback registered with BleDeviceClient in syncDeviceList: true refreshes the
     * standard car key MAC address in the agent, false re-reads all keep-alive passes and syncs
     * them again.
     */
    public static SyncToMainListener syncListener = new SyncToMainListener.Stub() {
        @Override
        public void setSyncToMain(boolean isSyncToMain) {
            if (isSyncToMain) {
                BleAgentUtil.refreshMacAddressFromPass("key_stdcar");
            } else {
                syncFromPassManager();
            }
        }
    };

    /**
     * Copies pass fields into a new BleDevice and stores appletVersion as its ADF value; card
     * name, no-sensing and wear-reminder values are looked up by pass type and organization id.
     * Reserve info is looked up by source pass type; when it is null, the fields that depend on it
     * keep their BleDevice defaults. Never returns null.
     */
    public static BleDevice convert(Context context, @NonNull PassDBInfo passInfo, String appletVersion) {
        String passTypeId = passInfo.getPassTypeIdentifier();

        String aid = StandardCardOperator.getAid(passTypeId,context);

        String srcPassTypeId = passInfo.getSrcPassTypeIdentifier();
        LogC.debug(TAG, "convert, srcPassType:" + srcPassTypeId);

        BleDevice newDevice = new BleDevice();
        newDevice.setAppId(passInfo.getAppId());
        newDevice.setUserId(passInfo.getUserId());
        newDevice.setAid(aid);
        newDevice.setSerial(passInfo.getSerialNumber());
        newDevice.setMacAddress(passInfo.getMacAddress());
        newDevice.setPassTypeId(passInfo.getPassTypeIdentifier());
        newDevice.setOrganizationId(passInfo.getOrganizationPassId());
        newDevice.setPassData(passInfo.getPassData());
        newDevice.setSrcPassTypeId(passInfo.getSrcPassTypeIdentifier());
        newDevice.setOrganizationName(passInfo.getOrganizationName());
        newDevice.setTargetPackageName(passInfo.getTargetPackage());
        newDevice.setTargetActivityName(passInfo.getTargetActivity());
        newDevice.setAdf(appletVersion);
        // The pass data JSON is parsed here only to read the vehicle id.
        PassDataInfo passData = PassUtil.jsonToObject(passInfo.getPassData(), PassDataInfo.class);
        newDevice.setVehicleId(CarKeyUtil.getVehicleId(passData));
        newDevice.setCarNameAfterEdit(PrivatePassBackupUploadManager.getCardName(passInfo.getOrganizationPassId()));
        newDevice.setNoSensingStatus(PrivatePassBackupUploadManager.getCardValue(passInfo.getPassTypeIdentifier(),
                passInfo.getOrganizationPassId(), PrivatePassBackupUploadManager.UpdateType.NO_SENSING_STATUS));
        // Reads pass type and organization id back from newDevice, so they must be set before this
        // line.
        newDevice.setSenselessSwitchEnable(CarKeyUtil.isBleSenselessSwitchOpen(context, newDevice.getPassTypeId(),
                newDevice.getOrganizationId()));
        LogC.info(TAG, "NoSensingStatus = " + newDevice.getNoSensingStatus() + ", isBleEnable = " + newDevice.isSenselessSwitchEnable());
        newDevice.setWearReminderStatus(PrivatePassBackupUploadManager.getCardValue(passInfo.getPassTypeIdentifier(),
                passInfo.getOrganizationPassId(), PrivatePassBackupUploadManager.UpdateType.WEAR_REMINDER_STATUS));
        LogC.info(TAG, "WearReminderStatus = " + newDevice.getWearReminderStatus());
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassTypeId);
        if (reserveInfo == null) {
            LogC.info(TAG, "convert: get ReserveInfo failed");
        } else {
            newDevice.setBleMacAddressType(reserveInfo.getBleMacAddressType());
            newDevice.setRkeResultParseType(reserveInfo.getRkeResultParseType());
            // Reserve info flags are text: only the exact string "true" turns a flag on, so
            // "TRUE", null or empty all give false.
            newDevice.setNeedNotifyWhenStatusChanged(TextUtils.equals(reserveInfo.getNeedNotifyWhenStatusChanged(),
                    "true"));
            newDevice.setBleJustWorkType(reserveInfo.getBleJustWorkType());
            newDevice.setHideUsageRecord(TextUtils.equals(reserveInfo.getIsNeedHideUsageRecord(),
                    "true"));
            newDevice.setNeedReportRemoteDeviceLog(reserveInfo.getIsNeedReportRemoteDeviceLog());
            newDevice.setBleCarCtrlCommand(reserveInfo.getCarCtrCommand());
            newDevice.setPairCodeFromServer(TextUtils.equals(reserveInfo.getIsGetPairCodeFromServer(),"true"));
            newDevice.setParseBleBroadcast(TextUtils.equals(reserveInfo.getIsNeedParseBleBroadcast(), "true"));
            newDevice.setAwakeThirdApp(TextUtils.equals(reserveInfo.getIsNeedAwakeThirdApp(), "true"));
            newDevice.setAutoPair(
                    AutoBondUtil.isSupportAutoBond(context, reserveInfo, passInfo.getPassTypeIdentifier(),
                            passInfo.getOrganizationPassId()));
            newDevice.setCollaborateCarCtrl(reserveInfo.getSupportCollaborateCarCtrl());
            newDevice.setPairErrorInfo(reserveInfo.getBlePairErrorInfo());
            newDevice.setBlockedBleCommands(reserveInfo.getBlockedBleCommands());
            newDevice.setSubscribePayLoad(reserveInfo.getSubscribePayLoad());
            // The reserve info's offline limit is text; a missing or bad value leaves no limit.
            try {
                if (!TextUtils.isEmpty(reserveInfo.getMaximumOfflineCardSwipeDays())) {
                    newDevice.setMaxOfflineDays(Integer.parseInt(reserveInfo.getMaximumOfflineCardSwipeDays().trim()));
                }
            } catch (NumberFormatException e) {
                LogC.info(TAG, "convert: maximumOfflineCardSwipeDays is not a number");
            }
        }

        return newDevice;
    }

    /**
     * Returns null for a null pass; otherwise reads the applet version from the AFL file (not the
     * active AFL data that collectBleDevices uses) and converts with the application context.
     */
    public static BleDevice buildBleDevice(PassDBInfo passInfo) {
        if (passInfo == null) {
            return null;
        }
        Context context = PayCommonContext.getInstance().getContext();
        String appletVersion = readAflContent(context, passInfo);
        return convert(context, passInfo, appletVersion);
    }

    /**
     * Decrypts content with the private key under PASS_BACKUP_KEY_ALIAS and requires the plaintext
     * to begin with the hex form of transId, which is then stripped. Example: if the hex of
     * transId is T and the plaintext is T followed by K, K is returned. A missing transId or a
     * prefix mismatch gives an empty string, never null.
     */
    public static String decPassTransContent(String content) {
        if (transId == null) {
            LogC.error(CarKeySynchronizer.TAG, "transId is null, decPassTransContent failed.");
            return "";
        }
        String decryptedData = RSAKeyStore
                .decryptContent(CarKeySynchronizer.PASS_BACKUP_KEY_ALIAS, content);
        String hexStringTrans = HexByteHelper.bytesToHex(transId);
        if (decryptedData.startsWith(hexStringTrans)) {
            return decryptedData.substring(hexStringTrans.length());
        }
        LogC.error(CarKeySynchronizer.TAG, "decPassTransContent failed.");
        return "";
    }

    /**
     * Appends a device for each usable pass to the caller's bleDevices list and returns the passes
     * skipped only because their active AFL data is empty, so the caller can retry them. Entries
     * with no DB info, with an invalid status or that are wear car keys are dropped and not
     * returned. Null or empty input adds nothing and returns a new empty list.
     */
    public static List<IPassData> collectBleDevices(List<IPassData> passData, Context context, List<BleDevice> bleDevices) {
        List<IPassData> invalidNfcCards = new ArrayList<>();
        if (ListUtils.isEmpty(passData)) {
            return invalidNfcCards;
        }
        for (IPassData passDataInfo : passData) {
            if (passDataInfo.getPassDBInfo() == null || passDataInfo.getPassDBInfo().getInfo() == null) {
                LogC.errorDefault(TAG, "null PassData entry");
                continue;
            }
            PassDBInfo passInfo = passDataInfo.getPassDBInfo().getInfo();
            String passTypeId = passInfo.getPassTypeIdentifier();
            String organizationId = passInfo.getOrganizationPassId();
            // The active AFL content also serves as the applet version passed to convert.
            String aflFileContent = CarKeyUtil.getActiveAflData(passTypeId, organizationId);
            if (TextUtils.isEmpty(aflFileContent)) { // 车钥匙未激活
                invalidNfcCards.add(passDataInfo);
                LogC.info(TAG, "car key is not active");
                continue;
            }
            if (CarKeyUtil.getCarCardStatus(passTypeId, organizationId) == INVALID_STATUS) {
                LogC.info(TAG, "car key is invalid status");
                continue;
            }
            if (PassUtil.isWearCarKey(context, passTypeId, organizationId)) {
                LogC.info(TAG, "car key is a wear car key");
                continue;
            }

            bleDevices.add(convert(context, passInfo, aflFileContent));
        }
        return invalidNfcCards;
    }

    /**
     * Builds the key object from the modulus and exponent of the RSA key under
     * PASS_BACKUP_KEY_ALIAS and, as a side effect, sets a new transId. If the keystore gives no
     * RSA public key, it returns null and leaves transId unchanged.
     */
    public static PASSPublicKey genPassPublicKey() {
        PASSPublicKey passPublicKey = null;
        PublicKey publicKey = RSAKeyStore.getPublicKey(PASS_BACKUP_KEY_ALIAS);
        if (publicKey instanceof RSAPublicKey) {
            RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKey;
            BigInteger n = rsaPublicKey.getModulus();
            BigInteger e = rsaPublicKey.getPublicExponent();
            transId = generateTransId();
            // BigInteger.toByteArray gives big-endian two's-complement bytes, so a modulus whose
            // top bit is set gains a leading zero byte.
            passPublicKey = new PASSPublicKey(n.toByteArray(), e.toByteArray(), transId);
            LogC.info(TAG, "genPassPublicKey success.");
        }
        return passPublicKey;
    }

    /**
     * Draws 16 random bytes, passes them through HexUtil.b and returns the UTF-8 bytes of that
     * string; the value itself is not logged.
     */
    public static byte[] generateTransId() {
        SecureRandom secureRandom = SecureCommonUtil.getSecureRandom();
        byte[] rand = new byte[16];
        secureRandom.nextBytes(rand);
        String random = HexUtil.b(rand);
        LogC.infoByConfig(TAG, "generateTransId hexStr ", false);
        return random.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns an empty string for a null context or pass; otherwise reads the value stored for the
     * pass's organization id in the AFL file built from the fixed identifier and the pass type.
     */
    public static String readAflContent(Context context, PassDBInfo card) {
        if (context == null || card == null) {
            return "";
        }

        AFLFile aclFile = new AFLFile(context, "A00000086849434345444B7631", card.getPassTypeIdentifier());
        return aclFile.getValueByPassId(card.getOrganizationPassId());
    }

    /**
     * The version checks in syncBleContext and initBleDeviceData both read the SDK level through
     * this method.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Pass categories that are loaded, listed and watched for keep-alive sync; a new list is built
     * on each call, so callers may change it.
     */
    @NonNull
    public static List<String> getKeepAliveKeyNames() {
        List<String> categories = new ArrayList<>();
        categories.add("key_stdcar");
        categories.add("CarKey_HQ");
        categories.add("CarKey_BLEKeepAlive");
        return categories;
    }

    /**
     * Sends a fresh public key (with a new transId) to the backup task server, Base64-decodes the
     * returned key, converts it to hex and decrypts it through decPassTransContent. Returns null
     * when the access id or key is missing, the server gives no response or no key, or decoding
     * throws; a decryption mismatch returns an empty string instead. Callers should test the
     * result with TextUtils.isEmpty, as syncBleContext does.
     */
    public static String fetchBackupKey(Context context) {
        PASSPublicKey passPublicKey = genPassPublicKey();
        RSAUtils.RsaResponse responseJson = RSAUtils.buildRsaResponse(passPublicKey);
        if (!TextUtils.isEmpty(responseJson.getAccessId()) && !TextUtils.isEmpty(responseJson.getPublicKey())) {
            HiCloudTaskServer hiCloudTaskServer = new HiCloudTaskServer(context);
            GetPassBackUpKeyReponse response = hiCloudTaskServer.getPassBackUpKey(responseJson);
            if (response == null) {
                LogC.errorDefault(TAG, "get PassBackUpKeyResponse failed.");
                return null;
            }
            String passKey = response.getPublicKey();
            if (TextUtils.isEmpty(passKey)) {
                LogC.errorDefault(TAG, "Data sync failed.");
                return null;
            }
            String decode;
            try {
                decode = HexByteHelper.bytesToHex(Base64Util.decodeBase64(passKey));
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "setBackupKey convert Base64 to Hex failed, errorMsg: Exception",
                        false);
                return null;
            }
            return decPassTransContent(decode);
        }
        LogC.error(TAG, "get PublicKey failed");
        return null;
    }

    public static boolean isHwAccountLoggedIn(Context context) {
        return AccountManager.getInstance().isAccountLogin(context);
    }

    /**
     * Callback for the keep-alive categories registered in initBleDeviceData; it passes the
     * changed list straight to syncDeviceList.
     */
    public static void onPassListChanged(List<IPassData> passData) {
        syncDeviceList(passData);
    }

    /**
     * Callback for the user data and credential categories; the given list is ignored and all
     * keep-alive passes are re-read instead.
     */
    public static void onUserDataChange(List<IPassData> userData) {
        LogC.info(TAG, "onUserDataChange");
        syncFromPassManager();
    }

    /**
     * Initializes the account manager before registering, so that account removal triggers
     * BleDeviceClient's logout handling; login is only logged. Each call adds one more listener;
     * initBleDeviceData calls this once, after setting initialized.
     */
    public static void listenAccountLogout() {
        LogC.info(TAG, "listenAccountLoginOut");
        Context context = PayCommonContext.getInstance().getContext();
        AccountManager.getInstance().initAccountManager(context);
        AccountManager.getInstance().registerAccountStateListener(new AccountStateListener() {
            @Override
            public void onAccountRemoved() {
                LogC.info(TAG, "account remove");
                BleDeviceClient.getInstance().accountLogout();
            }

            @Override
            public void onAccountLoggedIn(AccountInfo accountInfo) {
                LogC.info(TAG, "account login success");
            }
        });
    }

    /**
     * Merges the passes of every keep-alive category into one list and syncs it as a whole. The
     * first call in a process only clears skipFirstSync and returns.
     */
    public static void syncFromPassManager() {
        if (skipFirstSync) {
            skipFirstSync = false;
            return;
        }
        List<IPassData> data = new ArrayList<>();
        List<String> keyNames = getKeepAliveKeyNames();
        IPassManager passManager = new IPassManagerImpl();
        for (String key : keyNames) {
            data.addAll(passManager.listPassData(key));
        }
        syncDeviceList(data);
    }

    /**
     * Pushes the decrypted backup key and current account id to BleDeviceClient. It returns early
     * below Android O, when no account is logged in, or when the preference flag is set and
     * BleDeviceClient holds a non-empty account id equal to the current one; a change of account
     * therefore triggers a new fetch. The flag is written only after a push, so a failed key fetch
     * is retried on the next call.
     */
    public static void syncBleContext() {
        LogC.info(TAG, "start synchronize BleDevice Context.");
        if (getSdkVersion() < Build.VERSION_CODES.O) {
            // The earlier version is not supported.
            LogC.errorDefault(TAG, "The earlier version is not supported.");
            return;
        }

        Context context = PayCommonContext.getInstance().getContext();
        if (!isHwAccountLoggedIn(context)) {
            LogC.errorDefault(TAG, "The HwAccount has not logged in.");
            return;
        }

        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
        boolean isContextConfigured = userCenterPreferences.getBoolean(CarKeySynchronizer.KEEP_ALIVE_CONTEXT_CONFIGURED_KEY, false);
        String hwAccount = AccountManager.getInstance().getCurrentUserId(context);
        String hwAccountInBleDevice = BleDeviceClient.getInstance().getUidOfPassKey();
        if (isContextConfigured && !TextUtils.isEmpty(hwAccountInBleDevice) && TextUtils.equals(hwAccount, hwAccountInBleDevice)) {
            LogC.info(TAG, "BleDevice Context has been synchronized.");
            return;
        }

        String passKey = fetchBackupKey(context);
        if (TextUtils.isEmpty(passKey)) {
            LogC.error(TAG, "get PassKey failed!");
            return;
        }
        BleDeviceClient.getInstance().syncContextInfo(passKey, hwAccount);
        userCenterPreferences.putBoolean(CarKeySynchronizer.KEEP_ALIVE_CONTEXT_CONFIGURED_KEY, true);
        LogC.info(TAG, "finish synchronize BleDevice Context.");
    }

    /**
     * Synchronized, so two concurrent calls cannot both register callbacks. It registers
     * onPassListChanged for the keep-alive categories and onUserDataChange for user data and
     * credentials, then sets initialized and starts the account listener. Below Android O it does
     * nothing and leaves initialized false.
     */
    public static synchronized void initBleDeviceData() {
        LogC.info(TAG, "start synchronize BleDevice Data.");
        if (getSdkVersion() < Build.VERSION_CODES.O) {
            // The earlier version is not supported.
            LogC.errorDefault(TAG, "The earlier version is not supported.");
            return;
        }

        if (initialized) {
            LogC.info(TAG, "BleDevice Data has been initialized.");
            return;
        }

        IPassDataCallback passDateCallback = CarKeySynchronizer::onPassListChanged;

        IPassManager passManager = new IPassManagerImpl();
        passManager.loadPassDataByIds(getKeepAliveKeyNames(), passDateCallback);

        List<String> userKeyNames = new ArrayList<>();
        userKeyNames.add("userdata");
        userKeyNames.add("credential");

        passManager.loadPassDataByIds(userKeyNames, CarKeySynchronizer::onUserDataChange);

        initialized = true;

        listenAccountLogout();
    }

    /**
     * Turns a pass list into BleDevices and pushes them to BleDeviceClient after the key context
     * sync. It returns early only when the list is empty and the last sync stored zero devices; an
     * empty list with a non-zero stored count still runs, so the client receives an empty device
     * list. Example: stored count 2, empty list, sync succeeds and stores 0, and the next empty
     * list returns at once.
     */
    public static synchronized void syncDeviceList(List<IPassData> passData) {
        LogC.info(TAG, "syncDeviceList, pass size:" + passData.size());
        Context context = PayCommonContext.getInstance().getContext();
        final int syncedCarSize = UserCenterPreferences.getInstance(context)
                .getInt(KEEP_ALIVE_SYNCED_CAR_KEY_SIZE_KEY, 0);
        if (ListUtils.isEmpty(passData) && syncedCarSize == 0) {
            LogC.info(TAG, "syncDeviceList, pass is empty and doesn't exist keys in keepAlive.");
            return;
        }

        BleDeviceClient.getInstance();
        // The context sync runs before devices are pushed and may return without doing anything.
        syncBleContext();

        List<BleDevice> bleDevices = new ArrayList<>();
        // The first call collects active keys; the inactive passes it returns are tried again
        // right away.
        List<IPassData> invalidNfcCards = collectBleDevices(passData, context, bleDevices);
        collectBleDevices(invalidNfcCards, context, bleDevices);
        // If any inactive pass has an NFC card record, AFL data for the standard car key pass type
        // is synced from the applet and the inactive passes are collected again; the break limits
        // this to one applet sync per call.
        for (IPassData card : invalidNfcCards) {
            if (WalletCardInfoDBManager.getInstance(context).getNfcPassCardInfo(card.getPassId()) != null) {
                LogC.info(TAG, "start sync adf from applet");
                AFLFile aclFile = new AFLFile(context, "A00000086849434345444B7631",
                        "hwpass.stdcarkey.std");
                aclFile.syncFromApplet(TAG);
                collectBleDevices(invalidNfcCards, context, bleDevices);
                break;
            }
        }

        // The stored count changes only when the push succeeds; on failure the previous count
        // stays.
        boolean result = BleDeviceClient.getInstance().syncBleDevices(bleDevices);
        if (result) {
            UserCenterPreferences.getInstance(context)
                    .putInt(KEEP_ALIVE_SYNCED_CAR_KEY_SIZE_KEY, bleDevices.size());
        }
        LogC.info(TAG, "syncDeviceList, syncResult:" + result + ", bleDevices size:"
                + bleDevices.size());

        //register syncToMain listener
        BleDeviceClient.getInstance().registerSyncToMainListener(syncListener);
        // One-shot flag: it is cleared before the MAC refresh, so each time it is set the refresh
        // runs once.
        boolean isNeedRefreshMacToBleAgent = UserCenterCommonBasePreferences.getInstance(
                context).getBoolean("bleTimeoutRefreshMac", false);
        LogC.info(TAG, "isNeedRefreshMacToBleAgent:" + isNeedRefreshMacToBleAgent);
        if (isNeedRefreshMacToBleAgent) {
            UserCenterCommonBasePreferences.getInstance(
                    context).putBoolean("bleTimeoutRefreshMac", false);
            BleAgentUtil.refreshMacAddressFromPass("key_stdcar");
        }
        // A MAC is registered only if the device supports auto pairing, the MAC is not yet
        // registered with WalletBleManager, and location permission is granted; logs and the
        // analytics report get the masked MAC.
        for (BleDevice bleDevice : bleDevices) {
            if (bleDevice.isAutoPair() && !WalletBleManager.isMacRegistered(bleDevice.getMacAddress()) && AutoBondUtil.checkLocationPermission()) {
                BleAgentUtil.registerMac(bleDevice.getMacAddress());
                LogC.info(TAG, "syncDeviceList registerMac: "
                        + MacAddressUtil.maskMacAddress(bleDevice.getMacAddress()));
                BleCarKeyHianalyticsUtil.onReportForVoc(bleDevice, "2416",
                        "registerMac for " + CarKeyUtil.maskMacAddress(bleDevice.getMacAddress()));
            }
        }
    }
}
