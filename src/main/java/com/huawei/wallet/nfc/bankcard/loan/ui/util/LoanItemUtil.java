package com.huawei.wallet.nfc.bankcard.loan.ui.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.loan.ui.activity.LoanListActivity;
import com.huawei.wallet.nfc.bankcard.loan.ui.activity.LoanWebViewActivityUtil;
import com.huawei.wallet.nfc.bankcard.loan.ui.activity.LoanWebviewActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 互金子服务点击跳转实现
 *
 */
public class LoanItemUtil implements LoanListActivity.LoanJump {
    public static final String KEY_WEBVIEW_TITLE = "webview_title";

    public static final String KEY_WEBVIEW_CHANNEL = "webview_channel";

    public static final String KEY_PERMISSION_LIST = "permission_list";

    public static final String KEY_COMPANY_ID = "company_id";

    public static final String KEY_RESERVED = "reserved";

    public static final String CHANNEL_LIST = "list";

    public static final String KEY_WEBVIEW_URL = "webview_url";

    public static final String TAG = "LoanItemUtil";

    public static final byte[] LOCK = new byte[0];

    public static volatile LoanItemUtil instance;

    public LoanCompanyItem companyItem;

    public WeakReference<BaseActivity> activityRef;

    public String companyUrl;

    public String companyName;

    /**
     * 获取单例
     *
     */
    public static LoanItemUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LoanItemUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转贷款详情
     *
     */
    @Override
    public void execute() {
        LogC.infoWithFlag(TAG, "jumpLoanDetailNew", false);
        // companyItem stays null until confirmLoanCompany has run, and the weakly held activity
        // may already be collected.
        if (companyItem == null || (activityRef == null || activityRef.get() == null)) {
            LogC.infoWithFlag(TAG, "jumpLoanDetail Fail", false);
            return;
        }
        // Uses the name and URL captured by the last confirmLoanCompany call.
        startLoanWebview(activityRef.get(), companyName, companyUrl, companyItem.getJsApiScope(),
            companyItem.getProdId(), companyItem.getReserved());
    }

    /**
     * 数字增加千分位的方法
     *
     */
    public String addMoneyComma(String str) {
        // Returns "" for empty or unparsable input.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Strips existing separators first, so "12,345" and "12345" both give "12,345".
        if (str.contains(",")) {
            str = str.replace(",", "");
        }
        // The pattern drops the fraction with half-even rounding, e.g. "1234567.8" becomes
        // "1,234,568".
        NumberFormat format = new DecimalFormat(",###");
        String loanAmount = "";
        try {
            loanAmount = format.format(Double.parseDouble(str));
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "addMoneyComma NumberFormatException", false);
        }
        return loanAmount;
    }

    /**
     * 确定贷款公司
     *
     */
    public void confirmLoanCompany(BaseActivity activity, Context context, LoanCompanyItem loanCompanyItem) {
        // loanCompanyItem must not be null, because it is dereferenced right away.
        LogC.infoWithFlag(TAG, "confirm , loanCompanyItem.name=" + loanCompanyItem.getName(), false);
        // State is stored before branching, so execute() can repeat the jump even when a status
        // dialog is shown instead.
        activityRef = new WeakReference<BaseActivity>(activity);
        companyItem = loanCompanyItem;
        LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
        maps.put("timeStmp", "" + System.currentTimeMillis());
        maps.put("companyId", companyItem.getProdId());
        maps.put("companyType", "1");
        maps.put("name", companyItem.getName());
        HiServerEventUtil.reportEvent(context, 1000002L, maps);

        this.companyName = companyItem.getName();
        this.companyUrl = companyItem.getUrl();

        String statusDesc = companyItem.getStatusDesc();
        String productStatus = companyItem.getProductStatus();
        // A non-empty status other than "0" shows a dialog and does not open the page. An empty
        // status or "0" proceeds.
        if (!TextUtils.isEmpty(productStatus) && !"0".equals(productStatus)) {
            showStatusDialog(activity, context, productStatus, statusDesc);
        } else {
            // Only http and https URLs open in the in-app webview. Anything else is handed to the
            // system as a view intent.
            if (URLUtil.isNetworkUrl(companyUrl)) {
                // http or https
                startLoanWebview(activity, companyName, companyUrl, companyItem.getJsApiScope(), companyItem.getProdId(), companyItem.getReserved());
            } else {
                openScheme(context, companyUrl);
            }
        }
    }

    /**
     * 启动scheme跳转
     *
     */
    public void openScheme(Context context, String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return;
        }

        try {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(schemeUrl));
            SafeStartActivityUtil.startContextActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "Loan scheme jump failed", false);
        }
    }

    public final void showStatusDialog(BaseActivity activity, Context context, String productStatus, String statusDesc) {
        // Only statuses "1" and "2" show a dialog. Any other non-"0" status shows nothing and
        // opens nothing.
        if ("1".equals(productStatus)) {// 不显示url，提示statusDesc
            activity.showDialogTip(0, null, statusDesc, context.getResources().getString(R.string.hwpay_about_know), null, false);
        } else if ("2".equals(productStatus)) {
            activity.showDialogTip(1, null, statusDesc, context.getResources().getString(R.string.hwpay_about_know), null, false);
        }
    }

    /**
     * 启动贷款H5页面
     *
     */
    public void startLoanWebview(Context context, String webviewTitle, String webviewUrl,
                                 String permissionLists, String companyId, String reserved) {
        LoanWebViewActivityUtil.showThirdPartyTipsOnUiThread(context);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, LoanWebviewActivity.class);
        // Restricting the package keeps the intent inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_WEBVIEW_TITLE, webviewTitle);
        intent.putExtra(KEY_WEBVIEW_URL, webviewUrl);
        intent.putExtra(KEY_PERMISSION_LIST, permissionLists);
        intent.putExtra(KEY_COMPANY_ID, companyId);
        intent.putExtra(KEY_RESERVED, reserved);
        intent.putExtra(KEY_WEBVIEW_CHANNEL, CHANNEL_LIST);
        // NEW_TASK is required when context is not an Activity, for example an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startContextActivity(context, intent);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "startActivity: Exception.", false);
        }
    }

    /**
     * 启动贷款H5页面
     *
     */
    public void startWebviewSimple(Context context, String webviewTitle, String webviewUrl) {
        // Same launch as startLoanWebview, but without the permission list, company id or reserved
        // extras.
        LoanWebViewActivityUtil.showThirdPartyTipsOnUiThread(context);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, LoanWebviewActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_WEBVIEW_TITLE, webviewTitle);
        intent.putExtra(KEY_WEBVIEW_URL, webviewUrl);
        intent.putExtra(KEY_WEBVIEW_CHANNEL, CHANNEL_LIST);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startContextActivity(context, intent);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "startActivity: Exception.", false);
        }
    }
}
