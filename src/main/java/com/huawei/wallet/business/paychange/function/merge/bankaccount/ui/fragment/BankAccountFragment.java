/*
 * Shows one bank's account page. onCreate parses the bank info passed as JSON in the fragment
 * arguments, and when the lazy-load base calls loadData the header, brief tags, description and
 * two product lists are filled from it. refreshBankInfo is the central path: it picks the opened
 * or not-opened layout, sets bankId (which the icon load, description load and open-account click
 * all read), starts a background check task and refreshes the fund and loan views. Each product
 * view reports back through onQueryEnd, which counts down a latch shared with the check task. The
 * task's result decides, on the UI thread, whether the empty layout shows.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.task.CheckQueryEndTask;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.base.view.FoldingTextView;
import com.huawei.wallet.business.paychange.function.account.bill.ui.fragment.PayChangeLazyLoadFragment;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankBriefBean;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.create.entity.BriefBean;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiFundProductView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiLoanProductView;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BankAccountFragment extends PayChangeLazyLoadFragment implements MultiBaseView.OnQueryEndCallBack {
    public static final String TAG = "BankAccountFragment";

    public View bankInfoLayout;

    public HwProgressBar progressBar = null;

    public PayChangeRoundedImageView bankIcon;

    public TextView bankNameView;

    public TextView briefTitleView;

    public LinearLayout briefContainer;

    public FoldingTextView bankDescView;

    public HwButton openAccountButton;

    public String bankId;

    public RelativeLayout emptyLayout;

    /**
     * Parsed once in onCreate. It stays null when the arguments are missing or the JSON is
     * malformed, and then refreshBankInfo returns early, so the page is never populated.
     */
    public BankInfo bankInfo;

    public MultiFundProductView fundProductView = null;

    public MultiLoanProductView loanProductView = null;

    /**
     * Starts at two, one count for each product view. It is counted down only from onQueryEnd and
     * is passed to the check task when that task is first built.
     */
    public CountDownLatch queryLatch = new CountDownLatch(2);

    /**
     * Built lazily on the first startQueryEndCheck and reused, together with the same latch, on
     * every later refresh.
     */
    public CheckQueryEndTask queryEndTask = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paychange_bank;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "bankInfo" argument is expected to be a JSON-serialised BankInfo. A syntax error is
        // logged and leaves the field null rather than failing the fragment.
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                String extension = arguments.getString("bankInfo");
                bankInfo = new Gson().fromJson(extension, BankInfo.class);
            } catch (JsonSyntaxException e) {
                LogPayChange.logDebug(TAG, "onCreate extension is JsonSyntaxException", false);
            }
        }
    }

    @Override
    public void initView(View view) {
        bankInfoLayout = view.findViewById(R.id.bank_info_lay);
        progressBar = view.findViewById(R.id.progress_bar);
        openAccountButton = view.findViewById(R.id.home_open_account_btn);
        bankIcon = view.findViewById(R.id.paychange_bankicon);
        bankNameView = view.findViewById(R.id.paychange_bankname);
        briefTitleView = view.findViewById(R.id.tv_brief_title);
        briefContainer = view.findViewById(R.id.rl_text_container);
        bankDescView = view.findViewById(R.id.tv_bank_desc);
        emptyLayout = view.findViewById(R.id.rly_empty);
        fundProductView = view.findViewById(R.id.multi_fund_product);
        // The product views need the host activity. initView must run before refreshBankInfo,
        // which only calls refresh on views that were found here.
        fundProductView.setActivity(getActivity());
        loanProductView = view.findViewById(R.id.multi_loan_product);
        loanProductView.setActivity(getActivity());
        bindOpenAccountClick();
    }

    private void bindOpenAccountClick() {
        if (null == openAccountButton) {
            return;
        }
        openAccountButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                // The opened state is checked on each click rather than once at bind time, so the
                // button follows account changes. It relies on bankId having been set by
                // refreshBankInfo, and before that it is null.
                if (PayChangeCommonUtil.isBankAccountOpened(bankId)) {
                    PaychangeJumpPageUtil.getInstance().jumpToManagePage(getActivity(), bankId, TAG);
                    LogPayChange.logWarn(TAG, "onSingleClick", false);
                } else {
                    // For a bank without an account, the merge open-account flow is launched for
                    // the same bankId with the "open" source tag.
                    PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(getActivity(), bankId, 0, false, "open");
                }
            }
        });
    }

    @Override
    public void loadData() {
        LogPayChange.logInfo(TAG, "lazyLoad", false);
        // Hides the spinner and reveals the info block around the refresh, so the layout is shown
        // once its contents have been set.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        refreshBankInfo();
        if (bankInfoLayout != null) {
            bankInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshBankInfo() {
        // All three are needed: bankInfo supplies every value, and activity and rootView are used
        // for the height ratio and the top view lookup.
        if (bankInfo == null || activity == null || rootView == null) {
            return;
        }
        // An opened account hides the brief tags and turns the button into a view-account action.
        // Otherwise the tags are rendered from the brief JSON and the button invites opening.
        if (PayChangeCommonUtil.isBankAccountOpened(bankInfo.getBankId())) {
            if (briefTitleView != null && briefContainer != null) {
                briefTitleView.setVisibility(View.GONE);
                briefContainer.setVisibility(View.GONE);
            }
            if (openAccountButton != null) {
                openAccountButton.setText(getResources().getString(R.string.paychange_more_bank_view_account));
            }
        } else {
            //设置开户页面与设备屏幕比例
            PaychangeUiUtil.setMinimumHeightByRatio(activity, rootView.findViewById(R.id.top_view), 0.5625f);
            if (briefTitleView != null && briefContainer != null) {
                briefTitleView.setVisibility(View.VISIBLE);
                briefContainer.setVisibility(View.VISIBLE);
            }
            renderBrief(bankInfo.getBrief());
            if (openAccountButton != null) {
                openAccountButton.setText(getResources().getString(R.string.paychange_zero_openaccount_now_btn));
            }
        }
        // bankId is assigned before the icon load, loadBankDesc and the product views, because
        // each of them reads this field.
        bankId = bankInfo.getBankId();
        BankAccountUtil.getInstance().loadBankIcon(bankIcon, bankId);

        loadBankDesc();

        // The check is started before the product views refresh, so their completion callbacks
        // arrive after the task exists.
        startQueryEndCheck();

        if (bankNameView != null) {
            bankNameView.setText(bankInfo.getBankName());
        }
        if (fundProductView != null) {
            fundProductView.setBankId(bankId);
            // Both views share this fragment's onQueryEnd, so each view's result counts toward the
            // same latch.
            fundProductView.setEndCallBack(this::onQueryEnd);
            fundProductView.refresh();
        }
        if (loanProductView != null) {
            loanProductView.setBankId(bankId);
            loanProductView.setEndCallBack(this::onQueryEnd);
            loanProductView.refresh();
        }
    }

    public final void loadBankDesc() {
        // The callback parameter shadows the field. The description shown comes from this fresh
        // lookup by bankId, not from the arguments.
        BankAccountUtil.getInstance().loadBankInfo(bankId, new ResultCall<BankInfo>() {
            @Override
            public void onResult(BankInfo bankInfo) {
                // The result may arrive off the main thread, so all view changes are posted to the
                // UI thread.
                UIUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view field can be missing, so the check is repeated here before the
                        // view is touched.
                        if (getBankDescView(BankAccountFragment.this) == null) {
                            return;
                        }
                        // A null result or an empty description hides the view. Otherwise the text
                        // is set both as plain and as foldable text, and the top view height is
                        // applied again now that the content has grown.
                        if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getBankDesc())) {
                            getBankDescView(BankAccountFragment.this).setText(bankInfo.getBankDesc());
                            getBankDescView(BankAccountFragment.this).setFoldableText(bankInfo.getBankDesc());
                            getBankDescView(BankAccountFragment.this).setVisibility(View.VISIBLE);
                            //设置开户页面与设备屏幕比例
                            PaychangeUiUtil.setMinimumHeightByRatio(getHostActivity(BankAccountFragment.this),
                                    getRootView(BankAccountFragment.this).findViewById(R.id.top_view), 0.5625f);
                        } else {
                            getBankDescView(BankAccountFragment.this).setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Static accessors let the anonymous callbacks reach this instance's fields through the
     * BankAccountFragment.this reference.
     */
    public static String getBankId(BankAccountFragment fragment) {
        return fragment.bankId;
    }

    public static MultiFundProductView getFundProductView(BankAccountFragment fragment) {
        return fragment.fundProductView;
    }

    public static MultiLoanProductView getLoanProductView(BankAccountFragment fragment) {
        return fragment.loanProductView;
    }

    public static RelativeLayout getEmptyLayout(BankAccountFragment fragment) {
        return fragment.emptyLayout;
    }

    public static FoldingTextView getBankDescView(BankAccountFragment fragment) {
        return fragment.bankDescView;
    }

    public static Activity getHostActivity(BankAccountFragment fragment) {
        return fragment.activity;
    }

    public static View getRootView(BankAccountFragment fragment) {
        return fragment.rootView;
    }

    /**
     * Appends one tag label and, unless it is the last one, a divider. For size 3, dividers follow
     * indices 0 and 1 only, so none trails the final tag.
     */
    public final void addBriefItem(String brief, int curIndex, int size) {
        if (briefContainer == null) {
            LogPayChange.logDebug(TAG, "mTextContainer is null", false);
            return;
        }
        TextView textView = new TextView(this.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.text_size_explanation));
        textView.setText(brief);
        textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.emui_color_text_secondary));
        // In elder mode the label width is set to 3 ems.
        if (ElderModeUtil.isElderModeActive()) {
            textView.setEms(3);
        }
        briefContainer.addView(textView);

        if (curIndex != size - 1) {
            View divideView = new View(this.getContext());
            divideView.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.wallet_color_gray_3));
            int leftMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_12dp);
            // The divider is a 1dp by 10dp bar with 12dp margins on both sides.
            int width = getResources().getDimensionPixelSize(R.dimen.common_margin_1dp);
            int height = getResources().getDimensionPixelSize(R.dimen.common_margin_10dp);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = leftMargin;
            params.rightMargin = leftMargin;
            divideView.setLayoutParams(params);
            briefContainer.addView(divideView);
        }
    }

    public final void renderBrief(String briefsStr) {
        if (briefContainer == null) {
            LogPayChange.logDebug(TAG, "mTextContainer is null", false);
            return;
        }
        // Backslashes are stripped first, so escaped quotes in the stored brief become plain JSON
        // before parsing.
        briefsStr = briefsStr.replace("\\", "");
        BriefBean briefBean = null;
        try {
            briefBean = new Gson().fromJson(briefsStr, BriefBean.class);
        } catch (JsonSyntaxException e) {
            LogPayChange.logDebug(TAG, "the brief Json is error", false);
        }
        // Old tags are cleared before the new ones are added, so repeated refreshes from onResume
        // do not duplicate them. If parsing failed, the container is left empty but visible.
        briefContainer.removeAllViews();
        if (briefBean != null) {
            List<BankBriefBean> briefs = briefBean.getBrief();
            if (!Util.isListEmpty(briefs)) {
                int size = briefs.size();
                for (int i = 0; i < size; i++) {
                    addBriefItem(briefs.get(i).getTitle(), i, size);
                }
            } else {
                // A parsed brief with no entries hides the container, even though refreshBankInfo
                // has just shown it.
                briefContainer.setVisibility(View.GONE);
            }
        }
    }

    public final void startQueryEndCheck() {
        if (queryEndTask == null) {
            queryEndTask = new CheckQueryEndTask(new ResultCall<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    // A false result leaves the empty layout unchanged.
                    if (!result) {
                        return;
                    }
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result can arrive after the page has closed. A finishing or
                            // destroyed activity is only logged, so no views are touched.
                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                LogPayChange.logDebug(TAG, "getActivity is destory", false);
                            } else {
                                // The empty state shows only when neither product view is visible.
                                // If either one shows, it is hidden.
                                if (getFundProductView(BankAccountFragment.this).getVisibility() != View.VISIBLE
                                        && getLoanProductView(BankAccountFragment.this).getVisibility()
                                        != View.VISIBLE) {
                                    getEmptyLayout(BankAccountFragment.this).setVisibility(View.VISIBLE);
                                } else {
                                    getEmptyLayout(BankAccountFragment.this).setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }, queryLatch);
        }
        // The same task instance is submitted again on each refresh.
        ThreadPoolFactory.executeByType(10010, TAG, "checkMultiQueryEnd", queryEndTask);
    }

    @Override
    public void onQueryEnd(boolean hasItem) {
        // A view that finished with no items does not count down the latch.
        if (hasItem) {
            queryLatch.countDown();
        }
    }

    @Override
    public void onDestroy() {
        // The callbacks are detached before the views are dropped, so a query that finishes late
        // cannot call onQueryEnd on a destroyed fragment.
        if (fundProductView != null) {
            fundProductView.setEndCallBack(null);
            fundProductView = null;
        }
        if (loanProductView != null) {
            loanProductView.setEndCallBack(null);
            loanProductView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogPayChange.logWarn(TAG, " onConfigurationChanged ", false);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPayChange.logDebug(TAG, "onResume " + isDataLoaded(), false);
        // The first load goes through loadData. Later resumes refresh only after that load, which
        // picks up account-opened changes made on the pages this fragment opens.
        if (isDataLoaded()) {
            refreshBankInfo();
        }
    }
}
