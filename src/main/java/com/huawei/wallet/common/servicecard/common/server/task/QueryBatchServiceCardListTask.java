/*
 * Parses a batch service-card list reply by overriding the inherited project parsing. Each project
 * entry in the array becomes a ServiceCardProject, and its cards are built with the inherited
 * parseServiceCard. Only projects that carry a data array reach the result, and the finished list
 * replaces the response's projects in one call.
 */
package com.huawei.wallet.common.servicecard.common.server.task;

import android.content.Context;

import com.huawei.wallet.common.servicecard.common.model.ServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardProject;
import com.huawei.wallet.common.servicecard.common.server.response.QueryServiceCardListResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryBatchServiceCardListTask extends QueryServiceCardListTask {
    public static final String TAG = "QueryBatchServiceCardListTask";

    public QueryBatchServiceCardListTask(Context context, String str) {
        super(context, str);
    }

    @Override
    public void parseProjectList(QueryServiceCardListResponse response, JSONArray projectsArray) throws JSONException {
        JSONArray dataArray;
        // The length is read once, and an empty array puts an empty project list on the response,
        // not null.
        int projectsLength = projectsArray.length();
        List<ServiceCardProject> projectList = new ArrayList<>();
        for (int i = 0; i < projectsLength; i++) {
            JSONObject projectObject = projectsArray.getJSONObject(i);
            if (projectObject == null) {
                LogC.j(TAG, "makeResponseData,dicObject == null ", false);
            } else {
                ServiceCardProject project = new ServiceCardProject();
                // Scalar fields are read through JSONHelper. The card array below uses
                // getJSONArray, which throws JSONException if data is present but is not an array,
                // and that ends the whole parse.
                project.setProjectId(JSONHelper.optString(projectObject, "projectId"));
                project.setProjectName(JSONHelper.optString(projectObject, "projectName"));
                project.setProjectInfo(JSONHelper.optString(projectObject, "projectInfo"));
                project.setLastUpdateTime(JSONHelper.optString(projectObject, "lastUpdateTime"));
                project.setStatus(JSONHelper.optInt(projectObject, "status"));
                project.setCount(JSONHelper.optInt(projectObject, "count"));
                if (projectObject.has("data")) {
                    dataArray = projectObject.getJSONArray("data");
                } else {
                    dataArray = null;
                }
                // Projects without a card list are left out of the result
                if (dataArray == null) {
                    LogC.j(TAG, "makeResponseData,jsonArrayServiceCard == null ", false);
                } else {
                    int cardsLength = dataArray.length();
                    List<ServiceCard> cardsList = new ArrayList<>();
                    // Cards keep their order from the data array.
                    for (int j = 0; j < cardsLength; j++) {
                        cardsList.add(parseServiceCard(dataArray.getJSONObject(j)));
                    }
                    project.setData(cardsList);
                    projectList.add(project);
                }
            }
        }
        // For example, three entries where the second lacks data give two projects, the first and
        // the third, in their original order.
        response.setProjects(projectList);
    }
}
