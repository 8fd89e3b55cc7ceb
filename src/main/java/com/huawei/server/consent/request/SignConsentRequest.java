/*
 * Carries the consents the user is signing, each with type, region, language and an agreement
 * flag. It renders them as the sign JSON that ConsentTask URL-encodes into the request body.
 * Entries are added one by one or replaced as a list. isParamsValid requires the shared token and
 * version checks, a non-empty list and every entry valid.
 */
package com.huawei.server.consent.request;

import com.huawei.server.consent.ConsentSignInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignConsentRequest extends ConsentRequest {

    public static final String SIGN_REQUEST_TAG = "SignConsentRequest";

    /**
     * The getter returns this same list instance and the setter replaces it, so edits made through
     * either reach the next createRequestJson call.
     */
    public List<ConsentSignInfo> signInfoList = new ArrayList<>();

    @Override
    public JSONObject createRequestJson() {
        try {
            JSONObject requestJson = new JSONObject();
            // No entries means no JSON at all, not an empty signInfo array.
            if (this.signInfoList == null || this.signInfoList.size() <= 0) {
                LogC.info("SignConsentRequest", "agrInfoList is nothing ", false);
                return null;
            } else {
                requestJson.put("clientVersion", this.getClientVersion());
                JSONArray keysJson = new JSONArray();
                Iterator<ConsentSignInfo> iterator = this.signInfoList.iterator();

                while (iterator.hasNext()) {
                    ConsentSignInfo consentSignInfo = iterator.next();
                    JSONObject signInfoJson = new JSONObject();
                    signInfoJson.put("consentType", consentSignInfo.getType());
                    signInfoJson.put("region", consentSignInfo.getContent());
                    signInfoJson.put("language", consentSignInfo.getLanguage());
                    // Sent as a JSON boolean; region above comes from getContent.
                    signInfoJson.put("isAgree", consentSignInfo.isAgreed());
                    String subConsentCode = consentSignInfo.getSubConsentCode();
                    // subConsent is left out of an entry when the code is empty, so such entries
                    // carry only the four fixed keys.
                    if (!StringUtil.isEmpty(subConsentCode, true)) {
                        signInfoJson.put("subConsent", subConsentCode);
                    }

                    keysJson.put(signInfoJson);
                }

                requestJson.putOpt("signInfo", keysJson);
                return requestJson;
            }
        } catch (JSONException e) {
            LogC.error("SignConsentRequest", "createDataStr parse json error:", e, false);
            return null;
        }
    }

    public void addSignInfo(ConsentSignInfo signInfo) {
        this.signInfoList.add(signInfo);
    }

    public List<ConsentSignInfo> getSignInfoList() {
        return this.signInfoList;
    }

    public void setSignInfoList(List<ConsentSignInfo> signInfoList) {
        this.signInfoList = signInfoList;
    }

    @Override
    public boolean isParamsValid() {
        if (!super.isParamsValid()) {
            LogC.info("SignConsentRequest", "super param invalid ", false);
            return false;
        } else if (this.getSignInfoList() != null && this.getSignInfoList().size() > 0) {
            Iterator<ConsentSignInfo> iterator = this.signInfoList.iterator();

            ConsentSignInfo consentSignInfo;
            // Walks the entries until one fails isValid or the list runs out. Example: [valid,
            // invalid] takes the first entry, continues, takes the second, leaves the loop and
            // returns false; [valid] runs out on the second pass and returns true.
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                consentSignInfo = iterator.next();
            } while (consentSignInfo.isValid());

            return false;
        } else {
            LogC.info("SignConsentRequest", "self param invalid ", false);
            return false;
        }
    }
}
