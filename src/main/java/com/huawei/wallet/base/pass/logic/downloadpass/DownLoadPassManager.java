/*
 * Fetches a pass from its web service and stores it locally, refusing duplicate downloads and
 * unsupported controlled passes, then runs follow-up work on the stored pass. Every download entry
 * point funnels into the eight-argument downLoadPassDataReturnResponse. It validates the inputs,
 * applies the claim rules, marks the serial number as in progress in a static list shared by all
 * instances, calls the pass server and inserts the pass. The boolean wrappers turn its numeric
 * result code into success or failure. After a successful insert or update, the code may open the
 * eID sign screen, bind or delete gift and supermarket passes, and send reports; setMustClaimCard
 * must be called before a download to affect its checks.
 */
package com.huawei.wallet.base.pass.logic.downloadpass;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.Eid.EidStateManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.crossdevice.CrossDeviceUtil;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipOperator;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassAddResultInfo;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.base.pass.third.server.response.BindRebatePassCardResponse;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassDataResponse;
import com.huawei.wallet.base.pass.util.PassServerTrusteeshipOperator;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.logic.operator.AmberCheckAndClearOldVersionOperator;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.share.utils.PassRebateReportManager;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passtableoperator.PassTableOperatorRouteApi;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载卡数据的逻辑处理类。
 *
 */
public class DownLoadPassManager
{
    /**
     * Serial numbers whose download is in progress, shared by every instance. A serial is added
     * just before the server call and removed again on each return path after that, so
     * isExistSerialNumber rejects a second download of the same card while the first is running.
     */
    private static volatile List<String> processingSerialNumbers = new ArrayList<String>();

    /**
     * Used to build every server, data manager and operator object in this class;
     * deletePushRebatePass returns early when it is null.
     */
    private Context context;

    /**
     * 是否需要领卡。
     */
    private boolean mustClaimCard = false;

    /**
     * sharepass 商超pass类型
     */
    private String supermarketPassType = "hwpass.ydsh.walmartlcards.walmartlpass.serverno";

    /**
     * sharepass礼品卡类型
     */
    private String giftCardPassType = "hwpass.type.giftcard.hmspublic";

    /**
     * Constructor。
     *
     * @param context 上下文
     */
    public DownLoadPassManager(Context context)
    {
        this.context = context;
    }

    /**
     * 设置是否需要领卡。
     *
     * @param mustClaimCard 是否需要领卡
     */
    public void setMustClaimCard(boolean mustClaimCard)
    {
        // Read by downLoadPassDataReturnResponse, where true skips both the controlled-pass
        // support check and the local white card check. Also read by reportExpandPassCardOper,
        // which only reports when it is true.
        this.mustClaimCard = mustClaimCard;
    }

    /**
     * 下载卡数据。
     *
     * @param passData passData
     * @param passSource passSource
     * @param webServiceURL webServiceURL
     * @param passType passType
     * @param serialNumber serialNumber
     * @param authorizationToken authorizationToken
     * @return 卡是否下载成功
     */
    public boolean downLoadPassData(String passData, String passSource, String webServiceURL, String passType,
                                    String serialNumber, String authorizationToken)
    {
        // Passes needNotify as true and lets the seven-argument overload default the trusteeship
        // status to "0".
        DownLoadPassResponse downLoadPassResponse = downLoadPassDataReturnResponse(passData, passSource,
            webServiceURL, passType, serialNumber, authorizationToken, true);
        // Counts result codes 0 (inserted), 2, 3 (white card or serial already present, or insert
        // result -99907) and 5 (server answered 401) as success; codes 1, 4 and 9 give false.
        return downLoadPassResponse.getResultCode() == 0
            || 2 == downLoadPassResponse.getResultCode()
            || 3 == downLoadPassResponse.getResultCode()
            || 5 == downLoadPassResponse.getResultCode();
    }

    /**
     * 下载卡数据。
     *
     * @param passData passData
     * @param passSource passSource
     * @param webServiceURL webServiceURL
     * @param passType passType
     * @param serialNumber serialNumber
     * @param authorizationToken authorizationToken
     * @param passTrusteeshipInfoStatus passTrusteeshipInfoStatus
     * @return 卡是否下载成功
     */
    public boolean downLoadPassData(String passData, String passSource, String webServiceURL, String passType,
                                    String serialNumber, String authorizationToken, String passTrusteeshipInfoStatus)
    {
        // Same result mapping as the six-argument version, but forwards the caller's trusteeship
        // status, which only changes whether a controlled pass must be claimed on recovery.
        DownLoadPassResponse downLoadPassResponse = downLoadPassDataReturnResponse(passData, passSource,
            webServiceURL, passType, serialNumber, authorizationToken, true, passTrusteeshipInfoStatus);
        return downLoadPassResponse.getResultCode() == 0
            || 2 == downLoadPassResponse.getResultCode()
            || 3 == downLoadPassResponse.getResultCode()
            || 5 == downLoadPassResponse.getResultCode();
    }

