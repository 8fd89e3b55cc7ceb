/*
 * Shows a bank's daily-deposit account: balance, income, rate, the last seven days of records,
 * promotion banners, a notice strip and an overflow menu for cancelling the sign-up. onCreate
 * first reads cached figures for the bankId from per-bank preferences and builds the header into
 * the pull-to-refresh list. It then starts the account and sign-status queries through presenters.
 * Presenter callbacks store results in fields and post messages to LocalHandler, whose
 * handleLocalMessage updates the views. Cancelling goes through a confirm dialog, a pay-password
 * check and the unsign presenter, and ends on a success or failure result page.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.noticeview.AutoScrollNoticeView;
import com.huawei.wallet.business.paychange.base.view.noticeview.NoticeBean;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.account.detail.util.NoticeServiceUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositCommonUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositRecordData;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositStrategy;
import com.huawei.wallet.business.paychange.function.deposits.promotion.DepositPromotionActivity;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositUnSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionUserInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositRate;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ProductInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositAccountQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositUnSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter.TraceListAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositAccountQueryViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositSignViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositUnSignViewInterface;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DepositMainActivity extends CommonBaseActivity
    implements QueryPaychangeAccountViewInterface, DepositAccountQueryViewInterface,
    DepositSignViewInterface, View.OnClickListener, DepositUnSignViewInterface,
    PullToRefreshListView.PullToRefreshListener, PopupMenu.OnMenuItemClickListener {
    public static final String TAG = "DepositMainActivity";

    /**
     * Message codes handled by handleLocalMessage; each one selects a branch there.
     */
    public static final int MSG_QUERY_SUCCESS = 10000;

    public static final int MSG_SIGN_AGAIN = 10001;

    public static final int MSG_NETWORK_UNAVAILABLE = 10002;

    public static final int MSG_RECORD_LIST = 10007;

    /**
     * Dialog ids are matched in the alert-dialog click callbacks; the unsign confirm id is the one
     * routed to the password prompt on a positive click.
     */
    public static final int DIALOG_ID_SIGN_AGAIN = 1;

    public static final int DIALOG_ID_UNSIGN_SUCCESS = 1;

    /**
     * Request code for the promotion page; onActivityResult re-queries the account when a result
     * arrives with this code.
     */
    public static final int REQUEST_CODE_PROMOTION = 1000;

    public static final int DIALOG_ID_UNSIGN_CONFIRM = 1000;

    /**
     * Created during activity construction, so it binds to the construction thread's looper;
     * messages from presenter callbacks therefore reach handleLocalMessage on that thread.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    public LinearLayout networkFailLayout;

    public LinearLayout networkNormalLayout;

    /**
     * Product fields start empty and are filled only by a signed account response in
     * showAccountInfo.
     */
    public String productId = "";

    public String productName = "";

    public String reachedInterestRate = "";

    public String currentRate;

    /**
     * "-1" marks that no account response has set a sign status yet; product clicks are ignored
     * while it holds. "1" means signed and "0" triggers the sign-again dialog.
     */
    public String signStatus = "-1";

    public LinearLayout productLinear;

    public LinearLayout rateLinear;

    public LinearLayout incomeLinear;

    public LinearLayout promotionNotifyLayout;

    public LinearLayout promotionIntroLayout;

    public TextView promotionNotifyText;

    public TextView promotionIntroText;

    public TextView promotionJoinButton;

    public TextView serviceText;

    /**
     * Set by refreshPromotionViews: unformatted on the joined path, already formatted to two
     * decimals on the intro path; showUnSignDialog formats it again before display.
     */
    public String promotionInterest;

    public String totalIncome;

    public String yesterdayIncome;

    public String baseRate;

    public String balance;

    /**
     * Raw balance from the server, kept apart from the thousands-formatted balance shown on
     * screen; it is encrypted before being passed to the evaluation page.
     */
    public String accountBalance;

    /**
     * Every preference read and write is keyed by this id, so each bank keeps its own cached
     * figures and hide-balance choice.
     */
    public String bankId = "";

    public TextView productNameText;

    public TextView balanceText;

    public TextView yesterdayIncomeText;

    public TextView incomeText;

    public TextView rateText;

    public ImageView hideBalanceButton;

    public QueryPayChangeAccountPresenter queryAccountPresenter;

    public DepositAccountQueryPresenter accountQueryPresenter;

    public DepositUnSignPresenter unSignPresenter;

    public DepositSignPresenter signPresenter;

    public LinearLayout noDataLayout;

    public PullToRefreshListView refreshListView;

    public ImageView noDataImage;

    /**
     * Shared by reference with TraceListAdapter; showRecordList refills it and the MSG_RECORD_LIST
     * branch appends it to the adapter.
     */
    public List<DepositRecordData> recordList = new ArrayList<DepositRecordData>();

    public TraceListAdapter traceAdapter;

    /**
     * Set to 1 by the unsign menu item; onPayPassVerifySuccess acts only when it equals 1.
     */
    public int actionType;

    public HwButton setNetworkButton;

    public String briefUrl;

    public PopupMenu popupMenu;

    public int accountReason;

    public String accountType = "";

    /**
     * Null until a signed account response supplies it; refreshPromotionViews returns early while
     * it is null.
     */
    public ProductInfo productInfo;

    public DepositPromotionInfo promotionInfo;

    public DepositPromotionUserInfo promotionUserInfo;

    public AutoScrollNoticeView noticeView;

    /**
     * Switches between the network-failure layout and the normal content; each layout is
     * null-checked because this can run before or without initView.
     */
    private void setLayoutVisibility(int netFailLayoutVisibility, int netLayoutVisibility) {
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(netFailLayoutVisibility);
        }
        if (networkNormalLayout != null) {
            networkNormalLayout.setVisibility(netLayoutVisibility);
        }
    }

    /**
     * Reads the caller's extras and then cached figures for the bank. If no extras are present
     * bankId stays empty; if extras exist without a bankId, "CGB" is used.
     */
    private void getIntentData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            accountReason = bundle.getInt("account_reason", 0);
            accountType = bundle.getString("payChangeBundleKeyAccountType", "");
            bankId = bundle.getString("bankId", "CGB");
        }

        // Cached values are decrypted so the header can show figures before the network query
        // returns; they are stored per bank under these keys with "0.00" as the fallback.
        yesterdayIncome = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                MutilPayChangeSPUtil.getInstance(this)
                        .getString(
                                bankId, "payChange_deposit_last_income_sp", "0.00"));
        currentRate = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                MutilPayChangeSPUtil.getInstance(this).getString(bankId,
                        "payChange_deposit_last_rate_sp", "0.00"));
        totalIncome = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                MutilPayChangeSPUtil.getInstance(this).getString(bankId,
                        "paychange_deposit_income_sp", "0.00"));
        balance = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                MutilPayChangeSPUtil.getInstance(this).getString(bankId,
                        "paychange_deposit_balance", "0.00"));
    }

    /**
     * Order matters: refreshListView must be found before initHeadView attaches the header to it,
     * and initServiceView must set serviceText before refreshBalanceViews writes to it.
     */
    private void initView() {
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        networkNormalLayout = (LinearLayout) findViewById(R.id.network_normal_layout);
        setNetworkButton = (HwButton) findViewById(R.id.set_network_button);
        refreshListView = (PullToRefreshListView) findViewById(R.id.paychange_deposit_expire_record_list);
        unSignPresenter = new DepositUnSignPresenter(this, this);

        initHeadView();
        initServiceView();
        refreshBalanceViews();
        initOverflowMenu();
    }

    /**
     * Runs on the handler's thread and turns presenter results into view updates.
     * MSG_QUERY_SUCCESS redraws the header and promotions, MSG_SIGN_AGAIN shows a tip dialog,
     * MSG_NETWORK_UNAVAILABLE shows the failure layout, and MSG_RECORD_LIST fills or hides the
     * record list.
     */
    private void handleLocalMessage(Message msg) {
        int msgInt = msg.what;
        if (MSG_QUERY_SUCCESS == msgInt) {
            productNameText.setText(productName);
            refreshBalanceViews();
            refreshPromotionViews();
        } else if (MSG_SIGN_AGAIN == msgInt) {
            refreshBalanceViews();
            String title = getString(R.string.paychange_home_open_title_tips);
            String message = getString(R.string.paychange_deposit_sign_again);
            String text = getString(R.string.confirm);
            showDialogTip(DIALOG_ID_SIGN_AGAIN, title, message, text, null, false);
        } else if (MSG_NETWORK_UNAVAILABLE == msgInt) {
            setLayoutVisibility(View.VISIBLE, View.GONE);
        } else if (MSG_RECORD_LIST == msgInt) {
            // An empty filtered list shows the no-data layout instead of appending nothing.
            if (recordList == null || recordList.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                traceAdapter.appendItems(recordList);
                noDataLayout.setVisibility(View.GONE);
            }
        } else {
            LogC.e(TAG, "unreachable branch");
        }
    }

    /**
     * Only these three views are bound here; the income row, the promotion join button and the
     * hide-balance icon get their listeners where they are created or refreshed.
     */
    private void bindClickListeners() {
        productLinear.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        rateLinear.setOnClickListener(this);
    }

    /**
     * Puts the overflow icon in the action bar. The popup is inflated once on first tap and
     * reused; its item clicks go to onMenuItemClick.
     */
    private void initOverflowMenu() {
        setHeadImgViewRight(
                R.drawable.ic_action_bar_overflow_btn,
                R.drawable.ic_action_bar_overflow_btn,
                new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        // Ignores a repeated tap on the same view id, but still reports the click
                        // to the analytics instrumentation before returning.
                        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }
                        if (popupMenu == null) {
                            popupMenu = new PopupMenu(DepositMainActivity.this, view);
                            popupMenu.getMenuInflater().inflate(R.menu.deposit_unsign_menu, popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(DepositMainActivity.this);
                        }
                        popupMenu.show();
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
    }

    /**
     * Opens the promotion page for a result with the promotion info, balance, current rate,
     * product and protocol URL. It is reached only from the join button, which is wired after
     * productInfo and promotionInfo are set.
     */
    private void gotoPromotionPage() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("depositPromotionInfo", promotionInfo);
        bundle.putString("AcctBalance", MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId));
        bundle.putString("InterestRate", getCurrentRate());
        bundle.putString("productIdBundleKey", productId);
        bundle.putString("productNameBundleKey", productName);
        bundle.putString("productProtocolBundleKey", productInfo.getProtocolUrl());
        bundle.putString("bankId", bankId);
        Intent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        intent.setClass(this, DepositPromotionActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_PROMOTION);
    }

    /**
     * Supplied lazily through IGetUrlInterface so the help web view fetches the FAQ URL when it
     * needs it.
     */
    private static String getProblemUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.deposit.url");
    }

    /**
     * Fills the bank name into the service footer string; it returns early when bankId is null.
     */
    private void refreshServiceText() {
        if (bankId == null) {
            return;
        }
        String string = getResources().getString(R.string.paychange_deposit_interest_rate_bottom_service);
        String filterString = BankTextFilterUtil.fillBankName(getContext(), bankId, string);
        serviceText.setText(filterString);
    }

    @Override
    public void showSignError(String msg) {
        LogPayChange.logWarn(TAG, "queryAwardMinLimitSuccess", false);
    }

    /**
     * Redraws the header from the current fields. Values are normalized first so empty or "0"
     * amounts show as "0.00". Amounts are masked with asterisks when the per-bank hide preference
     * is true, and the eye icon matches the state.
     */
    public final void refreshBalanceViews() {
        refreshServiceText();
        normalizeBalanceValues();
        rateText.setText(currentRate + "%");
        if (!MutilPayChangeSPUtil.getInstance(this).getBoolean(bankId, "paychange_whether_hide_balance_deposit", false)) {
            LogPayChange.logWarn(TAG, "Show the balance", false);
            balanceText.setText(PaychangeMoneyUtil.getInstance().formatThousands(balance));
            incomeText.setText(PaychangeMoneyUtil.getInstance().formatThousands(totalIncome));
            yesterdayIncomeText.setText(PaychangeMoneyUtil.getInstance().formatThousands(yesterdayIncome));
            hideBalanceButton.setImageResource(R.drawable.paychange_icon_open_eye);
        } else {
            LogPayChange.logWarn(TAG, "hide the balance", false);
            balanceText.setText(mContext.getString(R.string.paychange_six_asterisk));
            incomeText.setText(mContext.getString(R.string.paychange_six_asterisk));
            yesterdayIncomeText.setText(mContext.getString(R.string.paychange_six_asterisk));
            hideBalanceButton.setImageResource(R.drawable.paychange_icon_close_eye);
        }
        balanceText.setGravity(Gravity.BOTTOM);
        // The listener is re-attached on every refresh; each attachment replaces the previous one,
        // so a tap still triggers a single toggle.
        hideBalanceButton.setOnClickListener(view -> onHideBalanceClick(view));
    }

    /**
     * Refreshes the promotion notify and intro views.
     */
    public final void refreshPromotionViews() {
        // Two cases. If the user already joined promotion type "2", the notify banner is shown or
        // hidden and the method returns. Otherwise the intro banner may be offered. The joined
        // flag is saved per bank either way.
        if (productInfo == null) {
            return;
        }

        if (DepositCommonUtil.hasJoinedPromotion("2", promotionUserInfo)) {
            MutilPayChangeSPUtil.getInstance(this).putBoolean(bankId, "HaveJoinedPromotion", true);
            // The banner stays hidden once the promotion end date (yyyy-MM-dd) has passed, or when
            // the current balance is below the promotion's minimum value.
            if(PaychangeDateUtil.isPastDate(promotionUserInfo.getPromotionEndTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.US))) {
                promotionNotifyLayout.setVisibility(View.GONE);
                return;
            }
            if (PaychangeMoneyUtil.getInstance().isGreaterThan(promotionUserInfo.getMinValue(), balance)){
                promotionNotifyLayout.setVisibility(View.GONE);
                return;
            }
            promotionNotifyLayout.setVisibility(View.VISIBLE);
            String productName = promotionUserInfo.getPromotionName();
            String promotionAmt = PaychangeMoneyUtil.getInstance().formatThousands(promotionUserInfo.getPromotionAmount());
            // The displayed promotion amount is capped at the balance. For example, an amount of
            // 5,000 with a balance of 3,000.00 shows 3,000.00.
            if(PaychangeMoneyUtil.getInstance().isGreaterThan(promotionAmt, balance)) {
                promotionAmt = balance;
            }
            // Dates arrive as yyyy-MM-dd and are shown as yyyy/MM/dd, e.g. 2020-01-05 becomes
            // 2020/01/05.
            String  startTime = PaychangeDateUtil.getInstance().convertDateFormat(promotionUserInfo.getPromotionStartTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.US), new SimpleDateFormat("yyyy/MM/dd", Locale.US));
            String  endTime = PaychangeDateUtil.getInstance().convertDateFormat(promotionUserInfo.getPromotionEndTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.US), new SimpleDateFormat("yyyy/MM/dd", Locale.US));

            // The joined rate is the base rate plus the promotion's extra interest. Unparsable
            // values count as 0, so a missing promotion interest leaves just the base rate.
            promotionInterest = String.valueOf(PaychangeNumberUtil.addAmounts(StringUtil.parseFloat(baseRate, 0.0F), StringUtil.parseFloat(promotionUserInfo.getPromotionInterest(), 0.0F)));
            promotionNotifyText.setText(getResources().getString(R.string.paychange_deposit_promotion_success_notify, productName, promotionAmt, startTime, endTime, promotionAmt, PaychangeNumberUtil.formatPercentWithScale(promotionInterest, 2)));
            return;
        }
        MutilPayChangeSPUtil.getInstance(this).putBoolean(bankId, "HaveJoinedPromotion", false);

        // The intro is offered only when the product's promotion of type "2" is active and its
        // minimum is reached; otherwise both banners keep their current visibility.
        promotionInfo = productInfo.getDepositPromotionInfo();
        if (!DepositCommonUtil.isPromotionActive("2", promotionInfo)) {
            return;
        }
        if(!DepositCommonUtil.isMinValueReached(promotionInfo)) {
            return;
        }
        promotionIntroLayout.setVisibility(View.VISIBLE);
        // The offered rate is the latest current rate from the cached rate list plus the promotion
        // interest, formatted to two decimals.
        promotionInterest = PaychangeNumberUtil.formatPercentWithScale(String.valueOf(PaychangeNumberUtil.addAmounts(StringUtil.parseFloat(getCurrentRate(), 0.0F), StringUtil.parseFloat(promotionInfo.getPromotionInterest(), 0.0F))), 2);
        promotionIntroText.setText(getResources().getString(R.string.paychange_deposit_promotion_intro, promotionInterest));
        // The join button gets its click listener only here, so it can open the promotion page
        // only after promotionInfo has been set just above.
        promotionJoinButton.setOnClickListener(this);
    }

    @Override
    public void showSignResult(DepositSignResponse response) {
        LogPayChange.logWarn(TAG, "onClick depositSignFail", false);
        MultiResultInfo multiResultInfo = new MultiResultInfo(false,
            getString(R.string.paychange_deposit_sign_fail), getString(R.string.paychange_deposit_sign_fail),
            response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
            response.getErrorCode(), response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)),
            "", getBankId6());
        PayChangeCommonUtil
            .startMultiResultPage(this, multiResultInfo);
    }

    @Override
    public void showUnSignResult(DepositUnSignResponse response) {
        LogPayChange.logWarn(TAG, "onClick coinDepositUnSignFail", false);
        // Hides the loading dialog that onPayPassVerifySuccess opened before calling the unsign
        // presenter.
        runOnUiThread(() -> {
            dismissProgress();
        });
        MultiResultInfo multiResultInfo = new MultiResultInfo(false,
            getString(R.string.paychange_deposit_unsign_fail), getString(R.string.paychange_deposit_unsign_fail),
            response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)),
            response.getErrorCode(), response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)),
            "", getBankId6());
        PayChangeCommonUtil
            .startMultiResultPage(this, multiResultInfo);
    }

    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse response) {
    }

    @Override
    public void onQueryAccountFailed(int errorCode, String msg, ErrorInfo errorInfo) {
        LogPayChange.logWarn(TAG, "queryPaychangeAccountFail", false);
    }

    /**
     * Account query errors reach the user only as a toast; the toast is posted to the UI thread.
     */
    @Override
    public void showError(int errorCode, String msg) {
        LogPayChange.logWarn(TAG, "depositAccountQueryFail", false);
        runOnUiThread(() -> {
            showKeyboardError(msg);
        });
    }

    /**
     * Parses the cached rate list stored under this bank and takes the last entry's rate. For
     * example, entries [1.5, 1.8] give "1.8"; an empty or missing list gives "0.00".
     */
    public final String getCurrentRate() {
        List<DepositRate> depositRateList = DepositCommonUtil.parseDepositRates(MutilPayChangeSPUtil.getInstance(this)
            .getString(bankId, "paychange_deposit_interest_rate", ""));

        String currentRate = "0.00";
        if (!depositRateList.isEmpty()) {
            currentRate = depositRateList.get(depositRateList.size() - 1).getInterestRate();
        }
        return currentRate;
    }

    /**
     * A signed account opens the license page with the product's brief URL and name. Any other
     * status except "-1" (the caller filters that out) opens the product page for the bank.
     */
    public final void gotoProductDetail() {
        SafeIntent intent = new SafeIntent(new Intent());
        if ("1".equals(signStatus)) {
            intent.setClass(mContext, LicenseAgreeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("payChangeBundleKeyLicenseUrl", briefUrl);
            bundle.putString("titleBundleKey", productName);
            intent.putExtras(bundle);
            intent.setAction("action.license.url");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("bankId", bankId);
            intent.putExtras(bundle);
            intent.setClass(mContext, DepositProductActivity.class);
        }
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    /**
     * Passes the product, rate list and current rate to the evaluation page. The raw balance is
     * encrypted before it goes into the intent extras.
     */
    public final void gotoEvaluationResult() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("productName", productName);
        intent.putExtra("productId", productId);
        intent.putExtra("reachedInterestRate", reachedInterestRate);
        intent.putExtra("paychange_balance",
            CommonAegisAESManager.getInstance().encryptAegisPersistentString(accountBalance));
        intent.putExtra("currentRate", currentRate);
        intent.putExtra("bankId", bankId);
        intent.setClass(mContext, DepositEvaluationResultActivity.class);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    /**
     * Replaces empty or exactly "0" values with "0.00" so display and formatting get a two-decimal
     * amount. Other zero forms such as "0.0" are left unchanged.
     */
    public final void normalizeBalanceValues() {
        if (TextUtils.isEmpty(totalIncome) || TextUtils.equals("0", totalIncome)) {
            totalIncome = "0.00";
        }
        if (TextUtils.isEmpty(yesterdayIncome) || TextUtils.equals("0", yesterdayIncome)) {
            yesterdayIncome = "0.00";
        }
        if (TextUtils.isEmpty(balance) || TextUtils.equals("0", balance)) {
            balance = "0.00";
        }
        if (TextUtils.isEmpty(currentRate) || TextUtils.equals("0", currentRate)) {
            currentRate = "0.00";
        }
    }

    /**
     * Presenters are created lazily on first call, so reloads such as the one after the promotion
     * page reuse them.
     */
    public final void queryAccountData() {
        if (accountQueryPresenter == null) {
            accountQueryPresenter = new DepositAccountQueryPresenter(this);
        }
        if (queryAccountPresenter == null) {
            queryAccountPresenter = new QueryPayChangeAccountPresenter(this);
        }
        String deviceId = PhoneDeviceUtil.getUdid(this);
        // Both queries need a connection and a non-empty device id. With no network the failure
        // layout appears through the handler; with an empty id it appears directly and nothing is
        // queried.
        if (NetworkUtil.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(deviceId)) {
                accountQueryPresenter.queryDepositAccount(deviceId);
                queryAccountPresenter.queryAccount(deviceId, "0");
                setLayoutVisibility(View.GONE, View.VISIBLE);
            } else {
                setLayoutVisibility(View.VISIBLE, View.GONE);
                LogPayChange.logDebug(TAG, "initData ,deviceId is empty.", false);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_NETWORK_UNAVAILABLE;
            localHandler.sendMessage(msg);
        }
    }

    public final void initServiceView() {
        serviceText = (TextView) findViewById(R.id.deposit_tv_service_by);
        refreshServiceText();
    }

    /**
     * Inflates the header card and captures its views. The header is installed as the list's head
     * view, so the records scroll beneath it.
     */
    public final void initHeadView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_deposit_main_head, null);
        View headCardLayout = headView.findViewById(R.id.head_card_layout);
        // Header card height is set from the passed ratio 0.5625, which equals 9/16.
        PaychangeUiUtil.setViewHeightByRatio(this, headCardLayout, 0.5625F);
        productLinear = (LinearLayout) headView.findViewById(R.id.paychange_deposit_product_linear);
        productNameText = (TextView) headView.findViewById(R.id.paychange_tv_deposit_product);

        balanceText = (TextView) headView.findViewById(R.id.paychange_deposit_balance_num);
        hideBalanceButton = (ImageView) headView.findViewById(R.id.paychange_exchange_balance_hide_btn);

        rateText = (TextView) headView.findViewById(R.id.paychange_deposit_rate_return);
        rateLinear = (LinearLayout) headView.findViewById(R.id.paychange_deposit_rate_linear);

        incomeLinear = (LinearLayout) headView.findViewById(R.id.paychange_deposit_income_linear);
        yesterdayIncomeText = (TextView) headView.findViewById(R.id.paychange_deposit_yesterday_income_return);
        incomeText = (TextView) headView.findViewById(R.id.paychange_deposit_income_return);

        promotionNotifyLayout = (LinearLayout) headView.findViewById(R.id.deposit_promotion_notify_part);
        promotionNotifyText = (TextView) headView.findViewById(R.id.deposit_promotion_notify_desc);
        promotionIntroLayout = (LinearLayout) headView.findViewById(R.id.deposit_promotion_intro_part);
        promotionIntroText = (TextView) headView.findViewById(R.id.deposit_promotion_intro_desc);
        promotionJoinButton = (TextView) headView.findViewById(R.id.deposit_promotion_join_btn);

        noDataLayout = (LinearLayout) headView.findViewById(R.id.deposit_main_no_data_layout);
        noDataImage = (ImageView) headView.findViewById(R.id.deposit_no_data);
        noticeView = headView.findViewById(R.id.notice_view);

        incomeLinear.setOnClickListener(this);

        // The no-data image is tinted white in dark mode (-1 is the ARGB value for white) and gray
        // otherwise.
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            GlideUtils.tintImageView(noDataImage, -1);
        } else {
            GlideUtils.tintImageView(noDataImage, Color.GRAY);
        }
        refreshListView.setHeadContentView(headView);
        traceAdapter = new TraceListAdapter(this, recordList);
        refreshListView.setAdapter(traceAdapter);
        // Record amounts follow the same per-bank hide preference as the header, so both start in
        // the same state.
        traceAdapter.setAmountVisible(!MutilPayChangeSPUtil.getInstance(this).getBoolean(bankId, "paychange_whether_hide_balance_deposit", false));
        refreshListView.setPullToRefreshListener(this);
        // Pulling is disabled, so the pull callbacks below only log.
        refreshListView.setMode(PullToRefreshListView.Mode.DISABLED);

    }

    /**
     * Returning from the promotion page, in any result, re-queries the account and hides both
     * banners. A later MSG_QUERY_SUCCESS re-shows whichever one still applies.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROMOTION) {
            queryAccountData();
            promotionNotifyLayout.setVisibility(View.GONE);
            promotionIntroLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A negative click on the sign-again dialog id opens the unsign-success page. The action runs
     * before the base class handling.
     */
    @Override
    public void onAlertDialogNegativeClick(int paramDialogId) {
        switch (paramDialogId) {
            case DIALOG_ID_SIGN_AGAIN:
                gotoUnSignSuccess();
                break;
            default:
                break;
        }
        super.onAlertDialogNegativeClick(paramDialogId);
    }

    /**
     * A positive click on the unsign confirm dialog leads to the pay-password prompt; the base
     * handling runs first here.
     */
    @Override
    public void onAlertDialogPositiveClick(int paramDialogId) {
        super.onAlertDialogPositiveClick(paramDialogId);
        switch (paramDialogId) {
            case DIALOG_ID_UNSIGN_CONFIRM:
                showPayPassPrompt();
                break;
            default:
                break;
        }
    }

    /**
     * Back simply finishes this page through exitPage.
     */
    @Override
    public void onBackPressed() {
        LogPayChange.logWarn(TAG, "onBackPressed", false);
        exitPage();
    }

    /**
     * Single dispatcher for every view that registered this activity as listener. Each branch ends
     * by reporting the click to the analytics instrumentation, including the early returns.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_function) {
            LogPayChange.logWarn(TAG, "onClick llFunction", false);
            gotoEvaluationResult();
        } else if (id == R.id.paychange_deposit_product_linear) {
            // Product detail needs the network; offline it shows a toast and stops.
            if (!Util.isNetworkAvailable(mContext)) {
                SecureKeyboardUtil.showToastRes(mContext, R.string.card_network_fail);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_product_detail");
            LogPayChange.logWarn(TAG, "onClick llProduct", false);
            // Until an account response sets signStatus, the product row does nothing beyond the
            // report above.
            if ("-1".equals(signStatus)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            gotoProductDetail();
        } else if (id == R.id.set_network_button) {
            LogPayChange.logWarn(TAG, "onClick,set network.", false);
            BaseLibUtil.startNetworkSetting(this);
        } else if (id == R.id.paychange_deposit_income_linear) {
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_income_click");
            SafeIntent tmpIntent = new SafeIntent(new Intent());
            tmpIntent.setClass(mContext, DepositProfitActivity.class);
            tmpIntent.putExtra("payChangeBundleKeyProfit", totalIncome);
            tmpIntent.putExtra("titleBundleKey", productName);
            tmpIntent.putExtra("bankId", bankId);
            SafeStartActivityUtil.startActivity(mContext, tmpIntent);
        } else if (id == R.id.paychange_deposit_rate_linear) {
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_income_click");
            gotoCurrentRateDetail();
        } else if (id == R.id.deposit_promotion_join_btn) {
            gotoPromotionPage();
        } else {
            LogPayChange.logWarn(TAG, "oter onClick", false);
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The order matters: getIntentData sets bankId before any per-bank preference read, initView
     * needs the content view, and signPresenter must exist before startDataLoad uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logInfo(TAG, " DepositMainActivity execute onCreate method", false);
        super.onCreate(savedInstanceState);

        // Marks the window as secure before content is set, since the page shows balances and
        // handles the pay password.
        SecureKeyboardUtil.setSecureWindow(this);
        setContentView(R.layout.activity_deposit_detail);
        showHead(R.string.paychange_deposit_title);
        signPresenter = new DepositSignPresenter(this, this);
        getIntentData();
        initView();
        bindClickListeners();
        startDataLoad();
    }

    /**
     * Stops the notice view's scrolling timer after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noticeView != null) {
            noticeView.cancelTimer();
        }
    }

    /**
     * Handles only the first back key event; repeats from a held key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The unsign item sets actionType 1 before the confirm dialog so the later password success
     * knows what to do. The help item opens a web view whose URL is fetched lazily from the FAQ
     * lookup.
     */
    @HAInstrumented
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.coindeposit_unsign) {
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_unsign_click");
            actionType = 1;
            showUnSignDialog();
        } else if (item.getItemId() == android.R.id.home) {
            exitPage();
        } else if (item.getItemId() == R.id.coindeposit_problem) {
            PayChangeBiReportUtil.reportOpenBi(mContext, TAG, bankId, "success", "action_paychange_deposit_main_help");
            LogPayChange.logWarn(TAG, "enter coindeposit_problem", false);
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setTitle(getString(R.string.paychange_deposit_title));
            data.setShareEnable(false);
            data.setCanGoBack(true);
            data.setGetUrlInterface(new IGetUrlInterface() {
                @Override
                public String getUrl() {
                    return getProblemUrl();
                }
            });
            data.setDicName("paychange_business_url");
            WalletWebViewActivity.launchWalletWebView(this, data);
        } else {
            LogC.e(TAG, "unReachable branch");
        }
        ViewClickInstrumentation.clickOnMenuItem(item);
        // Returning false leaves the event unconsumed here; the item's action has already run.
        return false;
    }

    @Override
    public void onPayPassVerifyFail(String errCode, VerifyPwdOrQuizResponse respPayPassCallback) {
        LogPayChange.logWarn(TAG, "DepositMainActivity onPayPassVerifyFail errorCode = " + errCode, false);
        super.onPayPassVerifyFail(errCode, respPayPassCallback);
    }

    /**
     * After the password is verified, a fresh AES key and IV are made for this request. The IV is
     * sent encrypted with that key. The password itself is AES-encrypted only when authType is 0;
     * other auth types pass the value unchanged.
     */
    @Override
    public void onPayPassVerifySuccess(String paramPayPassword, int authType) {
        LogPayChange.logWarn(TAG, "DepositMainActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(paramPayPassword, authType);
        String deviceId = PhoneDeviceUtil.getUdid(this);
        String authTypeValue = PayChangeCommonUtil.getInstance().getAuthTypeName(authType);
        String key = AES.generateKey();
        String iv = AES.generateIv();
        String encryptIV = PayChangeCommonUtil.getInstance().encryptWithKey(key, iv);
        String paramPayPasswordEncrypt = paramPayPassword;
        if (authType == 0) {
            paramPayPasswordEncrypt = PayChangeCommonUtil.getInstance()
                .encryptAes(key, iv, paramPayPassword);
        }
        // Only an unsign request (actionType 1) leads to a server call. The progress dialog opened
        // here is closed in showUnSignResult or showUnSignDetail.
        if (1 == actionType) {
            showProgress(getString(R.string.nfc_loading));
            unSignPresenter.unSignDeposit(deviceId, "0",
                encryptIV, authTypeValue, paramPayPasswordEncrypt);
        }
    }

    @Override
    public void onPullFromEnd() {
        LogPayChange.logWarn(TAG, "onPullFromEnd", false);
    }

    @Override
    public void onPullFromStart() {
        LogPayChange.logWarn(TAG, "onPullFromStart", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Opens the rate detail page with the current rate and the reached-rate list from the product
     * info.
     */
    public final void gotoCurrentRateDetail() {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, DepositCurrentRateDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("titleBundleKey", productName);
        bundle.putString("currentRate", currentRate);
        bundle.putString("bankId", bankId);
        bundle.putString("rate_list", reachedInterestRate);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    public final void exitPage() {
        LogPayChange.logWarn(TAG, "jumpToDetailPage", false);
        finish();
    }

    /**
     * Carries the account reason and type that arrived in this activity's extras on to the
     * unsign-success page.
     */
    public final void gotoUnSignSuccess() {
        SafeIntent tmpIntent = new SafeIntent(new Intent());
        tmpIntent.setClass(mContext, DepositUnSignSuccessActivity.class);
        tmpIntent.putExtra("bankId", bankId);
        tmpIntent.putExtra("payChangeBundleKeyProductName", productName);
        tmpIntent.putExtra("account_reason", accountReason);
        tmpIntent.putExtra("payChangeBundleKeyAccountType", accountType);
        SafeStartActivityUtil.startActivity(mContext, tmpIntent);
    }

    public final void dismissProgress() {
        cancelProgress();
    }

    public final void dismissProgressOnSuccess() {
        cancelProgress();
    }

    public final void showKeyboardError(String msg) {
        SecureKeyboardUtil.showToast(this, msg);
    }

    /**
     * On successful unsign, the progress dialog is closed, the success page is opened and this
     * page finishes, so back does not return to the cancelled account.
     */
    @Override
    public void showUnSignDetail(DepositUnSignResponse response) {
        LogPayChange.logWarn(TAG, "onClick coinDepositUnSignSuccess", false);
        runOnUiThread(() -> {
            dismissProgressOnSuccess();
        });
        gotoUnSignSuccess();
        finish();
    }

    /**
     * Toggles between showing and hiding the balance amounts.
     */
    @HAInstrumented
    public final void onHideBalanceClick(View view) {
        if (!MutilPayChangeSPUtil.getInstance(this.mContext).getBoolean(bankId, "paychange_whether_hide_balance_deposit", false)) {
            LogPayChange.logWarn("HideClick", "hide the balance", false);
            traceAdapter.setAmountVisible(false);
            traceAdapter.notifyDataSetChanged();
            balanceText.setText(mContext.getString(R.string.paychange_six_asterisk));
            incomeText.setText(mContext.getString(R.string.paychange_six_asterisk));
            yesterdayIncomeText.setText(mContext.getString(R.string.paychange_six_asterisk));
            hideBalanceButton.setImageResource(R.drawable.paychange_icon_close_eye);
            MutilPayChangeSPUtil.getInstance(this.mContext).putBoolean(bankId, "paychange_whether_hide_balance_deposit", true);
        } else {
            LogPayChange.logWarn("HideClick", "Show the balance", false);
            traceAdapter.setAmountVisible(true);
            traceAdapter.notifyDataSetChanged();
            // Shows the current fields through the same formatting as refreshBalanceViews, so
            // toggling back gives the same text as a fresh refresh.
            balanceText.setText(PaychangeMoneyUtil.getInstance().formatThousands(balance));
            incomeText.setText(PaychangeMoneyUtil.getInstance().formatThousands(totalIncome));
            yesterdayIncomeText.setText(PaychangeMoneyUtil.getInstance().formatThousands(yesterdayIncome));
            hideBalanceButton.setImageResource(R.drawable.paychange_icon_open_eye);
            MutilPayChangeSPUtil.getInstance(this.mContext).putBoolean(bankId, "paychange_whether_hide_balance_deposit", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * A successful sign opens the sign-success page for the same bank; this page stays open.
     */
    @Override
    public void showSignDetail(DepositSignResponse response) {
        LogPayChange.logWarn(TAG, "onClick depositSignSuccess", false);
        SafeIntent tmpIntent = new SafeIntent(new Intent());
        tmpIntent.setClass(mContext, DepositSignSuccessActivity.class);
        tmpIntent.putExtra("bankId", bankId);
        SafeStartActivityUtil.startActivity(mContext, tmpIntent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Always queries the account. The sign-status query runs only when the account manager holds a
     * status other than "-1" for this bank.
     */
    public final void startDataLoad() {
        queryAccountData();
        String accountStatus = MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId);
        if (!"-1".equals(accountStatus)) {
            signPresenter.querySignStatus(PhoneDeviceUtil.getUdid(this), "1");
        } else {
            LogPayChange.logWarn(TAG, "account is not exist", false);
        }
    }

    @Override
    public void showRecordList(List<DepositRecordData> depositRecordList) {
        recordList.clear();
        long currentMillSeconds = System.currentTimeMillis();
        // The lower bound is computed from the current time minus seven days. For example, run on
        // the 10th at noon it accepts dates from the 3rd at noon on, so a record dated the 3rd
        // (midnight) is dropped.
        long beforMillSeconds = ChartDataFormat.addDays(new Date(), -7);
        for (int i = 0; i < depositRecordList.size(); i++) {
            DepositRecordData depositRecordData = depositRecordList.get(i);
            long depositTime = ChartDataFormat.stringToDate(depositRecordData.getIncomeDate(), "yyyy-MM-dd")
                .getTime();
            if (depositTime <= currentMillSeconds && depositTime >= beforMillSeconds) {
                recordList.add(depositRecordData);
            } else {
                LogPayChange.logInfo(TAG, " depositRecordData.getIncomeDate() is " + depositRecordData.getIncomeDate(), false);
            }
        }
        localHandler.sendEmptyMessage(MSG_RECORD_LIST);
    }

    /**
     * Saves the response for the bank, then acts on the sign status. "1" copies balance, income,
     * rates, product and promotion user info into fields and posts MSG_QUERY_SUCCESS. "0" posts
     * MSG_SIGN_AGAIN. Offline info and the notice strip are updated for any non-null response.
     */
    @Override
    public void showAccountInfo(DepositAccountQueryResponse response) {
        LogPayChange.logWarn(TAG, "depositAccountQuerySuccess", false);
        if (response == null) {
            return;
        }

        DepositStrategy.saveDepositData(mContext, response, bankId);

        signStatus = response.getSignStatus();

        if ("1".equals(signStatus)) {
            accountBalance = response.getBalance();
            // The shown balance and total income are stored already formatted with thousands
            // separators; the raw balance stays in accountBalance.
            balance = PaychangeMoneyUtil.getInstance().formatThousands(accountBalance);
            totalIncome = PaychangeMoneyUtil.getInstance().formatThousands(response.getTotalIncome());
            if (TextUtils.isEmpty(totalIncome) || TextUtils.equals("0",
                    totalIncome)) {
                totalIncome = "0.00";
            }
            SignInfo signInfo = response.getSignInfo();
            productInfo = signInfo.getProductInfo();
            if (productInfo != null) {
                briefUrl = signInfo.getProductInfo().getBriefUrl();
                reachedInterestRate = productInfo.getReachedInterestRate();
                productId = productInfo.getProductId();
                productName = productInfo.getProductName();
            }
            // Yesterday's income, current rate and base rate come from the response through
            // fillDepositData rather than directly from its fields.
            DepositData depositData = new DepositData();
            DepositStrategy.fillDepositData(response, depositData);
            yesterdayIncome = depositData.getIncome();
            currentRate = depositData.getRate();
            baseRate = depositData.getBaseRate();

            // Normalizes before MSG_QUERY_SUCCESS is handled, so the header never gets an empty or
            // bare "0" value.
            normalizeBalanceValues();

            promotionUserInfo = response.getDepositPromotionUserInfo();

            localHandler.sendEmptyMessage(MSG_QUERY_SUCCESS);
        } else if ("0".equals(signStatus)) {
            localHandler.sendEmptyMessage(MSG_SIGN_AGAIN);
        } else {
            LogPayChange.logWarn(TAG, "other do depositAccountQuerySuccess", false);
        }

        DepositStrategy.saveOfflineInfo(this, response, bankId);
        // The notice view is updated on the UI thread because it changes views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNoticeView();
            }
        });
    }

    /**
     * Hides the notice strip when the bank's stored notice has empty content; otherwise it shows
     * the strip and starts scrolling when needed.
     */
    public final void loadNoticeView() {
        NoticeBean noticeBean = NoticeServiceUtil.getNoticeBean(this, "deposit_notice", bankId);
        if (TextUtils.isEmpty(noticeBean.getContent())) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setData(noticeBean);
            noticeView.startIfNeeded();
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
     * messages arriving after it is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<DepositMainActivity> activityWeakReference;

        public LocalHandler(DepositMainActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DepositMainActivity activity = activityWeakReference.get();
            if (activity == null) {
                LogPayChange.logDebug(TAG, "DepositMainActivity is null.", false);
                return;
            }
            activity.handleLocalMessage(msg);
        }
    }

    /**
     * Shows the base rate in the unsign confirmation. The promotion rate is shown instead under
     * the same three conditions that make the notify banner visible: joined, balance at or above
     * the minimum, and end date not passed.
     */
    public final void showUnSignDialog() {
        String displayRate = PaychangeNumberUtil.formatPercentWithScale(baseRate, 2);
        if (DepositCommonUtil.hasJoinedPromotion("2", promotionUserInfo)
                && !PaychangeMoneyUtil.getInstance().isGreaterThan(promotionUserInfo.getMinValue(), balance)
                && !PaychangeDateUtil.isPastDate(promotionUserInfo.getPromotionEndTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.US))){
            displayRate = PaychangeNumberUtil.formatPercentWithScale(promotionInterest, 2);
        }
        showDialogTip(
                DIALOG_ID_UNSIGN_CONFIRM,
                null,
                getString(R.string.paychange_deposit_unsign_tips_new, productName, displayRate),
                getResources().getString(R.string.paychange_deposit_unsign_sure),
                getResources().getString(R.string.nfc_cancel),
                false);
    }
}
