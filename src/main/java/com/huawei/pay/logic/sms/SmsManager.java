/*
 * Scans the SMS inbox for payment account numbers and hands them to a web page in a WebView.
 * matchWithPermission asks for READ_SMS. Once it is granted, matchAndReport sends the inbox count
 * to the page, fetches parse rules for a province and city, runs each rule's regex over every
 * inbox message, collects accounts in lifeAccounts and posts them as JSON to page JavaScript. The
 * singleton's lifeAccounts map and cancelled flag are shared between that run and getResultJson,
 * which stops the scan and returns what was found so far. Analytics events record failures,
 * account counts and elapsed time.
 */
package com.huawei.pay.logic.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.sms.querymessageparserule.LifeAccountData;
import com.huawei.pay.logic.sms.querymessageparserule.MessageParseRule;
import com.huawei.pay.logic.sms.querymessageparserule.QueryMessageParseRuleRequest;
import com.huawei.pay.logic.sms.querymessageparserule.QueryMessageParseRuleResponse;
import com.huawei.pay.logic.sms.querymessageparserule.QueryMessageParseRuleTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsManager {
    public static final int MAX_ACCOUNT_NUMBER_LENGTH = 64;
    public static final int MAX_RESULT_COUNT = 1000;
    public static final int MAX_TEXT_LENGTH = 32;

    public static final String SMS_INBOX_URI = "content://sms/inbox";
    /**
     * Captures one or more CJK ideographs between lenticular brackets, so for a body containing
     * 【X】 group 1 is X; extractFields uses it as the SMS signature.
     */
    public static final String ACCOUNT_NAME_PATTERN = "【([一-龥]+)】";
    public static final String TAG = "SmsManager";
    public static volatile SmsManager instance;
    public static final byte[] LOCK = new byte[0];
    public static final String EVENT_LIFE_ACCOUNT = "LifeAccountManage";
    public static final String EVENT_LIFE_ACCOUNT_FAILED = "LifeAccountManageFailed";
    /**
     * Set by getResultJson and read by the inbox loop after each message, so it is volatile for
     * cross-thread visibility; matchAndReport clears it before each run.
     */
    public volatile boolean cancelled = false;
    /**
     * Keyed by account number, so a number found again by a later message or rule is not added
     * twice; LinkedHashMap keeps discovery order in the JSON sent to the page.
     */
    public LinkedHashMap<String, LifeAccountData> lifeAccounts;
    public Context context;

    public SmsManager(Context context) {
        this.lifeAccounts = new LinkedHashMap<>();
        // Keeps the application context so the long-lived singleton never holds an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile instance; only the first caller's context is used,
     * and later arguments are ignored.
     */
    public static SmsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SmsManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Only ASCII digits count: "0042" is true, while "12a", "" and null are false.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return str.matches("[0-9]+");
        }
    }

    public static void pushLifeAccountNumList(WebView webView, Collection<LifeAccountData> msgNums) {
        webView.getSettings().setJavaScriptEnabled(true);
        Gson gson = new Gson();
        String kLifeAccountNumList = gson.toJson(msgNums).replace("%", "\\u0025");
        String url = "javascript:setLifeAccountNumList(" + kLifeAccountNumList + ")";
        webView.loadUrl(url);
        WebViewInstrumentation.loadUrl(webView, url);
    }

    public static void pushMsgNums(WebView webView, boolean status, int msgCount) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Both values arrive as quoted strings, e.g. setMsgNums('true','12').
        String url = "javascript:setMsgNums('" + status + "'" + "," + "'" + msgCount + "')";
        webView.loadUrl(url);
        WebViewInstrumentation.loadUrl(webView, url);
    }

    public String getResultJson() {
        // Setting the flag ends a running inbox scan after its current message and makes
        // parseSmsContent skip its own post, so the caller takes over the partial result.
        this.cancelled = true;
        if (this.lifeAccounts.isEmpty()) {
            // An empty map gives an empty string rather than "[]".
            return "";
        }

        Gson gson = new Gson();
        return gson.toJson(this.lifeAccounts.values());
    }

    public int getSmsCount() {
        // checkSelfPermission returns 0 for PERMISSION_GRANTED, so any other value means READ_SMS
        // is missing.
        int flag = ContextCompat.checkSelfPermission(this.context, "android.permission.READ_SMS");
        if (flag != 0) {
            LogC.e(TAG, "getSmsCount do not has permission, will return 0");
            return 0;
        }

        Uri uri = Uri.parse(SMS_INBOX_URI);
        ContentResolver resolver = this.context.getContentResolver();
        if (resolver == null) {
            LogC.e(TAG, "getSmsCount Content Resolver is null");
            return 0;
        }

        // Counts every inbox row by querying all columns and reading the cursor size; a null
        // cursor leaves the count at 0.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int smsCount = 0;
        if (cursor != null) {
            smsCount = cursor.getCount();
            cursor.close();
        }

        return smsCount;
    }

    public MessageParseRule[] queryParseRules(String province, String city) {
        String serverUrl = AddressNameMgr.getInstance().getRestfulAddress("/WiseCloudWalletLifeService/api/v1/client/message/parse/rule/query", "WALLETLIFE", null, this.context);
        QueryMessageParseRuleTask task = new QueryMessageParseRuleTask(this.context, serverUrl);
        QueryMessageParseRuleRequest request = new QueryMessageParseRuleRequest();
        request.setProvince(province);
        request.setCity(city);
        QueryMessageParseRuleResponse response = task.processTask(request);

        if (response == null) {
            return null;
        }

        // A non-zero server return code is treated like no response, so callers only see null or
        // the rule array, which may still be empty.
        if (0 != response.getReturnCode()) {
            LogC.errorWithFlagRaw(TAG, "matchLifeAccountNumSms failed errorCode is " + response.getReturnCode(), false);
            return null;
        }

        return response.getMessageParseRules();
    }

    /**
     * get VerifySms from the sms database
     *
     * @return Sms
     */
    public Sms getLatestSms() {
        Sms sms = null;
        Cursor cursor = null;
        try {
            try {
                // get resolver
                ContentResolver resolver = this.context.getContentResolver();
                if (null != resolver) {
                    // The sort clause orders by _id descending and limits to one row, giving the
                    // newest message by id.
                    cursor = resolver.query(Uri.parse(SMS_INBOX_URI), null, null, null, "_id desc limit 1");
                } else {
                    LogC.e(TAG, "Get content resolver failed.");
                }

            } catch (SecurityException e) {
                LogC.errorWithFlagRaw(TAG, " getVerifySms SecurityException:", false);
            }

            if (null == cursor) {
                // A missing cursor, including after a SecurityException, yields an empty Sms,
                // while an empty cursor or a RuntimeException leaves sms null.
                return new Sms();
            }

            // The loop runs at most once because of the break, so it acts as a check that the
            // first row exists.
            while (cursor.moveToFirst()) {
                sms = new Sms();
                String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                long smsReceiveTime = cursor.getLong(cursor.getColumnIndex("date"));
                sms.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                sms.setReceiveTime(smsReceiveTime);
                sms.setBody(smsBody);
                break;
            }
        } catch (RuntimeException e) {
            LogC.logMetadata(TAG, " getVerifySms error:",
                    907118100,
                    LogErrorConstant.buildErrorParams("SmsManager.getVerifySms", "Exception"), false);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (RuntimeException e) {
                    LogC.errorWithFlagRaw(TAG, "cursor close error.", false);
                } catch (Exception exception) {
                    LogC.errorWithFlagRaw(TAG, "cursor close error.", false);
                }
            }
        }

        return sms;
    }

    public void matchAndReport(WebView webView, String province, String city) {
        // The page gets the inbox count with status true before matching starts, so it can show
        // progress while the slower rule scan runs.
        postMsgNumsToView(webView, true, getSmsCount());
        // 匹配生活账户之前重置取消标志
        this.cancelled = false;
        // Runs synchronously; onSmsPermissionResult calls this through
        // ThreadPoolFactory.executeByType.
        parseSmsContent(webView, province, city);
    }

    public void onSmsPermissionResult(WebView webView, String province, String city, int[] grantResults) {
        // Only grantResults[0] is checked, because matchWithPermission requests the single
        // READ_SMS permission.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ThreadPoolFactory.executeByType(10010, TAG, "matchLifeAccountNumSms", () -> {
                matchAndReport(webView, province, city);
            });
        } else {
            LogC.e(TAG, "matchLifeAccountNumFromSms no permission");
            // The page is told status false with count 0 so it can leave its waiting state on
            // denial.
            postMsgNumsToView(webView, false, 0);
            reportFailure("Reject Sms permission");
        }
    }

    public Matcher findMatcher(String body, String regex) {
        Matcher matcher = null;
        if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(regex)) {
            Pattern pattern = Pattern.compile(regex);
            matcher = pattern.matcher(body);
            // A regex with no capturing group gives null, because callers read group 1 or higher.
            if (matcher.groupCount() <= 0) {
                return null;
            } else {
                try {
                    // find() returns the first match anywhere in the body, not a whole-body match,
                    // and that Matcher is returned positioned on it.
                    return matcher.find() ? matcher : null;
                } catch (IndexOutOfBoundsException e) {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public void matchWithPermission(WebView webView, String province, String city) {
        PermissionsManager permissionManager = PermissionsManager.getInstance();
        // Entry point: the grant or denial is routed to onSmsPermissionResult, which starts
        // matching on a pool thread or reports the refusal.
        permissionManager.requestPermissions((int[] grantResults) -> {
            onSmsPermissionResult(webView, province, city, grantResults);
        }, "android.permission.READ_SMS");
    }

    public void postLifeAccountList(WebView webView, Collection<LifeAccountData> accountList) {
        if (webView == null) {
            return;
        }
        // The collection is copied at call time and the copy is serialized when the posted runnable runs.
        Collection<LifeAccountData> snapshot = new ArrayList<>(accountList);
        // WebView methods must run on the UI thread, so the JavaScript call is posted rather than
        // made from the scanning thread.
        webView.post(() -> {
            pushLifeAccountNumList(webView, snapshot);
        });
    }

    public void parseSmsContent(WebView webView, String province, String city) {
        LogC.info(TAG, "parseSmsContent start");
        // 参数判断
        if (TextUtils.isEmpty(city)) {
            LogC.e(TAG, "parseSmsContent param has error");
            return;
        }

        // 重置保存缴费账户的hashmap
        this.lifeAccounts.clear();

        // 查询省市的解析规则列表
        long start = System.currentTimeMillis();
        MessageParseRule[] messageParseRules = this.queryParseRules(province, city);

        // 解析规则列表为空
        if (messageParseRules == null || messageParseRules.length <= 0) {
            reportFailure("RuleList is null");
            LogC.e(TAG, "parseSmsContent ruleList is null");
        } else {
            LogC.info(TAG, "parseSmsContent ruleList size is " + messageParseRules.length);
            this.matchRulesAgainstInbox(messageParseRules, province, city);
        }
        // The result event is sent even when no rules came back, with the count of collected
        // accounts.
        reportResult(start);
        // A run cancelled by getResultJson leaves delivery to that caller and posts nothing.
        if (this.cancelled) {
            return;
        }
        this.postLifeAccountList(webView, this.lifeAccounts.values());
    }

    /**
     * Returns {signature, accountNo, location}, or null when the rule does not match or yields no
     * valid number.
     */
    public String[] extractFields(String body, String feeServiceTel) {
        // Rule对应的缴费账户正则表达式
        Matcher matcher = findMatcher(body, feeServiceTel);
        String accountNo = "";
        String location = "";
        if (matcher == null) {
            return null;
        }

        // With two or more groups, whichever of group 1 or group 2 is all digits becomes the
        // account and the other the location. E.g. "acct (\\d+) at (.+)" on "acct 00123 at Block
        // 5" gives account "00123" and location "Block 5"; groups past the second are ignored.
        if (matcher.groupCount() > 1) {
            if (isNumeric(matcher.group(1))) {
                accountNo = matcher.group(1);
                location = matcher.group(2);
            } else if (!TextUtils.isEmpty(matcher.group(2)) && isNumeric(matcher.group(2))) {
                accountNo = matcher.group(2);
                location = matcher.group(1);
            }
        } else if (matcher.groupCount() == 1 && isNumeric(matcher.group(1))) {
            accountNo = matcher.group(1);
        }

        // 缴费账户为空不保存
        if (TextUtils.isEmpty(accountNo) || accountNo.length() > MAX_ACCOUNT_NUMBER_LENGTH) {
            return null;
        }

        String accountNm = "";
        Matcher ruleMatcher = findMatcher(body, ACCOUNT_NAME_PATTERN);
        if (ruleMatcher != null) {
            accountNm = ruleMatcher.group(1);
        }

        // 短信签名、地址截取
        if (!TextUtils.isEmpty(accountNm) && accountNm.length() > MAX_TEXT_LENGTH) {
            // Signature and location are cut to their first 32 characters, e.g. a 40-character
            // location keeps characters 0 to 31.
            accountNm = accountNm.substring(0, MAX_TEXT_LENGTH);
        }

        if (!TextUtils.isEmpty(location) && location.length() > MAX_TEXT_LENGTH) {
            location = location.substring(0, MAX_TEXT_LENGTH);
        }

        return new String[]{accountNm, accountNo, location};
    }

    public void matchRulesAgainstInbox(MessageParseRule[] messageParseRules, String province, String city) {
        Uri uri = Uri.parse(SMS_INBOX_URI);
        // Only the body column is read, since matching needs nothing else.
        String[] projection = {"body"};
        ContentResolver resolver = this.context.getContentResolver();
        if (resolver == null) {
            LogC.e(TAG, "Content Resolver is null");
            return;
        }

        Cursor mCursor = resolver.query(uri, projection, null, null, null);
        if (mCursor == null || !mCursor.moveToFirst()) {
            if (mCursor != null) {
                mCursor.close();
            }
            return;
        }

        if (mCursor.getCount() == 0) {
            reportFailure("Sms data is null");
        }

        do {
            String body = mCursor.getString(mCursor.getColumnIndex("body"));
            if (TextUtils.isEmpty(body)) {
                // In a do-while, continue jumps to the loop condition, so an empty body still
                // advances the cursor and checks cancellation.
                continue;
            }

            // Rules are tried in array order; the first one that yields an account number not
            // already stored adds it and ends the rule loop. A rule producing an already-stored
            // number does not end it, so a later rule can still add a different account from the
            // same message.
            for (MessageParseRule rule : messageParseRules) {
                String fields[] = extractFields(body, rule.getParseRule());
                if (null != fields && fields.length > 2 && !TextUtils.isEmpty(fields[1])
                        && !lifeAccounts.containsKey(fields[1])) {
                    LifeAccountData accountData = new LifeAccountData();
                    accountData.setSmsSignature(fields[0]);
                    accountData.setAccountNumber(fields[1]);
                    accountData.setAddress(fields[2]);
                    accountData.setFeeItem(rule.getFeeItem());
                    // Region is left empty; province and city come from the request, while fee
                    // item and agency come from the matching rule.
                    accountData.setRegion("");
                    accountData.setProvince(province);
                    accountData.setCity(city);
                    accountData.setFeeAgency(rule.getFeeAgency());
                    this.lifeAccounts.put(fields[1], accountData);
                    break;
                }
            }
        } while (mCursor.moveToNext() && !this.cancelled);

        mCursor.close();
    }

    public void reportFailure(String des) {
        // Each failure is sent twice: as a LifeAccountManageFailed event through report() and as a
        // LifeAccountManage event through reportBi(), both carrying the description.
        ReportUtil.newBuilder(EVENT_LIFE_ACCOUNT_FAILED).report()
                .setContext(BaseCommonContext.getContext())
                .addParam("event_result_des", des)
                .commit();
        ReportUtil.newBuilder(EVENT_LIFE_ACCOUNT).reportBi()
                .setContext(BaseCommonContext.getContext())
                .addParam("event_result_des", des)
                .commit();
    }

    public void reportResult(long start) {
        // Integer division gives whole seconds, e.g. 2500 ms becomes "2".
        String elapseTime = String.valueOf((System.currentTimeMillis() - start) / 1000);
        int size = (this.lifeAccounts.values() == null) ? 0 : this.lifeAccounts.values().size();
        ReportUtil.newBuilder(EVENT_LIFE_ACCOUNT).report()
                .setContext(BaseCommonContext.getContext())
                .addParam("event_result", String.valueOf(size))
                .addParam("event_result_des", elapseTime)
                .commit();
        ReportUtil.newBuilder(EVENT_LIFE_ACCOUNT).reportBi()
                .setContext(BaseCommonContext.getContext())
                .addParam("event_result", String.valueOf(size))
                .addParam("event_result_des", elapseTime)
                .commit();
    }

    /**
     * A null WebView skips the update, and the push is posted to the UI thread as in
     * postLifeAccountList.
     */
    public void postMsgNumsToView(WebView webView, boolean result, int count) {
        if (webView == null) {
            return;
        }
        webView.post(() -> {
            pushMsgNums(webView, result, count);
        });
    }
}
