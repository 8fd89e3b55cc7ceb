/*
 * Static helpers for the Petal loan entry flow share one channelInfo map of channel fields, which
 * setChannelInfoFromBundle or setChannelInfoFromMap fill and the analytics report methods read.
 * jumpPetalLoan routes a launch to one of three places: a tip screen when the extended service is
 * off, the main activity for a restricted account launched from an Activity, or otherwise the loan
 * web view with every param as an extra, followed by a background access-token sync. The rest
 * converts bundles, lists and channelInfo to JSON, looks up the loan fragment, checks for a pay
 * password, and wraps these calls under other names.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.logger.ProcessDurationInfo;
import com.huawei.pay.logic.account.H5AccessTokenManager;
import com.huawei.pay.ui.util.BasicServiceTipActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.PetalLoansWebViewActivity;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.notification.LockScreenNotification;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PetalLoanUtil {
    public static final String DEFAULT_FRAGMENT_VALUE = "0";
    public static final String LOG_TAG = "PetalLoanUtil";
    public static final String TARGET_FRAGMENT_KEY = "targetFragment";
    public static final String TARGET_FRAGMENT_VALUE_KEY = "targetFragmentValue";
    /**
     * Channel fields read by every report method. Each setter clears the map before refilling it.
     * ConcurrentHashMap rejects null values, so the setters skip empty values rather than try to
     * store them.
     */
    public static ConcurrentHashMap<String, String> channelInfo = new ConcurrentHashMap<>();

    // Returns true when body contains every '|'-separated keyword.
    public static boolean containsAllKeywords(String keyword, String body) {
        LogC.d("PetalLoanUtil", "checkSms", false);
        // An empty or null body or keyword always gives false, and body is checked first.
        if (TextUtils.isEmpty(body)) {
            LogC.d("PetalLoanUtil", "body is empty", false);
            return false;
        } else if (TextUtils.isEmpty(keyword)) {
            LogC.d("PetalLoanUtil", "keyWord is null", false);
            return false;
        } else {
            // split drops trailing empty pieces, so "a|b|" checks only a and b. An empty piece in
            // the middle, as in "a||b", is contained in any body and never causes false. Example:
            // keyword "loan|repay" with body "repay your loan" gives true, while "loan|card" gives
            // false.
            String[] templateStrArray = keyword.split("\\|");
            LogC.d("PetalLoanUtil", "checkSms templateStrArray: " + templateStrArray.length, false);
            boolean containsAllKeyWords = true;
            for (String item : templateStrArray) {
                if (!body.contains(item)) {
                    containsAllKeyWords = false;
                }
            }
            return containsAllKeyWords;
        }
    }

    /**
     * Ends the process with the given step and labels it with mainChannel and subChannel joined
     * with no separator, so "push" and "banner" give "pushbanner". It also attaches channelInfo's
     * extend value.
     */
    public static void reportProcess(String event) {
        ProcessDurationInfo durationInfo = new ProcessDurationInfo(null);
        durationInfo.setExtend(channelInfo.get("extend"));
        WalletProcessAnalysisUtil.endProcess("Wallet_114", event, channelInfo.get("mainChannel") + channelInfo.get("subChannel"), durationInfo);
    }

    public static String bundleToJson(Bundle b) {
        JSONObject obj = new JSONObject();
        if (b == null) {
            return obj.toString();
        }
        // Values are read with getString, so a key whose value is not a String gets null, and
        // JSONObject.put with null leaves that key out. A null bundle gives "{}".
        for (String key : b.keySet()) {
            try {
                obj.put(key, b.getString(key));
            } catch (JSONException e) {
                LogC.e("PetalLoanUtil", "JSONException", false);
            }
        }
        return obj.toString();
    }

    public static PetalLoanFragment findPetalLoanFragment(Activity activity, String fragmentTag) {
        Fragment petalLoanFragment;
        // Gives null unless activity is a FragmentActivity whose support fragment manager holds a
        // fragment with this tag and that fragment is a PetalLoanFragment. The lookup inside the
        // condition runs only after the first two checks pass.
        if (activity != null && (activity instanceof FragmentActivity) && (petalLoanFragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragmentTag)) != null && (petalLoanFragment instanceof PetalLoanFragment)) {
            return (PetalLoanFragment) petalLoanFragment;
        }
        return null;
    }

    public static boolean hasPayPassword(Context context) {
        boolean isHasPass = false;
        // Either source is enough: the secure check for the current account's user id, or the
        // stored preference flag, which counts as false when absent.
        if (SecureUtil.hasPayPassSetted(AccountManager.getInstance().getUserId(context)) || NFCPreferences.getInstance(context.getApplicationContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            isHasPass = true;
        }
        LogC.i("PetalLoanUtil", "isHasPayPassWord: isHasPass==" + isHasPass);
        return isHasPass;
    }

    public static final void jumpPetalLoan(Context context, Map<String, String> params) {
        // A closed extended service wins over everything else. Otherwise, a restricted account
        // launched from an Activity goes to the main page, and every other case, including any
        // non-Activity context, goes on to open the loan web view.
        if (!ExtendServiceUtil.getInstance(context.getApplicationContext()).isExtendServiceOpen()) {
            SafeIntent intent = new SafeIntent((Intent) null);
            intent.setClass(context, BasicServiceTipActivity.class);
            SafeStartActivityUtil.startContextActivity(context, intent);
            // channelInfo is replaced from params before reportEvent, so the closed-service event
            // carries these channel fields. onReport runs after the event is recorded.
            setChannelInfoFromMap(params);
            reportEvent("action_petalloan_extend_service_closed", (Map<String, String>) null);
            WalletHiAnalytics.onReport();
            LogC.i("PetalLoanUtil", "ExtendService no open");
        } else if (!AccountComonUtil.isRestrictedAccount() || !(context instanceof Activity)) {
            LogC.i("PetalLoanUtil", "jumpPetalLoan");
            if (params != null) {
                String url = params.get("url");
                String mainChannel = params.get("mainChannel");
                // The lock-screen notification is cancelled before the url check, so it is
                // dismissed even when the url is empty and no page opens.
                if (TextUtils.equals(params.get("subChannel"), "lockScreen")) {
                    LogC.i("PetalLoanUtil", "lockScreen message cancel");
                    LockScreenNotification.getInstance().cancelNotification();
                    LockScreenNotification.getInstance().reportHideEvent("lockScreen, url:" + url);
                }
                if (!TextUtils.isEmpty(url)) {
                    SafeIntent intent2 = new SafeIntent((Intent) null);
                    Bundle b = new Bundle();
                    // Every param becomes a string extra. webview_url and mainChannel are written
                    // after the copied params, so they override any param with the same key.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        b.putString(entry.getKey(), entry.getValue());
                    }
                    intent2.putExtras(b);
                    intent2.putExtra("webview_url", url);
                    intent2.putExtra("mainChannel", mainChannel);
                    intent2.setClass(context, PetalLoansWebViewActivity.class);
                    intent2.addFlags(603979776);
                    SafeStartActivityUtil.startContextActivity(context, intent2);
                    LogC.i("PetalLoanUtil", "jumpPetalLoan success");
                    final Context context2 = context;
                    // The token sync is queued on the thread pool after the start call, so the
                    // launch does not wait for it.
                    ThreadPoolFactory.executeByType(10010, "PetalLoanUtil", "sysAccessToken", new Runnable() {
                        public void run() {
                            PetalLoanUtil.syncAccessToken(context2);
                        }
                    });
                    return;
                }
                LogC.w("PetalLoanUtil", "jumpPetalLoan url is invalid.");
                return;
            }
            // Reached only when params is null, and nothing is opened.
            LogC.w("PetalLoanUtil", "jumpPetalLoan paramMap is invalid.");
        } else {
            // Reached only for a restricted account whose context is an Activity, so the cast
            // holds.
            jumpHomePage((Activity) context);
            LogC.i("PetalLoanUtil", "jump mainPage");
        }
    }

    public static void syncAccessToken(Context context) {
        H5AccessTokenManager.getInstance(context).getAccessToken2(context, false);
    }

    /**
     * Returns "" when Gson throws. A null list serializes as the text null.
     */
    public static String listToJsonStr(List list) {
        String listJson = "";
        try {
            listJson = new Gson().toJson(list);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.e("PetalLoanUtil", "listToJsonStr Exception", false);
        }
        return listJson;
    }

    public static void reportEvent(String eventId, Map<String, String> parm) {
        reportEventWithOptions(eventId, parm, true);
    }

    public static void reportEventWithOptions(String eventId, Map<String, String> parm, boolean reportAsConversionEvent) {
        // channelInfo is copied first and parm second, so a parm entry overrides a channel field
        // with the same key. Example: channelInfo {mainChannel=a} with parm {mainChannel=b, x=1}
        // gives {mainChannel=b, x=1}.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : channelInfo.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        if (parm != null) {
            for (Map.Entry<String, String> entry2 : parm.entrySet()) {
                map.put(entry2.getKey(), entry2.getValue());
            }
        }
        // The per-event report is optional, but the Petalloan_000 summary is always sent. event_id
        // is added only after the per-event call, so only the summary carries it.
        if (reportAsConversionEvent) {
            WalletHiAnalytics.onEvent(0, eventId, map);
        }
        map.put("event_id", eventId);
        WalletHiAnalytics.onSummaryEvent(0, "Petalloan_000", map);
    }

    public static void reportTimeNode(String event, String node, int objectHash) {
        // Skipped entirely when subChannel is preHomeTab. Otherwise the node name and the caller's
        // hash code are sent through reportEvent together with the channel fields, as a conversion
        // event.
        if (!TextUtils.equals(channelInfo.get("subChannel"), "preHomeTab")) {
            Map<String, String> params = new HashMap<>();
            params.put("timeNode", node);
            params.put("targetHashCode", String.valueOf(objectHash));
            reportEvent(event, params);
        }
    }

    /**
     * Serializes the whole channelInfo map. It gives "{}" when the map is empty and "" if Gson
     * throws.
     */
    public static String channelInfoToJson() {
        String json = "";
        try {
            json = new Gson().toJson((Object) channelInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.e("PetalLoanUtil", "listToJsonStr Exception", false);
        }
        return json;
    }

    public static void setChannelInfoFromBundle(Bundle b) {
        // Clearing first stops keys from an earlier entry from surviving. Values that are empty,
        // null or not strings are skipped (getString yields null for those), which keeps null out
        // of the ConcurrentHashMap.
        channelInfo.clear();
        if (b != null) {
            for (String key : b.keySet()) {
                if (!TextUtils.isEmpty(b.getString(key))) {
                    channelInfo.put(key, b.getString(key));
                }
            }
        }
    }

    public static void setChannelInfoFromMap(Map<String, String> map) {
        // Same rule as the bundle version: clear, then copy only non-empty values. A null map
        // leaves channelInfo empty.
        channelInfo.clear();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    channelInfo.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static void jumpHomePage(Activity activity) {
        Intent intent = new Intent();
        // Targets the main activity by class name inside this app's own package.
        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent.putExtra("start_from_wallet", true);
        // Only unrestricted accounts get the target fragment bundle, which holds the same "0" as
        // DEFAULT_FRAGMENT_VALUE. Restricted accounts open the main activity with no target.
        if (!AccountComonUtil.isRestrictedAccount()) {
            Bundle home = new Bundle();
            home.putString(TARGET_FRAGMENT_VALUE_KEY, "0");
            intent.putExtra(TARGET_FRAGMENT_KEY, home);
        }
        // CLEAR_TOP together with NEW_TASK brings an existing main activity forward and closes the
        // activities stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        LogC.d("PetalLoanUtil", "startHomePage when finish petalLoanH5", false);
    }

    /**
     * From here to the end, each method forwards unchanged to a helper above. reportTag and
     * reportAction both run reportProcess.
     */
    public static void reportTag(String event) {
        reportProcess(event);
    }

    public static void reportAction(String event) {
        reportProcess(event);
    }

    public static void reportPageEvent(String event, String node, int objectHash) {
        reportTimeNode(event, node, objectHash);
    }

    public static PetalLoanFragment findLoanFragment(Activity activity, String fragmentTag) {
        return findPetalLoanFragment(activity, fragmentTag);
    }

    /**
     * Because an Activity is passed, a restricted account with the extended service open always
     * lands on the main page rather than the web view.
     */
    public static void startPetalLoan(Activity activity, Map<String, String> params) {
        jumpPetalLoan(activity, params);
    }

    public static void initReportParams(Bundle bundle) {
        setChannelInfoFromBundle(bundle);
    }

    public static String getReportParams() {
        return channelInfoToJson();
    }
}
