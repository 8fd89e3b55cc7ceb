/*
 * Shows the outcome of a market payment scan. onCreate inflates the layout, initView binds the
 * views and click handlers, and initData reads a SwipeMarketSubsidiaryBean from the launching
 * intent, after which dealData fills the result, company, amount and trade-history views from it.
 * The trade-history URL is kept in a field so onClick can open the transaction list, while the
 * finish button shows a toast and closes the screen. In parallel, initAdData asks the ServiceCard
 * component for ad entries on a pool thread and posts banner updates back to the UI thread.
 */
package com.huawei.wallet.pass.membership.common.swipe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.common.CountryToCurrencyUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.customview.viewpager.BannerPicClickListener;
import com.huawei.wallet.customview.viewpager.BannerView;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketSubsidiaryBean;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketScanResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the serializable scan result bean.
     */
    public static final String PAYMENT_SCAN_RESULT_KEY = "payment_scan_result";

    public static final String TAG = "MarketScanResultActivity";
    public TextView moneyTextView;

    /**
     * Filled by showTradeHistoryInfo and read by onClick when the trade-history text is tapped; it
     * stays null if the bean was missing.
     */
    public String tradeHistoryUrl;

    public TextView resultTextView;

    public TextView companyNameTextView;

    public TextView tradeHistoryTextView;

    /**
     * Null when the intent carries no bean; the show* methods dereference it, so they may only run
     * after initData has confirmed it is set.
     */
    public SwipeMarketSubsidiaryBean scanResultBean;

    public BannerView bannerView;

    /**
     * 初始化 UI
     *
     */
    private void initView() {
        LogC.infoWithFlag(TAG, "initView", false);
        this.resultTextView = (TextView) findViewById(R.id.tv_payment_issuccess);
        this.companyNameTextView = (TextView) findViewById(R.id.tv_payment_company_name);
        this.moneyTextView = (TextView) findViewById(R.id.tv_payment_money);
        this.tradeHistoryTextView = (TextView) findViewById(R.id.tv_payment_trade_history);
        // The activity itself handles clicks for both the trade-history text and the finish button
        // and tells them apart by view id in onClick.
        this.tradeHistoryTextView.setOnClickListener(this);

        this.bannerView = (BannerView) findViewById(R.id.payment_scan_bannar);


        findViewById(R.id.bt_payment_trade_finish).setOnClickListener(this);
    }

    /**
     * Needs initView to have run first, since the failure branch writes into resultTextView.
     */
    private void initData() {
        LogC.infoWithFlag(TAG, "initData", false);

        this.scanResultBean = (SwipeMarketSubsidiaryBean) new SafeIntent(getIntent()).getSerializableExtra(
                PAYMENT_SCAN_RESULT_KEY);

        // With no bean, only the failure text is set and dealData is skipped, so the other views
        // keep whatever the layout gives them.
        if (this.scanResultBean == null) {
            LogC.error(TAG, "initData scanResultBean is null");
            reportScanLog("initData scanResultBean is null");
            String scanFailStr = getString(R.string.ps_mk_payment_scan_fail);
            this.resultTextView.setText(scanFailStr);
            return;
        }

        dealData();
    }

    /**
     * Each show method reads one field of scanResultBean and either fills its view or hides it.
     * The analytics report is sent after all four have run.
     */
    private void dealData() {
        LogC.info(TAG, "dealData start");

        showScanSuccessInfo();

        showCompanyInfo();

        showPayAmountInfo();

        showTradeHistoryInfo();


        MembershipHiAnalyticsUtil.reportGiftCardExpenditure("hwpass.ydsh.walmartlcards.walmartlpass.serverno");
    }

    /**
     * The bean's start time is the value placed in the company name view; when it is empty, the
     * view is hidden instead.
     */
    public final void showCompanyInfo() {

        String fstStr = this.scanResultBean.getStartTime();


        if (TextUtils.isEmpty(fstStr)) {
            LogC.error(TAG, "dealData showCompanyInfo companyName isEmpty view|gone");
            reportScanLog("dealData showCompanyInfo companyName isEmpty view|gone");
            this.companyNameTextView.setVisibility(View.GONE);
        } else {
            LogC.error(TAG, "dealData showCompanyInfo  view|show ");
            reportScanLog("dealData showCompanyInfo view|show");
            this.companyNameTextView.setVisibility(View.VISIBLE);
            this.companyNameTextView.setText(fstStr);
        }
    }

    public final void showScanSuccessInfo() {
        String successMsgStr = getString(R.string.ps_mk_payment_scan_success);

        this.resultTextView.setText(successMsgStr);
    }

    public final void showPayAmountInfo() {
        float paymentMoneyInt;
        // The amount comes from the bean's category field as text.
        String paymentMoneyStr = this.scanResultBean.getCategory();

        if (TextUtils.isEmpty(paymentMoneyStr)) {
            LogC.error(TAG, "dealData showPayAmountInfo paymentMoney isEmpty view|gone");
            reportScanLog("dealData showPayAmountInfo paymentMoney isEmpty view|gone");
            this.moneyTextView.setVisibility(View.GONE);
            return;
        }


        // The float form is used only to decide visibility: zero or a negative value hides the
        // view. The displayed text is built from the original string instead.
        paymentMoneyInt = GiftCardUtil.balanceToFloat(paymentMoneyStr);
        if (paymentMoneyInt <= 0) {
            LogC.error(TAG, "dealData showPayAmountInfo paymentMoney isZero|negatives view|gone");
            reportScanLog("dealData showPayAmountInfo paymentMoney isZero|negatives view|gone");
            this.moneyTextView.setVisibility(View.GONE);
            return;
        }
        LogC.info(TAG, "dealData showPayAmountInfo view|show");
        reportScanLog("dealData showPayAmountInfo view|show");
        this.moneyTextView.setVisibility(View.VISIBLE);

        String currency = CountryToCurrencyUtil.getCurrency(this);

        // A currency C from the device's country and the grouped amount G are joined as "C G".
        paymentMoneyStr = MoneyUtils.getGroupedAmount(paymentMoneyStr);
        paymentMoneyStr = currency + " " + paymentMoneyStr;
        PassUiUtils.setTextIfNotEmpty(this.moneyTextView, paymentMoneyStr);
    }

    public final void showTradeHistoryInfo() {
        // Stored in the field rather than passed along, because the click handler reads it later.
        this.tradeHistoryUrl = this.scanResultBean.getDetail();

        if (TextUtils.isEmpty(this.tradeHistoryUrl)) {
            LogC.error(TAG, "dealData showTradeHistoryInfo url isEmpty view|gone");
            reportScanLog("dealData showTradeHistoryInfo url isEmpty view|gone");
            this.tradeHistoryTextView.setVisibility(View.GONE);
        } else {
            LogC.error(TAG, "dealData showTradeHistoryInfo view|show");
            reportScanLog("dealData showTradeHistoryInfo view|show");
            this.tradeHistoryTextView.setVisibility(View.VISIBLE);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View paramView) {
        // Both ids are checked independently, and the analytics instrumentation at the end runs
        // for every click, including after finish() has been called.
        int paramInt = paramView.getId();
        if (paramInt == R.id.tv_payment_trade_history) {
            LogC.info(TAG, "onClick jump To TransactionListActivity ");
            reportScanLog("onClick jump To TransactionListActivity ");
            // Hands the URL saved by showTradeHistoryInfo to the transaction list screen.
            MembershipJumpUtils.jumpToTransactionListActivity(this, this.tradeHistoryUrl);
        }
        if (paramInt == R.id.bt_payment_trade_finish) {

            String transResultFinishStr = getString(R.string.ps_mk_payment_result_finish);

            Toast.makeText(this, transResultFinishStr, Toast.LENGTH_SHORT).show();
            LogC.infoWithFlag(TAG, "onClick i know and finish ", false);
            reportScanLog("onClick i know and finish ");
            // The toast is shown before finish(), so it remains visible after the activity closes.
            finish();
        }
        ViewClickInstrumentation.clickOnView(paramView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate", false);
        reportScanLog("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_scan_result);
        initView();
        initData();
        initAdData();
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(TAG, "onDestroy", false);
        reportScanLog("onDestroy");
        super.onDestroy();
    }

    /**
     * Sends the message at once under a fixed report key, prefixed with the activity name so the
     * entries can be grouped.
     */
    private static void reportLog(String str) {
        BaseHianalyticsUtil.reportLogImmediately("key_report_market_scan_result", "MarketScanResultActivity : reportLog : " + str);
    }

    /**
     * Static so that the anonymous callbacks and the inner listener can log without holding the
     * activity.
     */
    public static void reportScanLog(String logMsg) {
        reportLog(logMsg);
    }

    /**
     * The service card lookup happens on the calling thread, while the network request itself runs
     * on a pool thread. Results arrive in a callback that may run off the UI thread, so every view
     * change is posted through runOnUiThread.
     */
    public final void initAdData() {
        LogC.infoWithFlag(TAG, "initAdData", false);
        IServiceCard serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);

        ThreadPoolFactory.executeByType(10010, TAG, "initAdData", new Runnable() {
            @Override
            public void run() {
                serviceCard.requestServiceCard(MarketScanResultActivity.this, "key_membership_detail_ad", null, new IServiceCardCallBack() {
                    @Override
                    public void onError(String errorCode) {
                        LogC.errorWithFlagRaw(MarketScanResultActivity.TAG, "initAdData callError", false);
                        MarketScanResultActivity.reportScanLog("initAdData callError");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Accumulates accepted banners across the loop; each UI update receives a
                        // snapshot of it.
                        List bannerLists = new ArrayList();
                        // The result is assumed to be a List and is cast without a check; the
                        // adapter then turns the raw entries into MainSubTitleBean items.
                        List serviceCardlist = (List) result;

                        List serviceCardDetailList = new FeatureMemberCardJsonAdapter().getDataFromJson(serviceCardlist);
                        String successStr = "initAdData callSuccess dataFromJson.size : " + serviceCardDetailList.size();
                        LogC.info(MarketScanResultActivity.TAG, successStr);
                        MarketScanResultActivity.reportScanLog(successStr);

                        for (int i = 0; i < serviceCardDetailList.size(); i++) {
                            MainSubTitleBean bean = (MainSubTitleBean) serviceCardDetailList.get(i);
                            // Null entries are skipped and the loop continues with the next one.
                            if (bean != null) {
                                String cardImgdUrl = bean.getImageUrl();
                                String redirectUrl = bean.getRedirectUrl();
                                // An empty image or redirect URL ends the whole callback with
                                // return, so later entries are not examined, while banners already
                                // posted stay on screen.
                                if (TextUtils.isEmpty(cardImgdUrl)) {
                                    LogC.errorWithFlagRaw(MarketScanResultActivity.TAG, "initAdData callSuccess cardImgdUrl is empty", false);
                                    MarketScanResultActivity.reportScanLog("initAdData callSuccess cardImgdUrl is empty");
                                    return;
                                } else if (TextUtils.isEmpty(redirectUrl)) {
                                    LogC.errorWithFlagRaw(MarketScanResultActivity.TAG, "initAdData callSuccess redirectUrl is empty", false);
                                    MarketScanResultActivity.reportScanLog("initAdData callSuccess redirectUrl is empty");
                                    return;
                                } else {
                                    BannerBean bannerBean = new BannerBean();
                                    bannerBean.setImageUrl(cardImgdUrl);
                                    bannerBean.setLink(redirectUrl);
                                    bannerLists.add(bannerBean);
                                    // The snapshot is needed because bannerLists keeps growing on
                                    // this thread while the posted runnable reads its list later
                                    // on the UI thread.
                                    final List bannerCopy = new ArrayList(bannerLists);
                                    // A UI update is posted for every accepted bean. Each one
                                    // loads its own copy of the list as it stood when posted, so
                                    // the banner can be reloaded several times.
                                    MarketScanResultActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bannerCopy.size() > 0) {
                                                String successStr = "initAdData callSuccess show banner view , size :" + bannerCopy.size();
                                                LogC.info(MarketScanResultActivity.TAG, successStr);
                                                MarketScanResultActivity.reportScanLog(successStr);
                                                // The banner is made visible before content is
                                                // loaded into it, and each load replaces the
                                                // previous content with the larger snapshot.
                                                MarketScanResultActivity.getBannerView(MarketScanResultActivity.this).setVisibility(View.VISIBLE);
                                                MarketScanResultActivity.getBannerView(MarketScanResultActivity.this).loadContentView(bannerCopy, new ScanResultBannerPicClickListener());
                                            } else {
                                                LogC.error(MarketScanResultActivity.TAG, "initAdData callSuccess bannerLists.size == 0 ");
                                                MarketScanResultActivity.reportScanLog("initAdData callSuccess bannerLists.size == 0 ");
                                                MarketScanResultActivity.getBannerView(MarketScanResultActivity.this).setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Static accessor used by the nested anonymous classes to reach the banner field of the given
     * activity.
     */
    public static BannerView getBannerView(MarketScanResultActivity activity) {
        return activity.bannerView;
    }

    /**
     * Non-static inner class, so each instance is tied to the enclosing activity and uses its
     * resources and context to start the web view.
     */
    public class ScanResultBannerPicClickListener implements BannerPicClickListener {
        /**
         * Private, so instances are only created inside this activity, as initAdData does for each
         * banner load.
         */
        private ScanResultBannerPicClickListener() {
        }

        @Override
        public void onPicClick(int position, String urlStr) {
            // A tap on a banner without a link is logged and otherwise ignored.
            if (TextUtils.isEmpty(urlStr)) {
                LogC.error(MarketScanResultActivity.TAG, "ScanResultBannerPicClickListener, urlStr is Empty");
                MarketScanResultActivity.reportScanLog("ScanResultBannerPicClickListener, urlStr is Empty");
                return;
            }
            LogC.info(MarketScanResultActivity.TAG, "ScanResultBannerPicClickListener startTo webView");
            MarketScanResultActivity.reportScanLog("ScanResultBannerPicClickListener startTo webView");
            Intent intent = new Intent();
            // The web view receives the URL and a title from the membership card string resource.
            intent.putExtra("intent_bundle_url", urlStr);
            intent.putExtra("title", MarketScanResultActivity.this.getResources().getString(R.string.membership_card));
            intent.setClass(MarketScanResultActivity.this, MemberShipWebViewActivity.class);
            // NEW_TASK lets the start go through a context that is not necessarily an activity,
            // and SINGLE_TOP reuses the web view if it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startContextActivity(MarketScanResultActivity.this.mContext, intent);
        }
    }
}
