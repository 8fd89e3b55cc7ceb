/*
 * Static helpers for the super access card screens: building the per-account preference key for a
 * cached fragment tag, fetching the step configuration text from the common dictionary, and
 * reading two parts of that JSON, the weight-sorted step list and the copyStepShow flag. Both JSON
 * readers expect an object whose stepData member is itself an object.
 */
package com.huawei.wallet.superaccesscard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.superaccesscard.beanmodel.StepServiceBean;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConditionUtil {
    public static final String LOG_TAG = "ConditionUtil";

    /**
     * Builds FRAGMENT_TAG_CACHE_PREFIX, then the account id and an underscore when the id is not
     * empty, then the fragment tag when given. Example: id "u1" and tag "copy" give
     * super_access_fragment_tag_cache_u1_copy, while with no id it is
     * super_access_fragment_tag_cache_copy, so cached tags are kept apart per account.
     */
    public static String getFragmentTagCacheKey(String fragmentTag) {
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.FRAGMENT_TAG_CACHE_PREFIX);
        String accountUid = AccountManager.getInstance().getUserId2();
        if (!StringUtil.isEmpty(accountUid, true)) {
            builder.append(accountUid).append("_");
        }
        if (!TextUtils.isEmpty(fragmentTag)) {
            builder.append(fragmentTag);
        }
        return builder.toString();
    }

    /**
     * Looks up the entry COPY_CONTENT_KEY in the dictionary COMMON_DIC_NAME; the presenter closes
     * the screen when this comes back empty.
     */
    public static String getCopyContent() {
        return GetDicUtil.getDicDataSync(Constants.COMMON_DIC_NAME, Constants.COPY_CONTENT_KEY);
    }

    /**
     * Same parsing as the presenter's parseStepList, with two extra guards: empty input, and a
     * stepData that is missing or not an object, both return an empty list before the cast is
     * reached. Steps come back sorted by ascending weight.
     */
    public static List<StepServiceBean> parseStepListFromJson(String pgContractContent) {
        List<StepServiceBean> result = new ArrayList();
        if (TextUtils.isEmpty(pgContractContent)) {
            return result;
        }
        JsonObject returnData = new JsonParser().parse(pgContractContent).getAsJsonObject();
        if (returnData == null) {
            LogC.info(LOG_TAG, "returnData is null");
            return result;
        } else if (!(returnData.get("stepData") instanceof JsonObject)) {
            return result;
        } else {
            JsonObject stepServiceObj = (JsonObject) returnData.get("stepData");
            if (stepServiceObj == null) {
                LogC.info(LOG_TAG, "stepServiceObj is null");
                return result;
            }
            Gson gson = new Gson();
            if (stepServiceObj.has("listStep")) {
                try {
                    result = (List) gson.fromJson(gson.toJson(stepServiceObj.get("listStep")),
                        new TypeToken<List<StepServiceBean>>() {
                        }.getType());
                } catch (JsonSyntaxException e) {
                    LogC.error(LOG_TAG, "getStepList JsonSyntaxException");
                }
            }
            if (result == null) {
                result = new ArrayList();
            }
            Collections.sort(result, new StepComparator());
            return result;
        }
    }

    /**
     * Returns the copyStepShow member of stepData as a boolean; empty input, a missing or
     * non-object stepData, or a missing copyStepShow all give false.
     */
    public static boolean isCopyStepShow(String pgContractContent) {
        if (TextUtils.isEmpty(pgContractContent)) {
            return false;
        }
        JsonObject returnData = new JsonParser().parse(pgContractContent).getAsJsonObject();
        if (returnData == null) {
            LogC.info(LOG_TAG, "returnData is null");
            return false;
        } else if (!(returnData.get("stepData") instanceof JsonObject)) {
            return false;
        } else {
            JsonObject stepServiceObj = (JsonObject) returnData.get("stepData");
            if (stepServiceObj == null) {
                LogC.info(LOG_TAG, "stepServiceObj is null");
                return false;
            } else if (stepServiceObj.has("copyStepShow")) {
                return stepServiceObj.get("copyStepShow").getAsBoolean();
            } else {
                return false;
            }
        }
    }
}
