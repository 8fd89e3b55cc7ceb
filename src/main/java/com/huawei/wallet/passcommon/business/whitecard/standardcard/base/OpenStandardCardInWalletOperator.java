/*
 * Adds a standard-type pass card to the wallet and reports the outcome to a result handler and to
 * analytics. openCard drives the usual path: addCard defaults to addStandardCard, which either
 * claims an already known organization pass at once or first resolves an aid and creates a card
 * instance through a server chain (agent-class token, apply card, fetch encrypted pass data, add
 * pass by JWT, download pass), then claims it. Each failing step reports through
 * addPassDealReturnCode, which ends the analytics scene opened in the constructor and notifies the
 * handler unless needHandleResult is false. The fields aid, organizationPassId, passTypeIdentifier
 * and passDataInfo are shared state that later steps overwrite and read. Other entry points add
 * cards from reserve info, claim access cards and restore passes from the account.
 */
package com.huawei.wallet.passcommon.business.whitecard.standardcard.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.operator.ClaimAccessCardOperator;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPassByJwtRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPrivateCardResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetPassJWEResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.AddPassByJwtTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetPassJWEDataTask;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardActivator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.household.HouseHoldServer;
import com.huawei.wallet.passcommon.business.whitecard.household.request.ApplyCardRequest;
import com.huawei.wallet.passcommon.business.whitecard.household.request.CreateAgentClassGetTokenRequest;
import com.huawei.wallet.passcommon.business.whitecard.household.response.ApplyCardResponse;
import com.huawei.wallet.passcommon.business.whitecard.household.response.CreateAgentClassGetTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.ErrorInfoCreator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Locale;

/**
 * One instance serves one add attempt: the constructor begins the analytics scene, and each call
 * to addPassDealReturnCode ends it with a result.
 */
public class OpenStandardCardInWalletOperator extends BaseOperator {
    /**
     * checkAccessCardLimit refuses when the TA already lists this many or more access cards; with
     * 5 present the add is refused, with 4 it goes on.
     */
    public static final int ACCESS_CARD_LIMIT = 5;

    public static final String LOG_TAG;

    static {
        LOG_TAG = "OpenStandardCardInWalletOperator";
    }

    /**
     * Set by initAid or by a successful claimAccessCard; passed to the analytics scene end and, on
     * success, to mBizHandler.onCardAdded. It stays null if neither has run.
     */
    public String aid;

    /**
     * Created and begun in the constructor; every addPassDealReturnCode call ends it with a result
     * code.
     */
    public HianalyticsSceneInfo hianalyticsSceneInfo;

    /**
     * Pass type group of passTypeId, used here only as the analytics scene's card id.
     */
    public String cardId;

    /**
     * Sent in the AddPassByJwtRequest; in applyCardInstance the value 0 stops after the server add
     * without downloading the pass, while the default 1 goes on to download it.
     */
    public int operType = 1;

    /**
     * When false, addPassDealReturnCode still ends the analytics scene for a failure but does not
     * notify the handler; the success branch notifies either way.
     */
    public boolean needHandleResult = true;

    /**
     * Starts as the identifier looked up for passTypeId, then is replaced by the server's pass
     * data after applyCardInstance or addCardByReserveInfo succeeds; claimCard uses whichever
     * value it holds.
     */
    public String passTypeIdentifier;

    /**
     * The pass type the caller asked for; used for the aid lookup, the apply requests and the
     * analytics description.
     */
    public String passTypeId;

    /**
     * First pass returned by the JWT add or parsed from the private card add; null until one of
     * them succeeds.
     */
    public PassDataInfo passDataInfo;

    /**
     * A non-empty value at construction makes addStandardCard skip creation and go straight to
     * claimCard.
     */
    public String organizationPassId;

    public String cardNumber;

    /**
     * When set, requestCreateAgentClassToken sends it as the pass style instead of the hashed pass
     * type.
     */
    public String customTypeName;

    public String extraInfo = "";

