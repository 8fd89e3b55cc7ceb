/*
 * Shows the bill page for one bank card, built from a card pager at the top, a fragment container
 * for the bill, an instalment notice banner and an optional overflow menu. onSwitchResult, which
 * onResume also calls with the stored id, holds the bank id, decides whether the overflow button
 * shows and swaps in a detail or sub-card fragment. postUpdateTopNotice runs updateTopNotice on
 * the UI thread, and it shows the banner unless the user already closed it for the same bill
 * period, which is stored per bank. getResources forces a default configuration on every call, and
 * onDestroy puts the application's configuration back.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.fragment.BillDetailFragment;
import com.huawei.wallet.business.huaweicard.function.bill.ui.fragment.SubCardBillFragment;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.SmallHcardViewPagerManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardSwitch;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.ui.BillInstalmentActivity;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.List;

public class BillOptimizedActivity extends BaseMvpActivity
        implements View.OnClickListener, HuaweiCardSwitch, HuaweiCardGetUrlView, PopupMenu.OnMenuItemClickListener {

    public static final String TAG = "BillOptimizedActivity";

    public TextView noticeTextView;

    public RelativeLayout topNoticeLayout;

    public HCardGetUrlPresenterImpl presenter;

    /**
     * Read from the intent in init and replaced by each non-empty id given to onSwitchResult; it
     * also keys the per-bank preference entry for the dismissed bill period.
     */
    public String bankId;

    /**
     * Period of the last non-null BillInfo given to updateTopNotice; it is saved when the user
     * closes the banner.
     */
    public String billPeriod;

    /**
     * Recomputed on every switch: true only when the bank has function "1010".
     */
    public boolean showOverflowMenu = false;

    /**
     * Built lazily on the first overflow click and reused afterwards, so it stays anchored to the
     * view from that first click.
     */
    public PopupMenu overflowMenu;

    public SmallHcardViewPagerManager viewPagerManager;

    public LinearLayout billMainLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_optimized;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Each call applies a fresh default Configuration to the shared Resources object, so font
     * scale and similar settings read back as defaults; onDestroy undoes this mutation.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void init() {
        // bankId must be set before initView, because the pager manager is created with it.
        bankId = getIntentBankId();
        initView();
    }

    private void initView() {
        showHead(R.string.huaweicard_bill_main_title);

        // The manager gets this activity both as context and as the HuaweiCardSwitch callback,
        // plus the starting bank id.
        viewPagerManager = new SmallHcardViewPagerManager(this, findViewById(R.id.card_view_pager_include), this, bankId);

        findViewById(R.id.iv_close).setOnClickListener(this);

        noticeTextView = (TextView) findViewById(R.id.tv_notice_tip);
        topNoticeLayout = (RelativeLayout) findViewById(R.id.huaweicard_bill_main_top_layout);

        billMainLayout = (LinearLayout) findViewById(R.id.ll_bill_main);
    }

    @Override
    public void onClickView(View v) {
        int viewId = v.getId();
        if (R.id.iv_close == viewId) {
            LogHuaweiCard.info(TAG, "click iv_close", false);
            // hide the notice and remember the dismissed bill period
            topNoticeLayout.setVisibility(View.GONE);

            // Stores the period now on screen; updateTopNotice compares later periods against this
            // value to keep the same banner hidden.
            HuaweiCardSPUtil.getInstance(mContext).putStringMultiBank("huawei_card_bill_peroid", billPeriod, bankId);
        }
    }

    @Override
    public void onUrlFetched(UrlFetchResponse urlfetchResponse) {
        // The variant without a message only logs and does not navigate.
        LogHuaweiCard.warn(TAG, "getUrlFetchFail", false);

    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse urlfetchResponse, String message) {
        LogHuaweiCard.info(TAG, "getUrlFetchSuccess", false);
        // An empty redirect URL is ignored, leaving the user on this page.
        if (!TextUtils.isEmpty(urlfetchResponse.getRedirectUrl())) {
            HuaweiCardPageJumpUtil.getInstance()
                    .openCarPaymentPage(this, urlfetchResponse.getRedirectUrl(), getResources().getString(R.string.huaweicard_repay_instalment_record),
                            bankId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the application configuration, because every getResources call overwrote it
        // with defaults.
        getResources().updateConfiguration(getApplication().getResources().getConfiguration(),
                getApplication().getResources().getDisplayMetrics());
    }

    private void setupHeadRightButton() {
        View.OnClickListener onClickListener = v -> onOverflowClick(v);
        // Both branches pass the same drawable and listener; only whether the right head button is
        // shown differs.
        if (showOverflowMenu) {

            setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, onClickListener);
        } else {
            hideHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, onClickListener);
        }
    }

    @HAInstrumented
    public final void onOverflowClick(View v) {
        // A rapid repeat click is still reported to analytics, but the menu is not shown.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (overflowMenu == null) {
            overflowMenu = new PopupMenu(this, v);
            MenuInflater menuInflater = overflowMenu.getMenuInflater();
            menuInflater.inflate(R.menu.huaweicard_feedback_menu, overflowMenu.getMenu());
            overflowMenu.setOnMenuItemClickListener(this);
        }
        overflowMenu.show();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int viewId = item.getItemId();
        // Double taps, missing network and unhandled items all return false after reporting the
        // click; only the CGB branch returns true.
        if (isDoubleClick(viewId)) {
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            BaseLibUtil.showNoNetworkTip(this);
            ViewClickInstrumentation.clickOnMenuItem(item);
            return false;
        }
        if (viewId == R.id.huaweicard_menu_detail_staging_record) {
            // For CGB the records link comes from the server: the presenter fetches it and the
            // answer arrives in onUrlFetchedWithMessage.
            if (TextUtils.equals(bankId, "CGB")) {
                presenter.fetchUrlByParams(bankId, UrlFetchRequest.UrlCategory.CASH_INSTALLMENT.getValue(),
                        UrlFetchRequest.UrlCategory.CashInstallment.CAIJIKIM_RECORDS.getSubCategory(), "", HuaweiCardProperties.getInstalmentRecordReturnUrl(this),
                        UrlFetchRequest.UrlCategory.CashInstallment.CAIJIKIM_RECORDS.getSubCategory());
                ViewClickInstrumentation.clickOnMenuItem(item);
                return true;
            }
            // Banks with function "1050" get the H5 agreement page; the rest open the native
            // instalment activity and send a BI event.
            if (BankFunctionsetUtil.getInstance(BaseCommonContext.getInstance()).hasBankFunction("1050", bankId)) {
                InstalmentBankUrlUtil.jumpToH5Agreement(this, bankId);
            } else {
                Intent toInstalment = new SafeIntent(null);
                toInstalment.setClass(this, BillInstalmentActivity.class);
                startActivity(toInstalment);
                BusinessBiUtil.reportBiWithExtras(this, "huaweicard_actionInstalment_tagingRecord_menu", bankId, null);
            }

        } else {
            LogHuaweiCard.info(TAG, "click other", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        return false;
    }

    public final void onNoticeSpanClick(String content) {
        LogHuaweiCard.warn(TAG, "click top notice span", false);
        // Opens the repay-instalment page with null bills; the clicked span text is not passed on.
        HuaweiCardPageJumpUtil.getInstance()
                .jumpToRepayInstalmentWithBills(BillOptimizedActivity.this, null, null, "1");
    }

    /**
     * Null list or info hides the banner and keeps billPeriod. Otherwise billPeriod is always
     * updated, even when the banner is not shown. Example: the user closes the banner for period
     * X, so X is stored; a later call with period X shows it and then hides it again, while period
     * Y stays visible.
     */
    public final void updateTopNotice(List<BillInfo> billInfos, BillInfo info, boolean isShowNotice) {
        if (billInfos == null || info == null) {
            hideTopNotice();
        } else {
            if (isShowNotice) {
                topNoticeLayout.setVisibility(View.VISIBLE);
                String instalmentSpan = getResources().getString(R.string.huaweicard_top_notice_span);
                // The placeholder is replaced literally rather than through String.format, so the
                // span text is inserted exactly as written.
                noticeTextView.setText(getResources().getString(R.string.huaweicard_top_notice).replace("%1$s", instalmentSpan));
                String strNotice = noticeTextView.getText().toString().trim();
                // The span is built over the trimmed displayed text, marking the instalmentSpan
                // wording as an underlined clickable part in palette9 colour.
                final SpannableString sp = new SpannableString(strNotice);
                SpanUtil.setUnderlineClickSpans(sp, getResources().getColor(R.color.id_fa_color_palette9, getTheme()), content -> onNoticeSpanClick(content),
                        instalmentSpan);
                LocalLinkMovementMethod localLinkMovementMethod = LocalLinkMovementMethod.getInstance();
                // The movement method lets the clickable span react to taps.
                noticeTextView.setMovementMethod(localLinkMovementMethod);
                noticeTextView.setText(sp);

                String peiodHad = HuaweiCardSPUtil.getInstance(mContext).getStringMultiBank("huawei_card_bill_peroid", "", bankId);
                // The check runs after the banner is made visible, so a dismissed period ends up
                // hidden.
                if (TextUtils.equals(peiodHad, info.getBillPeriod())) {
                    topNoticeLayout.setVisibility(View.GONE);
                }
            } else {
                topNoticeLayout.setVisibility(View.GONE);
            }
            billPeriod = info.getBillPeriod();

        }
    }

    public void hideTopNotice() {
        topNoticeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSwitchResult(String bankId) {
        // An empty id is ignored, keeping the current fragment and menu state.
        if (TextUtils.isEmpty(bankId)) {
            return;
        }
        this.bankId = bankId;
        showOverflowMenu = BankFunctionsetUtil.getInstance(this).hasBankFunction("1010", bankId);
        setupHeadRightButton();
        // Any card flag other than "2" gets the detail fragment, which takes the bank id as its
        // only argument.
        if (!TextUtils.equals(CardManager.getCardFlag(this, bankId), "2")) {
            // fragment initial param just bankId
            BillDetailFragment billOptimizedFragment = new BillDetailFragment();
            Bundle args = new Bundle();
            args.putString("bankId", bankId);
            billOptimizedFragment.setArguments(args);
            switchFragment(billOptimizedFragment);
        } else {
            // subCard has no notice
            hideTopNotice();
            switchFragment(new SubCardBillFragment());
        }
    }

    public final void switchFragment(BaseMvpFragment fragment) {
        // A null fragment is ignored and the container keeps its current content.
        if (fragment == null) {
            return;
        }
        LogHuaweiCard.debug(TAG, "transFragment " + fragment.getClass().getName(), false);
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.bill_container, fragment);
            // commit
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogHuaweiCard.warn(TAG, "transFragment IllegalStateException", false);
        }
    }

    public void postUpdateTopNotice(final List<BillInfo> billInfos, final BillInfo info, final boolean isShow) {
        // Lets callers on any thread update the banner, since views may only be touched on the UI
        // thread.
        runOnUiThread(() -> updateTopNotice(billInfos, info, isShow));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the switch again with the stored id, so each resume rebuilds the fragment and
        // overflow state before the pager refreshes.
        onSwitchResult(bankId);
        viewPagerManager.refresh(bankId);
        // Moves focus to the main layout on each resume.
        billMainLayout.setFocusable(true);
        billMainLayout.setFocusableInTouchMode(true);
        billMainLayout.requestFocus();

    }

    @Override
    public void addPresenters() {

        // The presenter is created only once, but it is registered through addPresenter on every
        // call.
        if (presenter == null) {
            presenter = new HCardGetUrlPresenterImpl(this, this);
        }
        this.addPresenter(presenter);
        LogHuaweiCard.info(TAG, "addPresenters", false);
    }

}
