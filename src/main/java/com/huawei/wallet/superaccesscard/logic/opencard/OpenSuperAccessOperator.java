/*
 * Opens a copied access card as a pass. applyCopySuperAccessCard gets a token, an agent public key
 * and a community key from the server, and enableMifareReaderMode configures the NFC reader from
 * the scanned card. applyCardInstance then works on a worker thread: it requests a card instance,
 * fetches its JWE, adds the pass by JWT and downloads it. The steps share fields: token and
 * encryptKey feed requestCardInstance, and addPassResponse carries the add-pass result into
 * downloadPass. switchTai separately sends a transparent-switch request and runs any returned
 * APDUs; failures go to analytics and to callers through notifyResult.
 */
package com.huawei.wallet.superaccesscard.logic.opencard;

import android.content.Context;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wallet.accesscard.logic.CardReaderLogic;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.logic.task.opencard.OpenAccessCardOperator;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPassByJwtRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetPassJWEResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.AddPassByJwtTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetPassJWEDataTask;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.server.SuperAccessServer;
import com.huawei.wallet.superaccesscard.server.entity.AuthorizationCardInfo;
import com.huawei.wallet.superaccesscard.server.entity.CommunityName;
import com.huawei.wallet.superaccesscard.server.request.ApplyCardInstanceRequest;
import com.huawei.wallet.superaccesscard.server.request.CreateAgentClassRequest;
import com.huawei.wallet.superaccesscard.server.request.NFCTransparentSwitchRequest;
import com.huawei.wallet.superaccesscard.server.response.ApplyCardInstanceResponse;
import com.huawei.wallet.superaccesscard.server.response.CreateAgentClassResponse;
import com.huawei.wallet.superaccesscard.server.response.NFCTransparentSwitchResponse;
import com.huawei.wallet.superaccesscard.utils.EncryptCardDataUtil;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;

import java.util.List;

public class OpenSuperAccessOperator {
    public static final String TAG = OpenSuperAccessOperator.class.getSimpleName();
    /**
     * Result of the add-pass step. Each applyCardInstance clears it, and downloadPass reads it and
     * needs it non-null.
     */
    public AddPassByJwtResponse addPassResponse;
    public AccessCardInfo cardInfo;
    public ClaimAccessCardEntity claimEntity;
    public CommunityWishBean communityWish;
    public Context context;
    public String encryptKey;
    /**
     * Set true by applyCopySuperAccessCard when createAgentClass returns -2; otherwise it changes
     * only through setNetworkError.
     */
    public boolean networkError;
    public MifareClassic mifareCard;
    /**
     * Number of keys still to crack. enableMifareReaderMode computes it and initCardData resets it
     * to 0.
     */
    public int brokenKeyCount;
    /**
     * Copied from cardInfo in initCardData; a null info leaves the previous value in place.
     */
    public String uid;
    public SuperAccessUtil superAccessUtil;
    public HianalyticsSceneInfo sceneInfo;
    /**
     * Token from createAgentClass, sent along with the apply-card-instance request.
     */
    public String token;

    public OpenSuperAccessOperator(Context context2, MifareClassic mifareCard2, AccessCardInfo cardInfo2, CommunityWishBean communityWish2) {
        this.context = context2;
        initCardData(mifareCard2, cardInfo2, communityWish2);
        this.superAccessUtil = SuperAccessUtil.getInstance();
        // The scene's start time is set at construction, so every later failure report is timed
        // from when the operator was created.
        HianalyticsSceneInfo openSuperAccessSceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_041003", "super_accesscard", 10);
        this.sceneInfo = openSuperAccessSceneInfo;
        AccessHianalyticsUtil.setStartTime(openSuperAccessSceneInfo);
    }

