/*
 * Singleton that gates and launches instalment repayment. The constructor loads a whitelist once
 * from a dictionary entry. Each URL-taking method passes the URL with that list to UriUtil.c and
 * stops on false. startInstalmentPaymentPage forwards an order URL to EntranceActivity, while
 * openPaymentWebsite turns its parameter into POST data and opens the wallet web view.
 * isCardSupported reads, and removeCard deletes, a cached account status kept per bank.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.AsyncDevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.dictionary.QrCodeUrl;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.nio.charset.StandardCharsets;

public class InstalmentPayManager {

    /***
     * 查询二维码URL配置项所用的键
     */
    public static final String QRCODE_WEB_VIEW_URL_KEY = "QrcodeWebViewUrl";

    /**
     * Passed with QRCODE_WEB_VIEW_URL_KEY to getDictObject to fetch the QrCodeUrl entry that holds
     * the instalment whitelist.
     */
    public static final String QRCODE_URL_OF_HUAWEI_CARD_KEY = "QrcodeUrlOfHuaweiCard";

    /***
     * 跳转中转页面时携带订单URL的参数名
     */
    public static final String ORDER_URL_KEY = "order_url";

    public static final String MER_NAME_KEY = "MerName";

    public static final String ORDER_AMT_KEY = "OrderAmt";

    /**
     * Query parameter name under which openPaymentWebsite places postParam before it turns the
     * query into the POST body.
     */
    public static final String CARD_TRAN_DATA_KEY = "CardTranData";

    public static final String TAG = "InstalmentPayManager";

    public static final String INSTALMENT_PAYMENT_URL_DIC_NAME = "huaweicard_instalment_payment_url";

    /**
     * Filled once in the constructor and never null. It is empty when the dictionary entry or its
     * list is missing, and an empty array makes isCardSupported return false.
     */
    public String[] whiteList;

    /**
     * Runs once, when Holder is initialised. toArray copies the list, so later dictionary changes
     * are not seen by this instance. Both the entry and its list are null-checked, so a missing
     * value gives an empty whitelist instead of an exception.
     */
    private InstalmentPayManager() {
        QrCodeUrl qrCodeUrl = HuaweiCardCommonUtil.getDictObject(QRCODE_WEB_VIEW_URL_KEY, QRCODE_URL_OF_HUAWEI_CARD_KEY,
                QrCodeUrl.class);
        if (null != qrCodeUrl && null != qrCodeUrl.getInstalmentPaymentWhitelist()) {
            this.whiteList = qrCodeUrl.getInstalmentPaymentWhitelist().toArray(new String[0]);
            LogHuaweiCard.info(TAG, "the size of whiteList is " + this.whiteList.length, false);
        } else {
            this.whiteList = new String[0];
            LogHuaweiCard.warn(TAG, "the whiteList is empty because of wrong object...", false);
        }
    }

    /**
     * The JVM initialises Holder once, on first access, and class initialisation is synchronized,
     * so concurrent first calls share one instance without explicit locks.
     */
    public static InstalmentPayManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Instalment payment is open to the bank's card only while orders are configured (the
     * whitelist) and the card's cached account status is active, as InstalmentPaymentHandler
     * requires before the guide page.
     *
     * @param bankId bank id of the card
     * @return true if the card can pay by instalment
     */
    public boolean isCardSupported(String bankId) {
        // The cheap checks come first, so the per-bank cache is not read when the bank id or the
        // whitelist is empty. TextUtils.equals returns false for a null status.
        if (TextUtils.isEmpty(bankId) || this.whiteList.length == 0) {
            return false;
        }
        String status = HuaweiCardSPUtil.getInstance(BaseCommonContext.getInstance())
                .getStringMultiBank("huawei_card_account_status", "", bankId);
        return TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue());
    }

    /**
     * The bank's card leaves instalment payment: its cached account status is dropped, as after a
     * loss report (CardLostSuccessActivity), until the status is queried again.
     *
     * @param context context
     * @param bankId bank id of the card
     */
    public void removeCard(Context context, String bankId) {
        LogHuaweiCard.info(TAG, "remove card of instalment payment", false);
        // The log line comes before the guard, so it is written even when a null context or empty
        // bank id makes the call do nothing.
        if (context == null || TextUtils.isEmpty(bankId)) {
            return;
        }
        HuaweiCardSPUtil.getInstance(context).removeMultiBank("huawei_card_account_status", bankId);
    }

    public boolean isWhitelistedUrl(String url) {
        return UriUtil.c(url, this.whiteList);
    }

    /***
     * 跳转分期还款中转页面
     * @param orderUrl 订单页URL
     */
    public void startInstalmentPaymentPage(final Context context, final String orderUrl) {
        // On false, the method logs, posts BI event HuaweiCard_015001 and returns without starting
        // an activity.
        if (!UriUtil.c(orderUrl, this.whiteList)) {
            LogHuaweiCard.error(TAG, "the url is incorrect...", false);
            AsyncDevOpsBiUtil.postSendBiDefault("HuaweiCard_015", "HuaweiCard_015001",
                    "interrupt opening payment website " + "because url is incorrect", "1",
                    null);
            return;
        }
        LogHuaweiCard.info(TAG, "begin to load OfflineInstalmentPaymentActivity...", false);
        AsyncDevOpsBiUtil.postSendBiWithFlag("HuaweiCard_015", "HuaweiCard_015001",
                "scan qr_code success and begin to start entrance activity", false, null);

        // The order URL travels as the order_url extra under action INSTALMENT_PAYMENT_PAGE.
        // SINGLE_TOP lets an EntranceActivity already on top receive onNewIntent instead of a
        // second instance.
        SafeIntent intent = new SafeIntent(new Intent(context, EntranceActivity.class));
        intent.setAction("INSTALMENT_PAYMENT_PAGE");
        intent.putExtra(ORDER_URL_KEY, orderUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * 分期还款定义为非标准POST类型
     *
     * @param url POST URL地址
     * @param postParam H5携带参数
     */
    public void openPaymentWebsite(Context context, String url, String postParam) {
        // Two guards, each logging and posting BI event HuaweiCard_015003 with its own message:
        // the URL must pass UriUtil.c, then postParam must be non-empty.
        if (!UriUtil.c(url, this.whiteList)) {
            LogHuaweiCard.error(TAG, "the url is incorrect...", false);
            AsyncDevOpsBiUtil.postSendBiDefault("HuaweiCard_015", "HuaweiCard_015003",
                    "interrupt opening payment website because url is incorrect", "1",
                    null);
            return;
        }
        if (TextUtils.isEmpty(postParam)) {
            LogHuaweiCard.error(TAG, "the param should post is incorrect...", false);
            AsyncDevOpsBiUtil.postSendBiDefault("HuaweiCard_015", "HuaweiCard_015003",
                    "interrupt opening payment website because param of url is incorrect", "1",
                    null);
            return;
        }
        Uri builtUri = Uri.parse(url);

        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        // Fixed resource title, sharing and screen capture off, back navigation on.
        walletWebViewIntentData.setTitle(context.getString(R.string.huaweicard_equity_instalment_payment_title));
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setAbleScreenCap(false);
        walletWebViewIntentData.setAbleBanOverLay(false);
        walletWebViewIntentData.setDicName(InstalmentPayManager.INSTALMENT_PAYMENT_URL_DIC_NAME);
        // The parameter is added as a query so Uri.Builder encodes it, and the encoded query then
        // becomes the UTF-8 body. For example, postParam a b gives the body CardTranData=a%20b. A
        // query already in url, such as x=1, goes first, giving x=1&CardTranData=a%20b.
        Uri.Builder uriBuilder = builtUri.buildUpon();
        uriBuilder.appendQueryParameter(CARD_TRAN_DATA_KEY, postParam);
        Uri uriWithParam = uriBuilder.build();
        // A null Uri or null query falls back to an empty body.
        String encodedQuery = uriWithParam != null ? uriWithParam.getEncodedQuery() : "";
        walletWebViewIntentData.setPostData(encodedQuery != null ? encodedQuery.getBytes(StandardCharsets.UTF_8)
                : new byte[0]);
        // 清空参数，非标准POST类型
        uriBuilder.clearQuery();
        // Read after clearQuery, so the loaded URL keeps no query, not even one the caller passed
        // in; the parameters exist only in the POST data.
        walletWebViewIntentData.setUrl(uriBuilder.toString());
        LogHuaweiCard.info(TAG, "begin to load payment website...", false);
        AsyncDevOpsBiUtil.postSendBiWithFlag("HuaweiCard_015", "HuaweiCard_015003",
                "begin to open payment website of user", true, null);
        WalletWebViewActivity.launchWalletWebView(context, walletWebViewIntentData);
    }

    public static class Holder {

        public static final InstalmentPayManager INSTANCE = new InstalmentPayManager();

        public static InstalmentPayManager getInstance() {
            return Holder.INSTANCE;
        }
    }
}