    /**
     * Returns true at once for any pass type other than the fixed amber type; for that type it
     * returns the result of a synchronous check-and-delete. Its only caller, the success branch of
     * downLoadPassDataReturnResponse, ignores the result.
     */
    private boolean checkAndClearAmberOldVersion(String passType){
        LogC.i("DownLoadPassManager", "checkIsAmberAndClearLocalOldVersion passType = " + passType,false);
        if(!TextUtils.equals(passType, "hwpass.organization.amber")){
            LogC.i("DownLoadPassManager", "checkIsAmberAndClearLocalOldVersion not amber",false);
            return true;
        }
        AmberCheckAndClearOldVersionOperator amberCheckAndLocalOperator =
                new AmberCheckAndClearOldVersionOperator(context,null);
        return amberCheckAndLocalOperator.startCheckAndDeleteSync();
    }
    
    /**
     * 下载卡数据。
     *
     * @param passData passData
     * @param passSource passSource
     * @param webServiceURL webServiceURL
     * @param passType passType
     * @param serialNumber serialNumber
     * @param authorizationToken authorizationToken
     * @param needNotify needNotify
     * @return 直接返回passDBInfo。
     */
    public PassDBInfo downLoadPassDataToNotify(String passData, String passSource, String webServiceURL,
                                               String passType, String serialNumber, String authorizationToken,
                                               boolean needNotify)
    {
        // Returns the inserted record on success and a new empty PassDBInfo on most failures;
        // where no record was set on the response, whatever DownLoadPassResponse holds by default
        // comes back.
        DownLoadPassResponse downLoadPassResponse = downLoadPassDataReturnResponse(passData, passSource,
            webServiceURL, passType, serialNumber, authorizationToken, needNotify);
        return downLoadPassResponse.getPassDBInfo();
    }

    /**
     * 下载卡数据。
     *
     * @param passData passData
     * @param passSource passSource
     * @param webServiceURL webServiceURL
     * @param passType passType
     * @param serialNumber serialNumber
     * @param authorizationToken authorizationToken
     * @param needNotify  needNotify
     * @return 直接返回DownLoadPassResponse。
     */
    public DownLoadPassResponse downLoadPassDataReturnResponse(String passData, String passSource,
                                                               String webServiceURL, String passType,
                                                               String serialNumber, String authorizationToken,
                                                               boolean needNotify)
    {
        // Defaults passTrusteeshipInfoStatus to "0" for callers that have no trusteeship status.
        return downLoadPassDataReturnResponse(passData, passSource, webServiceURL, passType, serialNumber,
            authorizationToken, needNotify, "0");
    }

