/*
 * Lists charge quota records page by page in a list that loads more when pulled from the end, with
 * a description that links to bill details and a help button that appears only if a rule URL is
 * found. init sets the header, binds the views, builds the description, starts a background lookup
 * of the rule URL, and then queries the first page from index 0 with 12 items. The presenter
 * callbacks store the page in quotas and the next start index in beginIndex, then post a what code
 * to LocalHandler. The handler applies the view changes. A beginIndex of -1 marks that no further
 * page exists.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.function.financing.entity.ChargeQuota;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialChargeQuotaPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialCouponView;
import com.huawei.wallet.business.huaweicard.function.financing.response.ChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.ui.adapter.CouponDetailAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FinancialCouponDetialActivity extends BaseMvpActivity implements PullToRefreshListView.PullToRefreshListener, FinancialCouponView {
    public static final String logTag = "FinancialCouponDetialActivity";
    /**
     * Message codes sent to LocalHandler: a page is ready to show, there are no records at all, or
     * there are no more pages.
     */
    public static final int loadedWhat = 1001;
    public static final int emptyWhat = 2001;
    public static final int noMoreWhat = 3001;
    /**
     * Holds only the most recently received page, not the whole list; handlerMsg passes it to the
     * adapter, which holds the rows shown.
     */
    public List<ChargeQuota> quotas = new ArrayList();
    public PullToRefreshListView couponList;
    public CouponDetailAdapter couponAdapter;
    public LinearLayout couponsLayout;

    public FinancialChargeQuotaPresenter presenter;
    /**
     * Start index of the next page to request; -1 means no further page exists or the server's
     * value could not be parsed.
     */
    public Integer beginIndex = 0;
    public static final Integer pageSize = 12;
    /**
     * Number shown in the tip text under the description.
     */
    public static final Integer monthCount = 12;
    public ConstraintLayout emptyLayout;
    public HwTextView couponDesc;
    public HwTextView couponTip;
    public LinearLayout progressBarLayout;
    /**
     * Written on a pooled thread by loadRuleUrl and read on the UI thread when the help button is
     * clicked.
     */
    public String ruleWebUrl;
    /**
     * Built when the activity is constructed, so its messages run on the main looper where the
     * views can be changed.
     */
    public final LocalHandler handler = new LocalHandler(this);


    @Override
    public void addPresenters() {
        // The presenter is created only once, even if addPresenters runs again.
        if (this.presenter == null) {
            this.presenter = new FinancialChargeQuotaPresenter();
        }
        addPresenter(this.presenter);
    }

    public int getLayoutId() {
        return R.layout.activity_financial_coupons;
    }

    public String getPrefixTag() {
        return logTag;
    }

    public void init() {
        showHead(getString(R.string.huaweicard_financial_charge_quota_records_new));
        initView();
        setupDescription();
        initData();
    }

    private void initData() {
        // Only pulling from the end loads data; onPullFromStart just logs.
        this.couponList.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.couponList.setPullToRefreshListener(this);
        this.couponList.setDividerHeight(1);
        this.couponAdapter = new CouponDetailAdapter(this, new ArrayList());
        this.couponList.setAdapter(this.couponAdapter);
        // The first request always starts at index 0 with page size 12.
        this.presenter.queryChargeQuota(getIntentBankId(), "0", this.beginIndex, pageSize);
    }

    private void initView() {
        this.couponList = ((PullToRefreshListView) findViewById(R.id.hcard_coupons_list));
        this.couponsLayout = ((LinearLayout) findViewById(R.id.ll_coupons_list));
        this.emptyLayout = ((ConstraintLayout) findViewById(R.id.empty_coupons_layout));
        this.couponDesc = ((HwTextView) findViewById(R.id.tv_coupon_des));
        this.couponTip = ((HwTextView) findViewById(R.id.tv_coupon_tip));
        this.progressBarLayout = findViewById(R.id.progress_bar_layout);
        // The progress bar stays visible until the first handler message, of any kind, hides it.
        this.progressBarLayout.setVisibility(View.VISIBLE);
    }

    public void onPullFromStart() {
        LogHuaweiCard.info(logTag, "onPullFromStart.", false);
    }

    public void onPullFromEnd() {
        LogHuaweiCard.info(logTag, "onPullFromEnd.beginIndex = " + this.beginIndex, false);
        // A negative index means the last page was already loaded. noMoreWhat turns off further pulls
        // instead of querying again.
        if (this.beginIndex.intValue() >= 0) {
            this.presenter.queryChargeQuota(getIntentBankId(), "0", this.beginIndex, this.pageSize);
        } else {
            this.handler.sendEmptyMessage(noMoreWhat);
        }
    }

    @Override
    public void showChargeQuotaList(ChargeQuotaQueryResponse response) {
        LogHuaweiCard.info(logTag, "financialChargeQuotaQuerySuccess.", false);
        if ((isFinishing()) || (response == null)) {
            return;
        }
        // A missing next index ends the paging. For example, "24" gives 24, while an empty or
        // non-numeric value gives -1, which disables further pulls.
        if (TextUtils.isEmpty(response.getNextBeginIndex())) {
            this.beginIndex = -1;
        } else {
            this.beginIndex = NumberUtils.parseInt(response.getNextBeginIndex(), -1);
        }
        this.quotas = response.getChargeQuotas();
        if (HuaweiCardCommonUtil.isCollectionEmpty(this.quotas)) {
            // An empty page after earlier pages is handled as a load with nothing to add, so rows
            // already shown stay visible. Only an empty first result shows the empty layout.
            if (this.couponAdapter.getCount() > 0) {
                this.quotas = new ArrayList();
                this.handler.sendEmptyMessage(loadedWhat);
            } else {
                this.handler.sendEmptyMessage(emptyWhat);
            }
        } else {
            this.handler.sendEmptyMessage(loadedWhat);
        }
    }

    @Override
    public void showChargeQuota(ChargeQuotaQueryResponse response) {
        LogHuaweiCard.info(logTag, "financialRepayHistoryQueryFail", false);
        if (isFinishing()) {
            return;
        }
        // Whatever the response holds, this path leaves beginIndex unchanged, so the next pull
        // asks for the same page again.
        if (this.couponAdapter.getCount() > 0) {
            this.quotas = new ArrayList();
            this.handler.sendEmptyMessage(loadedWhat);
        } else {
            this.handler.sendEmptyMessage(emptyWhat);
        }
    }

    public final void setupDescription() {
        int color = getApplication().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        String str = getString(R.string.huaweicard_bill_detail_body);
        // The bill-detail label is inserted into the tip sentence, and then only that substring is
        // made a clickable span in the theme color.
        String contextStr = getString(R.string.huaweicard_financial_charge_quota_tips, new Object[]{str});
        SpannableString span = new SpannableString(contextStr);
        SpanUtil.setClickableSpan(span, color, new SpanUtil.TextClickListener() {
            public void onClick(String textClick) {
                // The click opens BillOptimizedActivity only when the tapped text is exactly the
                // bill-detail label.
                if (TextUtils.equals(str, textClick)) {
                    LogHuaweiCard.debug(FinancialCouponDetialActivity.logTag, "jump to bill detail", false);
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(FinancialCouponDetialActivity.this, BillOptimizedActivity.class);
                    SafeStartActivityUtil.startActivity(FinancialCouponDetialActivity.this, intent);
                }
            }
        }, new String[]{str});

        this.couponDesc.setText(span);
        // Without LinkMovementMethod, taps on the clickable span would not reach its listener.
        this.couponDesc.setMovementMethod(LinkMovementMethod.getInstance());
        this.couponTip.setText(getString(R.string.huaweicard_financial_charge_quota_tips_mouth, new Object[]{this.monthCount}));
        // The dictionary lookup runs on a pooled thread so it does not block init; loadRuleUrl
        // then moves back to the UI thread before it touches the header.
        ThreadPoolFactory.execute(10020, logTag, "financial_repayment_preload_rule_image", new Runnable() {
            public void run() {
                FinancialCouponDetialActivity.this.loadRuleUrl();
            }
        });
    }

    private void addHelpButton() {
        int helpDrawable = R.drawable.ic_help;
        View.OnClickListener listener = new View.OnClickListener() {
            @HAInstrumented
            public void onClick(View view) {
                if (NoDoubleClickUtils.isFastClick()) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                LogHuaweiCard.info(FinancialCouponDetialActivity.logTag, "click huaweicard_custom_faq", false);
                HuaweiCardPageJumpUtil.getInstance().openH5PageWithTitle(FinancialCouponDetialActivity.this, FinancialCouponDetialActivity.this.getIntentBankId(), FinancialCouponDetialActivity.this.ruleWebUrl, null);
                ViewClickInstrumentation.clickOnView(view);
            }
        };
        setHeadImgViewRight(helpDrawable, helpDrawable, listener);
    }

    private void loadRuleUrl() {
        this.ruleWebUrl = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "financial_open_rule_web");

        // An empty or missing URL means the help button is never added for this visit.
        if (!TextUtils.isEmpty(this.ruleWebUrl)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    FinancialCouponDetialActivity.this.showHelpButton();
                }
            });
        }
    }

    private void showHelpButton() {
        addHelpButton();
    }

    /**
     * The handler is static and holds the activity only through a WeakReference, so a queued
     * message does not keep a destroyed activity reachable.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<FinancialCouponDetialActivity> activityRef;

        public LocalHandler(FinancialCouponDetialActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FinancialCouponDetialActivity activity = this.activityRef.get();
            // If the activity has already been collected, the message is dropped after logging.
            if (null == activity) {
                LogHuaweiCard.error("FinancialCouponDetialActivity", "FinancialCouponDetialActivity is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    private void handlerMsg(Message msg) {
        // Any message hides the progress bar, including the empty and no-more cases.
        this.progressBarLayout.setVisibility(View.GONE);
        switch (msg.what) {
            case loadedWhat:
                this.couponDesc.setVisibility(View.VISIBLE);
                // Passes the latest page to the adapter's addQuotas; an emptied quotas from the
                // callbacks adds nothing.
                this.couponAdapter.addQuotas(this.quotas);
                this.couponList.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                // Ends the pending load-more state so the list can take another pull from the end.
                this.couponList.onLoadMoreComplete(true);
                this.couponsLayout.setVisibility(View.VISIBLE);
                // After the last page, pulling from the end is turned off here, so onPullFromEnd
                // is not needed to send noMoreWhat.
                if (this.beginIndex.intValue() < 0) {
                    this.couponList.setPullFromEndDisable();
                }
                break;
            case emptyWhat:
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.couponsLayout.setVisibility(View.GONE);
                // The description is hidden too, since it only explains existing records.
                this.couponDesc.setVisibility(View.GONE);

                break;
            case noMoreWhat:
                this.couponList.setPullFromEndDisable();
                this.couponsLayout.setVisibility(View.VISIBLE);
                break;
            default:
                LogHuaweiCard.info(logTag, "handlerMsg default.", false);
        }
    }


}
