/*
 * Checks whether a transit card can be transferred in from the cloud for the issuer named in the
 * map, and returns the outcome as a JSON result string. An empty issuerID gives 10001. Otherwise
 * the check is delegated to CheckIssueCardConditionsOperator with the request parameter, and its
 * nonzero code or 0 is returned.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class CheckCloudTransferInConditionOperator extends TransitOpenBase {
    public final Context context;

    public final Handler handler;

    /**
     * Set to -1 at the start of each call and to the error code on failing paths; the success path
     * leaves it at -1.
     */
    public int resultCode;

    public CheckCloudTransferInConditionOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public String checkCloudTransferInCondition(String requestParam, Map<String, String> map,
                                                ArrayList<String> extraList) {
        this.resultCode = -1;
        final String issuerId = map.get("issuerID");
        // A missing or empty issuerID ends the check with 10001 before any issuing-condition check
        // runs.
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.error("CheckCloudTransferInConditionOperator",
                    "checkCloudTransferInCondition, param invalid");
            this.resultCode = 10001;
            return buildResultJson(10001).toString();
        }
        // A new operator is built for each call with this operator's context and handler.
        int checkIssueConditions = new CheckIssueCardConditionsOperator(this.context,
                this.handler).checkIssueConditions(true, issuerId, requestParam);
        if (checkIssueConditions != 0) {
            this.resultCode = checkIssueConditions;
            return buildResultJson(checkIssueConditions).toString();
        }
        return buildResultJson(0).toString();
    }
}
