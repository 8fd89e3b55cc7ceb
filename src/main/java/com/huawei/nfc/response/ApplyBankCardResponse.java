/*
 * Holds the server's answer to a bank card application and fills itself from the response body in
 * parseAndFillData. Protocol version 15 reads only the enrollment id, the card metadata and
 * optional virtual card metadata, and treats an absent enrollment id or card metadata as a parse
 * failure. Any other version reads every field leniently, stores the returned seid through
 * UPSeIdManager, and fills block-related fields inherited from BlockExpResponse. A parse failure
 * sets returnCode to -99 but keeps whatever fields were set before it.
 */
package com.huawei.nfc.response;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.model.CardMetadata;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.upseid.UPSeIdManager;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * apply bank card response
 *
 */
public class ApplyBankCardResponse extends BlockExpResponse
{
    /**
     * Declared for callers; nothing in this class reads any of the result-code constants.
     */
    public static final int RESULT_CODE_1309 = 1309;

    public static final int RESULT_CODE_1310 = 1310;

    public static final int RESULT_CODE_3603 = 3603;

    public static final int RESULT_CODE_3605 = 3605;

    public static final int RESULT_CODE_360501 = 360501;

    public static final int RESULT_CODE_360502 = 360502;

    public static final int RESULT_CODE_3309 = 3309;

    public static final int RESULT_CODE_330901 = 330901;

    public static final int RESULT_CODE_330902 = 330902;

    public static final int RESULT_CODE_3601 = 3601;

    public static final int RESULT_CODE_360101 = 360101;

    public static final int RESULT_CODE_3602 = 3602;

    public static final int RESULT_CODE_360201 = 360201;

    public static final int RESULT_CODE_3606 = 3606;

    public static final int RESULT_CODE_3608 = 3608;

    public static final int RESULT_CODE_360801 = 360801;

    public static final int RESULT_CODE_3609 = 3609;

    public static final int RESULT_CODE_3610 = 3610;

    public static final int RESULT_CODE_1901 = 1901;

    public static final int RESULT_CODE_3102 = 3102;

    public static final int RESULT_CODE_3104 = 3104;

    public static final int RESULT_CODE_3604 = 3604;

    public static final int RESULT_CODE_3611 = 3611;

    public static final int RESULT_CODE_1102 = 1102;

    public static final int RESULT_CODE_1301 = 1301;

    public static final int RESULT_CODE_1617 = 1617;

    public static final int RESULT_CODE_3110 = 3110;

    public static final int RESULT_CODE_3112 = 3112;

    public static final int RESULT_CODE_3114 = 3114;

    public static final int RESULT_CODE_3115 = 3115;

    public static final int RESULT_CODE_9903 = 9903;

    public static final int RESULT_CODE_9938 = 9938;

    public static final int RESULT_CODE_9961 = 9961;

    public static final int RESULT_CODE_9962 = 9962;

    public static final int RESULT_CODE_9963 = 9963;

    public static final int RESULT_CODE_9965 = 9965;

    public static final int RESULT_CODE_9966 = 9966;

    public static final int RESULT_CODE_9967 = 9967;

    public static final int RESULT_CODE_9968 = 9968;

    public static final int RESULT_CODE_9971 = 9971;

    public static final int RESULT_CODE_9973 = 9973;

    public static final int RESULT_CODE_3621 = 3621;

    /**
     * String codes kept apart from the int result codes; nothing in this class reads them either.
     */
    public static final String ERROR_CODE_PRIMARY = "E01";

    public static final String ERROR_CODE_SECONDARY = "E02";

    public static final int RESULT_CODE_3620 = 3620;

    public static final int RESULT_CODE_1317 = 1317;

    public static final int RESULT_CODE_3585 = 3585;

    public static final int RESULT_CODE_1120 = 1120;

    public static final int RESULT_CODE_3586 = 3586;

    public static final int RESULT_CODE_1121 = 1121;

    public static final int RESULT_CODE_97 = 97;

    public static final int RESULT_CODE_1124 = 1124;

    public static final int RESULT_CODE_1912 = 1912;

    public static final int RESULT_CODE_1214 = 1214;

    public static final int RESULT_CODE_1910 = 1910;

    public static final int RESULT_CODE_1215 = 1215;

    public static final String LOG_TAG = "ApplyBankCardResponse";

    /**
     * Public like the other data fields, so callers can bypass the setters; parseAndFillData fills
     * it from the "cardMetadata" object on both paths.
     */
    public CardMetadata cardMetadata;

    public String enrollmentId;

    public CombinationInfo combinationInfo;

    public String openFlag;

