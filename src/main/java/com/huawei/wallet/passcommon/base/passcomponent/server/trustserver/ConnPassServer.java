/*
 * Client-side gateway for pass server calls. Each method checks its required strings and returns
 * null when any is empty, then builds a request and URL and returns the result of running an HTTP
 * task through processTask or startDownLoad. Monitor registration, unregistration and the update
 * list branch on the pass type group read from the local pass table. The "key_car" group sends a
 * PassMonitorRequest signed through WhiteCardPassMonitorOperator to a fixed monitor path with no
 * extra headers. Every other group puts the auth token and common params in the header and embeds
 * the stored device library identifier in the URL. The download methods fill an
 * HmsUpdatePassDataTaskBean instead.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsDynamicUpdatePassDataTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsRegisterMonitorTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsUpdatePassDataTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsUpdatePassDataTaskBean;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsUpdatePassListTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.PassMonitorRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.BindRebatePassCardResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RebatePassCardResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassDataResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassListResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task.BindRebatePassCardTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task.RebatePassCardTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.util.UrlUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPassByJwtRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.AddPassByJwtTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.WhiteCardPassMonitorOperator;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class ConnPassServer implements ConnPassServerApi {
    private static final String PASS_TYPE = "1";
    /**
     * Card type written into the download bean by downloadPassData; getUpdatePassData writes "1"
     * instead.
     */
    private static final String SERVICE_CARD_TYPE = "2";
    private static final String TAG = "ConnPassServer";
    /**
     * API version segment passed into every URL built through UrlUtil here and into both download
     * beans.
     */
    private static final String VERSION = "v1";
    /**
     * Context used for preferences, the local pass table, address lookup and every task created
     * here.
     */
    private Context mContext;

    public ConnPassServer(Context context) {
        this.mContext = context;
    }

    /**
     * Registers the device for pass update pushes, and isMonitor is the only argument allowed to
     * be empty. For car keys, pushToken and isMonitor go into getPassMonitorRequest in the
     * device-id and pass-version slots, so the signed body carries them there. Other groups send
     * only the push token in the body and put the serial number and device library identifier in
     * the URL.
     */
    @Override
    public PassResponseInfo registerMonitor(String monitorUrl, String passTypeId, String serialNumber, String pushToken, String srcTransactionId, String isMonitor) {
        LogC.infoWithFlag(TAG, " registerMonitor begin", false);
        if (StringUtil.isAnyEmpty(false, monitorUrl, passTypeId, serialNumber, pushToken, srcTransactionId)) {
            LogC.infoWithFlag(TAG, " registerMonitor is null", false);
            return null;
        }
        String passTypeGroup = getPassTypeGroup(passTypeId);
        PassMonitorRequest passMonitorRequest = new PassMonitorRequest();
        HttpConnTask<PassResponseInfo, PassMonitorRequest> bindRebatePassCardTask;
        // Car key passes use the signed monitor request instead of the auth token header
        if (StringUtil.isEmpty(passTypeGroup, false) || !"key_car".equals(passTypeGroup)) {
            // A missing preference yields an empty string, which is still placed into the URL.
            String deviceLibraryIdentifier = UserCenterPreferences.getInstance(this.mContext).getString("device_library_identifier", "");
            passMonitorRequest.setPushToken(pushToken);
            LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
            // The auth token is added before the common params, and LinkedHashMap keeps insertion
            // order, so the header order follows these calls.
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, srcTransactionId);
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            bindRebatePassCardTask = new HmsRegisterMonitorTask(this.mContext, UrlUtil.getRegisterPassUrl(monitorUrl, passTypeId, VERSION, serialNumber, deviceLibraryIdentifier), 2, headerMap, null);
            LogC.infoWithFlag(TAG, " registerMonitor begin", false);
        } else {
            // Fills passMonitorRequest in place; the task below then sends it to the
            // "registrations" monitor path.
            getPassMonitorRequest(passTypeId, serialNumber, pushToken, isMonitor, passMonitorRequest);
            bindRebatePassCardTask = new HmsRegisterMonitorTask(this.mContext, UrlUtil.getPassMonitorUrl(monitorUrl, VERSION, "registrations"), 2, null, null);
        }
        return bindRebatePassCardTask.processTask(passMonitorRequest);
    }

    /**
     * Fills a car-key monitor request in place. The signature is requested for the string
     * passTypeId|serialNumber|sign with an empty pass version, so ids "a.b" and "7" sign
     * "a.b|7|sign". The passVersion argument only goes into the request body.
     */
    private void getPassMonitorRequest(String passTypeId, String serialNumber, String deviceLibraryIdentifier, String passVersion, PassMonitorRequest passMonitorRequest) {
        LogC.errorWithFlagRaw(TAG, " getPassMonitorRequest begin", false);
        passMonitorRequest.setPassTypeIdentifier(passTypeId);
        passMonitorRequest.setSerialNumber(serialNumber);
        passMonitorRequest.setUserDeviceId(deviceLibraryIdentifier);
        passMonitorRequest.setPassVersion(passVersion);
        passMonitorRequest.setSignature(signPassRequestBody(passTypeId, serialNumber, passTypeId + "|" + serialNumber + "|" + "sign", ""));
        passMonitorRequest.setCertification(true);
    }

    /**
     * Fetches the latest data for one pass as a download of card type "1" with the ".hwpass"
     * suffix. srcTransactionId is used as the authorization token, and all four arguments are
     * required.
     */
    @Override
    public UpdatePassDataResponse getUpdatePassData(String updatePassDataUrl, String passTypeId, String serialNumber, String srcTransactionId) {
        LogC.infoWithFlag(TAG, "getUpdatePassData start", false);
        if (TextUtils.isEmpty(updatePassDataUrl) || TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(srcTransactionId)) {
            // Builds one line with a true/false emptiness flag for each input, so the log and the
            // analytics report show which value was missing.
            String errorContent = "getUpdatePassData is null : TextUtils.isEmpty(passUrl) : " + TextUtils.isEmpty(updatePassDataUrl) + ", TextUtils.isEmpty(passTypeIdentifier) : " + TextUtils.isEmpty(passTypeId) + ", TextUtils.isEmpty(serialNumber) \uff1a" + TextUtils.isEmpty(serialNumber) + ", TextUtils.isEmpty(authorizationToken): " + TextUtils.isEmpty(srcTransactionId);
            LogC.infoWithFlag(TAG, "getUpdatePassData : " + errorContent, false);
            reportLog(errorContent);
            return null;
        }
        HmsUpdatePassDataTaskBean snapshot = new HmsUpdatePassDataTaskBean();
        snapshot.setCardType("1");
        snapshot.setVersion(VERSION);
        snapshot.setAuthorizationToken(srcTransactionId);
        snapshot.setSerialNumber(serialNumber);
        snapshot.setPassTypeIdentifier(passTypeId);
        snapshot.setPassUrl(updatePassDataUrl);
        snapshot.setSuffix(".hwpass");
        // The bean carries the URL, identifiers, token and suffix, while startDownLoad is given an
        // empty string.
        return new HmsUpdatePassDataTask(this.mContext, snapshot).startDownLoad("");
    }

    private static void reportLog(String log) {
        // Sent at once under a fixed event key, with the class name as prefix.
        BaseHianalyticsUtil.reportLogImmediately("key_report_trustee_download_pass_info", "ConnPassServer : " + log);
    }

    /**
     * Same download as getUpdatePassData, but with card type SERVICE_CARD_TYPE, the caller's
     * suffix and no analytics report on bad input. The suffix itself is not checked.
     */
    @Override
    public UpdatePassDataResponse downloadPassData(String passUrl, String passType, String serno, String token, String suffix) {
        if (TextUtils.isEmpty(passUrl) || TextUtils.isEmpty(passType) || TextUtils.isEmpty(serno) || TextUtils.isEmpty(token)) {
            LogC.infoWithFlag(TAG, " getUpdatePassData is null", false);
            return null;
        }
        HmsUpdatePassDataTaskBean hmsUpdatePassDataTaskBean = new HmsUpdatePassDataTaskBean();
        hmsUpdatePassDataTaskBean.setCardType(SERVICE_CARD_TYPE);
        hmsUpdatePassDataTaskBean.setVersion(VERSION);
        hmsUpdatePassDataTaskBean.setAuthorizationToken(token);
        hmsUpdatePassDataTaskBean.setSerialNumber(serno);
        hmsUpdatePassDataTaskBean.setPassTypeIdentifier(passType);
        hmsUpdatePassDataTaskBean.setPassUrl(passUrl);
        hmsUpdatePassDataTaskBean.setSuffix(suffix);
        return new HmsUpdatePassDataTask(this.mContext, hmsUpdatePassDataTaskBean).startDownLoad("");
    }

    /**
     * Pushes caller-built dynamic data for one pass, and the request object is sent as given.
     * srcTransactionId is not among the checked inputs; it goes straight into the auth header.
     */
    @Override
    public DynamicUpdatePassDataResponse dynamicUpdatePassData(String updatePassDataUrl, String passTypeId, String serialNumber, String srcTransactionId, DynamicUpdatePassDataRequest dynamicUpdatePassDataRequest) {
        LogC.infoWithFlag(TAG, " dynamicUpdatePassData begin", false);
        if (TextUtils.isEmpty(updatePassDataUrl) || TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(serialNumber)) {
            LogC.infoWithFlag(TAG, " dynamicUpdatePassData param is null", false);
            return null;
        }
        String url_dynamicUpdate = UrlUtil.getDynamicUpdatePassDataRUrl(updatePassDataUrl, passTypeId, VERSION, serialNumber);
        LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headerMap, srcTransactionId);
        HmsBaseHttpConnTask.setHeadParams(headerMap);
        HttpConnTask<DynamicUpdatePassDataResponse, DynamicUpdatePassDataRequest> dynamicUpdatePassDataTask = new HmsDynamicUpdatePassDataTask(this.mContext, url_dynamicUpdate, 2, headerMap, null);
        LogC.infoWithFlag(TAG, " dynamicUpdatePassData end", false);
        return dynamicUpdatePassDataTask.processTask(dynamicUpdatePassDataRequest);
    }

    /**
     * Lists passes changed since startTime. Non-car-key groups need only the URL, type and token,
     * put the device id and startTime in the URL and send an empty PassMonitorRequest. Car keys
     * also need serno and a stored device id, and send a signed request with no pass version to
     * the "getserialnumbers" path.
     */
    @Override
    public UpdatePassListResponse getUpdatePassList(String getUpdatePassUrl, String passTypeId, String startTime, String token, String serno) {
        LogC.infoWithFlag(TAG, " getUpdatePassList enter", false);
        if (TextUtils.isEmpty(getUpdatePassUrl) || TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(token)) {
            LogC.infoWithFlag(TAG, " getUpdatePassList is null", false);
            return null;
        }
        String passTypeGroup = getPassTypeGroup(passTypeId);
        PassMonitorRequest passMonitorRequest = new PassMonitorRequest();
        HttpConnTask<UpdatePassListResponse, PassMonitorRequest> updatePassesTask;
        // Same group test as registerMonitor: anything other than exactly "key_car", including no
        // group at all, takes the header-token path.
        if (StringUtil.isEmpty(passTypeGroup, false) || !"key_car".equals(passTypeGroup)) {
            String deviceLibraryIdentifier = UserCenterPreferences.getInstance(this.mContext).getString("device_library_identifier", "");
            LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, token);
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            updatePassesTask = new HmsUpdatePassListTask(this.mContext, UrlUtil.getUpdatePassesUrl(getUpdatePassUrl, passTypeId, VERSION, deviceLibraryIdentifier, startTime), 1, headerMap);
        } else {
            String userDeviceId = UserCenterPreferences.getInstance(this.mContext).getString("device_library_identifier", "");
            // Car keys need both values for the signed body, so if either is missing the call ends
            // with null.
            if (TextUtils.isEmpty(userDeviceId) || TextUtils.isEmpty(serno)) {
                LogC.infoWithFlag(TAG, " getUpdatePassList key car is null", false);
                return null;
            }
            getPassMonitorRequest(passTypeId, serno, userDeviceId, null, passMonitorRequest);
            updatePassesTask = new HmsUpdatePassListTask(this.mContext, UrlUtil.getPassMonitorUrl(getUpdatePassUrl, VERSION, "getserialnumbers"), 2, null);
        }
        return updatePassesTask.processTask(passMonitorRequest);
    }

    /**
     * Binds a pass card. Only the URL and token are checked, and the caller's request is sent to
     * the bind URL with the auth header.
     */
    @Override
    public BindRebatePassCardResponse bindPassCardPassData(String bindPassCardUrl, String srcTransactionId, BindRebatePassCardRequest bindPassCardRequest) {
        LogC.infoWithFlag(TAG, " bindPassCardPassData begin", false);
        if (TextUtils.isEmpty(bindPassCardUrl) || TextUtils.isEmpty(srcTransactionId)) {
            LogC.infoWithFlag(TAG, " bindPassCardPassData param is null", false);
            return null;
        }
        String url_bind = UrlUtil.getBindRebatPassCardUrl(bindPassCardUrl, VERSION);
        LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headerMap, srcTransactionId);
        HmsBaseHttpConnTask.setHeadParams(headerMap);
        HttpConnTask<BindRebatePassCardResponse, BindRebatePassCardRequest> bindRebatePassCardTask = new BindRebatePassCardTask(this.mContext, url_bind, 2, headerMap, null);
        LogC.infoWithFlag(TAG, " bindPassCardPassData end", false);
        return bindRebatePassCardTask.processTask(bindPassCardRequest);
    }

    /**
     * Rebate call for one pass. passTypeIdentifier and serialNumber are validated but used only
     * for that check, because the URL is built from the base URL and version alone.
     */
    @Override
    public RebatePassCardResponse rebatePassCardPassData(String rebatePassCardUrl, String passTypeIdentifier, String serialNumber, String srcTransactionId, RebatePassCardRequest rebatePassCardRequest) {
        LogC.infoWithFlag(TAG, " rebateGiftCardPassData begin", false);
        if (TextUtils.isEmpty(rebatePassCardUrl) || TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(serialNumber)) {
            LogC.infoWithFlag(TAG, " rebateGiftCardPassData param is null", false);
            return null;
        }
        String url_rebate = UrlUtil.getRebatePassCardUrl(rebatePassCardUrl, VERSION);
        LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headerMap, srcTransactionId);
        HmsBaseHttpConnTask.setHeadParams(headerMap);
        HttpConnTask<RebatePassCardResponse, RebatePassCardRequest> rebatePassCardTask = new RebatePassCardTask(this.mContext, url_rebate, 2, headerMap, null);
        LogC.infoWithFlag(TAG, " rebateGiftCardPassData end", false);
        return rebatePassCardTask.processTask(rebatePassCardRequest);
    }

    /**
     * Removes the push registration for one pass. It resolves the device library identifier first
     * and then branches on the pass group the same way registerMonitor does.
     */
    @Override
    public PassResponseInfo unRegisterMonitor(String unregisterPassUrl, String passTypeIdentifier, String serialNumber, String srcTransactionId, String deviceLibraryIdentifier) {
        LogC.infoWithFlag(TAG, " unRegisterMonitor begin", false);
        if (TextUtils.isEmpty(unregisterPassUrl) || TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(srcTransactionId)) {
            LogC.infoWithFlag(TAG, " unRegisterMonitor is null", false);
            return null;
        }
        String passTypeGroup = getPassTypeGroup(passTypeIdentifier);
        String deviceLibraryIdentifierTmp;
        // The device id comes from the argument, then from stored preferences, then from a fresh
        // token call. If that call fails or returns a nonzero code, the empty preference value is
        // what ends up in the URL or body.
        if (!TextUtils.isEmpty(deviceLibraryIdentifier)) {
            deviceLibraryIdentifierTmp = deviceLibraryIdentifier;
        } else {
            deviceLibraryIdentifierTmp = UserCenterPreferences.getInstance(this.mContext).getString("device_library_identifier", "");
            if (TextUtils.isEmpty(deviceLibraryIdentifierTmp)) {
                LogC.infoWithFlag(TAG, "current deviceLibraryIdentifier is null, and get again.", false);
                // Fetches a pass token for this phone's serial number, and only a return code of 0
                // lets its device library identifier replace the empty value. The result is not
                // written back to preferences here.
                GetPassTokenResponse getPassTokenResp = new PassTaskServer(this.mContext).getPassTokenForPass(PhoneDeviceUtil.getSerialNumber3());
                if (getPassTokenResp != null && getPassTokenResp.getReturnCode() == 0) {
                    deviceLibraryIdentifierTmp = getPassTokenResp.getDeviceLibraryIdentifier();
                }
            }
        }
        HttpConnTask<PassResponseInfo, PassMonitorRequest> passMonitorRequestPassMonitorRequestHttpConnTask;
        PassMonitorRequest passMonitorRequest;
        if (StringUtil.isEmpty(passTypeGroup, false) || !"key_car".equals(passTypeGroup)) {
            // Task type 3 applies to every non-car-key pass except one hard-coded pass type
            // identifier, which uses 1.
            int cardType = 3;
            if (passTypeIdentifier.equals("hwpass.kaiyuan.centuryclub.pass.card")) {
                cardType = 1;
            }
            passMonitorRequest = new PassMonitorRequest();
            // For these groups the body carries only the device model; the identifiers travel in
            // the URL.
            passMonitorRequest.setDeviceModel(Build.MODEL);
            LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
            HmsBaseHttpConnTask.setHeadAuthToken(headerMap, srcTransactionId);
            HmsBaseHttpConnTask.setHeadParams(headerMap);
            passMonitorRequestPassMonitorRequestHttpConnTask = new HmsRegisterMonitorTask(this.mContext, UrlUtil.getUnregisterPassUrl(unregisterPassUrl, passTypeIdentifier, VERSION, serialNumber, deviceLibraryIdentifierTmp), cardType, headerMap, null);
            LogC.infoWithFlag(TAG, " unRegisterMonitor other", false);
        } else {
            LogC.infoWithFlag(TAG, " unRegisterMonitor is key car", false);
            passMonitorRequest = new PassMonitorRequest();
            // Puts the resolved device id into the signed body as the user device id, with no pass
            // version.
            getPassMonitorRequest(passTypeIdentifier, serialNumber, deviceLibraryIdentifierTmp, null, passMonitorRequest);
            passMonitorRequestPassMonitorRequestHttpConnTask = new HmsRegisterMonitorTask(this.mContext, UrlUtil.getPassMonitorUrl(unregisterPassUrl, VERSION, "unregistrations"), 2, null, null);
        }
        LogC.infoWithFlag(TAG, " unRegisterMonitor end", false);
        return passMonitorRequestPassMonitorRequestHttpConnTask.processTask(passMonitorRequest);
    }

    /**
     * Adds a pass from JWT data. The endpoint is resolved by AddressNameMgr from a fixed service
     * key with the account, and no input is checked before sending.
     */
    @Override
    public AddPassByJwtResponse addPassByJwt(String data, int status) {
        AddPassByJwtRequest request = new AddPassByJwtRequest();
        request.setStatus(status);
        request.setData(data);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("bind.hms.card", "WalletTrusteeship", null, this.mContext);
        return new AddPassByJwtTask(this.mContext, url).processTask(request);
    }

    /**
     * Both overloads delegate to signPassRequestBody; this one sends an empty pass version.
     */
    public String getSignFromWalletServer(String passTypeId, String serialNumber, String token) {
        return signPassRequestBody(passTypeId, serialNumber, token, "");
    }

    public String getSignFromWalletServer(String passTypeId, String serialNumber, String token, String passVersion) {
        return signPassRequestBody(passTypeId, serialNumber, token, passVersion);
    }

    /**
     * token must be non-null because its length is logged. The signature is read from the result
     * of WhiteCardPassMonitorOperator.monitorWhiteCardPass.
     */
    private String signPassRequestBody(String passTypeId, String serialNumber, String token, String passVersion) {
        LogC.infoWithFlag(TAG, " signPassRequestBody requestSign len:" + token.length(), false);
        return new WhiteCardPassMonitorOperator(this.mContext).monitorWhiteCardPass(passTypeId, serialNumber, token, passVersion).getReturnsign();
    }

    /**
     * Reads the pass type's group from the local pass table. It returns null when no row exists or
     * the group is empty, and callers treat null like any non-car-key group.
     */
    public String getPassTypeGroup(String passTypeId) {
        LogC.infoWithFlag(TAG, "getPassTypeGroup enter", false);
        PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(this.mContext).getPassTypeIdInfo(passTypeId);
        if (passTableExpandDBInfo == null || StringUtil.isEmpty(passTableExpandDBInfo.getPassTypeGroup(), true)) {
            LogC.infoWithFlag(TAG, "getPassTypeGroup, return null", false);
            return null;
        }
        LogC.infoWithFlag(TAG, "getPassTypeGroup from passTableExpandDBInfo of database", false);
        return passTableExpandDBInfo.getPassTypeGroup();
    }
}
