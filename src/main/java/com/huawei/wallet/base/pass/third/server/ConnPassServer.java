/*
 * Client-side gateway to pass servers. Each method first checks its required string arguments and
 * returns null when one is empty. Most then build a header map (auth token plus common params),
 * take a URL from UrlUtil, create a task and return that task's processTask result. Pass types
 * whose stored group is "key_car" take a separate route: a signed request body goes to a shared
 * monitor URL with no headers, while other passes carry their ids in a per-pass URL and
 * authenticate through headers. The device library identifier comes from UserCenterPreferences,
 * and unRegisterMonitor can also fetch it from the pass token service.
 */
package com.huawei.wallet.base.pass.third.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsDynamicUpdatePassDataTask;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsRegisterMonitorTask;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsUpdatePassDataTask;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsUpdatePassDataTaskBean;
import com.huawei.wallet.base.pass.third.server.hmstask.HmsUpdatePassListTask;
import com.huawei.wallet.base.pass.third.server.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.PassMonitorRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest;
import com.huawei.wallet.base.pass.third.server.response.BindRebatePassCardResponse;
import com.huawei.wallet.base.pass.third.server.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.base.pass.third.server.response.RebatePassCardResponse;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassDataResponse;
import com.huawei.wallet.base.pass.third.server.response.UpdatePassListResponse;
import com.huawei.wallet.base.pass.third.server.task.BindRebatePassCardTask;
import com.huawei.wallet.base.pass.third.server.task.RebatePassCardTask;
import com.huawei.wallet.base.pass.third.util.UrlUtil;
import com.huawei.wallet.base.whitecard.logic.operator.WhiteCardPassMonitorOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class ConnPassServer implements ConnPassServerApi {
    private Context context;
    /**
     * Static, so every instance puts the same API version into every URL it builds, including the
     * version set on download beans; changing it affects all calls in this class.
     */
    private static String version = "v1";

    public ConnPassServer(Context context) {
        this.context = context;
    }

    /**
     * passVersion may be empty; only the other five arguments are required. Returns null without
     * any request when one of them is missing.
     */
    @Override
    public PassResponseInfo registerMonitor(String passUrl, String passTypeIdentifier, String serialNumber,
                                            String pushToken, String authorizationToken, String passVersion) {
        LogC.i("ConnPassServer", " registerMonitor begin", false);
        if (TextUtils.isEmpty(passUrl) || TextUtils.isEmpty(passTypeIdentifier) ||
                TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(authorizationToken)) {
            LogC.i("ConnPassServer", " registerMonitor is null", false);
            return null;
        }
        HmsRegisterMonitorTask task;
        String value;
        PassMonitorRequest passMonitorRequest = new PassMonitorRequest();
        // A null group (no stored record for this pass type) falls into the else branch, the same
        // as any group other than "key_car".
        String passTypeGroup = getPassTypeGroup(passTypeIdentifier);
        if (!StringUtil.isEmpty(passTypeGroup, false) && "key_car".equals(passTypeGroup)) {
            // On the key-car route the push token becomes the body's user device id and the body
            // is signed. No header map is built, so authorizationToken is only checked for
            // emptiness here.
            fillPassMonitorRequest(passTypeIdentifier, serialNumber, pushToken, passVersion, passMonitorRequest);
            task = new HmsRegisterMonitorTask(this.context, UrlUtil.getPassMonitorUrl(passUrl, version,
                    "registrations"), 2, null, null);
        } else {
            // For other passes the device library identifier defaults to "" when unset and goes
            // into the registration URL, while the body carries only the push token.
            value = UserCenterPreferences.getInstance(this.context).getValue("device_library_identifier", "");
            passMonitorRequest.setPushToken(pushToken);
            LinkedHashMap<String, String> headers = new LinkedHashMap<>();
            HmsBaseHttpConnTask.setHeadAuthToken(headers, authorizationToken);
            HmsBaseHttpConnTask.setHeadParams(headers);
            task = new HmsRegisterMonitorTask(this.context, UrlUtil.
                    getRegisterPassUrl(passUrl, passTypeIdentifier, version, serialNumber, value), 2, headers, null);
            LogC.i("ConnPassServer", " registerMonitor begin", false);
        }
        return task.processTask(passMonitorRequest);
    }

    /**
     * Fills the monitor body in place. The signed text is
     * "<passTypeIdentifier>|<serialNumber>|sign", so ids "t.x" and "42" give "t.x|42|sign".
     * passVersion may be null: the list and unregister callers pass null.
     */
    private void fillPassMonitorRequest(String passTypeIdentifier, String serialNumber, String userDeviceId, String
            passVersion, PassMonitorRequest passMonitorRequest) {
        LogC.e("ConnPassServer", " getPassMonitorRequest begin", false);
        passMonitorRequest.setPassTypeIdentifier(passTypeIdentifier);
        passMonitorRequest.setSerialNumber(serialNumber);
        passMonitorRequest.setUserDeviceId(userDeviceId);
        passMonitorRequest.setPassVersion(passVersion);
        passMonitorRequest.setSignature(getWhiteCardSign(passTypeIdentifier, serialNumber, passTypeIdentifier + "|" +
                serialNumber + "|sign"));
        passMonitorRequest.setCertification(true);
    }

    /**
     * Delegates to WhiteCardPassMonitorOperator and returns the returnsign of its result. Only the
     * length of the data to sign is logged, not the data itself.
     */
    private String getWhiteCardSign(String passTypeId, String serialNumber, String stringData) {
        LogC.i("ConnPassServer", " signPassRequestBody requestSign" + stringData.length(), false);
        return new WhiteCardPassMonitorOperator(context).getWhiteCardPassMonitor(passTypeId, serialNumber, stringData)
                .getReturnsign();
    }

    /**
     * serialNumber is only needed on the key-car route, and passesUpdatedSince is only used in the
     * URL of the other route.
     */
    @Override
    public UpdatePassListResponse getUpdatePassList(String passUrl, String passTypeIdentifier,
                                                    String passesUpdatedSince, String authorizationToken, String serialNumber) {
        LogC.i("ConnPassServer", " getUpdatePassList enter", false);
        if (TextUtils.isEmpty(passUrl) || TextUtils.isEmpty(passTypeIdentifier) ||
                TextUtils.isEmpty(authorizationToken)) {
            LogC.i("ConnPassServer", " getUpdatePassList is null", false);
            return null;
        }
        HmsUpdatePassListTask task;
        PassMonitorRequest request = new PassMonitorRequest();
        String passTypeGroup = getPassTypeGroup(passTypeIdentifier);
        String value;
        if (!StringUtil.isEmpty(passTypeGroup, false) && "key_car".equals(passTypeGroup)) {
            value = UserCenterPreferences.getInstance(this.context).getValue("device_library_identifier", "");
            // The key-car route needs both a stored device library identifier and a serial number;
            // without either, null is returned and no request is sent.
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(serialNumber)) {
                // Here the device library identifier is sent as the user device id, unlike
                // registration, which sends the push token in that field.
                fillPassMonitorRequest(passTypeIdentifier, serialNumber, value, null, request);
                task = new HmsUpdatePassListTask(this.context, UrlUtil.getPassMonitorUrl
                        (passUrl, version, "getserialnumbers"), 2, null);
            } else {
                LogC.i("ConnPassServer", " getUpdatePassList key car is null", false);
                return null;
            }
        } else {
            value = UserCenterPreferences.getInstance(this.context).getValue("device_library_identifier", "");
            LinkedHashMap<String, String> headers = new LinkedHashMap<>();
            HmsBaseHttpConnTask.setHeadAuthToken(headers, authorizationToken);
            HmsBaseHttpConnTask.setHeadParams(headers);
            // On this route the request body stays empty and the whole query, including
            // passesUpdatedSince, is carried in the URL. The task gets 1 as its third argument
            // instead of the 2 used on the key-car route.
            task = new HmsUpdatePassListTask(this.context, UrlUtil.getUpdatePassesUrl(passUrl,
                    passTypeIdentifier, version, value, passesUpdatedSince), 1, headers);
        }
        return task.processTask(request);
    }

    /**
     * Unlike the other methods, a missing argument here is also reported to analytics, naming
     * which check failed, e.g. "TextUtils.isEmpty(passUrl) : true, ...". On success it downloads
     * with card type "1" and the fixed suffix ".hwpass".
     */
    @Override
    public UpdatePassDataResponse getUpdatePassData(String passUrl, String passTypeId, String seriesNum,
                                                    String authToken) {
        LogC.i("ConnPassServer", "getUpdatePassData start", false);
        if (TextUtils.isEmpty(passUrl) || TextUtils.isEmpty(passTypeId) ||
                TextUtils.isEmpty(seriesNum) || TextUtils.isEmpty(authToken)) {
            String log = "getUpdatePassData is null : TextUtils.isEmpty(passUrl) : " +
                    TextUtils.isEmpty(passUrl) + ", TextUtils.isEmpty(passTypeIdentifier) : " +
                    TextUtils.isEmpty(passTypeId) + ", TextUtils.isEmpty(serialNumber) ：" + TextUtils.isEmpty(seriesNum) +
                    ", TextUtils.isEmpty(authorizationToken): " + TextUtils.isEmpty(authToken);
            LogC.i("ConnPassServer", "getUpdatePassData : " + log, false);
            reportTrusteeDownloadLog(log);
            return null;
        }
        HmsUpdatePassDataTaskBean taskBean = new HmsUpdatePassDataTaskBean();
        taskBean.setCardType("1");
        taskBean.setVersion(version);
        taskBean.setAuthorizationToken(authToken);
        taskBean.setSerialNumber(seriesNum);
        taskBean.setPassTypeIdentifier(passTypeId);
        taskBean.setPassUrl(passUrl);
        taskBean.setSuffix(".hwpass");
        // startDownLoad gets an empty string; the request data travels in the bean.
        return new HmsUpdatePassDataTask(this.context, taskBean).startDownLoad("");
    }

    /**
     * Same flow as getUpdatePassData but with card type "2" and a suffix chosen by the caller. The
     * suffix is not checked and goes into the bean as is.
     */
    @Override
    public UpdatePassDataResponse downloadPassData(String passUrl, String passTypeId, String seriesNum,
                                                    String authToken, String suffix) {
        if (TextUtils.isEmpty(passUrl) || TextUtils.isEmpty(passTypeId) ||
                TextUtils.isEmpty(seriesNum) || TextUtils.isEmpty(authToken)) {
            LogC.i("ConnPassServer", " getUpdatePassData is null", false);
            return null;
        }
        HmsUpdatePassDataTaskBean taskBean = new HmsUpdatePassDataTaskBean();
        taskBean.setCardType("2");
        taskBean.setVersion(version);
        taskBean.setAuthorizationToken(authToken);
        taskBean.setSerialNumber(seriesNum);
        taskBean.setPassTypeIdentifier(passTypeId);
        taskBean.setPassUrl(passUrl);
        taskBean.setSuffix(suffix);
        return new HmsUpdatePassDataTask(this.context, taskBean).startDownLoad("");
    }

    @Override
    public PassResponseInfo unRegisterMonitor(String passUrl, String passTypeIdentifier,
                                              String serialNumber, String authorizationToken, String deviceLibraryId) {
        HmsRegisterMonitorTask hmsRegisterMonitorTask = null;
        PassMonitorRequest passMonitorRequest = null;
        LogC.i("ConnPassServer", " unRegisterMonitor begin", false);
        if (TextUtils.isEmpty(passUrl) || TextUtils.isEmpty(passTypeIdentifier) ||
                TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(authorizationToken)) {
            LogC.i("ConnPassServer", " unRegisterMonitor is null", false);
            return null;
        }
        String passTypeGroup = getPassTypeGroup(passTypeIdentifier);
        // deviceLibraryId is optional. When it is empty it is read from preferences, and if still
        // empty, it is requested from the pass token service using the device serial number.
        if (TextUtils.isEmpty(deviceLibraryId)) {
            deviceLibraryId = UserCenterPreferences.getInstance(this.context).getValue("device_library_identifier", "");
            if (TextUtils.isEmpty(deviceLibraryId)) {
                LogC.i("ConnPassServer", "current deviceLibraryIdentifier is null, and get again.", false);
                GetPassTokenResponse getPassTokenResponse = new PassTaskServer(this.context).
                        getPassToken(PhoneDeviceUtil.getSerialNumber());
                // Only a token response with returnCode 0 supplies the id. Otherwise it stays
                // empty, and the unregister request is still sent.
                if (getPassTokenResponse != null && getPassTokenResponse.getReturnCode() == 0) {
                    deviceLibraryId = getPassTokenResponse.getDeviceId();
                }
            }
        }
        // Passes that are not key-car, including those with no stored group, unregister through
        // the URL and auth headers. passMonitorRequest stays null for them, so processTask
        // receives null as its request.
        if (StringUtil.isEmpty(passTypeGroup, false) || !"key_car".equals(passTypeGroup)) {
            int i = 3;
            // The task's third argument is 3 for every other pass type and 1 for this one pass
            // type id.
            if (passTypeIdentifier.equals("hwpass.kaiyuan.centuryclub.pass.card")) {
                i = 1;
            }
            LinkedHashMap<String, String> headers = new LinkedHashMap<>();
            HmsBaseHttpConnTask.setHeadAuthToken(headers, authorizationToken);
            HmsBaseHttpConnTask.setHeadParams(headers);
            hmsRegisterMonitorTask = new HmsRegisterMonitorTask(this.context, UrlUtil.
                    getUnregisterPassUrl(passUrl, passTypeIdentifier, version, serialNumber, deviceLibraryId),
                    i, headers, null);
            LogC.i("ConnPassServer", " unRegisterMonitor other", false);
        } else {
            LogC.i("ConnPassServer", " unRegisterMonitor is key car", false);
            // Key-car unregister sends a signed body that uses the device library id as its user
            // device id, posted to the shared "unregistrations" endpoint without headers.
            passMonitorRequest = new PassMonitorRequest();
            fillPassMonitorRequest(passTypeIdentifier, serialNumber, deviceLibraryId, null, passMonitorRequest);
            hmsRegisterMonitorTask = new HmsRegisterMonitorTask(this.context, UrlUtil.
                    getPassMonitorUrl(passUrl, version, "unregistrations"), 2, null, null);
        }
        LogC.i("ConnPassServer", " unRegisterMonitor end", false);
        return hmsRegisterMonitorTask.processTask(passMonitorRequest);
    }

    /**
     * authorizationToken is not required and is handed to setHeadAuthToken as is. The caller's
     * request object is sent unchanged as the body.
     */
    @Override
    public DynamicUpdatePassDataResponse dynamicUpdatePassData(String passUrl, String passTypeIdentifier,
                                                               String serialNumber, String authorizationToken, DynamicUpdatePassDataRequest dynamicUpdatePassDataRequest) {
        LogC.i("ConnPassServer", " dynamicUpdatePassData begin", false);
        if (TextUtils.isEmpty(passUrl) || TextUtils.isEmpty(passTypeIdentifier) ||
                TextUtils.isEmpty(serialNumber)) {
            LogC.i("ConnPassServer", " dynamicUpdatePassData param is null", false);
            return null;
        }
        String dynamicUpdatePassDataRUrl = UrlUtil.getDynamicUpdatePassDataRUrl(passUrl, passTypeIdentifier,
                version, serialNumber);
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headers, authorizationToken);
        HmsBaseHttpConnTask.setHeadParams(headers);
        HmsDynamicUpdatePassDataTask dynamicUpdatePassDataTask = new HmsDynamicUpdatePassDataTask(
                this.context, dynamicUpdatePassDataRUrl, 2, headers, null);
        LogC.i("ConnPassServer", " dynamicUpdatePassData end", false);
        return dynamicUpdatePassDataTask.processTask(dynamicUpdatePassDataRequest);
    }

    /**
     * Sends one analytics log line under a fixed key, prefixed with the class name.
     */
    private static void reportTrusteeDownloadLog(String log) {
        BaseHianalyticsUtil.reportLog("key_report_trustee_download_pass_info", "ConnPassServer : " + log);
    }

    /**
     * Looks up the stored record for the pass type and returns its group only when that group is
     * non-empty, so callers treat null as "not key car". Because it is protected and overridable,
     * a subclass can change the routing of every method above.
     */
    protected String getPassTypeGroup(String passTypeIdentifier) {
        LogC.i("ConnPassServer", "getPassTypeGroup enter", false);
        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(this.context);
        PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(passTypeIdentifier);
        if (passTableExpandDBInfo != null && !StringUtil.isEmpty(passTableExpandDBInfo.getPassTypeGroup(), true)) {
            LogC.i("ConnPassServer", "getPassTypeGroup from passTableExpandDBInfo of database", false);
            return passTableExpandDBInfo.getPassTypeGroup();
        }
        LogC.i("ConnPassServer", "getPassTypeGroup, return null", false);
        return null;
    }

    /**
     * Public entry to the same signing path used for key-car bodies, but it signs text chosen by
     * the caller.
     */
    public String getSignFromWalletServer(String passTypeId, String seriesNum, String stringData) {
        return getWhiteCardSign(passTypeId, seriesNum, stringData);
    }

    /**
     * passTypeIdentifier and serialNumber are only checked here; the URL is built from productUrl
     * and version alone. The token is not validated, and the request object is sent as given.
     */
    @Override
    public RebatePassCardResponse rebatePassCardPassData(String productUrl, String passTypeIdentifier,
                                                         String serialNumber, String authorizationToken,
                                                         RebatePassCardRequest rebatePassCardRequest) {
        LogC.i("ConnPassServer", " rebateGiftCardPassData begin", false);
        if (TextUtils.isEmpty(productUrl) || TextUtils.isEmpty(passTypeIdentifier) ||
                TextUtils.isEmpty(serialNumber)) {
            LogC.i("ConnPassServer", " rebateGiftCardPassData param is null", false);
            return null;
        }
        String url = UrlUtil.getRebatePassCardUrl(productUrl, version);
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headers, authorizationToken);
        HmsBaseHttpConnTask.setHeadParams(headers);
        RebatePassCardTask rebatePassCardTask = new RebatePassCardTask(this.context, url, 2, headers, null);
        LogC.i("ConnPassServer", " rebateGiftCardPassData end", false);
        return rebatePassCardTask.processTask(rebatePassCardRequest);
    }

    /**
     * Only productUrl and authorizationToken are required. The request object is not checked and
     * is sent as given.
     */
    @Override
    public BindRebatePassCardResponse bindPassCardPassData(String productUrl, String authorizationToken,
                                                           BindRebatePassCardRequest bindPassCardRequestnew) {
        LogC.i("ConnPassServer", " bindPassCardPassData begin", false);
        if (TextUtils.isEmpty(productUrl) || TextUtils.isEmpty(authorizationToken)) {
            LogC.i("ConnPassServer", " bindPassCardPassData param is null", false);
            return null;
        }
        String url = UrlUtil.getBindRebatPassCardUrl(productUrl, version);
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        HmsBaseHttpConnTask.setHeadAuthToken(headers, authorizationToken);
        HmsBaseHttpConnTask.setHeadParams(headers);
        BindRebatePassCardTask bindPassCardTask = new BindRebatePassCardTask(this.context, url, 2, headers, null);
        LogC.i("ConnPassServer", " bindPassCardPassData end", false);
        return bindPassCardTask.processTask(bindPassCardRequestnew);
    }
}