    /**
     * Filled from "phoneNo" on non-15 versions only; version 15 leaves it null.
     */
    public String phoneNo;

    public String usrFlag;

    public String promptMsg;

    public String authReturnCode;

    public String authReturnDesc;

    public String coopInsUid;

    /**
     * Filled from the "seid" key on non-15 versions and then handed to UPSeIdManager during the
     * same parse.
     */
    public String seid;

    public static final int RESULT_CODE_3317 = 3317;

    /**
     * Never set by parseAndFillData; the "needEnhance" value goes to the inherited setNeedEnhance
     * instead, so this stays false unless setEnhanceFlag is called.
     */
    public boolean enhanceFlag;

    /**
     * Null unless the body has a non-null "virtualCardMetadata" entry, on either version.
     */
    public VirtualCardMetadata virtualCardMetadata;

    /**
     * get card metadata
     *
     * @return CardMetadata
     */
    public CardMetadata getCardMetadata()
    {
        return this.cardMetadata;
    }

    /**
     * set cardMetadata
     *
     * @param cardMetadata CardMetadata
     */
    public void setCardMetadata(CardMetadata cardMetadata)
    {
        this.cardMetadata = cardMetadata;
    }

    /**
     * get encrollment Id
     *
     * @return enrollmentId
     */
    public String getEnrollmentId()
    {
        return enrollmentId;
    }

    /**
     * set enrollment Id
     *
     * @param enrollmentId enrollment Id
     */
    public void setEnrollmentId(String enrollmentId)
    {
        this.enrollmentId = enrollmentId;
    }

    /**
     * get open flag
     *
     * @return openFlag
     */
    public String getOpenFlag()
    {
        return openFlag;
    }

    /**
     * set open flag
     *
     * @param openFlag open flag
     */
    public void setOpenFlag(String openFlag)
    {
        this.openFlag = openFlag;
    }

    /**
     * get bank responsed phone number
     *
     * @return phoneNo
     */
    public String getPhoneNo()
    {
        return phoneNo;
    }