    /**
     * passTypeId must be assigned before the identifier and group lookups that read it, and the
     * scene must carry the pass type before reportSceneBegin sends it.
     */
    public OpenStandardCardInWalletOperator(Context context, String passTypeId, BaseResultHandler handler,
                                            String organizationPassId) {
        super(context, handler);
        this.passTypeId = passTypeId;
        this.passTypeIdentifier = new IPassManagerImpl().queryPassTypeIdentifier(this.passTypeId);
        this.organizationPassId = organizationPassId;
        cardId = getPassTypeGroup(this.passTypeId);
        hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141002", cardId, 10);
        hianalyticsSceneInfo.setPassTypeId(this.passTypeId);
        WhiteCardHianalyticsUtil.reportSceneBegin(hianalyticsSceneInfo);
        cardNumber = WhiteCardUtils.getCardNumber(context, passTypeId);
    }

    /**
     * Restores passes of the given type from the account: each matching remote card with no local
     * record is downloaded, and the method returns true once a local record for this operator's
     * passTypeId exists. It returns false when the account query fails, the list is empty, or no
     * matching card leads to a local record.
     */
    public boolean checkPassExistInAccount(String passType) {
        PassAllHmsCardsResponse passAllHmsCardsResponse = new PassTaskServer(context).queryAllHmsCards();
        // Only a response with return code 0 and a non-null card list is walked; anything else
        // falls through to the final false.
        if (passAllHmsCardsResponse != null && passAllHmsCardsResponse.returnCode == 0
                && passAllHmsCardsResponse.getPassCardInfos() != null) {
            List<PassCardInfo> passCardInfos = passAllHmsCardsResponse.getPassCardInfos();
            LogC.i(LOG_TAG, "[WhiteCard] checkPassExistInAccount passCardInfos size = " + passCardInfos.size(), false);
            for (int i = 0; i < passCardInfos.size(); i++) {
                PassCardInfo passCardInfo = passCardInfos.get(i);
                if (passCardInfo != null && TextUtils.equals(passType, passCardInfo.getPassType())) {
                    MainSubTableInfo passDBInfo = PassOperateManager
                            .getInstance(context)
                            .queryPassInfo(passCardInfo.getPassType(), passCardInfo.getPassNumber());
                    // The card is already stored locally, so it is not downloaded again.
                    if (passDBInfo != null && passCardInfos.size() > 0) {
                        continue;
                    }
                    DownLoadPassManager downloadPassManager = new DownLoadPassManager(context);
                    // Recover status 2 is set on the manager before either download call.
                    downloadPassManager.setRecoverStatus(2);
                    boolean isDownload = downloadPassManager.downLoadPassDataWithDefaultStatus(
                            "",
                            "", passCardInfo.getPassDownLoadURL(),
                            passCardInfo.getPassType(), passCardInfo.getPassNumber(), passCardInfo.getPassToken());
                    // A failed download is tried once more with the same arguments; its result is
                    // only logged, since success is judged by the local lookup below.
                    if (!isDownload) {
                        isDownload = downloadPassManager.downLoadPassDataWithDefaultStatus("",
                                "", passCardInfo.getPassDownLoadURL(),
                                passCardInfo.getPassType(), passCardInfo.getPassNumber(), passCardInfo.getPassToken());
                    }
                    // Success is decided by whether a local record for this operator's passTypeId
                    // now exists, whatever the download returned.
                    PassDBInfo passDBInfoFilter = queryLocalPassDBInfo(passTypeId);
                    if (passDBInfoFilter != null) {
                        LogC.i(LOG_TAG, "[WhiteCard] checkPassExistInAccount: " + passTypeId
                                + " is exist in account. Download result = ." + isDownload, false);
                        return true;
                    }
                }
            }
            // Reached when no matching card produced a local record.
            return false;
        }
        LogC.i(LOG_TAG, "[WhiteCard] CheckPassExistInAccount: false", false);
        return false;
    }

