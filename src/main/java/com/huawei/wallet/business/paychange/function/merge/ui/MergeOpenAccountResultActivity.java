/*
 * Shows the result page after an account is opened: a tip chosen from the account type passed in
 * the intent extras, a product ad pager, and a button, back key and home arrow that all lead to
 * leavePage. init reads the extras before building views because initView picks the tip text from
 * accountType. loadAdData is called from onNetworkConnected only, and only while promotionItems is
 * still null. The PROD category from the ad callback then drives the pager on the UI thread.
 * leavePage opens the merged home unless BankAccountUtil reports the flow came from there, and
 * then finishes.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.ad.AdPayChangeManager;
import com.huawei.wallet.business.paychange.function.ad.IAdCallBack;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;

import java.util.List;

/**
 * 开户结果
 */
public class MergeOpenAccountResultActivity extends BaseMvpActivity implements IAdCallBack, View.OnClickListener {

    public static final int accountRequestCode = 308;

    /**
     * Key for the int read in initData.
     */
    public static final String accountTypeBundleKey = "accountTypeBundleKey";

    public static final String accountBankBundleKey = "accountBankBundleKey";

    public static final String accountBankNoBundleKey = "accountBankNoBundleKey";

    /**
     * initView compares only against accountTypeBank, so any other value, including 0 when no
     * extras are present, shows the create-account tip.
     */
    public static final int accountTypeCreate = 1;

    public static final int accountTypeBank = 2;

    public static final String logTag = MergeOpenAccountResultActivity.class.getSimpleName();

    /**
     * 更新AD管理类.
     */
    public AdPayChangeManager adManager;

    public View baseLayout;

    public LinearLayout adPagerLayout;

    public HwTextView resultTip;

    public HwButton resultButton;

    public int accountType;

    /**
     * 最佳景区位的promotionItems
     */
    public List<PromotionItem> promotionItems;

    /**
     * The manager is created once, with type 1; each call requests ads again.
     */
    private void loadAdData() {
        if (adManager == null) {
            adManager = new AdPayChangeManager(baseLayout, this, 1);
        }

        adManager.loadAds();
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Without extras, accountType keeps its default of 0, which selects the create-account
        // tip.
        if (safeIntent.getExtras() != null) {
            accountType = new SafeBundle(safeIntent.getExtras()).getInt(accountTypeBundleKey);
        }
    }

    private void initView() {
        showHead(getString(R.string.paychange_open_account));
        baseLayout = findViewById(R.id.result_base_layout);
        adPagerLayout = findViewById(R.id.result_ad_pager_layout);
        resultTip = findViewById(R.id.result_tip);
        resultButton = findViewById(R.id.result_btn);
        resultButton.setOnClickListener(this);
        // The opened-account flag ends up true on both branches.
        if (accountType == accountTypeBank) {
            resultTip.setText(R.string.paychange_petal_bank_account_success_tip);
        } else {
            resultTip.setText(R.string.paychange_petal_creat_account_success_tip_new);
            PayChangeCommonUtil.setPetalAccountOpened(this, true);
        }
        // 开户的标识保存
        PayChangeCommonUtil.setPetalAccountOpened(this, true);
    }

    @Override
    public void onBannerClick(int position) {

    }

    @Override
    public void onAdClick(int position) {
        LogPayChange.logWarn(logTag, " onAdBestClick position: " + position, false);
        PayChangeBiReportUtil.reportOpenBi(this, logTag, "", "0", "action_paychange_unopened_click_adbest");
        // position indexes the PROD list stored by handleProdCategories.
        PaychangeJumpPageUtil.getInstance().judgeJumpPage(this, promotionItems.get(position));
    }

    @Override
    public void onCategoriesLoaded(int type, List<Category> adList) {
        if (adList == null) {
            LogPayChange.logWarn(logTag, " adLoadComplete adList null ", false);
            return;
        }
        runOnUiThread(() -> handleProdCategories(adList));
    }

    /**
     * Shared by the result button, the back key and the home arrow, so every exit path follows the
     * same rule.
     */
    public final void leavePage() {
        boolean isOpenAccountBackFromMerge = BankAccountUtil.getInstance().isOpenAccountBackFromMerge();
        if (!isOpenAccountBackFromMerge) {
            PaychangeJumpPageUtil.getInstance().jumpToMergeHome(this);
        }
        finish();
    }

    @Override
    public void addPresenters() {
    }

    /**
     * 处理ad.
     *
     * @param adList categories
     */
    public final void handleProdCategories(List<Category> adList) {
        // The last PROD category wins. For example, PROD with 2 items shows the pager and
        // refreshes it with those 2 items; a list with no PROD category and no earlier list hides
        // the pager.
        for (Category adItem : adList) {
            if ("PROD".equalsIgnoreCase(adItem.getName())) {
                promotionItems = adItem.getPromotionItem();
            } else {
                LogPayChange.logWarn(logTag, " othet bestList ", false);
            }
        }

        if (promotionItems != null && promotionItems.size() > 0) {
            LogPayChange.logWarn(logTag, " bestList refresh ", false);
            adPagerLayout.setVisibility(View.VISIBLE);
            adManager.notifyProductsBannerRefresh(promotionItems);
        } else {
            adPagerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProductClick(int position) {
        LogPayChange.logWarn(logTag, " onAdBestClick position: " + position, false);
        PayChangeBiReportUtil.reportOpenBi(this, logTag, "", "0", "action_paychange_unopened_click_concentra");
        PaychangeJumpPageUtil.getInstance().judgeJumpPage(this, promotionItems.get(position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merge_open_result;
    }

    @Override
    public String getPrefixTag() {
        return logTag;
    }

    @Override
    public void init() {
        // initData must run first because initView reads accountType.
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior so that back follows the same route as the button.
        leavePage();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only the result button leaves the page, but the analytics click is recorded for any
        // view.
        if (view.getId() == R.id.result_btn) {
            LogPayChange.logWarn(logTag, "onClick result_btn", false);
            leavePage();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogPayChange.logWarn(logTag, " onConfigurationChanged ", false);
        super.onConfigurationChanged(configuration);
        if (adManager != null) {
            adManager.refreshAll();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        leavePage();
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Once a list has been stored, even an empty one, later reconnections do not reload the
        // ads.
        if (promotionItems == null) {
            loadAdData();
        }
    }
}
