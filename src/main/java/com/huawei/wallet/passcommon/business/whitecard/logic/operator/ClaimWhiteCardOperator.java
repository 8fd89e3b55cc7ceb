/*
 * Claims white cards onto the device: key, access, payment and expandable passes. It readies the
 * secure element, installs and personalises an applet through the pass server, records the card in
 * the wallet TA, and builds, signs and stores the local pass package. addPassServer is the main
 * chain of steps. Each failing step returns its PassResponseInfo at once, and the later steps
 * delete the applet again when they fail. The pass-package paths all write one zip, json and
 * manifest path from WhiteCardUtils, so a template must be downloaded and written before it is
 * parsed, encrypted and added. Results reach callers as return values or through notifyResult and
 * mBizHandler.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.cardoperate.eseinit.EseTsmInitLoader;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cloneoobe.CloneOObeImMessageManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmuSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.model.UwbParameter;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.util.LogsUtil;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.base.utils.DesktopIconUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.base.passtrusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.AmberBackupRecoverOperator;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.operator.ClaimAccessCardOperator;
import com.huawei.wallet.passcommon.business.accesscard.utils.OpenCardSpaceUtils;
import com.huawei.wallet.passcommon.business.applet.AppletCertSigner;
import com.huawei.wallet.passcommon.business.applet.PassAppletTaManager;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.uwb.base.UwbAttributeManager;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbUtil;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardStoreManager;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassNumberRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PassSecretRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassNumberResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PassSecretResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.ErrorInfoCreator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.CfgUrlUtil;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance opens its own analytics scene in the constructor and creates its own server
 * client, so one operator is normally used for one claim flow. Mutable fields such as currentAid,
 * signType and sceneInfo carry state between the public entry points and the helpers they call.
 */