    /**
     * Returns a ResultInfo with code 0 only when the claim succeeded and the TA then holds the
     * card, in which case aid is set from it. Otherwise the code is 1, or the claim operator's own
     * ResultInfo is returned.
     */
    public ResultInfo claimAccessCard(PassDBInfo dbInfo) {
        LogC.i(LOG_TAG, "[AccessCard] claimAccessCard enter", false);
        ResultInfo result = new ResultInfo();
        result.setResultCode(1);
        if (dbInfo == null) {
            LogC.i(LOG_TAG, "[AccessCard] claimAccessCard: passDBInfo is null", false);
            return result;
        }
        // A TA card already present for this organization pass stops with code 1 instead of
        // claiming it again.
        BaseCardInfo info = WalletTaManager.getInstance(context)
                .getCardByOrganizationPassId(dbInfo.getOrganizationPassId());
        if (info != null) {
            LogC.i(LOG_TAG, "[AccessCard] claimAccessCard: ta is exist", false);
            return result;
        }
        // On refusal checkAccessCardLimit has already reported the failure through
        // addPassDealReturnCode.
        if (!checkAccessCardLimit()) {
            return result;
        }
        ClaimAccessCardOperator claimAccessCardOperator = ClaimAccessCardOperator.getInstance();
        // The stored pass data is JSON, parsed back into PassDataInfo for the claim.
        PassDataInfo passData = new Gson().fromJson(dbInfo.getPassData(), PassDataInfo.class);
        int claimResult = claimAccessCardOperator.claimAccessCard(context, passData, false);
        if (claimResult != 0) {
            LogC.i(LOG_TAG, "[AccessCard] claimAccessCard failed.", false);
            // The claim operator's result is returned as is, so the caller sees its code rather
            // than 1.
            return claimAccessCardOperator.getResultInfo();
        }
        // The TA is read again after the claim to obtain the aid; a card still missing there
        // counts as failure.
        info = WalletTaManager.getInstance(context)
                .getCardByOrganizationPassId(dbInfo.getOrganizationPassId());
        if (info == null) {
            LogC.i(LOG_TAG, "[AccessCard] claimAccessCard: TA is null", false);
            return result;
        }
        aid = info.getAid();
        LogC.i(LOG_TAG, "[AccessCard] addRoomCard: claimAccessCard success.", false);
        result.setResultCode(0);
        return result;
    }

    /**
     * Claims the card for passTypeIdentifier and organizationPassId with action "create". A
     * failure is reported with "4222" and returns false; success is not reported here but left to
     * openCard.
     */
    public boolean claimCard() {
        WhiteCardActivator whiteCardActivator = new WhiteCardActivator(context);
        whiteCardActivator.setAction("create");
        int claimResult = whiteCardActivator.claimCard(passTypeIdentifier, organizationPassId, whiteCardActivator.credentialFirst) ? 0 : -1;
        LogC.i(LOG_TAG, "[WhiteCard] claimCard result is " + claimResult, false);
        // Runs before the result check, so notify data is refreshed after failures too.
        PassQueryManager.getInstance().updateNotifyData(context, passTypeIdentifier);
        if (claimResult != 0) {
            addPassDealReturnCode(-999, "4222");
            return false;
        }
        return true;
    }

    /**
     * Minimal pass data for a private card; the organization pass id is "standard" followed by the
     * current time in milliseconds, so two calls in different milliseconds get different ids.
     */
    public PassDataInfo buildStandardPassData(String passStyle) {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassVersion("2.0");
        passDataInfo.setPassTypeIdentifier(passTypeId);
        passDataInfo.setOrganizationPassId("standard" + System.currentTimeMillis());
        passDataInfo.setPassStyleIdentifier(passStyle);
        passDataInfo.setOrganizationName("examplevendor");
        return passDataInfo;
    }

    /**
     * Takes the aid registered for the pass type (StandardCardOperator.getAid). A missing aid is
     * reported as "2102".
     */
    public boolean initAid(String passType) {
        aid = StandardCardOperator.getAid(passType, this.context);
        if (StringUtil.isEmpty(aid, true)) {
            addPassDealReturnCode(-999, "2102");
            LogC.i(LOG_TAG, "[WhiteCard] aid isEmpty", false);
            return false;
        }
        LogC.i(LOG_TAG, "[WhiteCard] aid = " + aid, false);
        return true;
    }

    /**
     * Returns the PassDBInfo of the first main/sub row for the pass type; null when the list is
     * null or empty, the first row is null or it has no PassDBInfo. Later rows are ignored.
     */
    public PassDBInfo queryLocalPassDBInfo(String passType) {
        PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
        List<MainSubTableInfo> infos = passOperateManager.listMainSubTableInfoByPassType(passType);
        if (infos != null && infos.size() > 0) {
            if (infos.get(0) == null) {
                return null;
            }
            PassDBInfo dbInfo = infos.get(0)
                    .getPassDBInfo();
            if (dbInfo != null) {
                return dbInfo;
            }
        }
        return null;
    }

