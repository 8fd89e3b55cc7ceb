/*
 * Benefit row backed by an award query to the server. On a pool thread, requestBenefit checks the
 * account, device mode, network and extended-service state, then queries awards with attributes
 * from configJson and keeps the best award record. showView shows that award with a claim button.
 * Pressing it redeems the award on a pool thread and, on success, makes the button and row open
 * the award's detail web page. awardRecord and awardId are written on the pool thread and read
 * later by UI-thread handlers, so the query must finish before showView and the click handlers
 * run.
 */
package com.huawei.wallet.swipebenefit;

import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.mktaward.AvailableActivityInfo;
import com.huawei.nfc.carrera.server.mktaward.AwardRecordInfo;
import com.huawei.nfc.carrera.server.mktaward.QueryMktAwardsRequset;
import com.huawei.nfc.carrera.server.mktaward.QueryMktAwardsResponse;
import com.huawei.nfc.carrera.server.mktaward.RedeemMktAwardsRequest;
import com.huawei.nfc.carrera.server.mktaward.RedeemMktAwardsResponse;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletBenefitItem extends SwipeBenefitItem {

    public static final String TAG = WalletBenefitItem.class.getSimpleName();

    /**
     * Clicks on the same view within this many milliseconds are ignored.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1500L;

    /**
     * Config keys whose values override the button label before and after a successful claim;
     * buildAttrJson leaves them out of the request attributes.
     */
    public static final String KEY_BEFORE_CLICKING = "beforeClicking";

    public static final String KEY_AFTER_CLICKING = "afterClicking";

    public static final String ATTEND_FLAG_OFF = "0";

    /**
     * Passed as the attend flag to reportEvent: off before a successful claim, on afterwards.
     */
    public static final String CLICK_FLAG_OFF = "0";

    public static final String CLICK_FLAG_ON = "1";

    /**
     * Sequence used to compute the sort priority.
     */
    public int sequence;

    /**
     * JSON whose fields.commonFields array of key/value objects drives both the request attributes
     * and the button labels.
     */
    public String configJson;

    public String userAccount;

    /**
     * Defaults to -1. buildAttrJson rejects a config whose cardGroup value differs from this.
     */
    public int cardGroup = -1;

    public AwardRecordInfo awardRecord;

    public String awardId;

    public String trackingId;

    public WalletBenefitItem(BenefitSortInfo sortInfo) {
        super(sortInfo);
    }

    /**
     * Higher face value sorts first. On equal face value, more remaining prizes sorts first. Blank
     * or unparsable values sort last.
     */
    public static int compareAwards(AwardRecordInfo item1, AwardRecordInfo item2) {
        String faceVal1 = item1.getFaceValue();
        String faceVal2 = item2.getFaceValue();
        // Arguments are swapped so larger values come first. Face values "10" and "5" give
        // Float.compare(5, 10) = -1, putting item1 ahead. Two blank face values both map to
        // negative infinity and tie, so remaining prizes decide.
        int result = Float.compare(parseSortValue(faceVal2), parseSortValue(faceVal1));
        if (result != 0) {
            return result;
        }
        String num1 = item1.getRemainingPrizesNum();
        String num2 = item2.getRemainingPrizesNum();
        return Float.compare(parseSortValue(num2), parseSortValue(num1));
    }

    private static float parseSortValue(String value) {
        if (StringUtil.isEmpty(value, true)) {
            return Float.NEGATIVE_INFINITY;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException exception) {
            return Float.NEGATIVE_INFINITY;
        }
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public void requestBenefit(RequestBenefitCallback callback) {
        // The eligibility check and award query run off the UI thread, and the callback is invoked
        // on that pool thread.
        ThreadPoolFactory.executeByType(
                10010, TAG, "requestWalletBenefit", () -> {
                    this.checkBenefit(callback);
                });
    }

    @Override
    public void showView() {
        // Without a queried award there is nothing to show, so the row stays GONE.
        if (awardRecord == null) {
            return;
        }
        // The host applies this in a later UI-thread task, after the text and button below are
        // filled.
        notifyVisibility(true);
        String message = awardRecord.getAwardName();
        messageView.setMultiText(message);
        // Default claim label, replaced by the configured beforeClicking text when present.
        button.setText(context.getString(R.string.huaweipay_hcoin_receive));
        String tips = getButtonTips(KEY_BEFORE_CLICKING);
        if (!StringUtil.isEmpty(tips, true)) {
            button.setText(tips);
        }
        button.setOnClickListener(this::onAttendButtonClick);
        // Exposure report, sent with isReport false and the click flag off.
        this.reportEvent(false, CLICK_FLAG_OFF, trackingId, "WalletBenefitItem showView, activityCode :" + awardRecord.getActivityCode());
    }

    public final void postErrorTips() {
        UIUtil.runOnUiThread(this::showErrorTips);
    }

    public final void showErrorTips() {
        if (isActivityGone()) {
            LogC.info(TAG, "errorTips, activity is destroyed");
            return;
        }
        ToastManager.showToastText(activityRef.get(), context.getString(R.string.swipe_benefit_attend_error_tips));
    }

    /**
     * A null callback skips the whole check, including the award query.
     */
    public final void checkBenefit(RequestBenefitCallback callback) {
        if (callback == null) {
            return;
        }
        boolean isHasBenefit = checkEligibility();
        LogC.info(TAG, "checkWalletBenefit, result is " + isHasBenefit);
        callback.onResult(isHasBenefit);
    }

    /**
     * Local checks run first and stop at the first failure; the server query runs only when all
     * pass. The current user id is stored on the item along the way.
     */
    public final boolean checkEligibility() {
        userAccount = AccountManager.getInstance().getCurrentUserId();
        if (TextUtils.isEmpty(userAccount)) {
            LogC.info(TAG, "checkWalletBenefit, no login");
            return false;
        }

        if (AccountComonUtil.isChildAccount() || ElderModeUtil.isElderModeActive()) {
            LogC.info(TAG, "checkWalletBenefit, is childAccount or elderMode");
            return false;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "checkWalletBenefit, no network");
            return false;
        }

        if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
            LogC.info(TAG, "checkWalletBenefit, ExtendServiceOpenState is false");
            return false;
        }

        return queryAward();
    }

    /**
     * Posts to the UI thread because doAttend calls this from a pool thread.
     */
    public final void setLoading(boolean isLoading) {
        UIUtil.runOnUiThread(() -> setButtonLoading(isLoading));
    }

    public final void setButtonLoading(boolean isLoading) {
        if (button == null) {
            return;
        }
        button.setWaitingEnable(isLoading, null);
    }

    /**
     * Debounced per view id with DOUBLE_CLICK_INTERVAL before a claim starts.
     */
    public final void onAttendButtonClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(
                view.getId(), DOUBLE_CLICK_INTERVAL)) {
            LogC.debug(TAG, "WalletDoubleClickUtil is isDoubleClick return,not go Attend");
            return;
        }
        startAttend();
    }

    public final boolean queryAward() {
        // An empty config means no benefit without contacting the server. So does a config whose
        // cardGroup does not match, for which buildAttrJson returns null.
        if (StringUtil.isEmpty(configJson, true)) {
            return false;
        }
        QueryMktAwardsRequset request = new QueryMktAwardsRequset();
        String attr = buildAttrJson();
        if (StringUtil.isEmpty(attr, true)) {
            return false;
        }
        request.setAttr(attr);
        request.setActivityFlag(true);
        Locale locale = Locale.getDefault();
        // Sent as language-country, for example en-US.
        request.setLanguage(locale.getLanguage() + "-" + locale.getCountry());
        request.setCountry(AccountManager.getInstance().getCurrentAccountInfo().getServiceCountryCode());
        request.setCheckQualification(true);

        CommonCardServer commonCardServer = new CommonCardServer(context, "Wallet");
        QueryMktAwardsResponse response = commonCardServer.queryMktAwards(request);
        // Only return code 0 counts as success.
        if (response == null || response.getReturnCode() != 0) {
            LogC.info(TAG, "response is null or ReturnCode is not success");
            return false;
        }
        // awardRecord is overwritten even when no record is found; awardId is set only when one
        // is.
        awardRecord = pickAwardRecord(response.getAvailableActivities());
        if (awardRecord == null) {
            LogC.debug(TAG, "awardRecordItem is null");
            return false;
        }
        awardId = awardRecord.getAwardItemId();
        return true;
    }

    /**
     * Collects the award records of every activity, skipping null activities and empty record
     * lists, and sorts them with compareAwards. Returns the first record, or null when there is
     * none.
     */
    public final AwardRecordInfo pickAwardRecord(List<AvailableActivityInfo> activities) {
        if (activities == null || activities.size() <= 0) {
            LogC.info(TAG, "activities is null or size <= 0");
            return null;
        }
        List<AwardRecordInfo> recordInfos = new ArrayList<>();
        for (int index = 0; index < activities.size(); index++) {
            AvailableActivityInfo avInfo = activities.get(index);
            if (avInfo != null && avInfo.getAwardRecords() != null && avInfo.getAwardRecords().size() > 0) {
                recordInfos.addAll(avInfo.getAwardRecords());
            }
        }
        if (recordInfos.size() <= 0) {
            LogC.info(TAG, "awardRecords is null or size <= 0");
            return null;
        }
        Collections.sort(recordInfos, (o1, o2) -> compareAwards(o1, o2));
        return recordInfos.get(0);
    }

    public final void startAttend() {
        LogC.info(TAG, "goAttend, begin");
        // Runs on the UI thread from the click handler. A gone activity aborts silently; no
        // network aborts with a toast. The waiting state is set before the redeem task is queued.
        if (isActivityGone()) {
            LogC.info(TAG, "goAttend, activity is destroyed");
            return;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "checkWalletBenefit, no network");
            ToastManager.showToastText(activityRef.get(), context.getString(com.huawei.base.R.string.no_network));
            return;
        }
        setLoading(true);
        ThreadPoolFactory.executeByType(
                10010, TAG, "goAttend", () -> {
                    this.doAttend();
                });
    }

    /**
     * Runs on a pool thread. Reports the click, then redeems awardRecord's activity with awardId
     * as the attribute. The award id field carries the request attributes plus the phone model.
     */
    public final void doAttend() {
        this.reportEvent(true, CLICK_FLAG_OFF, trackingId, "WalletBenefitItem goAttend begin, activityCode :" + awardRecord.getActivityCode());
        RedeemMktAwardsRequest request = new RedeemMktAwardsRequest();
        request.setActivityCode(awardRecord.getActivityCode());
        request.setAttr(awardId);
        request.setActivityFlag(false);
        // A JSON failure leaves the award id unset, and the request is still sent.
        try {
            JSONObject awardIdJson = new JSONObject(buildAttrJson());
            awardIdJson.put("terminal", PhoneDeviceUtil.getDefaultPhoneModel());
            request.setAwardId(awardIdJson.toString());
        } catch (JSONException e) {
            LogC.error(TAG, "goAttend, JSONException error ");
        }
        Locale locale = Locale.getDefault();
        request.setLanguage(locale.getLanguage() + "-" + locale.getCountry());
        request.setCountry(AccountManager.getInstance().getCurrentAccountInfo().getServiceCountryCode());
        CommonCardServer commonCardServer = new CommonCardServer(context, "Wallet");
        RedeemMktAwardsResponse respone = commonCardServer.redeemMktAward(request);
        // The waiting state is cleared before the result is checked, so it ends on success and on
        // failure.
        this.setLoading(false);
        if (respone.getReturnCode() != 0) {
            LogC.info(TAG, "goAttend, RedeemMktAwardsRespone response fail");
            this.postErrorTips();
            return;
        }
        // Success needs both return code 0 and a serial number equal to "0"; either failure posts
        // the error toast.
        if (!"0".equals(respone.getSerialNumber())) {
            LogC.info(TAG, "goAttend, SceneCode response fail");
            this.postErrorTips();
            return;
        }
        UIUtil.runOnUiThread(this::onAttendSuccess);
    }

    /**
     * Switches the row to its claimed state. The button label becomes the use label or the
     * configured afterClicking text, and both the button and the whole row now open the detail
     * page.
     */
    public final void onAttendSuccess() {
        if (isActivityGone()) {
            LogC.info(TAG, "goAttend, activity is destroyed");
            return;
        }
        ToastManager.showToastText(activityRef.get(), context.getString(R.string.swipe_benefit_receive_btn_tips));
        button.setText(context.getString(R.string.swipe_benefit_use_btn));
        String tips = getButtonTips(KEY_AFTER_CLICKING);
        if (!StringUtil.isEmpty(tips, true)) {
            button.setText(tips);
        }
        button.setOnClickListener(this::onCardClick);
        getContainer().setOnClickListener(this::onDetailClick);
        // The click flag on marks the claimed state in the report.
        this.reportEvent(false, CLICK_FLAG_ON, trackingId, "WalletBenefitItem goAttend success, activityCode :" + awardRecord.getActivityCode());
    }

    public final void onDetailClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(
                view.getId(), DOUBLE_CLICK_INTERVAL)) {
            return;
        }
        startH5();
    }

    public final void onCardClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(
                view.getId(), DOUBLE_CLICK_INTERVAL)) {
            return;
        }
        startH5();
    }

    /**
     * Returns true only when the detail page opened. A gone activity, missing network or blank
     * detail URL returns false, with a toast in the network case.
     */
    public final boolean startH5() {
        if (isActivityGone()) {
            LogC.info(TAG, "startH5, activity isDestroyed");
            return false;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "checkWalletBenefit, no network");
            ToastManager.showToastText(activityRef.get(), context.getString(com.huawei.base.R.string.no_network));
            return false;
        }

        String h5Url = awardRecord.getAwardSpecDetailUrl();
        if (StringUtil.isEmpty(h5Url, true)) {
            LogC.info(TAG, "mBtnButton click nothing, awardSpecDetailUrl is empty");
            return false;
        }
        this.reportEvent(true, CLICK_FLAG_ON, trackingId, "WalletBenefitItem startH5, activityCode :" + awardRecord.getActivityCode());
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(h5Url);
        intentData.setDicName("awards");
        WalletWebViewActivity.launchWalletWebView(activityRef.get(), intentData);
        return true;
    }

    /**
     * Copies each fields.commonFields pair into a flat JSON object, leaving out componentType and
     * the two button label keys. Example: pairs cardGroup=2 and city=X give
     * {"cardGroup":"2","city":"X"} when this item's cardGroup is 2, and null when it is 3. A
     * missing or unparsable cardGroup matches any item. A JSON error keeps the pairs copied before
     * it, and a config without fields or commonFields gives "{}".
     */
    public final String buildAttrJson() {
        JSONObject result = new JSONObject();
        int groupNum = -1;
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            if (!jsonObject.has("fields")) {
                return result.toString();
            }
            JSONObject fieldsObj = jsonObject.getJSONObject("fields");
            if (!fieldsObj.has("commonFields")) {
                return result.toString();
            }
            JSONArray commonArray = fieldsObj.getJSONArray("commonFields");
            for (int index = 0; index < commonArray.length(); index++) {
                JSONObject itemObject = commonArray.getJSONObject(index);
                String key = itemObject.getString("key");
                String val = itemObject.getString("value");
                if (key.equals("componentType") || key.equals(KEY_BEFORE_CLICKING) || key.equals(KEY_AFTER_CLICKING)) {
                    continue;
                }
                if (key.equals("cardGroup")) {
                    try {
                        groupNum = Integer.parseInt(val);
                    } catch (NumberFormatException e) {
                        LogC.error(TAG, "jsonAttr, NumberFormatException error ");
                    }
                }
                result.put(key, val);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "jsonAttr, JSONException error ");
        }

        if (groupNum == -1 || groupNum == cardGroup) {
            return result.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns the value of the first commonFields entry whose key equals tipsKey. Returns an empty
     * string when the config is blank, has no such entry or fails to parse.
     */
    public final String getButtonTips(String tipsKey) {
        if (StringUtil.isEmpty(configJson, true)) {
            return "";
        }
        String tips = "";
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            if (!jsonObject.has("fields")) {
                return tips;
            }
            JSONObject fieldsObj = jsonObject.getJSONObject("fields");
            if (!fieldsObj.has("commonFields")) {
                return tips;
            }
            JSONArray commonArray = fieldsObj.getJSONArray("commonFields");
            for (int index = 0; index < commonArray.length(); index++) {
                JSONObject itemObject = commonArray.getJSONObject(index);
                String key = itemObject.getString("key");
                String val = itemObject.getString("value");
                if (key.equals(tipsKey)) {
                    return val;
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getButtonTips, JSONException error ");
        }
        return tips;
    }

    /**
     * Does nothing until an award record has been queried. isReport is false for the exposure and
     * claim-success reports and true for the claim and detail clicks.
     */
    public final void reportEvent(boolean isReport, String attendFlag, String trackingId, String customEvent) {
        if (awardRecord == null) {
            return;
        }
        SwipeHianalyticsUtil.reportBusinessPosition(context,
                isReport, awardRecord.getActivityCode(), attendFlag, trackingId, customEvent);
    }

    public int getCardGroup() {
        return cardGroup;
    }
}
