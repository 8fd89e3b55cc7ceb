/*
 * Shows financial charge quota records in a RecyclerView filled by a single query, with no paging,
 * and adds a help button once the presenter reports a FAQ URL. init sets the header, reads an
 * optional limit amount, binds the views, creates the adapter with that limit, starts the quota
 * query and the dictionary load, and then attaches the adapter's jump listener. Presenter
 * callbacks store their data and move to the UI thread to show the list, the empty state or the
 * help button. The pull callbacks only log.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialChargeQuota;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.presenter.FinancialChargeQuotaPresenter;
import com.huawei.wallet.business.huaweicard.function.financing.mvp.view.FinancialCouponView;
import com.huawei.wallet.business.huaweicard.function.financing.response.HcardFinancialChargeQuotaQueryResponse;
import com.huawei.wallet.business.huaweicard.function.financing.ui.adapter.FinancialCouponDetialAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class FinancialCouponDetialNewActivity
    extends BaseMvpActivity
    implements PullToRefreshListView.PullToRefreshListener,
        FinancialCouponView
{

    public static final String logTag = "FinancialCouponDetialNewActivity";

    /**
     * Replaced entirely by each successful response and then handed to the adapter by
     * showQuotaList.
     */
    public List<FinancialChargeQuota> quotas = new ArrayList();

    public RecyclerView couponList;

    public FinancialCouponDetialAdapter couponAdapter;

    public LinearLayout couponsLayout;

    public FinancialChargeQuotaPresenter presenter;

    /**
     * Set by showErrorMessage and opened by the help button; it is null until that callback
     * arrives.
     */
    public String faqUrl;

    public ConstraintLayout emptyLayout;

    public LinearLayout progressBarLayout;

    /**
     * Stays null unless the launching intent carries a non-empty "financial_limit_amount"; the
     * adapter receives it at construction.
     */
    public String limitAmount;

    @Override
    public void addPresenters()
    {
        if (this.presenter == null)
        {
            this.presenter = new FinancialChargeQuotaPresenter();
        }
        addPresenter(this.presenter);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_financial_coupons_new;
    }

    @Override
    public String getPrefixTag()
    {
        return logTag;
    }

    @Override
    public void init()
    {
        showHead(getString(R.string.huaweicard_financial_charge_quota_records_new));
        initIntent();
        initView();
        initData();
        // initListener must come after initData, because the adapter it configures is created
        // there, and initData in turn needs couponList from initView.
        initListener();
    }

    private void initListener()
    {
        // The adapter's jump callback opens the bill detail page.
        couponAdapter.setJumpListener(new FinancialCouponDetialAdapter.JumpListener()
        {

            @Override
            public void onJump()
            {
                openBillDetail();
            }
        });

    }

    private void initIntent()
    {
        SafeIntent intent = new SafeIntent(getIntent());
        if (!TextUtils.isEmpty(intent.getStringExtra("financial_limit_amount")))
        {
            limitAmount = intent.getStringExtra("financial_limit_amount");
        }
    }

    private void initData()
    {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        couponAdapter = new FinancialCouponDetialAdapter(this, new ArrayList<>(), limitAmount);
        couponList.setLayoutManager(manager);
        couponList.setAdapter(couponAdapter);
        // The quota query and the dictionary load are both started here; their results arrive
        // through this activity's FinancialCouponView callbacks.
        presenter.queryFinancialChargeQuota(getIntentBankId());
        presenter.loadDictionary();

    }

    private void initView()
    {
        couponList = findViewById(R.id.hcard_coupons_list);
        couponsLayout = findViewById(R.id.ll_coupons_list);
        emptyLayout = findViewById(R.id.empty_coupons_layout);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        // The progress bar stays until showQuotaList or showEmptyState hides it.
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullFromStart()
    {
        LogHuaweiCard.info(logTag, "onPullFromStart.", false);
    }

    @Override
    public void onPullFromEnd()
    {
        // Nothing loads on pull, because the whole list comes from the single query in initData.
        LogHuaweiCard.info(logTag, "onPullFromEnd.", false);
    }

    @Override
    public void showFinancialChargeQuota(
            HcardFinancialChargeQuotaQueryResponse response)
    {
        LogHuaweiCard.info(logTag, "financialChargeQuotaQuerySuccess.", false);
        if ((isFinishing()) || (response == null))
        {
            return;
        }
        // The field is set on the calling thread, while the views change inside runOnUiThread
        // whichever thread the presenter calls back on.
        quotas = response.getFinancialChargeQuotas();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showQuotaList();
            }
        });
    }

    @Override
    public void showFinancialChargeQuotaResult(
            HcardFinancialChargeQuotaQueryResponse response)
    {
        // The response is ignored on this path, and the page always switches to the empty state.
        LogHuaweiCard.info(logTag, "financialRepayHistoryQueryFail", false);
        if (isFinishing())
        {
            return;
        }
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showEmptyState();
            }
        });
    }

    private void addHelpButton()
    {
        // The same icon is used for both header image states; a tap opens faqUrl as an H5 page
        // with the bank id.
        setHeadImgViewRight(R.drawable.ic_help, R.drawable.ic_help,
                new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                // Repeat taps on the same view id are dropped but still reported to
                // instrumentation.
                if (WalletDoubleClickUtil.isDoubleClick(view.getId()))
                {
                    LogHuaweiCard.info(logTag, "click too fast", false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                LogHuaweiCard.info(logTag, "click huaweicard_custom_faq", false);
                HuaweiCardPageJumpUtil.getInstance().openH5PageWithTitle(FinancialCouponDetialNewActivity.this, getIntentBankId(),
                        FinancialCouponDetialNewActivity.this.faqUrl, null);
                ViewClickInstrumentation.clickOnView(view);
            }
        }
        );
    }

    @Override
    public void showErrorMessage(String faqUrl)
    {
        // Stores the URL before posting to the UI thread, so the button never opens a URL older
        // than this call.
        this.faqUrl = faqUrl;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showHelpButton();
            }
        });
    }

    private void showHelpButton()
    {
        addHelpButton();
    }

    private void showEmptyState()
    {
        progressBarLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // The list container is hidden so only the empty layout shows.
        couponsLayout.setVisibility(View.GONE);
    }

    private void showQuotaList()
    {
        progressBarLayout.setVisibility(View.GONE);
        // setQuotas hands the whole list to the adapter rather than appending one page.
        couponAdapter.setQuotas(quotas);
        couponsLayout.setVisibility(View.VISIBLE);
    }

    private void openBillDetail()
    {
        // Reached only through the adapter's jump listener set in initListener.
        LogHuaweiCard.debug(logTag, "jump to bill detail", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, BillOptimizedActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
    }

}
