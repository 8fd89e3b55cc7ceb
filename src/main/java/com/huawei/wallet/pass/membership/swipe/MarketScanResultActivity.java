/*
 * Shows the outcome of a market scan payment. onCreate inflates the layout, binds the views, then
 * reads a SwipeMarketSubsidiaryBean from the launching intent. With a bean, it sets a success
 * status and shows or hides the company name, amount and trade-history link one field at a time;
 * without one, it sets only a failure status. Separately, an ad query runs on a thread pool, and
 * its results are posted back to the UI thread as banners whose taps open a web view. Each step is
 * logged and also sent to analytics through reportLog.
 */
package com.huawei.wallet.pass.membership.swipe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.common.CountryToCurrencyUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.customview.viewpager.BannerPicClickListener;
import com.huawei.wallet.customview.viewpager.BannerView;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.ui.carddisplay.SwipeMarketSubsidiaryBean;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketScanResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller must put a Serializable SwipeMarketSubsidiaryBean;
     * initData reads it and casts it to that type.
     */
    public static final String RESULT_BEAN_FLAG = "payment_scan_result";

    public static final String TAG = "MarketScanResultActivity";

    private TextView paymentStatusView;

    private TextView companyNameView;

    private TextView tradeHistoryView;

    /**
     * Written by showTradeHistoryInfo and passed on by onClick; it stays null when no bean
     * arrived, because showTradeHistoryInfo never runs in that case.
     */
    private String tradeHistoryUrl;

    private TextView paymentMoneyView;

    private BannerView bannerView;

    /**
     * Null when the intent carried no bean; the show* methods dereference it without checks, so
     * they must only run through dealData after initData's null check.
     */
    private SwipeMarketSubsidiaryBean scanResultBean;

    /**
     * Opens a tapped banner's link in MemberShipWebViewActivity, titled with the membership card
     * string.
     */
    class ScanResultBannerPicClickListener implements BannerPicClickListener {
        private ScanResultBannerPicClickListener() {
        }

        @Override
        public void onPicClick(int position, String urlStr) {
            // A banner entry can carry an empty link; such a tap is logged and ignored rather than
            // opening a page with no URL.
            if (TextUtils.isEmpty(urlStr)) {
                LogC.e(MarketScanResultActivity.TAG, "ScanResultBannerPicClickListener, urlStr is Empty");
                MarketScanResultActivity.reportLog("ScanResultBannerPicClickListener, urlStr is Empty");
                return;
            }
            LogC.i(MarketScanResultActivity.TAG, "ScanResultBannerPicClickListener startTo webView");
            MarketScanResultActivity.reportLog("ScanResultBannerPicClickListener startTo webView");
            Intent intent = new Intent();
            intent.putExtra("intent_bundle_url", urlStr);
            intent.putExtra("title", MarketScanResultActivity.this.getResources().getString(R.string.membership_card));
            intent.setClass(MarketScanResultActivity.this, MemberShipWebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(805306368);
            SafeStartActivityUtil.startActivity(MarketScanResultActivity.this.mContext, intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);
        reportLog("onCreate");
        // setContentView must come before initView because findViewById needs the inflated layout,
        // and initView must come before initData because initData writes into the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_scan_result);
        initView();
        initData();
        // Runs whether or not the bean was found, so banners can appear under the failure status
        // too.
        initAdData();
    }

    private void initView() {
        LogC.i(TAG, "initView", false);
        this.paymentStatusView = (TextView) findViewById(R.id.tv_payment_issuccess);
        this.companyNameView = (TextView) findViewById(R.id.tv_payment_company_name);
        this.paymentMoneyView = (TextView) findViewById(R.id.tv_payment_money);
        this.tradeHistoryView = (TextView) findViewById(R.id.tv_payment_trade_history);
        this.tradeHistoryView.setOnClickListener(this);
        this.bannerView = (BannerView) findViewById(R.id.payment_scan_bannar);
        findViewById(R.id.bt_payment_trade_finish).setOnClickListener(this);
    }

    private void initData() {
        LogC.i(TAG, "initData", false);
        Intent intent = getIntent();
        // A different Serializable type stored under this key would make the cast throw
        // ClassCastException.
        this.scanResultBean = (SwipeMarketSubsidiaryBean)
            new SafeIntent(intent).getSerializableExtra(RESULT_BEAN_FLAG);
        if (this.scanResultBean == null) {
            LogC.e(TAG, "initData scanResultBean is null");
            reportLog("initData scanResultBean is null");
            this.paymentStatusView.setText(getString(R.string.ps_mk_payment_scan_fail));
            return;
        }
        dealData();
    }

    private void dealData() {
        LogC.i(TAG, "dealData start");
        showPaySuccess();
        showCompanyInfo();
        showPayAmountInfo();
        showTradeHistoryInfo();
        // Reached only for a non-null bean, after all fields have been displayed.
        MembershipHiAnalyticsUtil.onReportGiftCardExpenditure("hwpass.ydsh.walmartlcards.walmartlpass.serverno");
    }

    private void showPaySuccess() {
        this.paymentStatusView.setText(getString(R.string.ps_mk_payment_scan_success));
    }

    /**
     * The bean's sub-address serves as the company name; a null or empty value hides the view
     * rather than showing a blank line.
     */
    private void showCompanyInfo() {
        String companyName = this.scanResultBean.getSubAddress();
        if (TextUtils.isEmpty(companyName)) {
            LogC.e(TAG, "dealData showCompanyInfo companyName isEmpty view|gone");
            reportLog("dealData showCompanyInfo companyName isEmpty view|gone");
            this.companyNameView.setVisibility(View.GONE);
            return;
        }
        LogC.e(TAG, "dealData showCompanyInfo  view|show ");
        reportLog("dealData showCompanyInfo view|show");
        this.companyNameView.setVisibility(View.VISIBLE);
        this.companyNameView.setText(companyName);
    }

    private void showPayAmountInfo() {
        String paymentAmount = this.scanResultBean.getSubPayAmount();
        if (TextUtils.isEmpty(paymentAmount)) {
            LogC.e(TAG, "dealData showPayAmountInfo paymentMoney isEmpty view|gone");
            reportLog("dealData showPayAmountInfo paymentMoney isEmpty view|gone");
            this.paymentMoneyView.setVisibility(View.GONE);
            return;
        }
        // The parsed float is used only to decide visibility; the shown text is built from the
        // original string. For example, "0.00" parses to 0.0 and hides the view, while "12.5"
        // passes and is shown as currency, a space, then the formatted amount.
        float balance = GiftCardUtil.balanceToFloat(paymentAmount);
        if (balance <= 0.0f) {
            LogC.e(TAG, "dealData showPayAmountInfo paymentMoney isZero|negatives view|gone");
            reportLog("dealData showPayAmountInfo paymentMoney isZero|negatives view|gone");
            this.paymentMoneyView.setVisibility(View.GONE);
            return;
        }
        LogC.i(TAG, "dealData showPayAmountInfo view|show");
        reportLog("dealData showPayAmountInfo view|show");
        this.paymentMoneyView.setVisibility(View.VISIBLE);
        PassUiUtils.setTextIfNotEmpty(this.paymentMoneyView,
            CountryToCurrencyUtil.getCurrency(this) + " " + MoneyUtils.getFormatAmount(paymentAmount));
    }

    /**
     * The URL is stored before the check, so onClick later uses the same value; hiding the view
     * when the URL is empty means the history link cannot be tapped without one.
     */
    private void showTradeHistoryInfo() {
        this.tradeHistoryUrl = this.scanResultBean.getTradeHistoryUrl();
        if (TextUtils.isEmpty(this.tradeHistoryUrl)) {
            LogC.e(TAG, "dealData showTradeHistoryInfo url isEmpty view|gone");
            reportLog("dealData showTradeHistoryInfo url isEmpty view|gone");
            this.tradeHistoryView.setVisibility(View.GONE);
            return;
        }
        LogC.e(TAG, "dealData showTradeHistoryInfo view|show");
        reportLog("dealData showTradeHistoryInfo view|show");
        this.tradeHistoryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Two separate ifs on distinct view ids, so at most one branch runs per click.
        if (id == R.id.tv_payment_trade_history) {
            LogC.i(TAG, "onClick jump To TransactionListActivity ");
            reportLog("onClick jump To TransactionListActivity ");
            MembershipJumpUtils.jumpToTransactionListActivity(this, this.tradeHistoryUrl);
        }
        if (id == R.id.bt_payment_trade_finish) {
            // The toast is shown before finish() and stays visible after the activity closes.
            Toast.makeText(this, getString(R.string.ps_mk_payment_result_finish), Toast.LENGTH_SHORT).show();
            LogC.i(TAG, "onClick i know and finish ", false);
            reportLog("onClick i know and finish ");
            finish();
        }
    }

    private void initAdData() {
        LogC.i(TAG, "initAdData", false);
        // The ServiceCard component is looked up from the repository on each call; the final local
        // is captured by the runnable below.
        final IServiceCard serviceCard =
            (ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class));
        // The runnable moves the service-card query off the UI thread, and AdDataCallBack receives
        // its results.
        Runnable runnable = new Runnable() { class AdDataCallBack implements IServiceCardCallBack {
                AdDataCallBack() {
                }

                @Override
                public void callSuccess(Object object) {
                    // Filled on the callback thread. Each runnable posted to the UI thread reads its
                    // own copy.
                    final List<BannerBean> bannerLists = new ArrayList<>();
                    // The callback's object is cast to a List and converted by
                    // FeatureMemberCardJsonAdapter; each converted entry is then cast to
                    // MainSubTitleBean.
                    List list2 = (List) object;
                    List dataList =
                        new FeatureMemberCardJsonAdapter().getDataFromJson(list2);
                    LogC.i(MarketScanResultActivity.TAG,
                        "initAdData callSuccess dataFromJson.size : " + dataList.size());
                    MarketScanResultActivity.reportLog("initAdData callSuccess dataFromJson.size : " + dataList.size());
                    for (int i = 0; i < dataList.size(); i++) {
                        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) dataList.get(i);
                        // Null entries are skipped and the loop moves on to the next one.
                        if (mainSubTitleBean != null) {
                            String cardImgdUrl = mainSubTitleBean.getCardImgdUrl();
                            String redirectUrl = mainSubTitleBean.getRedirectUrl();
                            if (TextUtils.isEmpty(cardImgdUrl)) {
                                LogC.e(MarketScanResultActivity.TAG,
                                    "initAdData callSuccess cardImgdUrl is empty", false);
                                MarketScanResultActivity.reportLog(
                                    "initAdData callSuccess cardImgdUrl is empty");
                                // This return leaves callSuccess entirely, so no entries after
                                // this one are processed; banners already posted for earlier
                                // entries stay on screen.
                                return;
                            } else if (TextUtils.isEmpty(redirectUrl)) {
                                LogC.e(MarketScanResultActivity.TAG,
                                    "initAdData callSuccess redirectUrl is empty", false);
                                MarketScanResultActivity.reportLog(
                                    "initAdData callSuccess redirectUrl is empty");
                                return;
                            } else {
                                BannerBean bannerBean = new BannerBean();
                                bannerBean.setBannerPath(cardImgdUrl);
                                bannerBean.setBannerLink(redirectUrl);
                                bannerLists.add(bannerBean);
                                // A snapshot is taken after each addition, so the UI receives
                                // growing lists. With three valid entries, loadContentView is
                                // called with sizes 1, 2 and 3, in the order they were posted.
                                final List<BannerBean> bannerCopy = new ArrayList<>(bannerLists);
                                MarketScanResultActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bannerCopy.size() > 0) {
                                            String str = "initAdData callSuccess show banner view , size :" + bannerCopy.size();
                                            LogC.i(MarketScanResultActivity.TAG, str);
                                            MarketScanResultActivity.reportLog(str);
                                            MarketScanResultActivity.this.bannerView.setVisibility(View.VISIBLE);
                                            MarketScanResultActivity.this.bannerView.loadContentView(bannerCopy,
                                                new ScanResultBannerPicClickListener());
                                            return;
                                        }
                                        LogC.e(MarketScanResultActivity.TAG,
                                            "initAdData callSuccess bannerLists.size == 0 ");
                                        MarketScanResultActivity.reportLog(
                                            "initAdData callSuccess bannerLists.size == 0 ");
                                        MarketScanResultActivity.this.bannerView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void callError(String s) {
                    LogC.e(MarketScanResultActivity.TAG, "initAdData callError", false);
                    MarketScanResultActivity.reportLog("initAdData callError");
                }
            }

            @Override
            public void run() {
                // Queries the ad list under the key "key_membership_detail_ad", passing null as
                // the third argument; results arrive through AdDataCallBack.
                serviceCard.asyncQueryServiceCardList(MarketScanResultActivity.this,
                    "key_membership_detail_ad", null,
                    new AdDataCallBack());
            }
        };
        // Runs the query on a pool thread, so onCreate returns without waiting for the ads.
        ThreadPoolManager.getInstance().execute(runnable);
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, "onDestroy", false);
        reportLog("onDestroy");
        super.onDestroy();
    }

    /**
     * Static so the inner listener and callback classes can call it; it prefixes TAG and reports
     * under one fixed analytics key.
     */
    private static void reportLog(String msg) {
        BaseHianalyticsUtil.reportLog("key_report_market_scan_result",
            TAG + " : reportLog : " + msg);
    }
}