    /**
     * 下载卡数据。
     *
     * @param passData passData
     * @param passSource passSource
     * @param webServiceURL webServiceURL
     * @param passType passType
     * @param serialNumber serialNumber
     * @param authorizationToken authorizationToken
     * @param needNotify  needNotify
     * @param passTrusteeshipInfoStatus  passTrusteeshipInfoStatus
     * @return 直接返回DownLoadPassResponse。
     */
    public DownLoadPassResponse downLoadPassDataReturnResponse(String passData, String passSource,
                                                               String webServiceURL, String passType,
                                                               String serialNumber, String authorizationToken,
                                                               boolean needNotify, String passTrusteeshipInfoStatus)
    {
        DownLoadPassResponse response = new DownLoadPassResponse();
        // The pass group is resolved from the pass type before validation, so a type whose group
        // comes back empty fails the same check as a missing argument.
        String passGroup = BackupRecoveryUtil.getPassGroup(passType, context);
        // Any empty argument returns code 1 before the serial is marked in progress or anything is
        // sent. passData and passSource are not checked here.
        if (TextUtils.isEmpty(webServiceURL) || TextUtils.isEmpty(passType) || TextUtils.isEmpty(serialNumber)
            || TextUtils.isEmpty(authorizationToken) || StringUtil.isEmpty(passGroup, true))
        {
            String log = "[pass]downLoadPassData webServiceURL empty is =" + TextUtils.isEmpty(webServiceURL)
                + " or passType empty is =" + TextUtils.isEmpty(passType) + " or serialNumber empty is ="
                + TextUtils.isEmpty(serialNumber) + " or authorizationToken empty is ="
                + TextUtils.isEmpty(authorizationToken) + " or passGroup empty is ="
                + StringUtil.isEmpty(passGroup, true);
            LogC.i("DownLoadPassManager", log, false);
            reportTrusteeDownloadInfo(log);
            response.setResultCode(1);
            // 参数为空
            response.setResultDesc("some param is empty");
            return response;
        }
        // Stays true unless the controlled-pass branch below recomputes it, and is then passed
        // unchanged to insertPassData.
        boolean isNeedClaimCardWhenRecover = true;
        // 受控卡且不强制领卡时，判断是否支持及是否需要领卡
        if (!mustClaimCard && BackupRecoveryUtil.isControlPass(context, passType))
        {
            // A controlled pass is only supported when its type is whitelisted, is the fixed
            // invoice type, or belongs to the discount shopping card group. Otherwise the method
            // returns code 9 with an empty PassDBInfo, before any network call.
            if (BackupRecoveryUtil.inWhiteList(passType, context)
                || passType.equals("hwpass.com.huawei.wallet.pass.invoice1")
                || "card_discountShoppingCard".equals(passGroup))
            {
                // Only here does the trusteeship status count: together with type and group, it
                // decides the claim flag given to the insert.
                isNeedClaimCardWhenRecover = BackupRecoveryUtil.isNeedClaimCardWhenRecover(passType, passGroup, context,
                    passTrusteeshipInfoStatus);
            }
            else
            {
                // 不在支持范围内，报错
                response.setResultCode(9);
                response.setResultDesc("not p2 support");
                response.setPassDBInfo(new PassDBInfo());
                return response;
            }
        }
        LogC.i(
            "DownLoadPassManager",
            "[pass]downLoadPassDataReturnResponse isNeedClaimCardWhenRecover = " + isNeedClaimCardWhenRecover
                + ", mustClaimCard = " + mustClaimCard + ", passTrusteeshipInfoStatus = " + passTrusteeshipInfoStatus,
            false);
        // When claiming is not forced, an existing local white card of this type stops the
        // download with code 3, which the boolean wrappers treat as success.
        if (!mustClaimCard && BackupRecoveryUtil.isLocalHasWhteCard(context, passType))
        {
            response.setResultCode(3);
            // 白卡本地已存在
            response.setResultDesc("the white card is exist");
            response.setPassDBInfo(new PassDBInfo());
            return response;
        }
        // Also returns code 3 when another download of the same serial is still running, so a
        // repeated request reads as success rather than failure.
        if (isExistSerialNumber(serialNumber))
        {
            response.setResultCode(3);
            // 白卡本地已存在
            response.setResultDesc("the white card is exist");
            response.setPassDBInfo(new PassDBInfo());
            return response;
        }
        // From here on, every return path removes this serial from the shared list again.
        processingSerialNumbers.add(serialNumber);
        ConnPassServer connPassServer = new ConnPassServer(context);
        UpdatePassDataResponse updatePassDataResponse = connPassServer.getUpdatePassData(webServiceURL, passType,
            serialNumber, authorizationToken);
        // Only the last eight characters of the serial are logged; for example, the serial
        // ABCD12345678 is logged as 12345678. Serials shorter than eight characters are not logged
        // at all.
        if (!TextUtils.isEmpty(serialNumber) && serialNumber.length() >= 8)
        {
            String nSN = serialNumber.substring(serialNumber.length() - 8, serialNumber.length());
            String stringBuilder = "[pass]downLoadPassData passType is " + passType + ",serialNumber is " + nSN;
            LogC.d("DownLoadPassManager", stringBuilder, false);
        }
        // Only return code 0 leads to the insert and 401 has its own branch; a null response or
        // any other code falls through to the generic failure.
        if (updatePassDataResponse != null && updatePassDataResponse.getReturnCode() == 0)
        {
            LogC.i("DownLoadPassManager", "[pass]downLoadPassData getReturnCode is success", false);
            PassDataManager passDataManager = new PassDataManager(context);
            // The pass can only be inserted when a push token is present. Without one the result
            // is code 4 and no PassDBInfo is set.
            String pushToken = AddPassManager.getInstance().getPushToken();
            if (!TextUtils.isEmpty(pushToken))
            {
                PassAddResultInfo resultInfo = passDataManager.insertPassData(passData, pushToken, passSource,
                    serialNumber, needNotify, isNeedClaimCardWhenRecover, true);
                // Only 0 counts as inserted. The same test is made twice, once before and once
                // after the serial is released.
                int addResultCode = resultInfo.getPassResult();
                if (addResultCode == 0)
                {
                    LogC.i("DownLoadPassManager", "[pass]downLoadPassData is true", false);
                    // deletePushRebatePass runs before the serial is released, so any gift-card
                    // binding or supermarket deletion it triggers happens while the serial still
                    // blocks a second download.
                    deletePushRebatePass(resultInfo.getPassDBInfo());
                }
                processingSerialNumbers.remove(serialNumber);
                LogC.i("DownLoadPassManager", "[pass]downLoadPassData pass insert ResultCode : " + addResultCode,
                    false);
                if (addResultCode == 0)
                {
                    // After a successful insert the follow-up steps run in this order:
                    // cross-device report, analytics, optional eID sign screen, then the amber
                    // old-version check on the record's source pass type.
                    reportExpandPassCardOper(resultInfo.getPassDBInfo(), passType);
                    LogC.i("DownLoadPassManager", "[pass]downLoadPassData is true", false);
                    reportTrusteeDownloadInfo("[pass]downLoadPassData is true");
                    jumpToEidSignIfNeeded(resultInfo.getPassDBInfo());
                    response.setResultCode(0);
                    // 下载数据成功
                    response.setResultDesc("Download pass success");
                    response.setPassDBInfo(resultInfo.getPassDBInfo());
                    checkAndClearAmberOldVersion(resultInfo.getPassDBInfo().getSrcPassTypeIdentifier());
                }
                else if (addResultCode < 0)
                {
                    PassUtil.reportPassLog("downLoadPassData result is " + addResultCode + ",serialNumber is " +
                        serialNumber);
                    OverseaPassCardReportManager.getInstance(context).reportOverseaPassCardBi(
                        DownLoadPassManager.class.getName(), passType, "ADD",
                        "FAIL", "");
                    // An insert result of -99907 becomes code 3, so callers see it like an
                    // existing card (boolean true); every other negative result becomes code 4.
                    // For example, -99907 gives 3 and -1 gives 4.
                    response.setResultCode(-99907 == addResultCode ? 3 : 4);
                    // 下载卡数据失败
                    response.setResultDesc("Download pass failed");
                    response.setPassDBInfo(new PassDBInfo());
                }
                else
                {
                    // A positive insert result also gives code 4, but unlike the negative branch
                    // it leaves the response's PassDBInfo unset.
                    PassUtil.reportPassLog("downLoadPassData result is " + addResultCode + ",serialNumber is " +
                        serialNumber);
                    OverseaPassCardReportManager.getInstance(context).reportOverseaPassCardBi(
                        DownLoadPassManager.class.getName(), passType, "ADD",
                        "FAIL", "");
                    response.setResultCode(4);
                    // 下载卡数据失败
                    response.setResultDesc("Download pass failed");
                }
                // All three insert outcomes return here once a push token was present.
                return response;
            }
            else
            {
                processingSerialNumbers.remove(serialNumber);
                LogC.i("DownLoadPassManager", "[pass]downLoadPassData is false", false);
                reportTrusteeDownloadInfo("[pass]downLoadPassData is false");
                // 下载卡数据失败
                response.setResultCode(4);
                response.setResultDesc("Download pass failed");
                return response;
            }
        }
        else if (updatePassDataResponse != null && updatePassDataResponse.getReturnCode() == 401)
        {
            // A 401 from the pass server gives code 5, which downLoadPassData counts as success.
            processingSerialNumbers.remove(serialNumber);
            LogC.i("DownLoadPassManager", "[pass]downLoadPassData getReturnCode is 401", false);
            reportTrusteeDownloadInfo("[pass]downLoadPassData getReturnCode is 401,serialNumber is " + serialNumber);
            response.setResultCode(5);
            response.setResultDesc("Download pass get 401");
            response.setPassDBInfo(new PassDBInfo());
            return response;
        }
        else
        {
            processingSerialNumbers.remove(serialNumber);
            // A null response is logged as the word null without the serial; otherwise the
            // server's return code and the full serial are logged.
            String returnCode = (updatePassDataResponse == null)
                ? "null "
                : (updatePassDataResponse.getReturnCode() + ",serialNumber is " + serialNumber);
            String stringBuilder = "[pass]downLoadPassData getReturnCode is false returnCode : " + returnCode;
            LogC.i("DownLoadPassManager", stringBuilder, false);
            PassUtil.reportPassLog(stringBuilder);
            reportTrusteeDownloadInfo(stringBuilder);
            // 下载卡数据失败
            response.setResultCode(4);
            response.setPassDBInfo(new PassDBInfo());
            response.setResultDesc("Download pass failed");
            return response;
        }
    }

