/*
 * Shows the red-package activity account screen: cash and consume balances, a sideways list of
 * unclaimed awards, rows that open the award lists by status, an FAQ entry and an ad banner. init
 * reads the intent source, builds the views and starts the red-package query. Each onResume first
 * redraws the cached cash balance and then re-queries the account; that answer in turn starts the
 * unclaimed-award query. Presenter callbacks pass balances, FAQ text, the license dialog request
 * and the award list to MyUiHandler as numbered messages, and handleUiMessage applies them to the
 * views. Dialog ids, request codes and the account-status and bank-id fields link click handlers
 * to later presenter calls and activity results.
 */
package com.huawei.wallet.business.paychange.function.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.StatusBarUtil;
import com.huawei.wallet.business.paychange.function.account.create.ui.CreateAccountNaviActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAccountPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardReceivePresenter;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.ui.adapter.ActivityAwardRecyclerAdapter;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.nfc.carrera.ui.carddetail.util.WrapLinearLayoutManager;
import com.huawei.wallet.business.paychange.function.ad.AdPayChangeManager;
import com.huawei.wallet.business.paychange.function.ad.IAdCallBack;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.RedPackage;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.RedPackageQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositRedPacketActivity;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import huawei.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the view interfaces of several presenters, the ad callback, the award item callback,
 * the license-link callback and the check-box listener, so one activity receives every result and
 * click on this screen.
 */
public class ActivityAccountActivity extends BaseMvpActivity implements ActivityView.ActivityAccountViewInterface, View.OnClickListener, IAdCallBack, ActivityView.AwardReceiveViewInterface, BaseItemPresent<String>, RedPackage.RedpackageView, ActivityView.ActivityAwardViewInterface, ClickCallBackListener, CompoundButton.OnCheckedChangeListener {
  private static final String TAG = "ActivityAccountActivity:";
  public static final String DIC_ITEM_FAQ_OR_ACTIVITY = "paychange.url.faq.activity";
  /**
   * Award-status codes passed to ActivityAwardActivity and to award queries; "1" is also the
   * status of the list shown inline here.
   */
  public static final String REQUEST_TYPE_UNCLAIMED = "1";
  public static final String REQUEST_TYPE_HAVE_RECEIVED = "2";
  public static final String REQUEST_TYPE_EXPIRED = "3";
  /**
   * Dialog ids matched in onAlertDialogPositiveClick to decide what the positive button does.
   */
  public static final int DIALOG_WHAT_AWARD_CLAIMING = 10001;
  public static final int DIALOG_WHAT_CANCLE_ACCOUNT = 10002;
  public static final int DIALOG_WHAT_CLOSE = 10003;
  public static final int DIALOG_WHAT_CONSUME = 10004;
  /**
   * Request codes for started activities; only REQUEST_CODE_CONSUME_OPEN is checked in
   * onActivityResult.
   */
  public static final int REQUEST_CODE_AWARD = 1002;
  public static final int REQUEST_CODE_CONSUME_OPEN = 1003;
  public static final int REQUEST_CODE_OPEN = 1001;
  private LinearLayout consumeLayout;
  private LinearLayout cashLayout;
  private TextView consumeBalanceView;
  private TextView cashBalanceView;
  private MyItemSingleView unclaimedView;
  private MyItemSingleView haveReceivedView;
  private MyItemSingleView expiredView;
  private TextView faqView;
  private HwDialogInterface dialog;
  private TextView dialogPositiveView;
  /**
   * Set by showAccount from the server response, or by showError from fallback rules, and then
   * forwarded to the bill screen, the award list screen and the receive presenter.
   */
  private String accountStatus;
  private AdPayChangeManager adManager;
  private String licenseUrl;
  /**
   * Filled with "CMBC" by bindItem when still empty, so later award-list launches carry that value
   * as well.
   */
  private String bankId;
  /**
   * Read from the account manager in loadRedPackageInfo; an empty value or "-1" makes the consume
   * click ask the user to open an account instead of opening the deposit screen.
   */
  String payChangeStatus;
  private boolean supportRedPackage;
  /**
   * Source tag forwarded to the award list and the receive presenter; readIntentSource gives it a
   * default, so it is not empty after init.
   */
  private String sourceKey;
  private View baseLayout;
  private View adLayout;
  /**
   * Stays null until an ad callback delivers a category named RED, and queryAccountInfo keeps
   * reloading ads on each resume while it is null.
   */
  private List<PromotionItem> promotionItems;
  /**
   * Created in initViews, so any message posted before init runs would find it null.
   */
  private MyUiHandler uiHandler = null;
  private ActivityAccountPresenter accountPresenter;
  private ActivityAwardRecyclerAdapter awardAdapter;
  private ActivityAwardReceivePresenter awardReceivePresenter;
  private ActivityAwardPresenter awardPresenter;
  private ScrollToTopRecyclerView recyclerView;
  /**
   * Starts empty and is handed to the adapter; showMoreAwards later points it at the response
   * list, which may be null.
   */
  private List<ActivityAward> awardList = new ArrayList<>();
  private RedPackageQueryPresenter redPackageQueryPresenter;

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public String getPrefixTag() {
    return TAG;
  }