    /**
     * set phone number
     *
     * @param phoneNo phone no
     */
    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }

    /**
     * get user flag
     *
     * @return userFlag
     */
    public String getUsrFlag()
    {
        return usrFlag;
    }

    /**
     * set user flag.
     *
     * @param usrFlag Usr Flag.
     */
    public void setUsrFlag(String usrFlag)
    {
        this.usrFlag = usrFlag;
    }

    /**
     * get prompt msg
     *
     * @return promptMsg
     */
    public String getPromptMsg()
    {
        return promptMsg;
    }

    /**
     * set prompt msg
     *
     * @param promptMsg prompt msg
     */
    public void setPromptMsg(String promptMsg)
    {
        this.promptMsg = promptMsg;
    }

    /**
     * get apply card combination information
     *
     * @return CombinationInfo
     */
    public CombinationInfo getCombinationInfo()
    {
        return combinationInfo;
    }

    /**
     * set apply card combination information
     *
     * @param combinationInfo combinationInfo
     */
    public void setCombinationInfo(CombinationInfo combinationInfo)
    {
        this.combinationInfo = combinationInfo;
    }

    @Override
    public void parseAndFillData(JSONObject responseBodys, int version)
    {
        // Version 15 takes a strict path: get throws JSONException for an absent key, so a body
        // without enrollmentId or cardMetadata ends the parse with returnCode -99. The fields read
        // only by the other branch stay null.
        if (15 == version)
        {
            try
            {
                // enrollmentId is set before the metadata is read, so if cardMetadata is absent
                // the id is still kept after the failure.
                setEnrollmentId((String) responseBodys.get("enrollmentId"));
                setCardMetadata(new CardMetadata((JSONObject) responseBodys.get("cardMetadata")));
                // Runs after setCardMetadata stored a newly built object, so getCardMetadata is
                // non-null here.
                LogC.info("ApplyBankCardResponse",
                        "response.cardMetadata PID = " + getCardMetadata().getCardProductId(),
                        true);
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case leaves virtualCardMetadata null without failing.
                if (!responseBodys.isNull("virtualCardMetadata"))
                {
                    LogC.info("ApplyBankCardResponse", " response.virtualCardMetadata  ",
                            false);
                    setVirtualCardMetadata(new VirtualCardMetadata((JSONObject) responseBodys.get("virtualCardMetadata")));
                }
            } catch (JSONException e)
            {
                LogC.error("ApplyBankCardResponse",
                        "readSuccessResponse, JSONException : ", false);
                // Fields set before the throw, such as enrollmentId, stay in place.
                returnCode = -99;
            }
        } else
        {
            try
            {
                // Unlike version 15, an absent cardMetadata is allowed here and leaves the field
                // null, in which case getRefId returns null.
                if (!responseBodys.isNull("cardMetadata"))
                {
                    setCardMetadata(new CardMetadata((JSONObject) responseBodys.get("cardMetadata")));
                }
                if (!responseBodys.isNull("virtualCardMetadata"))
                {
                    setVirtualCardMetadata(new VirtualCardMetadata((JSONObject) responseBodys.get("virtualCardMetadata")));
                }
                // The remaining string fields go through JSONHelper.optString rather than the
                // strict get used for version 15.
                setOpenFlag(JSONHelper.optString(responseBodys, "openFlag"));
                setPhoneNo(JSONHelper.optString(responseBodys, "phoneNo"));
                setUsrFlag(JSONHelper.optString(responseBodys, "usrFlag"));
                setPromptMsg(JSONHelper.optString(responseBodys, "promptMsg"));
                setAuthReturnCode(JSONHelper.optString(responseBodys, "authReturnCode"));
                setAuthReturnDesc(JSONHelper.optString(responseBodys, "authReturnDesc"));
                setCoopInsUid(JSONHelper.optString(responseBodys, "coopInsUid"));
                // Must run before the UPSeIdManager call below, which reads the seid field rather
                // than the body; moved after it, the previous seid would be saved.
                setSeid(JSONHelper.optString(responseBodys, "seid"));
                // 记录银联seid
                UPSeIdManager.getInstance(BaseCommonContext.getContext()).saveSeId(seid);
                // combinationInfo arrives as a JSON string and is parsed with Gson. Malformed JSON
                // throws JsonSyntaxException, caught below with the same -99 outcome, after every
                // earlier field and the seid save have already happened.
                setCombinationInfo(new Gson().fromJson(JSONHelper.optString(responseBodys,
                        "combinationInfo"), CombinationInfo.class));
                setNeedEnhance(JSONHelper.optString(responseBodys, "needEnhance"));
                setSessionId(JSONHelper.optString(responseBodys, "sessionId"));
                setBlockCode(JSONHelper.optString(responseBodys, "blockCode"));
                // Read with optInt; it is the only numeric field in this branch.
                setBlockListSource(JSONHelper.optInt(responseBodys, "blockListSource"));

                // Checked with has, so when the key is absent the inherited controlFlag keeps its
                // current value instead of being reset.
                if (responseBodys.has("controlFlag"))
                {
                    setControlFlag(JSONHelper.optBoolean(responseBodys, "controlFlag"));
                }
            } catch (JSONException | JsonSyntaxException e)
            {
                LogC.error("ApplyBankCardResponse",
                        "readSuccessResponse, JSONException or JsonSyntaxException ",
                        false);
                // -99 marks a local parse failure; nothing is rolled back, so fields set before
                // the throw stay set.
                returnCode = -99;
            }
        }
    }

    /**
     * get auth return code
     *
     * @return authReturnCode
     */
    public String getAuthReturnCode()
    {
        return authReturnCode;
    }

    /**
     * set auth return code
     *
     * @param authReturnCode auth return code
     */
    public void setAuthReturnCode(String authReturnCode)
    {
        this.authReturnCode = authReturnCode;
    }

    /**
     * get auth return desc
     *
     * @return authReturnDesc
     */
    public String getAuthReturnDesc()
    {
        return authReturnDesc;
    }

    /**
     * set auth return desc
     *
     * @param authReturnDesc auth return desc
     */
    public void setAuthReturnDesc(String authReturnDesc)
    {
        this.authReturnDesc = authReturnDesc;
    }

    public String getCoopInsUid()
    {
        return coopInsUid;
    }

    public void setCoopInsUid(String coopInsUid)
    {
        this.coopInsUid = coopInsUid;
    }

    public String getSeid()
    {
        return seid;
    }

    public void setSeid(String seid)
    {
        this.seid = seid;
    }

    public boolean isEnhanceFlag()
    {
        return enhanceFlag;
    }

    public void setEnhanceFlag(boolean enhanceFlag)
    {
        this.enhanceFlag = enhanceFlag;
    }

    public VirtualCardMetadata getVirtualCardMetadata()
    {
        return virtualCardMetadata;
    }

    public void setVirtualCardMetadata(VirtualCardMetadata virtualCardMetadata)
    {
        this.virtualCardMetadata = virtualCardMetadata;
    }

    /**
     * The applied card's reference id, as the card metadata carries it; null without metadata.
     */
    public String getRefId()
    {
        return getCardMetadata() == null ? null : getCardMetadata().getCardReferenceId();
    }
}
