/*
 * Builds LabelInfo lists for transport cards from two sources. The constructor parses a JSON array
 * of app blocks into provisioning, top-up and feature label lists. The static
 * getActivitiesByIssuerId turns server activities into labels, filtered by issuer id and activity
 * type. The alias fields point at the same list objects as topupWelfareList and
 * provisonWelfareList, so the constructor's parsing fills them too. Labels from JSON are kept only
 * when their clientVersion is not above the installed app's version code.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.model.TextCollection;
import com.huawei.nfc.carrera.server.card.model.TextCollectionWelfareInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelJsonUtil {
    /**
     * Attribute keys whose values replaceLabel copies into the rent-fee label's icon and tag
     * fields.
     */
    public static final String ACT_RENT_FEE_KEY = "actRentFee";
    public static final String STD_RENT_FEE_KEY = "stdRentFee";
    public static final String TAG = "LabelJsonUtil";
    public static final int TYPE_RENT_FEE = 11;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_ZERO = 0;
    public List<LabelInfo> labelInfoList = new ArrayList();
    public List<LabelInfo> provisonWelfareList = new ArrayList();
    public List<LabelInfo> topupWelfareList = new ArrayList();
    /** The card's feature labels, which the overseas open-card page lists by name. */
    public List<LabelInfo> featureList = new ArrayList();
    /** The recharge (top-up) labels under the names the recharge pages read. */
    public final List<LabelInfo> labelInfos = topupWelfareList;
    /**
     * Same object as topupWelfareList, so it sees every label parsed from topupWelfare.
     */
    public final List<LabelInfo> labelList = topupWelfareList;
    /**
     * Field initializers run before the constructor body, so these aliases already point at the
     * shared lists when parsing adds to them.
     */
    public final List<LabelInfo> provisonWelfareLabels = provisonWelfareList;
    /** The opening (provisioning) welfare labels, as the open-card page reads them. */
    public final List<LabelInfo> welfareList = provisonWelfareList;

    /**
     * Drops the list's first element, if any, and inserts a new label at index 0. So [A, B]
     * becomes [new, B]. The label's name, type and url come from the welfare id, title and
     * description. Its icon and tag come from the actRentFee and stdRentFee attributes. A null
     * welfareInfo returns false and leaves the list untouched.
     */
    public static boolean replaceLabel(TextCollectionWelfareInfo welfareInfo, List<LabelInfo> arrayListLabelInfo, String activityCode, Map<String, String> activityAttr) {
        if (welfareInfo == null) {
            return false;
        }
        if (arrayListLabelInfo.size() > 0) {
            arrayListLabelInfo.remove(0);
        }
        LabelInfo info = new LabelInfo();
        info.setActivityCode(activityCode);
        info.setLabelName(welfareInfo.getWelfareId());
        info.setLabelType(welfareInfo.getWelfareTitle());
        info.setUrl(welfareInfo.getWelfareDesc());
        info.setLabelIcon(activityAttr.getOrDefault("actRentFee", null));
        info.setLabelTag(activityAttr.getOrDefault("stdRentFee", null));
        arrayListLabelInfo.add(0, info);
        return true;
    }

    /**
     * The map serves as a set of ids, with empty-string values. Parts are not trimmed, so "a, b"
     * yields the keys "a" and " b". An empty input yields an empty map.
     */
    public static HashMap<String, String> splitIssuerIds(String issuserIds) {
        HashMap<String, String> issuserIdhas = new HashMap<>();
        if (!TextUtils.isEmpty(issuserIds)) {
            if (issuserIds.contains(",")) {
                for (String it : issuserIds.split(",")) {
                    issuserIdhas.put(it, "");
                }
            } else {
                issuserIdhas.put(issuserIds, "");
            }
        }
        return issuserIdhas;
    }

    /**
     * Always returns a new list, which is empty when the issuer id or the activity list is empty.
     * The text collections are parsed up front, before each activity's collection is read below.
     */
    public static List<LabelInfo> getActivitiesByIssuerId(List<ActivitiesItem> activities, String issuerId, int type) {
        List<LabelInfo> labelInfos = new ArrayList<>();
        if (StringUtil.isEmpty(issuerId)) {
            LogC.info(TAG, "getActivitiesByIssuerId, mIssuerId is null");
            return labelInfos;
        }
        if (ListUtils.isEmpty(activities)) {
            LogC.info(TAG, "getActivitiesByIssuerId, arrayListActivity is null or empty");
            return labelInfos;
        }
        PayChannelUtil.parseAllActivityTextCollections(activities);
        for (int index = 0; index < activities.size(); index++) {
            ActivitiesItem activity = activities.get(index);
            Map<String, String> activityAttr = activity.getActivityAttr();
            TextCollection textCollection = activity.getTextCollection();
            if (activityAttr == null || textCollection == null) {
                continue;
            }
            List<TextCollectionWelfareInfo> welfareInfoList = textCollection.getWelfareInfoList();
            if (ListUtils.isEmpty(welfareInfoList)) {
                continue;
            }
            String issuserIds = activityAttr.get("issuerId");
            if (issuserIds == null) {
                continue;
            }
            LogC.info(TAG, "getActivitiesByIssuerId issuserIds :" + issuserIds);
            // An activity matches when its issuerId attribute lists the id or is exactly "ALL",
            // and its type equals the requested one. For type 11, replaceLabel must also succeed,
            // which first puts a rent-fee label at the front. For example, with two matching
            // rent-fee activities, the second call replaces the first one's front label. The
            // result is [R2, welfare labels of 1, welfare labels of 2].
            if ((splitIssuerIds(issuserIds).containsKey(issuerId) || issuserIds.equals("ALL")) && activity.getType() == type
                    && (type != TYPE_RENT_FEE || replaceLabel(textCollection.getWelfareInfo(), labelInfos, activity.getActivityCode(), activityAttr))) {
                for (int welfareIndex = 0; welfareIndex < welfareInfoList.size(); welfareIndex++) {
                    TextCollectionWelfareInfo welfareInfo = welfareInfoList.get(welfareIndex);
                    if (welfareInfo == null) {
                        continue;
                    }
                    String welfareId = welfareInfo.getWelfareId();
                    String welfareTitle = welfareInfo.getWelfareTitle();
                    String welfareDesc = welfareInfo.getWelfareDesc();
                    // Entries without an id or title are skipped, while an empty description is
                    // still copied into the url.
                    if (!TextUtils.isEmpty(welfareId) && !TextUtils.isEmpty(welfareTitle)) {
                        LabelInfo labelInfo = new LabelInfo();
                        labelInfo.setActivityCode(activity.getActivityCode());
                        labelInfo.setLabelName(welfareId);
                        labelInfo.setLabelType(welfareTitle);
                        labelInfo.setUrl(welfareDesc);
                        labelInfos.add(labelInfo);
                    }
                }
            }
        }
        return labelInfos;
    }

    /**
     * A JSONException ends the rest of this array, and labels added before it remain. The
     * exception is caught here, so the constructor still goes on to the next key.
     */
    public final void parseWelfareArray(JSONArray welfareJsonArray, List<LabelInfo> arrayListLabelInfo) {
        LabelInfo labelInfo;
        if (welfareJsonArray != null) {
            try {
                for (int i = 0; i < welfareJsonArray.length(); i++) {
                    JSONObject jsonWelfare = welfareJsonArray.getJSONObject(i);
                    if (!(jsonWelfare == null || (labelInfo = parseLabelInfo(jsonWelfare)) == null)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("version");
                        sb.append(labelInfo.getLabelLevel());
                        LogC.infoWithFlag(TAG, sb.toString(), false);
                        // For example, a label with clientVersion 120 is kept only when the
                        // installed version code is 120 or higher. A missing clientVersion reads
                        // as 0.
                        if (labelInfo.getLabelLevel() <= PackageUtil.getVersionCode(BaseCommonContext.getContext())) {
                            arrayListLabelInfo.add(labelInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "LabelJsonUtil JSONException", false);
            }
        }
    }

    /**
     * Maps label to name, bgColor to text, desc to type, url to url and dmptag to key. Null is
     * returned only for a null input.
     */
    public final LabelInfo parseLabelInfo(JSONObject jsonWelfare) throws JSONException {
        if (jsonWelfare == null) {
            return null;
        }
        LabelInfo labelInfo = new LabelInfo();
        labelInfo.setLabelName(JSONHelper.optString(jsonWelfare, "label"));
        labelInfo.setLabelText(JSONHelper.optString(jsonWelfare, "bgColor"));
        labelInfo.setLabelType(JSONHelper.optString(jsonWelfare, "desc"));
        labelInfo.setUrl(JSONHelper.optString(jsonWelfare, "url"));
        labelInfo.setLabelKey(JSONHelper.optString(jsonWelfare, "dmptag"));
        labelInfo.setLabelLevel(JsonUtil.getInt(jsonWelfare, "clientVersion", 0));
        return labelInfo;
    }

    /**
     * Only objects whose appId is "com.huawei.wallet" are read. A parse error stops all further
     * parsing, but the lists keep what was added before it.
     */
    public LabelJsonUtil(String welfareJsonString) {
        try {
            JSONArray jsonArray = new JSONArray(welfareJsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rootObj = jsonArray.getJSONObject(i);
                // Each of the three keys is optional. A key present with a non-array value throws
                // here, which ends the whole constructor's parsing.
                if (rootObj != null && "com.huawei.wallet".equals(JsonUtil.getString(rootObj, "appId"))) {
                    if (rootObj.has("provisonWelfare")) {
                        parseWelfareArray(rootObj.getJSONArray("provisonWelfare"), this.provisonWelfareList);
                    }
                    if (rootObj.has("topupWelfare")) {
                        parseWelfareArray(rootObj.getJSONArray("topupWelfare"), this.topupWelfareList);
                    }
                    if (rootObj.has("feature")) {
                        parseWelfareArray(rootObj.getJSONArray("feature"), this.featureList);
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "appId is not wallet", false);
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "LabelJsonUtil JSONException", false);
        }
    }

    /**
     * Both getLabelInfos and getLabelList return exactly what getActivitiesByIssuerId returns for
     * the same arguments.
     */
    public static List<LabelInfo> getLabelInfos(List<ActivitiesItem> activities, String issuerId, int type) {
        return getActivitiesByIssuerId(activities, issuerId, type);
    }

    public static List<LabelInfo> getLabelList(List<ActivitiesItem> activities, String issuerId, int type) {
        return getActivitiesByIssuerId(activities, issuerId, type);
    }
}