    public PassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    /**
     * The instance id goes into the URL with a token, so the task is run with a null request body.
     */
    public final GetPassJWEResponse getPassJWEData(String instanceId) {
        LogC.i(LOG_TAG, "[WhiteCard] getPassJWEData begin", false);
        String url = PassUrlUtil
                .buildUrlWithToken(context, instanceId, "/WiseCloudWalletEntrustPassService/api/v1/client/cache",
                        "WALLETPASSTRUST");
        GetPassJWEDataTask task = new GetPassJWEDataTask(context, url, 1);
        return task.processTask(null);
    }

    /**
     * Extra info sent in the ApplyCardRequest; empty here, and subclasses may return their own.
     */
    public String getApplyExtraInfo() {
        return "";
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public void setCustomTypeName(String customTypeName) {
        this.customTypeName = customTypeName;
    }

    /**
     * Returns true only when claimCard succeeds; every false path has already reported its own
     * code.
     */
    public boolean addStandardCard() {
        LogC.i(LOG_TAG, "[WhiteCard] add standard card enter", false);
        // On this path initAid is not called, so a later success passes whatever aid already holds
        // to onCardAdded.
        if (!TextUtils.isEmpty(organizationPassId)) {
            LogC.i(LOG_TAG, "[WhiteCard] local exist pass", false);
            return claimCard();
        }
        if (!initAid(passTypeId)) {
            return false;
        }
        // applyCardInstance sets organizationPassId and passTypeIdentifier, which claimCard then
        // uses; it has already reported any failure.
        int applyCardResult = applyCardInstance(passTypeId);
        if (applyCardResult != 0) {
            return false;
        }
        return claimCard();
    }

    /**
     * The response starts at -99, so a failed JWE fetch yields a non-null failing response instead
     * of null. In applyCardInstance that -99 is neither -1 nor -2, so it is reported as
     * addPassDealReturnCode(-99, "2111") and reaches handleErrorCode(-99).
     */
    public final AddPassByJwtResponse addPassByJwt(ApplyCardResponse applyCardResponse) {
        AddPassByJwtResponse addPassByJwtResponse = new AddPassByJwtResponse();
        addPassByJwtResponse.setReturnCode(-99);
        GetPassJWEResponse getPassJWEResponse = getPassJWEData(applyCardResponse.getInstanceId());
        if (getPassJWEResponse == null || getPassJWEResponse.getReturnCode() != 0) {
            LogC.e(LOG_TAG, "[WhiteCard] GetPassJWEResponse Failed.", false);
            return addPassByJwtResponse;
        }

        AddPassByJwtRequest addPassByJwtRequest = new AddPassByJwtRequest();
        addPassByJwtRequest.setData(getPassJWEResponse.getJweData());
        addPassByJwtRequest.setOperType(operType);
        // The push token from AddPassManager travels with the encrypted pass data.
        addPassByJwtRequest.setPushToken(new AddPassManager().getPushToken());
        return addPassByJwtToServer(addPassByJwtRequest);
    }

    /**
     * The server address is resolved by name on each call and the task posts the request there.
     */
    public final AddPassByJwtResponse addPassByJwtToServer(AddPassByJwtRequest addPassByJwtRequest) {
        LogC.i(LOG_TAG, "[WhiteCard] addPassByJwtToServer begin", false);
        String serverUrl = AddressNameMgr
                .getInstance()
                .getAddress("bind.hms.card", "WalletTrusteeship", null, context);
        AddPassByJwtTask addPassByJwtTask = new AddPassByJwtTask(context, serverUrl);
        return addPassByJwtTask.processTask(addPassByJwtRequest);
    }

    /**
     * returnCode chooses how the handler is told; errorInfo is a numeric code string, parsed with
     * Integer.parseInt for analytics and used as the key into the CodeDescribe map, so a
     * non-numeric string throws NumberFormatException. Example: checkAccessCardLimit calls it with
     * (1101, "2119"), which ends the scene with 2119 and notifies the handler with 1101.
     */
    public void addPassDealReturnCode(int returnCode, String errorInfo) {
        LogC.i(LOG_TAG, "[WhiteCard] addPassDealReturnCode, returnCode = " + returnCode + ""
                + ", needHandleResult" + needHandleResult, false);
        if (returnCode != 0) {
            WhiteCardHianalyticsUtil.reportSceneEnd(hianalyticsSceneInfo, errorInfo, Integer.parseInt(errorInfo),
                    errorInfo,
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeMap().get(errorInfo) + ". passTypeId="
                            + passTypeId, "-1", aid);
            // Analytics for the failure is already recorded before this early return.
            if (!needHandleResult) {
                return;
            }
            // Both codes go to handleCountryError, which subclasses can override; 1101 and 1004
            // are sent directly and so do not pass through an overridden handleErrorCode.
            if (91002 == returnCode
                    || 90099 == returnCode) {
                handleCountryError();
            } else if (returnCode == 1101) {
                notifyResult(1101, ErrorInfoCreator.createErrorInfo(1101, context));
            } else if (returnCode == 1004) {
                notifyResult(1004, ErrorInfoCreator.createErrorInfo(1004, context));
            } else {
                handleErrorCode(returnCode);
            }
        } else {
            WhiteCardHianalyticsUtil.reportSceneEnd(hianalyticsSceneInfo, "0", Integer.parseInt(errorInfo),
                    errorInfo,
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeMap().get(errorInfo) + ". passTypeId="
                            + passTypeId, "0", aid);
            // On success the handler is told first, then the same handler receives the
            // aid chosen by initAid or claimAccessCard.
            notifyResult(0, null);
            if (mBizHandler != null) {
                mBizHandler.onCardAdded(aid);
            }
        }

    }

    /** The account's country or region may not add this card (91002, 90099); the handler decides what to show. */
    public void handleCountryError() {
        notifyResult(91002, ErrorInfoCreator.createErrorInfo(91002, context));
    }

    /** Any other failed add: the code goes to the handler with the add-card failure text. */
    public void handleErrorCode(int returnCode) {
        notifyResult(returnCode, ErrorInfoCreator.createErrorInfo(returnCode, context));
    }

    /**
     * The token comes from requestCreateAgentClassToken and the extra info from getApplyExtraInfo.
     */
    public final ApplyCardResponse applyCard(String appletCreateToken, String mPassTypeId) {
        ApplyCardRequest applyCardRequest = new ApplyCardRequest(mPassTypeId, appletCreateToken, getApplyExtraInfo());
        return new HouseHoldServer(context).applyCardInstance(applyCardRequest);
    }

    /**
     * Creates a card instance step by step and returns 0 on success, or a non-zero code after
     * reporting the failed step with its own code string. Server results -1 and -2 are reported to
     * the handler as 2; for example an apply result of -2 reports (2, "2110") and returns -2.
     */
    public int applyCardInstance(String mPassTypeId) {
        LogC.i(LOG_TAG, "[WhiteCard] applyCardInstance begin.", false);
        CreateAgentClassGetTokenResponse createAgentClassTokenResponse =
                requestCreateAgentClassToken(mPassTypeId);
        // A token failure is reported as -999 but the method returns the server's own code.
        if (createAgentClassTokenResponse.getReturnCode() != 0) {
            addPassDealReturnCode(-999, "2109");
            LogC.e(LOG_TAG, "[WhiteCard] applyClass Failed. result = "
                    + createAgentClassTokenResponse.getReturnCode(), false);
            return createAgentClassTokenResponse.getReturnCode();
        }

        ApplyCardResponse applyCardResponse = applyCard(createAgentClassTokenResponse.getToken(), mPassTypeId);
        if (applyCardResponse == null) {
            addPassDealReturnCode(-999, "2110");
            return -999;
        }

        if (applyCardResponse.getReturnCode() != 0) {
            LogC.e(LOG_TAG, "[WhiteCard] applyCardInstance Failed. result = "
                    + applyCardResponse.getReturnCode(), false);
            int result = applyCardResponse.returnCode;
            if (result == -2 || result == -1) {
                addPassDealReturnCode(2, "2110");
            } else {
                // Any other apply failure is reported as -999 while the server code is returned.
                addPassDealReturnCode(-999, "2110");
            }
            return result;
        }

        AddPassByJwtResponse addPassByJwtResponse = addPassByJwt(applyCardResponse);
        if (addPassByJwtResponse == null) {
            addPassDealReturnCode(-999, "2111");
            return -999;
        }

        if (addPassByJwtResponse.getReturnCode() != 0) {
            LogC.e(LOG_TAG, "[WhiteCard] addPassByJwt Failed. result = "
                            + addPassByJwtResponse.getReturnCode(),
                    false);
            int result = addPassByJwtResponse.returnCode;
            if (result == -2 || result == -1) {
                addPassDealReturnCode(2, "2111");
            } else {
                // Unlike the apply step, other JWT add failures pass the server's own code to the
                // handler.
                addPassDealReturnCode(addPassByJwtResponse.getReturnCode(), "2111");
            }
            return result;
        }

        List<PassDataInfo> passDataList = addPassByJwtResponse.getPassDataList();
        if (passDataList == null || passDataList.size() == 0) {
            addPassDealReturnCode(-999, "2112");
            LogC.e(LOG_TAG, "[WhiteCard] passData is empty.", false);
            return -999;
        }

        // Only the first returned pass is used; any further entries are ignored.
        passDataInfo = passDataList.get(0);
        organizationPassId = passDataInfo.getOrganizationPassId();
        passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        // With operType 0 the identifiers are already updated and the method succeeds without
        // downloading the pass locally.
        if (operType == 0) {
            LogC.i(LOG_TAG, "[WhiteCard] applyCardInstanceByCreateClass success, operType = "
                    + operType, false);
            return 0;
        }

        DownLoadPassManager downloadPassClient = new DownLoadPassManager(context);

        downloadPassClient.setRecoverStatus(2);
        // The download uses the pass's web service URL, serial number, authorization token and the
        // source class id from its fields.
        boolean downloadResult = downloadPassClient.downLoadPassDataSucceeded("", "", passDataInfo
                        .getWebServiceURL(),
                passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(),
                passDataInfo.getAuthorizationToken(), "0",
                passDataInfo
                        .getFields().getSrcClassId());

        if (!downloadResult) {
            LogC.e(LOG_TAG, "[WhiteCard] downloadPass. Delete pass.", false);
            addPassDealReturnCode(-999, "2113");
            return -999;
        }

        LogC.i(LOG_TAG, "[WhiteCard] applyCardInstanceByCreateClass success, operType = "
                + operType, false);
        return 0;
    }

    /**
     * Failures were already reported by applyCardInstance; the callback gets -999 with the real
     * code inside ErrorInfo, and success is onSuccess(0).
     */
    public void applyCardInstanceWithCallback(String mPassTypeId, BaseCallback callback) {
        int result = applyCardInstance(mPassTypeId);
        if (result == 0) {
            callback.onSuccess(0);
        } else {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(result);
            errorInfo.setErrorMessage("Apply card instance error");
            callback.onFail(-999, errorInfo);
        }
    }

    /**
     * Adds a private standard card and downloads it. If either passStyle or appId is empty, both
     * are taken from the reserve info, which must supply both non-empty; for example passStyle "x"
     * with an empty appId still ends up with the reserve info's style. Returns 0, 2 for server
     * results -1 or -2, and -999 otherwise.
     */
    public int addCardByReserveInfo(String reserveInfoId, String passStyle, String appId) {
        if (TextUtils.isEmpty(passStyle) || TextUtils.isEmpty(appId)) {
            ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, reserveInfoId);
            if (reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getAppId()) && !TextUtils.isEmpty(reserveInfo.getPassStyleIdentifier())) {
                passStyle = reserveInfo.getPassStyleIdentifier();
                appId = reserveInfo.getAppId();
            } else {
                LogC.i(LOG_TAG, "[WhiteCard] reserveInfo is null", false);
                addPassDealReturnCode(-999, "2114");
                return -999;
            }
        }
        PassDataInfo info = buildStandardPassData(passStyle);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        AddPrivateCardResponse addPrivateCardResponse =
                WhiteCardCredentialUtils.addPrivateCard(context, gson.toJson(info), appId);
        int result = addPrivateCardResponse.getReturnCode();
        if (result != 0) {
            addPassDealReturnCode(-999, "2115");
            LogC.w(LOG_TAG, "[WhiteCard] addOCRCard failed: result = " + result);
            if (result == -2 || result == -1) {
                return 2;
            }
            return -999;
        }

