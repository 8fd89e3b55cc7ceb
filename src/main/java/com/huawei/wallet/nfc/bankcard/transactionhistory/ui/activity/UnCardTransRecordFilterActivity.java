/*
 * Shows a paged, filterable list of bank card transaction records, with filters by card and by
 * month, deletion of single records, and a jump to a search page. Start-up registers for card-list
 * updates and logs into the account on a worker thread. It then builds the month menu and sends
 * the first query. Every query reports to one TransQueryCallback, which replaces or extends
 * transInfoList and advances the per-channel log-id cursors used for the next page. The filter
 * menus, paging and that callback share needRefresh, isFirstPage and isLastPage, so the order in
 * which these flags change decides what the list shows.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.ui.carddetail.adapter.SpinnerAdapter;
import com.huawei.nfc.carrera.ui.carddetail.adapter.TransRecordAdapterNewSub;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.LocalSPTransUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.TransReportUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.request.TransQueryRequest;
import com.huawei.nfc.response.TransQueryResponse;
import com.huawei.nfc.util.Router;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.AlignTextView;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.transactionhistory.redpoint.MineTransRecordRedPointManger;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.view.TransSearchView;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.SynchronousQueryRecordTask;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransHistoryUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransQueryManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click listener for the filter and failure views, its own pull listener
 * for the record list, and the record-click listener handed to each TransRecordAdapterNewSub it
 * creates.
 */
public class UnCardTransRecordFilterActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshListView.PullToRefreshListener, TransRecordAdapterNewSub.OnTransRecordClickListener {
    /**
     * Largest number of rows a filter popup shows before its list scrolls; createFilterPopup uses
     * MAX_SHOW_ITEMS_ELDER instead in extreme elder mode.
     */
    public static final int MAX_SHOW_ITEMS = 7;
    public static final int MAX_SHOW_ITEMS_ELDER = 4;
    /**
     * Menu type passed to createFilterPopup, createFilterPopWindow and scheduleTalkBackFocus; any
     * value other than BANK_MENU_TYPE is handled as the date menu.
     */
    public static final int BANK_MENU_TYPE = 0;
    public static final int DATE_MENU_TYPE = 1;
    /**
     * Delay in milliseconds before scheduleTalkBackFocus sends the accessibility event for a
     * spinner layout.
     */
    public static final int SPINNER_DELAY_MILLIS = 250;
    /**
     * initDateMenuList loops from 0 to MONTH_COUNT inclusive, so the month menu holds 13 entries:
     * the current month and the 12 before it.
     */
    public static final int MONTH_COUNT = 12;
    /**
     * Format of the values in dateValueList, which are sent as the query date: a four-digit year,
     * a dash and a two-digit month.
     */
    public static final String MONTH_PATTERN = "yyyy-MM";
    public static final String LOG_TAG;
    /**
     * Tag for BaseActionBarUtil.tintActionBarIcon; initView passes the same text as a literal.
     */
    public static final String ICON_KEY = "icon2";
    /**
     * Preferences file and key that record whether the delete confirmation dialog has been shown;
     * onTransRecordClick checks only whether the key is present, not its value.
     */
    public static final String SP_NAME = "trans_record_sp";
    public static final String KEY_DELETE_RECORD_DONE = "user_had_delete_record_already";
    /**
     * Error code for a cancelled password check; onPayPassVerifyFail and TransDeleteCallback
     * compare against the literal "-1".
     */
    public static final String USER_CANCEL_CODE = "-1";
    /**
     * Result codes from the petal delete page, started with REQUEST_CODE_DELETE_PETAL and read in
     * onActivityResult; any other result code there is reported with empty code and message.
     */
    public static final int RESULT_DELETE_OK = 1;
    public static final int RESULT_DELETE_ERROR = 2;
    public static final int RESULT_DELETE_CANCEL = 4;
    public static final int REQUEST_CODE_DELETE_PETAL = 1000;
    /**
     * Return code that TransDeleteCallback answers with a progress dialog instead of treating it
     * as a final result.
     */
    public static final int CODE_DELETE_IN_PROGRESS = 1001;
    /**
     * Request code for the search page; its result says whether records were deleted there.
     */
    public static final int REQUEST_CODE_SEARCH = 1014;

    static {
        LOG_TAG = "UnCardTransRecordFilterActivity";
    }

    public LinearLayout bankSpinnerLayout;
    public TextView bankNameText;
    /**
     * Labels of the bank menu. Entry 0 is the all-banks label and entry n is the card at
     * uniCardInfos index n - 1.
     */
    public ArrayList<String> bankNameList = new ArrayList<>();
    /**
     * Selected bank menu entry. 0 means all cards; any other value n selects uniCardInfos.get(n -
     * 1) in queryBankCardTransList.
     */
    public int selectedBankIndex = 0;
    public HwImageView bankArrowImage;
    public PopupWindow bankPopWindow;
    public SpinnerAdapter bankAdapter;

    public LinearLayout dateSpinnerLayout;
    public TextView dateText;
    /**
     * Parallel lists: the label shown at each index of the date menu has, at the same index of
     * dateValueList, the value sent as the query date.
     */
    public ArrayList<String> dateLabelList = new ArrayList<>();
    public ArrayList<String> dateValueList = new ArrayList<>();
    public String selectedDateLabel = "";
    /**
     * Date value of the current filter. An empty value or the all-dates label means no date filter
     * in queryBankCardTransList.
     */
    public String selectedDateValue = "";
    /**
     * Set when the all-dates entry is inserted at index 0 of both date lists. It is never reset,
     * so the insertion happens at most once per activity.
     */
    public boolean dateListInitialized = false;
    public HwImageView dateArrowImage;
    public PopupWindow datePopWindow;
    public SpinnerAdapter dateAdapter;

    public PullToRefreshListView transListView;
    public LinearLayout noDataLayout;
    public LinearLayout progressLayout;
    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    public LinearLayout transLayout;
    public LinearLayout connectFailLayout;
    public TransQueryManager transQueryManager;
    public FakeToastHelper toastHelper;
    public TransRecordAdapterNewSub transAdapter = null;
    /**
     * Records currently shown. It is cleared when a new filter's first response arrives and
     * appended to by every successful page.
     */
    public List<TransInfo> transInfoList = new ArrayList<>();
    /**
     * Popup of the info icon. It is built lazily and dropped on each configuration change.
     */
    public PopupWindow warningPopWindow = null;
    /**
     * Cards from the last card-list refresh, in bank-menu order. Collections.synchronizedList
     * makes single calls synchronized; the card-list listener replaces its contents on each
     * refresh.
     */
    public List<UniCardInfo> uniCardInfos = Collections.synchronizedList(new ArrayList<>());
    /**
     * Value of the "from" extra. 0 queries all cards and 1 queries the card named by the intent.
     * Any other value keeps the all-cards defaults but still takes the by-card path in
     * loadTransListJudgeByJumpSource.
     */
    public int source = 0;
    public SynchronousQueryRecordTask task = null;
    public TextView totalAmountText;
    public TransQueryCallback callback;
    public TransBankCardListInfoListener bankCardListInfoListener;
    /**
     * Record waiting for deletion. It is set in deleteTransRecord and cleared after a successful
     * removal.
     */
    public TransInfo transInfoToDelete;
    public TransDeleteCallback transDeleteCallback;
    /**
     * Page size sent with every query, as a string.
     */
    public String pageSize = "24";
    /**
     * True from a filter change until requestTransQuery runs. While it is true, the next query
     * response resets the cursors and clears transInfoList before adding its records.
     */
    public boolean needRefresh = false;
    /**
     * Flag passed with the last record click. After a successful deletion it triggers one extra
     * next-page load and is then reset.
     */
    public boolean isMore = false;
    public String referenceId;
    public String walletCardId;
    public String sourceBindId;
    /**
     * "0" queries across all cards and "1" queries one card; requestTransQuery adds the card ids
     * only when the mode is not "0".
     */
    public String queryMode = "0";
    /**
     * Paging cursors hold the log id of the last record seen from each channel and are sent with
     * the next-page request. payLastLogId also takes the lastLogId of a page that came back empty.
     */
    public String petalLastLogId;
    public String payLastLogId;
    /**
     * Set when a page comes back empty with no lastLogId; onPullFromEnd then stops loading.
     */
    public boolean isLastPage = false;
    /**
     * True until the first non-empty page of the current filter has been added; that page requests
     * the next one at once. In receive-code mode the total amount is refreshed only while this is
     * true.
     */
    public boolean isFirstPage = true;
    /**
     * Read from the "receive_code" extra. It switches the title, shows the total amount, hides the
     * info icon and is passed to every TransQueryManager created here.
     */
    public boolean isReceiveCodeMode = false;
    public TransSearchView mSearchView;