    /**
     * Returns true when the server accepts the switch and it either sends no APDUs or all the sent
     * APDUs execute. The same fixed identifier string goes to both the request and
     * executeApduCommands, together with cardId.
     */
    public boolean switchTai(Context mContext, int action, String serverUrl, String serverData, String cardId) {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] switchTAI begin.", false);
        NFCTransparentSwitchRequest nFCTransparentSwitchRequest = new NFCTransparentSwitchRequest(action, serverUrl, serverData, "A0000003965453000000010180000001", cardId);
        NFCTransparentSwitchResponse nFCTransparentSwitchResponse = new SuperAccessServer(mContext).switchTai(nFCTransparentSwitchRequest);
        // A non-zero return code stops the method before any APDU runs, and the report records the
        // request's source transaction id.
        if (nFCTransparentSwitchResponse.getReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] switchTAI End: NFCTransparentSwitchResponse Failed.", false);
            reportFailedEventInfo("1037", false, "result = " + nFCTransparentSwitchResponse.getReturnCode() + ", transId = " + nFCTransparentSwitchRequest.getSrcTransactionID());
            return false;
        }
        List<ServerAccessAPDU> apduList = nFCTransparentSwitchResponse.getApduList();
        // A null or empty list still counts as success; only the error log in the else branch
        // marks it.
        if (apduList != null && !apduList.isEmpty()) {
            LogC.infoWithFlag(TAG, "[SuperAccessCard] switchTAI: executeCommand start", false);
            boolean executeApduCommands = this.superAccessUtil.executeApduCommands(nFCTransparentSwitchResponse.getTransactionId(), apduList, nFCTransparentSwitchResponse.getServerData(), "A0000003965453000000010180000001", cardId);
            LogC.infoWithFlag(TAG, "[SuperAccessCard] switchTAI: executeCommand end ;  result : " + executeApduCommands, false);
            if (!executeApduCommands) {
                reportFailedEventInfo("1038", false, "");
                return false;
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] switchTAI: apduList is empty", false);
        }
        return true;
    }

    /**
     * Starts from a -99 response, so a JWE failure returns a non-zero code that applyCardInstance
     * treats as failure. On success it sends the JWE data, status 1 and the push token as jwt to
     * addPassByJwtToServer and returns that response unchanged.
     */
    public final AddPassByJwtResponse fetchJweAndAddPass(ApplyCardInstanceResponse response) {
        AddPassByJwtResponse addPassByJwtResponse = new AddPassByJwtResponse();
        addPassByJwtResponse.setReturnCode(-99);
        GetPassJWEResponse passJwe = getPassJwe(response.getJweToken());
        if (passJwe == null || passJwe.getReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] GetPassJWEResponse Failed.", false);
            // A null JWE response is reported with an empty result text instead of a code.
            reportFailedEventInfo("3019", false, "result = " + (passJwe == null ? "" : Integer.valueOf(passJwe.getReturnCode())));
            return addPassByJwtResponse;
        }
        AddPassByJwtRequest addPassByJwtRequest = new AddPassByJwtRequest();
        addPassByJwtRequest.setData(passJwe.getJweData());
        addPassByJwtRequest.setStatus(1);
        addPassByJwtRequest.setJwt(new AddPassManager().getPushToken());
        return addPassByJwtToServer(addPassByJwtRequest);
    }

    /**
     * Does nothing for a null handler. Otherwise it builds the error info for the code from the
     * context and delivers the code and the info together.
     */
    public void notifyResult(int resultCode, BaseResultHandler resultHandler) {
        if (resultHandler != null) {
            resultHandler.onResult(resultCode, new ResultInfo(resultCode, AccessCardUtil.createErrorInfo(this.context, resultCode, 0)));
        }
    }

    /**
     * Reads addPassResponse, so the add-pass step must have run. Only the first pass data entry is
     * downloaded. Example: an empty list with return code 5 notifies -999, and with 0 or a
     * negative code it notifies 2.
     */
    public boolean downloadPass(BaseResultHandler resultHandler) {
        List<PassDataInfo> passDataList = this.addPassResponse.getPassDataList();
        if (passDataList.size() == 0) {
            notifyResult(this.addPassResponse.getReturnCode() > 0 ? -999 : 2, resultHandler);
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] passData is empty.", false);
            return false;
        }
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(this.context);
        downLoadPassManager.setRecoverSuperAccess(false);
        PassDataInfo passDataInfo = passDataList.get(0);
        if (downLoadPassManager.downLoadPassDataWithDefaultStatus("", "", passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken())) {
            LogC.infoWithFlag(TAG, "[SuperAccessCard] downloadPass or claim success.", false);
            notifyResult(0, resultHandler);
            return true;
        }
        // A failed download deletes the local pass for that type and organization pass id, then
        // notifies 2 and reports 3021.
        PassOperateManager.getInstance(this.context).deletePass("", passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), true);
        LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] downloadPass or claim Failed. Delete pass.", false);
        notifyResult(2, resultHandler);
        reportFailedEventInfo("3021", false, "");
        return false;
    }

    /**
     * Posts the request to the address resolved for bind.hms.card under WalletTrusteeship with the
     * account, and returns the task's response directly.
     */
    public final AddPassByJwtResponse addPassByJwtToServer(AddPassByJwtRequest passByJwtToServer) {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] addPassByJwtToServer begin", false);
        return new AddPassByJwtTask(this.context, AddressNameMgr.getInstance().getAddressWithAccount("bind.hms.card", "WalletTrusteeship", null, this.context)).processTask(passByJwtToServer);
    }

    /**
     * Replaces the card, card info and wish and resets brokenKeyCount, so enableMifareReaderMode
     * must run again to recompute it.
     */
    public void initCardData(MifareClassic mfcCard, AccessCardInfo info, CommunityWishBean wish) {
        this.mifareCard = mfcCard;
        this.cardInfo = info;
        this.communityWish = wish;
        this.brokenKeyCount = 0;
        if (info != null) {
            this.uid = info.getUid();
        }
    }

    /**
     * claimEntity is stored and addPassResponse cleared before the null checks, so even a rejected
     * call drops the previous result. A null handler means no result is delivered. The work runs
     * on pool type 10010, and the handler is called on that worker thread.
     */
    public void applyCardInstance(final ClaimAccessCardEntity claimEntity2, final BaseResultHandler streamLineResultHandler) {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] applyCardInstance begin.", false);
        this.claimEntity = claimEntity2;
        this.addPassResponse = null;
        if (claimEntity2 == null || streamLineResultHandler == null) {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] claimAccessCardEntity or handler is null.", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "applyCardInstance", new WalletRunnable() {
            @Override // com.huawei.wallet.commonbase.thread.WalletRunnable
            public void run() {
                // Real-name authentication is requested only once the certify step is recorded as
                // completed.
                if (OpenSuperAccessOperator.this.superAccessUtil.isStepCompleted("super_access_step_certify")) {
                    OpenSuperAccessOperator.this.superAccessUtil.requestRealNameAuth();
                }
                ApplyCardInstanceResponse applySuperAccessCardInstance = OpenSuperAccessOperator.this.requestCardInstance();
                if (applySuperAccessCardInstance == null || applySuperAccessCardInstance.getReturnCode() != 0) {
                    OpenSuperAccessOperator openSuperAccessOperator = OpenSuperAccessOperator.this;
                    // A positive server code maps to -999. A null response or a non-positive code,
                    // such as the -99 default from requestCardInstance, maps to 2.
                    openSuperAccessOperator.notifyResult(applySuperAccessCardInstance != null && applySuperAccessCardInstance.getReturnCode() > 0 ? -999 : 2, streamLineResultHandler);
                    LogC.errorWithFlagRaw(OpenSuperAccessOperator.TAG, "[SuperAccessCard] applySuperAccessCardInstance Failed.", false);
                    OpenSuperAccessOperator.this.reportFailedEventInfo("3017", false, "result = " + (applySuperAccessCardInstance == null ? "" : Integer.valueOf(applySuperAccessCardInstance.getReturnCode())));
                    return;
                }
                LogC.infoWithFlag(OpenSuperAccessOperator.TAG, "[SuperAccessCard] applySuperAccessCardInstance success.", false);
                // Stored in the field because downloadPass reads the add-pass result from there
                // rather than taking it as a parameter.
                OpenSuperAccessOperator.this.addPassResponse = OpenSuperAccessOperator.this.fetchJweAndAddPass(applySuperAccessCardInstance);
                if (OpenSuperAccessOperator.this.addPassResponse == null || OpenSuperAccessOperator.this.addPassResponse.getReturnCode() != 0) {
                    OpenSuperAccessOperator openSuperAccessOperator2 = OpenSuperAccessOperator.this;
                    openSuperAccessOperator2.notifyResult(OpenSuperAccessOperator.this.addPassResponse != null && OpenSuperAccessOperator.this.addPassResponse.getReturnCode() > 0 ? -999 : 2, streamLineResultHandler);
                    OpenSuperAccessOperator.this.reportFailedEventInfo("3020", false, "result = " + (OpenSuperAccessOperator.this.addPassResponse == null ? "" : Integer.valueOf(OpenSuperAccessOperator.this.addPassResponse.getReturnCode())));
                    LogC.errorWithFlagRaw(OpenSuperAccessOperator.TAG, "[SuperAccessCard] addPassByJwt Failed.", false);
                    return;
                }
                // Personal-info usage is reported only after the pass has been added and before
                // the download starts.
                AccessCardUtil.reportCardInfoUsage(OpenSuperAccessOperator.this.context, R.string.personal_info_collect_scene_open_access, R.string.personal_info_collect_purpose_open_access);
                LogC.infoWithFlag(OpenSuperAccessOperator.TAG, "[SuperAccessCard] addPassByJwt success.", false);
                OpenSuperAccessOperator.this.downloadPass(streamLineResultHandler);
            }
        });
    }

    /**
     * Must succeed before applyCardInstance, because it sets the token, the encryptKey used by
     * requestCardInstance and the community public key in CardReaderLogic. It returns false
     * without any request when no community wish is set.
     */
    public boolean applyCopySuperAccessCard() {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] applyCopySuperAccessCard begin.", false);
        if (this.communityWish == null) {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] address is null", false);
            return false;
        }
        CreateAgentClassRequest createAgentClassRequest = new CreateAgentClassRequest();
        createAgentClassRequest.setPassType("hwpass.pass.superaccesscard.src");
        createAgentClassRequest.setShareToken(this.superAccessUtil.getShareToken());
        // The community name carries the wish's province, city, area and community, with an empty
        // fifth field.
        createAgentClassRequest.setCommunityName(new CommunityName(this.communityWish.getProvinceName(), this.communityWish.getCityName(), this.communityWish.getAdName(), this.communityWish.getCommunityName(), ""));
        CreateAgentClassResponse createAgentClass = new SuperAccessServer(this.context).createAgentClass(createAgentClassRequest);
        if (createAgentClass.getReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] CreateAgentClassResponse Failed.", false);
            reportFailedEventInfo("1036", false, "result = " + createAgentClass.getReturnCode() + ", transId = " + createAgentClassRequest.getSrcTransactionID());
            // Only -2 marks a network error; any other failure just returns false.
            if (createAgentClass.getReturnCode() == -2) {
                LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] CreateAgentClassResponse network error.", false);
                setNetworkError(true);
            }
            return false;
        }
        this.token = createAgentClass.getToken();
        setEncryptKey(createAgentClass.getAgentPublicKey());
        setCommunityKey(createAgentClass.getCommunityKey());
        return true;
    }

    /**
     * Returns false and reports 1023 when the card or the card info is missing. Key count example:
     * a card with 16 sectors and 20 authenticated keys gives 16 * 2 - 20 = 12 broken keys, which
     * is both stored and passed in the bundle.
     */
    public boolean enableMifareReaderMode() {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] enableMifareReaderMode enter", false);
        if (this.mifareCard == null || this.cardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] mMifareCard or cardInfo is null", false);
            this.superAccessUtil.reportReadCardInfo("1023", false, "mifare card is null: " + (this.mifareCard == null) + ", cardInfo is null: " + (this.cardInfo == null));
            return false;
        }
        int mifareReaderState = AccessCardUtils.getMifareReaderState(this.context);
        // For any reader state other than 1, -1 or 100, the mode is disabled first and then
        // enabled again below with the new parameters.
        if (!(mifareReaderState == 1 || mifareReaderState == -1 || mifareReaderState == 100)) {
            AccessCardUtils.executeNfcMethod(this.context, "disableMifareReaderMode", null);
        }
        // Two keys per sector; every key not yet authenticated still has to be cracked.
        this.brokenKeyCount = (this.mifareCard.getSectorCount() * 2) - this.cardInfo.getSessionCount();
        // Only the first byte of the decoded SAK hex goes into the bundle.
        byte[] sakBytes = HexUtil.c(this.cardInfo.getSak());
        Bundle bundle = new Bundle();
        bundle.putInt("numBlocks", this.mifareCard.getBlockCount());
        bundle.putInt("numSectors", this.mifareCard.getSectorCount());
        bundle.putInt("numAuthKey", this.cardInfo.getSessionCount());
        bundle.putInt("numBrokenKey", this.brokenKeyCount);
        bundle.putInt("timeCostRemain", 30);
        bundle.putInt("sak", sakBytes[0]);
        bundle.putByteArray("atqa", HexUtil.c(this.cardInfo.getAtqa()));
        boolean is4K = true;
        // Copy card types 9 and 13 are flagged as 4K, and every other type is not.
        if (!(this.cardInfo.getCopyCardType() == 9 || this.cardInfo.getCopyCardType() == 13)) {
            is4K = false;
        }
        bundle.putBoolean("is4K", is4K);
        bundle.putByteArray("uid", HexUtil.c(this.cardInfo.getUid()));
        bundle.putByteArray("sectorInfo", this.cardInfo.getRawTrailerData());
        AccessCardUtils.executeNfcMethod(this.context, "enableMifareReaderMode", bundle);
        // Sets the key-public flag in the shared CardReaderLogic after the enable call, and the
        // 1017 success report follows.
        CardReaderLogic.getInstance().setKeyPublicFlag(true);
        this.superAccessUtil.reportReadCardInfo("1017", true, "numSectors = " + this.mifareCard.getSectorCount() + ", numAuthKey = " + this.cardInfo.getSessionCount() + ", is4K = " + is4K);
        return true;
    }

    /**
     * A null or empty key is ignored and leaves any earlier community public key in
     * CardReaderLogic unchanged. Otherwise the value decrypted by decryptByRsaOaep replaces it.
     */
    public void setCommunityKey(String communityKey) {
        if (!TextUtils.isEmpty(communityKey)) {
            CardReaderLogic.getInstance().setCommunityPublicKey(EncryptCardDataUtil.getInstance().decryptByRsaOaep(communityKey, "communityKey"));
        }
    }

    public void setToken(String token2) {
        this.token = token2;
    }

    public void setEncryptKey(String encryptKey2) {
        this.encryptKey = encryptKey2;
    }

    /**
     * Returns a -99 response without a server call when claimEntity is null or the authorization
     * card info can't be built. Otherwise it builds that info from encryptKey and the claim's
     * check code and error message, then sends it with the token.
     */
    public final ApplyCardInstanceResponse requestCardInstance() {
        ApplyCardInstanceResponse applyCardInstanceResponse = new ApplyCardInstanceResponse();
        applyCardInstanceResponse.setReturnCode(-99);
        if (this.claimEntity == null) {
            LogC.error(TAG, "[SuperAccessCard] claimAccessCardEntity is null");
            return applyCardInstanceResponse;
        }
        SuperAccessServer superAccessServer = new SuperAccessServer(this.context);
        AuthorizationCardInfo buildAuthorizationCardInfo = EncryptCardDataUtil.getInstance().buildAuthorizationCardInfo(this.encryptKey, this.claimEntity.getCheckCode(), this.claimEntity.getErrorMessage());
        if (buildAuthorizationCardInfo == null) {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] authorizationCardInfo is null.", false);
            reportFailedEventInfo("3016", false, "");
            return applyCardInstanceResponse;
        }
        ApplyCardInstanceRequest applyCardInstanceRequest = new ApplyCardInstanceRequest("hwpass.pass.superaccesscard.src", buildAuthorizationCardInfo.getEncyptData(), buildAuthorizationCardInfo.getDataJson(this.context, this.claimEntity), buildAuthorizationCardInfo.getEncryptAesKey(), this.token);
        return superAccessServer.applyCardInstance(applyCardInstanceRequest);
    }

    /**
     * Reports only when cardInfo is set, and the code is parsed as a decimal int with -1 as the
     * fallback. Example: code 3019 with isAmount false sends event Wallet_0410030 with detail code
     * 3019, and isAmount true would give Wallet_041003001.
     */
    public final void reportFailedEventInfo(String code, boolean isAmount, String desc) {
        if (this.cardInfo != null) {
            int i = -1;
            try {
                i = Integer.parseInt(code, 10);
            } catch (NumberFormatException unused) {
                LogC.error(TAG, "reportFailedEventInfo NumberFormatException");
            }
            // The detail text joins the code's description, the masked uid, the atqa, the card
            // debug info and desc. The masked uid is also passed as its own field.
            AccessHianalyticsUtil.reportEventWithDetail(this.sceneInfo, "Wallet_041003" + (isAmount ? "001" : "0"), i, code, AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(code) + ". uid|atqa=" + AccessCardUtils.maskMiddleChars(this.cardInfo.getUid()) + "|" + this.cardInfo.getAtqa() + OpenAccessCardOperator.buildCardDebugInfo(this.cardInfo.encodeEfFile(false)) + desc, "-1", AccessCardUtils.maskMiddleChars(this.cardInfo.getUid()));
        }
    }

    /**
     * Builds the cache URL from the token and runs the task with a null body. Its response may be
     * null, which fetchJweAndAddPass checks.
     */
    public final GetPassJWEResponse getPassJwe(String token2) {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] getPassJWEData begin", false);
        return new GetPassJWEDataTask(this.context, PassUrlUtil.buildUrlWithToken(this.context, token2, "/WiseCloudWalletEntrustPassService/api/v1/client/cache", "WALLETPASSTRUST"), 1).processTask(null);
    }

    public AccessCardInfo getCardInfo() {
        return this.cardInfo;
    }

    public CommunityWishBean getCommunityWish() {
        return this.communityWish;
    }

    public int getBrokenKeyCount() {
        return this.brokenKeyCount;
    }

    public void setNetworkError(boolean isNetworkError) {
        this.networkError = isNetworkError;
    }

    public boolean isNetworkError() {
        return this.networkError;
    }
}
