/*
 * Routes third-party invocations to wallet screens: award, refuel and plain-URL web views, the
 * access-card add, open, share, swipe and write flows, bank-card number input, the OTO home and
 * the message list. Each entry point takes the calling Activity, builds an explicit or action
 * Intent, and starts it through SafeStartActivityUtil; several flows also finish the caller.
 * Access-card flows first check the owner, login, region or network state. jumpOpenAccessCard can
 * block on a CountDownLatch while a pool thread refreshes key support, and
 * jumpToAccessCardShareActivity can hand off to an asynchronous dictionary query whose callback
 * starts the next screen. State shared across flows goes through NFCPreferences,
 * UserCenterPreferences and AccessWeakDataUtils; the class keeps no mutable fields of its own.
 */
package com.huawei.wallet.ui.balance.thirdinvoke;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.accesscard.ui.cardlist.JumpOpenCardMnanager;
import com.huawei.wallet.accesscard.ui.entity.BlankCardShareAndFeedbackInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletDeviceInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletGasStationJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.balance.ThirdInvokeNormalActivity;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.home.message.MessageListActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static or nested static callbacks, so the class is used without an instance.
 */
public class ThirdInvokeActivityJumpUtil {
    /**
     * Assigned in the static initializer; the nested callbacks read it through getTag for their
     * log lines.
     */
    public static final String TAG;

    /**
     * Keys looked up in the params map by goIntoBindCardAwardsWebview; the value under
     * FROM_3TH_APP also decides back navigation there.
     */
    public static final String TITLE = "title";

    public static final String URL = "url";

    public static final String FROM_3TH_APP = "from3ThApp";

    public static final String URL_SOURCE = "urlSource";

    public static final String URL_ID = "urlId";

    /**
     * NFCPreferences key that the hw_mjk read branch of jumpAccessCard sets to true.
     */
    public static final String JUMP_FROM_H5_SCHEME = "JumpFromH5Scheme";

    public static final String TARGET = "target";

    /**
     * Value of the source query parameter that makes jumpToAddCardActivity set its two extra
     * flags.
     */
    public static final String CUP_NFC_TAG = "cupnfctag";

    public static final String SOURCE = "source";

    /**
     * UserCenterPreferences int key; jumpOpenAccessCard treats a read of -10024, which is also the
     * default it passes, as never stored, and refreshes support before deciding.
     */
    public static final String IS_SUPPORT_KEYS = "is_support_keys";

    /**
     * Upper bound for the wait in jumpOpenAccessCard, in milliseconds: 10000 is ten seconds, after
     * which support is re-checked with whatever value is stored by then.
     */
    public static final long AWAIT_TIMEOUT_MILLIS = 10000L;

    /**
     * Receives open-card results from WhiteCardAddLogic and turns success into message 500 on the
     * handler. Handler and activity are held weakly, so a pending callback does not keep them
     * reachable; once either is collected, the matching step does nothing.
     */
    public static class HomeOpenCardResultCallBack implements WhiteCardAddLogic.OpenCardResultCallBack {

        public final WeakReference<Handler> handlerRef;

        public final WeakReference<Activity> activityRef;

        public HomeOpenCardResultCallBack(Handler handler, Activity activity) {
            this.handlerRef = new WeakReference<>(handler);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onOpenCardEnd() {
            // An ended open-card flow is reported the same way as a passed condition check.
            onCheckSuccess();
        }

        @Override
        public void onClearCardsRequired() {
            // WhiteCardAddLogic shows the clear-card dialog on the activity itself.
            LogC.info(ThirdInvokeActivityJumpUtil.getTag(), "openCardClearCardsRequired", false);
        }

        /**
         * Only logs if the handler has already been collected.
         */
        public void onCheckSuccess() {
            LogC.info(ThirdInvokeActivityJumpUtil.getTag(), "checkOpenCardConditionSuccess", false);
            Handler handler = this.handlerRef.get();
            if (handler != null) {
                handler.sendEmptyMessage(500);
            }
        }

        /**
         * Only a ThirdInvokeNormalActivity gets the loading indicator; any other type, or a
         * collected activity, is ignored.
         */
        public void onChecking() {
            LogC.info(ThirdInvokeActivityJumpUtil.getTag(), "checkOpenCardConditioning", false);
            Activity activity = this.activityRef.get();
            if (activity instanceof ThirdInvokeNormalActivity) {
                ((ThirdInvokeNormalActivity) activity).showLoading();
            }
        }
    }

