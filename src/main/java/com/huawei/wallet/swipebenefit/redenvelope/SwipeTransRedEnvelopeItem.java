/*
 * A swipe benefit item that decides, after a transport card payment, whether the user can receive
 * a red envelope, asks the server to send one, and then shows it. requestBenefit moves the work to
 * a pool thread. There canAttendActivity runs a chain of checks, several of which fill fields
 * (cardNo, redEnvelopeConfig, activity) that later steps rely on. sendRedEnvelope2 then keeps the
 * first award record, and the callback gets true only when an award was obtained. showView reads
 * activity and awardRecord to build the message. If the config has a URL, showView also wires the
 * button to open it. setIssuerIdAndPaid must be called before requestBenefit, since both values
 * gate every check.
 */
package com.huawei.wallet.swipebenefit.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.DeviceForMarketing;
import com.huawei.nfc.carrera.logic.model.RedEnvelopeConfig;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.AwardRecord;
import com.huawei.nfc.carrera.server.card.request.QueryActivitiesRequest;
import com.huawei.nfc.carrera.server.card.request.SendRedEnvelopeRequest;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.SendRedEnvelopeResponse;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.swipebenefit.BenefitSortInfo;
import com.huawei.wallet.swipebenefit.RequestBenefitCallback;
import com.huawei.wallet.swipebenefit.SwipeBenefitItem;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.ParseIssuerUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeTransRedEnvelopeItem extends SwipeBenefitItem {

    public static final String TAG = SwipeTransRedEnvelopeItem.class.getSimpleName();

    /**
     * Activity type sent in the activity query to select red envelope activities.
     */
    public static final String TYPE_RED_ENVELOPE = "9";

    /**
     * Used as a regex by replaceAll and as the MultiLangInfo pattern. The braces are in brackets
     * so they match literally, and the whole pattern matches the text {amount}.
     */
    public static final String AMOUNT_PLACEHOLDER = "[{]amount[}]";

    public static final String ISSUER_ID_KEY = "issuerId";

    public static final String RED_TIPS_KEY = "redTips";

    /**
     * Amount text of the payment. It must be non-empty and parse to a non-zero number for the
     * checks to pass.
     */
    public String paidAmount;

    /**
     * Filled by canAttendActivity from the local card list and sent with the red envelope request.
     */
    public String cardNo;

    public String issuerId;

    /**
     * First server activity that matches this issuer, set by queryRedEnvelopeActivity.
     * sendRedEnvelope2, showView and the click handler all read it.
     */
    public ActivitiesItem activity;

    /**
     * First award of the send response. Its face value is the amount shown in showView.
     */
    public AwardRecord awardRecord;

    /**
     * Parsed in checkConfigSwitch. It supplies the sequence priority and the URL the button opens.
     */
    public RedEnvelopeConfig redEnvelopeConfig;

    public boolean clicked;

    public SwipeTransRedEnvelopeItem(BenefitSortInfo sortInfo) {
        super(sortInfo);
    }

    /**
     * Reports 0 until checkConfigSwitch has parsed a config, and the configured priority after
     * that.
     */
    @Override
    public int getSequence() {
        if (redEnvelopeConfig == null) {
            return 0;
        }
        return redEnvelopeConfig.getPriority();
    }

    @Override
    public void requestBenefit(RequestBenefitCallback callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "requestBenefit",  (WalletRunnable) () -> requestRedEnvelope(callback));
    }

    /**
     * A null callback returns before any check or request, so nothing is reported.
     */
    private void requestRedEnvelope(RequestBenefitCallback callback) {
        if (callback == null) {
            return;
        }

        if (!canAttendActivity()) {
            LogC.info(TAG, "requestRedEnvelope, canAttendActivity is false");
            callback.onResult(false);
            return;
        }

        awardRecord = sendRedEnvelope2();
        if (awardRecord == null) {
            LogC.info(TAG, "requestRedEnvelope, no awardRecord");
            callback.onResult(false);
        } else {
            LogC.info(TAG, "requestRedEnvelope, success");
            callback.onResult(true);
        }
    }


    /**
     * Cheap local checks come first, then the network, the stored switch config and finally the
     * server query. The first failure returns false, so later steps never run. A true result
     * leaves cardNo, redEnvelopeConfig and activity set for sendRedEnvelope2 and showView. A false
     * result may leave some of them filled from the steps that already ran.
     */
    public final boolean canAttendActivity() {
       if (TextUtils.isEmpty(issuerId)) {
            LogC.info(TAG, "canAttendActivity, mIssuerId not pass");
            return false;
        }

        // Zero and unparsable amounts both fail, because isZeroAmount treats a parse error as
        // zero.
        if (TextUtils.isEmpty(paidAmount) || isZeroAmount(paidAmount)) {
            LogC.info(TAG, "canAttendActivity, mPaid not pass");
            return false;
        }

        cardNo = getCardNo();
        if (TextUtils.isEmpty(cardNo)) {
            LogC.info(TAG, "canAttendActivity, cardNo is null");
            return false;
        }

        if (TextUtils.isEmpty(AccountManager.getInstance().getUserId2())) {
            LogC.info(TAG, "canAttendActivity, no login");
            return false;
        }

        if (AccountComonUtil.isChildAccount() || ElderModeUtil.isElderModeActive()) {
            LogC.info(TAG, "canAttendActivity, is childAccount or elderMode");
            return false;
        }

        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "canAttendActivity, no network");
            return false;
        }

        if (!checkConfigSwitch()) {
            LogC.info(TAG, "canAttendActivity, switch not open");
            return false;
        }

        if (!queryRedEnvelopeActivity()) {
            LogC.info(TAG, "canAttendActivity, no redEnvelopeActivity");
            return false;
        }

        LogC.info(TAG, "canAttendActivity is pass");
        return true;
    }

    /**
     * A parse failure leaves dAmount at 0.0, so for example "abc" and "0.00" both give true, while
     * "1.5" gives false.
     */
    private boolean isZeroAmount(String amount) {
        double dAmount = 0.0D;
        try {
            dAmount = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "Number Format error");
        }

        return dAmount == 0.0;
    }

    public final boolean checkConfigSwitch() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList = WalletCardInfoDBManager.getInstance(context).getIssuerExtraList(
                issuerId, "redEnvelopeConfig");
        if (ListUtils.isEmpty(extraList)) {
            LogC.info(TAG, "checkConfigSwitch, extraList size is 0");
            return false;
        }

        // Only the first stored entry is used, even if several exist for the issuer.
        String redEnvelopeConfigStr = extraList.get(0).getValue();

        if (TextUtils.isEmpty(redEnvelopeConfigStr)) {
            LogC.info(TAG, "checkConfigSwitch, redEnvelopeConfigStr is null");
            return false;
        }

        // If the JSON is invalid, the field keeps whatever config an earlier call parsed, but the
        // method still returns false.
        try {
            redEnvelopeConfig = new RedEnvelopeConfig(new JSONObject(redEnvelopeConfigStr));
        } catch (JSONException exception) {
            LogC.info(TAG, "checkConfigSwitch, redEnvelopeConfigStr is not JSONObject");
            return false;
        }

        boolean switchStatus = redEnvelopeConfig.getSwitchValue(context);

        LogC.info(TAG, "checkConfigSwitch, switchStatus is " + switchStatus);

        return switchStatus;
    }

    /**
     * Reads the "code" value from the JSON of the first CurrencySymbol entry stored for this
     * issuer. It returns an empty string when there is no entry, the value is empty, or the JSON
     * cannot be read.
     */
    public final String getCurrency() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList = WalletCardInfoDBManager.getInstance(context).getIssuerExtraList(
                issuerId, "CurrencySymbol");
        if (ListUtils.isEmpty(extraList)) {
            return "";
        }

        String jsonCurrency = extraList.get(0).getValue();

        if (TextUtils.isEmpty(jsonCurrency)) {
            return "";
        }

        String currency = getJsonValue("code", jsonCurrency);
        LogC.info(TAG, "getCurrency, currency is " + currency);

        return currency;
    }

    /**
     * Returns the number of the first local card that has group type 2 and the same issuer ID. It
     * returns an empty string when there are no cards or none match.
     */
    public final String getCardNo() {
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(
                context);

        ArrayList<TACardInfo> taCardInfoList = walletTaManager.getCardList();
        if (ListUtils.isEmpty(taCardInfoList)) {
            LogC.info(TAG, "getCardNo, no local card");
            return "";
        }

        for (TACardInfo tacard : taCardInfoList) {
            if (tacard.getCardGroupType() == 2
                    && TextUtils.equals(tacard.getIssuerId(), issuerId)) {
                return tacard.getCardNum();
            }
        }


        return "";
    }

    /**
     * org.json getString throws JSONException for a missing key as well as for bad JSON, so both
     * cases give an empty string.
     */
    public final String getJsonValue(String key, String json) {
        try {
            JSONObject object = new JSONObject(json);
            return "" + object.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }


    /**
     * Queries activities of the red envelope type and picks the first one whose issuerId attribute
     * ParseIssuerUtil.isSupportCard accepts for this item's issuer. Entries without an attribute
     * map are skipped. A non-zero return code or an empty list gives false.
     */
    public final boolean queryRedEnvelopeActivity() {
        QueryActivitiesRequest queryActivitiesRequest = new QueryActivitiesRequest();
        queryActivitiesRequest.setTypes(TYPE_RED_ENVELOPE);
        QueryActivitiesResponse queryActivitiesResponse = new CommonCardServer(
                context, "TransportationCard").queryActivities(
                queryActivitiesRequest);
        if (queryActivitiesResponse.getReturnCode() != 0) {
            LogC.info(TAG, "queryActivity, response fail");
            return false;
        }

        List<ActivitiesItem> activitiesItems = queryActivitiesResponse.getActivities();
        if (ListUtils.isEmpty(activitiesItems)) {
            LogC.info(TAG, "queryActivity, no red envelope activity");
            return false;
        }

        for (ActivitiesItem activitiesItem: activitiesItems) {
            Map<String, String> activityAttr = activitiesItem.getActivityAttr();
            if (activityAttr == null) {
                continue;
            }

            String activityIssuerId = activityAttr.get(ISSUER_ID_KEY);
            if (ParseIssuerUtil.isSupportCard(issuerId, activityIssuerId)) {
                activity = activitiesItem;
                LogC.info(TAG, "queryActivity, has red envelope activity");
                return true;
            }
        }

        return false;
    }

    /**
     * Requires activity to be set, which canAttendActivity ensures before this runs. It returns
     * null when the activity code is empty, the return code is non-zero or the award list is
     * empty. Otherwise it returns only the first award.
     */
    public final AwardRecord sendRedEnvelope2() {
        SendRedEnvelopeRequest sendRedEnvelopeRequest = new SendRedEnvelopeRequest();
        String activityCode = activity.getActivityCode();
        if (TextUtils.isEmpty(activityCode)) {
            LogC.info(TAG, "sendRedEnvelope, param is null");
            return null;
        }

        sendRedEnvelopeRequest.setIssuerId(issuerId);
        sendRedEnvelopeRequest.setActivityCode(activityCode);
        sendRedEnvelopeRequest.setCplc(ESEInfoManager.getInstance(context).getAppVersion());
        sendRedEnvelopeRequest.setDevice(DeviceForMarketing.generate());
        // getCurrency may supply an empty string when the issuer has no currency entry.
        sendRedEnvelopeRequest.setCurrency(getCurrency());
        sendRedEnvelopeRequest.setCardNo(cardNo);
        sendRedEnvelopeRequest.setNeedRiskToken(true);

        SendRedEnvelopeResponse sendRedEnvelopeResponse = new CommonCardServer(
                context, "TransportationCard").sendRedEnvelope(
                sendRedEnvelopeRequest);

        if (sendRedEnvelopeResponse.getReturnCode() != 0
            || ListUtils.isEmpty(sendRedEnvelopeResponse.getAwardRecordLists())) {
            LogC.info(TAG, "sendRedEnvelope, response fail");
            return null;
        }
        LogC.info(TAG, "sendRedEnvelope success");


        return sendRedEnvelopeResponse.getAwardRecordLists().get(0);
    }


    /**
     * Requires activity and awardRecord, so it belongs after requestBenefit has reported true. The
     * amount is the award face value converted by MoneyUtils.fenToYuan and placed in the unit
     * string.
     */
    @Override
    public void showView() {
        LogC.info(TAG, "showRedEnvelopeView start");

        String redTips = activity.getActivityAttr().get(RED_TIPS_KEY);
        String redEnvelopeAmount = context.getString(
                R.string.swipe_red_envelope_red_tips_unit_cny, MoneyUtils.fenToYuan(
                        awardRecord.getFaceValue()));

        // Without configured tips, the default string has its placeholder replaced directly.
        // Otherwise the configured tips and the same placeholder substitution go to setMultiText.
        if (TextUtils.isEmpty(redTips)) {
            LogC.info(TAG, "showRedEnvelopeView, redTips not config");

            String finalRedTips = context.getString(
                    R.string.swipe_red_envelope_red_tips).replaceAll(AMOUNT_PLACEHOLDER, redEnvelopeAmount);

            messageView.setText(finalRedTips);
        } else {
            MultiLanguageTextView.MultiLangInfo amountInfo = new MultiLanguageTextView.MultiLangInfo();
            amountInfo.setPattern(AMOUNT_PLACEHOLDER);
            amountInfo.setReplacement(redEnvelopeAmount);
            List<MultiLanguageTextView.MultiLangInfo> infoList = new ArrayList<>();
            infoList.add(amountInfo);
            messageView.setMultiText(redTips, infoList);
        }

        button.setText(context.getString(R.string.swipe_red_envelope_btn));

        // Without a config URL, no listener is attached and the button does nothing when tapped.
        if (redEnvelopeConfig != null && !TextUtils.isEmpty(redEnvelopeConfig.getUrl())) {
            button.setOnClickListener(v -> onRedEnvelopeClick(v));
        }

        notifyVisibility(true);
        LogC.info(TAG, "showRedEnvelopeView end");
    }

    /**
     * Every exit path calls clickOnView, so the click instrumentation records every tap, including
     * ignored repeats.
     */
    @HAInstrumented
    private void onRedEnvelopeClick(View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(button.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // Without an activity reference, the click is ignored and the item is not marked as
        // clicked.
        if (activityRef == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // The item is marked as clicked before the URL is opened.
        setClicked(true);

        Uri uri = Uri.parse(redEnvelopeConfig.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        SafeStartActivityUtil.startActivityPlain(activityRef.get(), new SafeIntent(intent));

        SwipeHianalyticsUtil.reportRedEnvelope(context, issuerId, activity.getActivityCode());
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Must be called before requestBenefit, because empty values make canAttendActivity fail on
     * its first checks.
     */
    public void setIssuerIdAndPaid(String issuerId, String paidAmount) {
        this.issuerId = issuerId;
        this.paidAmount = paidAmount;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
