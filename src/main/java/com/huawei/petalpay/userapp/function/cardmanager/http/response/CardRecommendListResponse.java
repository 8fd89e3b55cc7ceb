/*
 * Turns a raw promotion JSON string into a list of bind-card recommendations sorted by seqNo.
 * setPromotionJson only stores the string; parsing runs on each call to getPromotionData, which
 * getPromotionList forwards to. The parser walks PetalPay_BINDCARD, then resources, then each
 * resource_records entry and its contents array, builds a PetalBindCardRecommendInfo per content
 * item and keeps it only if isDataValid passes. All results go into one member list that no code
 * here clears, so each call appends what it parses to the entries from earlier calls.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBindCardRecommendInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class CardRecommendListResponse extends BaseResponse {

    private static final String TAG = "BindCardRecommendListResponse";

    /**
     * Starts empty, so the early returns in getPromotionData give an empty list rather than null;
     * callers get this same instance back.
     */
    private List<PetalBindCardRecommendInfo> mPetalRecommendBindCardList = new ArrayList<>();

    private String promotionJson;

    /**
     * Sorts the member list in place by ascending seqNo and returns it; the sort is stable, so
     * entries with equal seqNo keep their parse order. Example: seqNo 3, 1, 2 comes out as 1, 2,
     * 3.
     */
    private List<PetalBindCardRecommendInfo> getRecommendBindCardList() {
        Collections.sort(mPetalRecommendBindCardList, (o1, o2) -> o1.getSeqNo() - o2.getSeqNo());
        return mPetalRecommendBindCardList;
    }

    /**
     * Rejects an entry when its link type, name, promotion description or logo is empty, then
     * applies per-type rules. Example: type H5 with an empty link fails; type Default with a bank
     * code and no link passes; any other type passes on the four base fields alone.
     */
    private boolean isDataValid(PetalBindCardRecommendInfo petalBindCardRecommendInfo) {
        String bindCardLinkType = petalBindCardRecommendInfo.getBindCardLinkType();
        String bindCardLink = petalBindCardRecommendInfo.getBindCardLink();

        String bindCardName = petalBindCardRecommendInfo.getBindCardName();
        String bankCode = petalBindCardRecommendInfo.getBankCode();

        String promotionDesc = petalBindCardRecommendInfo.getPromotionDesc();
        String promotionLogo = petalBindCardRecommendInfo.getPromotionLogo();

        if (StringUtil.isEmpty(bindCardLinkType, true) || StringUtil.isEmpty(bindCardName, true)
                || StringUtil.isEmpty(promotionDesc, true) || StringUtil.isEmpty(promotionLogo, true)) {
            LogPetalPay.info(TAG, "isDataValid, but  bindCardLinkType or bindCardName is null", false);
            return false;
        }

        if ((TextUtils.equals(bindCardLinkType, "H5") || TextUtils.equals(bindCardLinkType, "DeepLink")) &&
                StringUtil.isEmpty(bindCardLink, true)) {
            LogPetalPay.info(TAG, "isDataValid, but  bindCardLink is null", false);
            return false;
        }

        if (TextUtils.equals(bindCardLinkType, "Default") &&
                StringUtil.isEmpty(bankCode, true)) {
            LogPetalPay.info(TAG, "isDataValid, but bankCode is null", false);
            return false;
        }
        return true;
    }

    public List<PetalBindCardRecommendInfo> getPromotionData() {
        try {
            // Each early return hands back the list as it is, without the sort done at the end.
            if (TextUtils.isEmpty(promotionJson)) {
                LogPetalPay.info(TAG, "getPromotionData, but promotionJson is null.");
                return mPetalRecommendBindCardList;
            }

            JSONObject promotionObject = new JSONObject(promotionJson);
            JSONObject bindCardPromotionObject = promotionObject.optJSONObject("PetalPay_BINDCARD");
            if (null == bindCardPromotionObject) {
                LogPetalPay.info(TAG, "getPromotionData, but bindCardPromotionObject is null.");
                return mPetalRecommendBindCardList;
            }

            JSONObject bindCardPromotionRes = bindCardPromotionObject.optJSONObject("resources");
            if (null == bindCardPromotionRes) {
                LogPetalPay.info(TAG, "getPromotionData, but bindCardPromotionRes is null.");
                return mPetalRecommendBindCardList;
            }

            // optInt gives 0 when total is missing, which leads to the early return below.
            int total = bindCardPromotionRes.optInt("total");
            JSONArray resourceRecords = bindCardPromotionRes.optJSONArray("resource_records");

            if (total <= 0 || null == resourceRecords) {
                LogPetalPay.info(TAG, "getPromotionData, but total is 0 or resourceRecords is null.");
                return mPetalRecommendBindCardList;
            }

            // Loops up to total, not to the array length. If total is 3 but only 2 records exist,
            // optString(2) gives an empty string, new JSONObject throws JSONException, and parsing
            // stops with the entries from the first two records kept.
            for (int i = 0; i < total; i++) {
                String resourceRecordsJson = resourceRecords.optString(i);
                JSONObject resourceRecordsObject = new JSONObject(resourceRecordsJson);
                JSONArray contentObject = resourceRecordsObject.optJSONArray("contents");
                // A record without contents is skipped instead of ending the parse.
                if (null == contentObject || contentObject.length() == 0) {
                    LogPetalPay.info(TAG, "getPromotionData, but contents == null || contents.length() == 0.");
                    continue;
                }

                for (int j = 0; j < contentObject.length(); j++) {
                    String recommendBindCardJson = contentObject.optString(j);
                    JSONObject recommendBindCardObject = new JSONObject(recommendBindCardJson);
                    PetalBindCardRecommendInfo recommendBindCard = new PetalBindCardRecommendInfo(recommendBindCardObject);
                    if (isDataValid(recommendBindCard)) {
                        mPetalRecommendBindCardList.add(recommendBindCard);
                    }
                }
            }
        } catch (JSONException e) {
            // Entries added before the failure stay in the list and are still sorted and returned
            // below.
            LogPetalPay.info(TAG, "RecommendBindCardListResponse, but JSONException.", false);
        }

        return getRecommendBindCardList();
    }

    public List<PetalBindCardRecommendInfo> getPromotionList() {
        return getPromotionData();
    }

    /**
     * Only stores the string; nothing is parsed until getPromotionData runs.
     */
    public void setPromotionJson(String promotionJson) {
        this.promotionJson = promotionJson;
    }
}
