/*
 * Decides whether a bank card of a given size in KB fits in the secure element. It reads a space
 * figure from the chip over an OMA APDU channel, subtracts a reserve taken from the server
 * dictionary, and compares the two in bytes. checkPhoneRom decides whether the check applies at
 * all by comparing a per-model cloud ROM version with the phone's, and stores the answer under
 * WALLET_NEED_CHECK_NXP_SPACE. The reserve and total are cached in UserCenterPreferences so
 * isCanAddCard can judge without the chip, and a cached total of -1 lets any card through. Chip
 * access runs under IAPDUService.OMA_ACCESS_SYNC_LOCK, and each access closes its channel inside
 * that lock.
 */
package com.huawei.wallet.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigData;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigDataManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.WalletESEInfoManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OpenCardUtil {
    /**
     * Card sizes in KB: 15 when a card of group 1 is already on the phone, 70 otherwise.
     * BYTES_PER_KB turns them into bytes before they are compared with the chip's space figure.
     */
    public static final int ADDED_CARD_FINGERPRINT_SIZE_KB = 15;
    public static final int BYTES_PER_KB = 1024;
    public static final int DEFAULT_CARD_SIZE_KB = 70;
    public static final int DEFAULT_TIMEOUT = 300;
    public static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * Dictionary group and key for the reserve, given in KB; canOpenCard and supportCheckNxpSpace
     * use the same strings as literals.
     */
    public static final String NXP_RESERVE_SPACE = "nxp_reserve_space";
    public static final String SSD_COUNTER = "ssdCounter";
    public static final String SYSINFOR_DICT_GROUP = "sysinfor";
    public static final String TAG = "OpenCardUtil";
    /**
     * Dictionary group holding the TA upgrade switch, which must equal UPDATE_FLAG_VALUE, and one
     * cloud ROM version per phone model.
     */
    public static final String TAVERSION_2ROM_V2 = "TAVersion2ROM_V2";
    public static final String TA_UPGRADE_CONFIG_NAME = "ta.upgrade.config";
    public static final String UPDATE_FLAG_VALUE = "1";
    /**
     * NFCPreferences key for a configured per-card size in KB. The three keys below live in
     * UserCenterPreferences and hold the reserve in KB, the total in bytes (-1 when unknown) and
     * the need-check flag.
     */
    public static final String WALLET_MAX_BANKCARD_CHIP_SIZE = "max_bankcard_chip_size";
    public static final String WALLET_NEED_CHECK_NXP_SPACE = "need_check_nxp_space_key";
    public static final String WALLET_NXP_RESERVE_SPACE = "nxp_reserve_space_key";
    public static final String WALLET_NXP_TOTAL_SPACE = "nxp_total_space_key";
    /**
     * Shared by every caller: created by the first showProgressDialog and set back to null only
     * when a showing dialog is dismissed.
     */
    public static HwProgressDialogInterface progressDialog;

    /**
     * Set only by newInstance; an instance made any other way has a null context and a card size
     * of 0.
     */
    private Context context;
    private int cardSize;

    /**
     * An instance that checks one card size, in KB, against the cached secure element space.
     */
    public static OpenCardUtil newInstance(Context context, int cardSize) {
        OpenCardUtil openCardUtil = new OpenCardUtil();
        openCardUtil.context = context;
        openCardUtil.cardSize = cardSize;
        return openCardUtil;
    }

    /**
     * isCanAddCard for this instance's card size.
     */
    public boolean isCardSizeAllowed() {
        return isCanAddCard(context, cardSize);
    }

    /**
     * Forwards to checkPhoneRom, so it also rewrites the stored need-check flag.
     */
    public static boolean isPhoneRomUpgradeNeeded(Context context, String phoneRomVersion) {
        return checkPhoneRom(context, phoneRomVersion);
    }

    /**
     * Always reads the chip live. It stores the dictionary reserve, calls getNxpChipSpace (which
     * stores the total too), then allows the card when its bytes fit in the total minus the
     * reserve bytes. Example: a 70 KB card with reserve 100 and total 200000 gives 71680 <= 200000
     * - 102400 = 97600, so it is allowed.
     */
    public static CanAddCardResponse canOpenCard(Context context, int phoneCardSize) {
        LogC.i(TAG, "canOpenCard begin", false);
        CanAddCardResponse canAddCardResponse = new CanAddCardResponse();
        String systemSpace = GetDicUtil.getDicDataSync("sysinfor", "nxp_reserve_space");
        LogC.i(TAG, "canOpenCard, systemNeedSpace = " + systemSpace, false);
        // An empty or non-numeric dictionary value leaves the reserve at 0, so the whole chip
        // figure counts as available.
        int systemNeedSpace = 0;
        try {
            if (!TextUtils.isEmpty(systemSpace)) {
                systemNeedSpace = Integer.parseInt(systemSpace);
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "canOpenCard, NumberFormatException", false);
        }
        // Stored before the chip read, so a later isCanAddCard uses the same reserve this call
        // used.
        UserCenterPreferences.getInstance(context).putInt(WALLET_NXP_RESERVE_SPACE, systemNeedSpace);
        int remainSpace = getNxpChipSpace(context);
        LogC.i(TAG, "canOpenCard, cardSize = " + phoneCardSize + "kb, spaceSize = " + remainSpace, false);
        // -1 means the chip could not be read; the card is then allowed instead of refused.
        if (remainSpace == -1) {
            canAddCardResponse.setAllowOpenCard(true);
        } else if (phoneCardSize * BYTES_PER_KB <= remainSpace - (systemNeedSpace * BYTES_PER_KB)) {
            canAddCardResponse.setAllowOpenCard(true);
        } else {
            canAddCardResponse.setAllowOpenCard(false);
        }
        return canAddCardResponse;
    }

    /**
     * Synchronized on the class. A dialog that exists but is not showing is kept rather than
     * cleared, so the next showProgressDialog reuses it.
     */
    public static synchronized void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Returns true only when the dictionary upgrade switch is on and the cloud ROM version for
     * this phone model is either "*" or a valid version that FormatUtils.isIpVersionGreater does
     * not rank above phoneRomVersion. Every path writes its result to WALLET_NEED_CHECK_NXP_SPACE,
     * so the stored flag always matches the latest answer.
     */
    public static boolean checkPhoneRom(Context context, String phoneRomVersion) {
        LogC.i(TAG, "checkPhoneRom begin", false);
        if (isConfigUpgrade(context)) {
            String phoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
            String cloudRomVersion = GetDicUtil.getDicDataSync(TAVERSION_2ROM_V2, phoneModel);
            if (FormatUtils.isRomVersionValid(cloudRomVersion)) {
                // A cloud version newer than the phone's ROM leaves the check off; control falls
                // through to the false result below.
                if (FormatUtils.isIpVersionGreater(cloudRomVersion, phoneRomVersion)) {
                    LogC.i(TAG, "checkPhoneRom ; do nothing when cloudRom is newer than localRom", false);
                } else {
                    LogC.i(TAG, "checkPhoneRom ; upgrade ta when cloudRom is not newer than localRom", false);
                    UserCenterPreferences.getInstance(context).putBoolean(WALLET_NEED_CHECK_NXP_SPACE, true);
                    return true;
                }
            } else {
                LogC.i(TAG, "checkPhoneRom : cloudRom is normal format", false);
                // "*" in the cloud entry turns the check on for any phone ROM version; any other
                // invalid value turns it off.
                if ("*".equals(cloudRomVersion)) {
                    LogC.i(TAG, "checkPhoneRom ; upgrade ta when cloudRom is *", false);
                    UserCenterPreferences.getInstance(context).putBoolean(WALLET_NEED_CHECK_NXP_SPACE, true);
                    return true;
                }
            }
            LogC.i(TAG, "checkPhoneRom end", false);
            UserCenterPreferences.getInstance(context).putBoolean(WALLET_NEED_CHECK_NXP_SPACE, false);
            return false;
        }
        LogC.i(TAG, "server config upgrade isConfigUpgrade ==  false", false);
        UserCenterPreferences.getInstance(context).putBoolean(WALLET_NEED_CHECK_NXP_SPACE, false);
        return false;
    }

    /**
     * Reads tag 82 nested inside tag FF21 of an already parsed response and converts its value
     * with HexByteHelper.hexStringToInt. When either tag is missing, the passed nxpTotalSpace
     * comes back unchanged; getNxpChipSpace passes -1.
     */
    public static int parseNxpTotalSpace(Map<String, TLV> stringTLVMap, int nxpTotalSpace) {
        if (stringTLVMap.get("FF21") != null) {
            // The FF21 value is itself TLV data, so it is parsed again to reach its children.
            Map<String, TLV> stringTLVMap2 = TlvUtils.parseTlvMap(stringTLVMap.get("FF21").getValue());
            if (stringTLVMap2.get("82") != null) {
                String nxpSpaceStr = stringTLVMap2.get("82").getValue();
                nxpTotalSpace = HexByteHelper.hexStringToInt(nxpSpaceStr);
                LogC.i(TAG, "executeApduList, nxpSpaceStr = " + nxpSpaceStr + ", totalSpace = " + nxpTotalSpace, false);
            } else {
                LogC.i(TAG, "stringTLVMap2 is null or stringTLVMap2.get(value) is null", false);
            }
        } else {
            LogC.i(TAG, "stringTLVMap1 is null or stringTLVMap1.get(value) is null", false);
        }
        return nxpTotalSpace;
    }

    /**
     * Finds the issuer's AID in the card and issuer cache, then asks the local ConfigData for the
     * APDU list stored under updateKey for that AID. Returns null when the issuer is not cached or
     * the lookup throws AppletCardException, so callers must handle null.
     */
    public static List<ApduCommand> getApduListFromDesk(Context context, String updateKey, String issuerId) {
        ConfigData configData = ConfigDataManager.getConfigData(context);
        IssuerInfoItem ssdInfoCache = Router.getCardAndIssuerInfoCache(context).getCacheIssuerInfoItem(issuerId);
        List<ApduCommand> commandList = null;
        if (ssdInfoCache == null) {
            LogC.i(TAG, "getApduListFromDesk,infoItem is null.", false);
        } else {
            try {
                commandList = configData.getApduList(ssdInfoCache.getAid(), updateKey);
            } catch (AppletCardException e) {
                LogC.i(TAG, "getApduListFromDesk, AppletCardException get apdu fail.", false);
            }
        }
        return commandList;
    }

    /**
     * Sends two fixed commands on a channel of type 0, each expecting status 9000, then parses the
     * last response as TLV to get the space figure. The result is -1 when execution fails, the
     * response is empty or the tags are missing, and the result is stored under
     * WALLET_NXP_TOTAL_SPACE in every case.
     */
    public static int getNxpChipSpace(Context context) {
        LogC.i(TAG, "getNXPChipSpace begin", false);
        OmaApduManager omaApduManager = OmaApduManager.getInstance(context);
        ChannelID channelID = new ChannelID();
        channelID.setChannelType(0);
        List<ApduCommand> apduOpenList = new ArrayList<>();
        apduOpenList.add(new ApduCommand(1, "00A4040008A000000151000000", "9000"));
        apduOpenList.add(new ApduCommand(2, "80CAFF2100", "9000"));
        int spaceSize = -1;
        // Serialises with every other user of the shared OMA lock; the channel is closed before
        // the lock is released, even when the result code is not 0.
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            TaskResult executeTaskResult = omaApduManager.executeApduList(apduOpenList, channelID);
            if (executeTaskResult.getResultCode() == 0) {
                LogC.i(TAG, "getNXPChipSpace executeApduList success", false);
                ApduCommand apduResult = executeTaskResult.getLastExecutedCommand();
                if (apduResult == null || TextUtils.isEmpty(apduResult.getRapdu())) {
                    LogC.i(TAG, "getNXPChipSpace executeApduList, data or apduResult is null", false);
                } else {
                    spaceSize = parseNxpTotalSpace(TlvUtils.parseTlvMap(apduResult.getRapdu()), -1);
                }
            } else {
                LogC.e(TAG, "executeApduList failed, resultCode = " + executeTaskResult.getResultCode(), false);
            }
            omaApduManager.closeChannel(channelID);
        }
        // A -1 here replaces any earlier good figure, so isCanAddCard then allows every card until
        // a later read succeeds.
        UserCenterPreferences.getInstance(context).putInt(WALLET_NXP_TOTAL_SPACE, spaceSize);
        return spaceSize;
    }

    /**
     * Picks a per-card size in KB: 15 if any stored card has group 1, else 70. A positive
     * NFCPreferences value replaces either, but only when the card list is not empty. Example: an
     * empty list with 50 configured gives 70; one group-1 card with 0 configured gives 15.
     */
    public static int getCardSize(Context context) {
        List<BaseCardInfo> cardInfoList = WalletCardInfoManagerUtil.getCardList(context);
        boolean isBackFinger = false;
        if (!Util.isListEmpty(cardInfoList)) {
            for (BaseCardInfo cardInfo : cardInfoList) {
                if (1 == cardInfo.getCardGroup()) {
                    LogC.i(TAG, "bankcard was already been added before", false);
                    isBackFinger = true;
                    break;
                }
            }
        }
        int cardSize = isBackFinger ? ADDED_CARD_FINGERPRINT_SIZE_KB : DEFAULT_CARD_SIZE_KB;
        int configSize = NFCPreferences.getInstance(context).getInt(WALLET_MAX_BANKCARD_CHIP_SIZE, 0);
        if (!Util.isListEmpty(cardInfoList) && configSize > 0) {
            cardSize = configSize;
        }
        LogC.i(TAG, "cardSize:" + cardSize + ", configSize:" + configSize, false);
        return cardSize;
    }

    /**
     * Uses the given APDU list or, when it is null or empty, the list stored under "ssdCounter"
     * for issuerId, and returns the raw response hex of the last executed command. Returns "" when
     * no list is found, execution fails or the response is empty.
     */
    public static String getSsdCounter(Context context, String issuerId, List<ApduCommand> apduCounterList) {
        LogC.i(TAG, "getSSDCounter, before OMA_ACCESS_SYNC_LOCK.", false);
        String data = "";
        OmaApduManager omaApduManager = OmaApduManager.getInstance(context);
        ChannelID channelID = new ChannelID();
        channelID.setChannelType(0);
        if (ListUtils.isEmpty(apduCounterList)) {
            apduCounterList = getApduListFromDesk(context, SSD_COUNTER, issuerId);
        }
        if (ListUtils.isEmpty(apduCounterList)) {
            LogC.i(TAG, "getSSDCounter, commandList is null .", false);
            return data;
        }
        synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
            TaskResult executeTaskResult = omaApduManager.executeApduList(apduCounterList, channelID);
            if (executeTaskResult.getResultCode() == 0) {
                LogC.i(TAG, "getSSDCounter executeApduList success", false);
                ApduCommand apduResult = executeTaskResult.getLastExecutedCommand();
                if (apduResult == null || TextUtils.isEmpty(apduResult.getRapdu())) {
                    LogC.i(TAG, "getSSDCounter executeApduList, data or apduResult is null", false);
                } else {
                    data = apduResult.getRapdu();
                }
            } else {
                LogC.e(TAG, "executeApduList failed, resultCode = " + executeTaskResult.getResultCode(), false);
            }
            omaApduManager.closeChannel(channelID);
        }
        LogC.i(TAG, "getSSDCounter, end OMA_ACCESS_SYNC_LOCK.", false);
        return data;
    }

    /** Short name callers use for getSsdCounter (the issuer's SSD counter, read with the stored APDUs when none are given). */
    public static String i(Context context, String issuerId, List<ApduCommand> apduCounterList) {
        return getSsdCounter(context, issuerId, apduCounterList);
    }

    /**
     * True only for the exact string "1"; a missing or any other dictionary value means no
     * upgrade.
     */
    public static boolean isConfigUpgrade(Context context) {
        return "1".equals(GetDicUtil.getDicDataSync(TAVERSION_2ROM_V2, TA_UPGRADE_CONFIG_NAME));
    }

    /**
     * Works only from cached preferences and never touches the chip, so its answer is as fresh as
     * the last getNxpChipSpace call. A missing reserve counts as 0, and a missing or -1 total
     * allows the card. Example: total 200000, reserve 100 and a 100 KB card give 102400 > 97600,
     * so the card is refused.
     */
    public static boolean isCanAddCard(Context context, int cardSize) {
        LogC.i(TAG, "isCanAddCard begin", false);
        boolean isAllowAddCard = true;
        int nxpResvedSpaceSize = UserCenterPreferences.getInstance(context).getInt(WALLET_NXP_RESERVE_SPACE, 0);
        int nxpTotalSpaceSize = UserCenterPreferences.getInstance(context).getInt(WALLET_NXP_TOTAL_SPACE, -1);
        if (nxpTotalSpaceSize == -1) {
            return true;
        }
        if (cardSize * BYTES_PER_KB > nxpTotalSpaceSize - (nxpResvedSpaceSize * BYTES_PER_KB)) {
            isAllowAddCard = false;
        }
        return isAllowAddCard;
    }

    /**
     * Runs checkPhoneRom with the phone's system version on a pool thread; the callback fires on
     * that worker thread, not the caller's.
     */
    public static void asyncIsNeedCheckNxpSpace(final Context context, final CheckNXPSpaceCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "isNeedCheckNXPSpace", new WalletRunnable() {
            @Override
            public void run() {
                boolean checkPhoneRom = OpenCardUtil.isPhoneRomUpgradeNeeded(context, PhoneDeviceUtil.getSystemVersion());
                LogC.i(OpenCardUtil.TAG, "isNeedCheckNXPSpace, checkPhoneRom = " + checkPhoneRom, false);
                callback.onNxpSpaceChecked(checkPhoneRom);
            }
        });
    }

    /**
     * Synchronous form of asyncIsNeedCheckNxpSpace, run on the caller's thread; it also rewrites
     * the stored need-check flag.
     */
    public static boolean isNeedCheckNxpSpace(Context context) {
        boolean checkPhoneRom = checkPhoneRom(context, PhoneDeviceUtil.getSystemVersion());
        LogC.i(TAG, "isNeedCheckNXPSpace, checkPhoneRom = " + checkPhoneRom, false);
        return checkPhoneRom;
    }

    /**
     * Reads the chip through canOpenCard only when checkPhoneRom asks for the check; otherwise the
     * card is always allowed.
     */
    public static CanAddCardResponse canAddCard(Context context, int cardSize) {
        CanAddCardResponse canAddCardResponse = new CanAddCardResponse();
        if (isNeedCheckNxpSpace(context)) {
            return canOpenCard(context, cardSize);
        }
        canAddCardResponse.setAllowOpenCard(true);
        return canAddCardResponse;
    }

    /**
     * Unlike canAddCard, this skips the ROM check and always reads the chip; the callback runs on
     * the worker thread.
     */
    public static void judgeCanAddCardAsync(final Context context, final int cardSize, final CanAddCardCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "judgeCanAddCard", new WalletRunnable() {
            @Override
            public void run() {
                callback.onCanAddCardResult(OpenCardUtil.canOpenCard(context, cardSize));
            }
        });
    }

    /**
     * Refreshes all three cached values in the background: the need-check flag, the dictionary
     * reserve and, through getNxpChipSpace, the chip total.
     */
    public static void queryCheckNxpSpaceInfo(final Context context) {
        LogC.i(TAG, "queryCheckNXPSpaceInfo begin", false);
        WalletRunnable task = new WalletRunnable() {
            @Override
            public void run() {
                boolean isUpdate = OpenCardUtil.isPhoneRomUpgradeNeeded(context, PhoneDeviceUtil.getSystemVersion());
                UserCenterPreferences.getInstance(context).putBoolean(OpenCardUtil.WALLET_NEED_CHECK_NXP_SPACE, isUpdate);
                String systemSpace = GetDicUtil.getDicDataSync(OpenCardUtil.SYSINFOR_DICT_GROUP, "nxp_reserve_space");
                int systemNeedSpace = 0;
                try {
                    if (!TextUtils.isEmpty(systemSpace)) {
                        systemNeedSpace = Integer.parseInt(systemSpace);
                    }
                } catch (NumberFormatException e) {
                    LogC.e(OpenCardUtil.TAG, "canOpenCard, NumberFormatException", false);
                }
                UserCenterPreferences.getInstance(context).putInt(OpenCardUtil.WALLET_NXP_RESERVE_SPACE, systemNeedSpace);
                OpenCardUtil.getNxpChipSpace(context);
            }
        };
        // With no total stored yet the refresh runs at once; once a total exists, the refresh is
        // delayed by ThreadPoolFactory.computeRandomDelay.
        long delayInMills = 0;
        if (UserCenterPreferences.getInstance(context).contains(WALLET_NXP_TOTAL_SPACE)) {
            delayInMills = ThreadPoolFactory.computeRandomDelay();
        }
        ThreadPoolFactory.executeDelayed(delayInMills, 10020, TAG, "queryCheckNXPSpaceInfo", task);
    }

    /**
     * Sends one fixed select command, and logs its result code, only for a chip whose CPLC string
     * passes the checks below; for any other chip it does nothing.
     */
    public static void releaseRamSpace() {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        String chip = WalletESEInfoManager.getInstance(context).queryCplc();
        // The CPLC must be exactly 84 characters. A CPLC with a different prefix ends the method
        // without any log.
        if (TextUtils.isEmpty(chip) || chip.length() != 84) {
            LogC.e(TAG, "releaseRamSpace cplc is illegal");
        } else if (!chip.startsWith("3B73")) {
        } else {
            // Characters 12 to 15 of the CPLC must equal the fixed value; otherwise the method
            // logs and returns without opening a channel.
            if (!TextUtils.equals(chip.substring(12, 16), "2013")) {
                LogC.e(TAG, "releaseRamSpace version not match");
                return;
            }
            LogC.e(TAG, "releaseRamSpace start");
            ChannelID channelID = new ChannelID();
            List<ApduCommand> apduSSDList = new ArrayList<>();
            apduSSDList.add(new ApduCommand(1, "00A4040010F000000048575041590858424A540001", "9000"));
            synchronized (IAPDUService.OMA_ACCESS_SYNC_LOCK) {
                TaskResult executeTaskResult = OmaApduManager.getInstance(context).executeApduList(apduSSDList, channelID);
                LogC.e(TAG, "releaseRamSpace resultCode = " + executeTaskResult.getResultCode());
                OmaApduManager.getInstance(context).closeChannel(channelID);
            }
        }
    }

    /**
     * Sleeps delayTime milliseconds on the calling thread before showing anything. It then reuses
     * or creates the shared dialog, sets the message, and makes the dialog impossible to cancel by
     * an outside touch or the back key. Nothing is shown when the activity is null or finishing,
     * or when the sleep is interrupted.
     */
    public static void showProgressDialog(Activity activity, String message, int delayTime) {
        try {
            TimeUnit.MILLISECONDS.sleep((long) delayTime);
            if (activity != null && !activity.isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = WidgetBuilder.createProgressDialog(activity);
                }
                progressDialog.setMessage(message);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (InterruptedException e) {
            LogC.e(TAG, "sleep InterruptedException", true);
        }
    }

    /**
     * When the dictionary has no reserve (looked up with a one-day expiry), it starts
     * queryCheckNxpSpaceInfo and returns false for now. Otherwise it returns the stored need-check
     * flag, which is false if it was never written.
     */
    public static boolean supportCheckNxpSpace(Context context) {
        LogC.i(TAG, "supportCheckNXPSpace begin", false);
        String systemSpace = GetDicUtil.getDicDataSyncWithExpiry("sysinfor", "nxp_reserve_space", 86400000L);
        if (TextUtils.isEmpty(systemSpace)) {
            LogC.i(TAG, "from dictionary get systemSpace is null", false);
            queryCheckNxpSpaceInfo(context);
            return false;
        }
        return UserCenterPreferences.getInstance(context).getBoolean(WALLET_NEED_CHECK_NXP_SPACE, false);
    }

    // Space is then judged locally from the chip's NXP space figures.
    public static boolean isOpenCardSpaceSupported(Context context) {
        return supportCheckNxpSpace(context);
    }

    /**
     * Gives the same answer as supportCheckNxpSpace; it does not query the chip itself.
     */
    public static boolean isNxpChip(Context context) {
        return supportCheckNxpSpace(context);
    }

    /**
     * showProgress, dismissProgress and cancelProgress forward unchanged to the dialog methods
     * above, so dismissing and cancelling behave the same.
     */
    public static void showProgress(Activity activity, String message, int delayTime) {
        showProgressDialog(activity, message, delayTime);
    }

    public static void dismissProgress() {
        dismissProgressDialog();
    }

    public static void cancelProgress() {
        dismissProgressDialog();
    }

    /**
     * queryApduCommands and querySsdCounter forward to getApduListFromDesk and getSsdCounter, with
     * the same null and "" results.
     */
    public static List<ApduCommand> queryApduCommands(Context context, String updateKey, String issuerId) {
        return getApduListFromDesk(context, updateKey, issuerId);
    }

    public static String querySsdCounter(Context context, String issuerId, List<ApduCommand> apduCounterList) {
        return getSsdCounter(context, issuerId, apduCounterList);
    }

    /**
     * getOneBankCardChipSize and h both return getCardSize's value in KB.
     */
    public static int getOneBankCardChipSize(Context context) {
        return getCardSize(context);
    }

    public static int h(Context context) {
        return getCardSize(context);
    }

    public static boolean k(Context context, int cardSize) {
        return isCanAddCard(context, cardSize);
    }

    public static List<BaseCardInfo> getCardList(Context context) {
        return WalletCardInfoManagerUtil.getCardList(context);
    }

    /**
     * All four callback variants run asyncIsNeedCheckNxpSpace, so the callback fires on a pool
     * thread.
     */
    public static void checkNeedNxpSpace(Context context, CheckNXPSpaceCallback callback) {
        asyncIsNeedCheckNxpSpace(context, callback);
    }

    // Other names under which callers use these checks.
    public static void isNeedCheckNXPSpace(Context context, CheckNXPSpaceCallback callback) {
        asyncIsNeedCheckNxpSpace(context, callback);
    }

    public static void checkNxpSpace(Context context, CheckNXPSpaceCallback callback) {
        asyncIsNeedCheckNxpSpace(context, callback);
    }

    public static void checkNXPSpace(Context context, CheckNXPSpaceCallback callback) {
        asyncIsNeedCheckNxpSpace(context, callback);
    }

    /**
     * Synchronous, and applies the ROM check through canAddCard; the callback overloads below skip
     * that check and always read the chip.
     */
    public static CanAddCardResponse judgeCanAddCard(Context context, int cardSize) {
        return canAddCard(context, cardSize);
    }

    public static void judgeCanAddCard(Context context, int cardSize, CanAddCardCallback callback) {
        judgeCanAddCardAsync(context, cardSize, callback);
    }

    public static void checkCanAddCard(Context context, int cardSize, CanAddCardCallback callback) {
        judgeCanAddCardAsync(context, cardSize, callback);
    }
}
