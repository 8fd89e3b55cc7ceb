/*
 * Builds, sends and decodes the ranked service-card list query. prepareRequestStr picks a
 * signed-in or guest command and header, and createDataStr fills the body from the request plus
 * device model, OS display version, country, draw codes and terminal type. makeResponseData is the
 * override that receives the result body: it records the server clock offset, then turns the
 * top-level "data" array into projects whose own "data" arrays become cards through
 * parseProjectList and parseServiceCard. processTask wraps the inherited request flow in a
 * class-wide one-permit semaphore for a short window after LogC.START_TIME_MS. prepareRequestStr
 * assigns the inherited commander field before calling createDataStr, so an analytics report
 * raised there carries the chosen command.
 */
package com.huawei.wallet.common.servicecard.common.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.logic.condition.ServiceCardConditionUtil;
import com.huawei.wallet.common.servicecard.common.model.ServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardProject;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardServerManager;
import com.huawei.wallet.common.servicecard.common.server.request.QueryServiceCardListRequest;
import com.huawei.wallet.common.servicecard.common.server.response.QueryServiceCardListResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.jssdk.base.hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryServiceCardListTask extends BaseWalletTask<QueryServiceCardListResponse, QueryServiceCardListRequest> {
    public static final String TAG = "QueryServiceCardListTask";
    /**
     * Static, so every instance shares it; with one permit, only one task on the semaphore path in
     * processTask can be between acquire and release at a time.
     */
    public static Semaphore requestSemaphore = new Semaphore(1);
    public Context context;

    public QueryServiceCardListTask(Context context, String logFlag) {
        super(context, logFlag);
        this.context = context;
    }

    /**
     * Returns null when the header is missing or the OS display version fails its check, so no
     * body is built in those cases. Blank optional request fields are left out rather than sent
     * empty.
     */
    public final JSONObject createDataStr(JSONObject headerObject, QueryServiceCardListRequest request) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw("QueryServiceCardListTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject internalData = null;
        try {
            internalData = new JSONObject();
            internalData.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getProjectId(), true)) {
                internalData.put("projectId", request.getProjectId());
            }
            if (!StringUtil.isEmpty(request.getLastUpdateTime(), true)) {
                internalData.put("lastUpdateTime", request.getLastUpdateTime());
            }
            if (!StringUtil.isEmpty(request.getBusiData(), true)) {
                internalData.put("busiData", request.getBusiData());
            }
            internalData.put("terminal", PhoneDeviceUtil.getDefaultPhoneModel());
            String emuiVersion = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
            // Rejects the version when it is empty, longer than 64 characters, or starts with
            // "Error". The analytics report uses commander, which prepareRequestStr has already
            // set to the signed-in or guest command.
            if (TextUtils.isEmpty(emuiVersion) || emuiVersion.length() > 64 || emuiVersion.startsWith("Error")) {
                LogC.error("QueryServiceCardListTask", "createDataStr emuiVersion is null or error");
                BaseHianalyticsUtil.reportSendAndRecive(sendMsg, "createDataStr emuiVersion is null or param error, emuiVersion = " + emuiVersion + ", commander = " + commander);
                return null;
            }
            internalData.put("emuiVersion", emuiVersion);
            internalData.put("countryCode", getCountryCode());
            // The draw-code list is attached only when ServiceCardServerManager returns one; a
            // null result leaves the key absent instead of failing the request.
            JSONArray arr = ServiceCardServerManager.getCardDrawList(mContext);
            if (arr != null) {
                internalData.put("drawCodeList", arr);
            }
            internalData.put("terminalParentType", getTerminalParentType());
            // A null default flag is treated as false, so nonFilterFlag is only sent, always as
            // true, when the caller explicitly set it.
            if (request.getDefaultFlag() != null && request.getDefaultFlag().booleanValue()) {
                internalData.put("nonFilterFlag", true);
            }
            return internalData;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("QueryServiceCardListTask", " createDataStr parse json error", false);
            // Unlike the early null returns, a JSON error hands back whatever fields were added
            // before the failure, header included.
            return internalData;
        }
    }

    /**
     * Does nothing when serverTime is absent or blank, leaving the previous offset in
     * ServiceCardConditionUtil unchanged.
     */
    public final void syncServerTime(JSONObject resultBodyObject) throws JSONException {
        if (resultBodyObject.has("serverTime")) {
            LogC.infoWithFlag("QueryServiceCardListTask", "serverTime exist ", false);
            String serverTime = JSONHelper.optString(resultBodyObject, "serverTime");
            if (!StringUtil.isEmpty(serverTime, true)) {
                // The trailing Z is rewritten as " UTC" so the zone is a separate token that the Z
                // field of the parse pattern reads.
                serverTime = serverTime.replace("Z", " UTC");
                LogC.infoWithFlag("QueryServiceCardListTask", "serverTime value is not empty ", false);
                long serverTimeDate = DateUtil.parseDateMillis(serverTime, "yyyy-MM-dd'T'HH:mm:ss.SSS Z");
                // Offset is server minus local time: a server clock 5000 ms ahead of the device
                // gives +5000. The logged value calls currentTimeMillis again, so it can differ
                // slightly from the stored offset.
                ServiceCardConditionUtil.setTimeOffset(serverTimeDate - System.currentTimeMillis());
                LogC.infoWithFlag("QueryServiceCardListTask", "intervalTimeAndServer is:" + (serverTimeDate - System.currentTimeMillis()), false);
            }
        }
    }

    /**
     * With no account info the country falls back to Locale.CHINA's code, "CN"; otherwise the
     * account's service country is sent as is.
     */
    public final String getCountryCode() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            return Locale.CHINA.getCountry();
        }
        return accountInfo.getServiceCountryCode();
    }

    /**
     * Checks run in order, so a device that satisfies isOtherPhone returns 2 even if it is also
     * unsupported; 0 only when neither check holds.
     */
    public final int getTerminalParentType() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return 2;
        }
        if (CommonUtil.isDeviceUnsupported()) {
            return 1;
        }
        return 0;
    }

    @Override
    public String prepareRequestStr(QueryServiceCardListRequest request) {
        JSONObject headerObject;
        if (request == null) {
            LogC.errorWithFlagRaw("QueryServiceCardListTask", " prepareRequestStr, params invalid.", false);
            return null;
        }
        // The login state picks both the command and the header; the guest header always passes
        // false for service-token auth, ignoring the request's setting.
        if (AccountManager.getInstance().isAccountLogin(this.context)) {
            commander = "get.ranking.list";
            headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "get.ranking.list", request.getIsNeedServiceTokenAuth());
        } else {
            commander = "customer.get.ranking.list";
            headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "customer.get.ranking.list", false);
        }
        JSONObject contentObject = createDataStr(headerObject, request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), contentObject, mContext);
    }

    @Override
    public QueryServiceCardListResponse processTask(QueryServiceCardListRequest request) {
        // The semaphore path runs only when the request enables it and fewer than 5000 ms have
        // passed since LogC.START_TIME_MS.
        boolean isOpenSemaphoreFunc = request.getEnabled();
        // Requests are serialized only within the first 5 seconds after startup
        if (System.currentTimeMillis() - LogC.START_TIME_MS > 5000) {
            isOpenSemaphoreFunc = false;
        }
        boolean isAcquired = false;
        if (isOpenSemaphoreFunc) {
            try {
                LogC.infoWithFlag("QueryServiceCardListTask", "semaphore.acquire", false);
                requestSemaphore.acquire();
                isAcquired = true;
                // The sleep happens while holding the permit, so consecutive requests on this path
                // start at least 500 ms apart.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LogC.infoWithFlag("QueryServiceCardListTask", "semaphore.acquire failed", false);
                // An interrupt during acquire leaves isAcquired false, so no release happens; an
                // interrupt during the sleep keeps it true and the permit is still released.
                isOpenSemaphoreFunc = isAcquired;
            }
        }
        QueryServiceCardListResponse response = super.processTask(request);
        if (isOpenSemaphoreFunc) {
            requestSemaphore.release();
        }
        return response;
    }

    @Override
    public QueryServiceCardListResponse readErrorResponse(int httpCode) {
        LogC.errorWithFlagRaw("QueryServiceCardListTask", "readErrorResponse errorcode is " + httpCode, false);
        QueryServiceCardListResponse response = new QueryServiceCardListResponse();
        response.returnCode = httpCode;
        if (-1 == httpCode) {
            response.returnCode = -1;
        } else if (-3 == httpCode) {
            response.returnCode = 1;
        } else if (-2 == httpCode) {
            response.returnCode = -2;
        }
        LogC.errorWithFlagRaw("QueryServiceCardListTask", ",returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    public QueryServiceCardListResponse readSuccessResponse(String resultContent) {
        LogC.infoWithFlag("QueryServiceCardListTask", "readSuccessResponse  ", false);
        QueryServiceCardListResponse response = new QueryServiceCardListResponse();
        resolveResponse(response, resultContent);
        return response;
    }

    @Override
    public String getTag() {
        return "QueryServiceCardListTask";
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject resultBodyObject) throws JSONException {
        if (response instanceof QueryServiceCardListResponse) {
            QueryServiceCardListResponse serviceCardListresponse = (QueryServiceCardListResponse) response;
            if (resultBodyObject.has("returnDesc")) {
                serviceCardListresponse.setReturnDesc(JSONHelper.optString(resultBodyObject, "returnDesc"));
            }
            // Runs before the data check, so the clock offset is updated even when the body has no
            // "data" array.
            syncServerTime(resultBodyObject);
            if (resultBodyObject.has("count")) {
                serviceCardListresponse.setCount(JSONHelper.optInt(resultBodyObject, "count"));
            }
            JSONArray jsonArray = null;
            if (resultBodyObject.has("data")) {
                jsonArray = resultBodyObject.getJSONArray("data");
            }
            // Without a "data" array the projects list is never set on the response.
            if (jsonArray == null) {
                LogC.errorWithFlagRaw("QueryServiceCardListTask", "makeResponseData,jsonArray == null ", false);
                return;
            }
            parseProjectList(serviceCardListresponse, jsonArray);
            return;
        }
        LogC.errorWithFlagRaw("QueryServiceCardListTask", "response is not instanceof QueryServiceCardListResponse ", false);
    }

    /**
     * Projects are added in array order. A project without its own "data" array stops the loop:
     * projects parsed before it are kept, and it and any after it are dropped. Each card entry
     * goes through parseServiceCard.
     */
    public void parseProjectList(QueryServiceCardListResponse serviceCardListresponse, JSONArray jsonArray) throws JSONException {
        int lenTemp = jsonArray.length();
        List<ServiceCardProject> projects = new ArrayList();
        int i = 0;
        while (i < lenTemp) {
            JSONObject dicObject = jsonArray.getJSONObject(i);
            if (dicObject == null) {
                LogC.errorWithFlagRaw("QueryServiceCardListTask", "makeResponseData,dicObject == null ", false);
                break;
            }
            JSONArray jsonArrayServiceCard;
            ServiceCardProject project = new ServiceCardProject();
            project.setProjectId(JSONHelper.optString(dicObject, "projectId"));
            project.setProjectName(JSONHelper.optString(dicObject, "projectName"));
            project.setProjectInfo(JSONHelper.optString(dicObject, "projectInfo"));
            project.setLastUpdateTime(JSONHelper.optString(dicObject, "lastUpdateTime"));
            project.setStatus(JSONHelper.optInt(dicObject, "status"));
            project.setCount(JSONHelper.optInt(dicObject, "count"));
            jsonArrayServiceCard = null;
            if (dicObject.has("data")) {
                jsonArrayServiceCard = dicObject.getJSONArray("data");
            }
            if (jsonArrayServiceCard == null) {
                LogC.errorWithFlagRaw("QueryServiceCardListTask", "makeResponseData,jsonArrayServiceCard == null ", false);
                serviceCardListresponse.setProjects(projects);
                break;
            }
            int lenTempCard = jsonArrayServiceCard.length();
            List<ServiceCard> serviceCards = new ArrayList();
            for (int j = 0; j < lenTempCard; j++) {
                serviceCards.add(parseServiceCard(jsonArrayServiceCard.getJSONObject(j)));
            }
            project.setData(serviceCards);
            projects.add(project);
            i++;
        }
        serviceCardListresponse.setProjects(projects);
    }

    /**
     * A null entry still yields an empty ServiceCard, so every card slot in a project's array
     * produces one element.
     */
    public ServiceCard parseServiceCard(JSONObject dicObjectServiceCard) throws JSONException {
        ServiceCard serviceCard = new ServiceCard();
        if (dicObjectServiceCard != null) {
            try {
                // The ranking arrives as a string and is converted with Float.valueOf; a
                // non-numeric value leaves the ranking unset but the rest of the card is still
                // filled.
                serviceCard.setRanking(Float.valueOf(JSONHelper.optString(dicObjectServiceCard, "ranking")));
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw("QueryServiceCardListTask", "setServiceCardFromJson valueOf NumberFormatException ", false);
            }
            serviceCard.setCardNo(JSONHelper.optString(dicObjectServiceCard, "cardNo"));
            serviceCard.setCardName(JSONHelper.optString(dicObjectServiceCard, "cardName"));
            serviceCard.setCardInfo(JSONHelper.optString(dicObjectServiceCard, "cardInfo"));
            serviceCard.setPassType(JSONHelper.optString(dicObjectServiceCard, "passType"));
            serviceCard.setPassNumber(JSONHelper.optString(dicObjectServiceCard, "passNumber"));
            serviceCard.setPassToken(JSONHelper.optString(dicObjectServiceCard, "passToken"));
            serviceCard.setTag(JSONHelper.optString(dicObjectServiceCard, "tag"));
            serviceCard.setWebServiceURL(JSONHelper.optString(dicObjectServiceCard, "webServiceURL"));
            serviceCard.setServiceId(JSONHelper.optString(dicObjectServiceCard, "serviceId"));
            serviceCard.setServiceName(JSONHelper.optString(dicObjectServiceCard, "serviceName"));
            serviceCard.setServiceInfo(JSONHelper.optString(dicObjectServiceCard, "serviceInfo"));
            serviceCard.setLastUpdateTime(JSONHelper.optString(dicObjectServiceCard, "lastUpdateTime"));
            serviceCard.setStatus(JSONHelper.optInt(dicObjectServiceCard, "status"));
            // The boolean is stored as 1 for true and 0 for false; when the key is absent the
            // setter is not called at all.
            if (dicObjectServiceCard.has("ruleResult")) {
                serviceCard.setRuleResult(dicObjectServiceCard.getBoolean("ruleResult") ? 1 : 0);
            }
        } else {
            LogC.errorWithFlagRaw("QueryServiceCardListTask", "makeResponseData,dicObjectServiceCard == null ", false);
        }
        return serviceCard;
    }
}
