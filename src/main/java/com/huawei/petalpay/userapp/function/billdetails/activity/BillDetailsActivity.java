/*
 * Shows the wallet bill list by hosting a BillDetailsFragment in R.id.bill_fragment. init reads
 * the intent extras and sets the title. It then either adds the fragment at once or, when a login
 * check is requested, queries wallet support and launches the user-app control page with request
 * 1103. The result of that request, handled in onActivityResult, adds the fragment, shows the
 * not-registered dialog (id 1104) or closes the page. The options menu opens a FAQ page (cached
 * URL or one fetched through GetFaqUrlPresenter), the data copy page or BillSearchActivity.
 * Results for requests 76 and 32001 make the fragment re-query or drop a deleted order.
 */
package com.huawei.petalpay.userapp.function.billdetails.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.present.GetFaqUrlPresenter;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.base.view.IFaqUrlGetView;
import com.huawei.petalpay.userapp.function.billdetails.fragment.BillDetailsFragment;
import com.huawei.petalpay.userapp.function.billdetails.view.BillDetailsCallBack;
import com.huawei.petalpay.userapp.function.datacopy.ui.activity.DataCopyDetailActivity;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.widget.popupwindow.CommonPopupWindow;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Wallet transaction details list display page
 */
public class BillDetailsActivity extends BaseMvpActivity implements BillDetailsCallBack,
        CommonPopupWindow.CommonPopupWinCallBack, IFaqUrlGetView {
    private static final String TAG = "BillDetailsActivity";
    private LinearLayout progressBarLayout;
    private BillDetailsFragment billDetailsFragment;
    /**
     * Default bill type, kept when the extras have no "billType"; the value "9" switches the title
     * to the balance-change wording.
     */
    private String billType = "4";
    private GetFaqUrlPresenter faqUrlPresenter;
    /**
     * Overwritten from the extras in getIntentData (null when the key is absent); only the value
     * "hide" has an effect, hiding the detail and search menu items.
     */
    private String showDownloadFlag = "";
    /**
     * fromOutSide and acceptedTime are not used here; they are copied into every fragment's
     * arguments.
     */
    private boolean fromOutSide;
    private String acceptedTime;
    /**
     * When true, init checks wallet support and registration before the bill fragment is added.
     */
    private boolean needCheckLoginFirst = false;
    /**
     * Built lazily by getSafeIntent so the launch intent is wrapped only once.
     */
    private SafeIntent safeIntent;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which is why updateDownloadMenu
     * checks them.
     */
    private MenuItem detailMenuItem;
    private MenuItem searchMenuItem;

    /**
     * The search box lives in BillSearchActivity, so this page has no focus to clear.
     */
    @Override
    public void clearSearchFocus() {

    }

    @Override
    public void showLoading() {
        // progressBarLayout is assigned in initProgressBar during init, so this must not be called
        // before init.
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_details;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Must run first, because the title, billType and needCheckLoginFirst all come from the
        // extras.
        getIntentData();
        showHead(TextUtils.equals("9", billType)
                ? R.string.petalpay_balance_detail_balance_change_details
                : R.string.petalpay_home_page_balance_detail_new);
        // Runs before checkWalletSupport, which calls showLoading and needs the progress view.
        initProgressBar();
        // With the check, the fragment is added later from onActivityResult once request 1103
        // returns a non-closing result.
        if (needCheckLoginFirst) {
            checkWalletSupport();
        } else {
            addBillFragment();
        }
        setBizReportEvent("action_bill_enter", "action_bill_leave");
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter instead of creating a second one on repeated calls.
        if (faqUrlPresenter == null) {
            faqUrlPresenter = new GetFaqUrlPresenter(this);
        }
        addToPresenters(faqUrlPresenter);
    }

    /**
     * Logs the code every time, but shows a toast only when there is a description to show.
     */
    public void getFaqUrlError(String resultCode, String resultDesc) {
        LogPetalPay.error(TAG, "getFAQError resultCode = " + resultCode);
        if (TextUtils.isEmpty(resultDesc)) {
            LogPetalPay.error(TAG, "getFAQError resultDesc is empty.");
            return;
        }
        // Posted to the UI thread so the toast can be shown whichever thread delivers the
        // callback.
        runOnUiThread(() -> showErrorToast(resultDesc));
    }

    public void getFaqUrlSuccess(final String url) {
        // Logs only whether the URL is empty, never the URL itself.
        LogPetalPay.info(TAG, "getFaqUrlSuccess url empty = " + TextUtils.isEmpty(url));
        runOnUiThread(() -> jumpToHelpWeb(url));
    }

    private void jumpToHelpWeb(String url) {
        PetalWebViewActivityUtil.jumpHasFundsReasonsWeb(this, getResources()
                .getString(R.string.petalpay_bill_details_help_download_questions), url);
    }

    /**
     * Creates a new fragment that loads data at once and stores it in billDetailsFragment, the
     * field that later results and dialogs act on.
     */
    public void addBillFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        billDetailsFragment = createBillFragment(billType, true);
        fragmentTransaction.add(R.id.bill_fragment, billDetailsFragment);
        // commitAllowingStateLoss lets the add go through even when called from onActivityResult
        // after state may have been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Packs the bill type, the load flag and the two launch extras into the arguments the fragment
     * reads.
     */
    private BillDetailsFragment createBillFragment(final String paramBillType, final boolean loadData) {
        Bundle bundle = new Bundle();
        bundle.putString("billType", paramBillType);
        bundle.putBoolean("load_data", loadData);
        bundle.putBoolean("fromOutSide", fromOutSide);
        bundle.putString("acceptedTime", acceptedTime);
        BillDetailsFragment fragment = new BillDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult parent requestCode" + requestCode, false);
        // 1103 is the request started by onWalletSupportResult; the result code is compared as
        // text, so 10300 becomes "10300".
        if (requestCode == 1103) {
            if (TextUtils.equals("10300", String.valueOf(resultCode))) {
                LogPetalPay.info(TAG, "not register", false);
                showNotRegisterDialog();
                return;
            }
            RegisterReportUtil.reportDeepLinkGotoPage("com.huawei.petalpay.intent.action.bill.detail");
            // Result 4 or 7 forwards 4 with the returned data and closes the page. Any other
            // result hides the loader shown by checkWalletSupport and adds the bill list.
            if (resultCode == 4 || resultCode == 7) {
                setResult(4, data);
                finish();
            } else {
                hideLoading();
                addBillFragment();
            }
        } else if (requestCode == 76) {
            // Codes 3 and 4 are logged as a cancelled verify and RESULT_CANCELED, 6 and 7 as a
            // failed one; both close the page. Any other code reloads the bills.
            if (resultCode == 3 || resultCode == 4) {
                LogPetalPay.info(TAG, "onActivityResult verify cancel" + resultCode, false);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED || resultCode == 7 || resultCode == 6) {
                LogPetalPay.info(TAG, "onActivityResult verify failed" + resultCode, false);
                finish();
            } else {
                LogPetalPay.info(TAG, "onActivityResult verify success start reQueryBillData", false);
                if (billDetailsFragment != null) {
                    billDetailsFragment.reQueryBillData();
                }
            }
        } else if (requestCode == 32001 && resultCode == 1) {
            if (billDetailsFragment != null) {
                billDetailsFragment.removeDeletedOrder();
                ToastManager.show(this, getString(R.string.petalpay_bill_detail_delete_order_success_toast));
            }
        }
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogPetalPay.info(TAG, "onAlertDialogKeyBack,what:" + what, false);
        // 1104 is the not-registered dialog; pressing back and pressing cancel both leave through
        // onCancelRegister.
        if (what == 1104) {
            onCancelRegister();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogPetalPay.info(TAG, "onAlertDialogKeyBack,what:" + what, false);
        if (what == 1104) {
            onCancelRegister();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        if (what == 1104) {
            // Opens the user-app control page with request code 1105 and the caller's "source"
            // extra, then closes this page 1000 ms later.
            JumpPageCommonUtil.jumpToUserAppControlWithGuideFlag(this, getSafeIntent()
                            .getStringExtra("source"), 1105,
                    "third_party", true, true);
            new Handler().postDelayed(this::finish, 1000L);
        } else if (what == 1060) {
            LogPetalPay.info(TAG, "go to delete bill info", false);
            // 1060 hands off to the fragment's delete flow.
            billDetailsFragment.jumpToDeletePetalBillInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // HarmonyOS gets its own menu resource; findItem returns null for an id that resource
        // lacks.
        if (SystemUtil.isHarmonyOS()) {
            getMenuInflater().inflate(R.menu.petalpay_bill_os_helper, menu);
        } else {
            getMenuInflater().inflate(R.menu.petalpay_bill_helper, menu);
        }
        detailMenuItem = menu.findItem(R.id.menu_detail);
        searchMenuItem = menu.findItem(R.id.menu_search);
        updateDownloadMenu();
        return super.onCreateOptionsMenu(menu);
    }

    private void updateDownloadMenu() {
        // Only hides the items; nothing here shows them again.
        if (TextUtils.equals(showDownloadFlag, "hide")) {
            LogPetalPay.info(TAG, "showDownloadMenu is " + showDownloadFlag, false);
            if (detailMenuItem != null) {
                detailMenuItem.setVisible(false);
            }
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        LogPetalPay.info(TAG, "onMenuItemClick", false);
        if (item.getItemId() == R.id.bill_details_helper) {
            // The help entry needs the network. A non-empty URL cached under "sp_bill_faq_url"
            // opens directly; otherwise the presenter fetches it under the same key.
            if (!NetworkUtil.isNetworkConnected(this)) {
                showSafeToast(getString(R.string.petalpay_network_fail));
                return;
            }
            if (faqUrlPresenter == null) {
                LogPetalPay.error(TAG, "onMenuItemClick mBillDownloadPresenter is null.");
                return;
            }
            String cacheUrl = PetalPaySharePreference.getInstance(mContext)
                    .getString("sp_bill_faq_url", "");
            if (!TextUtils.isEmpty(cacheUrl)) {
                PetalWebViewActivityUtil.jumpHasFundsReasonsWeb(this, getResources()
                        .getString(R.string.petalpay_bill_details_help_download_questions), cacheUrl);
                return;
            }
            faqUrlPresenter.getFaqUrl("BILL_DOWNLOAD_FAQ", "sp_bill_faq_url");
        } else if (item.getItemId() == R.id.bill_details_download) {
            // Starts the data copy page through an explicit class.
            Intent intent = new SafeIntent(null);
            intent.setClass(this, DataCopyDetailActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
        } else if (item.getItemId() == R.id.menu_search) {
            SafeStartActivityUtil.startActivity(this, new Intent(this, BillSearchActivity.class));
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The page's own handling runs before the superclass, and the analytics click hook is
        // called after both.
        onMenuItemClick(item);
        boolean bool = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return bool;
    }

    private void showErrorToast(String result) {
        showSafeToast(result);
    }

    private void onCancelRegister() {
        LogPetalPay.info(TAG, "cancelRegister", false);
        // Uses result 4, the same code onActivityResult forwards for a cancelled request 1103.
        setResult(4);
        finish();
    }

    private SafeIntent getSafeIntent() {
        if (safeIntent == null) {
            safeIntent = new SafeIntent(getIntent());
        }
        return safeIntent;
    }

    private void getIntentData() {
        // With no extras every field keeps its default, so billType stays "4" and no login check
        // is made.
        Bundle bundle = getSafeIntent().getExtras();
        if (bundle != null) {
            showDownloadFlag = bundle.getString("BILL_BUNDLE_KEY_WHETHER_SHOW_DOWNLOAD");
            if (bundle.containsKey("billType")) {
                // The containsKey check plus the default keeps "4" when the key is missing.
                billType = bundle.getString("billType", "4");
            }
            fromOutSide = bundle.getBoolean("fromOutSide", false);
            acceptedTime = bundle.getString("acceptedTime", "");
            needCheckLoginFirst = bundle.getBoolean("needCheckLoginFirst", false);
            LogPetalPay.info(TAG, "getIntentData fromOutSide " + fromOutSide, false);
        }
    }

    private void showNotRegisterDialog() {
        showDialogTip(1104, "",
                getResources().getString(R.string.petalpay_common_no_register),
                getResources().getString(R.string.petalpay_register_btn_title),
                getResources().getString(R.string.petalpay_common_cancle), false);
    }

    private void initProgressBar() {
        progressBarLayout = (LinearLayout) findViewById(R.id.petalpay_progress_bar_layout);
    }

    private void onWalletSupportResult(final Integer integer) {
        // The support report is sent before the branch, so it happens for both outcomes.
        RegisterReportUtil.reportDeepLinkJudgeSupport("com.huawei.petalpay.intent.action.bill.detail");
        // If the wallet does not support the service, the page closes with RESULT_OK; otherwise
        // the control page opens with request 1103.
        if (!PayChangeUtil.isWalletSupportPetalPay(mContext)) {
            LogPetalPay.info(TAG, "initData isWalletSupportPetalPay=false", false);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            JumpPageCommonUtil
                    .jumpToUserAppControl(this, 1103, "cashier",
                            false, 0, new Intent());
        }
    }

    private void checkWalletSupport() {
        // The loader stays visible until the 1103 result takes the branch that adds the fragment.
        showLoading();
        PayChangeUtil.queryWalletSupportPetalPay(mContext, this::onWalletSupportResult);
    }

    @Override
    public void showFaqUrl(String faqUrl, String faqId) {
        // Passes faqUrl as the logged result code and faqId as the text shown in the error toast.
        getFaqUrlError(faqUrl, faqId);
    }

    @Override
    public void showFaqUrlError(final String errorMsg) {
        // Passes the received string on as the URL for the help page.
        getFaqUrlSuccess(errorMsg);
    }
}