    /**
     * Builds the search bar as a button: gaining focus or submitting opens the search page instead
     * of searching on this page.
     */
    private void initSearchView() {
        this.mSearchView = new TransSearchView(this);
        this.mSearchView.setFocusChangeListener((v, hasFocus) -> {
            LogC.info(LOG_TAG, "setFocusChangeListener:" + hasFocus);
            if (!hasFocus) {
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            } else if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            } else {
                // Clearing focus lets the next tap gain focus again and fire this listener; a
                // field that kept focus would not report a new focus change.
                this.mSearchView.clearFocus();
                jumpToSearch();
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
        this.mSearchView.setSearchClickListener(new TransSearchView.SearchClickListener() {
            @Override
            public void onSearch(String keyword) {
                // Double-click guard keyed on the log tag, so rapid submits open one search page.
                if (!WalletDoubleClickUtil.isRepeatStringClick(UnCardTransRecordFilterActivity.LOG_TAG)) {
                    jumpToSearch();
                }
            }

            @Override
            public void onTextCleared() {
            }
        });
        // 0 and 8 are View.VISIBLE and View.GONE. The bar shows only when TransHistoryUtil says
        // search is needed, and onQueryFinished checks this again after each query.
        int panelVisibility = TransHistoryUtil.isNeedShowSearch() ? 0 : 8;
        this.mSearchView.setSearchVisibility(panelVisibility);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The manager, callbacks and toast helper are created before the card-list listener is
        // registered and a refresh is requested. Views are bound before handleIntentParams starts
        // loading, because both the listener and the query path use them.
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.secureWindow(this);
        this.setContentView(R.layout.activity_trans_list_query);
        UiUtil.applyCurrentPadding(this.findViewById(R.id.root));
        LogC.infoWithFlag(LOG_TAG, "onCreate", false);
        this.isReceiveCodeMode = new SafeIntent(this.getIntent()).getBooleanExtra("receive_code", false);
        this.transQueryManager = new TransQueryManager(this.isReceiveCodeMode);
        // Stores false as the cached "latest exists" flag of the red-point manager when the page
        // opens.
        MineTransRecordRedPointManger.getInstance().putIsExistLatestInCache(false);
        this.bankCardListInfoListener = new TransBankCardListInfoListener();
        this.callback = new TransQueryCallback();
        this.transDeleteCallback = new TransDeleteCallback();
        this.toastHelper = new FakeToastHelper(this);
        this.registerBankCardListListener();
        // Requests a card-list refresh. Results arrive in TransBankCardListInfoListener, which
        // fills uniCardInfos and rebuilds the bank menu.
        ApiManager.getApi(FinancialApi.class).refreshBankCardList(BankCardRefreshConstant.getRefreshParams());
        this.initView();
        this.bindClickListeners();
        this.handleIntentParams();
    }

    /**
     * Binds and styles the views. Several later calls depend on this order, such as
     * scheduleTalkBackFocus needing bankSpinnerLayout and callAdjustBankNameWidth needing
     * dateText.
     */
    private void initView() {
        this.showHead(R.string.nfc_trade_record);
        // The info icon and its warning popup are offered only outside receive-code mode.
        if (!this.isReceiveCodeMode) {
            this.setHeadImgViewRight(R.drawable.ic_about, R.drawable.ic_about, v -> {
                this.showWarningWindow(v);
                ViewClickInstrumentation.clickOnView(v);
            });
        }
        this.initSearchView();
        TalkBackUtils.setIconContentDescription(this,
                R.string.bankcard_transaction_history_description);
        this.initElderFilterMenu();
        this.bankSpinnerLayout = (LinearLayout) this.findViewById(R.id.spinner_bank);
        // Sends an accessibility event for the bank spinner after SPINNER_DELAY_MILLIS.
        // bankSpinnerLayout is bound on the line above because the delayed post runs through it.
        scheduleTalkBackFocus(0);
        // Makes accessibility services announce the two layouts as spinners.
        TalkBackUtils.setClassNameDelegate(this.bankSpinnerLayout, Spinner.class.getName());
        this.bankNameText = (TextView) this.findViewById(R.id.tv_bank);
        this.dateSpinnerLayout = (LinearLayout) this.findViewById(R.id.spinner_date);
        TalkBackUtils.setClassNameDelegate(this.dateSpinnerLayout, Spinner.class.getName());
        this.dateText = (TextView) this.findViewById(R.id.tv_date);
        this.totalAmountText = (TextView) this.findViewById(R.id.total_amount);
        this.transListView = (PullToRefreshListView) this.findViewById(R.id.trans_record_listView);
        this.transListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.transListView.setPullToRefreshListener(this);
        this.noDataLayout = (LinearLayout) this.findViewById(R.id.layout_nodata);
        this.progressLayout = (LinearLayout) this.findViewById(R.id.progress_bar_layout);
        this.bankArrowImage = (HwImageView) this.findViewById(R.id.tv_bank_down);
        this.dateArrowImage = (HwImageView) this.findViewById(R.id.tv_date_down);
        // The arrows and the action bar icon are tinted with the primary dark-text color in dark
        // theme and with a fixed color otherwise.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            this.bankArrowImage.setColorFilter(this.mContext.getResources().getColor(
                    R.color.emui_color_text_primary_dark), PorterDuff.Mode.SRC_ATOP);
            this.dateArrowImage.setColorFilter(this.mContext.getResources().getColor(
                    R.color.emui_color_text_primary_dark), PorterDuff.Mode.SRC_ATOP);
            BaseActionBarUtil
                    .tintActionBarIcon(this, this.mContext.getResources().getColor(R.color.emui_color_text_primary_dark),
                            "icon2");
        } else {
            this.bankArrowImage.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
            this.dateArrowImage.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
            BaseActionBarUtil.tintActionBarIcon(this, -16777216, "icon2");
        }
        // Receive-code mode replaces the title set at the start of this method and shows the total
        // amount text, which the query callback fills.
        if (this.isReceiveCodeMode) {
            this.showHead(R.string.bankcard_receive_code_records);
            this.totalAmountText.setVisibility(View.VISIBLE);
        }
        // Runs after dateText is bound, since the width is computed from its text.
        this.callAdjustBankNameWidth();
        this.networkFailLayout = (LinearLayout) this.findViewById(R.id.network_fail_layout);
        this.setNetworkButton = (HwButton) this.findViewById(R.id.set_network_button);
        this.connectFailLayout = (LinearLayout) this.findViewById(R.id.layout_connect_server_fail_root_view);
        this.transLayout = (LinearLayout) this.findViewById(R.id.layout_trans);
    }

    /**
     * Limits the bank label so it and the date label fit on one row: max width = screen width −
     * 90dp in pixels − measured width of the date text. For example, a 1080 px screen, 90dp
     * converted to 270 px and a 200 px date text give 610 px. In elder mode the width is left
     * unchanged.
     */
    public final void callAdjustBankNameWidth() {
        if (!ElderModeUtil.isElderModeActive()) {
            LogC.infoWithFlag(LOG_TAG, "autoSpinnerText", false);
            String dateText2 = this.dateText.getText().toString();
            float f = this.dateText.getPaint().measureText(String.valueOf(dateText2));
            int maxWidth = (int) ((float) ScreenUtil.getScreenWidth(this) - (float) ScreenUtils
                    .dp2px(this.mContext, 90.0F) - f);
            this.bankNameText.setMaxWidth(maxWidth);
        }
    }

    /**
     * In elder mode, replaces the children of the filter menu container with the elder layout.
     * removeAllViews comes first so a second call does not add a duplicate.
     */
    public final void initElderFilterMenu() {
        if (ElderModeUtil.isElderModeActive()) {
            LinearLayout filterMenuElder = (LinearLayout) this.findViewById(R.id.filter_menu_elder);
            filterMenuElder.removeAllViews();
            View menuItemElder = LayoutInflater.from(this).inflate(R.layout.activity_trans_list_filter_menu_elder, (ViewGroup) null);
            filterMenuElder.addView(menuItemElder);
        }
    }

    /**
     * The tag must match the one passed to unregisterListener in onDestroy.
     */
    private void registerBankCardListListener() {
        BankCardRefresher.getInstance().registerListener(this.bankCardListInfoListener, "bankcard_combination");
    }

    private void bindClickListeners() {
        this.networkFailLayout.setOnClickListener(this);
        this.setNetworkButton.setOnClickListener(this);
        this.bankSpinnerLayout.setOnClickListener(this);
        this.dateSpinnerLayout.setOnClickListener(this);
        this.connectFailLayout.setOnClickListener(this);
    }

    /**
     * Reads the jump source and sets the query mode and card ids that the first query uses. Source
     * 1 takes the reference id, wallet card id and bind id from the intent; source 0 clears them.
     */
    public final void handleIntentParams() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        this.source = intent.getIntExtra("from", 0);
        if (this.source == 0) {
            LogC.infoWithFlag(LOG_TAG, "judgeJumpSourceToGetParams query all card", false);
            this.queryMode = "0";
            this.referenceId = "";
            this.walletCardId = "";
            this.sourceBindId = "";
        } else if (this.source == 1) {
            LogC.infoWithFlag(LOG_TAG, "judgeJumpSourceToGetParams query single card", false);
            this.queryMode = "1";
            this.referenceId = intent.getStringExtra("key_refId");
            this.walletCardId = intent.getStringExtra("walletCardId");
            this.sourceBindId = intent.getStringExtra("sourceBindId");
        }
        // Loading starts only after the mode and ids are set, because
        // loadTransListJudgeByJumpSource reads them.
        this.initData();
    }


    private void initData() {
        // Shows the progress layout and hides the network-failure, no-data and list views, then
        // runs the account login on the thread pool.
        this.showWhichLayout(0, 8, 8, 8);
        WalletRunnable loginHWAccountRunnable = this::loginHWAccount;
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loginHWAccount", loginHWAccountRunnable);
    }

    /**
     * Builds the menus and sends the first query only after a successful login or error 101, which
     * is handled the same way. Other errors go straight to refreshUI; with the still empty list it
     * shows the no-data layout, or the network-failure layout when offline.
     */
    private void loginHWAccount() {
        LogC.infoWithFlag(LOG_TAG, "initData start", false);
        NFCAccountManager.loginHwAccountDefault(this, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int i) {
                LogC.infoWithFlag(UnCardTransRecordFilterActivity.LOG_TAG, "Check HWAccount failed, errorCode " + i, false);
                // Error 102 also shows a system-error toast before the same fallback as other
                // errors.
                if (102 == i) {
                    UnCardTransRecordFilterActivity.this.toastHelper
                            .showToast(UnCardTransRecordFilterActivity.this.getString(R.string.nfc_account_system_error));
                    UnCardTransRecordFilterActivity.this.runOnUiThread(UnCardTransRecordFilterActivity.this::refreshUI);
                } else if (101 == i) {
                    UnCardTransRecordFilterActivity.this.onLoginFinished();
                } else {
                    UnCardTransRecordFilterActivity.this.runOnUiThread(UnCardTransRecordFilterActivity.this::refreshUI);
                }

            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.infoWithFlag(UnCardTransRecordFilterActivity.LOG_TAG, "Check HWAccount successfully.", false);
                UnCardTransRecordFilterActivity.this.onLoginFinished();
            }
        });
    }

    /**
     * Posts to the UI thread, because the work below changes views and the menu lists.
     */
    public final void onLoginFinished() {
        this.runOnUiThread(this::refreshMenusAndTransList);
    }

    /**
     * The month menu is built before the first query, so it has entries as soon as results can
     * show.
     */
    private void refreshMenusAndTransList() {
        this.initDateMenuList();
        this.loadTransListJudgeByJumpSource();
    }

    /**
     * The first query after login is chosen by source, not by the menus. It fetches all records of
     * the user, or all records of one card; for a card, its last look-up time is also updated by
     * reference id.
     */
    public final void loadTransListJudgeByJumpSource() {
        LogC.infoWithFlag(LOG_TAG, "loadTransListJudgeByJumpSource from = " + this.source, false);
        if (this.source == 0) {
            this.transQueryManager.queryAllTransByUser(this.pageSize, this.callback);
        } else {
            this.transQueryManager.queryAllTransByCard(this.walletCardId, this.sourceBindId, this.pageSize, this.callback);
            LocalSPTransUtil.getInstance().updateLastLookUpTime(this.referenceId, true);
        }

    }

    /**
     * Rebuilds the bank menu from uniCardInfos with the all-banks label at index 0 and chooses
     * which entry the bank label shows. When cards exist, it also resets the date value to the
     * all-dates label.
     */
    public final void initBankListMenu() {
        LogC.infoWithFlag(LOG_TAG, "initBankListMenu", false);
        if (Util.isListEmpty(this.uniCardInfos)) {
            this.bankNameList.clear();
            this.bankNameList.add(0, this.mContext.getResources().getString(R.string.bankcard_carddetail_all_bank));
            if (this.bankAdapter != null) {
                this.bankAdapter.setItems(this.bankNameList);
            }
        } else {
            this.bankNameList.clear();
            // Replaces the list object, so an existing adapter is pointed at the new list through
            // setItems.
            this.bankNameList = CardpackageCommonUtils.getCardDisplayNames(this.uniCardInfos);
            this.bankNameList.add(0, this.mContext.getResources().getString(R.string.bankcard_carddetail_all_bank));
            if (this.bankAdapter != null) {
                this.bankAdapter.setItems(this.bankNameList);
            }
            this.selectedDateValue = this.mContext.getResources().getString(R.string.bankcard_menu_date_all);
            LogC.infoWithFlag(LOG_TAG, "initBankListMenu defaultBankSelection = " + this.selectedBankIndex, false);
            // A non-zero selection that still fits is kept across refreshes, so a card the user
            // chose survives a card-list update.
            if (this.selectedBankIndex != 0 && this.selectedBankIndex < this.bankNameList.size()) {
                this.bankNameText.setText(this.bankNameList.get(this.selectedBankIndex));
            } else {
                // Otherwise the entry is derived. Source 0 gives 0 (all banks); any other source
                // maps matched card index i to menu entry i + 1. If no card matches,
                // getBankMenuIndex returns 0, so entry 1, the first card, is shown.
                int bankIndex = this.getBankMenuIndex();
                if (this.source == 0) {
                    if (bankIndex < this.bankNameList.size()) {
                        this.bankNameText.setText(this.bankNameList.get(bankIndex));
                    }

                    this.selectedBankIndex = bankIndex;
                } else {
                    ++bankIndex;
                    if (bankIndex < this.bankNameList.size()) {
                        this.bankNameText.setText(this.bankNameList.get(bankIndex));
                    }

                    this.selectedBankIndex = bankIndex;
                }

            }
        }
    }

    /**
     * Returns the uniCardInfos index of the card the intent refers to. Cards are checked in list
     * order, each against three rules in turn: reference id, then the reference id against the
     * card's hwMPanId with the pay-QR-token prefix, then walletCardId. The first card that matches
     * any rule wins. Returns 0 for source 0, an empty list or no match, so the caller cannot tell
     * a match at index 0 from no match.
     */
    public final int getBankMenuIndex() {
        int bankIndex = 0;
        if (this.source != 0) {
            if (!Util.isListEmpty(this.uniCardInfos)) {
                for (int i = 0; i < this.uniCardInfos.size(); ++i) {
                    UniCardInfo uniCardInfo = this.uniCardInfos.get(i);
                    if (uniCardInfo != null) {
                        if (!TextUtils.isEmpty(this.referenceId) && TextUtils.equals(this.referenceId, uniCardInfo.getReferenceId())) {
                            this.referenceId = this.uniCardInfos.get(i).getReferenceId();
                            return i;
                        }

                        if (!TextUtils.isEmpty(this.referenceId) && TextUtils.equals(this.referenceId, BankCardCommonUtil.addPayQrTokenPrefix(uniCardInfo.getHwMPanId()))) {
                            return i;
                        }

                        if (!TextUtils.isEmpty(this.walletCardId) && TextUtils.equals(this.walletCardId, uniCardInfo.getWalletCardId())) {
                            this.walletCardId = this.uniCardInfos.get(i).getWalletCardId();
                            return i;
                        }
                    }
                }

                LogC.infoWithFlag(LOG_TAG, "getBankMenuIndex index = " + bankIndex, false);
            }

            return bankIndex;
        }
        return 0;
    }

    /**
     * Fills the parallel month lists, newest first. Each step starts a fresh Calendar at now and
     * subtracts i months. A month whose number fails to parse is skipped in both lists, so they
     * stay aligned.
     */
    public final void initDateMenuList() {
        LogC.infoWithFlag(LOG_TAG, "initDateMenuList", false);
        this.dateLabelList.clear();
        this.dateValueList.clear();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (int i = 0; i <= MONTH_COUNT; ++i) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -i);
            try {
                // The month is parsed to an int so that, for example, "03" shows as 3 in the
                // label.
                int month = Integer.parseInt(
                        DateUtil.formatDateString(simpleDateFormat.format(calendar.getTime()),
                                "yyyy-MM-dd HH:mm:ss",
                                "MM"));
                // The label is the localized format filled with the year and the month number; the
                // value added below is the same month in MONTH_PATTERN.
                String dateDesc = String.format(Locale.ROOT,
                        this.mContext.getResources().getString(
                                R.string.bankcard_creditcard_bill_item_desc_month_time),
                        DateUtil.formatDateString(simpleDateFormat.format(calendar.getTime()),
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy"),
                        String.valueOf(month));
                this.dateLabelList.add(dateDesc);
                this.dateValueList.add(
                        DateUtil.formatMillis(calendar.getTimeInMillis(), MONTH_PATTERN));
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "initDateMenuList NumberFormatException", false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag(LOG_TAG, "onConfigurationChanged with = " + ScreenUtil.getScreenWidth(this), false);
        if (this.warningPopWindow != null && this.warningPopWindow.isShowing()) {
            this.warningPopWindow.dismiss();
        }

        this.warningPopWindow = null;
    }

    /**
     * Reuses the cached warning popup. A popup already showing is dismissed first and shown again
     * at the anchor.
     */
    private void showWarningWindow(View anchorView) {
        LogC.infoWithFlag(LOG_TAG, "showWarningWindow", false);
        if (this.warningPopWindow != null && this.warningPopWindow.isShowing()) {
            LogC.infoWithFlag(LOG_TAG, "showWarningWindow dismiss", false);
            this.warningPopWindow.dismiss();
        }

        if (this.warningPopWindow == null) {
            View popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_warn_triangle, null);

            // Width is two thirds of the screen width using integer division: 1080 gives 1080 / 3
            // * 2 = 720, and 1000 gives 333 * 2 = 666. A height of -2 is WRAP_CONTENT.
            this.warningPopWindow = new PopupWindow(popupWindowView, ScreenUtil.getScreenWidth(this) / 3 * 2, -2);
            // Focusable, touchable outside and with a background drawable, so a touch outside the
            // popup dismisses it; the filter popups use the same setup.
            this.warningPopWindow.setFocusable(true);
            this.warningPopWindow.setOutsideTouchable(true);
            this.warningPopWindow.setBackgroundDrawable(new BitmapDrawable());
            this.warningPopWindow.update();
            // In extreme elder mode the tip text is limited to 6 lines and made scrollable, so
            // large text stays reachable.
            if (ElderModeUtil.isExtremeElderMode()) {
                AlignTextView tipText = (AlignTextView) popupWindowView.findViewById(R.id.tv_tip);
                tipText.setMaxLines(6);
                tipText.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

        }

        this.warningPopWindow.showAsDropDown(anchorView);
        LogC.infoWithFlag(LOG_TAG, "showWarningWindow ", false);
    }

    /**
     * Wraps a filter list in a popup and installs the item handler that applies the choice. Both
     * menus end the same way: show progress, query again with the current bank and date, refit the
     * bank label and dismiss.
     */
    public final PopupWindow createFilterPopWindow(View popupView, final ListView listView,
                                                   final int menuType) {
        final PopupWindow popWindow = new PopupWindow(popupView, -2, -2);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // 设置背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.update();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @HAInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Accessibility focus returns to the spinner that opened this menu.
                scheduleTalkBackFocus(menuType);
                if (menuType == BANK_MENU_TYPE) { // 银行
                    // Choosing the bank already selected only closes the popup. The date menu has
                    // no such check and always queries again.
                    if (selectedBankIndex == position) {
                        popWindow.dismiss();
                        ViewClickInstrumentation.clickOnListView(parent, view, position);
                        return;
                    }
                    // needRefresh makes the next response replace the list instead of extending
                    // it.
                    needRefresh = true;
                    progressLayout.setVisibility(View.VISIBLE);
                    bankNameText.setText(bankNameList.get(position));
                    selectedBankIndex = position;
                    LogC.infoWithFlag(LOG_TAG,
                            "onItemSelected BANK_MENU:  position:" + position, false);
                } else { // 日期
                    LogC.infoWithFlag(LOG_TAG,
                            "onItemSelected DATE_MENU:  position:" + position, false);
                    progressLayout.setVisibility(View.VISIBLE);
                    int dateIndex = position;
                    // On the first date choice, the all-dates entry is inserted at index 0 of both
                    // lists. The tapped position was counted on the list without it, so one is
                    // added to reach the same month: position 2 becomes index 3.
                    if (!dateListInitialized) {
                        dateListInitialized = true;
                        dateLabelList.add(0, mContext.getResources().getString(R.string.bankcard_menu_date_all));
                        dateValueList.add(0, mContext.getResources().getString(R.string.bankcard_menu_date_all));
                        dateIndex = position + 1;
                    }
                    selectedDateLabel = dateLabelList.get(dateIndex);
                    selectedDateValue = dateValueList.get(dateIndex);
                    dateText.setText(selectedDateLabel);
                    needRefresh = true;
                }

                // Shows the progress layout and hides the other state views while the new query
                // runs.
                showWhichLayout(0, 8, 8, 8);
                queryBankCardTransList();
                callAdjustBankNameWidth();

                popWindow.dismiss();
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });

        return popWindow;
    }

    /**
     * Picks one of three states. Offline shows the network-failure layout; online with no records
     * shows the no-data layout; otherwise the adapter is refreshed and the list shown. The
     * arguments are visibilities for progress, network failure, no data and list, where 0 is
     * View.VISIBLE and 8 is View.GONE.
     */
    public final void refreshUI() {
        LogC.infoWithFlag(LOG_TAG, "freshUI", false);
        if (NetworkUtil.isNetworkConnected(this.mContext)) {
            if (Util.isListEmpty(this.transInfoList)) {
                this.showWhichLayout(8, 8, 0, 8);
            } else {
                this.refreshTransListAdapter();
                this.showWhichLayout(8, 8, 8, 0);
            }
        } else {
            this.showWhichLayout(8, 0, 8, 8);
        }
    }

    public void refreshTransListAdapter() {
        LogC.infoWithFlag(LOG_TAG, "freshData have data start", false);
        // The adapter is created once; each call hands it the same transInfoList object.
        if (this.transAdapter == null) {
            this.transAdapter = new TransRecordAdapterNewSub(this.mContext, this);
            this.transListView.setAdapter(this.transAdapter);
        }

        this.transAdapter.setTransInfoList(this.transInfoList);
        // Number of rows currently on screen, passed as the tail count; for example, first visible
        // 0 and last visible 6 give 7.
        int visibleItemCount =
                transListView.getLastVisiblePosition() - transListView.getFirstVisiblePosition() + 1;
        this.transAdapter.setTailCount(visibleItemCount);
        // While a filter change is pending, the list scrolls back to the top.
        if (needRefresh) {
            this.transListView.setSelection(0);
        }
        LogC.infoWithFlag(LOG_TAG, "freshData have data end", false);
    }

    /**
     * Sets the four state views from the arguments, in the order progress, network failure, no
     * data, list. transLayout holds the no-data view and the list and ends up visible whenever it
     * is bound, so the last two arguments decide what it shows.
     */
    private void showWhichLayout(int bankProgressBarVisibility, int netWorkFailVisibility, int emptyVisibility, int transListViewVisibility) {
        LogC.infoWithFlag(LOG_TAG,
                "showWhichLayout showNetworkFail = " + netWorkFailVisibility + "showLoadingLayout = " + bankProgressBarVisibility + "showEmptyListLayout = " + emptyVisibility + "showCardListLayout = " + transListViewVisibility,
                false);
        if (this.progressLayout != null) {
            this.transLayout.setVisibility(View.GONE);
            this.progressLayout.setVisibility(bankProgressBarVisibility);
        }

        if (this.networkFailLayout != null) {
            this.transLayout.setVisibility(View.GONE);
            this.networkFailLayout.setVisibility(netWorkFailVisibility);
            this.findViewById(R.id.set_network_button).setMinimumWidth(ScreenUtils.getScreenWidth(this) / 2);
        }

        if (this.transLayout != null) {
            this.transLayout.setVisibility(View.VISIBLE);
            this.noDataLayout.setVisibility(emptyVisibility);
            this.transListView.setVisibility(transListViewVisibility);
        }

    }

    /**
     * Sends the first query for the current bank and date selection; results go to
     * TransQueryCallback. Entry 0 queries all cards, by month or not. Card entry n uses
     * uniCardInfos.get(n - 1) and chooses a query by which ids the card has: both, only
     * walletCardId, or only sourceBindId. With neither id the list is cleared, and an index past
     * the card list sends nothing.
     */
    public final void queryBankCardTransList() {
        LogC.infoWithFlag(LOG_TAG, "queryBankCardTransList defaultBankSelection = " + this.selectedBankIndex, false);
        if (this.selectedBankIndex == 0) {

            this.queryMode = "0";
            // A date filter applies only when the value is non-empty and differs from the
            // all-dates label.
            if (!TextUtils.isEmpty(this.selectedDateValue) && !TextUtils.equals(this.mContext.getResources().getString(R.string.bankcard_menu_date_all), this.selectedDateValue)) {

                this.transQueryManager.queryAllTransByDate(this.selectedDateValue, this.pageSize, this.callback);
            } else {

                this.transQueryManager.queryAllTransByUser(this.pageSize, this.callback);
            }
        } else if (this.selectedBankIndex - 1 < this.uniCardInfos.size()) {

            this.queryMode = "1";
            UniCardInfo uniCardInfo = this.uniCardInfos.get(this.selectedBankIndex - 1);
            this.walletCardId = uniCardInfo.getWalletCardId();
            this.sourceBindId = uniCardInfo.getSourceBindId();
            // Pay-QR-token cards are keyed by their prefixed hwMPanId and other cards by reference
            // id, as in getBankMenuIndex and refreshLocalSpTrans.
            this.referenceId = CardUtil.isPayQrTokenCard(uniCardInfo.getAid()) ? BankCardCommonUtil.addPayQrTokenPrefix(uniCardInfo.getHwMPanId()) : uniCardInfo.getReferenceId();
            if (!TextUtils.isEmpty(this.selectedDateValue) && !TextUtils.equals(this.mContext.getResources().getString(R.string.bankcard_menu_date_all), this.selectedDateValue)) {

                if (!TextUtils.isEmpty(this.sourceBindId) && !TextUtils.isEmpty(this.walletCardId)) {

                    this.transQueryManager.queryTransByCardAndDate(this.walletCardId, this.sourceBindId, this.selectedDateValue, this.pageSize, this.callback);
                } else if (!TextUtils.isEmpty(this.walletCardId)) {

                    this.transQueryManager.queryHuaweiPayTransByDate(this.walletCardId, this.selectedDateValue, this.pageSize, this.callback);
                } else if (!TextUtils.isEmpty(this.sourceBindId)) {

                    this.transQueryManager.queryPetalTransByDate(this.sourceBindId, this.selectedDateValue, this.pageSize, this.callback);
                } else {

                    // A card without either id cannot be queried, so the list is emptied and the
                    // previous filter's records do not stay on screen.
                    this.runOnUiThread(this::clearTransListFiltered);
                    LogC.error(LOG_TAG, "queryBankCardTransList sourceBindId and referenceId is null");
                }
            } else if (!TextUtils.isEmpty(this.sourceBindId) && !TextUtils.isEmpty(this.walletCardId)) {

                this.transQueryManager.queryAllTransByCard(this.walletCardId, this.sourceBindId, this.pageSize, this.callback);
            } else if (!TextUtils.isEmpty(this.walletCardId)) {

                this.transQueryManager.queryHuaweiPayTransByCard(this.walletCardId, this.pageSize, this.callback);
            } else if (!TextUtils.isEmpty(this.sourceBindId)) {

                this.transQueryManager.queryPetalTransByCard(this.sourceBindId, this.pageSize, this.callback);
            } else {

                this.runOnUiThread(this::clearTransList);
                LogC.error(LOG_TAG, "queryBankCardTransList sourceBindId and referenceId is null");
            }
        } else {

            LogC.infoWithFlag(LOG_TAG, "queryBankCardTransList defaultBankSelection err", false);
        }
    }

    private void clearTransList() {
        this.transInfoList.clear();
        this.refreshUI();
    }

    private void clearTransListFiltered() {
        this.transInfoList.clear();
        this.refreshUI();
    }

    /**
     * Toggles the date menu. A tap while it shows dismisses and discards it, so the next open
     * rebuilds it from the current lists. The adapter is created once and then given the current
     * labels.
     */
    public final void showDatePopWindow(View anchorView) {

        if (this.datePopWindow != null && this.datePopWindow.isShowing()) {
            LogC.infoWithFlag(LOG_TAG, "showDatePopWindow dismiss", false);
            this.datePopWindow.dismiss();
            this.datePopWindow = null;
            return;
        }

        if (this.datePopWindow == null) {
            LogC.infoWithFlag(LOG_TAG, "showDatePopWindow init", false);
            if (this.dateAdapter == null) {
                this.dateAdapter = new SpinnerAdapter(this.mContext, this.dateLabelList);
            } else {
                this.dateAdapter.setItems(this.dateLabelList);
            }

            this.datePopWindow = this.createFilterPopup(DATE_MENU_TYPE);
        }

        this.showPopWindowAsDropDown(this.datePopWindow, anchorView);
    }

    /**
     * Inflates the popup, applies the theme backgrounds, attaches the adapter of the given menu
     * type and caps the list height before wrapping it. The matching adapter must exist first;
     * showBankPopWindow and showDatePopWindow create it before calling this.
     */
    public final PopupWindow createFilterPopup(int menuType) {
        View popView = this.getLayoutInflater().inflate(R.layout.trans_record_pop, null);
        ListViewAdaptWidth listView = (ListViewAdaptWidth) popView.findViewById(R.id.list_item);

        View rootView = popView.findViewById(R.id.root_view);

        boolean isDarkTheme = ThemeUtil.isDarkTheme(this);
        int rootViewBg = isDarkTheme ? R.drawable.shape_common_shadow_dark : R.drawable.bg_popup_window_border;
        rootView.setBackgroundResource(rootViewBg);
        int bg = isDarkTheme ? R.color.transpaent : R.drawable.shape_common_shadow_white;
        popView.setBackgroundResource(bg);
        SpinnerAdapter listAdapter = menuType == BANK_MENU_TYPE ? this.bankAdapter : this.dateAdapter;
        listView.setAdapter(listAdapter);
        // The list height fits at most 7 rows, or 4 in extreme elder mode.
        int maxShowItemNumber = !ElderModeUtil.isExtremeElderMode() ? MAX_SHOW_ITEMS : MAX_SHOW_ITEMS_ELDER;
        ListViewMaxShowItemUtil.setListViewHeightBasedOnChildren(listView, maxShowItemNumber);
        return this.createFilterPopWindow(popView, listView, menuType);
    }

    /**
     * In elder mode the popup drops 9dp below the anchor. In a right-to-left language it shifts
     * left by the anchor's width; otherwise it aligns with the anchor.
     */
    public final void showPopWindowAsDropDown(PopupWindow popupWindow, View anchor) {
        LogC.infoWithFlag(LOG_TAG, "showAsDropDown", false);

        if (ElderModeUtil.isElderModeActive()) {
            popupWindow.showAsDropDown(anchor, 0, UiUtil.dip2px(getApplicationContext(), 9.0F));
        } else if (RtlUtil.isRtlLanguage()) {
            popupWindow.showAsDropDown(anchor, -anchor.getWidth(), 0);
        } else {
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SafeIntent result = new SafeIntent(intent);
        LogC.info(LOG_TAG,
                "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == REQUEST_CODE_DELETE_PETAL) {
            String resultcode = "";
            String errormsg = "";
            if (RESULT_DELETE_OK == resultCode) {
                // Removing the record changes the list and views, so it is posted to the UI
                // thread.
                this.runOnUiThread(this::removeDeletedTransInfo);

                resultcode = "" + resultCode;
            } else if (RESULT_DELETE_ERROR == resultCode) {
                this.toastHelper.showToast(this.getString(R.string.shield_dialog_del_error));
                // On error, the code and message come from the result extras instead of the result
                // code.
                resultcode = result.getStringExtra("errorCode");
                errormsg = result.getStringExtra("errorMsg");
            } else if (RESULT_DELETE_CANCEL == resultCode) {
                resultcode = "" + resultCode;
                errormsg = "user cancel Pass Verify";
            }

            LogC.info(LOG_TAG,
                    "onActivityResult, delete petal trans record resultCode = " + resultcode + ", errorMsg = " + errormsg);
            TransReportUtil.getInstance().reportDeleteTransRecord(resultcode, errormsg, "petal");
        }
        if (requestCode == REQUEST_CODE_SEARCH) {
            boolean hasDeleteTrans = result.getBooleanExtra("key_hasDeleteTrans", false);
            LogC.info(LOG_TAG, "onActivityResult, isHasDelete:" + hasDeleteTrans);
            if (!hasDeleteTrans) {
                return;
            }
            // needRefresh makes the new response replace the list, so records deleted on the
            // search page disappear.
            needRefresh = true;
            queryBankCardTransList();
        }
    }

    @Override
    public void onPayPassVerifySuccess(String errorCode, int payPinType) {
        super.onPayPassVerifySuccess(errorCode, payPinType);
        if (this.transInfoToDelete == null) {
            LogC.info(LOG_TAG, "onPayPassVerifySuccess, transInfoToDelete is null");
            return;
        }
        if (this.transQueryManager == null) {
            this.transQueryManager = new TransQueryManager(this.isReceiveCodeMode);
        }
        this.transQueryManager.deleteTransRecord(this.transInfoToDelete.getLogId(), this.transDeleteCallback);
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        LogC.error(LOG_TAG, "onPayPassVerifyFail errorCode = " + errorCode);
        String resultDesc = "";
        if (TextUtils.equals(errorCode, "-1")) {
            resultDesc = "user cancel Pass Verify";
        } else {
            resultDesc = String.format(Locale.ENGLISH, "user verify Pass failed because of %s",
                    response == null ? "" : response.getReturnDesc());
        }
        this.transDeleteCallback.onResult3(StringUtil.toInt(errorCode), resultDesc, null);
    }

    /**
     * Removes the pending record after the petal page reports success. If the click came with
     * isMore set, it loads one more page, then clears the pending record.
     */
    private void removeDeletedTransInfo() {
        this.transInfoList.remove(this.transInfoToDelete);
        this.refreshUI();
        if (this.isMore) {
            this.onPullFromEnd();
            this.isMore = false;
        }

        this.transInfoToDelete = null;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (R.id.spinner_bank == view.getId()) {
            LogC.infoWithFlag(LOG_TAG, "onClick showBankPopWindow", false);
            this.showBankPopWindow(view);
        } else if (R.id.spinner_date == view.getId()) {
            LogC.infoWithFlag(LOG_TAG, "onClick showDatePopWindow", false);
            this.showDatePopWindow(view);
        } else if (R.id.set_network_button == view.getId()) {
            LogC.infoWithFlag(LOG_TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSetting(this);
        } else if (R.id.network_fail_layout == view.getId()) {
            this.queryBankCardTransList();
        } else if (R.id.layout_connect_server_fail_root_view == view.getId()) {
            this.queryBankCardTransList();
        } else {
            LogC.infoWithFlag(LOG_TAG, "onClick", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Toggles the bank menu the same way as showDatePopWindow: a tap while it shows dismisses and
     * discards it, and the adapter is created once and then given the current names.
     */
    private void showBankPopWindow(View anchorView) {
        LogC.infoWithFlag(LOG_TAG, "showBankPopWindow", false);

        if (this.bankPopWindow != null && this.bankPopWindow.isShowing()) {
            this.bankPopWindow.dismiss();
            LogC.infoWithFlag(LOG_TAG, "showBankPopWindow dismiss", false);
            this.bankPopWindow = null;
            return;
        }

        if (this.bankPopWindow == null) {
            LogC.infoWithFlag(LOG_TAG, "showBankPopWindow init", false);
            if (this.bankAdapter == null) {
                this.bankAdapter = new SpinnerAdapter(this.mContext, this.bankNameList);
            } else {
                this.bankAdapter.setItems(this.bankNameList);
            }

            this.bankPopWindow = this.createFilterPopup(BANK_MENU_TYPE);
        }

        this.showPopWindowAsDropDown(this.bankPopWindow, anchorView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.task != null) {
            this.task = null;
        }

        BankCardRefresher.getInstance().unregisterListener(this.bankCardListInfoListener, "bankcard_combination");
    }

    /**
     * Marks every card that has an aid as looked up now, keyed as in queryBankCardTransList: the
     * prefixed hwMPanId for pay-QR-token cards, the reference id otherwise. The card-list listener
     * calls it while the query mode is "0".
     */
    public final void refreshLocalSpTrans() {
        if (!Util.isListEmpty(this.uniCardInfos)) {
            for (UniCardInfo uniCardInfo : uniCardInfos) {
                if (uniCardInfo != null && !TextUtils.isEmpty(uniCardInfo.getAid())) {
                    String referenceId = CardUtil.isPayQrTokenCard(uniCardInfo.getAid())
                            ? BankCardCommonUtil.addPayQrTokenPrefix(uniCardInfo.getHwMPanId())
                            : uniCardInfo.getReferenceId();
                    LocalSPTransUtil.getInstance().updateLastLookUpTime(referenceId, true);
                }
            }
        }
    }

    /**
     * Reports the jump and opens the search page for a result, handled under REQUEST_CODE_SEARCH.
     */
    public final void jumpToSearch() {

        TransHistoryUtil.reportHistoryEvent("bankcard_ts_jump_search", "jump to UnCardTransRecordSearchActivity");
        Intent intent = new Intent(this, UnCardTransRecordSearchActivity.class);
        SafeStartActivityUtil
                .startActivityForResultPlain(this, new SafeIntent(intent), REQUEST_CODE_SEARCH);
    }

    @Override
    public void onTransRecordClick(TransInfo transInfo, boolean isMore) {
        if (transInfo == null) {
            LogC.error(LOG_TAG, "onClickDeleteTransRecord, transInfo is null");
            return;
        }
        // Kept so a successful deletion can load one more page.
        this.isMore = isMore;

        TransReportUtil.getInstance()
                .reportTransRecordEvent("clickDeleteTransRecord",
                        transInfo.getTransChannel());

        SharedPreferences sp = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.contains(KEY_DELETE_RECORD_DONE)) {
            this.deleteTransRecord(transInfo);
        } else {
            HwDialogInterface builder = WidgetBuilder.createDialog(this.mContext);
            builder.setCancelable(false);
            builder.setMessage(
                    this.mContext.getString(R.string.bankcard_delete_trans_record_dialog_msg));
            builder.setPositiveButton(this.mContext.getString(R.string.mybill_delete),
                    (dialog, which) -> {
                        LogC.info(LOG_TAG, "onClickPositiveButton");
                        deleteTransRecord(transInfo);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    });
            builder.setNegativeButton(this.mContext.getString(R.string.hwpay_cancel),
                    (dialog, which) -> {
                        LogC.info(LOG_TAG, "onClickNegativeButton");
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    });
            builder.show();
            sp.edit().putBoolean(KEY_DELETE_RECORD_DONE, true).apply();
        }
    }

    /**
     * How a record is deleted depends on its channel. Pay records need a password check first,
     * continued in onPayPassVerifySuccess. Petal records open the petal delete page, continued in
     * onActivityResult. Other channels only set the pending record.
     */
    public final void deleteTransRecord(TransInfo transInfo) {
        this.transInfoToDelete = transInfo;
        if (TextUtils.equals("pay", transInfo.getTransChannel())) {
            this.showVerifyPayPass(AccountManager.getInstance().getAccountInfo(this.mContext).getUserId(), "", true, true, 0);
        } else if (TextUtils.equals("petal", transInfo.getTransChannel())) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", transInfo.getOrderNo());

            Router.getRouterPetalPayManager(this.mContext)
                    .jumpToDeletePetalBillInfo(this, bundle, REQUEST_CODE_DELETE_PETAL);
        }
    }

    /**
     * Builds the next-page request from the current filter and cursors. Clearing needRefresh here
     * means only the first response after a filter change resets the list; later pages append.
     */
    public final void requestTransQuery() {
        this.needRefresh = false;
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode(this.queryMode);
        request.setPetalPayTransLogId(this.petalLastLogId);
        request.setUnPayTransLogId(this.payLastLogId);
        // The date is sent unless it is the all-dates label.
        if (!TextUtils.equals(this.mContext.getResources().getString(R.string.bankcard_menu_date_all), this.selectedDateValue)) {
            request.setQueryDate(this.selectedDateValue);
        }
        request.setPageSize(this.pageSize);
        // Card ids are sent only when the mode is not "0".
        if (!"0".equals(this.queryMode)) {
            request.setCardId(this.walletCardId);
            request.setPetalPayBindId(this.sourceBindId);
        }
        this.transQueryManager.queryNextPageTrans(request, this.callback);
    }

    @Override
    public void onPullFromStart() {
        LogC.infoWithFlag(LOG_TAG, "--onPullFromStart--", false);
    }

    @Override
    public void onPullFromEnd() {
        LogC.infoWithFlag(LOG_TAG, "--onPullFromEnd--", false);
        if (!this.isLastPage) {
            this.requestTransQuery();
        } else {
            this.transListView.onLoadMoreComplete(true);
            this.transListView.setPullFromEndDisable();
        }
    }

    /**
     * Posts an accessibility event after SPINNER_DELAY_MILLIS, for the bank spinner when menuType
     * is BANK_MENU_TYPE and for the date spinner otherwise. bankSpinnerLayout must be bound before
     * the first call, since the post runs through it.
     */
    public final void scheduleTalkBackFocus(final int menuType) {
        this.bankSpinnerLayout.postDelayed(() -> TalkBackUtils.sendAccessibilityEventDelayed(
                menuType == BANK_MENU_TYPE ? UnCardTransRecordFilterActivity.this.bankSpinnerLayout
                        : dateSpinnerLayout), SPINNER_DELAY_MILLIS);
    }

    /**
     * Receives delete results from TransQueryManager.deleteTransRecord and from
     * onPayPassVerifyFail, and applies them on the UI thread.
     */
    public class TransDeleteCallback implements CommonCallBack {
        private TransDeleteCallback() {
        }

        private void showDeleteProgress() {
            UnCardTransRecordFilterActivity.this
                    .showProgress(UnCardTransRecordFilterActivity.this.getString(R.string.nfc_loading));
        }

        private void hideDeleteProgress() {
            UnCardTransRecordFilterActivity.this.cancelProgress();
        }

        /**
         * Removes the pending record, redraws, and loads one more page if the click asked for it.
         */
        private void onDeleteSuccess() {
            UnCardTransRecordFilterActivity.this.transInfoList.remove(UnCardTransRecordFilterActivity.this.transInfoToDelete);
            UnCardTransRecordFilterActivity.this.refreshUI();
            if (UnCardTransRecordFilterActivity.this.isMore) {
                UnCardTransRecordFilterActivity.this.onPullFromEnd();
                UnCardTransRecordFilterActivity.this.isMore = false;
            }

            UnCardTransRecordFilterActivity.this.transInfoToDelete = null;
        }

        @Override
        public void onResult3(int returnCode, Object object, Object paramObject) {
            String resultDesc = "";
            if (object instanceof String) {
                resultDesc = (String) object;
            }

            LogC.info(LOG_TAG,
                    "transDelete callback returnCode is " + returnCode + ", resultDesc = " + resultDesc);
            // An in-progress code only shows the progress dialog. Any other code is final: it
            // hides the dialog and is reported with channel "pay".
            if (CODE_DELETE_IN_PROGRESS == returnCode) {
                UnCardTransRecordFilterActivity.this.runOnUiThread(this::showDeleteProgress);
            } else {
                UnCardTransRecordFilterActivity.this.runOnUiThread(this::hideDeleteProgress);
                // 0 is success. A code equal to StringUtil.toInt("-1"), which onPayPassVerifyFail
                // sends for a "-1" cancel, shows no toast. -11 shows the server-error text, and
                // any other code shows the generic delete error.
                if (returnCode == 0) {
                    UnCardTransRecordFilterActivity.this.runOnUiThread(this::onDeleteSuccess);
                } else if (StringUtil.toInt("-1") != returnCode) {
                    if (-11 == returnCode) {
                        UnCardTransRecordFilterActivity.this.toastHelper
                                .showToast(UnCardTransRecordFilterActivity.this.getString(R.string.bankcard_pos_server_error));
                    } else {
                        UnCardTransRecordFilterActivity.this.toastHelper
                                .showToast(UnCardTransRecordFilterActivity.this.getString(R.string.shield_dialog_del_error));
                    }
                }
                TransReportUtil.getInstance()
                        .reportDeleteTransRecord("" + returnCode, resultDesc, "pay");
            }

        }
    }

    /**
     * Single receiver for every list query, first pages and next pages alike. It updates the
     * cursors and flags where it is called and posts its final view update with runOnUiThread.
     */
    public class TransQueryCallback implements CommonCallBack {
        private TransQueryCallback() {
        }

        private void updateTotalAmount(String totalAmount) {
            UnCardTransRecordFilterActivity.this.totalAmountText.setText(totalAmount);
        }

        /**
         * Runs after each response. If the query failed while the network is up, it shows only the
         * connect-failure layout, which retries on tap. Otherwise it ends the load-more footer,
         * keeps or disables pulling according to isLastPage, hides that layout and lets refreshUI
         * pick the state. A failure while offline takes this second path, so refreshUI shows the
         * network-failure layout.
         */
        private void onQueryFinished(boolean isError) {
            UnCardTransRecordFilterActivity.this.mSearchView.setSearchVisibility(TransHistoryUtil.isNeedShowSearch() ? 0 : 8);
            if (isError && NetworkUtil.isNetworkConnected(UnCardTransRecordFilterActivity.this.mContext)) {
                UnCardTransRecordFilterActivity.this.connectFailLayout.setVisibility(View.VISIBLE);
                showWhichLayout(8, 8, 8, 8);
            } else {
                UnCardTransRecordFilterActivity.this.transListView.onLoadMoreComplete(true);
                if (!UnCardTransRecordFilterActivity.this.isLastPage) {
                    UnCardTransRecordFilterActivity.this.transListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                } else {
                    UnCardTransRecordFilterActivity.this.transListView.setPullFromEndDisable();
                }
                UnCardTransRecordFilterActivity.this.connectFailLayout.setVisibility(View.GONE);
                refreshUI();
            }
        }

        @Override
        public void onResult3(int returnCode, Object object, Object paramObject) {
            LogC.info(LOG_TAG, "transQuery callback returnCode is " + returnCode);

            // Result objects of any other type are only logged.
            if (object instanceof TransQueryResponse) {
                // Captured before the reset below and before a nested requestTransQuery clears
                // needRefresh, so the UI step still knows to scroll to the top.
                final boolean isFilterChange = UnCardTransRecordFilterActivity.this.needRefresh;
                // First response after a filter change: the cursors reset and the old records are
                // dropped, so this page starts the list.
                if (UnCardTransRecordFilterActivity.this.needRefresh) {
                    UnCardTransRecordFilterActivity.this.petalLastLogId = "";
                    UnCardTransRecordFilterActivity.this.payLastLogId = "";
                    UnCardTransRecordFilterActivity.this.isFirstPage = true;
                    UnCardTransRecordFilterActivity.this.transInfoList.clear();
                }
                // isError is true for any non-zero return code; the list is then left as it is and
                // only the UI step below runs.
                boolean isError = returnCode != 0;
                if (returnCode == 0) {
                    TransQueryResponse transQueryResponse = (TransQueryResponse) object;
                    List<TransInfo> responseTransInfoList = transQueryResponse.getTransInfos();
                    // The total amount, shown only in receive-code mode, is taken while
                    // isFirstPage is true, converted with MoneyUtils.fenToYuan and formatted with
                    // a currency symbol.
                    if (UnCardTransRecordFilterActivity.this.isReceiveCodeMode && UnCardTransRecordFilterActivity.this.isFirstPage) {
                        String totalAmount = CurrencyUtil.formatAmountWithSymbol(UnCardTransRecordFilterActivity.this.mContext, MoneyUtils.fenToYuan(
                                transQueryResponse.getTotalAmount()), "", false);
                        UnCardTransRecordFilterActivity.this.runOnUiThread(() -> updateTotalAmount(totalAmount));
                    }

                    if (Util.isListEmpty(responseTransInfoList)) {
                        LogC.info(LOG_TAG, "responseTransInfoList size is empty");
                        // An empty page with no lastLogId ends paging. An empty page that still
                        // has one is skipped: its id becomes payLastLogId and the next page is
                        // requested at once, so the user need not pull past empty pages.
                        if (TextUtils.isEmpty(transQueryResponse.getLastLogId())) {
                            UnCardTransRecordFilterActivity.this.isLastPage = true;
                            UnCardTransRecordFilterActivity.this.transListView.setShouldGone(true);
                        } else {
                            LogC.info(LOG_TAG,
                                    "responseTransInfoList after filter size is empty, continue to query more.");
                            UnCardTransRecordFilterActivity.this.payLastLogId = transQueryResponse.getLastLogId();
                            UnCardTransRecordFilterActivity.this.isLastPage = false;
                            UnCardTransRecordFilterActivity.this.transListView.setShouldGone(false);
                            UnCardTransRecordFilterActivity.this.requestTransQuery();
                        }
                    } else {
                        LogC.info(LOG_TAG,
                                "responseTransInfoList size is " + responseTransInfoList.size());
                        // Each channel's cursor becomes the log id of that channel's last record
                        // in this page, in list order. Records of any channel other than "petal"
                        // move payLastLogId.
                        for (TransInfo transInfo : responseTransInfoList) {
                            if (transInfo != null) {
                                if (TextUtils.equals("petal", transInfo.getTransChannel())) {
                                    UnCardTransRecordFilterActivity.this.petalLastLogId = transInfo.getLogId();
                                } else {
                                    UnCardTransRecordFilterActivity.this.payLastLogId = transInfo.getLogId();
                                }
                            }
                        }

                        UnCardTransRecordFilterActivity.this.transQueryManager.filterValidTransList(responseTransInfoList);
                        // The page is appended, so transInfoList grows across pages until a filter
                        // change clears it.
                        UnCardTransRecordFilterActivity.this.transInfoList.addAll(responseTransInfoList);
                        UnCardTransRecordFilterActivity.this.isLastPage = false;
                        UnCardTransRecordFilterActivity.this.transListView.setShouldGone(false);
                        // After the first page, the second is requested at once, and
                        // requestTransQuery also clears needRefresh so that page appends. For
                        // example, after a filter change page 1 clears and fills the list, page 2
                        // follows without a pull, and page 3 waits for onPullFromEnd.
                        if (UnCardTransRecordFilterActivity.this.isFirstPage) {
                            // After the first page, load the next page right away
                            UnCardTransRecordFilterActivity.this.isFirstPage = false;

                            UnCardTransRecordFilterActivity.this.requestTransQuery();
                        }
                    }
                    LogC.info(LOG_TAG,
                            "transQuery callBack isLastPage is "
                                    + UnCardTransRecordFilterActivity.this.isLastPage
                                    + " mBankDataList size is "
                                    + UnCardTransRecordFilterActivity.this.transInfoList.size());
                }
                // Runs for failed queries too, so the footer and the failure layouts update in
                // every case.
                runOnUiThread(() -> {
                    onQueryFinished(isError);
                    if (isFilterChange) {
                        UnCardTransRecordFilterActivity.this.transListView.setSelection(0);
                    }
                });
            } else {
                LogC.info(LOG_TAG, "transQuery callback data instanceOf other.");
            }
        }
    }

    /**
     * Replaces the card list on each refresh and rebuilds the bank menu on the UI thread. While
     * the query mode is "0" it also marks every card as looked up.
     */
    public class TransBankCardListInfoListener implements BankCardListInfoListener {
        private TransBankCardListInfoListener() {
        }

        @Override
        public void onBankCardListLoaded(String s, List<UniCardInfo> list) {
            LogC.info(LOG_TAG, "TransBankCardListInfoListener refreshCardListInfo");
            // clear then addAll keeps the same list object that the bank menu code and
            // queryBankCardTransList index into.
            UnCardTransRecordFilterActivity.this.uniCardInfos.clear();
            UnCardTransRecordFilterActivity.this.uniCardInfos.addAll(list);
            UnCardTransRecordFilterActivity.this.runOnUiThread(UnCardTransRecordFilterActivity.this::initBankListMenu);
            if (TextUtils.equals("0", UnCardTransRecordFilterActivity.this.queryMode)) {
                refreshLocalSpTrans();
            }
        }
    }
}
