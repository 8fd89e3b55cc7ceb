package com.huawei.wallet.common.servicecard.common.click;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.util.Router;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.TransportationCardManagerApi;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.vmalllogin.CookieSaveManager;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.common.servicecard.R;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.customview.mappingrule.ActionArgs;
import com.huawei.wallet.customview.mappingrule.MappingRule;
import com.huawei.wallet.customview.mappingrule.MappingRuleUtils;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicecardClickManager {

    public static final String TAG = "ServicecardClickManager";

    /**
     * The prefix constants below are matched with startsWith, and several methods strip them with
     * hard-coded offsets rather than length(), so changing a prefix's length also means changing
     * those offsets.
     */
    public static final String SCHEME_PREFIX = "#scheme/";

    public static final String H5_PREFIX = "#h5/";

    public static final String WALLET_PREFIX = "#wallet/";

    public static final String APP_PREFIX = "#app/";

    /**
     * Eleven characters are stripped as "#minVersion" plus the slash; jumpToApp cuts at offset 12,
     * which is this prefix's length.
     */
    public static final String MIN_VERSION_PREFIX = "#minVersion/";

    /**
     * This prefix is 14 characters long, and jumpWithH5WithTitle strips it with substring(14) to
     * read the numeric upload source.
     */
    public static final String FILE_UPLOADER_PREFIX = "#FileUploader/";

    public static final String HWFASTAPP_SCHEME = "hwfastapp://";

    public static final String HAP_SCHEME = "hap://";

    public static final String HAP_PREFIX = "#hap/";

    /**
     * This prefix is 15 characters long, and jumpWithSignParams cuts exactly that many characters
     * to get the parameter list.
     */
    public static final String SIGN_PARAM_LIST_PREFIX = "#signParamList/";

    /**
     * clickServicecardItem strips this prefix from a mapping rule's action to get a fully
     * qualified class name for Class.forName.
     */
    public static final String ACTIVITY_PREFIX = "@activity/";

    public static final String START_SOURCE = "startSource";

    public static final String FLAG_YES = "Y";

    public static final String NPS_PARAM_LOG_TAG = "append param for nps";

    /**
     * This is null when the manager is built from a non-Activity context, and then the H5, wallet,
     * scheme and app jumps return without doing anything.
     */
    public Activity activity;

    public Context context;

    /**
     * clickServicecardItem sets this and actionArgs just before calling jumpToActivity, which
     * reads both, so they must be set in that order.
     */
    public String activityClassName;

    public ActionArgs actionArgs;

    /**
     * Holds the URL whose launch failed and was replaced by a reserve URL. processUrl clears it,
     * and fallback dispatches keep it, so getReserveRedirectUrl can tell when its chain of
     * fallbacks has looped back to the original URL.
     */
    public String lastReserveRedirectUrl;

    /**
     * The activity is kept only if the context really is an Activity. A service or application
     * context therefore supports only the fast-app and activity-class jumps, which rely on context
     * alone.
     */
    public ServicecardClickManager(Context fastCardAppContext) {
        this.context = fastCardAppContext;
        if (fastCardAppContext instanceof Activity) {
            this.activity = (Activity) fastCardAppContext;
        }
    }

    public ServicecardClickManager(Activity mActivity) {
        this.activity = mActivity;
        this.context = mActivity;
    }

    /**
     * Passes an empty issuer id. launchUrlWithIssuer does nothing when the URL is empty.
     */
    public static void launchUrl(Context context, String str, String str2) {
        launchUrlWithIssuer(context, str, str2, "");
    }

    /**
     * Wraps the arguments in a throwaway bean and manager, then routes it like a card's
     * sub-redirect URL. An empty title is replaced by the app_name string resource, so the web
     * view always receives a title.
     */
    public static void launchUrlWithIssuer(Context context, String str, String str2, String str3) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = context.getResources().getString(R.string.app_name);
        }
        ServicecardClickManager servicecardClickManager = new ServicecardClickManager(context);
        BaseServiceCardBean baseServiceCardBean = new BaseServiceCardBean();
        baseServiceCardBean.setSubRedirectUrl(str);
        baseServiceCardBean.setRedirectName(str2);
        baseServiceCardBean.setIssuerId(str3);
        servicecardClickManager.clickSubRedirectUrl(baseServiceCardBean);
    }

    /**
     * Returns true only when the bean asks for guest login and the account is not logged in. In
     * that case login is started and the caller must drop the click, because the original target
     * is never opened afterwards. A successful login only sends the local refresh broadcast.
     */
    public final boolean handleGuestLogin(BaseServiceCardBean baseServiceCardBean) {
        if (baseServiceCardBean == null) {
            return false;
        }
        if (!baseServiceCardBean.isGuestJumpLogin()) {
            return false;
        }
        if (AccountManager.getInstance().isLoggedIn(this.context)) {
            return false;
        }
        AccountManager.getInstance().loginHWAccountNeedPage(this.context, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int i) {
                LogC.info(ServicecardClickManager.TAG, "tourst mode login error, errorCode = ".concat(String.valueOf(i)), false);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(ServicecardClickManager.TAG, "AccountLoginCallback onLoginSuccess.", false);
                // The broadcast goes out through LocalBroadcastManager, so it reaches receivers
                // registered in this process only. A failure of getPackageName is logged, and the
                // broadcast is still sent without a package.
                Intent intent = new Intent();
                try {
                    if (ServicecardClickManager.this.context.getPackageName() != null) {
                        intent.setPackage(ServicecardClickManager.this.context.getPackageName());
                    }
                } catch (IllegalArgumentException e) {
                    LogC.error(ServicecardClickManager.TAG, "needLogin error getPackageName ");
                }
                intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                LocalBroadcastManager.getInstance(ServicecardClickManager.this.context).sendBroadcast(intent);
            }
        });
        return true;
    }

    public final boolean processUrl(String str, BaseServiceCardBean baseServiceCardBean) {
        return dispatchUrl(str, baseServiceCardBean, true);
    }

    /**
     * The boolean decides whether lastReserveRedirectUrl is reset. processUrl passes true for a
     * fresh click, and reserve-URL fallbacks pass false so the fallback chain can see where it
     * started. The prefixes are tested in order, and false means no known prefix matched. str must
     * be non-null, because startsWith is called on it directly.
     */
    public final boolean dispatchUrl(String str, BaseServiceCardBean baseServiceCardBean, boolean z) {
        if (z) {
            this.lastReserveRedirectUrl = "";
        }
        if (handleGuestLogin(baseServiceCardBean)) {
            return true;
        }
        if (str.startsWith("#scheme/")) {
            jumpWithScheme(str);
            return true;
        } else if (str.startsWith("#h5/")) {
            jumpWithH5(str, baseServiceCardBean);
            return true;
        } else if (str.startsWith("#wallet/")) {
            jumpInWallet(str);
            return true;
        } else if (str.startsWith("#app/")) {
            jumpToApp(str, baseServiceCardBean);
            return true;
        } else {
            // Raw fast-app URLs and "#hap/" URLs both end up in jumpWithSignParams. Only the
            // "#hap/" form has its five-character prefix stripped first.
            if (str.startsWith("hwfastapp://") || str.startsWith(HAP_SCHEME)) {
                jumpWithSignParams(str, baseServiceCardBean);
                return true;
            } else if (str.startsWith(HAP_PREFIX)) {
                jumpWithSignParams(str.substring(5), baseServiceCardBean);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Reports the click before routing. A missing bean or an empty redirect URL returns false
     * without reporting.
     */
    public boolean processRedirectUrl(BaseServiceCardBean baseServiceCardBean) {
        if (baseServiceCardBean == null) {
            LogC.error(TAG, " processRedirectUrl bean == null & return false");
            return false;
        }
        String redirectUrl = baseServiceCardBean.getRedirectUrl();
        if (TextUtils.isEmpty(redirectUrl)) {
            LogC.error(TAG, " processRedirectUrl redirectUrl isEmpty");
            return false;
        }
        ServiceCardReportManager.startReport(this.context, baseServiceCardBean.getServiceCardId(), redirectUrl);
        return processUrl(redirectUrl, baseServiceCardBean);
    }

    /**
     * Appends param1 only when the URL passes the given whitelist. The value comes from SHA.b
     * applied to the cached account uid, or to the device id when no uid is cached. The summary in
     * sb is reported whether or not the URL matched, and the URL is returned unchanged when it did
     * not. strArr must be non-null, because its length is read before any check.
     */
    public final String appendWhiteListParam(String str, String[] strArr) {
        LogC.logInfo(TAG, "appendParam1, whiteListSize: ".concat(String.valueOf(strArr.length)));
        StringBuilder sb = new StringBuilder();
        sb.append("appendParam1, whiteListSize: " + strArr.length);
        if (UrlLoadWhiteListUtil.checkUrlInWhiteList(str, strArr, TAG)) {
            LogC.logInfo(TAG, "is in whiteList.");
            sb.append("|is in whiteList.");
            String uid = AccountManager.getInstance().getUidFromCache(this.context);
            if (StringUtil.isEmpty(uid)) {
                sb.append("|getUidFromCache is empty.");
                uid = PhoneDeviceUtil.getVudidOrDeviceId(this.context);
                if (StringUtil.isEmpty(uid)) {
                    sb.append("|getDeviceIDNew is empty.");
                }
            }
            // When both the uid and the device id are empty, the empty uid is still passed to
            // SHA.b and the result is appended.
            String s = SHA.b(uid);
            // A URL with "?" and "=" gets "&param1=…". A URL with "?" but no "=", such as "x?",
            // gets "x?param1=…". A URL without "?" gets "?param1=…".
            if (str.contains("?")) {
                if (str.contains("=")) {
                    str = str + "&param1=" + s;
                } else {
                    str = str + "param1=" + s;
                }
            } else {
                str = str + "?param1=" + s;
            }
        } else {
            sb.append("|not in whiteList.");
        }
        ReportUtil.newBuilder(NPS_PARAM_LOG_TAG).setContent(sb.toString()).report();
        return str;
    }

    /**
     * Only an "#h5/" URL on a bean with a non-empty NPS version is rewritten. The prefix is
     * stripped, the bare URL gets its whitelist parameter, and the prefix is put back so later
     * steps still see an H5 URL.
     */
    public final String convertNpsUrl(String str, BaseServiceCardBean baseServiceCardBean) {
        if (str.startsWith(H5_PREFIX) && !TextUtils.isEmpty(baseServiceCardBean.getNpsVersion())) {
            LogC.logInfo(TAG, "curUrl is nps.");
            str = H5_PREFIX + appendNpsParam(str.substring(4));
        }
        return str;
    }

    public final void jumpWithSignParams(String str, final BaseServiceCardBean baseServiceCardBean) {
        LogC.logInfo(TAG, "checkParamAndJumpWithHwFastApp, issuerId:" + baseServiceCardBean.getIssuerId() + ", isJumpToThird:" + baseServiceCardBean.isJumpToThird());
        String str2 = "";
        if (str.contains(SIGN_PARAM_LIST_PREFIX)) {
            // If several segments match, the last one of each kind wins. Segments with other
            // prefixes are ignored.
            for (String str3 : str.split(";")) {
                if (str3.startsWith(SIGN_PARAM_LIST_PREFIX)) {
                    str2 = str3.substring(15);
                } else if (str3.startsWith(HWFASTAPP_SCHEME) || str3.startsWith(HAP_SCHEME)) {
                    str = str3;
                }
            }
        }
        if (StringUtil.isEmpty(str2)) {
            jumpWithFastApp(str, baseServiceCardBean);
            return;
        }
        TransportationCardManagerApi transportationCardManager = Router.getTransportationCardManager(this.context);
        if (transportationCardManager != null) {
            transportationCardManager.payWithCard(this.context, str2, baseServiceCardBean.getIssuerId(),
                    fastAppUrl -> jumpToFastApp(baseServiceCardBean, fastAppUrl));
        }
    }

    /**
     * Callback target for payWithCard. The URL given by the payment flow replaces the one parsed
     * from the card.
     */
    public final void jumpToFastApp(BaseServiceCardBean baseServiceCardBean, String str) {
        LogC.logInfo(TAG, "checkParamAndJumpWithHwFastApp jump to fast app:" + !TextUtils.isEmpty(str));
        jumpWithFastApp(str, baseServiceCardBean);
    }

    /**
     * The activity is checked here and again inside jumpWithH5WithTitle. The empty title makes
     * that method fall back to the bean's redirect name.
     */
    public final void jumpWithH5(String str, BaseServiceCardBean baseServiceCardBean) {
        if (this.activity == null) {
            return;
        }
        LogC.info(TAG, "jumpWithH5", false);
        jumpWithH5WithTitle(str, "", baseServiceCardBean);
    }

    /**
     * The click is reported whenever the sub-redirect URL is non-empty, even when processUrl finds
     * no matching prefix and nothing opens.
     */
    public void clickSubRedirectUrl(BaseServiceCardBean baseServiceCardBean) {
        LogC.info(TAG, "begin to click servicecard item SubRedirectUrl", false);
        if (!TextUtils.isEmpty(baseServiceCardBean.getSubRedirectUrl())) {
            LogC.info(TAG, " SubRedirectUrl is not empty", false);
            String subRedirectUrl = baseServiceCardBean.getSubRedirectUrl();
            processUrl(subRedirectUrl, baseServiceCardBean);
            ServiceCardReportManager.startReport(this.context, baseServiceCardBean.getServiceCardId(), subRedirectUrl);
        }
    }

    /**
     * Inner class, so it reads the outer manager's activity and context when it runs rather than
     * when it is created. Callers post it with runOnUiThread.
     */
    public class ShowToastRunnable implements Runnable {
        public int mResId;

        public ShowToastRunnable(int i) {
            this.mResId = i;
        }

        @Override
        public void run() {
            // The activity or manager context is preferred only in large-font mode without elder
            // mode. Otherwise the toast always uses the shared base context.
            if (ElderModeUtil.isLargeFontWithoutElderMode()) {
                if (ServicecardClickManager.this.activity != null) {
                    ToastManager.showToast(ServicecardClickManager.this.activity, this.mResId);
                } else if (ServicecardClickManager.this.context != null) {
                    ToastManager.showToast(ServicecardClickManager.this.context, this.mResId);
                } else {
                    ToastManager.showToast(BaseCommonContext.getContext(), this.mResId);
                }
            } else {
                ToastManager.showToast(BaseCommonContext.getContext(), this.mResId);
            }
        }
    }

    public void clickServicecardItem(BaseServiceCardBean baseServiceCardBean, String str) {
        LogC.info(TAG, "begin to click servicecard item", false);
        if (baseServiceCardBean == null || TextUtils.isEmpty(str)) {
            LogC.warn(TAG, "BaseServiceCardBean or servicecardJson is null, no allow to click", false);
            return;
        }
        String redirectUrlFromJson = getRedirectUrlFromJson(str);
        if (TextUtils.isEmpty(redirectUrlFromJson) || !processUrl(redirectUrlFromJson, baseServiceCardBean)) {
            String serviceCardStyle = baseServiceCardBean.getServiceCardStyle();
            if (TextUtils.isEmpty(serviceCardStyle)) {
                LogC.warn(TAG, "styleIdentifier is null, no allow to click", false);
                return;
            }
            LogC.info(TAG, "styleIdentifier is ".concat(String.valueOf(serviceCardStyle)), false);
            String readMappingRuleJson = readMappingRuleJson(this.context, serviceCardStyle);
            if (TextUtils.isEmpty(readMappingRuleJson)) {
                LogC.warn(TAG, "ruleJson is null, no allow to click", false);
                return;
            }
            List<MappingRule> convertRules = MappingRuleUtils.convertRules(this.context, readMappingRuleJson, str);
            if (convertRules.isEmpty()) {
                LogC.warn(TAG, "dataList is empty, no allow to click", false);
                return;
            }
            MappingRule mappingRule = convertRules.get(0);
            String action = mappingRule.getAction();
            if (TextUtils.isEmpty(action)) {
                LogC.warn(TAG, "action is null, no allow to click", false);
            } else if (action.startsWith("@activity/")) {
                // The click is reported before the activity starts, so a missing class or activity
                // is still counted as a click.
                ServiceCardReportManager.reportServicecardClick(this.context, baseServiceCardBean.getServiceCardId());
                this.activityClassName = action.substring(ACTIVITY_PREFIX.length());
                this.actionArgs = mappingRule.getActionArgs();
                jumpToActivity(baseServiceCardBean);
            } else {
                LogC.info(TAG, "onClick Not support ", false);
            }
        } else {
            LogC.info(TAG, " clickServicecardItem processRedirectUrl", false);
        }
    }

    /**
     * An "#h5/" URL with a redirect name opens directly with that name as the title. Any other URL
     * goes through processUrl first. If no prefix matches and a name exists, the raw URL is opened
     * in the web view, since jumpWithH5WithTitle strips "#h5/" only when it is present. The report
     * runs whenever the URL is non-empty.
     */
    public void clickServicecardItemWithTitle(BaseServiceCardBean baseServiceCardBean) {
        LogC.info(TAG, "clickServicecardItemWithTitle click servicecard item", false);
        if (!TextUtils.isEmpty(baseServiceCardBean.getSubRedirectUrl())) {
            LogC.info(TAG, " SubRedirectUrl is not empty", false);
            String subRedirectUrl = baseServiceCardBean.getSubRedirectUrl();
            String redirectName = baseServiceCardBean.getRedirectName();
            if (!TextUtils.isEmpty(redirectName) && subRedirectUrl.startsWith(H5_PREFIX)) {
                jumpWithH5WithTitle(subRedirectUrl, redirectName, baseServiceCardBean);
            } else if (!processUrl(subRedirectUrl, baseServiceCardBean) && !TextUtils.isEmpty(redirectName)) {
                jumpWithH5WithTitle(subRedirectUrl, redirectName, baseServiceCardBean);
            }
            ServiceCardReportManager.startReport(this.context, baseServiceCardBean.getServiceCardId(), subRedirectUrl);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. A missing class or
     * activity is only logged.
     */
    public final void jumpToActivity(BaseServiceCardBean baseServiceCardBean) {
        try {
            Intent intent = new Intent(this.context, Class.forName(this.activityClassName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActionArgs actionArgs2 = this.actionArgs;
            if (actionArgs2 != null) {
                String action = actionArgs2.getAction();
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                // Values beginning with "@bool" become boolean extras, and only the exact value
                // "@bool/1" is true. So "@bool/0", "@bool/true" or "@boolX" all give false. Every
                // other value is passed as a string extra.
                for (Map.Entry<String, String> entry : this.actionArgs.getArgs().entrySet()) {
                    if (entry.getValue().startsWith("@bool")) {
                        boolean equals = entry.getValue().equals("@bool/1");
                        intent.putExtra(entry.getKey(), equals);
                    } else {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (!TextUtils.isEmpty(baseServiceCardBean.getDicName())) {
                intent.putExtra("DIC_NAME", baseServiceCardBean.getDicName());
                LogC.debug(TAG, "DIC_NAME: " + baseServiceCardBean.getDicName(), false);
            } else {
                LogC.warn(TAG, "DIC_NAME is null", false);
            }
            SafeStartActivityUtil.startContextActivity(this.context, intent);
        } catch (ClassNotFoundException e) {
            LogC.warn(TAG, "dumpToActivity Failed ClassNotFoundException", false);
        } catch (ActivityNotFoundException e2) {
            LogC.warn(TAG, "jumpToActivity ActivityNotFoundException...", false);
        }
    }

    /**
     * Expects a JSON array of objects with "key" and "value". A missing field becomes an empty
     * string, so several key-less entries overwrite each other under the "" key. If parsing fails
     * partway, the bundle is never set and all extras are dropped.
     */
    public final void parseExtras(JumpClickBean jumpClickBean, String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.info(TAG, "getExtra : data has no extra ", false);
            return;
        }
        try {
            JSONArray jSONArray = new JSONArray(str);
            LogC.info(TAG, "getExtra : data has extra ", false);
            Bundle bundle = new Bundle();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String string = jSONObject.has("key") ? jSONObject.getString("key") : "";
                String string2 = jSONObject.has("value") ? jSONObject.getString("value") : "";
                bundle.putString(string, string2);
            }
            jumpClickBean.setBundle(bundle);
        } catch (JSONException e) {
            LogC.warn(TAG, "getExtra : extraJson parsing error", false);
        }
    }

    /**
     * Style "abc" reads the asset "mapping_rule/abc.json". What is returned for a missing asset is
     * decided inside FileUtil.readAssetFile.
     */
    public final String readMappingRuleJson(Context context2, String str) {
        return FileUtil.readAssetFile(context2.getAssets(), "mapping_rule/" + str + ".json");
    }

    public final String appendNpsParam(String str) {
        ArrayList arrayList = new ArrayList();
        String dicDataOrDefault = GetDicUtil.getDicDataOrDefault("npsUrlWhiteList", "npsWhiteListAfter001", "");
        if (!TextUtils.isEmpty(dicDataOrDefault)) {
            try {
                JSONArray jSONArray2 = new JSONArray(dicDataOrDefault);
                for (int i = 0; i < jSONArray2.length(); i++) {
                    String optString = jSONArray2.optString(i);
                    if (!optString.endsWith("/")) {
                        arrayList.add(new StringBuilder(optString).append("/").toString());
                    } else {
                        arrayList.add(optString);
                    }
                }
            } catch (NullPointerException e) {
                LogC.warn(TAG, "new JSONArray throw NullPointerException", false);
            } catch (JSONException e2) {
                LogC.warn(TAG, "npsWhiteList parse JSONException", false);
            }
        }
        String[] strArr = new String[arrayList.size()];
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            strArr[i2] = (String) arrayList.get(i2);
        }
        return appendWhiteListParam(str, strArr);
    }

    /**
     * getJSONArray throws instead of returning null when "commonFields" is missing or is not an
     * array, and the caller catches that. "redirectUrl[0]" wins over "redirectUrl[1]". For
     * repeated keys the last entry counts, and an entry with a "key" but no "value" throws.
     */
    public final String getRedirectUrlFromCommonFields(JSONObject jSONObject) throws JSONException {
        JSONArray jSONArray = jSONObject.getJSONArray("commonFields");
        if (jSONArray == null || jSONArray.length() <= 0) {
            return null;
        }
        String str = null;
        String str2 = null;
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
            if (!(jSONObject2 == null || !jSONObject2.has("key"))) {
                if ("redirectUrl[0]".equals(jSONObject2.getString("key"))) {
                    str2 = jSONObject2.getString("value");
                } else if ("redirectUrl[1]".equals(jSONObject2.getString("key"))) {
                    str = jSONObject2.getString("value");
                }
            }
        }
        if (!TextUtils.isEmpty(str2)) {
            return str2;
        }
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return str;
    }

    /**
     * Follows the path fields.commonFields. Any missing level gives null, and malformed JSON is
     * logged and also gives null. That makes clickServicecardItem fall back to mapping rules.
     */
    public final String getRedirectUrlFromJson(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.has("fields")) {
                return null;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("fields");
            if (jSONObject2 == null || !jSONObject2.has("commonFields")) {
                return null;
            }
            return getRedirectUrlFromCommonFields(jSONObject2);
        } catch (JSONException e) {
            LogC.warn(TAG, "getRedirectUrl is error : JSONException ", false);
        }
        return null;
    }

    /**
     * Walks a fallback chain keyed on the URL that just failed. With reserve1 R1, reserve2 R2,
     * original A and an empty last value: A gives R1 and stores A, R1 gives R2, and R2 gives the
     * stored A. A then matches the stored value, which is cleared and "" is returned, so the
     * caller launches A anyway. With only R1 set: A gives R1, and R1 gives A.
     */
    public final String getReserveRedirectUrl(BaseServiceCardBean baseServiceCardBean, String str) {
        String reserveRedirectUrl1 = baseServiceCardBean.getReserveRedirectUrl1();
        String reserveRedirectUrl2 = baseServiceCardBean.getReserveRedirectUrl2();
        if (!TextUtils.isEmpty(this.lastReserveRedirectUrl) && TextUtils.equals(str, this.lastReserveRedirectUrl)) {
            this.lastReserveRedirectUrl = "";
            return "";
        } else if (!TextUtils.isEmpty(reserveRedirectUrl1) && !TextUtils.equals(reserveRedirectUrl1, str) && !TextUtils.equals(reserveRedirectUrl2, str)) {
            this.lastReserveRedirectUrl = str;
            return reserveRedirectUrl1;
        } else if (TextUtils.isEmpty(reserveRedirectUrl2) || TextUtils.equals(reserveRedirectUrl2, str)) {
            return this.lastReserveRedirectUrl;
        } else {
            return reserveRedirectUrl2;
        }
    }

    /**
     * The text after "#wallet/" is split at the first "&" only. For example,
     * "#wallet/com.x.Act&[{...}]" gives class "com.x.Act", and the rest is parsed as the extras
     * array, so "&" inside the JSON is kept.
     */
    public final void jumpInWallet(String str) {
        if (this.activity == null) {
            return;
        }
        LogC.info(TAG, "jumpInWallet", false);
        String substring = str.substring(WALLET_PREFIX.length());
        JumpClickBean jumpClickBean = new JumpClickBean();
        String[] split = substring.split("&", 2);
        jumpClickBean.setClassName(split.length > 0 ? split[0] : "");
        if (split.length > 1) {
            parseExtras(jumpClickBean, split[1]);
        }
        new JumpClickManager().startJumpActivity(this.activity, jumpClickBean);
    }

    /**
     * The target is a ";"-separated list of "#name/value" segments, so values cannot contain ";".
     * For example, "#app/#packageName/com.a;#minVersion/30" gives package com.a with minimum
     * version 30. A minVersion that cannot be parsed becomes 0, later segments overwrite earlier
     * ones, and unknown segments are only logged.
     */
    public final void jumpToApp(String str, BaseServiceCardBean baseServiceCardBean) {
        LogC.info(TAG, "jumpToApp", false);
        JumpClickBean jumpClickBean = new JumpClickBean();
        String substring = str.length() >= 5 ? str.substring(5) : "";
        for (String str2 : substring.split(";")) {
            if (str2.startsWith("#packageName/")) {
                LogC.info(TAG, "jumpToApp : data has packageName ", false);
                jumpClickBean.setPackageName(str2.substring(13));
            } else if (str2.startsWith("#appName/")) {
                LogC.info(TAG, "jumpToApp : data has appName ", false);
                jumpClickBean.setAppName(str2.substring(9));
            } else if (str2.startsWith(SCHEME_PREFIX)) {
                LogC.info(TAG, "jumpToApp : data has scheme ", false);
                jumpClickBean.setScheme(str2.substring(8));
            } else if (str2.startsWith("#action/")) {
                LogC.info(TAG, "jumpToApp : data has action ", false);
                jumpClickBean.setAction(str2.substring(8));
            } else if (str2.startsWith("#className/")) {
                LogC.info(TAG, "jumpToApp : data has className ", false);
                jumpClickBean.setClassName(str2.substring(11));
            } else if (str2.startsWith(MIN_VERSION_PREFIX)) {
                LogC.info(TAG, "jumpToApp : data has minVersion", false);
                jumpClickBean.setMinVersion(StringUtil.parseInt(str2.substring(12), 0));
            } else {
                LogC.info(TAG, "jumpToApp : no data ", false);
            }
        }
        // Beans with osType "1" go through jumpToHarmonyApp, which has no reserve-URL fallback and
        // no install check. Every other osType goes through startJumpActivity.
        if (TextUtils.equals(baseServiceCardBean.getOsType(), "1")) {
            jumpToHarmonyApp(jumpClickBean);
        } else {
            startJumpActivity(str, jumpClickBean, baseServiceCardBean);
        }
    }

    /**
     * str is the URL being handled, and getReserveRedirectUrl needs it to track the fallback
     * chain. An empty package name means this app's own package. That package skips the install
     * and version check, because its target is inside the current app.
     */
    public final void startJumpActivity(String str, JumpClickBean jumpClickBean, BaseServiceCardBean baseServiceCardBean) {
        if (this.activity == null) {
            LogC.warn(TAG, "jumpToApp startJumpActivity activity is null", false);
            return;
        }
        if (StringUtil.isEmptyWithTrim(jumpClickBean.getPackageName(), true)) {
            LogC.info("jumpToApp", "packageName is empty, use walletPackageName", false);
            jumpClickBean.setPackageName(this.activity.getPackageName());
        }
        if (!TextUtils.equals(jumpClickBean.getPackageName(), this.activity.getPackageName())) {
            // The app is replaced by a reserve URL when it is missing, or when its installed
            // version is below minVersion (0 when none was given). If no reserve URL is available,
            // execution falls through and the jump is attempted anyway.
            if (!JumpClickManager.isAppInstalled(this.activity, jumpClickBean.getPackageName()) || PackageUtil.getVersionCode(this.context, jumpClickBean.getPackageName()) < jumpClickBean.getMinVersion()) {
                LogC.info(TAG, "jumpToApp app is not installed, use reserveUrl", false);
                String reserveRedirectUrl = getReserveRedirectUrl(baseServiceCardBean, str);
                if (!StringUtil.isEmpty(reserveRedirectUrl)) {
                    dispatchUrl(reserveRedirectUrl, baseServiceCardBean, false);
                    return;
                }
            }
        }
        if (baseServiceCardBean != null && baseServiceCardBean.isJumpToThird()) {
            // The third-party hint is looked up by resource name at runtime, and getIdentifier
            // returns 0 when this package has no such string. In that case no toast is shown.
            int identifier = this.context.getResources().getIdentifier("hw_life_third_party_tips", "string", this.context.getPackageName());
            if (identifier != 0) {
                this.activity.runOnUiThread(new ShowToastRunnable(identifier));
            }
        }
        new JumpClickManager().startJumpActivity(this.activity, jumpClickBean);
    }

    /**
     * Both package and class name are required because the intent is explicit. The intent asks for
     * install on demand, names this app as startSource, and copies any extras parsed for the bean.
     */
    public final void jumpToHarmonyApp(JumpClickBean jumpClickBean) {
        Activity activity2 = this.activity;
        if (activity2 == null) {
            LogC.error(TAG, "Jump to harmony app, activity is null");
        } else if (StringUtil.isEmptyWithTrim(jumpClickBean.getPackageName(), true) || StringUtil.isEmptyWithTrim(jumpClickBean.getClassName(), true)) {
            LogC.error(TAG, "Jump to harmony app, package or class name is empty.");
        } else {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(jumpClickBean.getPackageName(), jumpClickBean.getClassName());
            safeIntent.setAction(jumpClickBean.getAction());
            safeIntent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
            safeIntent.putExtra(START_SOURCE, this.activity.getPackageName());
            if (jumpClickBean.getBundle() != null) {
                safeIntent.putExtras(jumpClickBean.getBundle());
            }
            LogC.logInfo(TAG, "Jump to harmony app, start to jump");
            AbilityUtils.startAbility(activity2, safeIntent);
        }
    }

    /**
     * handleGuestLogin is checked here as well, because clickServicecardItemWithTitle can reach
     * this method without going through dispatchUrl. Before building the intent data it applies
     * the NPS rewrite and strips a leading "#h5/". A URL without that prefix is used unchanged.
     */
    public final void jumpWithH5WithTitle(String str, String str2, BaseServiceCardBean baseServiceCardBean) {
        WalletWebViewIntentData walletWebViewIntentData;
        if (this.activity != null && baseServiceCardBean != null) {
            if (!handleGuestLogin(baseServiceCardBean)) {
                // Cookies are trimmed before the web view opens. What remains is decided by
                // CookieSaveManager.
                CookieSaveManager.keepOnlyCartIdCookie();
                LogC.info(TAG, "jumpWithH5WithTitle", false);
                String convertNpsUrl = convertNpsUrl(str, baseServiceCardBean);
                if (convertNpsUrl.startsWith(H5_PREFIX)) {
                    convertNpsUrl = convertNpsUrl.substring(4);
                }
                WalletWebViewIntentData walletWebViewIntentData2 = new WalletWebViewIntentData();
                if (baseServiceCardBean.isJumpToThird()) {
                    walletWebViewIntentData2.setShowHintWhenOpenThirdH5(true);
                }
                // A non-zero file uploader on the bean takes priority. Otherwise
                // reserveRedirectUrl2 can carry "#FileUploader/<n>"; for example,
                // "#FileUploader/2" gives source 2. A non-numeric or empty tail is logged and
                // leaves the source unset.
                if (baseServiceCardBean.getFileUploader() != 0) {
                    walletWebViewIntentData2.setUploadableFileSource(baseServiceCardBean.getFileUploader());
                } else if (!TextUtils.isEmpty(baseServiceCardBean.getReserveRedirectUrl2()) && baseServiceCardBean.getReserveRedirectUrl2().startsWith(FILE_UPLOADER_PREFIX)) {
                    String reserveRedirectUrl2 = baseServiceCardBean.getReserveRedirectUrl2();
                    String substring = reserveRedirectUrl2.length() > 14 ? reserveRedirectUrl2.substring(14) : "";
                    try {
                        walletWebViewIntentData2.setUploadableFileSource(Integer.parseInt(substring));
                    } catch (NumberFormatException e) {
                        LogC.logInfo(TAG, "jumpWithH5WithTitle: NumberFormatException value " + substring);
                    }
                }
                walletWebViewIntentData2.setUrl(convertNpsUrl);
                walletWebViewIntentData2.setShowBackArrow(baseServiceCardBean.isShowBackArrow());
                if (!TextUtils.isEmpty(str2)) {
                    walletWebViewIntentData2.setTitle(str2);
                    walletWebViewIntentData = walletWebViewIntentData2;
                } else {
                    walletWebViewIntentData2.setTitle(baseServiceCardBean.getRedirectName());
                    walletWebViewIntentData = walletWebViewIntentData2;
                }
            } else {
                return;
            }
        } else {
            LogC.warn(TAG, "jumpWithH5WithTitle bean == null or null == activity", false);
            return;
        }
        // Without a dic name the web view gets "awards". The "wallet_refuel" dic name also turns
        // off network-status observation.
        if (!TextUtils.isEmpty(baseServiceCardBean.getDicName())) {
            walletWebViewIntentData.setDicName(baseServiceCardBean.getDicName());
            LogC.debug(TAG, "DIC_NAME: " + baseServiceCardBean.getDicName(), false);
            if (TextUtils.equals("wallet_refuel", baseServiceCardBean.getDicName())) {
                walletWebViewIntentData.setNeedObserverNetworkStatus(false);
            }
        } else {
            walletWebViewIntentData.setDicName("awards");
            LogC.warn(TAG, "DIC_NAME is null", false);
        }
        // The client version is appended only when appendClientVersion is exactly "Y". Lowercase
        // "y", empty and missing values all turn it off.
        if (TextUtils.isEmpty(baseServiceCardBean.getAppendClientVersion()) || !TextUtils.equals(baseServiceCardBean.getAppendClientVersion(), "Y")) {
            walletWebViewIntentData.setNeedAppendClientVersion(false);
            LogC.warn(TAG, "appendClientVersion is false", false);
        } else {
            walletWebViewIntentData.setNeedAppendClientVersion(true);
            LogC.debug(TAG, "appendClientVersion: is true", false);
        }
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        // The JS interface list is built for an empty URL rather than for the page being opened.
        walletWebViewIntentData.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(""));
        WalletWebViewActivity.launchWalletWebView(this.activity, walletWebViewIntentData);
    }

    /**
     * Needs only a context, not an activity, so a manager built from a plain context can still
     * open fast apps. When the fast-app package is missing and a reserve URL exists, that URL is
     * dispatched instead. Otherwise the launch is attempted anyway. The third-party toast needs an
     * activity to run on.
     */
    public final void jumpWithFastApp(String str, BaseServiceCardBean baseServiceCardBean) {
        Context context2 = this.context;
        if (context2 != null) {
            if (!JumpClickManager.isAppInstalled(context2, FastSDKUtils.getFastAppPackageName())) {
                LogC.info(TAG, "jumpWithHWFastApp fastApp is not installed, use reserveUrl", false);
                String reserveRedirectUrl = getReserveRedirectUrl(baseServiceCardBean, str);
                if (!TextUtils.isEmpty(reserveRedirectUrl)) {
                    dispatchUrl(reserveRedirectUrl, baseServiceCardBean, false);
                    return;
                }
            }
            if (baseServiceCardBean != null && baseServiceCardBean.isJumpToThird()) {
                int identifier = this.context.getResources().getIdentifier("hw_life_third_party_tips", "string", this.context.getPackageName());
                if (identifier != 0) {
                    Activity activity2 = this.activity;
                    if (activity2 != null) {
                        activity2.runOnUiThread(new ShowToastRunnable(identifier));
                    }
                }
            }
            FastSDKUtils.launchFastApp(this.context, str, null);
            LogC.info(TAG, "setServiceCardClick startsWith url is hwfastapp", false);
            return;
        }
        LogC.warn(TAG, "setServiceCardClick mActivity is null", false);
    }

    /**
     * The text after "#scheme/" is used unchanged as the scheme, with no splitting or extras,
     * unlike the "#app/" form.
     */
    public final void jumpWithScheme(String str) {
        if (this.activity == null) {
            return;
        }
        LogC.info(TAG, "jumpWithScheme", false);
        String substring = str.substring(SCHEME_PREFIX.length());
        JumpClickManager jumpClickManager = new JumpClickManager();
        JumpClickBean jumpClickBean = new JumpClickBean();
        jumpClickBean.setScheme(substring);
        jumpClickManager.startJumpActivity(this.activity, jumpClickBean);
    }

    // Other names under which callers open a card's target: "#h5/" targets with their title,
    // any other target through its redirect URL.
    public void handleH5Click(BaseServiceCardBean bean) { clickServicecardItemWithTitle(bean); }
    public void jumpToH5(BaseServiceCardBean bean) { clickServicecardItemWithTitle(bean); }
    public void jumpH5Page(BaseServiceCardBean bean) { clickServicecardItemWithTitle(bean); }
    public void clickH5ServiceCard(BaseServiceCardBean bean) { clickServicecardItemWithTitle(bean); }
    public void handleClick(BaseServiceCardBean bean) { clickSubRedirectUrl(bean); }
    public void jumpToPage(BaseServiceCardBean bean) { clickSubRedirectUrl(bean); }
    public void jumpPage(BaseServiceCardBean bean) { clickSubRedirectUrl(bean); }
    public void clickServiceCard(BaseServiceCardBean bean) { clickSubRedirectUrl(bean); }
    /**
     * Static like launchUrl, so no manager instance is needed. It passes no issuer id, and an
     * empty title becomes the app name.
     */
    public static void handleUrlClick(Context context, String url, String title) { launchUrl(context, url, title); }
    public static void jumpByUrl(Context context, String url, String title) { launchUrl(context, url, title); }
}
