/*
 * Decides whether a transit-card sign-in activity should appear on the swipe result page, then
 * drives its panel and buttons. requestBenefit runs canAttendActivity on a worker thread; that
 * check fills accountName, signInConfig, activity, activityExpired and attendStatus, which
 * showView and the click handlers read later, so showView is only meaningful after a true result.
 * A not-attended status shows an attend button; an attended status queries the traffic bonus off
 * the UI thread and then shows a recharge, not-recharge or replenish panel. Attend records are
 * cached per account as a JSON list in preferences and merged with server answers.
 */
package com.huawei.wallet.swipebenefit.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.DeviceForMarketing;
import com.huawei.nfc.carrera.logic.model.SwipeSignInAttendRecord;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.InvolveMarketingActivityRequest;
import com.huawei.nfc.carrera.server.card.request.QueryActivitiesRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTrafficBonusRequest;
import com.huawei.nfc.carrera.server.card.request.QueryUserJoinActivityRequest;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTrafficBonusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserJoinActivityResponse;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.TransportationCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.multilang.MultiLanguageTextView.MultiLangInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipebenefit.BenefitSortInfo;
import com.huawei.wallet.swipebenefit.RequestBenefitCallback;
import com.huawei.wallet.swipebenefit.SwipeBenefitItem;
import com.huawei.wallet.swipebenefit.signin.SwipeSignInConstants.ActivityKey;
import com.huawei.wallet.swipebenefit.signin.SwipeSignInConstants.SignInBiParam;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.ParseIssuerUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeTransSignInItem extends SwipeBenefitItem {

    public static final String logTag = "SwipeTransSignInItem";
    /**
     * Captures the generic list type so Gson can rebuild a List of records rather than raw maps.
     */
    public static final TypeToken attendRecordListType =
            new TypeToken<List<SwipeSignInAttendRecord>>() {};


    public String issuerId;
    public String accountName;
    public int attendStatus;
    /**
     * Set whenever an external page is opened from this panel; onResume consumes it to refresh the
     * bonus once on return.
     */
    public boolean h5Launched = false;
    /**
     * True when the activity was found only through the local attend cache and not in the server
     * list; this relaxes the bonus threshold and skips the replenish check.
     */
    public boolean activityExpired = false;
    public ActivitiesItem activity;
    public SwipeSignInConfig signInConfig;
    /**
     * Field initializers run after the superclass constructor, so this reads the context the
     * superclass has already set.
     */
    public TransportationCardManagerApi transCardManager =
            Router.getTransportationCardManager(context);


    @Override
    public int getSequence() {
        // Items whose issuer config failed to load sort with sequence 0.
        return signInConfig == null ? 0 : signInConfig.getPriority();
    }

    public SwipeTransSignInItem(BenefitSortInfo sortInfo) {
        super(sortInfo);
    }

    @Override
    public void requestBenefit(RequestBenefitCallback callback) {
        // Runs the account, network and server checks off the calling thread; the callback is
        // invoked on that worker thread.
        ThreadPoolFactory.executeByType(10010,
                logTag, "requestBenefit", () -> requestSignIn(callback));
    }


    @Override
    public void showView() {
        // Status 0 means not yet attended; statusError never reaches here because requestSignIn
        // reports false for it.
        if (attendStatus == 0) {
            notifyVisibility(true);
            // Relies on queryActivity having set activity; a missing title attribute yields a null
            // title.
            String mainTitle = (String) activity.getActivityAttr().get(ActivityKey.attendTitleKey);
            messageView.setMultiText(mainTitle);
            button.setText(context.getString(R.string.swipe_sign_in_btn_attend));
            button.setOnClickListener(v -> onAttendClick(v));
            reportSignInEvent(false, SignInBiParam.biAttend);
        } else if (attendStatus == 1) {
            refreshRechargeView(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only after returning from a page this item opened, and clears the flag so
        // later resumes do not query again; passing true skips the replenish check.
        if (attendStatus == 1 && h5Launched) {
            refreshRechargeView(true);
            h5Launched = false;
        }
    }

    /**
     * 检查能否参与签到并回调结果
     */
    private void requestSignIn(RequestBenefitCallback callback) {
        // With no callback the checks are skipped entirely, so no item state is filled in.
        if (callback == null) {
            return;
        }
        boolean result = canAttendActivity();
        LogC.info(logTag, "requestSignIn, result is " + result);
        callback.onResult(result);
    }

    /**
     * 签到面板按钮
     */
    @HAInstrumented
    private void onAttendClick(View view) {
        // Every exit path still reports the click to the instrumentation hook, including ignored
        // repeat clicks.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        goAttendInBackground();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 刷卡页提额按钮
     */
    @HAInstrumented
    public final void onRechargeClick(int fenBalance, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (isActivityGone()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // For example issuer X, activity code C and 150 fen give
        // issuerIds=[X]&activityCode=C&balanceCent=150; Locale.ROOT keeps the formatting
        // independent of the device locale.
        String uriStr = String.format(Locale.ROOT, SwipeSignInConstants.transAmountPickupUrlFormat,
                issuerId, activity.getActivityCode(), String.valueOf(fenBalance));
        Intent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW));
        intent.setData(Uri.parse(uriStr));
        SafeStartActivityUtil.startActivityPlain(activityRef.get(), intent);
        reportSignInEvent(true, SignInBiParam.biRecharge);
        // Marks the launch so the next onResume re-queries the bonus with returnHome true.
        h5Launched = true;
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 刷卡页不提额按钮
     */
    @HAInstrumented
    public final void onNotRechargeClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Nothing is reported when the page could not be opened, because the host is gone or no
        // sign-in URL is configured.
        if (!startSignInH5()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        reportSignInEvent(true, SignInBiParam.biNotRecharge);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 刷卡页补缴按钮
     */
    @HAInstrumented
    public final void onReplenishClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!startSignInH5()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The card alert is cleared only after the sign-in page has actually been opened.
        transCardManager.clearCardAlert(activity.getActivityCode());
        reportSignInEvent(true, SignInBiParam.biReplenish);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onStartH5Click(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        startSignInH5();
        ViewClickInstrumentation.clickOnView(view);
    }


    private void goAttendInBackground() {
        ThreadPoolFactory.executeByType(10010, logTag,
                "goAttend", () -> goAttend());
    }

    /**
     * Runs on a worker thread; any non-zero return code ends silently and leaves the attend button
     * in place.
     */
    public final void goAttend() {
        reportSignInEvent(true, SignInBiParam.biAttend);
        InvolveMarketingActivityRequest involveMarketingActivityRequest =
                new InvolveMarketingActivityRequest();
        involveMarketingActivityRequest.setActivityCode(activity.getActivityCode());
        involveMarketingActivityRequest.setIssuerId(issuerId);
        involveMarketingActivityRequest.setTrigger("opencard");
        involveMarketingActivityRequest.setCplc(ESEInfoManager.getInstance(context).getAppVersion());
        involveMarketingActivityRequest.setDevice(DeviceForMarketing.generate());
        involveMarketingActivityRequest.setNeedRiskToken(true);
        CommonCardServer server = new CommonCardServer(context, "TransportationCard");
        if (server.involveMarketingActivity(involveMarketingActivityRequest).getReturnCode() != 0) {
            LogC.info(logTag, "goAttend, involveMarketingActivity response fail");
            return;
        }
        // Only the UI thread may touch the button, so the success state is posted there.
        UIUtil.runOnUiThread(() -> showAttendSuccess());
    }

    /**
     * After success the button stops calling goAttend and opens the sign-in page instead;
     * attendStatus itself is not changed here.
     */
    public final void showAttendSuccess() {
        // The network call may outlive the host screen, so a destroyed host gets no toast.
        if (isActivityGone()) {
            return;
        }
        ToastManager.showToast(activityRef.get(), R.string.swipe_sign_in_btn_attend_success);
        button.setText(context.getString(R.string.nfc_buscard_view_refund_records));
        button.setOnClickListener(v -> onStartH5Click(v));
    }

    /**
     * Returns true only when the page was launched, which lets callers skip reporting on failure.
     */
    private boolean startSignInH5() {
        if (isActivityGone()) {
            LogC.info(logTag, "startH5, activity isDestroyed");
            return false;
        }
        String signInUrl  = (String) activity.getActivityAttr().get(ActivityKey.signInUrlKey);
        if (TextUtils.isEmpty(signInUrl)) {
            LogC.info(logTag, "mBtnButton click nothing, signInDeeplink is empty");
            return false;
        }
        Intent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW));
        intent.setData(Uri.parse(signInUrl));
        SafeStartActivityUtil.startActivityPlain(activityRef.get(), intent);
        h5Launched = true;
        return true;
    }

    /**
     * Cheap local checks come before the network; accountName is assigned here and later forms the
     * cache key, so the record cache methods depend on this having run.
     */
    private boolean canAttendActivity() {
        if (TextUtils.isEmpty(issuerId)) {
            LogC.info(logTag, "canAttendActivity, mIssuerId is empty");
            return false;
        }
        accountName = AccountManager.getInstance().getUserId2();
        if (TextUtils.isEmpty(accountName)) {
            LogC.info(logTag, "canAttendActivity, no login");
            return false;
        }
        if (AccountComonUtil.isChildAccount() || ElderModeUtil.isElderModeActive()) {
            LogC.info(logTag, "canAttendActivity, is childAccount or elderMode");
            return false;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(logTag, "canAttendActivity, no network");
            return false;
        }

        // Stored even when it is an error, so showView falls through and shows nothing for -1.
        attendStatus = checkAttendSignInStatus();
        if (attendStatus == SwipeTransSignInStatus.statusError) {
            LogC.info(logTag, "canAttendActivity, no activity");
            return false;
        }
        return true;
    }

    /**
     * 读取发卡方的签到配置并检查开关
     */
    private boolean checkConfigSwitch() {
        // Only the first extra entry of type swipeSignin is read.
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList =
                WalletCardInfoDBManager.getInstance(context).queryIssuerExtraList(issuerId, "swipeSignin");
        if (ListUtils.isEmpty(extraList)) {
            LogC.info(logTag, "checkConfigSwitch, extraList size is 0");
            return false;
        }
        String signInConfigStr = extraList.get(0).getExtraInfo();
        if (TextUtils.isEmpty(signInConfigStr)) {
            LogC.info(logTag, "checkConfigSwitch, signInConfigStr is null");
            return false;
        }
        try {
            // On a parse failure the assignment does not happen, so signInConfig keeps its earlier
            // value, which is null on the first call.
            signInConfig = new SwipeSignInConfig(new JSONObject(signInConfigStr));
        } catch (JSONException exception) {
            LogC.info(logTag, "checkConfigSwitch, signInConfigStr is not JSONObject");
            return false;
        }
        // Whether the switch is on is decided by the inherited BaseSwitch logic.
        boolean switchStatus = signInConfig.getSwitchValue(context);
        LogC.info(logTag, "checkConfigSwitch, switchStatus is " + switchStatus);
        return switchStatus;
    }

    /**
     * 检查能否参与签到
     * @return 未签到：0；已签到：1；异常：-1；
     */
    public final int checkAttendSignInStatus() {
        if (!checkConfigSwitch()) {
            LogC.info(logTag, "checkAttendSignInStatus, checkConfigSwitch not pass");
            return SwipeTransSignInStatus.statusError;
        }
        if (!queryActivity()) {
            LogC.info(logTag, "checkAttendSignInStatus, hasSwipeSignInActivity is no");
            return SwipeTransSignInStatus.statusError;
        }
        int status = queryAttendStatus();
        LogC.info(logTag, "checkAttendSignInStatus, attendStatus is " + status);
        return status;
    }

    /**
     * Prefers a qualifying activity from the server list and marks it live; otherwise falls back
     * to cached attend records and marks the match expired. Returns false when the request fails
     * or neither source has a qualifying activity.
     */
    public final boolean queryActivity() {
        QueryActivitiesRequest queryActivitiesRequest = new QueryActivitiesRequest();
        queryActivitiesRequest.setTypes("6");
        CommonCardServer involveServer = new CommonCardServer(context, "TransportationCard");
        QueryActivitiesResponse response = involveServer.queryActivities(queryActivitiesRequest);
        if (response.getReturnCode() != 0) {
            LogC.info(logTag, "queryActivity, response fail");
            return false;
        }
        List<ActivitiesItem> activities = response.getActivities();
        // A null list is treated as empty so the loop and the cache binding below still run.
        if (activities == null) {
            activities = new ArrayList<ActivitiesItem>();
        }
        for (ActivitiesItem activitiesItem : activities) {
            if (!isSignInActivity(activitiesItem)) {
                continue;
            }
            activity = activitiesItem;
            activityExpired = false;
            LogC.info(logTag, "queryActivity, has SwipeSignIn activity from remote");
            return true;
        }

        LogC.info(logTag, "queryActivity, query from local cache");
        List<SwipeSignInAttendRecord> recordList = getAttendRecordCache();
        // Server copies replace the cached items whose codes match, so a cached activity that is
        // still listed carries fresh attributes.
        bindActivitiesToRecords(activities, recordList);
        for (SwipeSignInAttendRecord swipeSignInAttendRecord : recordList) {
            if (swipeSignInAttendRecord == null
                    || swipeSignInAttendRecord.getActivitiesItem() == null) {
                continue;
            }
            if (isSignInActivity(swipeSignInAttendRecord.getActivitiesItem())) {
                activity = swipeSignInAttendRecord.getActivitiesItem();
                activityExpired = true;
                LogC.info(logTag, "queryActivity, has SwipeSignIn activity from cache");
                return true;
            }
        }
        return false;
    }

    /**
     * A cached attended record answers without the network; otherwise the server decides. When the
     * server says joined, the record is created or moved to the front of the list and saved, so
     * the next call needs no request.
     */
    public final int queryAttendStatus() {
        List<SwipeSignInAttendRecord> recordList = getAttendRecordCache();
        SwipeSignInAttendRecord signInRecord = null;
        if (!ListUtils.isEmpty(recordList)) {
            for (SwipeSignInAttendRecord attendRecord : recordList) {
                if (attendRecord != null && TextUtils.equals(attendRecord.getActivityCode(),
                        activity.getActivityCode())) {
                    signInRecord = attendRecord;
                    break;
                }
            }
        }

        if (signInRecord != null
                && signInRecord.getSignInStatus() == SwipeTransSignInStatus.statusAttended) {
            return SwipeTransSignInStatus.statusAttended;
        }
        QueryUserJoinActivityRequest queryUserJoinActivityRequest =
                new QueryUserJoinActivityRequest();
        queryUserJoinActivityRequest.setActivityCode(activity.getActivityCode());
        CommonCardServer cardServer = new CommonCardServer(context, "TransportationCard");
        QueryUserJoinActivityResponse response =
                cardServer.queryUserJoinActivity(queryUserJoinActivityRequest);
        if (response.getReturnCode() != 0) {
            LogC.info(logTag, "queryActivityAttendStatus,queryUserJoinActivity response fail");
            return SwipeTransSignInStatus.statusError;
        }
        if (!response.isJoinActivity()) {
            return SwipeTransSignInStatus.statusNotAttended;
        }
        if (signInRecord == null) {
            signInRecord = new SwipeSignInAttendRecord();
        } else {
            // The record is an element of this same list, so removing it and reinserting at index
            // 0 leaves exactly one entry for the code, at the head.
            recordList.remove(signInRecord);
        }
        signInRecord.setActivityCode(activity.getActivityCode());
        signInRecord.setActivitiesItem(activity);
        signInRecord.setSignInStatus(SwipeTransSignInStatus.statusAttended);
        recordList.add(0, signInRecord);
        saveAttendRecords(recordList);
        return SwipeTransSignInStatus.statusAttended;
    }

    /**
     * Qualifies only when the activity's issuerId attribute supports this card, its
     * swipe-done-enter attribute is exactly "true", and it has a non-empty code.
     */
    public final boolean isSignInActivity(ActivitiesItem activitiesItem) {
        if (activitiesItem == null) {
            return false;
        }
        Map<String, String> activityAttrs = activitiesItem.getActivityAttr();
        if (activityAttrs == null) {
            return false;
        }
        return ParseIssuerUtil.isSupportCard(issuerId,
                activityAttrs.get(ActivityKey.issuerIdKey))
                && TextUtils.equals(activityAttrs.get(ActivityKey.swipeDoneEnterKey), "true")
                && !TextUtils.isEmpty(activitiesItem.getActivityCode());
    }

    /**
     * Runs on a worker thread; a failed query, expired pickup or missing minBonus hides the panel,
     * while a destroyed host only returns. An expired pickup also drops the cached record so the
     * cache fallback cannot pick this activity again.
     */
    public final void queryTrafficBonus2(final boolean returnHome) {
        QueryTrafficBonusRequest queryTrafficBonusRequest =
                new QueryTrafficBonusRequest();
        queryTrafficBonusRequest.setActivityCode(activity.getActivityCode());
        queryTrafficBonusRequest.setActivityType("6");
        CommonCardServer involveServer = new CommonCardServer(context, "TransportationCard");
        QueryTrafficBonusResponse queryTrafficBonusResponse =
                involveServer.queryTrafficBonus(queryTrafficBonusRequest);
        if (queryTrafficBonusResponse.getReturnCode() != 0) {
            LogC.info(logTag, "showRechargeView, queryTrafficBonus response fail");
            notifyVisibility(false);
            return;
        }
        if (queryTrafficBonusResponse.isExpired()) {
            LogC.info(logTag, "showRechargeView, trans pick up is expired");
            removeAttendRecord(activity.getActivityCode());
            notifyVisibility(false);
            return;
        }
        String minBonusStr = (String) activity.getActivityAttr().get(ActivityKey.minBonusKey);
        if (TextUtils.isEmpty(minBonusStr)) {
            LogC.info(logTag, "showRechargeView, minBonusStr is empty");
            notifyVisibility(false);
            return;
        }
        if (isActivityGone()) {
            LogC.info(logTag, "showRechargeView, activity is destroyed");
            return;
        }
        UIUtil.runOnUiThread(() -> handleTrafficBonus(returnHome, minBonusStr,
                queryTrafficBonusResponse));
    }

    /**
     * Runs on the UI thread. For minBonus "500": a live activity with bonus 300 shows the
     * not-recharge view, and bonus 500 or more shows the recharge view. An expired activity
     * ignores the threshold, hiding the panel at bonus 0 and showing recharge for any other bonus.
     */
    public final void handleTrafficBonus(final boolean returnHome, String minBonusStr,
            QueryTrafficBonusResponse queryTrafficBonusResponse) {
        try {
            // 活动未过期且不是切回前台时，检查是否需要补缴交易款
            if (!activityExpired && !returnHome) {
                boolean needReplenish = needReplenishTransAmount();
                // The activity notice is logged on every live, first-entry refresh, whether or not
                // a replenish is needed.
                cancelActivityNotice();
                if (needReplenish) {
                    LogC.info(logTag, "showRechargeView, needReplenishTransAmount");
                    showReplenishView();
                    return;
                }
            }

            // A non-numeric minBonus is caught below and leaves the panel's visibility unchanged.
            int minBonusFen = Integer.parseInt(minBonusStr);
            int bonus = queryTrafficBonusResponse.getTrafficBonus();
            if (activityExpired && bonus == 0) {
                LogC.info(logTag, "showRechargeView, activity is expired and trafficBonusFen is 0");
                notifyVisibility(false);
                return;
            }
            if (!activityExpired && bonus < minBonusFen) {
                LogC.info(logTag, "showRechargeView, recharge not enable");
                showNotRechargeView(bonus, minBonusFen);
                return;
            }
            LogC.info(logTag, "showRechargeView, recharge enable, mActivityExpired is "
                    + activityExpired);
            showRechargeView(bonus);
        } catch (NumberFormatException exception) {
            LogC.info(logTag, "showRechargeView, minBonusStr parse exception");
        }

    }

    public final void showRechargeView(int balance) {
        String title = (String) activity.getActivityAttr().get(ActivityKey.rechargeTitleKey);
        // The fen amount is converted to yuan and then wrapped in the currency unit string.
        String balanceStr = context.getString(R.string.swipe_red_envelope_red_tips_unit_cny,
                MoneyUtils.fenToYuan(String.valueOf(balance)));
        MultiLangInfo balanceInfo = new MultiLangInfo();
        balanceInfo.setPattern(SwipeSignInConstants.balancePlaceholder);
        balanceInfo.setReplacement(balanceStr);
        List<MultiLangInfo> matchedStringList =  new ArrayList<>();
        matchedStringList.add(balanceInfo);
        messageView.setMultiText(title, matchedStringList);
        button.setText(ResourceUtil.getString17("paychange_activity_dialog_withdraw"));
        // The bonus is captured here and later written into the pickup URL as balanceCent.
        button.setOnClickListener(v -> onRechargeClick(balance, v));
        notifyVisibility(true);
        reportSignInEvent(false, SignInBiParam.biRecharge);
    }

    /**
     * Fills two placeholders in the title: the current bonus and the amount still missing to reach
     * the minimum.
     */
    public final void showNotRechargeView(int bonus, int minBonusFen) {
        String title = (String) activity.getActivityAttr().get(ActivityKey.notRechargeTitleKey);

        String balanceStr = context.getString(R.string.swipe_red_envelope_red_tips_unit_cny,
                MoneyUtils.fenToYuan(String.valueOf(bonus)));
        MultiLangInfo balanceInfo = new MultiLangInfo();
        balanceInfo.setPattern(SwipeSignInConstants.balancePlaceholder);
        balanceInfo.setReplacement(balanceStr);
        List<MultiLangInfo> matchedStringList =  new ArrayList<>();
        matchedStringList.add(balanceInfo);

        String diffValueStr = context.getString(R.string.swipe_red_envelope_red_tips_unit_cny,
                MoneyUtils.fenToYuan(String.valueOf(minBonusFen - bonus)));
        MultiLangInfo diffValueInfo = new MultiLangInfo();
        diffValueInfo.setPattern(SwipeSignInConstants.diffValuePlaceholder);
        diffValueInfo.setReplacement(diffValueStr);
        matchedStringList.add(diffValueInfo);
        messageView.setMultiText(title, matchedStringList);
        button.setText(context.getString(R.string.nfc_buscard_view_refund_records));
        button.setOnClickListener(this::onNotRechargeClick);
        notifyVisibility(true);
        reportSignInEvent(false, SignInBiParam.biNotRecharge);
    }

    public final void showReplenishView() {
        String title = (String) activity.getActivityAttr().get(ActivityKey.replenishTitleKey);
        messageView.setMultiText(title);
        button.setText(context.getString(R.string.nfc_buscard_view_refund_records));
        button.setOnClickListener(v -> onReplenishClick(v));
        notifyVisibility(true);
        reportSignInEvent(false, SignInBiParam.biReplenish);
    }

    /** 异步请求交通宝余额，并更新 UI
     * @param returnHome 刷新是否是从 app 切回前台产生的 */
    public final void refreshRechargeView(boolean returnHome) {
        ThreadPoolFactory.executeByType(10010, logTag,
                "showRechargeView", () -> queryTrafficBonus2(returnHome));
    }

    /**
     * 是否需要补缴交易款
     * @return true：请求补充交易款   false：不请求补充交易款
     */
    public final boolean needReplenishTransAmount() {
        // Both notice helpers tolerate a missing activity so they can be called before a lookup
        // succeeds.
        if (activity == null) {
            return false;
        }
        return transCardManager.isCardFrozen(activity.getActivityCode());
    }

    public final void cancelActivityNotice() {
        if (activity == null) {
            return;
        }
        transCardManager.logCardEvent(activity.getActivityCode());
    }

    /**
     * isClick is true from button handlers and goAttend, and false when a panel is shown; nothing
     * is reported until an activity has been found.
     */
    public final void reportSignInEvent(boolean isClick, String opName) {
        if (activity == null) {
            return;
        }
        SwipeHianalyticsUtil.reportSignIn(context, isClick, issuerId,
                activity.getActivityCode(), opName, "0");
    }

    /**
     * 查询刷卡签到缓存记录
     * @return 查询刷卡签到缓存记录
     */
    public final List<SwipeSignInAttendRecord> getAttendRecordCache() {
        String sp_key = SwipeSignInConstants.swipeSignInRecordSuffix;
        // Uses the accountName set during canAttendActivity, so records from different accounts
        // never share a key.
        String key = CommonUtil.sha256Hex(accountName + sp_key);
        String value = NFCPreferences.getInstance(context).getString(key, "");
        List<SwipeSignInAttendRecord> recordList = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            try {
                // Malformed JSON is logged and yields an empty list; the null check below also
                // covers a null result from Gson.
                recordList = new Gson().<List<SwipeSignInAttendRecord>>fromJson(value,
                        attendRecordListType.getType());
            } catch (JsonSyntaxException exception) {
                LogC.error(logTag, "getAttendRecordCacheList, JsonSyntaxException error ");
            }
        }
        if (recordList == null) {
            return new ArrayList<>();
        }
        return recordList;
    }

    public final void saveAttendRecords(List<SwipeSignInAttendRecord> recordList) {
        String sp_key = SwipeSignInConstants.swipeSignInRecordSuffix;
        String key = CommonUtil.sha256Hex(accountName + sp_key);
        String value = new Gson().toJson(recordList);
        NFCPreferences.getInstance(context).putString(key, value);
    }

    /**
     * Removes every record with the given code and writes back only when at least one was removed.
     */
    public final void removeAttendRecord(final String activityCode) {
        if (TextUtils.isEmpty(activityCode)) {
            return;
        }
        List<SwipeSignInAttendRecord> recordList = getAttendRecordCache();
        if (ListUtils.isEmpty(recordList)) {
            return;
        }
        boolean isRemoved = false;
        for (Iterator<SwipeSignInAttendRecord> iterator = recordList.iterator();
                iterator.hasNext(); ) {
            SwipeSignInAttendRecord record = iterator.next();
            if (record == null) {
                continue;
            }
            if (TextUtils.equals(activityCode, record.getActivityCode())) {
                iterator.remove();
                isRemoved = true;
            }
        }
        if (!isRemoved) {
            return;
        }
        saveAttendRecords(recordList);
    }

    /**
     * Each record takes the first listed activity with the same code; the list is saved only when
     * at least one record was updated, which avoids needless preference writes.
     */
    public final void bindActivitiesToRecords(final List<ActivitiesItem> activities,
            final List<SwipeSignInAttendRecord> recordList) {
        if (ListUtils.isEmpty(activities) || ListUtils.isEmpty(recordList)) {
            return;
        }
        boolean allochthonic = false;
        for (SwipeSignInAttendRecord record : recordList) {
            if (record == null) {
                continue;
            }
            for (ActivitiesItem activitiesItem : activities) {
                if (activitiesItem == null) {
                    continue;
                }
                if (TextUtils.equals(record.getActivityCode(),
                        activitiesItem.getActivityCode())) {
                    record.setActivitiesItem(activitiesItem);
                    allochthonic = true;
                    break;
                }
            }
        }
        if (!allochthonic) {
            return;
        }
        saveAttendRecords(recordList);
    }

    /**
     * Must be called before requestBenefit, since an empty issuer id makes canAttendActivity
     * return false.
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
