/*
 * Builds the JSON body of the entrance-control rule query sent to the DCEP rule endpoint. Callers
 * fill the public fields through the setters, then call createRequestStr. It assembles a header
 * tied to RULE_QUERY_API, the inherited transaction ID and the token-auth flag. It also adds two
 * nested objects built by createRuleQueryInfo and createRuleQueryCondition.
 * DcepBaseServer.queryEntranceControl hands this request to a task that posts it to a URL built
 * from the same API path.
 */
package com.huawei.wallet.dcep.base.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.server.DcepBaseServerConstant;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field values are read only when createRequestStr runs, so setters must be called before it, and
 * later changes do not reach an object that is already built.
 */
public class DcepEntranceControlRequest extends CardServerBaseRequest {
    public static final String TAG = "DcepEntranceControlRequest";
    public String chipType;
    public String regional;
    public String verifyFlag;
    public String terminal;
    public String romVersion;
    public String hmsVersion;
    public String clientVersion;
    public String serviceLocation;
    public String agentPackageName;
    public String agentVersion;

    /**
     * The header goes in first, then ruleQueryInfo and ruleQueryCondition. If any put throws
     * JSONException, the error is logged and the object is returned holding only the keys added
     * before the failure, so callers never see the exception.
     */
    public JSONObject createRequestStr() {
        JSONObject request = new JSONObject();
        try {
            request = new JSONObject();
            // The API path in the header is the same one DcepBaseServer uses for the URL. Token
            // authentication follows the inherited flag rather than a fixed value.
            request.put("header", JSONHelper.createHeaderObject(getSrcTransactionID(), DcepBaseServerConstant.RULE_QUERY_API, getIsNeedServiceTokenAuth()));
            request.put("ruleQueryInfo", createRuleQueryInfo());
            request.put("ruleQueryCondition", createRuleQueryCondition());
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestStr, JSONException");
        }
        return request;
    }

    /**
     * Groups the seven client-environment values under their field names. A field left null is
     * left out, since org.json drops the key when put receives null.
     */
    public final JSONObject createRuleQueryCondition() {
        JSONObject condition = new JSONObject();
        try {
            condition.put("terminal", getTerminal());
            condition.put("romVersion", getRomVersion());
            condition.put("hmsVersion", getHmsVersion());
            condition.put("clientVersion", getClientVersion());
            condition.put("serviceLocation", getServiceLocation());
            condition.put("agentPackageName", getAgentPackageName());
            condition.put("agentVersion", getAgentVersion());
        } catch (JSONException e) {
            LogC.error(TAG, "createRuleQueryCondition, JSONException");
        }
        return condition;
    }

    /**
     * Groups chipType, regional and verifyFlag. Like the condition object, it is returned even
     * after a JSONException, possibly with fewer keys.
     */
    public final JSONObject createRuleQueryInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("chipType", getChipType());
            info.put("regional", getRegional());
            info.put("verifyFlag", getVerifyFlag());
        } catch (JSONException e) {
            LogC.error(TAG, "createRuleQueryInfo, JSONException");
        }
        return info;
    }

    public String getChipType() {
        return this.chipType;
    }

    public String getRegional() {
        return this.regional;
    }

    public String getVerifyFlag() {
        return this.verifyFlag;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getHmsVersion() {
        return this.hmsVersion;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getServiceLocation() {
        return this.serviceLocation;
    }

    public String getAgentPackageName() {
        return this.agentPackageName;
    }

    public String getAgentVersion() {
        return this.agentVersion;
    }

    public void setChipType(String chipType2) {
        this.chipType = chipType2;
    }

    public void setRegional(String regional2) {
        this.regional = regional2;
    }

    public void setVerifyFlag(String verifyFlag2) {
        this.verifyFlag = verifyFlag2;
    }

    public void setTerminal(String terminal2) {
        this.terminal = terminal2;
    }

    public void setRomVersion(String romVersion2) {
        this.romVersion = romVersion2;
    }

    public void setHmsVersion(String hmsVersion2) {
        this.hmsVersion = hmsVersion2;
    }

    public void setClientVersion(String clientVersion2) {
        this.clientVersion = clientVersion2;
    }

    public void setServiceLocation(String serviceLocation2) {
        this.serviceLocation = serviceLocation2;
    }

    public void setAgentPackageName(String agentPackageName2) {
        this.agentPackageName = agentPackageName2;
    }

    public void setAgentVersion(String agentVersion2) {
        this.agentVersion = agentVersion2;
    }
}