    /**
     * Reports only when claiming was forced and WhiteCardUtils says the stored pass is an expand
     * pass; the pass is looked up again through IPassManager by its type and organization id. The
     * report uses the caller's pass type, the record's serial number as card id, and the operation
     * value 0.
     */
    private void reportExpandPassCardOper(PassDBInfo passDBInfo, String passType)
    {
        if (!mustClaimCard || passDBInfo == null)
        {
            return;
        }
        IPassManager iPassManager = new IPassManagerImpl();
        String passTypeId = passDBInfo.getPassTypeIdentifier();
        String organizationPassId = passDBInfo.getOrganizationPassId();
        if (!WhiteCardUtils.isExpandPass(iPassManager.getPassData(passTypeId, organizationPassId)))
        {
            return;
        }
        String cardId = passDBInfo.getSerialNumber();
        CrossDeviceUtil.reportLocalCardOper(context, passType, cardId, 0);
    }

    /**
     * 更新卡数据。
     *
     * @param passData passData
     * @param passSource passSource
     * @param webServiceURL webServiceURL
     * @param passType passType
     * @param serialNumber serialNumber
     * @param authorizationToken authorizationToken
     * @return 数据更新成功否
     */
    public boolean downUpdatePassData(String passData, String passSource, String webServiceURL, String passType,
                                      String serialNumber, String authorizationToken)
    {
        // Re-downloads an existing pass and updates it in place. Unlike the download path, it does
        // not check the pass group, claim rules, white cards or the in-progress list.
        LogC.i("DownLoadPassManager", "[pass]downUpdatePassData enter passType=" + passType, false);
        if (TextUtils.isEmpty(webServiceURL) || TextUtils.isEmpty(passType) || TextUtils.isEmpty(serialNumber)
            || TextUtils.isEmpty(authorizationToken))
        {
            String log = "[pass]downUpdatePassData webServiceURL empty is =" + TextUtils.isEmpty(webServiceURL)
                + " or passType empty is =" + TextUtils.isEmpty(passType) + " or serialNumber empty is ="
                + TextUtils.isEmpty(serialNumber) + " or authorizationToken empty is ="
                + TextUtils.isEmpty(authorizationToken);
            LogC.i("DownLoadPassManager", log, false);
            reportTrusteeDownloadInfo(log);
            return false;
        }
        // A controlled pass outside the white list is refused with false, without the invoice-type
        // and discount-group exceptions that the download path allows.
        if (BackupRecoveryUtil.isControlPass(context, passType) && !BackupRecoveryUtil.inWhiteList(passType, context))
        {
            return false;
        }
        ConnPassServer connPassServer = new ConnPassServer(context);
        UpdatePassDataResponse updatePassDataResponse = connPassServer.getUpdatePassData(webServiceURL, passType,
            serialNumber, authorizationToken);
        // Uses the same three-way split on the server response as the download path, but returns
        // different results for 401.
        if (updatePassDataResponse != null && updatePassDataResponse.getReturnCode() == 0)
        {
            LogC.i("DownLoadPassManager", "[pass]downUpdatePassData getReturnCode is success", false);
            PassDataManager passDataManager = new PassDataManager(context);
            // updatePassData is given the serial number to find the stored pass. A 0 result runs
            // the eID check and then the gift and supermarket handling, the opposite order to the
            // download path.
            PassAddResultInfo passAddResultInfo = passDataManager.updatePassData(passData, serialNumber, passSource);
            int addResultCode = passAddResultInfo.getPassResult();
            if (addResultCode == 0)
            {
                LogC.i("DownLoadPassManager", "[pass]downUpdatePassData is true", false);
                jumpToEidSignIfNeeded(passAddResultInfo.getPassDBInfo());
                deletePushRebatePass(passAddResultInfo.getPassDBInfo());
                return true;
            }
            else
            {
                LogC.i("DownLoadPassManager", "[pass]downUpdatePassData is false", false);
                PassUtil.reportPassLog("downLoadPassData result is " + addResultCode + ",serialNumber is " +
                    serialNumber);
                return false;
            }
        }
        else if (updatePassDataResponse != null && updatePassDataResponse.getReturnCode() == 401)
        {
            LogC.i("DownLoadPassManager", "[pass]downUpdatePassData getReturnCode is 401", false);
            PassUtil.reportPassLog("[pass]downUpdatePassData getReturnCode is 401,serialNumber is " + serialNumber);
            // Unlike other failures, a 401 returns true, so callers treat it like a successful
            // update even though no data was written.
            return true;
        }
        else
        {
            String returnCode = (updatePassDataResponse == null)
                ? "null "
                : (updatePassDataResponse.getReturnCode() + ",serialNumber is " + serialNumber);
            String stringBuilder = "[pass]downUpdatePassData getReturnCode is false returnCode : " + returnCode;
            LogC.e("DownLoadPassManager", stringBuilder, false);
            PassUtil.reportPassLog(stringBuilder);
            return false;
        }
    }

