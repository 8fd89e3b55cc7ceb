/*
 * Handles the applet side of white-card passes. It fetches an applet AID from the wallet pass
 * server; installs, personalizes and deletes applets through the OMA server-access service; and
 * adds, updates and removes the matching card record in the wallet TA. The shared instance is
 * built from the PayCommonContext context and keeps a WalletPassServer for the WalletPass service.
 * The OMA requests carry the CPLC read from ESEInfoManager as their SE id. The retry helpers
 * repeat a request at most once, on result code 2 or 3.
 */
package com.huawei.wallet.passcommon.business.applet;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DeleteAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.DownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.PersonalizeAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.DownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetWhiteCardAidRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetWhiteCardAidResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于派发票证类卡片小程序
 */
public class PassAppletTaManager {
    private boolean appletExist;
    private boolean appletInstalled;
    public static final String TAG = "PassAppletOperator";

    public static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Volatile instance created under SYNC_LOCK with a second null check, so only one shared
     * manager is built.
     */
    public static volatile PassAppletTaManager instance = null;

    public Context context;

    public WalletPassServer walletPassServer;

    /**
     * Public, so separate managers can also be built besides the one getInstance shares.
     */
    public PassAppletTaManager() {
        PayCommonContext contextOwn = PayCommonContext .getInstance();
        context = contextOwn.getContext();
        walletPassServer = new WalletPassServer(context, "WalletPass");
    }
    /**
     * 电子票证类Applet操作管理类
     *
     * */
    public static PassAppletTaManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PassAppletTaManager();
                }
            }
        }

        return instance;
    }

    public boolean addTaCard(String walletId, String cardUid, String cardDesc, String appletId) {
        // Builds the TA record for a white card: card type 14 and card group 6, the group
        // OpenCardSpaceUtils counts as white cards, with status 0 and the current time.
        TACardInfo taCardInfo = new TACardInfo();
        taCardInfo.setAid(appletId);
        taCardInfo.setBankIssuerId(walletId);
        taCardInfo.setCardUid(cardUid);

        // The CardName value from the description is preferred; when it is empty, the first text
        // entry is used.
        String appletCardName = WhiteCardUtils.getCommonValue(cardUid, cardDesc, "CardName");
        if (StringUtil.isEmpty(appletCardName, true)) {
            taCardInfo.setCardDesc(WhiteCardUtils.getCommonValue(cardUid, cardDesc, "text[0]"));
        } else {
            taCardInfo.setCardDesc(appletCardName);
        }
        taCardInfo.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        taCardInfo.setCardType(14);

        // 6表示白卡
        taCardInfo.setCardGroup(6);
        taCardInfo.updateCardStatus(0);
        // The whole description is also stored as the bank product id, and the applet id as both
        // aid and reference id.
        taCardInfo.setBankProductId(cardDesc);
        taCardInfo.setCardArt("0");
        taCardInfo.setReferenceId(appletId);
        taCardInfo.setCardAlias("0");
        taCardInfo.setLastTimestamp(System.currentTimeMillis());
        // Each of the four TA failures is logged by type and turned into false; other exceptions
        // are not caught here.
        try {
            WalletTaManager.getOrInitInstance(context).addCard(taCardInfo);
            return true;
        } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
            LogC.error(TAG, "WalletTaCardAlreadyExistException", false);
        } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
            LogC.error(TAG, "WalletTaCardNumReachMaxException", false);
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            LogC.error(TAG, "WalletTaBadParammeterException", false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "WalletTaSystemErrorException", false);
        }
        return false;
    }

    /**
     * 删除Applet和安全单元中的卡片
     *
     */
    public boolean deleteAppletAndCard(String aid, String cplc) {
        // 删除Applet
        // Callers pass the issuer id first and the applet AID second, as deleteApplet's request
        // reads them, so the SELECT uses the second argument.
        if (selectApplet(cplc)) {
            // If the applet is present but the server delete fails, the TA record is kept and
            // false is returned; if the select fails, only the TA record is removed.
            if (!deleteApplet(aid, cplc, false)) {
                return false;
            }
        }

        return deleteTaCard(cplc);
    }

    public boolean deleteApplet(String aid, String cplc, boolean forceDelete) {
        // The SE id is the CPLC read from the ESE info manager; success means result code 0 from
        // the OMA service.
        String seid = ESEInfoManager.getInstance(context).queryCplc();
        DeleteAppletRequest request = new DeleteAppletRequest(aid, seid, cplc, PhoneDeviceUtil.getDefaultPhoneModel(),
                ProductConfigUtil.getProductVersion());
        request.setForceDelete(forceDelete);
        return ServerAccessServiceImpl.getOmaService(context, "WalletPass").deleteApplet(request).getResultCode() == 0;
    }

    public boolean deleteTaCard(String walletId) {
        // 删除安全单元中的元数据
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletId);
        // A missing record counts as already removed, so the delete is reported as success.
        if (taCardInfo == null) {
            return true;
        }
        try {
            WalletTaManager.getOrInitInstance(context).removeCard(walletId);
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.e(TAG, "WalletTaCardNotExistException ");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(TAG, "WalletTaSystemErrorException ");
        }
        return false;
    }

    public String getWhiteCardAid(Context context, String passTypeIdentifier) {
        // The pass type group serves as the issuer id; without one, no request is sent and an
        // empty string is returned.
        String issuerId = PassCardInfoUtil.getPassTypeGroup(context, passTypeIdentifier);
        if (TextUtils.isEmpty(issuerId)) {
            return "";
        }

        GetWhiteCardAidRequest whiteCardAidRequest = new GetWhiteCardAidRequest();
        whiteCardAidRequest.setCplc(ESEApiFactory.createEseApi(this.context).queryCplc());
        whiteCardAidRequest.setDeviceModel(PhoneDeviceUtil.getDefaultPhoneModel());
        whiteCardAidRequest.setIssuerId(issuerId);
        whiteCardAidRequest.setPassTypeIdentifier(passTypeIdentifier);
        whiteCardAidRequest.setRequestType(14);
        if ("hwpass.pass.superaccesscard".equals(passTypeIdentifier)) {
            // 超级门禁使用单独的请求类型
            whiteCardAidRequest.setRequestType(17);
        }

        GetWhiteCardAidResponse whiteCardAidResponse = walletPassServer.getWhiteCardAid(whiteCardAidRequest);
        int resultCode = whiteCardAidResponse.returnCode;
        // Codes -1 and -2 get one more attempt with the same request; any other non-zero code
        // fails at once, and every failure yields an empty string.
        if (-2 == resultCode || -1 == resultCode) {
            // retry
            whiteCardAidResponse = walletPassServer.getWhiteCardAid(whiteCardAidRequest);
        }

        if (whiteCardAidResponse.getReturnCode() == 0) {
            return whiteCardAidResponse.getWhiteCardAid();
        }
        return "";
    }

    public boolean initEse() {
        EseTsmInitLoader eseTsmInitLoader = new EseTsmInitLoader(context);
        int errorCode = eseTsmInitLoader.checkAndInitEse();
        // Only 100000 from checkAndInitEse is treated as success; any other value gives false.
        if (errorCode == 100000) {
            LogC.info(TAG, "initEseResult success");
            return true;
        } else {
            LogC.info(TAG, "initEseResult fail");
            return false;
        }
    }

    public boolean selectApplet(String aid) {
        List<ApduCommand> apdus = new ArrayList<>();
        // One SELECT for the aid, expecting status 9000; result code 0 means the applet could be
        // selected.
        apdus.add(new ApduCommand(1, OmaUtil.getSelectApdu(aid), "9000"));
        return PassCardApduUtils.executeApduCommands(context, aid, apdus).getResultCode() == 0;
    }

    public PersonalizeAppletResponse personalizeApplet(String aid, String cplc, String cardId) {
        String seid = ESEInfoManager.getInstance(context).queryCplc();
        PersonalizeAppletRequest personalizeAppletRequest = new PersonalizeAppletRequest(aid, "PassOrder", seid, cplc,
                PhoneDeviceUtil.getDefaultPhoneModel(), ProductConfigUtil.getProductVersion());
        personalizeAppletRequest.setAppletAidPers(cardId);
        // The order type PassOrder and extra data 13 are fixed, and cardId is passed as the
        // personalization AID.
        personalizeAppletRequest.setExtraData("13");
        return ServerAccessServiceImpl.getOmaService(context, "WalletPass").personalizeApplet(personalizeAppletRequest);
    }

    public PersonalizeAppletResponse personalizeAppletWithRetry(String aid, String cplc, String cardId, boolean retry, boolean deleteMode) {
        PersonalizeAppletResponse response = personalizeApplet(aid, cplc, cardId);
        if (response.getResultCode() == 0) {
            return response;
        }

        // Outside delete mode a failure is returned with no cleanup. In delete mode the applet is
        // force-deleted, and with retry set, code 2 or 3 leads to one more attempt with retry off.
        // Example: code 3 leads to a delete and a second attempt; if that fails too, the applet is
        // deleted again and the second response is returned.
        if (deleteMode) {
            deleteApplet(aid, cplc, true);

            if (retry) {
                if (response.getResultCode() == 2 || response.getResultCode() == 3) {
                    response = personalizeAppletWithRetry(aid, cplc, cardId, false, true);
                }
            }
        }
        return response;
    }

    public DownloadAndInstallAppletResponse downloadAndInstallApplet(String aid, String cplc, String cardId) {
        String seid = ESEInfoManager.getInstance(context).queryCplc();
        DownloadAndInstallAppletRequest downloadAndInstallAppletRequest = new DownloadAndInstallAppletRequest(
                aid, seid, cplc,
                PhoneDeviceUtil.getDefaultPhoneModel(), ProductConfigUtil.getProductVersion());
        downloadAndInstallAppletRequest.setSignatureData(cardId);
        return ServerAccessServiceImpl.getOmaService(context, "WalletPass")
                .downloadAndInstallApplet(downloadAndInstallAppletRequest);
    }

    public DownloadAndInstallAppletResponse downloadAndInstallAppletWithRetry(String aid, String cplc, boolean retry, String cardId) {
        DownloadAndInstallAppletResponse response = downloadAndInstallApplet(aid, cplc, cardId);
        // With retry off, the first response is returned as is; with it on, codes 2 and 3 get
        // exactly one more call, whose response replaces the first.
        if (!retry) {
            return response;
        }

        if (response.getResultCode() == 2 || response.getResultCode() == 3) {
            response = downloadAndInstallApplet(aid, cplc, cardId);
        }
        return response;
    }

    public boolean checkAflFile(String aid, String cplc) {
        AFLFile afl = new AFLFile(context, aid, cplc);
        // The check passes when the AFL file built for this aid and cplc holds at least one TLV
        // entry.
        return !afl.isTlvMapEmpty();
    }

    public boolean updateCardStatus(String walletId, int cardStatus) {
        // Returns false when no TA record exists; otherwise it sets the new status and current
        // time on the queried record and returns the TA's isCardValid check on it.
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletId);
        if (taCardInfo == null) {
            return false;
        }

        taCardInfo.updateCardStatus(cardStatus);
        taCardInfo.setLastTimestamp(System.currentTimeMillis());
        return WalletTaManager.getOrInitInstance(context).isCardValid(taCardInfo);
    }

    public boolean isAppletExist() {
        return appletExist;
    }

    public boolean isAppletInstalled() {
        return appletInstalled;
    }
}