    /**
     * Dictionary callback used by jumpToAccessCardShareActivity for a card that is not a super
     * access card. It parses the share config JSON and retargets the caller's intent to the
     * blank-card share screen. Activity, intent and card are held weakly, so if any of them has
     * been collected by the time the answer arrives, nothing starts.
     */
    public static class QueryDicCallback implements GetDicUtil.QueryDicCallback {

        public final WeakReference<Activity> activityRef;

        public final WeakReference<Intent> intentRef;

        public final WeakReference<TACardInfo> cardInfoRef;

        public QueryDicCallback(Activity activity, Intent intent, TACardInfo tACardInfo) {
            this.activityRef = new WeakReference<>(activity);
            this.intentRef = new WeakReference<>(intent);
            this.cardInfoRef = new WeakReference<>(tACardInfo);
        }

        @Override
        public void onResult(String str) {
            LogC.info(ThirdInvokeActivityJumpUtil.getTag(), "isSupportMifareEncryptCard end", false);
            // An empty answer ends the flow here, and the activity is not finished.
            if (StringUtil.isEmpty(str, true)) {
                return;
            }
            BlankCardShareAndFeedbackInfo blankCardShareAndFeedbackInfo = null;
            // Malformed JSON is logged and leaves the info null, which the next check turns into
            // an early return.
            try {
                blankCardShareAndFeedbackInfo = new Gson().fromJson(str, BlankCardShareAndFeedbackInfo.class);
            } catch (JsonSyntaxException unused) {
                LogC.e(ThirdInvokeActivityJumpUtil.getTag(), "queryBlankCardShareAndFeedback blankCardShareAndFeedbackInfo error");
            }
            if (blankCardShareAndFeedbackInfo == null) {
                LogC.info(ThirdInvokeActivityJumpUtil.getTag(), "blankCardShareAndFeedbackInfo is null", false);
                return;
            }
            Intent intent = this.intentRef.get();
            BaseCardInfo baseCardInfo = this.cardInfoRef.get();
            Activity activity = this.activityRef.get();
            if (intent == null || baseCardInfo == null || activity == null) {
                LogC.error(ThirdInvokeActivityJumpUtil.getTag(), "parameter is null", false);
                return;
            }
            // The caller's own intent is reused, so any extras it already carries travel along
            // with the share fields added below.
            intent.setClassName(AccessCardUtils.getMainPackageName(), "com.huawei.wallet.accesscard.ui.blankcard.BlankCardShareActivity");
            intent.putExtra("share_picUrl", blankCardShareAndFeedbackInfo.getSharePicUrl());
            // share_uid is the logged-in account's id, while share_userid and share_aid come from
            // the selected card record.
            intent.putExtra("share_uid", AccountManager.getInstance().getAccountInfo().getUserId());
            intent.putExtra("share_userid", baseCardInfo.getUserId());
            intent.putExtra("share_aid", baseCardInfo.getAid());
            ActivityUtil.setIntentPackage(intent, activity.getPackageName());
            intent.addFlags(335544320);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
            // The activity is finished only on this path; each early return above leaves it open.
            activity.finish();
        }
    }

    static {
        TAG = "ThirdInvokeActivityJumpUtil";
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast. A
     * non-owner fails before login is checked, and an account outside China fails only after
     * passing both earlier checks. Returns true only when all three pass; the caller decides
     * whether to finish.
     */
    public static boolean checkAccessCardCondition(Activity activity) {
        if (!ProductConfigUtil.isOwnerUser()) {
            ToastManager.show(activity, R.string.only_owner_use_tips);
            return false;
        }
        if (!AccountManager.getInstance().isLogin(activity)) {
            ToastManager.show(activity, R.string.wt_introduction_login_subtitle);
            return false;
        }
        if (!AccountComonUtil.isChinaUser(activity)) {
            LogC.info(TAG, "not China.", false);
            ToastManager.show(activity, R.string.hw_wallet_not_support_oversea_account);
            return false;
        }
        return true;
    }

    /**
     * The latch is counted down only after refreshKeyControl returns. If that call throws, the
     * waiter falls back on AWAIT_TIMEOUT_MILLIS.
     */
    public static void checkSupportKeysAsync(CountDownLatch countDownLatch) {
        // The refresh runs on a pool thread, so the caller can wait on the latch with a timeout
        // instead of refreshing inline.
        ThreadPoolFactory.execute(10010, TAG, "isSupportKeys", () -> checkWhiteCardSupport(countDownLatch));
    }

    /**
     * Builds the flat community-access object that startOpenAccessCard stores. The flag and amount
     * are kept as the strings passed in, such as "true" and "0". A JSONException is logged, and
     * the object is returned with whatever was put before it.
     */
    public static JSONObject buildCommunityAccessJson(String str, String str2, String str3) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("isNewCommunityAccess", str);
            jSONObject.put("accessOpenAmount", str2);
            jSONObject.put("communityName", str3);
        } catch (JSONException unused) {
            LogC.error(TAG, "JSONException", false);
        }
        return jSONObject;
    }