    /**
     * 需要时跳转到eID签名界面。
     *
     * @param passDBInfo passDBInfo
     */
    private void jumpToEidSignIfNeeded(PassDBInfo passDBInfo)
    {
        // A null record is only logged and reported; no activity is started.
        if (passDBInfo == null)
        {
            String result = "[pass]updatePassStateOrJump passDBInfo is null";
            LogC.i("DownLoadPassManager", result, false);
            reportTrusteeDownloadInfo(result);
            return;
        }
        String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
        PassDataManager passDataManager = new PassDataManager(context);
        // isEidPush decides from the pass type and the eID pass group whether this pass should
        // lead to signing.
        boolean isEidPush = passDataManager.isEidPush(passDBInfo.getPassTypeIdentifier(), PassUtil
            .getEidPassGroup(context));
        if (!TextUtils.isEmpty(passTypeIdentifier) && isEidPush)
        {
            LogC.i("DownLoadPassManager", "jump eid sign", false);
            // The sign activity is addressed explicitly by package and class name.
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.eidcard.ui.EIDSignActivity");
            // The shared sign flag is set before the activity starts, so while the flag stays set,
            // no later qualifying pass opens the sign screen again.
            if (!EidStateManager.signState.getSigned())
            {
                EidStateManager.signState.setSigned(true);
                intent.addFlags(276856832);
                SafeStartActivityUtil.startActivity(context, intent);
            }
        }
    }