        // The private card id field carries the pass data as JSON, which is parsed into
        // PassDataInfo.
        passDataInfo = PassUtil
                .parseJson(addPrivateCardResponse.getPrivateCardId(),
                        PassDataInfo.class);
        if (passDataInfo == null) {
            addPassDealReturnCode(-999, "2112");
            LogC.e(LOG_TAG, "[WhiteCard] passData is empty.", false);
            return -999;
        }

        DownLoadPassManager downloadPassClient = new DownLoadPassManager(context);

        boolean downloadResult = downloadPassClient.downLoadPassDataSucceeded("", "", passDataInfo
                .getWebServiceURL(), passDataInfo.getPassTypeIdentifier(), passDataInfo
                        .getSerialNumber(),
                passDataInfo.getAuthorizationToken(), "0", passDataInfo.getFields().getSrcClassId());

        if (!downloadResult) {
            LogC.e(LOG_TAG, "[WhiteCard] downloadPass Failed. Delete pass.", false);
            // The locally stored pass is deleted so a failed download leaves no partial record.
            PassOperateManager passOperateManager = PassOperateManager.getInstance(context);
            passOperateManager.deletePass("", passDataInfo.getPassTypeIdentifier(),
                    passDataInfo.getOrganizationPassId(), true);
            addPassDealReturnCode(-999, "2113");
            return -999;
        }