public class ClaimWhiteCardOperator extends BaseOperator {
    public static final String TAG = "ClaimWhiteCardOperator";
    public static final String CHARSET_UTF_8 = "UTF-8";
    public static final String WEAR_PASS_SP = "wearPassSp";
    public static final String EMUI10_PIC_URL = "EMUI10PicUrl";
    public static final String PIC_URL_0 = "picUrl[0]";
    public static final String CARD_PICTURE_ID = "CARDPICTUREID";
    public static final String PIC_URL_2 = "picUrl[2]";
    public static final String TEXT_1 = "text[1]";
    public static final String COMMON_FIELD = "commonField";
    public static final String VALUE = "value";
    public static final String IS_APPLET_DOWNLOADED = "isAppletDownloaded";
    public static final String JUDGE_CAN_ADD_CARD = "judgeCanAddCard";
    /**
     * Static monitor shared by every instance. Applet clearing and installing in addPassServer,
     * and the background install in preInstallApplet, both hold it, so two operators never clear
     * or install applets at the same time. The array is used only for locking and is never read.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Set by addPass after a non-empty AID is found. handleAddPassResult later hands it to the
     * result handler as the result id on success. Other entry points leave it unchanged.
     */
    public String currentAid;
    /**
     * Passed to AppletCertSigner in signAppletPublicKey. It stays null unless setSignerKey is
     * called first.
     */
    public String signType;
    /**
     * Optional. addAccessCardPass reads it when an existing pass id is given. If the referenced
     * activity is still alive and is a desktop-icon activity, the claim runs with that activity
     * instead of the application context.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Created and started in the constructor. prepareHianalyticsScene and addPass overwrite its
     * pass type group, issuer id and pass type id before each report, so its contents reflect the
     * most recent report, not the first pass type.
     */
    public HianalyticsSceneInfo sceneInfo = null;
    /**
     * Client for every pass-server request here: encryption, new pass templates, applet install
     * and personalisation, pass numbers, type info and secrets.
     */
    public WalletPassServer mServerAccess;
    /**
     * Indexed directly by the address type computed in updatePassPicAndColor. Its 15 entries cover
     * indexes 0 to 14, and only indexes above 2 are read there.
     */
    public int[] cardPictureIds = {R.drawable.access_home_img, R.drawable.access_xiaoqu_img, R.drawable.access_company_img,
            R.drawable.accesss_edit_select_big1, R.drawable.accesss_edit_select_big2,
            R.drawable.accesss_edit_select_big3, R.drawable.accesss_edit_select_big4,
            R.drawable.accesss_edit_select_big5, R.drawable.accesss_edit_select_big6, R.drawable.accesss_edit_new_big1,
            R.drawable.accesss_edit_new_big2, R.drawable.accesss_edit_new_big3, R.drawable.accesss_edit_new_big4,
            R.drawable.accesss_edit_new_big5, R.drawable.accesss_edit_new_big6};
    /**
     * Indexed by address type minus 9 in updatePassPicAndColor. With 6 entries it covers address
     * types 9 to 14. getCardNameColors returns a copy of it.
     */
    public final int[] cardNameColors = {R.color.card_name_color1, R.color.card_name_color2, R.color.card_name_color3,
            R.color.card_name_color4, R.color.card_name_color5, R.color.card_name_color6};
    /**
     * Indexed by address type minus 3 in updatePassPicAndColor. Its 12 entries cover address types
     * 3 to 14, matching cardPictureIds from index 3 on. The base URL is read once, when the
     * instance is built.
     */
    public String[] cardPictureUrls = {CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_basicstyles_big1.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_basicstyles_big2.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_basicstyles_big3.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_basicstyles_big4.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_basicstyles_big5.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_basicstyles_big6.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_personalise_big6.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_personalise_big3.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_personalise_big4.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_personalise_big1.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_personalise_big2.png",
            CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_personalise_big5.png"};

    /**
     * The scene is started here, so every report made later through sceneInfo belongs to a scene
     * already open at construction.
     */
    public ClaimWhiteCardOperator(Context mContext, BaseResultHandler mBizHandler) {
        super(mContext, mBizHandler);
        this.mServerAccess = new WalletPassServer(mContext, "WalletPass");
        this.sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141002", "t_huawei_bk", 10);
        WhiteCardHianalyticsUtil.startScene(this.sceneInfo);
    }

    /**
     * Wraps addPassServer for car keys. For the two car-key types, card emulation is closed under
     * the "carKeyOpen" tag before the claim. It is resumed only if the claim fails; on success it
     * stays closed and is left to other code. Other pass types pass through unchanged.
     */
    public PassResponseInfo addPassAndToggleCarKey(String passTypeId, String passId, String isReCheckVersion, String iccReqEidLicenseCommand, String aids) {
        if (BydCarKeyUtils.isBydCarKeyPassType(passTypeId) || CarKeyUtil.isIcceCarKeyType(passTypeId)) {
            CardEmuSwitch.closeCardEmu("carKeyOpen");
        }
        PassResponseInfo resultInfo = addPassServer(passTypeId, passId, isReCheckVersion, iccReqEidLicenseCommand, aids);
        // Returns at once on success (code 0) or for non-car-key types. Only the car-key failure
        // path reaches the resume below.
        if (resultInfo.getPassReturnCode() == 0 || !(BydCarKeyUtils.isBydCarKeyPassType(passTypeId) || CarKeyUtil.isIcceCarKeyType(passTypeId))) {
            return resultInfo;
        }
        CardEmuSwitch.resumeCardEmuIfDisabled("carKeyOpen");
        return resultInfo;
    }

    /**
     * Sends the manifest on disk plus the signed pass-type and serial info to the server for
     * encryption. It returns the response, or null after notifying the caller with the server's
     * code. Callers must have written the manifest first, as generateLocalPassInfoInternal does
     * with createManifestJson.
     */
    public EncryptFileResponse encryptPassFile(String passTypeId, String passId) {
        String signedParams = buildEncryptedParams(passTypeId, passId);
        // Reads whatever manifest is at the shared manifest path, so a stale manifest from an
        // earlier call is sent if none was written for this one.
        String fileSource = WhiteCardUtils.readFileAsBase64(WhiteCardUtils.getManifestPath(this.mContext));
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(fileSource);
        encryptFileRequest.setSignatureInfo(signedParams);
        EncryptFileResponse encryptFileResponse = this.mServerAccess.encryptFile(encryptFileRequest);
        int returnCode = encryptFileResponse.returnCode;
        if (returnCode != 0) {
            notifyResult(returnCode, encryptFileResponse.getErrorInfo());
            LogC.infoWithFlag(TAG, "[WhiteCard]EncryptFile: fail", false);
            return null;
        }
        return encryptFileResponse;
    }

    /**
     * Main claim chain: ESE init, eID licence, AID lookup, then clear and install of the applet,
     * personalisation, identity write, TA record, and finally reports. Any failing step returns
     * that step's result directly. From the identity write on, a failure also deletes the applet.
     * On success the returned code is forced to 0 whatever the last step left in passResponseInfo.
     */
    public final PassResponseInfo addPassServer(String passTypeId, String passId, String isReCheckVersion, String iccReqEidLicenseCommand, String aids) {
        LogC.infoWithFlag(TAG, "[WhiteCard]addPassServer Begin: passTypeId: " + passTypeId, false);
        // The card images are downloaded first, before any checks, so they are fetched even when a
        // later step fails or the build is not a pay version.
        WhiteCardUtils.downloadImage(WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, PIC_URL_0), this.mContext);
        WhiteCardUtils.downloadImage(WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, EMUI10_PIC_URL), this.mContext);
        // Builds that are not the pay version skip every secure-element step and report success
        // with code 0.
        if (!CommonUtil.isPayVersion()) {
            LogC.info(TAG, "[WhiteCard] Non-Pay, no need to updateTA");
            PassResponseInfo passResponseInfo2 = new PassResponseInfo();
            passResponseInfo2.setPassReturnCode(0);
            passResponseInfo2.setPassDescribe("[WhiteCard] Non-Pay, no need to updateTA");
            return passResponseInfo2;
        }
        // ESE init uses 100000 as its success code, not 0. checkInitEse maps every other outcome
        // to 91014, which is returned unchanged here.
        PassResponseInfo passResponseInfo = checkInitEse();
        if (passResponseInfo.getPassReturnCode() != 100000) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: checkInitEseResult fail.", true);
            return passResponseInfo;
        }
        String str;
        // Only the exact string "true" turns on the eID licence path. That path needs a non-empty
        // command and a non-empty licence result; either being empty returns 92008. Otherwise str
        // stays null and is passed as the eID command to personalisation.
        if (isReCheckVersion.equals("true")) {
            if (StringUtil.isEmpty(iccReqEidLicenseCommand, true)) {
                LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: reqEidLicenseCommand null.", true);
                PassResponseInfo eidFailInfo = new PassResponseInfo();
                eidFailInfo.setPassReturnCode(92008);
                eidFailInfo.setPassDescribe("Get eid info fail");
                return eidFailInfo;
            }
            str = WhiteCardStoreManager.initEidLicenseData(this.mContext, iccReqEidLicenseCommand);
            if (StringUtil.isEmpty(str, true)) {
                LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: initeIDLicenseData Failed.", true);
                PassResponseInfo eidFailInfo = new PassResponseInfo();
                eidFailInfo.setPassReturnCode(92008);
                eidFailInfo.setPassDescribe("Get eid info fail");
                return eidFailInfo;
            }
        } else {
            str = null;
        }
        // Oversea and CCC packages resolve to a different type; finalPassType is used for applet,
        // TA and identity work. The original passTypeId is still used for the clear decision, the
        // oversea checks and the reports.
        String finalPassType = resolvePassType(passTypeId, passId);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.mContext, finalPassType);
        String aid;
        // A reserved real AID for the resolved type wins over asking the pass server. When it is
        // present, passResponseInfo still holds the ESE-init result (100000) until a later step
        // replaces it.
        if (reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getSpRealAid())) {
            aid = reserveInfo.getSpRealAid();
        } else {
            passResponseInfo = getWhiteCardAid(finalPassType);
            aid = passResponseInfo.getAid();
        }
        // An empty AID can only come from the getWhiteCardAid branch, so the result returned here
        // carries its -999 code.
        if (StringUtil.isEmpty(aid, true)) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: Get AID Failed.", false);
            return passResponseInfo;
        }
        // When the oversea applet already holds cards, clearing and reinstalling it would remove
        // those cards, so the block below is skipped.
        boolean overseaHasCardsInApplet = OverseaWhiteCardUtils.hasCardsInApplet(aid, passTypeId, passId, this.mContext);
        boolean isOversea = OverseaWhiteCardUtils.isOverseaPass(passTypeId, passId, this.mContext);
        LogC.infoWithFlag(TAG, "[WhiteCard]addPassServer finalPassType|overseaHasCardsInApplet|isOversea: " + finalPassType + "|" + overseaHasCardsInApplet + "|" + isOversea, false);
        // When the oversea applet already holds cards, every clear, install, personalise, identity
        // and TA step is skipped. Only reporting runs, and the method returns a success result.
        if (!overseaHasCardsInApplet) {
            // Clear and install share the static LOCK with preInstallApplet. Personalisation runs
            // after the lock is released.
            synchronized (LOCK) {
                PassResponseInfo clearResultInfo = clearAppletIfExist(passTypeId, finalPassType, aid);
                if (clearResultInfo.getPassReturnCode() != 0) {
                    LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: Clear If Existed Failed.", false);
                    return clearResultInfo;
                }
                PassResponseInfo installResultInfo = installApplet(finalPassType, aid, aids);
                if (installResultInfo.getPassReturnCode() != 0) {
                    LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: Download And Install Applet Failed.", false);
                    return installResultInfo;
                }
            }
            // The retry here may reinstall the applet on codes -2, -1 or -98. isOversea is passed
            // as isRecoverPass, which makes signAppletPublicKey go past its first check for
            // oversea passes.
            PassResponseInfo personalizeResultInfo = prePersonalizeWithRetryInternal(finalPassType, passId, aid, isReCheckVersion, str, aids, isOversea);
            if (personalizeResultInfo.getPassReturnCode() != 0) {
                LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: PrePersonalize Applet Failed.", false);
                return personalizeResultInfo;
            }
            // writeIdentity returns true for pass groups that need no identity. For the four key
            // groups it writes sequence and reserve data; on failure the freshly personalised
            // applet is deleted and code -1 is returned.
            if (!writeIdentity(finalPassType, aid, passId)) {
                personalizeResultInfo.setPassReturnCode(-1);
                personalizeResultInfo.setPassDescribe("writeIdentity fail");
                LogC.infoWithFlag(TAG, "[WhiteCard]addPassServer End: Write Identity Failed.", false);
                if (!new DeleteWhiteCardOperator(this.mContext, null).deleteApplet(finalPassType, aid, "NO_REPORT_TYPE")) {
                    LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: Delete Applet Failed When writeIdentity fail", false);
                }
                return personalizeResultInfo;
            }
            // The TA record is written last. If that fails, rollbackAfterUpdateTaFail reports code
            // 2107, uploads a log and deletes the applet; the TA failure code is returned.
            passResponseInfo = updateTA(aid, finalPassType, passId, isReCheckVersion);
            if (passResponseInfo.getPassReturnCode() != 0) {
                rollbackAfterUpdateTaFail(passTypeId, passId, finalPassType, aid);
                return passResponseInfo;
            }
            // Marks the AID's backup status as 0 only for passes that need an AID relation. This
            // is the same call supplementAccessCardPass makes after its own success.
            if (OverseaWhiteCardUtils.needOperateAidRelation(passTypeId, passId, this.mContext)) {
                BackupRecoveryUtil.updateBackupStatus(this.mContext, aid, 0);
            }
        }
        // This reporting runs on both the full path and the skipped oversea path.
        reportAddCardMessage(passTypeId, passId);
        // Forced to 0 here because passResponseInfo may still hold 100000 from ESE init, or the
        // -999-free AID result, when the oversea block was skipped.
        passResponseInfo.setPassReturnCode(0);
        // For the household sekey type a background task checks the applet's CAP version. Its
        // result is only logged and does not affect the returned result.
        if (TextUtils.equals(passTypeId, "hwpass.household.sekey")) {
            ThreadPoolFactory.execute(10010, TAG, "addPassServer", new WalletRunnable() {
                @Override
                public void run() {
                    boolean isCapVersionOver30 = WhiteCardUtils.isCapVersionOver30(ClaimWhiteCardOperator.this.mContext, "A0000003330101020063485750415020");
                    LogC.infoWithFlag(TAG, "[WhiteCard]addPassServer isCapVersionOver30: " + isCapVersionOver30, false);
                }
            });
        }
        // Recorded only on success. Failures return earlier and leave the TA's last check time
        // unchanged.
        updateTaLastCheckTime(this.mContext);
        LogC.infoWithFlag(TAG, "[WhiteCard]addPassServer End: Success.", false);
        reportAddPassSuccess(passTypeId, passId, aid, this.mContext, finalPassType);
        // Oversea passes report the resolved finalPassType as the pass type; all others report the
        // original passTypeId.
        if (OverseaWhiteCardUtils.isOverseaPass(passTypeId, passId, this.mContext)) {
            NfcHianalyticsUtil.reportOpenCardResult(this.mContext, System.currentTimeMillis(), "view_id_whitecard_addPassServer",
                    "addPassServer_success", "", aid, finalPassType, "t_huawei_bk", 6);
        } else {
            NfcHianalyticsUtil.reportOpenCardResult(this.mContext, System.currentTimeMillis(), "view_id_whitecard_addPassServer",
                    "addPassServer_success", "", aid, passTypeId, "t_huawei_bk", 6);
        }
        return passResponseInfo;
    }

    /**
     * Turns a bare access-card TA record into a full pass. The record must exist, must have an
     * empty pass id, and must have the issuer "t_huawei_mjk". The TA is pointed at the new token
     * before the local pass is built. If building fails, the TA pass id and type are cleared
     * again, so the record is not left pointing at a pass that does not exist.
     */
    public boolean supplementAccessCardPass(String aid) {
        LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass begin", false);
        TACardInfo localTacardinfo = WalletTaManager.getInstance(this.mContext).getCardInfoByAid(aid);
        // Returns false for a missing record, for one that already has a pass id, or for another
        // issuer. This keeps the method from relinking a card that already has a pass.
        if (localTacardinfo == null || !StringUtil.isEmpty(localTacardinfo.getPassId(), true) || !TextUtils.equals(localTacardinfo.getIssuerId(), "t_huawei_mjk")) {
            LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass invalid aid", false);
            return false;
        } else if (downloadPassZip("hwpass.ac.common")) {
            String token = PassUtil.createPassId();
            if (StringUtil.isEmpty(token, true)) {
                LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass token isEmpty", false);
                return false;
            }
            // Parses the template just written. Globalisation strings are attached only when both
            // the pass data and its fields are present.
            PassDataInfo passData = WhiteCardUtils.parsePassDataInfo(WhiteCardUtils.getPassZipPath(this.mContext));
            Map internationalizeMap = WhiteCardUtils.getGlobalizationMapFromDic(this.mContext, "PassGlobalization", "hwpass.ac.common");
            if (passData != null) {
                passData.setOrganizationPassId(token);
                PassDataField field = passData.getFields();
                if (field != null) {
                    field.setInternationalize(internationalizeMap);
                    passData.setFields(field);
                }
            }
            // Copies name, address type, UID|ATQA, issuer, picture and colour from the TA record
            // into the pass, and gives it a fresh random authorization token.
            fillTaCardFields(passData, localTacardinfo);
            // The TA update comes first, so the pass built next can find its card linked to the
            // token.
            boolean updateResult = updatePassInformationInTa(true, token, "hwpass.ac.common", localTacardinfo);
            if (updateResult) {
                InvoiceResponseInfo info = generateLocalPassInfo(passData, true);
                // A null result covers every failure inside generateLocalPassInfoInternal,
                // including a non-zero add code. The TA link is undone before returning false.
                if (info == null) {
                    LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass generateLocalPassInfo null == info", false);
                    updatePassInformationInTa(false, token, "hwpass.ac.common", localTacardinfo);
                    return false;
                }
                LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass generateLocalPassInfo info.getInvoiceReturnCode() = " + info.getInvoiceReturnCode(), false);
                // generateLocalPassInfoInternal returns a non-null info only when the code is 0,
                // so in practice this branch is the success path.
                if (info.getInvoiceReturnCode() == 0) {
                    LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass generateLocalPassInfo success", false);
                    BackupRecoveryUtil.updateBackupStatus(this.mContext, aid, 0);
                    return true;
                }
                LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass generateLocalPassInfo fail", false);
                updatePassInformationInTa(false, token, "hwpass.ac.common", localTacardinfo);
                return false;
            }
            LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass updatePassInformationInTa false", false);
            return false;
        } else {
            LogC.infoWithFlag(TAG, "[AccessCard]supplementAccessCardPass downloadPassZip fail", false);
            return false;
        }
    }

    /**
     * Builds a local payment pass from the template for passTypeId, filled with the entity's
     * payment fields, and reports through mBizHandler. Success gives 0. Codes 91002 and 90099 give
     * 2 (no network) when offline and -999 otherwise. A null info or any other code gives -999.
     */
    public void addPaymentCardPass(String passTypeId, LivingPaymentCardEntity entity) {
        LogC.infoWithFlag(TAG, "[WhiteCard]addPaymentCardPass begin", false);
        if (downloadPassZip(passTypeId)) {
            String token = PassUtil.createPassId();
            if (!StringUtil.isEmpty(token, true)) {
                PassDataInfo passData = WhiteCardUtils.parsePassDataInfo(WhiteCardUtils.getPassZipPath(this.mContext));
                if (passData != null) {
                    passData.setOrganizationPassId(token);
                    fillPaymentFields(passData, entity);
                    InvoiceResponseInfo info = generateLocalPassInfo(passData, false);
                    if (info == null) {
                        LogC.infoWithFlag(TAG, "[WhiteCard]addPaymentCardPass info is null", false);
                        this.mBizHandler.handleResult(-999, new ResultInfo(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext)));
                    } else if (info.getInvoiceReturnCode() == 0) {
                        LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass  RESULT_SUCCESS", false);
                        this.mBizHandler.handleResult(0, "success");
                    } else if (91002 == info.getInvoiceReturnCode() || 90099 == info.getInvoiceReturnCode()) {
                        if (Util.isNetworkConnected(this.mContext)) {
                            this.mBizHandler.handleResult(-999, new ResultInfo(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext)));
                        } else {
                            LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_FAILED_NO_NETWORK", false);
                            this.mBizHandler.handleResult(2, new ResultInfo(2, ErrorInfoCreator.createErrorInfo(2, this.mContext)));
                        }
                    } else {
                        this.mBizHandler.handleResult(-999, new ResultInfo(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext)));
                    }
                }
            }
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]addPaymentCardPass downloadPassZip fail", false);
        }
    }

    /**
     * Updates with the oversea and add-and-update flags both true; see updatePassWithFlags.
     */
    public String updatePassInfo(PassDataInfo passInfo) {
        return updatePassWithFlags(passInfo, true, true);
    }

    /**
     * Reports 0 (allowed), 12 (allowed with a warning) or 13 (not allowed) through notifyResult.
     * Devices that support the open-card space check decide on space alone. Otherwise the server's
     * answer is used.
     */
    public void canOpenCard(String passType, int cardType) {
        LogC.infoWithFlag(TAG, "[WhiteCard]canOpenCard start", false);
        if (OpenCardUtil.isOpenCardSpaceSupported(this.mContext)) {
            if (!OpenCardSpaceUtils.isNxpSpaceEnough(this.mContext, passType, cardType)) {
                notifyResult(13, null);
            } else {
                notifyResult(0, null);
            }
            return;
        }
        // A null response or a non-zero return code is treated as allowed. A failed query
        // therefore never blocks the user from opening a card.
        CanAddCardResponse response = WhiteCardUtils.queryCanAddCard(this.mContext, passType, cardType);
        if (response == null || response.getReturnCode() != 0) {
            LogC.infoWithFlag(TAG, "[WhiteCard] canOpenCard : allow", false);
            notifyResult(0, null);
        } else if (response.getAllowOpenCard()) {
            if (response.getWarnFlag()) {
                LogC.infoWithFlag(TAG, "[WhiteCard]canOpenCard: give a warn", false);
                notifyResult(12, null);
            } else {
                LogC.infoWithFlag(TAG, "[WhiteCard]canOpenCard: code : " + response.getReturnCode(), false);
                notifyResult(0, null);
            }
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]canOpenCard: cannot open card", false);
            notifyResult(13, null);
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]canOpenCard end", false);
    }

    /**
     * Rebuilds an existing pass from passInfo and returns its pass id, or null. It needs a
     * non-empty organization pass id and pass type. The template for that type is downloaded again
     * first, because generateLocalPassInfoInternal packs the new json into the shared zip.
     */
    public String updatePassWithFlags(PassDataInfo passInfo, boolean isOversea, boolean needAddAndUpdateByPass) {
        if (passInfo == null) {
            LogC.infoWithFlag(TAG, "upDataPass fail,passInfo == null", false);
            return null;
        }
        String token = passInfo.getOrganizationPassId();
        String passTypeId = passInfo.getPassTypeIdentifier();
        if (StringUtil.isEmpty(token, true) || StringUtil.isEmpty(passTypeId, true)) {
            LogC.infoWithFlag(TAG, "upDataPass fail, passTypeId or passType is null", false);
            return null;
        } else if (downloadPassZip(passTypeId)) {
            // Always asks generateLocalPassInfoInternal to upload (needUploadServer true).
            // isOversea then decides whether the trusteeship upload actually runs.
            InvoiceResponseInfo info = generateLocalPassInfoInternal(passInfo, true, isOversea, needAddAndUpdateByPass);
            if (info == null || info.getInvoiceReturnCode() != 0) {
                LogC.infoWithFlag(TAG, "upDatePass end", false);
                return null;
            }
            LogC.infoWithFlag(TAG, "upDatePass success", false);
            return info.getPassId();
        } else {
            return null;
        }
    }

    /**
     * Translates the loader's result: 100000 is passed through as success, and every other value
     * becomes 91014 with "InitEse fail".
     */
    public PassResponseInfo checkInitEse() {
        PassResponseInfo resultInfo = new PassResponseInfo();
        int initEseResult = new EseTsmInitLoader(this.mContext).checkAndInitEse();
        if (initEseResult == 100000) {
            LogC.info(TAG, "[WhiteCard]initEseResult success");
            resultInfo.setPassReturnCode(initEseResult);
            resultInfo.setPassDescribe("InitEse success");
        } else {
            LogC.info(TAG, "[WhiteCard]initEseResult fail, result is :" + initEseResult);
            resultInfo.setPassReturnCode(91014);
            resultInfo.setPassDescribe("InitEse fail");
        }
        return resultInfo;
    }

    /**
     * Creates an expandable pass. It fetches a template, writes it as the shared zip, packs the
     * five extra fields in with a fresh token, has the server encrypt it, and adds it through
     * handlePassGenerated. Every failure branch notifies the caller, except an empty token and an
     * encryption failure. encryptPassFile has already notified the caller in the second case.
     */
    public void addExpandPass(String passTypeId, String ebookRight, String ebookInfo, String flams, String additionalInfo) {
        LogC.infoWithFlag(TAG, "[WhiteCard]addExpandPass start, passTypeId = " + passTypeId, false);
        // All five arguments must be non-empty (blank counts as empty); otherwise the caller gets
        // code 11.
        if (StringUtil.isAnyEmpty(true, passTypeId, ebookRight, ebookInfo, flams, additionalInfo)) {
            LogC.infoWithFlag(TAG, "[WhiteCard]addExpandPass check parameter fail, parameter is empty", false);
            notifyResult(11, ErrorInfoCreator.createErrorInfoWithDescription(11, "parameter is empty"));
            return;
        }
        // An inner pass type replaces passTypeId when the manager knows one. An empty mapping
        // keeps the caller's type.
        String finalPassType = new IPassManagerImpl().getInnerPassType(passTypeId);
        LogC.infoWithFlag(TAG, "[WhiteCard]addExpandPass: innerPassType = " + finalPassType, false);
        if (TextUtils.isEmpty(finalPassType)) {
            finalPassType = passTypeId;
        }
        String newPassData;
        // This one inner type has no template of its own and borrows the household sekey template.
        // finalPassType is still used for packaging and encryption.
        if (TextUtils.equals(finalPassType, "hwpass.hwhousehold.xx")) {
            newPassData = getNewPassData("hwpass.household.sekey", "99999999");
        } else {
            newPassData = getNewPassData(finalPassType, "99999999");
        }
        if (StringUtil.isEmpty(newPassData, true)) {
            LogC.infoWithFlag(TAG, "[WhiteCard]addExpandPass: newPassData isEmpty", false);
            notifyResult(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext));
            return;
        } else if (WhiteCardUtils.writeBase64ToFile(newPassData, WhiteCardUtils.getPassZipPath(this.mContext))) {
            String token = PassUtil.createPassId();
            if (StringUtil.isEmpty(token, true)) {
                return;
            }
            if (WhiteCardUtils.readyPassPackage(this.mContext, finalPassType, token, ebookRight, ebookInfo, flams, additionalInfo)) {
                // Encryption is signed with finalPassType and the new token. The zip path built
                // from the digest, key and signature is then read and added as the pass.
                EncryptFileResponse swipeResponse = encryptPassFile(finalPassType, token);
                if (swipeResponse != null) {
                    handlePassGenerated(WhiteCardUtils.prepareZipPath(this.mContext, swipeResponse.getFileDigest(), swipeResponse.getEncryptionKey(), swipeResponse.getSignature(), token), token);
                    LogC.infoWithFlag(TAG, "[WhiteCard]addExpandPass end", false);
                    return;
                }
                return;
            }
            LogC.infoWithFlag(TAG, "[WhiteCard]addExpandPass: isReady false", false);
            notifyResult(-1, ErrorInfoCreator.createErrorInfoByCode(-1));
            return;
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]addExpandPass: write newPassData to zip fail", false);
            notifyResult(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext));
            return;
        }
    }

    /**
     * Keeps passId only if a pass with that id and type exists locally. A non-empty id for a
     * missing pass becomes "", so addPass falls through to its other branches.
     */
    public final String checkOrUpdateExistPassId(String passType, String passId) {
        if (!new IPassManagerImpl().isPassExist(passId, passType) && !TextUtils.isEmpty(passId)) {
            LogC.warn(TAG, "checkOrUpdateExistPassId: passId not exist, set to empty");
            passId = "";
        }
        return passId;
    }

    /**
     * Stores the current time as the TA's network check time. A system error or a number format
     * error is logged and swallowed, so a success path never fails here.
     */
    public final void updateTaLastCheckTime(Context mContext) {
        try {
            long nowTime = System.currentTimeMillis();
            WalletTaManager.getInstance(mContext).setCheckNetLastTime(nowTime);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw(TAG, "setCheckNetLastTimes failed, system error", false);
        } catch (NumberFormatException e2) {
            LogC.errorWithFlagRaw(TAG, " get system upgrade notify interval config exception.", false);
        }
    }

    /**
     * Undo step after updateTA fails: it reports code 2107 with a masked pass id, uploads an
     * open-card log with card type 14, and deletes the applet without a delete report. A failed
     * delete is only logged.
     */
    public final void rollbackAfterUpdateTaFail(String passTypeId, String passId, String finalPassType, String aid) {
        prepareHianalyticsScene(passTypeId);
        String passType = PassUtil.getReportPassTypeId(this.mContext, passTypeId, passId);
        // prepareHianalyticsScene must run first so the scene carries this pass type's group and
        // issuer before the report.
        WhiteCardHianalyticsUtil.reportScene(this.sceneInfo, new WhiteCardReportBean("Wallet_141002001", Integer.parseInt("2107"), "2107", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2107") + ", passId=" + PassUtil.maskPassId(passId), "-1", aid, passType));
        LogUploadOperator.getInstance(this.mContext).uploadOpenCardLog(BackupRecoveryUtil.getPassGroupType(passTypeId, this.mContext), "001", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2107") + ". passTypeId=" + passType, 14);
        LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: Update TA Failed.", false);
        if (!new DeleteWhiteCardOperator(this.mContext, null).deleteApplet(finalPassType, aid, "NO_REPORT_TYPE")) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]addPassServer End: Delete Applet Failed When Update TA Failed.", false);
        }
    }

    /**
     * Creates or updates the wallet TA record for the applet. The result starts at 92009 and
     * becomes 0 only when the add or update succeeds. Any TA exception leaves 92009 with no
     * description, and an empty pass-type group gives 92007. The TA pass id is set to the
     * backup-recover type, not to passId.
     */
    public PassResponseInfo updateTA(String aid, String passTypeId, String passId, String isReCheckVersion) {
        LogC.infoWithFlag(TAG, "[WhiteCard]updateTA: start---", false);
        String finalPassType = getPassTypeGroup(passTypeId);
        PassResponseInfo resultInfo = new PassResponseInfo();
        resultInfo.setPassReturnCode(92009);
        if (StringUtil.isEmpty(finalPassType, true)) {
            resultInfo.setPassReturnCode(92007);
            resultInfo.setPassDescribe("parameter is empty");
            return resultInfo;
        }
        String backupRecoverType = BackupRecoveryUtil.getBackupRecoverType(passTypeId, passId);
        TACardInfo tacardinfo = WalletTaManager.getInstance(this.mContext).getCardInfoByAid(aid);
        // No record yet: one is built with card type 14, group type 6, status 0, default flag "0"
        // and instance AID equal to the AID. The user id comes from the current account.
        if (tacardinfo == null) {
            tacardinfo = new TACardInfo();
            tacardinfo.setAid(aid);
            tacardinfo.setIssuerId(finalPassType);
            tacardinfo.setPassTypeId(passTypeId);
            // Card name fallback order: "CardName", then "text[0]", then the park-card merchant
            // name for the amber-house case. The one pass type checked below always uses a fixed
            // string resource instead, even when a name was found.
            String walletCardName = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, "CardName");
            if (StringUtil.isEmpty(walletCardName, true)) {
                walletCardName = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, "text[0]");
            }
            if (StringUtil.isEmpty(walletCardName, true) && OverseaWhiteCardUtils.isAmberHousePass(passTypeId, passId, this.mContext)) {
                walletCardName = WhiteCardUtils.getCommonFieldValueByPassType("hwpass.type.parkcard.hmspublic", passId, "merchantName");
            }
            if ("hwpass.huawei.welink.pass.ecard".equals(passTypeId)) {
                walletCardName = this.mContext.getString(R.string.wb_access_huawei_onecard_global);
            }
            if (!StringUtil.isEmpty(walletCardName, true)) {
                tacardinfo.setCardName(walletCardName);
                // The name is uploaded only when non-empty, and that happens before the TA add, so
                // it is uploaded even if the add then throws.
                PassCommonRouter.getAccessCardHandleApi(this.mContext).uploadCardName(this.mContext, walletCardName, aid, finalPassType);
            }
            tacardinfo.setUserId(NFCAccountManager.getAccountUserId());
            tacardinfo.setCardType(14);
            tacardinfo.setCardGroupType(6);
            tacardinfo.setCardStatus(0);
            tacardinfo.setPassId(backupRecoverType);
            tacardinfo.setDefaultFlag("0");
            tacardinfo.setInstanceAid(aid);
            tacardinfo.setActivateStatus(0);
            tacardinfo.setUpdateTime(System.currentTimeMillis());
            try {
                WalletTaManager.getInstance(this.mContext).addCard(tacardinfo);
                resultInfo.setPassReturnCode(0);
            } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
                LogC.errorWithFlagRaw(TAG, "WalletTaCardAlreadyExistException", false);
            } catch (WalletTaException.WalletTaCardNumReachMaxException e2) {
                LogC.errorWithFlagRaw(TAG, "WalletTaCardNumReachMaxException", false);
            } catch (WalletTaException.WalletTaBadParammeterException e3) {
                LogC.errorWithFlagRaw(TAG, "WalletTaBadParammeterException", false);
            } catch (WalletTaException.WalletTaSystemErrorException e4) {
                LogC.errorWithFlagRaw(TAG, "WalletTaSystemErrorException", false);
            }
        } else if ("A00000086849434345444B7631".equals(aid)) {
            resultInfo.setPassReturnCode(0);
            LogC.info(TAG, "updateTA, ICCE ta is exists, not update");
        } else {
            // Existing records keep their other fields; only the issuer (the group), pass id and
            // pass type id are replaced.
            tacardinfo.setIssuerId(finalPassType);
            tacardinfo.setPassId(backupRecoverType);
            tacardinfo.setPassTypeId(passTypeId);
            if (WalletTaManager.getInstance(this.mContext).updateCardInfo(tacardinfo)) {
                resultInfo.setPassReturnCode(0);
            } else {
                resultInfo.setPassReturnCode(92009);
                resultInfo.setPassDescribe("updateTA fail");
            }
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]updateTA: end---", false);
        return resultInfo;
    }

    /**
     * Same as encryptPassFile, but the pass type is read from passStringData, which is parsed as
     * JSON. A null parse result notifies code 1 and returns null.
     */
    public EncryptFileResponse encryptPassData(String passStringData, String passId) {
        PassDataInfo passDataInfo = new Gson().fromJson(passStringData, PassDataInfo.class);
        if (passDataInfo == null) {
            notifyResult(1, ErrorInfoCreator.createErrorInfoByCode(1));
            LogC.infoWithFlag(TAG, "[WhiteCard]passDataInfo is invalid", false);
            return null;
        }
        String signatureInfoStr = buildEncryptedParams(passDataInfo.getPassTypeIdentifier(), passId);
        String fileSource = WhiteCardUtils.readFileAsBase64(WhiteCardUtils.getManifestPath(this.mContext));
        EncryptFileRequest encryptFileRequest = new EncryptFileRequest();
        encryptFileRequest.setManifest(fileSource);
        encryptFileRequest.setSignatureInfo(signatureInfoStr);
        EncryptFileResponse encryptFileResponse = this.mServerAccess.encryptFile(encryptFileRequest);
        int returnCode = encryptFileResponse.returnCode;
        if (returnCode != 0) {
            notifyResult(returnCode, encryptFileResponse.getErrorInfo());
            LogC.infoWithFlag(TAG, "[WhiteCard]EncryptFile: fail", false);
            return null;
        }
        return encryptFileResponse;
    }

    /**
     * Adds the encrypted package at encryptFilePath as a pass. On success the handler's result id
     * becomes passId before code 0 is notified. 91002 and 90099 go to handleNetworkFailure (code
     * 2). Other codes go to handleCommonFailure, which maps -1 and -2 to 2 and everything else to
     * -999.
     */
    public final void handlePassGenerated(String encryptFilePath, String passId) {
        String swipeInfoBase64 = WhiteCardUtils.readFileAsBase64(encryptFilePath);
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        InvoiceResponseInfo info = iPassManagerImpl.addPass("com.huawei.wallet", swipeInfoBase64);
        if (info.getInvoiceReturnCode() == 0) {
            BaseResultHandler handler = this.mBizHandler;
            if (handler != null) {
                handler.setResultId(passId);
            }
            notifyResult(0, null);
            return;
        }
        if (91002 != info.getInvoiceReturnCode() && 90099 != info.getInvoiceReturnCode()) {
            handleCommonFailure(info.getInvoiceReturnCode());
        } else {
            handleNetworkFailure();
        }
    }

    /**
     * Fetches a Base64 pass template for passTypeId from the server, or returns null. The bike
     * type is refused without a request and without notifying. A server failure notifies the
     * server's code before returning null, so callers that also notify on null report twice.
     */
    public String getNewPassData(String passTypeId, String serialNumber) {
        String passData = null;
        if (passTypeId != null && passTypeId.equals("hwpass.bike.common")) {
            LogC.infoWithFlag(TAG, "[WhiteCard] getNewPassData empty,because type is bike.", false);
            return null;
        }
        PostNewPassRequest postNewPassRequest = new PostNewPassRequest();
        postNewPassRequest.setPassTypeIdentifier(passTypeId);
        postNewPassRequest.setSeriesNumber(serialNumber);
        PostNewPassResponse response = this.mServerAccess.postNewPass(postNewPassRequest);
        if (response.returnCode != 0) {
            LogC.infoWithFlag(TAG, "[WhiteCard]getNewPassData fail", false);
            notifyResult(response.returnCode, response.getErrorInfo());
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]getNewPassData success", false);
            passData = response.getPassData();
        }
        return passData;
    }

    /**
     * Fills an access-card pass from a TA record. It sets a new authorization token, the address
     * type, the title, UID|ATQA, a fixed issuer id and a picture and colour chosen from the
     * address type and bus city code.
     */
    public final void fillTaCardFields(PassDataInfo passInfo, TACardInfo taCardInfo) {
        updateAuthorizationToken(passInfo);
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("AddressType", "TAaddressType", taCardInfo.getAddressType()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("text[0]", "标题", taCardInfo.getCardName()));
        String uidAtqa = taCardInfo.getUidAtqa();
        if (uidAtqa != null) {
            // Keeps only the first two "|"-separated parts: "u|a|x" becomes "u|a". A value with
            // fewer than two parts, or a null value, writes no UID|ATQA field.
            String[] uidAtqaArray = uidAtqa.split("\\|");
            if (uidAtqaArray.length >= 2) {
                uidAtqa = uidAtqaArray[0] + "|" + uidAtqaArray[1];
                WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("UID|ATQA", "UID|ATQA", uidAtqa));
            }
        }
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("ISSUERID", "issuerId", "t_huawei_mjk"));
        updatePassPicAndColor(this.mContext, passInfo, taCardInfo.getAddressType(), taCardInfo.getBusCityCode());
    }

    /** The applet id of passType from the pass server; return code -999 when none is given. */
    public PassResponseInfo getWhiteCardAid(String passType) {
        String aid = PassAppletTaManager.getInstance().getWhiteCardAid(this.mContext, passType);
        PassResponseInfo info = PassUtil.createResponseData(StringUtil.isEmpty(aid, true) ? -999 : 0);
        info.setAid(aid);
        return info;
    }

    /**
     * Notifies code 2 with the matching error info.
     */
    public void handleNetworkFailure() {
        LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_FAILED_NO_NETWORK", false);
        notifyResult(2, ErrorInfoCreator.createErrorInfo(2, this.mContext));
    }

    /** Runs the server's APDUs for the applet on the SE and reports them back, following nextStep. */
    public PassResponseInfo executeCommand(Context context, String transactionId, List<ServerAccessAPDU> apduList,
        int returnCode, String passType, String aid, String nextStep) {
        return executeServerCommand(context, transactionId, apduList, returnCode, passType, aid, nextStep);
    }

    /**
     * Public entry point; same as addPassAndToggleCarKey.
     */
    public PassResponseInfo claimWhiteCard(String passTypeId, String passId, String isReCheckVersion,
        String iccReqEidLicenseCommand, String aids) {
        return addPassAndToggleCarKey(passTypeId, passId, isReCheckVersion, iccReqEidLicenseCommand, aids);
    }

    /**
     * Same as updatePassInfo.
     */
    public String updatePass(PassDataInfo passInfo) {
        return updatePassInfo(passInfo);
    }

    /**
     * Same as updatePassInfo.
     */
    public String updatePassData(PassDataInfo passInfo) {
        return updatePassInfo(passInfo);
    }

    /**
     * Install with one retry and an empty pass id; see installAppletWithRetry.
     */
    public PassResponseInfo downloadAndInstallAppletWithRetry(String passTypeId, String aid, String aids) {
        return installAppletWithRetry(passTypeId, "", aid, aids);
    }

    /**
     * Same as encryptPassData.
     */
    public EncryptFileResponse signPass(String passData, String passId) {
        return encryptPassData(passData, passId);
    }

    /**
     * Returns a copy of the name colour resources.
     */
    public int[] getTextColorResIds() {
        return getCardNameColors();
    }

    /**
     * Same as addNewPass.
     */
    public InvoiceResponseInfo claimByOwnerPassType(String ownerPassType) {
        return addNewPass(ownerPassType);
    }

    /**
     * A clone, so callers cannot change the colours updatePassPicAndColor indexes.
     */
    public int[] getCardNameColors() {
        return this.cardNameColors.clone();
    }

    /**
     * Decides whether to wipe an old applet before installing. The "isAppletDownloaded_" +
     * passTypeId flag is read from preferences. For car-key or oversea types, a downloaded applet
     * is kept. For other types the flag matters only for the second car-key type. There a
     * downloaded applet is kept unless "isNeedClearAppletWhenOpenCarKey" is true. Every other case
     * goes to clearIfExist.
     */
    public final PassResponseInfo clearAppletIfExist(String passTypeId, String finalPassType, String aid) {
        boolean isDownloaded = UserCenterPreferences.getInstance(this.mContext).getBoolean("isAppletDownloaded_" + passTypeId, false);
        LogC.info(TAG, "clearAppletIfExist: passType = " + passTypeId + ", isAppletDownloaded = " + isDownloaded);
        PassResponseInfo resultInfo = new PassResponseInfo();
        // Example: an oversea type with the flag true skips the branch and returns 0. The same
        // type with the flag false enters it and is cleared.
        if ((!BydCarKeyUtils.isBydCarKeyPassType(passTypeId) && !OverseaWhiteCardUtils.isOverseaPassType(passTypeId)) || !isDownloaded) {
            if (CarKeyUtil.isIcceCarKeyType(passTypeId)) {
                boolean isNeedClearCarKeyApplet = UserCenterPreferences.getInstance(this.mContext).getBoolean("isNeedClearAppletWhenOpenCarKey", false);
                LogC.info(TAG, "clearAppletIfExist: isNeedClearCarKeyApplet = " + isNeedClearCarKeyApplet);
                if (!isNeedClearCarKeyApplet && isDownloaded) {
                    resultInfo.setPassReturnCode(0);
                    return resultInfo;
                }
            }
            return clearIfExist(finalPassType, aid);
        }
        resultInfo.setPassReturnCode(0);
        return resultInfo;
    }

    /**
     * Deletes whatever applet and TA record exist for aid. A selectable applet is deleted first
     * (failure gives 90005). Then a TA record, if one existed when the method began, is deleted
     * (failure gives 90006). Neither present means nothing is done.
     */
    public PassResponseInfo clearIfExist(String finalPassType, String aid) {
        LogC.info(TAG, "clearIfExist begin");
        PassResponseInfo resultInfo = new PassResponseInfo();
        // Read before the applet delete, so the TA check reflects the state before this method
        // ran.
        TACardInfo tacardinfo = WalletTaManager.getInstance(this.mContext).getCardInfoByAid(aid);
        if (PassAppletTaManager.getInstance().selectApplet(aid)) {
            LogC.infoWithFlag(TAG, "[WhiteCard]deleteAppletAndTa in clearIfExisted Begin:", false);
            if (!new DeleteWhiteCardOperator(this.mContext, null).deleteApplet(finalPassType, aid, "NO_REPORT_TYPE")) {
                LogC.infoWithFlag(TAG, "[WhiteCard]deleteAppletAndTa in clearIfExisted End: Delete Applet Failed.", false);
                resultInfo.setPassReturnCode(90005);
                resultInfo.setPassDescribe("Delete Applet Failed.");
                return resultInfo;
            }
        }
        if (tacardinfo != null) {
            if (new DeleteWhiteCardOperator(this.mContext, null).deleteTa(aid)) {
                LogC.infoWithFlag(TAG, "[WhiteCard]deleteAppletAndTa in clearIfExisted End.", false);
            } else {
                LogC.infoWithFlag(TAG, "[WhiteCard]deleteAppletAndTa in clearIfExisted End: Delete TA Failed.", false);
                resultInfo.setPassReturnCode(90006);
                resultInfo.setPassDescribe("Delete TA Failed.");
                return resultInfo;
            }
        }
        return resultInfo;
    }

    /**
     * isAppend true links the TA record to token and finalPassType; false clears both to "". The
     * change is then written through the TA manager, and its boolean result is returned.
     */
    public final boolean updatePassInformationInTa(boolean isAppend, String token, String finalPassType, TACardInfo taCardInfo) {
        if (isAppend) {
            taCardInfo.setPassId(token);
            taCardInfo.setPassTypeId(finalPassType);
        } else {
            taCardInfo.setPassId("");
            taCardInfo.setPassTypeId("");
        }
        return WalletTaManager.getInstance(this.mContext).updateCardInfo(taCardInfo);
    }

    /**
     * Chooses picture and title colour from the address type. Bus city code "2" shifts the type by
     * 6. Types 3 and above set both picture URLs and the picture resource name; types 9 and above
     * pick a colour from cardNameColors, and lower types get card_name_color3. A type that does
     * not parse stays -1, and nothing is written.
     */
    public final void updatePassPicAndColor(Context context, PassDataInfo passInfo, String accessType, String busCityCd) {
        LogC.infoWithFlag(TAG, "AccessCardHandle updatePassPicAndColor addressType|busCityCd = " + accessType + "|" + busCityCd, false);
        int addressType = -1;
        try {
            // Worked example: accessType "1" with busCityCd "2" gives 7, so cardPictureIds[7] and
            // cardPictureUrls[4] are used with the default colour. accessType "4" with "2" gives
            // 10, which also picks cardNameColors[1].
            addressType = TextUtils.equals(busCityCd, "2") ? Integer.parseInt(accessType) + 6 : Integer.parseInt(accessType);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "AccessCardHandle NumberFormatException", false);
        }
        LogC.infoWithFlag(TAG, "AccessCardHandle updatePassPicAndColor selectType = " + addressType, false);
        // Types 0 to 2 write only the default colour, so the template's picture is kept.
        if (addressType >= 0) {
            if (addressType > 2) {
                String cardPic = context.getResources().getResourceName(this.cardPictureIds[addressType]);
                WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo(PIC_URL_0, "图片", this.cardPictureUrls[addressType - 3]));
                WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo(EMUI10_PIC_URL, "EMUI10图片", this.cardPictureUrls[addressType - 3]));
                WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo(CARD_PICTURE_ID, "cardPicID", cardPic));
            }
            if (addressType > 8) {
                WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("textcolor", "标题颜色索引", String.valueOf(this.cardNameColors[addressType - 9])));
            } else {
                WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("textcolor", "标题颜色索引", String.valueOf(R.color.card_name_color3)));
            }
        }
    }

    /**
     * Sets a fresh authorization token of 32 random bytes as Base64 without line breaks, which is
     * 44 characters. If random generation fails, randomBytes returns an empty array and the token
     * becomes "". A null passInfo is only logged.
     */
    public final void updateAuthorizationToken(PassDataInfo passInfo) {
        if (passInfo == null) {
            LogC.infoWithFlag(TAG, "updateAuthrizationToken passDataInfo  is null", false);
        } else {
            passInfo.setAuthorizationToken(Base64.encodeToString(randomBytes(32), Base64.NO_WRAP));
        }
    }

    /**
     * Wraps the value as {"Data_File_EF02": value}, as writeIdentity sends it for personalisation.
     * A JSONException leaves "{}".
     */
    public String createParams(String apduParam) {
        JSONObject json = new JSONObject();
        try {
            json.put("Data_File_EF02", apduParam);
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "[WhiteCard]createParams JSONException", false);
        }
        return json.toString();
    }

    /**
     * Loads the pass type's group, issuer and type into sceneInfo before a report. For the
     * standard car key the issuer id is replaced with the group.
     */
    public final void prepareHianalyticsScene(String passTypeId) {
        String str = getPassTypeGroup(passTypeId);
        this.sceneInfo.setPassTypeGroup(str);
        this.sceneInfo.setIssueId(PassUtil.getIssuerId(BaseCommonContext.getInstance().getApplicationContext(), passTypeId));
        this.sceneInfo.setPassTypeId(passTypeId);
        if ("hwpass.stdcarkey.std".equals(passTypeId)) {
            this.sceneInfo.setIssueId(str);
        }
    }

    /**
     * Base64 of the UTF-8 JSON object with keys passTypeIdentifier and serialNumber, sent to the
     * server as signature info. Key order follows HashMap iteration. Any exception returns null.
     */
    public final String buildEncryptedParams(String passTypeId, String serialNumber) {
        HashMap<String, String> params = new HashMap<>();
        params.put("passTypeIdentifier", passTypeId);
        params.put("serialNumber", serialNumber);
        String paramsJson = new Gson().toJson(params);
        try {
            return Base64Util.encode(paramsJson.getBytes(CHARSET_UTF_8));
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "Exception", false);
            return null;
        }
    }

    /**
     * One install attempt with an empty pass id; no retry and no preference update.
     */
    public PassResponseInfo downloadAndInstallApplet(String passTypeId, String aid, String aids) {
        return downloadAndInstallAppletInternal(passTypeId, "", aid, aids);
    }

    /**
     * Asks the server to download and install the applet for the type's group. It sends CPLC, AID,
     * device model and OS version, then runs any APDUs returned. A server failure reports 2103,
     * notifies the caller and returns the server code. An empty group gives 92007. An empty APDU
     * list counts as success, and an APDU failure reports 2104 and returns that result.
     */
    public PassResponseInfo downloadAndInstallAppletInternal(String passTypeId, String passId, String aid, String aids) {
        String finalPassType = getPassTypeGroup(passTypeId);
        PassResponseInfo resultInfo = new PassResponseInfo();
        if (StringUtil.isEmpty(finalPassType, true)) {
            resultInfo.setPassReturnCode(92007);
            resultInfo.setPassDescribe("parameter is empty");
            return resultInfo;
        }
        // The CPLC identifies this secure element, so the server can build install commands for
        // it.
        String finalCplc = ESEInfoManager.getInstance(this.mContext).queryCplc();
        String emuiVersion = ProductConfigUtil.getEmuiVersion();
        ServerAccessDownloadAndInstallAppletRequest serverAccessDownloadAndInstallAppletRequest = new ServerAccessDownloadAndInstallAppletRequest(finalPassType, finalCplc, aid, PhoneDeviceUtil.getDeviceModel(), emuiVersion);
        serverAccessDownloadAndInstallAppletRequest.setAids(aids);
        ServerAccessDownloadAndInstallAppletResponse response = this.mServerAccess.downloadAndInstallApplet(serverAccessDownloadAndInstallAppletRequest);
        if (response.returnCode != 0) {
            LogC.infoWithFlag(TAG, "[WhiteCard]downloadAndInstallApplet: fail ; code == " + response.returnCode, false);
            prepareHianalyticsScene(passTypeId);
            WhiteCardHianalyticsUtil.reportScene(this.sceneInfo, new WhiteCardReportBean("Wallet_141002001", Integer.parseInt("2103"), "2103", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2103") + ", passId=" + PassUtil.maskPassId(passId), "-1", aid, PassUtil.getReportPassTypeId(this.mContext, passTypeId, passId)));
            ErrorInfo info = response.getErrorInfo();
            resultInfo.setPassReturnCode(response.returnCode);
            resultInfo.setPassDescribe(info == null ? "fail" : info.getDescription());
            notifyResult(response.returnCode, info);
            return resultInfo;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]downloadAndInstallApplet: success", false);
        String transactionId = response.getTransactionId();
        List<ServerAccessAPDU> apduList = response.getApduList();
        if (apduList == null || apduList.isEmpty()) {
            LogC.infoWithFlag(TAG, "[WhiteCard]downloadAndInstallApplet: success", false);
            resultInfo.setPassReturnCode(0);
            return resultInfo;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]downloadAndInstallApplet: executeCommand start", false);
        // APDUs are run with the pass-type group, not passTypeId, along with the server's
        // transaction id and next step.
        PassResponseInfo executeResultInfo = executeCommand(this.mContext, transactionId, apduList, response.returnCode, finalPassType, aid, response.getNextStep());
        LogC.infoWithFlag(TAG, "[WhiteCard]downloadAndInstallApplet: executeCommand end ;  result : " + executeResultInfo.getPassReturnCode(), false);
        if (executeResultInfo.getPassReturnCode() != 0) {
            prepareHianalyticsScene(passTypeId);
            WhiteCardReportBean reportBean = new WhiteCardReportBean("Wallet_141002001", Integer.parseInt("2104"), "2104", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2104") + ", passId=" + PassUtil.maskPassId(passId), "-1", aid, PassUtil.getReportPassTypeId(this.mContext, passTypeId, passId));
            this.sceneInfo.setPassTypeGroup(getPassTypeGroup(passTypeId));
            WhiteCardHianalyticsUtil.reportScene(this.sceneInfo, reportBean);
        }
        return executeResultInfo;
    }

    /**
     * True when a single install attempt returns 0.
     */
    public boolean isAppletDownloadSuccess(String passTypeId, String aid, String aids) {
        return downloadAndInstallApplet(passTypeId, aid, aids).getPassReturnCode() == 0;
    }

    /**
     * Install with one retry and an empty pass id.
     */
    public PassResponseInfo installApplet(String passTypeId, String aid, String aids) {
        return installAppletWithRetry(passTypeId, "", aid, aids);
    }

    /**
     * Installs, retrying once on -2, -1 or -11. After a failed retry the first failure is
     * returned, not the retry's. On success the "isAppletDownloaded_" + passTypeId preference is
     * set to true, which clearAppletIfExist reads later. Failure leaves that preference unchanged.
     */
    public PassResponseInfo installAppletWithRetry(String passTypeId, String passId, String aid, String aids) {
        LogC.infoWithFlag(TAG, "[WhiteCard]Download And Install Applet Begin.", false);
        PassResponseInfo passResponseInfo = downloadAndInstallAppletInternal(passTypeId, passId, aid, aids);
        int ret = passResponseInfo.getPassReturnCode();
        PassResponseInfo firstPassResponseInfo = null;
        // Only these three codes trigger a retry; any other failure is returned at once.
        if (-2 == ret || -1 == ret || -11 == ret) {
            LogC.infoWithFlag(TAG, "[WhiteCard]Retry downloadAndInstallApplet Begin.", false);
            firstPassResponseInfo = passResponseInfo;
            passResponseInfo = downloadAndInstallAppletInternal(passTypeId, passId, aid, aids);
            LogC.infoWithFlag(TAG, "[WhiteCard]Retry downloadAndInstallApplet End.", false);
        }
        if (passResponseInfo.getPassReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]Download And Install Applet Failed.", false);
            return firstPassResponseInfo != null ? firstPassResponseInfo : passResponseInfo;
        } else {
            UserCenterPreferences.getInstance(this.mContext).putBoolean("isAppletDownloaded_" + passTypeId, true);
            LogC.infoWithFlag(TAG, "[WhiteCard]Download And Install Applet Success.", false);
            return passResponseInfo;
        }
    }

    /**
     * Background pre-install for a pass type. Standard car-key variants are mapped to one type.
     * The AID comes from reserve info or the server, and the issuer must be non-empty. The method
     * then asks whether a card may be opened and returns at once; the install runs later in the
     * callback. The returned value reflects only the lookups done before that request.
     */
    public PassResponseInfo preInstallAppletForPassType(String passTypeId) {
        LogC.infoWithFlag(TAG, "[WhiteCard]preInstallApplet Begin:", false);
        PassResponseInfo resultInfo = new PassResponseInfo();
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.info(TAG, "preInstallApplet: passTypeId is null");
            resultInfo.setPassDescribe("preInstallApplet: passTypeId is null");
            resultInfo.setPassReturnCode(100001);
            return resultInfo;
        }
        // Every type containing "hwpass.stdcarkey" shares the one standard car-key applet, so it
        // is installed under that type.
        if (passTypeId.contains("hwpass.stdcarkey")) {
            passTypeId = "hwpass.stdcarkey.std";
        }
        LogC.info(TAG, "preInstallApplet passType : " + passTypeId);
        ReserveInfo mReserveInfo = WhiteCardUtils.getReserveInfo(this.mContext, passTypeId);
        String mAid;
        // Same AID choice as addPassServer. When the reserve AID is used, resultInfo stays a
        // fresh, empty PassResponseInfo.
        if (mReserveInfo == null || TextUtils.isEmpty(mReserveInfo.getSpRealAid())) {
            resultInfo = getWhiteCardAid(passTypeId);
            mAid = resultInfo.getAid();
            LogC.infoWithFlag(TAG, "preInstallApplet getAid : " + mAid, false);
        } else {
            mAid = mReserveInfo.getSpRealAid();
            LogC.infoWithFlag(TAG, "preInstallApplet getSpRealAid : " + mAid, false);
        }
        if (StringUtil.isEmpty(mAid, true)) {
            LogC.errorWithFlagRaw(TAG, "preInstallApplet End: Get AID Failed.", false);
            return resultInfo;
        }
        // An empty issuer returns before the availability check, so nothing is installed.
        String mIssueId = PassUtil.getIssuerId(BaseCommonContext.getInstance().getApplicationContext(), passTypeId);
        if (TextUtils.isEmpty(mIssueId)) {
            LogC.info(TAG, "preInstallApplet: issuerId is null");
            return resultInfo;
        }
        LogC.info(TAG, "judgeCanAddCard: issuerId " + mIssueId + " ,cardType=" + 14 + " ,passType=" + passTypeId + " ,finalPassTypeId=" + passTypeId);
        final String str = passTypeId;
        final String str2 = mAid;
        // Card type 14 matches the card type written into new TA records by updateTA.
        WhiteCardOperateLogic.getInstance(this.mContext).isOpenCardAvailable(mIssueId, 14, new BaseCallback() {
            @Override
            public void onStateChanged(int code) {
                LogC.infoWithFlag(TAG, "[WhiteCard]judgeCanAddCard isOpenCardAvailable onSuccess ", false);
                // Stores "0|" plus the time on success, or the error code, "|" and the time on
                // failure, under JUDGE_CAN_ADD_CARD. The latest outcome of this check can then be
                // read elsewhere.
                UserCenterPreferences.getInstance(ClaimWhiteCardOperator.this.mContext).putString(JUDGE_CAN_ADD_CARD, "0|" + System.currentTimeMillis());
                // The install does network and secure-element work, so it runs on this thread only
                // when this is not the main thread; otherwise it is posted to the thread pool.
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    ClaimWhiteCardOperator.this.preInstallApplet(str, str2);
                    return;
                }
                // On the main thread the download is moved to the thread pool.
                ThreadPoolFactory.execute(10010, TAG, "querySupportIntelligentSwitchCloudControl", new WalletRunnable() {
                    @Override
                    public void run() {
                        preInstallApplet(str, str2);
                    }
                });
            }

            public final void preInstallApplet(String passTypeId, String aid) {
                ClaimWhiteCardOperator.this.preInstallApplet(passTypeId, aid);
            }

            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                LogC.infoWithFlag(TAG, "[WhiteCard]judgeCanAddCard isOpenCardAvailable onFail code=" + errorCode, false);
                UserCenterPreferences.getInstance(ClaimWhiteCardOperator.this.mContext).putString(JUDGE_CAN_ADD_CARD, errorCode + "|" + System.currentTimeMillis());
            }
        });
        return resultInfo;
    }

    /**
     * Installs under LOCK, so it never overlaps the clear and install in addPassServer. The
     * downloaded flag is then written from the result: true on 0, false otherwise. A failed
     * pre-install thus makes clearAppletIfExist clear the applet next time.
     */
    public final void preInstallApplet(String passTypeId, String mAid) {
        synchronized (LOCK) {
            int iReturnCode = installApplet(passTypeId, mAid, "").getPassReturnCode();
            LogC.info(TAG, "[WhiteCard]preInstallApplet: preInstallApplet iReturnCode=" + iReturnCode);
            if (iReturnCode != 0) {
                LogC.errorWithFlagRaw(TAG, "[WhiteCard]preInstallApplet End: Download And Install Applet Failed.", false);
            }
            UserCenterPreferences.getInstance(this.mContext).putBoolean("isAppletDownloaded_" + passTypeId, iReturnCode == 0);
        }
    }

    /**
     * Personalisation without recovery signing and with an empty pass id.
     */
    public PassResponseInfo prePersonalize(String passTypeId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand) {
        return prePersonalizeWithFlag(passTypeId, aid, isReCheckVersion, iccReqEidLicenseCommand, false);
    }

    /**
     * Writes the pass sequence number and reserve data into the applet for four key groups. Other
     * groups need nothing and return true. Both values come from the server, and either being
     * empty returns false. The standard car key and the household-group type write files directly
     * with APDUs. The remaining groups encrypt the data with a temporary access key and
     * personalise through the server.
     */
    public boolean writeIdentity(String passTypeId, String aid, String passId) {
        LogC.infoWithFlag(TAG, "[WhiteCard]writeIdentity: start---", false);
        String finalPassType = getPassTypeGroup(passTypeId);
        if (!TextUtils.equals(finalPassType, "key_household") && !TextUtils.equals(finalPassType, "key_device")
                && !TextUtils.equals(finalPassType, "key_stdcar") && !TextUtils.equals(finalPassType, "key_hwhousehold")) {
            return true;
        }
        // Removes any expand pass for this pass first, so one does not remain after the new
        // identity is written.
        WhiteCardUtils.deleteExpandPass(passTypeId, passId, finalPassType);
        String passSequenceData = getPassSequenceData(passTypeId);
        String reserve = getReserveData(passTypeId, finalPassType);
        if (!StringUtil.isEmpty(passSequenceData, true) && !StringUtil.isEmpty(reserve, true)) {
            // Standard car key: TLV with tag 5A holding sequence plus reserve, written to file
            // EF02.
            if (TextUtils.equals(passTypeId, "hwpass.stdcarkey.std")) {
                List<ApduCommand> apduList = PassCardApduUtils.buildUpdateFileCommands(PassCardApduUtils.buildTlv("5A", passSequenceData + reserve), aid, "EF02");
                if (PassCardApduUtils.executeApduCommands(this.mContext, aid, apduList).getResultCode() == 0) {
                    LogC.infoWithFlag(TAG, "[WhiteCard]writeIdentity: updateCardSEid success", false);
                    return true;
                }
                LogC.infoWithFlag(TAG, "[WhiteCard]writeIdentity: updateCardSEid fail", false);
                return false;
            }
            // Household group: reserve then sequence, with no TLV wrapping, written to file EF01.
            // The order is the reverse of the other cases.
            if (TextUtils.equals(finalPassType, "key_hwhousehold")) {
                List<ApduCommand> apduList = PassCardApduUtils.buildUpdateFileCommands(reserve + passSequenceData, aid, "EF01");
                if (PassCardApduUtils.executeApduCommands(this.mContext, aid, apduList).getResultCode() == 0) {
                    LogC.infoWithFlag(TAG, "[WhiteCard]writeIdentity: updateCardSEid success", false);
                    return true;
                }
                LogC.infoWithFlag(TAG, "[WhiteCard]writeIdentity: updateCardSEid fail", false);
                return false;
            }
            // Other groups: the same 5A TLV, encrypted with the temporary public key, wrapped in
            // the EF02 JSON and sent for simple personalisation. A failed access request returns
            // false.
            String data = PassCardApduUtils.buildTlv("5A", passSequenceData + reserve);
            PassAccessResponseInfo accessResponseInfo = new RequestAccessCardSecOperator(this.mContext, null).requestAccessCard(null, null, aid, null);
            if (accessResponseInfo.getReturnCode() == 0) {
                LogC.infoWithFlag(TAG, "[WhiteCard]writeIdentity: getPassTempAccessSec success", false);
                String params = createParams(RequestWhiteCardInfoOperator.encryptByPublicKey(data, accessResponseInfo.getTempAccessSec()));
                return new WriteWhiteCardOperator(this.mContext, null).personalizeAppletSimple(passTypeId, aid, params);
            }
            LogC.infoWithFlag(TAG, "[WhiteCard]writeIdentity: getPassTempAccessSec fail", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]writeIdentity: passSequence or PassReserve is null", false);
        return false;
    }

    /**
     * Fetches the pass serial number and returns it as hex, left-padded with zeros to 12
     * characters. Example: "255" becomes "ff", then "0000000000ff". Hex longer than 12 characters
     * is not cut. A serial that is not a decimal long is returned as received. A server failure
     * notifies and returns null.
     */
    public String getPassSequenceData(String passTypeId) {
        GetPassNumberRequest passNumberRequest = new GetPassNumberRequest();
        passNumberRequest.setPassTypeId(passTypeId);
        GetPassNumberResponse response = this.mServerAccess.getPassNumber(passNumberRequest);
        if (response.returnCode == 0) {
            LogC.infoWithFlag(TAG, "[WhiteCard]GetPassSequenceData success", false);
            String sequenceData = response.getSerialNumber();
            try {
                String hexSequenceData = Long.toHexString(Long.parseLong(sequenceData));
                StringBuffer zeroBuf = new StringBuffer();
                // The loop appends one "0" per missing character up to 12.
                for (int i = 0; (12 - hexSequenceData.length()) - i > 0; i++) {
                    zeroBuf.append("0");
                }
                return zeroBuf.toString() + hexSequenceData;
            } catch (NumberFormatException e) {
                LogC.infoWithFlag(TAG, "[WhiteCard]GetPassSequenceData NumberFormatException", false);
                return sequenceData;
            }
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]GetPassSequenceData fail", false);
        notifyResult(response.returnCode, response.getErrorInfo());
        return null;
    }

    /**
     * Returns the "postfix" value from the pass type info JSON, used as reserve data in
     * writeIdentity. The household group accepts any non-empty postfix. Other groups need exactly
     * 4 characters, or get "0000". An empty identifier, bad JSON or a missing key also give
     * "0000". Only a server failure notifies and returns null.
     */
    public String getReserveData(String passTypeId, String finalPassType) {
        String value;
        GetPassTypeIdInfoRequest request = new GetPassTypeIdInfoRequest();
        request.setPassTypeId(passTypeId);
        GetPassTypeIdInfoResponse response = this.mServerAccess.getPassTypeIdInfo(request);
        if (response.returnCode != 0) {
            LogC.infoWithFlag(TAG, "GetReserveData fail", false);
            notifyResult(response.returnCode, response.getErrorInfo());
            return null;
        }
        LogC.infoWithFlag(TAG, "GetReserveData success", false);
        String passTypeIdentifierData = response.getPassTypeIdentifier();
        if (StringUtil.isEmpty(passTypeIdentifierData, true)) {
            LogC.infoWithFlag(TAG, "GetReserveData parameter isEmpty", false);
            return "0000";
        }
        JSONObject object = null;
        try {
            object = new JSONObject(passTypeIdentifierData);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "GetReserveData JSONException 1", false);
        }
        if (object == null) {
            return "0000";
        }
        try {
            value = object.getString("postfix");
            // Checked before the length test, so a household postfix of any length is returned as
            // is.
            if (!StringUtil.isEmpty(value, true) && TextUtils.equals(finalPassType, "key_hwhousehold")) {
                return value;
            }
            if (StringUtil.isEmpty(value, true) || value.length() != 4) {
                LogC.infoWithFlag(TAG, "GetReserveData ,postfixValue is null or length not equal 4", false);
                return "0000";
            }
            LogC.infoWithFlag(TAG, "GetReserveData value success,return postfixValue", false);
            return value;
        } catch (JSONException e2) {
            LogC.errorWithFlagRaw(TAG, "GetReserveData JSONException 2", false);
            value = "0000";
            return value;
        }
    }

    /**
     * -1 and -2 are reported as no network (code 2); every other code as the default failure -999.
     */
    public void handleCommonFailure(int resultCode) {
        if (-1 != resultCode && -2 != resultCode) {
            LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_DEFAULT_FAILED", false);
            notifyResult(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext));
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_FAILED_NO_NETWORK", false);
            notifyResult(2, ErrorInfoCreator.createErrorInfo(2, this.mContext));
        }
    }

    /**
     * Asks the server for a pass secret for this pass type and content, with key index, version
     * and encryption type all fixed at 0.
     */
    public PassSecretResponse getPassSecret(String passType, String content) {
        PassSecretRequest request = new PassSecretRequest();
        request.setPassType(passType);
        request.setContent(content);
        request.setRsaKeyIndex(0);
        request.setVersion(0);
        request.setEncryptType(0);
        return this.mServerAccess.getPassSecret(request);
    }

    /**
     * Server-failure branch of personalisation: reports 2105 with a masked pass id, copies the
     * server code and description into resultInfo, and notifies the caller. The request argument
     * is not used.
     */
    public PassResponseInfo onPersonalizeFail(String passTypeId, String passId, String mAid, PassResponseInfo resultInfo, ServerAccessPersonalizeAppletResponse response, ServerAccessPersonalizeAppletRequest personalizeAppletRequest) {
        LogC.errorWithFlagRaw(TAG, "[WhiteCard]Get personalizeApplet: fail ; code == " + response.returnCode, false);
        prepareHianalyticsScene(passTypeId);
        WhiteCardHianalyticsUtil.reportScene(this.sceneInfo, new WhiteCardReportBean("Wallet_141002001", Integer.parseInt("2105"), "2105", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2105") + ", passId=" + PassUtil.maskPassId(passId), "-1", mAid, PassUtil.getReportPassTypeId(this.mContext, passTypeId, passId)));
        ErrorInfo errorInfo = response.getErrorInfo();
        resultInfo.setPassReturnCode(response.returnCode);
        resultInfo.setPassDescribe(errorInfo == null ? "fail" : errorInfo.getDescription());
        notifyResult(response.returnCode, errorInfo);
        return resultInfo;
    }

    /**
     * Server-success branch: runs the returned APDUs, then signs the applet public key when
     * needed. With no APDUs it goes straight to signing. An APDU failure reports 2106 and returns
     * that result without signing.
     */
    public final PassResponseInfo onPersonalizeSuccess(String passTypeId, String passId, String mAid, boolean isRecoverPass, String finalPassType, PassResponseInfo resultInfo, ServerAccessPersonalizeAppletResponse response) {
        LogC.infoWithFlag(TAG, "[WhiteCard]Get personalizeApplet: success", false);
        String transactionId = response.getTransactionId();
        List<ServerAccessAPDU> apduList = response.getApduList();
        boolean isHuaweiHouseHold = TextUtils.equals(finalPassType, "key_hwhousehold");
        // isHuaweiHouseHold is passed along only as a flag; signAppletPublicKey does not read it.
        if (apduList == null || apduList.isEmpty()) {
            LogC.infoWithFlag(TAG, "[WhiteCard]PrePersonalize: success", false);
            resultInfo.setPassReturnCode(0);
            return signAppletPublicKey(passTypeId, mAid, response.getSignTransactionId(), isRecoverPass, resultInfo, isHuaweiHouseHold);
        }
        PassResponseInfo executeCmdInfo = executeCommand(this.mContext, transactionId, apduList, response.returnCode, finalPassType, mAid, response.getNextStep());
        LogC.infoWithFlag(TAG, "[WhiteCard]personalizeApplet: executeCommand : result == " + (executeCmdInfo.getPassReturnCode() == 0), false);
        if (executeCmdInfo.getPassReturnCode() != 0) {
            prepareHianalyticsScene(passTypeId);
            WhiteCardHianalyticsUtil.reportScene(this.sceneInfo, new WhiteCardReportBean("Wallet_141004001", Integer.parseInt("2106"), "2106", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2106") + ", passId=" + PassUtil.maskPassId(passId), "-1", mAid, PassUtil.getReportPassTypeId(this.mContext, passTypeId, passId)));
        }
        // After successful APDUs, signing receives the execution result, and that result is
        // returned when signing is skipped.
        if (executeCmdInfo.getPassReturnCode() == 0) {
            return signAppletPublicKey(passTypeId, mAid, response.getSignTransactionId(), isRecoverPass, executeCmdInfo, isHuaweiHouseHold);
        }
        return executeCmdInfo;
    }

    /**
     * Builds and sends the personalisation request, then splits on the server code. The group is
     * replaced by "key_amber_house" for the amber-house case. The eID command is appended only
     * when isReCheckVersion is "true". A poll timeout returns -1, which
     * prePersonalizeWithRetryInternal treats as retryable.
     */
    public PassResponseInfo prePersonalizeInternal(String passTypeId, String passId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand, boolean isRecoverPass) {
        LogC.infoWithFlag(TAG, "[WhiteCard]PrePersonalize Begin.", false);
        String finalCplc = ESEInfoManager.getInstance(this.mContext).queryCplc();
        String emuiVersion = ProductConfigUtil.getEmuiVersion();
        String finalPassType = getPassTypeGroup(passTypeId);
        // Checked with an empty pass id, so only the pass type decides this override.
        if (OverseaWhiteCardUtils.isAmberHousePass(passTypeId, "", this.mContext)) {
            finalPassType = "key_amber_house";
        }
        PassResponseInfo resultInfo = new PassResponseInfo();
        if (StringUtil.isEmpty(finalPassType, true)) {
            resultInfo.setPassReturnCode(92007);
            resultInfo.setPassDescribe("parameter is empty");
            return resultInfo;
        }
        ServerAccessPersonalizeAppletRequest personalizeAppletReq = new ServerAccessPersonalizeAppletRequest(finalPassType, "helloworld", finalCplc, aid, PhoneDeviceUtil.getDeviceModel(), emuiVersion);
        personalizeAppletReq.setAppendInfo(isReCheckVersion.equals("true") ? iccReqEidLicenseCommand : "");
        personalizeAppletReq.setType("13");
        personalizeAppletReq.setPassTypeId(passTypeId);
        personalizeAppletReq.setReserved("");
        // Only the "key_car" group sends the device SN.
        if ("key_car".equals(finalPassType)) {
            personalizeAppletReq.setSn(PhoneDeviceUtil.getDeviceSn(this.mContext));
        }
        // UWB chip id and type are added only when the system supports UWB and both values are
        // non-empty; otherwise no UWB parameter is sent.
        if (UwbUtil.isSysSupportUwb()) {
            LogC.info(TAG, "prePersonalize, support UWB");
            String uwbChipId = UwbAttributeManager.getInstance().getChipId();
            String uwbChipType = UwbAttributeManager.getInstance().getChipType();
            if (!TextUtils.isEmpty(uwbChipId) && !TextUtils.isEmpty(uwbChipType)) {
                UwbReportUtil.logInfo(TAG, "prePersonalize, sysSupportUwb, UWB params valid");
                UwbParameter uwbParameter = new UwbParameter();
                uwbParameter.setChipId(uwbChipId);
                uwbParameter.setChipType(uwbChipType);
                personalizeAppletReq.setUwbParameter(uwbParameter);
            }
        }
        try {
            ServerAccessPersonalizeAppletResponse response = this.mServerAccess.personalizeApplet(personalizeAppletReq);
            if (response.returnCode != 0) {
                return onPersonalizeFail(passTypeId, passId, aid, resultInfo, response, personalizeAppletReq);
            }
            return onPersonalizeSuccess(passTypeId, passId, aid, isRecoverPass, finalPassType, resultInfo, response);
        } catch (PollTimeOutException e) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]personalizeApplet PollTimeOutException", false);
            // On poll timeout, resultInfo is returned as a failure.
            resultInfo.setPassReturnCode(-1);
            resultInfo.setPassDescribe("personalizeApplet poll timeout");
            return resultInfo;
        }
    }

    /**
     * Personalisation with an empty pass id, which reports use in place of a real one.
     */
    public PassResponseInfo prePersonalizeWithFlag(String passTypeId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand, boolean isRecoverPass) {
        return prePersonalizeInternal(passTypeId, "", aid, isReCheckVersion, iccReqEidLicenseCommand, isRecoverPass);
    }

    /**
     * Signs the applet public key through AppletCertSigner, using signType. It skips and returns
     * resultInfo unless the pass is recovering or is in the card group set, and always skips
     * oversea types. An empty transaction id returns code 5. Otherwise it returns a new result
     * with 0 or 5, without resultInfo's description. onPersonalizeSuccess passes the applet AID as
     * the passId argument.
     */
    public final PassResponseInfo signAppletPublicKey(String passTypeId, String passId, String transactionId, boolean isRecoverPass, PassResponseInfo resultInfo, boolean isHuaweiHouseHold) {
        PassResponseInfo signCertInfo = new PassResponseInfo();
        if (!isRecoverPass && !StandardCardOperator.isInCardGroupSet(passTypeId)) {
            return resultInfo;
        }
        if (OverseaWhiteCardUtils.isOverseaPassType(passTypeId)) {
            return resultInfo;
        }
        LogC.info(TAG, "[WhiteCard] start to sign Applet PublicKey from WalletServer");
        if (TextUtils.isEmpty(transactionId)) {
            signCertInfo.setPassReturnCode(5);
            LogC.error(TAG, "transId is empty");
            return signCertInfo;
        }
        AppletCertSigner appletCertSigner = new AppletCertSigner(this.mContext, passTypeId, passId, transactionId);
        appletCertSigner.setSignType(this.signType);
        if (appletCertSigner.signAppletPublicKey()) {
            signCertInfo.setPassReturnCode(0);
            LogC.info(TAG, "[WhiteCard] sign Applet PublicKey from WalletServer success");
        } else {
            signCertInfo.setPassReturnCode(5);
            LogC.info(TAG, "[WhiteCard] sign Applet PublicKey from WalletServer failed");
        }
        return signCertInfo;
    }

    /**
     * True when personalisation without eID data returns 0; a failure does not delete the applet.
     */
    public boolean isPrePersonalizeOk(String passTypeId, String aid) {
        return prePersonalize(passTypeId, aid, "false", "").getPassReturnCode() == 0;
    }

    /**
     * Personalise-and-delete with an empty pass id and no recovery signing.
     */
    public PassResponseInfo prePersonalizeWithDelete(String passTypeId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand) {
        return prePersonalizeAndDelete(passTypeId, aid, isReCheckVersion, iccReqEidLicenseCommand, false);
    }

    /**
     * Personalises and, on any failure, deletes both the applet and its TA record without a delete
     * report. The result returned is always the personalisation result; delete failures are only
     * logged.
     */
    public PassResponseInfo prePersonalizeAndDeleteOnFail(String passTypeId, String passId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand, boolean isRecoverPass) {
        PassResponseInfo resultInfo = prePersonalizeInternal(passTypeId, passId, aid, isReCheckVersion, iccReqEidLicenseCommand, isRecoverPass);
        if (resultInfo.getPassReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]PrePersonalize Applet Failed, Delete it.", false);
            DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(this.mContext, null);
            // deleteTa runs inside the log call, so the TA record is removed whether or not the
            // applet delete worked.
            boolean isAppletDeleteOk = deleteWhiteCardOperator.deleteApplet(passTypeId, aid, "NO_REPORT_TYPE");
            LogC.infoWithFlag(TAG, "[WhiteCard]PrePersonalize Applet delete TA" + deleteWhiteCardOperator.deleteTa(aid), false);
            if (!isAppletDeleteOk) {
                LogC.errorWithFlagRaw(TAG, "[WhiteCard]Delete Applet Failed When PrePersonalize Applet Failed.", false);
            }
            return resultInfo;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]PrePersonalize Applet Success.", false);
        return resultInfo;
    }

    /**
     * Personalise-and-delete with an empty pass id.
     */
    public PassResponseInfo prePersonalizeAndDelete(String passTypeId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand, boolean isRecoverPass) {
        return prePersonalizeAndDeleteOnFail(passTypeId, "", aid, isReCheckVersion, iccReqEidLicenseCommand, isRecoverPass);
    }

    /**
     * Retrying personalisation with an empty pass id and no recovery signing.
     */
    public PassResponseInfo prePersonalizeWithRetry(String passTypeId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand, String aids) {
        return prePersonalizeWithRetryDefault(passTypeId, aid, isReCheckVersion, iccReqEidLicenseCommand, aids, false);
    }

    /**
     * Personalises, deleting on failure. On -2, -1 or -98 it reinstalls the applet (itself retried
     * once) and personalises once more. A failed reinstall returns the install result. The second
     * attempt uses an empty pass id and no recovery signing, whatever was passed in.
     */
    public PassResponseInfo prePersonalizeWithRetryInternal(String passTypeId, String passId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand, String aids, boolean isRecoverPass) {
        LogC.infoWithFlag(TAG, "[WhiteCard]prePersonalizeWithRetry Applet Begin.", false);
        PassResponseInfo resultInfo = prePersonalizeAndDeleteOnFail(passTypeId, passId, aid, isReCheckVersion, iccReqEidLicenseCommand, isRecoverPass);
        int ret = resultInfo.getPassReturnCode();
        // Example: a poll timeout gives -1, the failed applet is deleted, reinstalled and
        // personalised again. A 92007 result is returned at once.
        if (-2 == ret || -1 == ret || -98 == ret) {
            LogC.infoWithFlag(TAG, "[WhiteCard]ReDownloadAndInstallApplet Begin.", false);
            PassResponseInfo downloadResultInfo = installApplet(passTypeId, aid, aids);
            if (downloadResultInfo.getPassReturnCode() != 0) {
                LogC.errorWithFlagRaw(TAG, "[WhiteCard]ReDownload And Install Applet Failed.", false);
                return downloadResultInfo;
            }
            LogC.infoWithFlag(TAG, "[WhiteCard]ReDownloadAndInstallApplet End.", false);
            LogC.infoWithFlag(TAG, "[WhiteCard]Retry prePersonalizeWithDeleteWhenError Begin.", false);
            resultInfo = prePersonalizeWithDelete(passTypeId, aid, isReCheckVersion, iccReqEidLicenseCommand);
            LogC.infoWithFlag(TAG, "[WhiteCard]Retry prePersonalizeWithDeleteWhenError End.", false);
        }
        if (resultInfo.getPassReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]prePersonalizeWithRetry Applet Failed.", false);
            return resultInfo;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]prePersonalizeWithRetry Applet Success.", false);
        return resultInfo;
    }

    /**
     * Retrying personalisation with an empty pass id.
     */
    public PassResponseInfo prePersonalizeWithRetryDefault(String passTypeId, String aid, String isReCheckVersion, String iccReqEidLicenseCommand, String aids, boolean isRecoverPass) {
        return prePersonalizeWithRetryInternal(passTypeId, "", aid, isReCheckVersion, iccReqEidLicenseCommand, aids, isRecoverPass);
    }

    /**
     * Reports success code 2199 with the masked pass id and AID. Oversea passes also carry the
     * resolved finalPassType.
     */
    public final void reportAddPassSuccess(String passTypeId, String passId, String mAid, Context context, String finalPassType) {
        prepareHianalyticsScene(passTypeId);
        WhiteCardReportBean reportBean = new WhiteCardReportBean("0", Integer.parseInt("2199"), "2199", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2199") + ", passId=" + PassUtil.maskPassId(passId), "0", mAid, PassUtil.getReportPassTypeId(context, passTypeId, passId));
        if (OverseaWhiteCardUtils.isOverseaPass(passTypeId, passId, context)) {
            reportBean.setFinalPassType(finalPassType);
        }
        WhiteCardHianalyticsUtil.reportScene(this.sceneInfo, reportBean);
    }

    /**
     * Fetches the template for passTypeId and writes it as the shared pass zip. It returns false
     * after notifying -999 when the template is empty or the write fails. A server failure inside
     * getNewPassData has already notified its own code by then.
     */
    public final boolean downloadPassZip(String passTypeId) {
        String newPassData = getNewPassData(passTypeId, "99999999");
        if (StringUtil.isEmpty(newPassData, true)) {
            LogC.infoWithFlag(TAG, "[WhiteCard]addPass: newPassData isEmpty", false);
            notifyResult(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext));
            return false;
        } else if (WhiteCardUtils.writeBase64ToFile(newPassData, WhiteCardUtils.getPassZipPath(this.mContext))) {
            return true;
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]addPass: write newPassData to zip fail", false);
            notifyResult(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext));
            return false;
        }
    }

    /**
     * Claims an access card through ClaimAccessCardOperator and reports through mBizHandler. With
     * an existing pass id it claims that pass and reloads trusteeship on success. Without one it
     * first looks for a local access pass whose UID|ATQA equals the card alias and claims that.
     * Only if none matches does it build a new pass from the template. A null claim result means
     * success.
     */
    public void addAccessCardPass(String passTypeId, ClaimAccessCardEntity acCardInfo) {
        LogC.infoWithFlag(TAG, "[WhiteCard]addAccessCardPass begin", false);
        ClaimAccessCardOperator claimAccessCardOperator = ClaimAccessCardOperator.getInstance();
        claimAccessCardOperator.setCardEntity(acCardInfo);
        String existPassId = acCardInfo.getExistPassId();
        LogC.infoWithFlag(TAG, "[AccessCard]addAccessCardPass existPassId = " + PassUtil.maskPassId(existPassId), false);
        // The branch below is the path with no existing pass id; the else further down handles an
        // id the caller supplied.
        if (StringUtil.isEmpty(existPassId, true)) {
            List<IPassData> acPassList = new ArrayList<>();
            acPassList.addAll(new IPassManagerImpl().queryPassesByGroup("super_accesscard"));
            acPassList.addAll(new IPassManagerImpl().queryPassesByGroup("key_accesscard"));
            LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass acPassList size: " + acPassList.size(), false);
            if (acPassList.size() > 0) {
                for (IPassData passData : acPassList) {
                    String passType = passData.getPassType();
                    existPassId = passData.getPassId();
                    // A pass is skipped only when both its type and its id are empty.
                    if (!(TextUtils.isEmpty(passType) && TextUtils.isEmpty(existPassId))) {
                        String uidString = WhiteCardUtils.getCommonFieldValueByPassType(passType, existPassId, "UID|ATQA");
                        // A match needs a non-empty stored UID|ATQA, a non-empty alias and exact
                        // equality. The first matching pass wins and ends the method.
                        if (!(TextUtils.isEmpty(uidString) || TextUtils.isEmpty(acCardInfo.getCardAlias()) || !uidString.equals(acCardInfo.getCardAlias()))) {
                            LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass uidString.equals(acCardInfo.getUidAtqa())) ", false);
                            PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passType, existPassId);
                            if (passDataInfo == null) {
                                this.mBizHandler.handleResult(-999, new ResultInfo(-999, AccessCardUtil.getAccessErrorInfo(this.mContext, -999, 0)));
                                return;
                            }
                            claimAccessCardOperator.claimCard(this.mContext, passDataInfo, true);
                            if (claimAccessCardOperator.getResultInfo() != null) {
                                LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass claim card fail: " + claimAccessCardOperator.getResultInfo().getResultCode(), false);
                                this.mBizHandler.handleResult(claimAccessCardOperator.getResultInfo().getResultCode(), claimAccessCardOperator.getResultInfo());
                            } else {
                                this.mBizHandler.handleResult(0, claimAccessCardOperator.getResultInfo());
                            }
                            return;
                        }
                    }
                }
            }
            // No matching pass: a new one is built. Template and token failures are both reported
            // as code 2.
            boolean isPassInfoReady = downloadPassZip(passTypeId);
            if (!isPassInfoReady) {
                LogC.infoWithFlag(TAG, "[WhiteCard]addAccessCardPass downloadPassZip fail", false);
                this.mBizHandler.handleResult(2, new ResultInfo(2, AccessCardUtil.getAccessErrorInfo(this.mContext, 2, 0)));
                return;
            }
            String token = PassUtil.createPassId();
            if (StringUtil.isEmpty(token, true)) {
                this.mBizHandler.handleResult(2, new ResultInfo(2, AccessCardUtil.getAccessErrorInfo(this.mContext, 2, 0)));
                return;
            }
            PassDataInfo passData2 = WhiteCardUtils.parsePassDataInfo(WhiteCardUtils.getPassZipPath(this.mContext));
            Map internationalizeMap = WhiteCardUtils.getGlobalizationMapFromDic(this.mContext, "PassGlobalization", passTypeId);
            if (passData2 != null) {
                passData2.setOrganizationPassId(token);
                PassDataField field = passData2.getFields();
                if (field != null) {
                    field.setInternationalize(internationalizeMap);
                    passData2.setFields(field);
                }
            }
            // Fills the card entity's fields and picture URLs into the parsed template, then adds
            // it and uploads it as needed.
            fillAccessCardFields(passData2, acCardInfo);
            InvoiceResponseInfo info = generateLocalPassInfo(passData2, true);
            if (info == null) {
                LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass info is null", false);
                this.mBizHandler.handleResult(-999, new ResultInfo(-999, AccessCardUtil.getAccessErrorInfo(this.mContext, -999, 0)));
                return;
            }
            // Recorded after the pass info exists, whether or not the add returned code 0.
            AccessCardUtil.recordPersonalInfoCollect(this.mContext, R.string.personal_info_collect_scene_open_access, R.string.personal_info_collect_purpose_open_access);
            if (info.getInvoiceReturnCode() == 0) {
                LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass  RESULT_SUCCESS", false);
                this.mBizHandler.handleResult(0, claimAccessCardOperator.getResultInfo());
            } else if (claimAccessCardOperator.getResultInfo() != null) {
                LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass claim card fail: " + info.getInvoiceReturnCode(), false);
                this.mBizHandler.handleResult(info.getInvoiceReturnCode(), claimAccessCardOperator.getResultInfo());
            } else if (91002 != info.getInvoiceReturnCode() && 90099 != info.getInvoiceReturnCode()) {
                this.mBizHandler.handleResult(-999, new ResultInfo(-999, AccessCardUtil.getAccessErrorInfo(this.mContext, -999, 0)));
            } else if (!NfcUtil.isNfcOpen(this.mContext)) {
                LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_FAILED_NO_NFC", false);
                this.mBizHandler.handleResult(10, new ResultInfo(10, ErrorInfoCreator.createErrorInfo(10, this.mContext)));
            } else if (!Util.isNetworkConnected(this.mContext)) {
                LogC.infoWithFlag(TAG, "[WhiteCard]RESULT_FAILED_NO_NETWORK", false);
                this.mBizHandler.handleResult(2, new ResultInfo(2, AccessCardUtil.getAccessErrorInfo(this.mContext, 2, 0)));
            } else {
                this.mBizHandler.handleResult(-999, new ResultInfo(-999, AccessCardUtil.getAccessErrorInfo(this.mContext, -999, 0)));
            }
        } else {
            // Caller gave an existing pass id: its stored pass data must exist, or -999 is
            // reported.
            PassDataInfo passData3 = WhiteCardUtils.getPassDataInfo(passTypeId, existPassId);
            if (passData3 == null) {
                this.mBizHandler.handleResult(-999, new ResultInfo(-999, AccessCardUtil.getAccessErrorInfo(this.mContext, -999, 0)));
                return;
            }
            if (this.activityRef != null) {
                Activity activity = this.activityRef.get();
                if (activity == null || !DesktopIconUtil.isDesktopIconActivity(activity)) {
                    claimAccessCardOperator.claimCard(this.mContext, passData3, true);
                } else {
                    claimAccessCardOperator.claimCard(activity, passData3, true);
                }
            } else {
                claimAccessCardOperator.claimCard(this.mContext, passData3, true);
            }
            // A non-null result carries its own code; trusteeship is reloaded only when that code
            // is 0. A null result counts as success, reloads trusteeship and reports 0.
            if (claimAccessCardOperator.getResultInfo() != null) {
                LogC.infoWithFlag(TAG, "[WhiteCard]AddAccessCardPass claim card fail: " + claimAccessCardOperator.getResultInfo().getResultCode(), false);
                if (claimAccessCardOperator.getResultInfo().getResultCode() == 0) {
                    LogC.info(TAG, "[WhiteCard]AddAccessCardPass claim card success . reload trusteeship");
                    BackupRecoveryUtil.reloadTrusteeship(this.mContext, passTypeId, existPassId);
                }
                this.mBizHandler.handleResult(claimAccessCardOperator.getResultInfo().getResultCode(), claimAccessCardOperator.getResultInfo());
            } else {
                LogC.info(TAG, "[WhiteCard]AddAccessCardPass claim card success . reload trusteeship");
                BackupRecoveryUtil.reloadTrusteeship(this.mContext, passTypeId, existPassId);
                this.mBizHandler.handleResult(0, claimAccessCardOperator.getResultInfo());
            }
        }
    }

    /**
     * True when adding or updating with the new pass data, replacing oldPassId, returns 0.
     */
    public boolean isPassUpdated(String newPassStringData, String oldPassId) {
        return new IPassManagerImpl().addAndUpdateByPass("com.huawei.wallet", newPassStringData, true, oldPassId).getInvoiceReturnCode() == 0;
    }

    /**
     * Oversea handling and add-and-update both on; see generateLocalPassInfoInternal.
     */
    public InvoiceResponseInfo generateLocalPassInfo(PassDataInfo passInfo, boolean needUploadServer) {
        return generateLocalPassInfoInternal(passInfo, needUploadServer, true, true);
    }

    /**
     * Non-oversea passes always load trusteeship. Oversea passes do so only when their type
     * supports it.
     */
    public final void generateLocalPassIfNeeded(PassDataInfo passInfo, String swipeInfoBase64, boolean isOversea) {
        if (!isOversea) {
            loadTrusteeshipPass(passInfo, swipeInfoBase64);
        } else if (BackupRecoveryUtil.isSupportTrusteeship(passInfo.getPassTypeIdentifier(), this.mContext)) {
            loadTrusteeshipPass(passInfo, swipeInfoBase64);
        }
    }

    /**
     * Encrypts the swipe info under both the wallet key and the wallet random key, and builds
     * encrypted backup info for each. Both are sent as a customer trusteeship pass. The upload
     * result is handled unless the pass needs filtering.
     */
    public final void loadTrusteeshipPass(PassDataInfo passInfo, String swipeInfoBase64) {
        String walletKey = WalletTaManager.getWalletKey();
        String walletKeyRandom = WalletTaManager.getWalletRandomKey();
        byte[] newWSEK = new byte[0];
        byte[] newWSEKRandom = new byte[0];
        // If the Base64 input cannot be decoded, both ciphertexts stay empty and are sent as "".
        try {
            newWSEK = BackupRecoveryUtil.encryptSwipeInfo(Base64.decode(swipeInfoBase64, Base64.DEFAULT), walletKey);
            newWSEKRandom = BackupRecoveryUtil.encryptSwipeInfo(Base64.decode(swipeInfoBase64, Base64.DEFAULT), walletKeyRandom);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "generateLocalPassInfo Base64.decode IllegalArgumentException");
        }
        String newSwipeInfoBase64 = Base64.encodeToString(newWSEK, Base64.NO_WRAP);
        String newSwipeInfoRandomBase64 = Base64.encodeToString(newWSEKRandom, Base64.NO_WRAP);
        String wsekIv = BackupRecoveryUtil.getEncryptedBackupInfo(walletKey, this.mContext, passInfo);
        String randomIv = BackupRecoveryUtil.getEncryptedBackupInfo(walletKeyRandom, this.mContext, passInfo);
        PassResponseInfo passResponseInfo = new LoadTrusteeshipPassManager().loadCustomerTrusteeshipPass(this.mContext, passInfo.getPassTypeIdentifier(), passInfo.getSerialNumber(), passInfo.getAuthorizationToken(), wsekIv, newSwipeInfoBase64, walletKeyRandom, "AES/CBC/PKCS5Padding", randomIv, newSwipeInfoRandomBase64);
        boolean isNeedFilter = BackupRecoveryUtil.isNeedFilter(passInfo, this.mContext);
        if (!isNeedFilter) {
            BackupRecoveryUtil.handleUploadResult(passResponseInfo, passInfo, this.mContext);
        }
        LogC.infoWithFlag(TAG, "generateLocalPassInfo success isNeedFilter = " + isNeedFilter, false);
    }

    /**
     * Uploads a newly added white card for backup. Organization-group passes are skipped, except
     * for the amber-house case in the existing comment. The upload also needs the group to be in
     * the white list and the pass type not yet on the server. It differs from loadTrusteeshipPass
     * in using buildBackupInfo for the backup info.
     */
    public final void uploadWhiteCardToServer(PassDataInfo passDataInfo, String swipeInfoBase64) {
        if (passDataInfo != null) {
            String passGroupType = BackupRecoveryUtil.getPassGroupType(passDataInfo.getPassTypeIdentifier(), this.mContext);
            LogC.info(TAG, "uploadWhiteCardToServer passGroup = " + passGroupType);
            // Organization-group (cloud) passes are never uploaded here. The exception is an
            // amber house pass that is not itself an amber organization pass.
            if (BackupRecoveryUtil.isOrganizationGroup(passGroupType) && !(OverseaWhiteCardUtils.isAmberHousePass(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), this.mContext) && !AmberBackupRecoverOperator.isAmberOrganization(this.mContext, passDataInfo))) {
                LogC.info(TAG, "the card is cloud card");
                return;
            }
            boolean isInWhiteList = BackupRecoveryUtil.isInWhiteList(this.mContext, passGroupType);
            boolean isServerExit = BackupRecoveryUtil.isServerExist(this.mContext, passDataInfo.getPassTypeIdentifier());
            LogC.info(TAG, "uploadWhiteCardToServer passGroup = " + passGroupType + " isInWhiteList = " + isInWhiteList + " isServerExit = " + isServerExit);
            // Example: a white-listed group whose pass type is already on the server uploads
            // nothing.
            if (isInWhiteList && !isServerExit) {
                byte[] newWSEK = new byte[0];
                byte[] newWSEKRandom = new byte[0];
                String walletKey = WalletTaManager.getWalletKey();
                String walletKeyRandom = WalletTaManager.getWalletRandomKey();
                try {
                    newWSEK = BackupRecoveryUtil.encryptSwipeInfo(Base64.decode(swipeInfoBase64, Base64.DEFAULT), walletKey);
                    newWSEKRandom = BackupRecoveryUtil.encryptSwipeInfo(Base64.decode(swipeInfoBase64, Base64.DEFAULT), walletKeyRandom);
                } catch (IllegalArgumentException e) {
                    LogC.error(TAG, "uploadWhiteCardToServer Base64.decode IllegalArgumentException");
                }
                String newSwipeInfoBase64 = Base64.encodeToString(newWSEK, Base64.NO_WRAP);
                String newSwipeInfoRandomBase64 = Base64.encodeToString(newWSEKRandom, Base64.NO_WRAP);
                String wsekIv = BackupRecoveryUtil.buildBackupInfo(this.mContext, passDataInfo, passGroupType, walletKey);
                String randomIv = BackupRecoveryUtil.buildBackupInfo(this.mContext, passDataInfo, passGroupType, walletKeyRandom);
                PassResponseInfo upLoadSwipeInfoResult = new LoadTrusteeshipPassManager().loadCustomerTrusteeshipPass(this.mContext, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), wsekIv, newSwipeInfoBase64, walletKeyRandom, "AES/CBC/PKCS5Padding", randomIv, newSwipeInfoRandomBase64);
                boolean isNeedFilter = BackupRecoveryUtil.isNeedFilter(passDataInfo, this.mContext);
                if (!isNeedFilter) {
                    BackupRecoveryUtil.handleUploadResult(upLoadSwipeInfoResult, passDataInfo, this.mContext);
                }
                LogC.info(TAG, "isNeedFilter = " + isNeedFilter);
            }
        }
    }

    /**
     * Builds a pass from passInfo. It writes the pass JSON, builds a manifest that covers it and
     * the shared zip, and has the server encrypt it. The encrypted package is then added or
     * updated in the pass manager. It returns info only on code 0; every other outcome returns
     * null. Uploading runs only on success with needUploadServer.
     */
    public InvoiceResponseInfo generateLocalPassInfoInternal(PassDataInfo passInfo, boolean needUploadServer, boolean isOversea, boolean needAddAndUpdateByPass) {
        if (passInfo == null) {
            LogC.infoWithFlag(TAG, "generateLocalPassInfo fail,passInfo == null", false);
            return null;
        }
        String token = passInfo.getOrganizationPassId();
        String passTypeId = passInfo.getPassTypeIdentifier();
        // The organization pass id serves as the token and serial number for encryption, so it
        // must be set, as the callers do with createPassId.
        if (StringUtil.isEmpty(token, true) || StringUtil.isEmpty(passTypeId, true)) {
            LogC.infoWithFlag(TAG, "generateLocalPassInfo fail, passTypeId or passType is null", false);
            return null;
        }
        String passString = new Gson().toJson(passInfo);
        if (StringUtil.isEmpty(passString, true)) {
            LogC.infoWithFlag(TAG, "generateLocalPassInfo fail, passString is null", false);
            return null;
        } else if (WhiteCardUtils.writeStringToFile(passString, WhiteCardUtils.getPassJsonPath(this.mContext))) {
            // The manifest is written from the JSON just saved. A null result means it could not
            // be built, and encryption is not attempted.
            String fileSource = WhiteCardUtils.createManifestJson(this.mContext, passString, WhiteCardUtils.getPassZipPath(this.mContext));
            if (fileSource == null) {
                return null;
            }
            // encryptPassFile notifies the caller on failure; this method returns null without
            // notifying.
            EncryptFileResponse encryptResult = encryptPassFile(passTypeId, token);
            if (encryptResult == null) {
                return null;
            }
            LogC.infoWithFlag(TAG, "generateLocalPassInfo: checksign success", false);
            String swipeInfoBase64 = WhiteCardUtils.readFileAsBase64(WhiteCardUtils.prepareZipPath(this.mContext, encryptResult.getFileDigest(), encryptResult.getEncryptionKey(), encryptResult.getSignature(), token));
            IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
            // needAddAndUpdateByPass is passed on as the manager's add-and-update flag; no old
            // pass id is given.
            InvoiceResponseInfo info = iPassManagerImpl.addAndUpdateByPass("com.huawei.wallet", swipeInfoBase64, needAddAndUpdateByPass, null);
            LogC.infoWithFlag(TAG, "generateLocalPassInfo: info.getInvoiceReturnCode() is " + info.getInvoiceReturnCode(), false);
            // Returns info only when the add succeeded, and uploads only when needUploadServer is
            // true. Every other outcome returns null.
            if (info.getInvoiceReturnCode() == 0) {
                if (needUploadServer) {
                    generateLocalPassIfNeeded(passInfo, swipeInfoBase64, isOversea);
                }
                LogC.infoWithFlag(TAG, "generateLocalPassInfo success", false);
                return info;
            }
            LogC.infoWithFlag(TAG, "generateLocalPassInfo end, needAddAndUpdateByPass: " + needAddAndUpdateByPass + ", needUploadServer: " + needUploadServer, false);
            return null;
        } else {
            LogC.infoWithFlag(TAG, "generateLocalPassInfo fail, writeStringToFile error", false);
            return null;
        }
    }

    /**
     * Returns size bytes from the common SecureRandom. Any exception gives an empty array, not an
     * exception.
     */
    public final byte[] randomBytes(int size) {
        try {
            SecureRandom secureRandom = SecureCommonUtil.getSecureRandom();
            byte[] tmp = new byte[size];
            secureRandom.nextBytes(tmp);
            return tmp;
        } catch (Exception e) {
            LogsUtil.p(TAG, "generate secure random error", true);
            return new byte[0];
        }
    }

    /**
     * Reports an added card through PassReportManager, except for the first car-key type. Nothing
     * is reported while the device is in a clone or out-of-box setup.
     */
    public final void reportAddCardMessage(String passTypeId, String passId) {
        if (!BydCarKeyUtils.isBydCarKeyPassType(passTypeId)) {
            if (CloneOObeImMessageManager.getInstance().isInCloneOrOobe()) {
                LogC.infoWithFlag(TAG, "Clone_addCardIMMessage need not report when on clone or oobe", false);
                return;
            }
            LogC.infoWithFlag(TAG, "Clone_addCardIMMessage need report when not on clone or oobe", false);
            new PassReportManager(this.mContext).reportByPass(passTypeId, passId, 1, 0);
        }
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Oversea and amber-house passes use their final type when one is known. A CCC package always
     * becomes the CCC car-key type, overriding the oversea result.
     */
    public String resolvePassType(String passTypeId, String passId) {
        String resolvePassType = passTypeId;
        if (OverseaWhiteCardUtils.isOverseaPass(passTypeId, passId, this.mContext) || OverseaWhiteCardUtils.isAmberHousePass(passTypeId, passId, this.mContext)) {
            String overseaPassType = OverseaWhiteCardUtils.getFinalPassType(this.mContext, passTypeId, passId);
            if (!TextUtils.isEmpty(overseaPassType)) {
                resolvePassType = overseaPassType;
            }
        }
        return CCCDigitalKeyUtil.isCccPackage(passTypeId) ? "hwpass.ccccarkey.ccc" : resolvePassType;
    }

    /**
     * Local passes of exactly passTypeId, with expand passes removed for the household and device
     * groups. An empty group gives an empty list without a query.
     */
    public final List<IPassData> getWhiteCardPassList(String passTypeId) {
        String finalPassType = getPassTypeGroup(passTypeId);
        if (StringUtil.isEmpty(finalPassType, true)) {
            return new ArrayList<>();
        }
        List<IPassData> passDataList = new IPassManagerImpl().queryPassesByType(passTypeId);
        List<IPassData> deleteList = new ArrayList<>();
        for (IPassData passData : passDataList) {
            if (("key_household".equals(finalPassType) || "key_device".equals(finalPassType)) && WhiteCardUtils.isExpandPass(passData)) {
                deleteList.add(passData);
            }
        }
        // Removed after the loop, so the list is not changed while it is being iterated.
        passDataList.removeAll(deleteList);
        return passDataList;
    }

    /**
     * Copies the eight payment fields from the entity as common fields, with each key reused as
     * its label.
     */
    public final void fillPaymentFields(PassDataInfo passInfo, LivingPaymentCardEntity entity) {
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("city", "city", entity.getCity()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("paymentCode", "paymentCode", entity.getPaymentCode()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("paymentCompany", "paymentCompany", entity.getPaymentCompany()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("paymentItem", "paymentItem", entity.getPaymentItem()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("paymentType", "paymentType", entity.getPaymentType()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("distCardNo", "distCardNo", entity.getDistCardNo()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("paymentGroup", "paymentGroup", entity.getPaymentGroup()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("groupId", "groupId", entity.getGroupId()));
    }

    /**
     * Writes the access card entity into the pass and sets a fresh authorization token.
     */
    public final void fillAccessCardFields(PassDataInfo passInfo, ClaimAccessCardEntity acCardInfo) {
        // Clearing empties picUrl[0] first. For every type except the three listed below,
        // picUrl[0] is then overwritten with the default picture, so the clearing lasts only for
        // those three types.
        if (acCardInfo.isClearPicUrl()) {
            WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo(PIC_URL_0, "图片", ""));
        }
        if (!StringUtil.isEmpty(acCardInfo.getSectorContentType(), false)) {
            WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("sectorContentType", "sectorContentType", acCardInfo.getSectorContentType()));
        }
        updateAuthorizationToken(passInfo);
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("text[0]", "标题", acCardInfo.getCardName()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("CARDNAMECOLOR", "cardNameColor", acCardInfo.getCardNameColor()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo(CARD_PICTURE_ID, "cardPicID", acCardInfo.getCardPicId()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("UID|ATQA", "UID|ATQA", acCardInfo.getCardAlias()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("ISSUERID", "issuerId", acCardInfo.getServiceUrl()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("MCARDINFO", "mCardInfo", acCardInfo.getImageUrl()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("COPYCARDTYPE", "copyCardType", acCardInfo.getStatusText()));
        WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo("CELLINFO", "cellInfo", acCardInfo.getCellInfo()));
        // These three types keep the template's pictures; every other type gets the first
        // basic-style picture for both picture fields.
        if (!TextUtils.equals("hwpass.shanmu.wallet.pass.opencard", acCardInfo.getPassTypeId())
                && !TextUtils.equals("hwpass.ac.xiangyunmen", acCardInfo.getPassTypeId())
                && !TextUtils.equals("hwpass.ac.xinghaiwulian", acCardInfo.getPassTypeId())) {
            String defaultPicUrl = CfgUrlUtil.getBaseUrl() + "/AccessCard/cloudRes/img_access_edit_basicstyles_big1.png";
            WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo(EMUI10_PIC_URL, "EMUI10图片", defaultPicUrl));
            WhiteCardUtils.putCommonField(passInfo, new PassDataFieldInfo(PIC_URL_0, "图片", defaultPicUrl));
        }
    }

    /**
     * Claims a white card for passTypeId. An existing pass id is used if one is stored, then the
     * first local pass of the type; otherwise a new pass is created. Results go out through
     * handleAddPassResult. A missing AID sends only an analytics event with code 2102; the caller
     * is not notified.
     */
    public void addPass(String passTypeId, String mbaId) {
        LogC.infoWithFlag(TAG, "[WhiteCard]addPass: ------------", false);
        String mAid = getWhiteCardAid(passTypeId).getAid();
        if (StringUtil.isEmpty(mAid, true)) {
            this.sceneInfo.setPassTypeGroup(getPassTypeGroup(passTypeId));
            WhiteCardHianalyticsUtil.reportEventWithParams(this.sceneInfo, "Wallet_141002001", Integer.parseInt("2102"), "2102", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("2102") + ". passTypeId=" + passTypeId, "-1", mAid);
            LogC.infoWithFlag(TAG, "[WhiteCard]addPass: getWhiteCardAid success but aid isEmpty", false);
            return;
        }
        // Kept so handleAddPassResult can return the AID as the result id on success.
        this.currentAid = mAid;
        // An id for a pass that is not stored locally becomes "", so the list or new-pass branch
        // runs instead.
        String existPassId = checkOrUpdateExistPassId(passTypeId, mbaId);
        LogC.infoWithFlag(TAG, "[WhiteCard]addPass existPassId = " + PassUtil.maskPassId(existPassId), false);
        List<IPassData> passDataList = getWhiteCardPassList(passTypeId);
        LogC.infoWithFlag(TAG, "[WhiteCard]addPass whiteCardPassList size = " + passDataList.size(), false);
        if (!StringUtil.isEmpty(existPassId, true)) {
            PassResponseInfo passResponseInfo = addPassAndToggleCarKey(passTypeId, existPassId, "false", null, null);
            LogC.infoWithFlag(TAG, "[WhiteCard]passResponseInfo.getPassReturnCode() is " + passResponseInfo.getPassReturnCode(), false);
            handleAddPassResult(passResponseInfo.getPassReturnCode());
        } else if (passDataList.size() > 0) {
            PassResponseInfo passResponseInfo = addPassAndToggleCarKey(passTypeId, passDataList.get(0).getPassId(), "false", null, null);
            LogC.infoWithFlag(TAG, "[WhiteCard]PassResponseInfo whiteCardPassList passResponseInfo.getPassReturnCode() is " + passResponseInfo.getPassReturnCode(), false);
            handleAddPassResult(passResponseInfo.getPassReturnCode());
        } else {
            // A null info means addNewPass has already notified, or failed on an empty pass id
            // without notifying; either way no second result is sent.
            InvoiceResponseInfo info = addNewPass(passTypeId);
            if (info == null) {
                LogC.infoWithFlag(TAG, "[WhiteCard]info is null", false);
                return;
            }
            LogC.infoWithFlag(TAG, "[WhiteCard]info.getInvoiceReturnCode() is " + info.getInvoiceReturnCode(), false);
            handleAddPassResult(info.getInvoiceReturnCode());
        }
    }

    /**
     * The sign type is used later by signAppletPublicKey; it must be set before a claim that signs
     * the applet.
     */
    public void setSignerKey(String signType) {
        this.signType = signType;
    }

    /**
     * Code 0 notifies success with currentAid as the result id. 91002 and 90099 become the
     * no-network error. Other codes go through handleCommonFailure (-1 and -2 give 2, the rest
     * -999).
     */
    public final void handleAddPassResult(int invoiceReturnCode) {
        if (invoiceReturnCode != 0) {
            if (91002 != invoiceReturnCode && 90099 != invoiceReturnCode) {
                handleCommonFailure(invoiceReturnCode);
            } else {
                handleNetworkFailure();
            }
        } else {
            BaseResultHandler handler = this.mBizHandler;
            if (handler != null) {
                handler.setResultId(this.currentAid);
            }
            notifyResult(0, null);
        }
    }

    /**
     * Creates a new pass from the server template. It packs it with a new pass id, has it
     * encrypted, and adds it to the pass manager. The add result is returned for any add code, and
     * uploaded for backup on 0. Before the add, every failure returns null, and all but an empty
     * pass id and an encryption failure notify the caller.
     */
    public InvoiceResponseInfo addNewPass(String passTypeId) {
        LogC.infoWithFlag(TAG, "[WhiteCard]addPass: ------------", false);
        String newPassString = getNewPassData(passTypeId, "99999999");
        if (StringUtil.isEmpty(newPassString, true)) {
            LogC.infoWithFlag(TAG, "[WhiteCard]addPass: newPassData isEmpty", false);
            notifyResult(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext));
            return null;
        } else if (WhiteCardUtils.writeBase64ToFile(newPassString, WhiteCardUtils.getPassZipPath(this.mContext))) {
            String passId = PassUtil.createPassId();
            if (StringUtil.isEmpty(passId, true)) {
                return null;
            }
            // Parsed from the zip before readyPassPackage repacks it; uploadWhiteCardToServer
            // later uses this object. It may be null, in which case nothing is uploaded.
            PassDataInfo passDataInfo = WhiteCardUtils.parsePassDataInfo(WhiteCardUtils.getPassZipPath(this.mContext));
            Context context = this.mContext;
            if (WhiteCardUtils.readyPassPackage(context, passTypeId, passId, null, null, null, null)) {
                EncryptFileResponse encryptResult = encryptPassFile(passTypeId, passId);
                if (encryptResult == null) {
                    return null;
                }
                LogC.infoWithFlag(TAG, "[WhiteCard]addPass: checksign success", false);
                String swipeInfoBase64 = WhiteCardUtils.readFileAsBase64(WhiteCardUtils.prepareZipPath(context, encryptResult.getFileDigest(), encryptResult.getEncryptionKey(), encryptResult.getSignature(), passId));
                InvoiceResponseInfo info = new IPassManagerImpl().addPass("com.huawei.wallet", swipeInfoBase64);
                if (info.getInvoiceReturnCode() == 0) {
                    uploadWhiteCardToServer(passDataInfo, swipeInfoBase64);
                    LogC.infoWithFlag(TAG, "generateLocalPassInfo success", false);
                    return info;
                }
                LogC.infoWithFlag(TAG, "[WhiteCard]info.getInvoiceReturnCode() is " + info.getInvoiceReturnCode(), false);
                // A non-zero add code is returned unchanged so addPass can map it in
                // handleAddPassResult.
                return info;
            }
            LogC.infoWithFlag(TAG, "[WhiteCard]addPass: isReady false", false);
            notifyResult(-1, ErrorInfoCreator.createErrorInfoByCode(-1));
            return null;
        } else {
            LogC.infoWithFlag(TAG, "[WhiteCard]addPass: write newPassData to zip fail", false);
            notifyResult(-999, ErrorInfoCreator.createErrorInfo(-999, this.mContext));
            return null;
        }
    }

    /** The card key (source pass type) of the card being claimed. */
    public String cardKey;

    /**
     * Stores the card key of the card being claimed.
     */
    public void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }
}
