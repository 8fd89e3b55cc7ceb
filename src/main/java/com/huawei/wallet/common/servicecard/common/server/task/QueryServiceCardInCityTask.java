/*
 * Runs the city project lookup against the card server. prepareRequestStr builds a JSON body with
 * header, city code and project name, and on reply the success path turns each returned project
 * group into a ServiceCardsInCity. The city code is kept in a field while the request is built and
 * stamped on every parsed entry, so the request must be built on the same instance before its
 * reply is parsed. Failures produce a response that carries only the error code.
 */
package com.huawei.wallet.common.servicecard.common.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.impl.BasePassCardTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardsInCity;
import com.huawei.wallet.common.servicecard.common.server.request.QueryServiceCardInCityRequest;
import com.huawei.wallet.common.servicecard.common.server.response.QueryServiceCardInCityResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryServiceCardInCityTask extends BasePassCardTask<QueryServiceCardInCityResponse, QueryServiceCardInCityRequest> {
    public static final String API_PATH = "/api/v1/client/getItemProjectIds";

    public static final String TAG = "QueryServiceCardInCityTask";

    public String cityCode;

    public Context context;

    public QueryServiceCardInCityTask(Context context, String str) {
        super(context, str);
        this.context = context;
    }

    /**
     * Returns null when the header is missing or a put fails, and prepareRequestStr turns that
     * into an empty body. org.json drops a key whose value is null, so an unset city or project
     * name is left out rather than sent as null.
     */
    public final JSONObject buildRequestObject(JSONObject headerObject, QueryServiceCardInCityRequest request) {
        if (headerObject == null) {
            LogC.j(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("cityCode", request.getCityCode());
            // Kept so the parsed entries can be tagged with the queried city
            this.cityCode = request.getCityCode();
            dataObject.put("projectName", request.getProjectName());
            return dataObject;
        } catch (JSONException e) {
            LogC.j(TAG, "prepareJSONObjectByRequest parse json error", false);
            return null;
        }
    }

    @Override
    public String prepareRequestStr(QueryServiceCardInCityRequest queryServiceCardInCityRequest) {
        // The header is built from the request's transaction id, this endpoint path without its
        // leading slash, and the request's token-auth flag.
        JSONObject dataObject = buildRequestObject(JSONHelper.createHeaderObject(queryServiceCardInCityRequest.getSrcTransactionID(), "api/v1/client/getItemProjectIds", queryServiceCardInCityRequest.getIsNeedServiceTokenAuth()), queryServiceCardInCityRequest);
        return dataObject == null ? "" : dataObject.toString();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public QueryServiceCardInCityResponse readErrorResponse(int errorCode) {
        // Only returnCode is set, so cities stays null. The code is logged and also reported
        // through the analytics helper together with the API path.
        QueryServiceCardInCityResponse cardServerBaseResponse = new QueryServiceCardInCityResponse();
        cardServerBaseResponse.returnCode = errorCode;
        LogC.m(TAG, "QueryServiceCardInCity, returnCode = " + cardServerBaseResponse.returnCode, false);
        BaseHianalyticsUtil.l(TAG + " readErrorResponse, commander= " + API_PATH + ",QueryServiceCardInCity, returnCode = " + cardServerBaseResponse.returnCode);
        return cardServerBaseResponse;
    }

    @Override
    public QueryServiceCardInCityResponse readSuccessResponse(String responseStr) {
        LogC.m(TAG, " readSuccessResponse  ", false);
        QueryServiceCardInCityResponse response = new QueryServiceCardInCityResponse();
        // Parsing of the reply body is left to the inherited resolveResponse.
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject responseObject) throws JSONException {
        // Any other response type is only logged and left untouched.
        if (cardServerBaseResponse instanceof QueryServiceCardInCityResponse) {
            QueryServiceCardInCityResponse response = (QueryServiceCardInCityResponse) cardServerBaseResponse;
            List<ServiceCardsInCity> resultList = new ArrayList<>();
            // Without a projects key, the response still gets an empty list, not null.
            if (responseObject.has("projects")) {
                JSONArray projectJSONArray = responseObject.getJSONArray("projects");
                for (int i = 0; i < projectJSONArray.length(); i++) {
                    ServiceCardsInCity serviceCardsInCity = new ServiceCardsInCity();
                    serviceCardsInCity.setCityCode(this.cityCode);
                    JSONObject object = projectJSONArray.getJSONObject(i);
                    // An entry lacking projectIds is not given an id list here, but it is still
                    // added with the city code and any name.
                    if (object.has("projectIds")) {
                        String projects = object.getString("projectIds");
                        List<String> projectId = new ArrayList<>();
                        // Ids are pipe-separated, so a|b gives [a, b] and a lone a gives [a].
                        // split drops trailing empty pieces but keeps inner ones, so a||b gives a,
                        // an empty string, and b.
                        if (projects.contains("|")) {
                            String[] projectsArray = projects.split("\\|");
                            for (int j = 0; j < projectsArray.length; j++) {
                                projectId.add(projectsArray[j]);
                            }
                        } else {
                            projectId.add(projects);
                        }
                        serviceCardsInCity.setProjectIds(projectId);
                    }
                    if (object.has("projectName")) {
                        serviceCardsInCity.setProjectName(object.getString("projectName"));
                    }
                    resultList.add(serviceCardsInCity);
                }
            }
            response.setCities(resultList);
            return;
        }
        LogC.j(TAG, " response is not instance of QueryServiceCardInCityResponse", false);
    }
}