  @Override
  public void addPresenters() {
    // Created here if missing so the base class can register it before init calls
    // loadRedPackageInfo.
    if (this.redPackageQueryPresenter == null) {
      this.redPackageQueryPresenter = new RedPackageQueryPresenter();
    }
    addPresenter(this.redPackageQueryPresenter);
  }

  @Override
  public void init() {
    // The order matters: initViews must create the views and the handler before click listeners
    // are set or the red-package query can answer.
    readIntentSource();
    initViews();
    setClickListeners();
    loadRedPackageInfo();
  }

  private void readIntentSource() {
    // SafeIntent wraps the launch intent so reading extras goes through its guarded accessors.
    Bundle bundle = new SafeIntent(getIntent()).getExtras();
    if (bundle != null) {
      this.sourceKey = bundle.getString("saveDataBundleKeySource");
    }
    // A missing or empty source falls back to "product_redpocket_open".
    if (TextUtils.isEmpty(this.sourceKey)) {
      this.sourceKey = "product_redpocket_open";
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.paychange_activity_account;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Makes the action bar transparent and draws under the status bar; initViews then pads a
    // placeholder view to the status bar height.
    StatusBarUtil.getInstance().setActionBarColor(this, R.color.transpaent);
    StatusBarUtil.getInstance().setFitsSystemWindows(this, false);
    StatusBarUtil.getInstance().setImmersiveStatusBar(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Shows the cached balance at once; queryAccountInfo then fetches the real one, and
    // showAccount overwrites both the cache and the view.
    refreshCashBalance();
    queryAccountInfo();
  }

  private void initViews() {
    int statusBarHeight = StatusBarUtil.getInstance().getStatusBarHeight(this);
    // A reported height of zero leaves the placeholder at its layout height.
    if (statusBarHeight != 0) {
      ViewGroup.LayoutParams statusLayoutParams = findViewById(R.id.status_bar).getLayoutParams();
      statusLayoutParams.height = statusBarHeight;
      findViewById(R.id.status_bar).setLayoutParams(statusLayoutParams);
    }
    showHead(R.string.paychange_red_package_title);
    this.uiHandler = new MyUiHandler(this);
    this.awardReceivePresenter = new ActivityAwardReceivePresenter(this, this);
    this.awardPresenter = new ActivityAwardPresenter(this, this);
    this.baseLayout = findViewById(R.id.base_layout);
    // The dark theme uses a header image background; otherwise a plain colour is used.
    if (BaseActionBarUtil.getDarkTheme(this)) {
      this.baseLayout.setBackgroundResource(R.drawable.activity_head_top_bg_dark);
    } else {
      this.baseLayout.setBackgroundResource(R.color.paychange_activity_bg);
    }
    this.adLayout = findViewById(R.id.ad_layout);
    this.consumeLayout = (LinearLayout) findViewById(R.id.consumeLayout);
    this.consumeBalanceView = (TextView) findViewById(R.id.tv_consume_balance);
    this.cashLayout = (LinearLayout) findViewById(R.id.cashLayout);
    this.cashBalanceView = (TextView) findViewById(R.id.tv_cash_balance);
    this.unclaimedView = (MyItemSingleView) findViewById(R.id.unclaimed_view);
    this.haveReceivedView = (MyItemSingleView) findViewById(R.id.have_received_view);
    this.expiredView = (MyItemSingleView) findViewById(R.id.expired_view);
    // The three status rows show no left icon; only the unclaimed row's tag text is shrunk to
    // 12sp, because that tag shows the award count.
    this.unclaimedView.getLeftImageView().setVisibility(View.GONE);
    this.unclaimedView.getTtemTag().setTextSize(12.0f);
    this.haveReceivedView.getLeftImageView().setVisibility(View.GONE);
    this.expiredView.getLeftImageView().setVisibility(View.GONE);
    this.faqView = (TextView) findViewById(R.id.tv_Faq);
    // The dictionary answer may arrive outside the UI thread, so it goes through the handler as
    // message 3, which shows the FAQ view only for a non-null, non-empty value and uses that value
    // as the view's text.
    CfgUrlManager.getInstance(this).queryDicItem(DIC_ITEM_FAQ_OR_ACTIVITY, new QueryCfgUrlDicCallback() {
      @Override
      public void onQueryCfgUrlDicsFinish(String faqUrl) {
        Message message = Message.obtain();
        message.what = 3;
        message.obj = faqUrl;
        ActivityAccountActivity.this.uiHandler.sendMessage(message);
      }
    });
    initRecyclerView();
  }

  private void initRecyclerView() {
    this.recyclerView = (ScrollToTopRecyclerView) findViewById(R.id.recyclerview);
    // The snap helper is chosen from the screen status before the layout manager is set;
    // onConfigurationChanged calls it again.
    attachSnapHelper();
    // Nested scrolling is turned off so the sideways list does not take part in the outer scroll.
    this.recyclerView.setNestedScrollingEnabled(false);
    WrapLinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(this);
    // The awards scroll sideways.
    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    this.recyclerView.setLayoutManager(linearLayoutManager);
    this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Margins are written into the item's layout params instead of outRect, so each bind
        // recomputes them from the current position and count.
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildAdapterPosition(view);
        // Outer edge margin: the start dimension plus the safe side distance from UiUtil, used for
        // the first item's left side and the last item's right side.
        int end = (int) view.getContext().getResources().getDimension(R.dimen.emui_dimens_max_start) + UiUtil.getSafeSideDistance();
        int margin = (int) view.getContext().getResources().getDimension(R.dimen.margin_m);
        int columnMargin = margin / 2;
        // In screen status 1 odd items swap the half and full margins; otherwise both sides use the half margin.
        if (com.huawei.pay.ui.util.UiUtil.getScreenStatus(ActivityAccountActivity.this.mContext) == 1) {
          if ((index & 1) != 0) {
            int swap = columnMargin;
            columnMargin = margin;
            margin = swap;
          }
        } else {
          margin = columnMargin;
        }
        // The first item's left and the last item's right always use the edge margin, whatever the
        // index parity.
        int left = index == 0 ? end : columnMargin;
        int right = index != state.getItemCount() - 1 ? margin : end;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.setMargins(left, 0, right, 0);
        view.setLayoutParams(params);
      }
    });
    // The adapter starts with the empty list and shows unclaimed awards; the handler's message 5
    // later feeds it real data.
    this.awardAdapter = new ActivityAwardRecyclerAdapter(this, this.awardList, REQUEST_TYPE_UNCLAIMED);
    this.recyclerView.setAdapter(this.awardAdapter);
    // Item clicks come back through bindItem with the award's request id.
    this.awardAdapter.setItemClickListener(this);
  }

  private void attachSnapHelper() {
    // Screen status 1 uses the gallery snap helper; any other status snaps one page at a time.
    if (com.huawei.pay.ui.util.UiUtil.getScreenStatus(this.mContext) == 1) {
      new GallerySnapHelper().attachToRecyclerView(this.recyclerView);
    } else {
      new PagerSnapHelper().attachToRecyclerView(this.recyclerView);
    }
  }

  private void setClickListeners() {
    this.consumeLayout.setOnClickListener(this);
    this.cashLayout.setOnClickListener(this);
    this.unclaimedView.setOnClickListener(this);
    this.haveReceivedView.setOnClickListener(this);
    this.expiredView.setOnClickListener(this);
    this.faqView.setOnClickListener(this);
  }

  private void loadRedPackageInfo() {
    // Only an opened account, meaning a non-empty status other than "-1", can query red packages.
    this.payChangeStatus = PayChangeAccountManage.getInstance().getAccountStatus();
    if (!TextUtils.isEmpty(this.payChangeStatus) && !TextUtils.equals("-1", this.payChangeStatus)) {
      // The support flag comes from preferences and defaults to false, so no query is made until
      // it has been stored as true.
      this.supportRedPackage = PayChangeSPUtil.getInstance(this).getBooleanValue("payChange_support_package", false);
      LogPayChange.info(TAG, "isSupportRedpackage" + this.supportRedPackage, false);
      if (this.supportRedPackage) {
        if (this.redPackageQueryPresenter == null) {
          this.redPackageQueryPresenter = new RedPackageQueryPresenter();
        }
        // The answer arrives in showRedPackage or showRedPackageError.
        this.redPackageQueryPresenter.queryRedPackage();
        return;
      }
      return;
    }
    LogPayChange.info(TAG, "payChangeStatus " + this.payChangeStatus, false);
  }

  private void queryAccountInfo() {
    if (this.accountPresenter == null) {
      this.accountPresenter = new ActivityAccountPresenter(this, this);
    }
    // The answer arrives in showAccount or showError, and both of them go on to query unclaimed
    // awards.
    this.accountPresenter.queryActivityAccount();
    // Ads are reloaded on each resume until refreshAdList has stored a RED category's items.
    if (this.promotionItems == null) {
      loadAd();
    }
  }

  private void refreshCashBalance() {
    // The cache holds cents as a string; a missing value shows as zero, and the currency sign from
    // centsToYuan is removed because the layout shows the amount alone.
    String cashBalance = PayChangeSPUtil.getInstance(this).getStringValue("cash_payChange_package", "");
    if (TextUtils.isEmpty(cashBalance)) {
      cashBalance = "0";
    }
    this.cashBalanceView.setText(PaychangeMoneyUtil.getInstance().centsToYuan(cashBalance).replace("¥", ""));
  }

  private void loadAd() {
    if (this.adManager == null) {
      // The manager is created once and reused; it builds its views inside baseLayout and reports
      // back through the IAdCallBack methods.
      this.adManager = new AdPayChangeManager(this.baseLayout, this, 3);
    }
    this.adManager.loadAds();
    // The manager's title view is hidden for this screen.
    this.baseLayout.findViewById(R.id.like_title_tv).setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {
    // Fast repeated taps are ignored for every click handled here.
    if (!NoDoubleClickUtils.isFastDoubleClick()) {
      int id = view.getId();
      if (R.id.consumeLayout == id) {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, "", "0", "action_paychange_click_activity_consume");
        // Without an opened account, dialog DIALOG_WHAT_CONSUME offers to open one, and its
        // positive button leads to jumpToCreateAccount.
        if (TextUtils.isEmpty(this.payChangeStatus) || TextUtils.equals("-1", this.payChangeStatus)) {
          showDialogTip(DIALOG_WHAT_CONSUME, "", getString(R.string.paychange_home_open_tips), getString(R.string.paychange_activity_award_open), getString(R.string.paychange_cancle), false, true);
        } else {
          SafeIntent safeIntentDep = new SafeIntent(new Intent());
          safeIntentDep.setClass(this, DepositRedPacketActivity.class);
          SafeStartActivityUtil.startActivity(this, safeIntentDep);
        }
      } else if (R.id.cashLayout == id) {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, "", "0", "action_paychange_click_activity_cash");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, ActivityAccountBillActivity.class);
        // The bill screen receives the status from the latest account query, which may still be
        // null if no answer has arrived yet.
        safeIntent.putExtra("accountStatus", this.accountStatus);
        SafeStartActivityUtil.startActivity(this, safeIntent);
      } else {
        handleViewClick(id);
      }
    }
  }

  /**
   * Handles the three status rows and the FAQ link; the two balance layouts are handled in onClick
   * before this is reached.
   */
  private void handleViewClick(int id) {
    if (R.id.unclaimed_view == id) {
      jumpToActivityList(REQUEST_TYPE_UNCLAIMED);
    } else if (R.id.have_received_view == id) {
      jumpToActivityList(REQUEST_TYPE_HAVE_RECEIVED);
    } else if (R.id.expired_view == id) {
      jumpToActivityList(REQUEST_TYPE_EXPIRED);
    } else if (R.id.tv_Faq == id) {
      LogPayChange.info(TAG, "onClick,problem and help.", false);
      WalletWebViewIntentData intentData = new WalletWebViewIntentData();
      intentData.setTitle(getString(R.string.paychange_problems_and_help));
      intentData.setShareEnable(false);
      intentData.setCanGoBack(true);
      // The web view gets its URL through this callback instead of a fixed string, looked up by
      // the key "action.redpackage.url".
      intentData.setGetUrlInterface(ActivityAccountActivity::fetchRedPackageFaqUrl);
      intentData.setDicName("paychange_business_url");
      WalletWebViewActivity.startWalletWebViewActivity(this, intentData);
    } else {
      LogPayChange.info(TAG, "onClick other", false);
    }
  }

  private static String fetchRedPackageFaqUrl() {
    return PaychangeFaqPresenter.getFaqUrl("action.redpackage.url");
  }

  /**
   * Called when an award item is tapped; the receive presenter checks the account status before
   * any claim goes ahead.
   */
  @Override
  public void bindItem(String requestId) {
    if (!NoDoubleClickUtils.isFastDoubleClick()) {
      // Items with no request id are ignored and only logged.
      if (TextUtils.isEmpty(requestId)) {
        LogPayChange.info(TAG, "requestId is empty ", false);
        return;
      }
      if (TextUtils.isEmpty(this.bankId)) {
        this.bankId = "CMBC";
      }
      this.awardReceivePresenter.checkActivityAccountStatus(this.accountStatus, requestId, this.bankId);
    }
  }

  /**
   * Opens the award list for one status; the result comes back with REQUEST_CODE_AWARD, which
   * onActivityResult only passes on to the base class.
   */
  private void jumpToActivityList(String awardStatus) {
    LogPayChange.info(TAG, "jumpToActivityList", false);
    SafeIntent safeIntent = new SafeIntent(new Intent());
    safeIntent.setClass(this, ActivityAwardActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("awardStatus", awardStatus);
    bundle.putString("accountStatus", this.accountStatus);
    bundle.putString("bankId", this.bankId);
    bundle.putString("saveDataBundleKeySource", this.sourceKey);
    safeIntent.putExtras(bundle);
    SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_AWARD);
  }

  @Override // com.huawei.wallet.business.paychange.function.activity.view.ActivityView.ActivityAccountViewInterface
  public void showAccount(ActivityAccountQueryResponse queryResponse) {
    LogPayChange.info(TAG, "queryActivityAccountSuccess ", false);
    String accountbalance = String.valueOf(queryResponse.getAccountBalance());
    this.accountStatus = queryResponse.getAccountStatus();
    // A zero balance is stored as an empty string, which refreshCashBalance shows as "0".
    if (!PaychangeMoneyUtil.getInstance().isZeroAmount(accountbalance)) {
      LogPayChange.info(TAG, "CASH BALANCE1", false);
      PayChangeSPUtil.getInstance(this).putStringValue("cash_payChange_package", accountbalance);
    } else {
      LogPayChange.info(TAG, "CASH BALANCE2", false);
      PayChangeSPUtil.getInstance(this).putStringValue("cash_payChange_package", "");
    }
    Message message = Message.obtain();
    message.what = 1;
    message.obj = accountbalance;
    // The view update goes through handler message 1 so the text is set on the UI thread.
    this.uiHandler.sendMessage(message);
    // The unclaimed-award query runs after the account answer, so the award callbacks can rely on
    // accountStatus being set.
    this.awardPresenter.queryAwards(REQUEST_TYPE_UNCLAIMED, "");
  }

  @Override // com.huawei.wallet.business.paychange.function.activity.view.ActivityView.ActivityAccountViewInterface
  public void showError(int resultCode, ErrorInfo error) {
    LogPayChange.info(TAG, "queryActivityAccountFail ", false);
    // If the account manager reports "-1", the status is forced to "1"; otherwise the server code
    // "1040301" sets "-1", and any other failure leaves the status unchanged.
    if ("-1".equals(PayChangeAccountManage.getInstance().getAccountStatus())) {
      this.accountStatus = "1";
    } else if (error != null && "1040301".equals(error.getOriginalCode())) {
      this.accountStatus = "-1";
    } else {
      LogPayChange.info(TAG, "queryActivityAccountFail " + resultCode, false);
    }
    // Awards are queried even after a failure, so the award row is still refreshed.
    this.awardPresenter.queryAwards(REQUEST_TYPE_UNCLAIMED, "");
  }

  @Override
  public void showRedPackage(CoinRedPackageQueryResponse queryResponse) {
    // The invalid date becomes slash-separated with two-digit month and day, or an empty string.
    String invalidDate = formatInvalidDate(queryResponse.getInvalidDate());
    // The lapsed amount and date are cached only when the response has a lapsed amount; a literal
    // "0" clears both cache entries instead.
    if (!TextUtils.isEmpty(queryResponse.getLapsedAmount())) {
      String lapsedAmount = String.valueOf(queryResponse.getLapsedAmount());
      // Converts cents to yuan and then adds thousands separators and the yen sign, so the cached
      // text is ready to display.
      String hingeLapsedAmount = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(lapsedAmount));
      if (!"0".equals(lapsedAmount)) {
        PayChangeSPUtil.getInstance(this).putStringValue("payChange_package", hingeLapsedAmount);
        PayChangeSPUtil.getInstance(this).putStringValue("payChange_invalidDate", invalidDate);
      } else {
        PayChangeSPUtil.getInstance(this).putStringValue("payChange_package", "");
        PayChangeSPUtil.getInstance(this).putStringValue("payChange_invalidDate", "");
      }
    }
    Message message = Message.obtain();
    message.what = 2;
    // The consume balance goes through handler message 2 and is shown without the currency sign.
    message.obj = queryResponse.getBalance();
    this.uiHandler.sendMessage(message);
  }

  @Override
  public void showRedPackageError() {
    LogPayChange.info(TAG, "queryRedPackageFail", false);
  }

  @Override // com.huawei.wallet.business.paychange.function.activity.view.ActivityView.AwardReceiveViewInterface
  public void showMessage(String rewardType) {
    LogPayChange.info(TAG, "awardReceiveSuccess", false);
    cancelProgress();
    this.accountPresenter.queryActivityAccount();
    String awardTitle = getString(R.string.paychange_activity_award_claiming_title);
    String awardResult = getString(R.string.paychange_activity_award_claime_success);
    this.awardReceivePresenter.jumpToResultPage(true, awardTitle, awardResult, getResources().getString(R.string.paychange_activity_claime_success_desc, "").trim(), "");
  }

  /**
   * Stores the URL for performOneProtocolClick and posts message 4; the handler shows the
   * agreement dialog only once the receive presenter exists.
   */
  public void showLicenseDialog(String licenseUrls) {
    this.licenseUrl = licenseUrls;
    Message message = Message.obtain();
    message.what = 4;
    this.uiHandler.sendMessage(message);
  }

  private String formatInvalidDate(String rawDate) {
    // Requires a non-empty string whose first three dash-separated parts are non-empty; any other
    // input gives an empty string.
    if (!TextUtils.isEmpty(rawDate) && !TextUtils.isEmpty(rawDate.split("-")[0]) && !TextUtils.isEmpty(rawDate.split("-")[1]) && !TextUtils.isEmpty(rawDate.split("-")[2])) {
      String year = rawDate.split("-")[0];
      Integer month = Integer.valueOf(rawDate.split("-")[1]);
      Integer day = Integer.valueOf(rawDate.split("-")[2]);
      // A month part of 5 becomes "05" and 12 stays "12", so the output is year/MM/DD.
      String syMonth = month.intValue() < 10 ? "0" + month : "" + month;
      String syDay = day.intValue() < 10 ? "0" + day : "" + day;
      return year + "/" + syMonth + "/" + syDay;
    }
    return "";
  }

  /**
   * Every message type gets its object run through the cents-to-yuan conversion, but only messages
   * 1 and 2 use the result.
   */
  private void handleUiMessage(Message msg) {
    String cashBalance = PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(msg.obj)).replace("¥", "");
    int i = msg.what;
    if (i == 1) {
      this.cashBalanceView.setText(cashBalance);
    } else if (i == 2) {
      this.consumeBalanceView.setText(cashBalance);
    } else if (i == 3) {
      // The FAQ view stays hidden unless the dictionary returned a non-empty value.
      if (!(msg.obj == null || "".equals(msg.obj) || this.faqView == null)) {
        this.faqView.setVisibility(View.VISIBLE);
        this.faqView.setText(String.valueOf(msg.obj));
      }
    } else if (i == 4) {
      if (this.awardReceivePresenter != null) {
        showAgreementDialog();
      }
    } else if (i != 5) {
      LogPayChange.info(TAG, "handlerMsg default.", false);
    } else {
      // Message 5: a null or empty award list hides the recycler and the count tag and replaces
      // the field with a fresh empty list; otherwise the adapter gets the list and the tag shows
      // its size.
      List<ActivityAward> list = this.awardList;
      if (list == null || list.isEmpty()) {
        this.awardList = new ArrayList();
        this.recyclerView.setVisibility(View.GONE);
        this.unclaimedView.setItemDividerVisible(true);
        this.unclaimedView.setItemTagVisible(false);
        return;
      }
      // The adapter receives the current field, which showMoreAwards may have replaced with the
      // response list.
      this.awardAdapter.setAwardList(this.awardList);
      this.recyclerView.setVisibility(View.VISIBLE);
      this.unclaimedView.setItemDividerVisible(false);
      this.unclaimedView.setItemTagVisible(true);
      this.unclaimedView.setItemTagText(String.valueOf(this.awardList.size()));
    }
  }

  @Override // com.huawei.wallet.business.paychange.function.ad.IAdCallBack
  public void onCategoriesLoaded(int code, List<Category> adList) {
    // A null list is logged and leaves the ad layout as it was.
    if (adList == null) {
      LogPayChange.info(TAG, " adLoadComplete adList null ", false);
    } else {
      // Ad results are applied through runOnUiThread because refreshAdList changes views.
      runOnUiThread(() -> refreshAdList(adList));
    }
  }

  /**
   * Scans every category; when more than one is named RED, case-insensitively, the last one wins.
   */
  private void refreshAdList(List adList) {
    Iterator it = adList.iterator();
    while (it.hasNext()) {
      Category item = (Category) it.next();
      if ("RED".equalsIgnoreCase(item.getName())) {
        this.promotionItems = item.getPromotionItem();
      } else {
        LogPayChange.info(TAG, " othet bestList ", false);
      }
    }
    List<PromotionItem> list = this.promotionItems;
    // With no RED items the ad area is hidden, and promotionItems, if still null, makes the next
    // resume load ads again.
    if (list == null || list.size() <= 0) {
      this.adLayout.setVisibility(View.GONE);
      return;
    }
    LogPayChange.info(TAG, " likeList refresh ", false);
    this.adManager.setBannerList(this.promotionItems);
    this.adLayout.setVisibility(View.VISIBLE);
  }

  @Override // com.huawei.wallet.business.paychange.function.ad.IAdCallBack
  public void onAdClick(int position) {
    LogPayChange.info(TAG, " onAdBestClick position: " + position, false);
  }

  @Override // com.huawei.wallet.business.paychange.function.ad.IAdCallBack
  public void onBannerClick(int position) {
    LogPayChange.info(TAG, " onAdBannerClick position: " + position, false);
    PayChangeBiReportUtil.reportOpenBi(this, TAG, "", "0", "action_paychange_click_activity_ad");
    // The banner position is used as an index into the RED items given to setBannerList.
    PaychangeJumpPageUtil.getInstance().judgeJumpPage(this, this.promotionItems.get(position));
  }

  @Override // com.huawei.wallet.business.paychange.function.ad.IAdCallBack
  public void onProductClick(int position) {
    LogPayChange.info(TAG, " onAdProductsClick position: " + position, false);
  }

  @Override // com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity
  public void onAlertDialogPositiveClick(int dialogId) {
    super.onAlertDialogPositiveClick(dialogId);
    if (dialogId == 10001) {
      // Claims the award for the shown source and bank id.
      this.awardReceivePresenter.onAwardReceived(this.sourceKey, dialogId, this.bankId);
    } else if (dialogId == 10002) {
      this.awardReceivePresenter.handleCancelAccountPre();
    } else if (dialogId == 10003) {
      finish();
    } else if (dialogId == 10004) {
      // Reached from the consume-click dialog shown to a user without an opened account.
      jumpToCreateAccount();
    } else {
      LogPayChange.info(TAG, "onAlertDialogPositiveClick other ", false);
    }
  }

  /**
   * Opens account creation tagged as the voucher source, asking it to return to this page; the
   * result comes back with REQUEST_CODE_CONSUME_OPEN.
   */
  public void jumpToCreateAccount() {
    LogPayChange.info(TAG, "jumpToCreateAccount", false);
    SafeIntent safeIntent = new SafeIntent(new Intent());
    safeIntent.setClass(this, CreateAccountNaviActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("saveDataBundleKeySource", "product_voucher_open");
    bundle.putBoolean("returnInvokePage", true);
    bundle.putString("saveDataBundleBankType", "isSupportRedPackage");
    safeIntent.putExtras(bundle);
    SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_CONSUME_OPEN);
  }

  private void showAgreementDialog() {
    // The dialog object is created once and reused, but its content view is inflated again each
    // time.
    if (this.dialog == null) {
      this.dialog = WidgetBuilder.createDialog(this);
    }
    View agreeContentView = LayoutInflater.from(this).inflate(R.layout.paychange_activity_license_dialog, (ViewGroup) null, false);
    this.dialog.setCustomContentView(agreeContentView);
    final HwTextView contentView = (HwTextView) agreeContentView.findViewById(R.id.dialog_content);
    String licenseName = this.mContext.getResources().getString(R.string.paychange_activity_award_open_account_license_new);
    String bankName = this.mContext.getResources().getString(R.string.paychange_open_account_cmbc);
    // The agreement text contains the license name and the bank name; setClickableLicenseText
    // makes the license name a link that calls performOneProtocolClick.
    contentView.setText(this.mContext.getString(R.string.paychange_activity_open_account_agree, licenseName, bankName));
    setClickableLicenseText(contentView, this, contentView.getText().toString().trim(), licenseName);
    TextView negativeView = (TextView) agreeContentView.findViewById(R.id.dialog_negative);
    this.dialogPositiveView = (TextView) agreeContentView.findViewById(R.id.dialog_positive);
    final CheckBox checkBox = (CheckBox) agreeContentView.findViewById(R.id.open_account_check_box);
    // Toggling the check box enables or disables the positive button through onCheckedChanged.
    checkBox.setOnCheckedChangeListener(this);
    this.dialogPositiveView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The positive button only acts when the agreement box is checked, even if the button is
        // enabled.
        if (!NoDoubleClickUtils.isFastDoubleClick() && checkBox.isChecked()) {
          ActivityAccountActivity.this.dialog.dismiss();
          ActivityAccountActivity.this.showProgress(ActivityAccountActivity.this.getString(R.string.paychange_activity_award_claiming_in_progress));
          // The progress shown here is closed by showMessage once the presenter reports success.
          ActivityAccountActivity.this.awardReceivePresenter.createActivityAccount();
        }
      }
    });
    negativeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!NoDoubleClickUtils.isFastDoubleClick()) {
          ActivityAccountActivity.this.dialog.dismiss();
        }
      }
    });
    // Outside taps and the back key do not close the dialog, so it closes only through its two
    // buttons.
    this.dialog.setCancelable(false);
    this.dialog.setCanceledOnTouchOutside(false);
    this.dialog.show();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    List<ActivityAward> list = this.awardList;
    if (list != null && !list.isEmpty()) {
      attachSnapHelper();
      this.awardAdapter.setAwardList(this.awardList);
    }
  }

  @Override // com.huawei.wallet.business.paychange.function.activity.view.ActivityView.ActivityAwardViewInterface
  public void showMoreAwards(ActivityAwardQueryResponse activityAwardQueryResponse, String awardStatus) {
    LogPayChange.info(TAG, "queryActivityAwardSuccess ", false);
    this.awardList.clear();
    this.awardList = activityAwardQueryResponse.getActivityAwardList();
    this.uiHandler.sendEmptyMessage(5);
  }

  @Override // com.huawei.wallet.business.paychange.function.activity.view.ActivityView.ActivityAwardViewInterface
  public void showAwardList(ActivityAwardQueryResponse activityAwardQueryResponse, String awardStatus) {
    LogPayChange.info(TAG, "queryActivityAwardFail ", false);
    this.awardList.clear();
    this.uiHandler.sendEmptyMessage(5);
  }

  @Override // com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener
  public void performOneProtocolClick(String licenseName) {
    LogPayChange.info(TAG, "performOneProtocolClick license click", false);
    // The title drops the 《 and 》 brackets around the license name.
    String title = licenseName.replace("《", "").replace("》", "");
    if (!NoDoubleClickUtils.isFastDoubleClick()) {
      SafeIntent safeIntent = new SafeIntent(new Intent());
      safeIntent.setClass(this, LicenseAgreeActivity.class);
      safeIntent.setAction("action.license.url");
      Bundle bundle = new Bundle();
      // Uses the URL stored by showLicenseDialog; it stays null if that method has not run.
      bundle.putString("payChangeBundleKeyLicenseUrl", this.licenseUrl);
      bundle.putString("titleBundleKey", title);
      safeIntent.putExtras(bundle);
      SafeStartActivityUtil.startActivity(this, safeIntent);
    }
  }

  @Override // com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener
  public void performTwoProtocolClick(String licenseName) {
    LogPayChange.info(TAG, "performTwoProtocolClick license click", false);
  }

  @Override // com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener
  public void performThreeProtocolClick(String licenseName) {
    LogPayChange.info(TAG, "performThreeProtocolClick license click", false);
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    // Relies on showAgreementDialog having set dialogPositiveView before the check box can change.
    this.dialogPositiveView.setEnabled(b);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
    super.onActivityResult(requestCode, resultCode, data);
    // After the account is created from the consume flow, result code 6000 re-reads the account
    // status and may start the red-package query.
    if (REQUEST_CODE_CONSUME_OPEN == requestCode && resultCode == 6000) {
      loadRedPackageInfo();
    }
  }

  /**
   * Passes messages posted from presenter and dictionary callbacks to handleUiMessage; the weak
   * reference is checked first so a collected activity is only logged.
   */
  class MyUiHandler extends Handler {
    private final WeakReference<ActivityAccountActivity> activityRef;

    public MyUiHandler(ActivityAccountActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (this.activityRef.get() == null) {
        LogPayChange.error(ActivityAccountActivity.TAG, "ActivityCashRedPacketsFragment is null.", false);
      } else {
        // Calls handleUiMessage on the enclosing activity instance.
        ActivityAccountActivity.this.handleUiMessage(msg);
      }
    }
  }

    /**
     * Returns the bank id field, which stays null until bindItem first fills in its default.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }

  /**
   * The award presenter reads the account status through this name.
   */
  @Override
  public String getAwardId() {
    return accountStatus;
  }

  @Override
  public void showLoading(boolean loading) {
    if (loading) {
      showProgress(getString(R.string.paychange_loadding));
    } else {
      cancelProgress();
    }
  }
}