    /**
     * Puts three top-level tags next to a nested communityInfo object. Each address field is
     * copied only when it is not empty, so an address with only a city name yields communityInfo
     * {"cityName": ...}, and a blank Address from a failed parse yields an empty one. The
     * community name goes under the key name; address must not be null.
     */
    public static JSONObject buildCommunityInfoJson(Address address, String str, String str2, String str3) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("serviceType", str);
            jSONObject.put("eventType", str2);
            jSONObject.put("isSupportCommunity", str3);
            JSONObject jSONObject2 = new JSONObject();
            if (!StringUtil.isEmpty(address.getProvinceName(), true)) {
                jSONObject2.put("provinceName", address.getProvinceName());
            }
            if (!StringUtil.isEmpty(address.getAdName(), true)) {
                jSONObject2.put("adName", address.getAdName());
            }
            if (!StringUtil.isEmpty(address.getCityName(), true)) {
                jSONObject2.put("cityName", address.getCityName());
            }
            if (!StringUtil.isEmpty(address.getAddress(), true)) {
                jSONObject2.put("address", address.getAddress());
            }
            if (!StringUtil.isEmpty(address.getPoiId(), true)) {
                jSONObject2.put("poiId", address.getPoiId());
            }
            if (!StringUtil.isEmpty(address.getLocation(), true)) {
                jSONObject2.put("location", address.getLocation());
            }
            if (!StringUtil.isEmpty(address.getCommunityName(), true)) {
                jSONObject2.put("name", address.getCommunityName());
            }
            jSONObject.put("communityInfo", jSONObject2);
        } catch (JSONException unused) {
            LogC.error(TAG, "JSONException", false);
        }
        return jSONObject;
    }

    /**
     * Decodes a URL-encoded JSON string into an Address. The setters run only after decoding,
     * parsing and every read succeed, so any failure leaves every field at its default and still
     * returns a non-null Address that callers can use as is.
     */
    public static Address parseAddress(String str) {
        Address address = new Address();
        try {
            String strDecode = URLDecoder.decode(str, "UTF-8");
            JSONObject jSONObject = new JSONObject(strDecode);
            String provinceName = JSONHelper.getStringValue(jSONObject, "provinceName");
            String cityName = JSONHelper.getStringValue(jSONObject, "cityName");
            String adName = JSONHelper.getStringValue(jSONObject, "adName");
            String addressText = JSONHelper.getStringValue(jSONObject, "address");
            String communityName = JSONHelper.getStringValue(jSONObject, "communityName");
            // The shared JSON names the coordinate field latLonPoint. It is stored as the Address
            // location, which buildCommunityInfoJson writes back under location. poiId is not set
            // here.
            String location = JSONHelper.getStringValue(jSONObject, "latLonPoint");
            address.setAddress(addressText);
            address.setProvinceName(provinceName);
            address.setCityName(cityName);
            address.setAdName(adName);
            address.setCommunityName(communityName);
            address.setLocation(location);
        } catch (UnsupportedEncodingException | JSONException | IllegalArgumentException unused) {
            LogC.error(TAG, "dealAddressData decode fail", false);
        }
        return address;
    }

    /**
     * Returns the super access card if one exists, otherwise the first access card, or null if there is none.
     */
    public static TACardInfo getPreferredAccessCard() {
        // The TA manager returns a raw List, cast per element below. For example, cards [A with
        // issuer x, B with issuer super_accesscard] give B, cards [A, C] with neither issuer give
        // A, and a null or empty list gives null.
        List list = WalletTaManager.getInstance(BaseCommonContext.getContext()).getAccessCardsByUserId(AccountManager.getInstance().getUserId());
        if (list != null && list.size() != 0) {
            for (TACardInfo tACardInfo : (List<TACardInfo>) list) {
                if (TextUtils.equals(tACardInfo.getIssuerId(), "super_accesscard")) {
                    return tACardInfo;
                }
            }
            return (TACardInfo) list.get(0);
        }
        return null;
    }

    /**
     * Any of the six params may be missing. Returning to the wallet main screen is decided in
     * order: a URL containing from=push turns it off; otherwise an empty from3ThApp turns it on;
     * any other from3ThApp turns it off. For example, .../a?from=push with no from3ThApp gives
     * false, while .../a with no from3ThApp gives true.
     */
    public static void goIntoBindCardAwardsWebview(Activity activity, Map<String, String> params) {
        String title = params.get(TITLE);
        String url = params.get(URL);
        String from3ThApp = params.get(FROM_3TH_APP);
        String urlSource = params.get(URL_SOURCE);
        String urlId = params.get(URL_ID);
        String target = params.get(TARGET);
        String tag = TAG;
        LogC.info(tag, "goIntoBindCardAwardsWebview,target=" + target, false);
        try {
            LogC.info(tag, "tabFrom3ThApp = " + from3ThApp, false);
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setTitle(title);
            walletWebViewIntentData.setUrl(url);
            walletWebViewIntentData.setUrlSource(urlSource);
            walletWebViewIntentData.setUrlId(urlId);
            walletWebViewIntentData.setTargetActivitFragment(target);
            walletWebViewIntentData.setCanGoBack(true);
            if (url.indexOf("from=push") != -1) {
                walletWebViewIntentData.setGoBackWalletMainActivity(false);
            } else if (TextUtils.isEmpty(from3ThApp)) {
                walletWebViewIntentData.setGoBackWalletMainActivity(true);
            } else {
                walletWebViewIntentData.setGoBackWalletMainActivity(false);
            }
            walletWebViewIntentData.setDicName("awards");
            walletWebViewIntentData.setJsObjList(WalletWebViewActivityUtil.getJsObjList("5678"));
            WalletWebViewActivity.launch(activity, walletWebViewIntentData);
        } catch (ActivityNotFoundException unused) {
            LogC.error(TAG, "ThirdInvokeActivity goInto WalletWebViewActivity failed", false);
        }
    }

    /**
     * A smaller awards web view: it sets only the URL, back navigation and the dictionary name,
     * with no JS objects and no choice about returning to the main screen.
     */
    public static void jumpToAwardsWebview(Activity activity, String str) {
        try {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(str);
            walletWebViewIntentData.setCanGoBack(true);
            walletWebViewIntentData.setDicName("awards");
            WalletWebViewActivity.launch(activity, walletWebViewIntentData);
        } catch (ActivityNotFoundException unused) {
            LogC.error(TAG, "ThirdInvokeActivity goInto WalletWebViewActivity failed", false);
        }
    }

    /**
     * Failing checkAccessCardCondition finishes the caller. After that the route depends on
     * passGroup and mode: hw_mjk with entry opens AddKeyActivity and finishes; hw_mjk with read
     * starts the common add flow; hw_mjk with any other mode does nothing and leaves the activity
     * open; any other passGroup opens AccessCardAddTypeActivity in card-list mode and finishes.
     */
    public static void jumpAccessCard(Activity activity, String passGroup, String passTypeId, boolean popupCardDoorFlag, String mode) {
        String tag = TAG;
        LogC.info(tag, "jumpAccessCard passGroup: " + passGroup + " mode: " + mode, false);
        if (!checkAccessCardCondition(activity)) {
            activity.finish();
            return;
        }
        if ("hw_mjk".equals(passGroup)) {
            if ("entry".equals(mode)) {
                // CLEAR_TOP brings back an AddKeyActivity already in the task, clearing what sits
                // above it, instead of stacking a second one.
                Intent intent = new SafeIntent(new Intent(activity, AddKeyActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.safeStartActivity(activity, intent);
                activity.finish();
                return;
            }
            if ("read".equals(mode)) {
                // The H5 origin flag is stored before startAddAccessCard runs. The "read" branch
                // does not finish the activity.
                NFCPreferences.getInstance(activity).putBoolean(JUMP_FROM_H5_SCHEME, true);
                JumpOpenCardMnanager jumpOpenCardMnanager = new JumpOpenCardMnanager(activity, 0L);
                jumpOpenCardMnanager.startAddAccessCard("hwpass.ac.common", null);
                return;
            }
            return;
        }
        Intent intent2 = new Intent(activity, AccessCardAddTypeActivity.class);
        intent2.putExtra("start_from_push", true);
        // The extra key is spelled dispalyInfo, the same spelling jumpToAccessCardShareActivity
        // uses.
        intent2.putExtra("dispalyInfo", "cardList");
        intent2.putExtra("passGroup", passGroup);
        intent2.putExtra("passTypeId", passTypeId);
        intent2.putExtra("popupCardDoorFlag", popupCardDoorFlag);
        SafeStartActivityUtil.safeStartActivity(activity, intent2);
        activity.finish();
    }

    /**
     * Unlike jumpAccessCard, failures here only show a toast and return; neither this method nor
     * startOpenAccessCard finishes the activity.
     */
    public static void jumpOpenAccessCard(Activity activity, String shareToken, String shareInfo, String isSupportCommunity, String shareNum) {
        String tag = TAG;
        LogC.info(tag, "[SuperAccessCard] jumpOpenAccessCard isSupportCommunity: " + isSupportCommunity, false);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            LogC.info(tag, "isNetworkAvailable is false", false);
            return;
        }
        if (!AccountComonUtil.isChinaAccount()) {
            Toast.makeText(activity, R.string.hw_wallet_not_support_oversea_account, Toast.LENGTH_LONG).show();
            LogC.info(tag, "is no china account", false);
            return;
        }
        if (!SupportConditionManage.getInstance().isSupportAccessCard(activity)) {
            // The support state has not been queried yet, so query it and wait for the result.
            if (UserCenterPreferences.getInstance(activity).getInt(IS_SUPPORT_KEYS, -10024) == -10024) {
                // The await blocks the calling thread for at most AWAIT_TIMEOUT_MILLIS. Its
                // result, false on timeout, is only logged. An interrupt is also only logged, and
                // the flow goes on to the re-check.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                checkSupportKeysAsync(countDownLatch);
                try {
                    LogC.info(tag, "check countDownLatch.await" + countDownLatch.await(AWAIT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS), false);
                } catch (InterruptedException unused) {
                    LogC.e(TAG, "the current thread is interrupted,error message is InterruptedException");
                }
            }
            // Re-reads support after any refresh. When the preference was already stored, no
            // refresh ran, so this check sees the same state as the first one and the toast
            // follows.
            if (!SupportConditionManage.getInstance().isSupportAccessCard(activity)) {
                Toast.makeText(activity, R.string.hw_super_access_share_no_support_phone, Toast.LENGTH_LONG).show();
                LogC.error(TAG, "no support accesscard", false);
                return;
            } else {
                LogC.info(TAG, "support accesscard", false);
                startOpenAccessCard(activity, shareToken, shareInfo, isSupportCommunity, shareNum);
                return;
            }
        }
        LogC.info(tag, "jump start", false);
        startOpenAccessCard(activity, shareToken, shareInfo, isSupportCommunity, shareNum);
    }

    /**
     * Reports the share event, fetches the encrypted-card dictionary item, then starts the NFC
     * add-card action inside this package for the common access-card issuer. With a non-empty
     * shareInfo, the share token is attached, the decoded address is stored three ways in
     * AccessWeakDataUtils, and the intent is marked as coming from a community location. Otherwise
     * a recommended-open flag of 1 is stored and shareToken is dropped.
     */
    public static void startOpenAccessCard(Activity activity, String shareToken, String shareInfo, String isSupportCommunity, String shareNum) {
        AccessNfcHianalyticsUtil.reportSuperCardEvent(activity, activity.getClass().getName(), 0, "shareNum=" + shareNum,
                "super_access_card_share_other");
        // As in the other access-card add entries, the encrypted-card dictionary item is fetched
        // before the NFC add-card activity starts.
        AccessCardUtils.queryAccessCommonDic(activity, "mifare_encrypt_card");
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.putExtra("key_nfc_add_card_type", 3);
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        intent.putExtra("issuer_id", "hwpass.ac.common");
        if (!TextUtils.isEmpty(shareInfo)) {
            intent.putExtra("shareToken", shareToken);
            Address address = parseAddress(shareInfo);
            // Two communityInfo variants are stored: one with blank service and event types, and
            // one tagged with the issuer and openInvalidCard under the report key.
            AccessWeakDataUtils.getInstance().put("community_info_key", buildCommunityInfoJson(address, "", "", isSupportCommunity));
            AccessWeakDataUtils.getInstance().put("community_info_report_key", buildCommunityInfoJson(address, "hwpass.ac.common", "openInvalidCard", isSupportCommunity));
            // The community name comes from the parsed address, so after a failed parse it is
            // whatever a new Address holds.
            AccessWeakDataUtils.getInstance().put("community_access_key", buildCommunityAccessJson("true", "0", address.getCommunityName()));
            intent.putExtra("is_from_search_community_location", true);
        } else {
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putInt("is_main_recommended_open_card", 1);
        }
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    /**
     * Plain URLs reuse the refuel web view setup, including its four JS interfaces and
     * client-version appending.
     */
    public static void openUrl(Activity activity, String url) {
        jumpRefuel(activity, url);
    }

    /**
     * Requests client-version appending, turns off network-status observation and turns on
     * dark-theme adaptation of the background. It exposes device, gas-station, account and token
     * interfaces to the page, and only ActivityNotFoundException is caught.
     */
    public static void jumpRefuel(Activity activity, String str) {
        try {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(str);
            walletWebViewIntentData.setNeedAppendClientVersion(true);
            walletWebViewIntentData.setBizName("wallet_refuel");
            walletWebViewIntentData.setCanGoBack(true);
            walletWebViewIntentData.setNeedObserverNetworkStatus(false);
            walletWebViewIntentData.addJsInterface(new WalletDeviceInfoJsInterface());
            walletWebViewIntentData.addJsInterface(new WalletGasStationJsInterface());
            walletWebViewIntentData.addJsInterface(new WalletAccountInfoJsInterface());
            walletWebViewIntentData.addJsInterface(new WalletTokenInfoJsInterface());
            walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
            WalletWebViewActivity.launch(activity, walletWebViewIntentData);
        } catch (ActivityNotFoundException unused) {
            LogC.error(TAG, "ThirdInvokeActivity goInto jumpRefuel WalletWebViewActivity failed", false);
        }
    }

    /**
     * Picks the preferred access card; if there is none, shows a toast and finishes. A super
     * access card goes straight to the one-card pass screen with its pass data in a CardBean, and
     * the caller finishes. Any other card starts an asynchronous dictionary query, and its
     * QueryDicCallback later starts the blank-card share screen and finishes the caller, so this
     * method returns with the activity still open.
     */
    public static void jumpToAccessCardShareActivity(Intent intent, Activity activity) {
        TACardInfo tACardInfo = getPreferredAccessCard();
        if (tACardInfo == null) {
            LogC.warn(TAG, "taCardInfos is null");
            String string = activity.getResources().getString(R.string.share_not_open_card_tips, activity.getResources().getString(R.string.base_access_card));
            ToastManager.showText(activity.getApplicationContext(), string, 1);
            activity.finish();
            return;
        }
        if (TextUtils.equals(tACardInfo.getIssuerId(), "super_accesscard")) {
            CardBeanCon cardBeanCon = new CardBean(-1);
            // Pass data is looked up by the card's pass type id and serial number and carried in
            // the bean with the card type.
            cardBeanCon.setOrgData(new IPassManagerImpl().getPassData(tACardInfo.getPassTypeId(), tACardInfo.getSerialNumber()));
            cardBeanCon.setCardType(tACardInfo.getCardType());
            intent.setClassName(activity, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
            LogC.info(TAG, "jumpToAccessCardShareActivity isSuperAccessCard", false);
            ActivityUtil.setIntentPackage(intent, activity.getPackageName());
            intent.putExtra("flag", 0);
            intent.putExtra("dispalyInfo", "cardList");
            intent.putExtra("cardBean", cardBeanCon);
            intent.addFlags(335544320);
            // The caller's intent, retargeted in place, is wrapped in SafeIntent only when it is
            // started.
            SafeStartActivityUtil.safeStartActivity(activity, new SafeIntent(intent));
            activity.finish();
            return;
        }
        GetDicUtil.queryDic("accesscard_common", "blankcard_share_feedback_config", new QueryDicCallback(activity, intent, tACardInfo));
    }

    /**
     * Needs at least one access card for the current user; otherwise shows a toast and finishes.
     * The caller's intent is reused in place: package, NFC swipe action and entrance extras are
     * set, then SwipeCardProcessUtil picks the target class before the start. The caller finishes
     * on both paths.
     */
    public static void jumpToSwipeCard(Intent intent, Activity activity) {
        List listCards = WalletTaManager.getInstance(activity).getAccessCardsByUserId(AccountManager.getInstance().getUserId());
        if (listCards == null || listCards.size() == 0) {
            LogC.warn(TAG, "access card is null");
            String string = activity.getResources().getString(R.string.swipe_not_open_card_tips, activity.getResources().getString(R.string.base_access_card));
            ToastManager.showText(activity.getApplicationContext(), string, 1);
            activity.finish();
            return;
        }
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
        intent.putExtra("key_enterance", 21);
        intent.putExtra("come_from_home", true);
        intent.addFlags(335544320);
        SwipeCardProcessUtil.setSwipeClassName(activity, intent, 2);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
        activity.finish();
    }

    /**
     * Starts the bank-card number input screen. When the launching intent's data has
     * source=cupnfctag, such as ...?source=cupnfctag, is_next_pay and personalize_then_active_key
     * are both set to true. No data, or any other source, sets neither.
     */
    public static void jumpToAddCardActivity(Activity activity) {
        try {
            LogC.info(TAG, "ThirdInvokeActivity jumpToAddCardActivity", false);
            Intent intent = new Intent();
            intent.setClass(activity, InputCardNumActivity.class);
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            String queryParameter = "";
            try {
                // Uri.getQueryParameter throws UnsupportedOperationException for a
                // non-hierarchical URI. That case is logged and keeps the empty source; an absent
                // parameter gives null, which also fails the match below.
                queryParameter = safeIntent.getData() != null ? safeIntent.getData().getQueryParameter(SOURCE) : "";
            } catch (UnsupportedOperationException unused) {
                LogC.error(TAG, "jumpToAddCardActivity UnsupportedOperationException.", false);
            }
            if (safeIntent.getData() != null && CUP_NFC_TAG.equals(queryParameter)) {
                LogC.info(TAG, "invoke from cup nfc tag", false);
                intent.putExtra("is_next_pay", true);
                intent.putExtra("personalize_then_active_key", true);
            }
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } catch (ActivityNotFoundException unused2) {
            LogC.error(TAG, "jumpToAddCardActivity hit throwable,", false);
        }
    }

    /**
     * Starts the OTO home action limited to the application context's package, marked as a
     * third-party invoke; the caller stays open.
     */
    public static void jumpToOtoHome(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.oto.intent.action.OTO_HOME");
        intent.putExtra("key_third_invoke", true);
        intent.putExtra("HiCloud", true);
        ActivityUtil.setIntentPackage(intent, BaseCommonContext.getContext().getPackageName());
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    public static void jumpToMessageList(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageListActivity.class);
        // REORDER_TO_FRONT brings a MessageListActivity already in the task forward instead of
        // creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    /**
     * Uses the same network and China-account checks as jumpOpenAccessCard, each showing a toast
     * and returning without finishing; the write itself is handled by
     * AccessCardUtils.jumpWriteAccessCard.
     */
    public static void jumpWriteAccessCard(Activity activity, String passTypeId, String writeCardParam) {
        String tag = TAG;
        LogC.info(tag, "[AccessCard] jumpWriteAccessCard passTypeId: " + passTypeId, false);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            LogC.info(tag, "isNetworkAvailable is false", false);
            return;
        }
        if (!AccountComonUtil.isChinaAccount()) {
            Toast.makeText(activity, R.string.hw_wallet_not_support_oversea_account, Toast.LENGTH_LONG).show();
            LogC.info(tag, "is no china account", false);
            return;
        }
        AccessCardUtils.jumpWriteAccessCard(activity, passTypeId, writeCardParam);
    }

    /**
     * Runs on the pool thread started by checkSupportKeysAsync. refreshKeyControl gets the global
     * pay context rather than an activity, so the background work holds no activity.
     */
    public static void checkWhiteCardSupport(CountDownLatch countDownLatch) {
        WhiteCardUtil.refreshKeyControl(PayCommonContext.getInstance().getContext());
        countDownLatch.countDown();
    }

    public static void turnToMonthlyBillWeb(Activity activity, String str) {
        LogC.info(TAG, "turnToMonthlyBillWeb " + str, false);
    }
}
