/*
 * Turns NFC cards on the secure element on and off. deactivateCard and activateCardWithVerify
 * first map "SUB" ids to a shared AID and may power the eSE through a feature check. The first
 * value from getPowerParams then picks an OMA path through ESEInfoManager or a TA path through
 * WalletTaManager. Every path runs under IAPDUService.OMA_ACCESS_SYNC_LOCK and may hand off to the
 * intelligent-switch helpers that go through the NFC service. A Mifare transport card repeats the
 * step for a container AID, and the card database gets the new active status. Eligibility checks
 * gate the work, and tryToActivateDefaultCard applies them to the TA default card, optionally on a
 * pool thread.
 */
package com.huawei.nfc.carrera.logic.swipe.channel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.EnableAndDisableCardEntity;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsConstant;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.NfcServiceInterfaceUtil;
import com.huawei.wallet.util.TransportationUtil;
import com.huawei.wallet.utils.SettingUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardActivationSwitch extends WalletProcessTrace {
    /**
     * Card group ids that isNeedReActive refuses to reactivate automatically. The static block
     * fills it with 1, 3 and 20, and it is checked through Arrays.asList(...).contains.
     */
    public static final Integer[] NEED_AUTH_CARD_GROUPS;
    public static final String TAG = "CardActivationSwitch";
    /**
     * UserCenterPreferences key that activateByIntelligentSwitch reads and then resets to false on
     * every call. While it is true, an offline device counts as connected for that single
     * activation.
     */
    public static final String LIMIT_SWIPE_CONNECT_CACHE_KEY = "limit_swipe_connect_cache";
    /**
     * Context used to look up every singleton in this class (ESE, TA, database, preferences). The
     * digital-key helpers use PayCommonContext's context instead.
     */
    public Context context;

    public CardActivationSwitch(Context context) {
        this.context = context;
    }

    static {
        Integer[] numArr = new Integer[]{1, 3, 20};
        NEED_AUTH_CARD_GROUPS = numArr;
    }

    /**
     * Ignores the caller's lastPrefix and always hands "CardActivationSwitch|" to the superclass,
     * so sub-process log prefixes name this class.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String lastPrefix) {
        super.setProcessPrefix(processPrefix, TAG + "|");
    }

    /**
     * Returns true without touching the chip for hotel composite cards. Otherwise it maps "SUB"
     * ids to the shared AID and clears the Felica-to-eSE route flag if it is set. Element 0 of the
     * power params chooses the OMA (1) or TA path of deactivateByTa. On devices that need
     * power-on, a failed isFeatureSupported check returns false and tags the swipe card id.
     */
    public boolean deactivateCard(String cardAid) {
        boolean isVerify = false;
        LogC.info(TAG, "deactivateCard start for " + cardAid);
        // The hotel-card check uses the id exactly as passed, before any "SUB" conversion.
        if (isAlwaysActiveCard(cardAid)) {
            return true;
        }
        boolean isSuccess;
        // "SUB" prefixed ids are digital car keys that share one real AID
        if (!TextUtils.isEmpty(cardAid) && cardAid.startsWith("SUB")) {
            // Must run before cardAid is replaced, because deActivateDigitalKey looks the pass up
            // by the original "SUB" wallet id.
            deActivateDigitalKey(cardAid);
            LogC.infoWithFlag(TAG, "convert to real AID", false);
            cardAid = "A000000809434343444B417631";
        }
        // The route flag is cleared only when it is currently on, so cards that are not routed
        // that way leave it alone.
        if (FelicaRouteToEseManager.getInstance(this.context).isFelicaRouteToEse(cardAid)) {
            FelicaRouteToEseManager.getInstance(this.context).setFelicaRouteToEse(false);
        }
        boolean isDevicesNeedPowerOn = PhoneFeatureAdaptUtil.isDevicesNeedPowerOn();
        LogC.info(TAG, getSubProcessPrefix() + "deactivateCard, cardAid=" + cardAid + ", isDevicesNeedPowerOn=" + isDevicesNeedPowerOn);
        // Callers read elements 0 and 1, so the array must hold at least two values. For example,
        // {1, n} selects the OMA path and passes n to the power-on feature check.
        int[] powerParams = getPowerParams(cardAid);
        if (powerParams[0] == 1) {
            isVerify = true;
        }
        if (isDevicesNeedPowerOn) {
            ESEApiFactory.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
            // isFeatureSupported serves as the power-on step here; if it returns false, the card
            // is not touched at all.
            boolean isPowerOnSuccess = ESEApiFactory.getInstance(this.context).isFeatureSupported(powerParams[1]);
            ESEApiFactory.getInstance(this.context).resetProcessPrefix();
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "deactivateCard, isPowerOnSuccess=" + isPowerOnSuccess, false);
            if (isPowerOnSuccess) {
                isSuccess = deactivateByTa(cardAid, isVerify);
                LogC.infoWithFlag(TAG, getSubProcessPrefix() + "deactivateCard, isPowerOnSuccess true and isSuccess=" + isSuccess + " aid = " + cardAid, false);
                ESEApiFactory.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                // Called after the deactivation with the prefix set; its return value does not
                // change isSuccess.
                ESEApiFactory.getInstance(this.context).isEseReady();
                ESEApiFactory.getInstance(this.context).resetProcessPrefix();
            } else {
                isSuccess = false;
                // Prepends to whatever swipe card id is already stored, so an earlier value "X"
                // becomes "Deactivate card, X".
                QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate card, " + QuickSwipeUtil.getInstance().getSwipeCardId());
            }
        } else {
            isSuccess = deactivateByTa(cardAid, isVerify);
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "deactivateCard, isDeviceNeedPowerOn false isSuccess=" + isSuccess + " aid = " + cardAid, false);
        }
        return isSuccess;
    }

    /**
     * With isActiveByOMA true, it deactivates through the intelligent switch or
     * ESEInfoManager.isCardActive, whose true return counts as success. Otherwise it runs the TA
     * rank path, where success means no exception was thrown. Both branches hold the OMA lock, and
     * each writes active status 0 to the database only on success.
     */
    public final boolean deactivateByTa(String cardAid, boolean isActiveByOMA) {
        String str;
        boolean isSuccess = false;
        boolean isActivateByTA = false;
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "deactivateByTA, isActivateByOMA " + isActiveByOMA, false);
        if (isActiveByOMA) {
            LogC.infoWithFlag(TAG, "deactivateByTA, before OMA_ACCESS_SYNC_LOCK.", false);
            // All eSE and TA work in this class holds IAPDUService.OMA_ACCESS_SYNC_LOCK, so it does
            // not interleave with other holders of that lock.
            Object obj = IAPDUService.OMA_ACCESS_SYNC_LOCK;
            synchronized (obj) {
                LogC.infoWithFlag(TAG, "deactivateByTA, in OMA_ACCESS_SYNC_LOCK.", false);
                try {
                    ESEInfoManager.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                    // With the intelligent switch on, the NFC service does the work and
                    // reportCardStatus is skipped. Only the direct eSE call reports status 101 for
                    // group-1 cards.
                    if (IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
                        isSuccess = deactivateByIntelligentSwitch(cardAid);
                    } else {
                        isSuccess = ESEInfoManager.getInstance(this.context).isCardActive(cardAid);
                        if (isSuccess) {
                            reportCardStatus(cardAid, 101);
                        }
                    }
                    // For a Mifare transport card, the container AID is also deactivated and
                    // isSuccess is overwritten with that result. The final value therefore
                    // reflects only the container step, even if the card step failed.
                    BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(cardAid);
                    if (cardInfo != null && TransportationUtil.isMifareTransportCard(this.context, cardInfo.getBankIssuerId())) {
                        if (IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
                            isSuccess = deactivateByIntelligentSwitch("D2760000850100");
                        } else {
                            isSuccess = ESEInfoManager.getInstance(this.context).isCardActive("D2760000850100");
                        }
                        str = TAG;
                        LogC.info(str, "deactivateByTA Container\u00a0ID result = " + isSuccess);
                    }
                    ESEInfoManager.getInstance(this.context).resetProcessPrefix();
                    str = TAG;
                    LogC.infoWithFlag(str, getSubProcessPrefix() + "deactivateByTA, ESEInfoManager deactivateCard isSuccess = " + isSuccess, false);
                    // Status 0 is written for cardAid itself, never for the container AID.
                    if (isSuccess) {
                        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                        WalletCardInfoManagerUtil.setCardActiveStatus(this.context, 0, cardAid);
                        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
                    }
                    LogC.infoWithFlag(TAG, "deactivateByTA, after OMA_ACCESS_SYNC_LOCK.", false);
                    // Returning here skips nothing else: the lock is released when the method
                    // returns.
                    return isSuccess;
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "deactivateByTA,applyEnableDisableCard WalletTaSystemErrorException errorCode=" + e.getErrorCode(), false);
                } catch (WalletTaException.WalletTaDefaultCardNotExistException e2) {
                    LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "deactivateByTA,applyEnableDisableCard WalletTaDefaultCardNotExistException errorCode=" + e2.getErrorCode(), false);
                } catch (WalletTaException.WalletTaCardNotExistException e3) {
                    LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "deactivateByTA,applyEnableDisableCard WalletTaCardNotExistException errorCode=" + e3.getErrorCode(), false);
                } catch (WalletDBException.WalletDBDataNotExistException e4) {
                    LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "deactivateByTA,setCardActiveStatus WalletDBDataNotExistException ", false);
                }
            }
        } else {
            LogC.infoWithFlag(TAG, "deactivateByTA, before OMA_ACCESS_SYNC_LOCK. 2", false);
            Object obj2 = IAPDUService.OMA_ACCESS_SYNC_LOCK;
            synchronized (obj2) {
                LogC.infoWithFlag(TAG, "deactivateByTA, in OMA_ACCESS_SYNC_LOCK. 2", false);
                try {
                    WalletTaManager.getOrInitInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                    // The chip type does two jobs: only type 1 goes through the intelligent
                    // switch, and otherwise the value is passed to setCardRank as its second
                    // argument.
                    int appType = getChipType(cardAid);
                    if (IntelligentSwitchCardUtil.isSwitchOn(this.context) && appType == 1) {
                        deactivateByIntelligentSwitch(cardAid);
                    } else {
                        WalletTaManager.getOrInitInstance(this.context).setCardRank(cardAid, appType);
                    }
                    // Reached whenever the calls above did not throw. isSuccess on this path does
                    // not depend on the boolean that deactivateByIntelligentSwitch returns.
                    isActivateByTA = true;
                    WalletTaManager.getOrInitInstance(this.context).resetProcessPrefix();
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                    WalletCardInfoManagerUtil.setCardActiveStatus(this.context, 0, cardAid);
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
                } catch (WalletTaException.WalletTaSystemErrorException e5) {
                    isActivateByTA = false;
                    Map<String, String> tempReportMap = new HashMap<>();
                    tempReportMap.put("fail_reason", "CardActivationSwitch deactivateByTA, WalletTaSystemErrorException errorCode=" + e5.getErrorCode());
                    String failCodeStr = Long.toHexString(e5.getErrorCode());
                    tempReportMap.put("fail_code", failCodeStr);
                    LogC.logWithMetadata(TAG, 907125741, tempReportMap, getSubProcessPrefix() + "deactivateByTA, WalletTaSystemErrorException errorCode=" + failCodeStr, false, false);
                    QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate by TA failed " + failCodeStr);
                } catch (WalletDBException.WalletDBDataNotExistException e6) {
                    isActivateByTA = false;
                    LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "deactivateByTA,setCardActiveStatus WalletDBDataNotExistException ", false);
                    QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate by TA, setCardActiveStatus WalletDBDataNotExistException");
                } catch (WalletException e7) {
                    isActivateByTA = false;
                    LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "deactivateByTA,setCardActiveStatus WalletException ", false);
                    QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate by TA, setCardActiveStatus WalletException");
                }
                LogC.infoWithFlag(TAG, "deactivateByTA, after OMA_ACCESS_SYNC_LOCK. 2", false);
                // Sent after the lock is released, with operation 2 for deactivation (activation
                // sends 1). The result string is "9000" on success and empty on failure.
                NfcServiceInterfaceUtil.notifyNfcServiceApduResult(this.context, cardAid, 2, isActivateByTA ? "9000" : "");
                isSuccess = isActivateByTA;
            }
        }
        return isSuccess;
    }

    /**
     * Skips the real deactivation when IntelligentSwitchCardUtil has marked this AID as not
     * needing it, and reports that as success. The marker is cleared on both branches, so it
     * applies to one call only.
     */
    public final boolean deactivateByIntelligentSwitch(String cardAid) {
        String eventInfo;
        boolean deactivateResult;
        if (IntelligentSwitchCardUtil.isNoNeedDeactive(cardAid)) {
            eventInfo = "deactivateCard, intelligent switch is on, isNoNeedDeactive is true, ignore deactivate, return success, aid=" + cardAid;
            deactivateResult = true;
        } else {
            deactivateResult = IntelligentSwitchCardUtil.deactivateByNfcService(this.context, cardAid);
            eventInfo = "deactivateCard, intelligent switch is on, isNoNeedDeactive is false, deactivateCard by nfc service, deactivate result=" + deactivateResult + ", aid=" + cardAid;
        }
        IntelligentSwitchCardUtil.clearNoNeedDeactiveAid();
        recordHianalytics(eventInfo);
        return deactivateResult;
    }

    /**
     * Returns 0 for an empty AID, an empty "ro.config.se_esetype" property or the value "2". Value
     * "3" also gives 0, but only for the one AID checked below. Every other case returns 1: value
     * "3" with any other AID gives 1, and value "5" gives 1.
     */
    public final int getChipType(String cardAid) {
        if (TextUtils.isEmpty(cardAid)) {
            LogC.error(TAG, "getChipType cardAid is null.");
            return 0;
        }
        String eseType = SettingUtil.getSystemProperty("ro.config.se_esetype");
        LogC.info(TAG, "getChipType vaule is : " + eseType);
        if (TextUtils.isEmpty(eseType)) {
            return 0;
        }
        if ("3".equalsIgnoreCase(eseType)) {
            if (cardAid.equals("534E4E3A0065004900445E947528")) {
                LogC.info(TAG, "getChipType is eID." + eseType);
                return 0;
            }
            LogC.info(TAG, "getChipType is not eID" + eseType);
            return 1;
        } else if ("2".equalsIgnoreCase(eseType)) {
            LogC.info(TAG, "getChipType hise.");
            return 0;
        } else {
            LogC.info(TAG, "getChipType other.");
            return 1;
        }
    }

    /**
     * Looks up the card group by AID and asks PhoneFeatureAdaptUtil for the matching power params.
     * A card missing from the database is treated as group 2.
     */
    public final int[] getPowerParams(String cardAid) {
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
        BaseCardInfo info = WalletCardInfoManagerUtil.getCardInfoByAid(this.context, cardAid);
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
        if (info == null) {
            LogC.error(TAG, getSubProcessPrefix() + "isActiveByOMA info is null");
            return PhoneFeatureAdaptUtil.getPowerParams(this.context, 2);
        }
        return PhoneFeatureAdaptUtil.getPowerParams(this.context, info.getCardGroup());
    }

    /**
     * True only when the TA knows the card and its issuer id is a hotel composite card;
     * deactivateCard then reports success without deactivating.
     */
    public final boolean isAlwaysActiveCard(String cardAid) {
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(cardAid);
        if (taCardInfo == null) {
            LogC.info(TAG, "isAlwaysActiveCard: ta card info is null");
            return false;
        } else if (!CardUtil.isHotelCompositeCard(this.context, taCardInfo.getBankIssuerId())) {
            return false;
        } else {
            LogC.info(TAG, "[WhiteCard] hotel composite membership card, no need to deactivate");
            return true;
        }
    }

    /**
     * Public entry point that only forwards to activateCardWithVerify with the same arguments.
     */
    public boolean activateCard(String cardAid, int isNeedVerifyType, String authDataKey) {
        return activateCardWithVerify(cardAid, isNeedVerifyType, authDataKey);
    }

    /**
     * The cardType parameter is the card id and may carry the "SUB" prefix. canActivate failing
     * returns false. canActivateSuperAccessCard failing returns true without touching the chip.
     * Otherwise it follows the same power-on and path choice as deactivateCard and returns the
     * result of the private activateCard.
     */
    public boolean activateCardWithVerify(String cardType, int isNeedVerifyType, String authDataKey) {
        boolean isVerify = false;
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "activateCard, activateCardWithVerify cardType=" + cardType + ", isNeedVerify type=" + isNeedVerifyType, false);
        String cardAid = cardType;
        // "SUB" prefixed ids are digital car keys that share one real AID
        if (!TextUtils.isEmpty(cardType) && cardType.startsWith("SUB")) {
            LogC.infoWithFlag(TAG, "convert to real AID", false);
            activateDigitalKey(cardType);
            cardAid = "A000000809434343444B417631";
        }
        // canActivate and the later checks see the converted AID, while activateDigitalKey above
        // has already used the "SUB" id.
        if (canActivate(cardAid)) {
            boolean isSuccess;
            if (!canActivateSuperAccessCard(cardAid)) {
                return true;
            } else if (FelicaRouteToEseManager.getInstance(this.context).isFelicaRouteToEse(cardAid)) {
                FelicaRouteToEseManager.getInstance(this.context).setFelicaRouteToEse(true);
            }
            boolean isDevicesNeedPowerOn = PhoneFeatureAdaptUtil.isDevicesNeedPowerOn();
            LogC.debug(TAG, getSubProcessPrefix() + "activateCard, activateCardWithVerify isDevicesNeedPowerOn=" + isDevicesNeedPowerOn);
            int[] powerParams = getPowerParams(cardAid);
            if (powerParams[0] == 1) {
                isVerify = true;
            }
            if (isDevicesNeedPowerOn) {
                ESEApiFactory.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                boolean isPowerOnSuccess = ESEApiFactory.getInstance(this.context).isFeatureSupported(powerParams[1]);
                ESEApiFactory.getInstance(this.context).resetProcessPrefix();
                LogC.infoWithFlag(TAG, getSubProcessPrefix() + "activateCard,activateCardWithVerify isPowerOnSuccess=" + isPowerOnSuccess, false);
                if (isPowerOnSuccess) {
                    isSuccess = activateCard(isNeedVerifyType, cardAid, isVerify, authDataKey);
                    ESEApiFactory.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                    ESEApiFactory.getInstance(this.context).isEseReady();
                    ESEApiFactory.getInstance(this.context).resetProcessPrefix();
                } else {
                    isSuccess = false;
                    // Prepends to the existing swipe card id, so an earlier value "X" becomes
                    // "Activate card, X".
                    QuickSwipeUtil.getInstance().setSwipeCardId("Activate card, " + QuickSwipeUtil.getInstance().getSwipeCardId());
                }
            } else {
                isSuccess = activateCard(isNeedVerifyType, cardAid, isVerify, authDataKey);
            }
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "activateCard, isSuccess=" + isSuccess + ", isNeedVerify type " + isNeedVerifyType + ", isDeviceNeedPowerOn=" + isDevicesNeedPowerOn + " aid = " + cardAid, false);
            return isSuccess;
        }
        return false;
    }

    /**
     * Refuses activation while the device is in loss mode and reports that asynchronously.
     * Otherwise it activates through OMA or TA according to isActiveByOMA. For a Mifare transport
     * card it runs the same path again for the container AID and returns only that second result.
     */
    public final boolean activateCard(int hasAuthenticDataKey, String cardAid, boolean isActiveByOMA, String authDataKey) {
        boolean isTerminalApp;
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + " activateCard", false);
        if (CommonUtil.isPhoneLost(this.context)) {
            LogC.infoWithFlag(TAG, "device remote_lock is on forbidden activateCardByBiometricsPwd", false);
            CommonUtil.reportLossModeAsync(HianalyticsConstant.LossModeEvent.lossModeEventName, "start_loss_mode_forbidden_ActivateCard");
            return false;
        } else if (isActiveByOMA) {
            isTerminalApp = activateCardByOma(hasAuthenticDataKey, cardAid, authDataKey);
        } else {
            isTerminalApp = activateCardByTa(hasAuthenticDataKey, cardAid, authDataKey);
        }
        BaseCardInfo info = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(cardAid);
        // A null TA record or a non-transport issuer ends here with the first result.
        if (info == null || !TransportationUtil.isMifareTransportCard(this.context, info.getBankIssuerId())) {
            return isTerminalApp;
        }
        if (isActiveByOMA) {
            isTerminalApp = activateCardByOma(hasAuthenticDataKey, "D2760000850100", authDataKey);
        } else {
            isTerminalApp = activateCardByTa(hasAuthenticDataKey, "D2760000850100", authDataKey);
        }
        LogC.info(TAG, "activateCard Container\u00a0ID result = " + isTerminalApp);
        return isTerminalApp;
    }

    /**
     * Under the OMA lock, it builds an order and an EnableAndDisableCardEntity from the same
     * arguments and enables the card through the intelligent switch or
     * ESEInfoManager.enableOrDisableCard. On success it writes status 1 unless the id is the
     * container AID. When the verify type is 4, the cipher text is a TA random in hex instead of
     * the biometric result.
     */
    public final boolean activateCardByOma(int hasAuthenticDataKey, String CardId, String authDataKey) {
        boolean isSuccess = false;
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + " activateCardByOma type is " + hasAuthenticDataKey, false);
        try {
            LogC.infoWithFlag(TAG, "activateCardByOma, before OMA_ACCESS_SYNC_LOCK.", false);
            Object obj2 = IAPDUService.OMA_ACCESS_SYNC_LOCK;
            synchronized (obj2) {
                LogC.infoWithFlag(TAG, "activateCardByOma, in OMA_ACCESS_SYNC_LOCK, WalletTaManager applyEnableAndDisableCard", false);
                String seVersion = "";
                // The eSE version is read only for this kind of AID; for other cards seVersion
                // stays the empty string in both the order and the entity.
                boolean isPetalPayAid = DBBankCardInfo.isPetalPayAid(CardId, this.context);
                if (isPetalPayAid) {
                    ESEInfoManager.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                    seVersion = ESEInfoManager.getInstance(this.context).getEseVersion();
                    ESEInfoManager.getInstance(this.context).resetProcessPrefix();
                }
                // Both values are keyed by authDataKey; tryToActivateDefaultCard passes null here.
                String biometricsType = BiometricSecurityEnhanceManager.getInstance().getResult(authDataKey);
                String uvResult = BiometricSecurityEnhanceManager.getInstance().getSignResult(authDataKey);
                WalletTaManager.getOrInitInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                String cipherTextEnable;
                if (hasAuthenticDataKey == 4) {
                    // getTokenHex throws WalletTaSystemErrorException when the TA returns no
                    // random; the catch below logs it and the method returns false.
                    cipherTextEnable = getTokenHex("activateCardByOma, token is null");
                } else {
                    cipherTextEnable = biometricsType;
                }
                // The order string is used only by the isAidSupported check below. The entity
                // built next carries the same arguments to enableOrDisableCard.
                String orderInfo = WalletTaManager.getOrInitInstance(this.context).generateOrder(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), hasAuthenticDataKey, 1, CardId, cipherTextEnable, uvResult, seVersion);
                EnableAndDisableCardEntity enableAndDisableCardEntity = new EnableAndDisableCardEntity(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), hasAuthenticDataKey, 1, CardId, cipherTextEnable, uvResult, seVersion);
                WalletTaManager.getOrInitInstance(this.context).resetProcessPrefix();
                if (isPetalPayAid) {
                    ESEInfoManager.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                    // The verify result is only logged and reported as the "Visa_swipe_verify_pin"
                    // event; it does not change isSuccess or stop the activation.
                    boolean verifyResult = ESEInfoManager.getInstance(this.context).isAidSupported(orderInfo);
                    LogC.infoWithFlag(TAG, " visa card verifyPin result is " + verifyResult, false);
                    LinkedHashMap<String, String> tempReportMap = new LinkedHashMap<>();
                    tempReportMap.put("log_time", "" + System.currentTimeMillis());
                    tempReportMap.put("result", "" + verifyResult);
                    WalletHiAnalytics.reportBiEvent(1, "Visa_swipe_verify_pin", tempReportMap);
                    LogC.info(TAG, "verify pin result reported to HiAnalytics, result:" + verifyResult);
                    ESEInfoManager.getInstance(this.context).resetProcessPrefix();
                }
                LogC.infoWithFlag(TAG, getSubProcessPrefix() + " WalletTaManager applyEnableAndDisableCard, ESEInfoManager activateCard", false);
                ESEInfoManager.getInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                if (IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
                    isSuccess = activateByIntelligentSwitch(CardId);
                } else {
                    isSuccess = ESEInfoManager.getInstance(this.context).enableOrDisableCard(CardId, enableAndDisableCardEntity);
                    if (isSuccess) {
                        // Status 100 is reported only for a direct eSE enable, and
                        // reportCardStatus forwards it only for group-1 cards.
                        reportCardStatus(CardId, 100);
                    }
                }
                ESEInfoManager.getInstance(this.context).resetProcessPrefix();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getSubProcessPrefix());
                stringBuilder.append(" WalletTaManager applyEnableAndDisableCard, ESEInfoManager activateCard isSuccess = ");
                stringBuilder.append(isSuccess);
                LogC.infoWithFlag(TAG, stringBuilder.toString(), false);
                if (isSuccess) {
                    LogC.infoWithFlag(TAG, getSubProcessPrefix() + " WalletCardInfoManagerUtil setCardActiveStatus", false);
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                    // The container AID never gets its own active-status entry; only the real card
                    // id is marked active.
                    if (!TextUtils.equals("D2760000850100", CardId)) {
                        WalletCardInfoManagerUtil.setCardActiveStatus(this.context, 1, CardId);
                    }
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
                }
                LogC.infoWithFlag(TAG, "activateCardByOma, after OMA_ACCESS_SYNC_LOCK.", false);
                // Returning inside the synchronized block releases the lock. If
                // setCardActiveStatus throws, the catch logs it and the final return yields the
                // isSuccess already set, which is then true.
                return isSuccess;
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + ", WalletTaManager applyEnableAndDisableCard trigger WalletTaSystemErrorException errorCode=" + e.getErrorCode(), false);
        } catch (WalletTaException.WalletTaDefaultCardNotExistException e2) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + ", WalletTaManager applyEnableAndDisableCard trigger WalletTaDefaultCardNotExistException errorCode=" + e2.getErrorCode(), false);
        } catch (WalletTaException.WalletTaCardNotExistException e3) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + ", WalletTaManager applyEnableAndDisableCard trigger WalletTaCardNotExistException errorCode=" + e3.getErrorCode(), false);
        } catch (WalletDBException.WalletDBDataNotExistException e4) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + ", WalletTaManager setCardActiveStatus trigger WalletDBDataNotExistException ", false);
        }
        return isSuccess;
    }

    /**
     * Activates under the OMA lock through initPayment, or through the intelligent switch for chip
     * type 1, then writes status 1 except for the container AID. isSuccess becomes true only when
     * nothing threw. It does not depend on the boolean that activateByIntelligentSwitch returns.
     */
    public final boolean activateCardByTa(int hasAuthenticDataKey, String CardId, String authDataKey) {
        boolean isSuccess = false;
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + " activateCardByTa", false);
        try {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + ", WalletTaManager activateCardByBiometricsPwd ", false);
            Object obj = IAPDUService.OMA_ACCESS_SYNC_LOCK;
            synchronized (obj) {
                LogC.infoWithFlag(TAG, "activateCardByTa, in OMA_ACCESS_SYNC_LOCK", false);
                String biometricsType = BiometricSecurityEnhanceManager.getInstance().getResult(authDataKey);
                String uvResult = BiometricSecurityEnhanceManager.getInstance().getSignResult(authDataKey);
                // Verify type 4 replaces the biometric result with a hex TA random, for both
                // branches below.
                if (hasAuthenticDataKey == 4) {
                    biometricsType = getTokenHex("activateCardByTa, token is null");
                }
                WalletTaManager.getOrInitInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                int appType = getChipType(CardId);
                LogC.infoWithFlag(TAG, "activateCardByTa chipType is :" + appType, false);
                if (IntelligentSwitchCardUtil.isSwitchOn(this.context) && appType == 1) {
                    // The order string returned here is not kept; the card is then enabled through
                    // the NFC service.
                    WalletTaManager.getOrInitInstance(this.context).generateOrder(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), hasAuthenticDataKey, 1, CardId, biometricsType, uvResult, "");
                    activateByIntelligentSwitch(CardId);
                } else {
                    // Passes the chip type from getChipType as the last argument, so the
                    // non-switch path still reflects the eSE type property.
                    WalletTaManager.getOrInitInstance(this.context).initPayment(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), hasAuthenticDataKey, CardId, biometricsType, BiometricSecurityEnhanceManager.getInstance().getSignResult(authDataKey), appType);
                }
                WalletTaManager.getOrInitInstance(this.context).resetProcessPrefix();
                LogC.infoWithFlag(TAG, getSubProcessPrefix() + " WalletCardInfoManagerUtil setCardActiveStatus", false);
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).setProcessPrefix(getProcessPrefix(), null);
                if (!TextUtils.equals("D2760000850100", CardId)) {
                    WalletCardInfoManagerUtil.setCardActiveStatus(this.context, 1, CardId);
                }
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).resetProcessPrefix();
                isSuccess = true;
                LogC.infoWithFlag(TAG, "activateCardByTa, after OMA_ACCESS_SYNC_LOCK.", false);
            }
        } catch (WalletTaException e) {
            Map<String, String> tempReportMap = new HashMap<>();
            tempReportMap.put("fail_reason", "WalletTaManager activateCardByBiometricsPwd trigger WalletTaException, resultCode=" + Long.toHexString(e.getErrorCode()));
            String failCodeStr = Long.toHexString(e.getErrorCode());
            tempReportMap.put("fail_code", failCodeStr);
            LogC.logWithMetadata(TAG, 907125741, tempReportMap, getSubProcessPrefix() + ", WalletTaManager activateCardByBiometricsPwd trigger WalletTaException", false, false);
            QuickSwipeUtil.getInstance().setSwipeCardId("Activate by TA failed " + failCodeStr);
        } catch (WalletDBException.WalletDBDataNotExistException e2) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + ",WalletTaManager setCardActiveStatus WalletDBDataNotExistException ", false);
            QuickSwipeUtil.getInstance().setSwipeCardId("Activate by TA, setCardActiveStatus WalletDBDataNotExistException");
        }
        // Runs after the lock is released and after any exception, with operation 1 for
        // activation. It passes "9000" on success and an empty string on failure.
        NfcServiceInterfaceUtil.notifyNfcServiceApduResult(this.context, CardId, 1, isSuccess ? "9000" : "");
        return isSuccess;
    }

    /**
     * Decides whether the NFC service must really activate the card. The card is skipped when the
     * switch helper marks it not needed, or when the device is offline and the card is a
     * limit-swipe card that needs limiting. A pending AID sync flag forces the activation anyway.
     * Both no-need markers are cleared on every call.
     */
    public final boolean activateByIntelligentSwitch(String cardAid) {
        String eventInfo;
        boolean isSuccess = true;
        boolean isNoNeedActive = IntelligentSwitchCardUtil.isNoNeedActive(this.context, cardAid);
        boolean isLimitSwipeConnectNetWork = UserCenterPreferences.getInstance(this.context).getBoolean(LIMIT_SWIPE_CONNECT_CACHE_KEY, false);
        boolean isConnectNetWork = NetworkUtil.isNetworkConnected(this.context);
        if (!isConnectNetWork && isLimitSwipeConnectNetWork) {
            LogC.infoWithFlag(TAG, "isConnectNetWork is false,but isLimitSwipeConnectNetWork is true.", false);
            isConnectNetWork = true;
        }
        UserCenterPreferences.getInstance(this.context).setBoolean(LIMIT_SWIPE_CONNECT_CACHE_KEY, false);
        // The TA lookup runs only when activation still looks needed and the device is offline
        // after the cache override.
        if (!(isNoNeedActive || isConnectNetWork)) {
            TACardInfo cardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(cardAid);
            // Skips only when the card exists, is in group 6 or 2, and reports
            // isNeedLimitSwipeCard. For example, an offline group-2 card that needs limiting is
            // skipped, while a group-3 card is activated.
            if (!(cardInfo == null || !isLimitSwipeCard(cardInfo) || !cardInfo.isNeedLimitSwipeCard())) {
                LogC.infoWithFlag(TAG, "intelligent switch is on,this card aid not need active, because this card needLimitSwipeCard,aid is " + cardAid, false);
                isNoNeedActive = true;
            }
        }
        // A skipped activation still returns true. With the AID sync flag set, even a no-need card
        // goes to the NFC service, whose result is returned.
        if (isNoNeedActive && !IntelligentSwitchCardUtil.isAidSyncFlag()) {
            eventInfo = "activate card, intelligent switch is on, and isNoNeedActive is true, ignore activate, return success, aid=" + cardAid;
        } else {
            isSuccess = IntelligentSwitchCardUtil.activateByNfcService(this.context, cardAid);
            eventInfo = "activate card, intelligent switch is on, and isNoNeedActive=" + isNoNeedActive + ", activate by nfc service, aid=" + cardAid + ", activateResult=" + isSuccess;
        }
        IntelligentSwitchCardUtil.clearNoNeedActiveAid();
        IntelligentSwitchCardUtil.clearNoNeedDeactiveAid();
        recordHianalytics(eventInfo);
        return isSuccess;
    }

    /**
     * cardInfo must not be null; every caller in this class checks for null or passes a card
     * already known to be present.
     */
    public final boolean isLimitSwipeCard(TACardInfo cardInfo) {
        return cardInfo.getCardGroup() == 6 || cardInfo.getCardGroup() == 2;
    }

    /**
     * Updates the "key_ccccar" pass whose id is the card's getCardArt value, looked up by the
     * "SUB" wallet id. The first boolean passed is true when the intelligent switch is on and
     * false otherwise; a card the TA does not know leaves the pass unchanged.
     */
    public void activateDigitalKey(String cardAid) {
        LogC.infoWithFlag(TAG, "activateDigitalKey enter", false);
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(cardAid);
        if (baseCardInfo != null) {
            PassCommonRouteApi routeService = WalletRouter.route(PayCommonContext.getInstance().getContext());
            boolean isSwitchOn = IntelligentSwitchCardUtil.isSwitchOn(this.context);
            String passId = baseCardInfo.getCardArt();
            if (isSwitchOn) {
                LogC.infoWithFlag(TAG, "isKeyCarNeedAuth false and isSwitchIntelligent on", false);
                routeService.updatePassInfo("key_ccccar", passId, true, true, false);
                return;
            }
            routeService.updatePassInfo("key_ccccar", passId, false, true, false);
        }
    }

    /**
     * Updates the pass only when the "print_finger_verify_car_enable" preference is true;
     * otherwise deactivation leaves the pass untouched. Preferences and routing use the
     * PayCommonContext context.
     */
    public final void deActivateDigitalKey(String cardAid) {
        LogC.infoWithFlag(TAG, "deActivateDigitalKey enter", false);
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(cardAid);
        if (baseCardInfo != null) {
            Context context = PayCommonContext.getInstance().getContext();
            PassCommonRouteApi routeService = WalletRouter.route(context);
            boolean isNeedToAuth = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_car_enable", false);
            String passId = baseCardInfo.getCardArt();
            if (isNeedToAuth) {
                LogC.infoWithFlag(TAG, "isKeyCarNeedAuth true", false);
                routeService.updatePassInfo("key_ccccar", passId, false, true, true);
            }
        }
    }

    /**
     * Runs activateDefaultCard on pool type 10010. The callback then gets null whether or not
     * activation happened, so commonCallback must not be null because it is called on the worker
     * thread.
     */
    public void activateDefaultCardAsync(CommonCallback commonCallback) {
        CardActivationSwitch cardActivationSwitch = this;
        ThreadPoolFactory.executeByType(10010, TAG, "activiateDefaultCard", () -> cardActivationSwitch.activateDefaultCard(commonCallback));
    }

    public final void activateDefaultCard(CommonCallback commonCallback) {
        tryToActivateDefaultCard();
        commonCallback.callback(null);
    }

    /**
     * Returns false only for a card whose issuer id is "super_accesscard" and whose status is 1.
     * activateCardWithVerify then returns true without touching the chip, and every other case
     * returns true.
     */
    public final boolean canActivateSuperAccessCard(String cardAid) {
        LogC.info(TAG, "[SuperAccessCard] can activate enter.");
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(cardAid);
        if (cardInfo == null || !TextUtils.equals("super_accesscard", cardInfo.getBankIssuerId()) || cardInfo.getCardStatus() != 1) {
            LogC.info(TAG, "[SuperAccessCard] can active super access.");
            return true;
        }
        LogC.info(TAG, "[SuperAccessCard] first time active a super access card.");
        return false;
    }

    /**
     * Unknown cards and cards outside groups 2 and 4 may always activate. Group 4 is refused only
     * when the default pay-service check in DefaultPayServiceUtil is true. Group 2 is refused when
     * it needs swipe limiting. It is also refused when the account user id differs from the card's
     * and the issuer's first "forbidNotIssuerAcctUse" extra is "true" in any letter case.
     */
    public final boolean canActivate(String cardAid) {
        LogC.info(TAG, "canActivate start at " + System.currentTimeMillis());
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(cardAid);
        if (cardInfo == null) {
            LogC.info(TAG, "ta card info is null, canActivate start1 at " + System.currentTimeMillis());
            return true;
        } else if (cardInfo.getCardGroup() == 2 || cardInfo.getCardGroup() == 4) {
            if (cardInfo.getCardGroup() != 4) {
                if (cardInfo.getCardGroup() == 2 && cardInfo.isNeedLimitSwipeCard()) {
                    LogC.infoWithFlag(TAG, getSubProcessPrefix() + "card isNeedLimitSwipeCard is true", false);
                    return false;
                }
                String hwUserId = AccountManager.getInstance().getUserId2();
                if (TextUtils.equals(hwUserId, cardInfo.getUserId())) {
                    return true;
                }
                boolean bForbidNotAcctUser = false;
                List<QueryTransCardIssuerExtraResponse.IssuerExtra> extras = WalletCardInfoDBManager.getInstance(this.context).getIssuerExtraList(cardInfo.getBankIssuerId(), "forbidNotIssuerAcctUse");
                // A null or empty extras list, or an empty first value, leaves the forbid flag
                // false. For example, no extras at all lets a different user activate, while a
                // first value of "TRUE" refuses.
                if (!(extras == null || extras.isEmpty() || TextUtils.isEmpty(extras.get(0).getValue()))) {
                    bForbidNotAcctUser = "true".equalsIgnoreCase(extras.get(0).getValue());
                }
                if (!bForbidNotAcctUser) {
                    return true;
                }
                LogC.info(TAG, "canActivate end at " + System.currentTimeMillis());
                return false;
            } else if (DefaultPayServiceUtil.isAudiDefaultPayService()) {
                LogC.info(TAG, "isAudiDefaultPayService is true, can not active access card, aid=" + cardAid);
                return false;
            } else {
                LogC.info(TAG, "isAudiDefaultPayService is false, can active access card, aid=" + cardAid);
                return true;
            }
        } else {
            LogC.info(TAG, "card type is not bus card or access card, canActivate start1 at " + System.currentTimeMillis());
            return true;
        }
    }

    /**
     * Logs the event with the sub-process prefix and sends it to swipe-step analytics. Both
     * intelligent-switch helpers call it once per decision.
     */
    public final void recordHianalytics(String eventInfo) {
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + eventInfo, false);
        BaseHianalyticsUtil.reportSwipeStep(eventInfo);
    }

    /**
     * Uses the same pool type 10010 as activateDefaultCardAsync, but there is no callback to
     * signal completion.
     */
    public void tryToActivateDefaultCardAsync() {
        ThreadPoolFactory.executeByType(10010, TAG, "tryToActivateDefaultCard", (WalletRunnable) new WalletRunnable() {
            public void run() {
                CardActivationSwitch.this.tryToActivateDefaultCard();
            }
        });
    }

    /**
     * Takes the TA default card and stops if it is missing or isNeedReActive rejects it. It also
     * stops for an offline limit-swipe card that needs limiting; this offline check ignores the
     * LIMIT_SWIPE_CONNECT_CACHE_KEY override. Otherwise it activates with verify type -1 and a
     * null auth key. On success it records the "has_been_activated_default_card" preference.
     */
    public void tryToActivateDefaultCard() {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).getDefaultCard();
        if (taCardInfo == null) {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "tryToActivateDefaultCard, taCardInfo is null", false);
        } else if (!isNeedReActive(taCardInfo)) {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "tryToActivateDefaultCard, isNeedReActive is false", false);
        } else if (!NetworkUtil.isNetworkConnected(this.context) && isLimitSwipeCard(taCardInfo) && taCardInfo.isNeedLimitSwipeCard()) {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "network is not connect,and this whiteCard isNeedLimitSwipeCard is true", false);
        } else {
            String aid = taCardInfo.getAid();
            if (aid != null) {
                // A null AID skips activation silently. activateCardWithVerify still applies the
                // canActivate and super-access checks to the default card.
                boolean result = activateCardWithVerify(aid, -1, null);
                LogC.info(TAG, getSubProcessPrefix() + "tryToActivateDefaultCard,  try to activateCard default card, return: " + result + ", aid=" + StringUtil.maskString(aid));
                if (result) {
                    if (IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
                        // Runs only after a successful activation and only with the intelligent
                        // switch on.
                        IntelligentSwitchCardUtil.setDefaultAidByBeaconFence(this.context);
                    }
                    NFCPreferences.getInstance(this.context).putBoolean("has_been_activated_default_card", true);
                }
            }
        }
    }

    /**
     * Notifies the NFC service of wallet status only for group-1 cards. Callers pass 100 after an
     * enable and 101 after a deactivation. The lookup uses WalletTaManagerObject rather than
     * WalletTaManager.
     */
    public final void reportCardStatus(String aid, int activeStatus) {
        BaseCardInfo baseCardInfo = WalletTaManagerObject.getInstance(this.context).queryCardByWalletId(aid);
        if (baseCardInfo != null && baseCardInfo.getCardGroup() == 1) {
            NfcServiceInterfaceUtil.notifyWalletStatus(this.context, activeStatus, null);
        }
    }

    /**
     * Requires card status 2. A group-2 card then only needs a non-empty current user id. Groups
     * in NEED_AUTH_CARD_GROUPS are always refused. Other groups need a logged-in account with a
     * non-empty user id equal to the card's, and isNeedAuth2 must be false. For example, a group-5
     * card with status 2, user ids both "u1" and no auth needed returns true.
     */
    public final boolean isNeedReActive(TACardInfo taCardInfo) {
        if (taCardInfo.getCardStatus() != 2) {
            LogC.infoWithFlag(TAG, "isNeedReActive, card status is not opened, taCardInfo.getCardStatus()=" + taCardInfo.getCardStatus(), false);
            return false;
        }
        // This uses getCurrentUserId(context), while canActivate compares against getUserId2(), so
        // the two checks can read different ids.
        String hwUserId = AccountManager.getInstance().getCurrentUserId(this.context);
        String cardUserId;
        if (taCardInfo.getCardGroup() == 2) {
            if (StringUtil.isEmptyString(hwUserId, true)) {
                LogC.infoWithFlag(TAG, "isNeedReActive, card type is CARD_GROUP_TYPE_BUS, but userid is empty", false);
                return false;
            }
            LogC.infoWithFlag(TAG, "isNeedReActive, card type is CARD_GROUP_TYPE_BUS", false);
            return true;
        } else if (Arrays.asList(NEED_AUTH_CARD_GROUPS).contains(Integer.valueOf(taCardInfo.getCardGroup()))) {
            LogC.infoWithFlag(TAG, "isNeedReActive, card type is in NEED_AUTH_CARD_GROUPS", false);
            return false;
        } else if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LogC.infoWithFlag(TAG, "isNeedReActive, hasLoginHWAccount is false", false);
            return false;
        } else if (StringUtil.isEmptyString(hwUserId, true)) {
            LogC.infoWithFlag(TAG, "isNeedReActive, userid is empty", false);
            return false;
        } else {
            cardUserId = taCardInfo.getUserId();
            if (StringUtil.isEmptyString(cardUserId, true)) {
                LogC.infoWithFlag(TAG, "isNeedReActive, cardUserId is empty", false);
                return false;
            } else if (!cardUserId.equals(hwUserId)) {
                LogC.infoWithFlag(TAG, "isNeedReActive, userId mismatch", false);
                return false;
            } else if (AccessAndWhiteCardAuthUtil.isNeedAuth2(this.context, taCardInfo)) {
                LogC.infoWithFlag(TAG, "isNeedReActive, userId mismatch", false);
                return false;
            } else {
                LogC.infoWithFlag(TAG, "isNeedReActive, userId match", false);
                return true;
            }
        }
    }

    /**
     * Converts the TA random to hex, so two random bytes give four hex characters. A null random
     * logs logContext, turns on debug mode in WalletTaManagerObject and throws a system error with
     * a fixed code. The TA activation catch handles every WalletTaException, and the OMA catch
     * handles system errors.
     */
    public final String getTokenHex(String logContext) throws WalletTaException.WalletTaSystemErrorException {
        byte[] random = WalletTaManager.getOrInitInstance(this.context).getRandom();
        if (random != null) {
            return HexByteHelper.bytesToHex(random);
        }
        LogC.infoWithFlag(TAG, logContext, false);
        WalletTaManagerObject.getInstance(this.context).setDebugMode(true);
        throw new WalletTaException().newSystemErrorException(4294770720L);
    }
}