        // The identifiers change only after the download succeeds.
        organizationPassId = passDataInfo.getOrganizationPassId();
        passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        return 0;
    }

    /**
     * Failures were already reported by addCardByReserveInfo; the callback gets -999 with the real
     * code inside ErrorInfo.
     */
    public void addCardByReserveInfoWithCallback(String reserveInfoId, String passStyle, String appId, BaseCallback callback) {
        int result = addCardByReserveInfo(reserveInfoId, passStyle, appId);
        if (result == 0) {
            callback.onSuccess(0);
        } else {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(result);
            errorInfo.setErrorMessage("Apply card instance error");
            callback.onFail(-999, errorInfo);
        }
    }

    /**
     * Requests the token that applyCard needs; the pass style identifier is the lowercase SHA-256
     * hex of the pass type unless customTypeName is set. The server's response is returned as it
     * comes.
     */
    public final CreateAgentClassGetTokenResponse requestCreateAgentClassToken(String mPassTypeId) {
        LogC.i(LOG_TAG, "[WhiteCard] applyClass begin.", false);
        CreateAgentClassGetTokenRequest mRequest = new CreateAgentClassGetTokenRequest();
        CreateAgentClassGetTokenResponse mResponse = new CreateAgentClassGetTokenResponse();
        mResponse.setReturnCode(-99);
        mRequest.setPassType(mPassTypeId);
        String classId = CommonUtil.sha256Hex(mPassTypeId);
        // Lowercasing uses the default locale; hex digits and letters a to f come out the same in
        // common locales.
        mRequest.setPassStyleIdentifier(TextUtils.isEmpty(customTypeName)
                ? classId.toLowerCase(Locale.getDefault()) : customTypeName);
        HouseHoldServer server = new HouseHoldServer(context);
        return server.applyOpenHwHouseHoldCard(mRequest);
    }

    /**
     * Counts access cards held by the TA against ACCESS_CARD_LIMIT and reports a refusal itself,
     * so callers only return on false.
     */
    public boolean checkAccessCardLimit() {
        if (WalletTaManager.getInstance(context)
                .getAccessCardList()
                .size() >= ACCESS_CARD_LIMIT) {
            LogC.i(LOG_TAG, "[AccessCard] getCardLimit accessList >= 5", false);
            // Reported with handler code 1101 and analytics code 2119.
            addPassDealReturnCode(1101, "2119");
            return false;
        }
        LogC.i(LOG_TAG, "[AccessCard] can add access card", false);
        return true;
    }

    /** The add step; kinds of card with their own flow override this or addStandardCard. */
    public boolean addCard() {
        return addStandardCard();
    }

    /** Runs the add and reports success; each failing step has reported its own code. */
    public void openCard() {
        if (addCard()) {
            // Success is reported with "0", so analytics receives the parsed value 0; on failure
            // nothing more is reported here.
            addPassDealReturnCode(0, "0");
        }
    }
}