    /**
     * Runs after a successful insert or update and branches on the pass type. A gift card that was
     * given and has card type 0 is bound through bindRebatePassCard. A supermarket pass whose
     * giveStatus is 2 is removed from the trusteeship server and locally. Other types only get the
     * success report. RuntimeExceptions from any step are logged and swallowed, so they never fail
     * the download that called this method.
     */
    private void deletePushRebatePass(PassDBInfo passDBInfo)
    {
        try
        {
            // This check sits inside the try, so a RuntimeException from any call further down is
            // logged rather than thrown.
            if (passDBInfo == null || context == null)
            {
                String message = "[pass]deletePushRebatePass passDBInfo is null or mContext is null";
                LogC.i("DownLoadPassManager", message, false);
                reportTrusteeDownloadInfo(message);
                return;
            }
            String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
            // The success report is sent for every pass type that reaches this point, before the
            // type checks below.
            OverseaPassCardReportManager.getInstance(context).reportOverseaPassCardBi(
                DownLoadPassManager.class.getName(), passTypeIdentifier, "ADD",
                "SUCCESS", "");
            // If jsonToObject yields null, the getFields call throws and the catch at the end of
            // the method absorbs it.
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(),
                PassDataInfo.class);
            PassDataField fields = passDataInfo.getFields();
            // The three common fields are read for every type, although giveStatus, attachPassID
            // and parentPassID are only used in the supermarket branch.
            String giveStatus = WhiteCardUtils.getValueFromPassCommonFields(fields, "giveStatus");
            String localAttachPassUnsynced = WhiteCardUtils.getValueFromPassCommonFields(fields, "attachPassID");
            String localParentPassUnsynced = WhiteCardUtils.getValueFromPassCommonFields(fields, "parentPassID");
            // Gift card branch: a missing fields object ends here. Only a pass with giveFlag "1"
            // and cardType "0" goes on to binding; any other combination returns.
            if (giftCardPassType.equals(passTypeIdentifier))
            {
                if (fields == null)
                {
                    return;
                }
                // 赠送卡标志
                String giveFlag = WhiteCardUtils.getValueFromPassCommonFields(fields, "giveFlag");
                // 礼品卡类型
                String cardType = WhiteCardUtils.getValueFromPassCommonFields(fields, "cardType");
                // 赠送的且卡类型为普通卡，调用领卡功能
                if (!("1".equals(giveFlag) && "0".equals(cardType)))
                {
                    return;
                }
                bindRebatePassCard(passDBInfo, passDataInfo);
            }
            else if (supermarketPassType.equals(passTypeIdentifier))
            {
                IPassManager iPassManager = new IPassManagerImpl();
                LogC.i("DownLoadPassManager", "deletePushRebatePass performToDeleteCard and set delete gift card flag", false);

                // "2" is the only giveStatus that leads to deletion. The server deletion of the
                // main pass must return 0 before the attached pass or any local record is touched.
                if(!TextUtils.isEmpty(giveStatus) && "2".equals(giveStatus)){
                    DeleteTrusteeshipPassManager deleteTrusteeshipPassManager = new DeleteTrusteeshipPassManager();
                    // "sp-card" is the same product id that addServerPass uses to query the
                    // trusteeship list.
                    String productId = "sp-card";

                    PassResponseInfo mainResponse = deleteTrusteeshipPassManager.deleteTrusteeshipPass(context,
                            productId,passDataInfo.getPassTypeIdentifier(),passDataInfo.getSerialNumber(),0, "", "");
                    LogC.i("DownLoadPassManager", "deletePushRebatePass deleteTrusteeshipPass mainPass Code is " + mainResponse.getPassReturnCode(), false);

                    if(mainResponse.getPassReturnCode() == 0){
                        // The attached pass is looked up locally by the main pass's type and the
                        // attachPassID field. Its own type and serial then drive the second server
                        // deletion, whose result is only logged.
                        PassDataInfo attachPassDataInfo = PassUtil.jsonToObject(iPassManager.getPassData(
                                passDataInfo.getPassTypeIdentifier(),localAttachPassUnsynced).getPassData(), PassDataInfo.class);
                        if(attachPassDataInfo != null){
                            PassResponseInfo attachResponse = new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(context,
                                    productId, attachPassDataInfo.getPassTypeIdentifier(), attachPassDataInfo.getSerialNumber(),
                                    0, "", "");
                            LogC.i("DownLoadPassManager", "deletePushRebatePass deleteTrusteeshipPass attachPass Code is " + attachResponse.getPassReturnCode(), false);
                        }else {
                            LogC.e("DownLoadPassManager", "deletePushRebatePass deleteTrusteeshipPass attachPass PassDataInfo is null", false);
                        }

                        String passTypeId = passDataInfo.getPassTypeIdentifier();
                        String orgStringId = passDataInfo.getOrganizationPassId();
                        PassTableOperatorRouteApi walletRouterApi = WalletRouter.getPassTableOperatorServerApi(context);
                        if(walletRouterApi != null){
                            LogC.e("DownLoadPassManager", "deletePushRebatePass deleteTrusteeshipPass PassTableOperatorRouteApi changeGiftCardListener", false);
                            // The gift card listener is notified before the local records are
                            // deleted.
                            walletRouterApi.changeGiftCardListener();
                        }
                        // The main pass is deleted locally by type and organization id.
                        // deleteO2oPassCode stays 1 when no related pass is deleted.
                        int deleteResultCode = iPassManager.deletePass(passTypeId,orgStringId,
                                "NO_REPORT_TYPE");
                        int deleteO2oPassCode = 1;
                        // At most one related pass is deleted: the attached id if it is set and
                        // differs from the main id, otherwise the parent id under the same
                        // conditions. For example, attachPassID "A1" with organization id "M1"
                        // deletes A1 and ignores parentPassID.
                        if(!TextUtils.isEmpty(localAttachPassUnsynced) && !localAttachPassUnsynced.equals(orgStringId)){
                            deleteO2oPassCode = iPassManager.deletePass(passTypeId, localAttachPassUnsynced,
                                    "NO_REPORT_TYPE");
                        }else if(!TextUtils.isEmpty(localParentPassUnsynced) && !localParentPassUnsynced.equals(orgStringId)){
                            deleteO2oPassCode = iPassManager.deletePass(passTypeId, localParentPassUnsynced,
                                    "NO_REPORT_TYPE");
                        }
                        LogC.i("DownLoadPassManager", "deletePushRebatePass delete local main pass code is " + deleteResultCode + "attachPass:"+deleteO2oPassCode, false);
                    }
                }
            }
        } catch (RuntimeException e)
        {
            LogC.i("DownLoadPassManager", "deletePushRebatePass RuntimeException", false);
        }
    }

    /**
     * 绑定返利卡。
     *
     * @param passDBInfo 卡的数据库信息
     * @param passDataInfo 卡数据
     */
    public void bindRebatePassCard(PassDBInfo passDBInfo, PassDataInfo passDataInfo)
    {
        // Binds a gift card that was given to this user. It reads the claim URL, card number,
        // target pass type and token from the pass's common fields and gets the user's open id
        // from the pos info call. It then asks the server to bind and replaces the local pass with
        // the pass the server returns.
        IPassManager iPassManager = new IPassManagerImpl();
        PassDataField fields = passDataInfo.getFields();
        // 获取领卡编号接口地址
        String webServiceURL = WhiteCardUtils.getValueFromPassCommonFields(fields, "webServiceURL");
        // 礼品卡编号
        String cardNo = WhiteCardUtils.getValueFromPassCommonFields(fields, "cardNo");
        // 礼品卡passTypeId
        String nJwtPassTypeIdentifier = WhiteCardUtils.getValueFromPassCommonFields(fields, "nJwtPassTypeIdentifier");
        // 领卡鉴权令牌
        String authorizationToken = WhiteCardUtils.getValueFromPassCommonFields(fields, "authorizationToken");
        // 卡包passTypeId
        String passtypeID = passDBInfo.getSrcPassTypeIdentifier();
        PassTaskServer passTaskServer = new PassTaskServer(context);
        GetPosInfoRequest pkgRequestInfo = new GetPosInfoRequest();
        pkgRequestInfo.setModule(passtypeID);
        // The pos info request uses the record's source pass type as its module.
        GetPosInfoResponse response = passTaskServer.getPosInfo(pkgRequestInfo);
        // A non-zero return code or an empty open id ends the method with only a log and a rebate
        // report; nothing is deleted.
        String openId = (response.returnCode == 0) ? response.getOpenId() : "";
        if (TextUtils.isEmpty(openId))
        {
            LogC.i("DownLoadPassManager", "bindRebatePassCard response.getOpenId():null", false);
            PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                "DownLoadPassManager bindRebatePassCard response.getOpenId():null");
            return;
        }
        // The bind request carries the target pass type and card number taken from the fields, not
        // the stored pass's own type and serial.
        BindRebatePassCardRequest request = new BindRebatePassCardRequest();
        request.setPassTypeIdentifier(nJwtPassTypeIdentifier);
        request.setSerialNumber(cardNo);
        request.setOpenUserId(openId);
        request.setPushToken(AddPassManager.getInstance().getPushToken());
        ConnPassServer connPassServer = new ConnPassServer(context);
        // A null bind response ends the method without any log.
        BindRebatePassCardResponse bindRebatePassCardResponse = connPassServer.bindPassCardPassData(webServiceURL,
            authorizationToken, request);
        if (bindRebatePassCardResponse != null)
        {
            if (bindRebatePassCardResponse.getReturnCode() == 0)
            {
                String updatePass = bindRebatePassCardResponse.getUpdatedPass();
                String childUpdatePass = bindRebatePassCardResponse.getChildUpdatePass();
                // A null updated pass stops before the local pass is deleted, so the old pass is
                // kept.
                if (updatePass == null)
                {
                    LogC.i("DownLoadPassManager", "iPassManager.addPass updatePass:null", false);
                    PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                        "DownLoadPassManager iPassManager.addPass updatePass:null");
                    return;
                }
                try
                {
                    // The local pass is deleted before its replacement is added. A non-zero delete
                    // result is only logged and processing continues, while a RuntimeException
                    // stops the method here.
                    int resultCode = iPassManager.deletePass(passDataInfo.getPassTypeIdentifier(),
                        passDataInfo.getOrganizationPassId(), "NO_REPORT_TYPE");
                    if (resultCode != 0)
                    {
                        LogC.i("DownLoadPassManager", "iPassManager.deletePass click save ,deleteResult is fail",
                            false);
                    }
                }
                catch (RuntimeException e)
                {
                    LogC.i("DownLoadPassManager", "iPassManager.deletePass RuntimeException", false);
                    return;
                }
                // Both the updated pass and the child pass are added with an empty first argument.
                // Only the main result decides whether to continue; the child result is just
                // logged when the main add fails.
                InvoiceResponseInfo responseInfo = iPassManager.addAndUpdateByPass("", updatePass);

                InvoiceResponseInfo o2oResponseInfo = iPassManager.addAndUpdateByPass("", childUpdatePass);
                if (responseInfo.getInvoiceReturnCode() != 0)
                {
                    LogC.i("DownLoadPassManager",
                        "DownLoadPassManager iPassManager.addPass getPassReturnCode:"
                            + responseInfo.getInvoiceReturnCode(), false);
                    LogC.i("DownLoadPassManager",
                        "DownLoadPassManager iPassManager.childAddPass getPassReturnCode:"
                            + o2oResponseInfo.getInvoiceReturnCode(), false);
                    PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                        "DownLoadPassManager iPassManager.addPass getPassReturnCode:"
                            + responseInfo.getInvoiceReturnCode());
                    return;
                }
                // Reached only after the bind succeeded and the updated pass was added with code
                // 0.
                addServerPass(passDataInfo);
            }
            else
            {
                LogC.i("DownLoadPassManager",
                    "DownLoadPassManager bindRebatePassCardResponse.getReturnCode:"
                        + bindRebatePassCardResponse.getReturnCode(), false);
                PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                    "DownLoadPassManager bindRebatePassCardResponse.getReturnCode:"
                        + bindRebatePassCardResponse.getReturnCode());
            }
        }
    }

    /**
     * Adds the supermarket pass to the trusteeship server unless the server list for that type and
     * product already has an entry with status "0". Any exception while querying the list aborts
     * without adding, and the add result is only logged and reported.
     */
    public void addServerPass(PassDataInfo passDataInfo)
    {
        try
        {
            // The query uses the fixed supermarket pass type, not the type of the pass being
            // handled.
            TrusteeshipOperator trusteeshipOperator = new TrusteeshipOperator(context);
            List<PassTrusteeshipInfo> datas = trusteeshipOperator.queryTrusteeshipList(
                "hwpass.huawei.smkt.pass.walmart", "sp-card");
            // The list is used without a null check, so a null result raises an exception that the
            // catch below handles, and nothing is added.
            LogC.i("DownLoadPassManager", "startToAddPass datas size : " + datas.size(), false);
            for (int i = 0; i < datas.size(); i++)
            {
                // Null entries are skipped; the first entry with status "0" stops the method
                // before the add.
                if (datas.get(i) != null && "0".equals(datas.get(i).getStatus()))
                {
                    LogC.e("DownLoadPassManager", "startToAddPass failure:: card has got of in server", false);
                    PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                        "DownLoadPassManager startToAddPass failure:: card has got of in server");
                    return;
                }
            }
        }
        catch (RuntimeException e)
        {
            LogC.i("DownLoadPassManager", "startToAddPass RuntimeException", false);
            return;
        }
        catch (Exception e)
        {
            LogC.i("DownLoadPassManager", "startToAddPass Exception", false);
            return;
        }

        PassServerTrusteeshipOperator operator = new PassServerTrusteeshipOperator(context);
        boolean isSuccess = operator.addServerTrusteeshipPass("hwpass.huawei.smkt.pass.walmart", "");
        LogC.e("DownLoadPassManager", "startToAddPass isSuccess:: " + isSuccess, false);
        PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
            "DownLoadPassManager startToAddPass isSuccess:: " + isSuccess);
    }

    /**
     * Sends every message to analytics under one fixed key, prefixed with the class name.
     */
    private static void reportTrusteeDownloadInfo(String info){
        BaseHianalyticsUtil.reportLog("key_report_trustee_download_pass_info",
                "DownLoadPassManager : " + info);
    }

    /**
     * 返回卡是否存在。
     *
     * @param serialNumber serialNumber
     * @return 是否存在
     */
    public static boolean isExistSerialNumber(String serialNumber)
    {
        // List.contains compares with String.equals, so the check is exact and case-sensitive. The
        // empty check done before any serial is added keeps null out of the list.
        if (processingSerialNumbers.contains(serialNumber))
        {
            LogC.i("DownLoadPassManager", "isExistSerialNumber", false);
            LogC.d("DownLoadPassManager", "isExistSerialNumber seriberNumber is " + serialNumber, false);
            return true;
        }
        return false;
    }
}
