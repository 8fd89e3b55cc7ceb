/*
 * Runs the middle page of the card-opening flow: a card preview, a credit limit row filled from
 * the launching intent, and a grid of rewards fetched each time the network connects. The next
 * button calls startOpenCardFlow, which checks network, location permission, location mode, a
 * known city and the stored protocol agreement before asking the identity presenter for the
 * applicant's status. Permission and dialog callbacks call the same method again, so the flow
 * resumes at the check that stopped it. A successful identity result picks a jump page by status,
 * and a failure opens a dialog or a common result page. The activity registers on the EventBus in
 * init, unregisters in onDestroy, and finishes when an ActiveFinishEvent or OpenCardProcessEvent
 * arrives.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardOverviewInfo;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IidentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRewardAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenters report back through the IidentityView and RewardOver methods below, and the
 * callbacks that touch views first move onto the UI thread with runOnUiThread.
 */
public class OpenCardSubNaviActivity extends BaseMvpActivity implements
    View.OnClickListener, IIdentity.IidentityView, RewardOver {

  /**
   * Created in addPresenters, and created again in requestIdentityQuery if it is still null there.
   */
  private IidentityQueryPresenter iidentityQueryPresenter;

  private LinearLayout subLayout;
  private CardGlView cardView;
  private TextView creditLimitText;
  private LinearLayout creditLayout;
  private HwButton nextButton;
  private FunGridView gridMenu;
  /**
   * Created on the first onNetworkConnected and reused, so each later connection sends a new
   * overview query through the same presenter.
   */
  private RewardOverPresenter rewardOverPresenter;
  private ApplyRewardAdapter rewardAdapter;
  /**
   * Left null when there is no intent or the extra is absent, and passed unchanged to
   * queryIidentityInfo.
   */
  private String channel;
  /**
   * Read as the credit limit shown on this page and also sent with the identity query.
   */
  private String extend;
  /**
   * Cleared in onPermissionGranted right after the flow has been run again.
   */
  private boolean pendingLocationRequest;

  @Override
  public void addPresenters() {
    // Registers the identity presenter with the base class, and the null check keeps an instance
    // that already exists.
    LogHuaweiCard.info(getPrefixTag(), "addPresenters", false);
    if (iidentityQueryPresenter == null) {
      iidentityQueryPresenter = new IidentityQueryPresenter();
    }
    addPresenter(iidentityQueryPresenter);
  }

  @Override
  public void init() {
    // Extras must load before initViews, because updateCreditLimit reads extend during view setup.
    loadIntentExtras();
    initViews();
    setListeners();
    // Paired with the unregister in onDestroy, so the two subscriber methods only fire while the
    // page exists.
    EventBus.getDefault().register(this);
  }

  private void loadIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      channel = intent.getStringExtra("channel");
      extend = intent.getStringExtra("extend");
    }
  }

  private void initViews() {
    setTitle("Huawei Card");
    creditLimitText = this.findViewById(R.id.tv_opencard_subcreditlimit_text);
    creditLayout = this.findViewById(R.id.ll_opencard_creditlayout);
    subLayout = this.findViewById(R.id.open_sublayout);
    cardView = this.findViewById(R.id.img_card_subcardview);
    nextButton = this.findViewById(R.id.bt_opencard_next);
    gridMenu = findViewById(R.id.grid_applycard_menu);
    HuaweiCardUiUtil.setCardSize(this, subLayout);

    // The preview uses a fixed product id and an empty name, so it does not depend on any user
    // data.
    CardSettings cardSettings = new CardSettings();
    cardSettings.setProductId("HuaweiCard_03");
    cardSettings.setName("");
    cardView.setCardSettings(cardSettings);
    updateCreditLimit();
  }

  private void updateCreditLimit() {
    // A null or empty extend hides the whole limit row and skips the formatter, and any other
    // value goes to formatFenCashThousand as it stands.
    if (!TextUtils.isEmpty(extend)) {
      creditLayout.setVisibility(View.VISIBLE);
      String format = HuaweiCardMoneyUtil.getInstance()
          .formatFenCashThousand(String.valueOf(extend));
      creditLimitText.setText(format);
    } else {
      creditLayout.setVisibility(View.GONE);
    }
  }

  private void setListeners() {
    nextButton.setOnClickListener(this);
    // Replaces the header's back action: it opens the main activity with the card action and a
    // cleared task top, then finishes this page instead of simply popping it.
    setHeadImgViewLeft(0, 0, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent
                .setClassName(OpenCardSubNaviActivity.this, "com.huawei.wallet.view.MainActivity");
            intent.setAction("android.huawei.action.ACTION_SHOW_HUAWEICARD");
            // FLAG_ACTIVITY_CLEAR_TOP
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivity(OpenCardSubNaviActivity.this, intent);
            finish();
          }
        }
    );
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_opencard_subnavi;
  }

  @Override
  public void onClick(View view) {
    // The double-click filter runs first and the network check second, so an offline tap sends the
    // user to settings no matter which view was tapped.
    if (!NoDoubleClickUtils.isFastDoubleClick()) {
      if (!NetworkUtil.isNetworkConnected(this)) {
        BaseLibUtil.jumpToSettings(this);
      } else {
        // Only the next button starts the flow, and any other view that reaches this listener is
        // just logged.
        if (R.id.bt_opencard_next == view.getId()) {
          startOpenCardFlow();
        } else {
          LogHuaweiCard.info(getPrefixTag(), "nothing", false);
        }
      }
    } else {
      LogHuaweiCard.info(getPrefixTag(), "isFastDoubleClick", false);
    }
  }

  private void startOpenCardFlow() {
    // Each check below stops the flow on failure and sets up its own way back, and the identity
    // query is sent only when every check passes.
    String locationMode = WalletLocationManager.getSystemLocationMode(this.mContext);
    LogHuaweiCard.info(getPrefixTag(), "location mode:" + locationMode, false);
    // Both fine and coarse location must be granted, and a missing one makes the code request both
    // under request code 1.
    if (!PermissionsUtil.hasPermission(this.mContext, "android.permission.ACCESS_FINE_LOCATION") || !PermissionsUtil
        .hasPermission(this.mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
      LogHuaweiCard.info(getPrefixTag(), "the location permission is not granted!", false);
      requestPermissionArray(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
      // Set so that onPermissionGranted re-runs the flow. Permission grants reached by
      // other paths do not restart it.
      this.pendingLocationRequest = true;
    } else if (!TextUtils.isEmpty(locationMode) && locationMode.equalsIgnoreCase("OTHER")) {
      // The GPS dialog is shown only when requestPermissionArray returns true, and otherwise this
      // branch does nothing more.
      if (requestPermissionArray(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1)) {
        showGpsDialog();
      }
    } else if (TextUtils.isEmpty(WalletLocationManager.getInstance().getmCity())) {
      LogHuaweiCard.info(getPrefixTag(), "the city info is empty!", false);
      showToast(getString(R.string.huaweicard_error_get_location_info_failed));
      // The refresh starts on the application context and this method then returns, so the user
      // has to tap next again once a city is known.
      WalletLocationManager.getInstance().dealWithLocation(PayCommonContext.getInstance().getApplicationContext(), null, 8000L, true);
    } else if (checkProtocolAgreed()) {
      requestIdentityQuery();
    } else {
      LogHuaweiCard.info(getPrefixTag(), "the open card protocol not agreed!", false);
    }
  }

  private void requestIdentityQuery() {
    // Guards against a null presenter if this runs before addPresenters.
    if (iidentityQueryPresenter == null) {
      iidentityQueryPresenter = new IidentityQueryPresenter();
    }
    boolean isMock = WalletLocationManager.getInstance().isMock();
    LogHuaweiCard.info(getPrefixTag(), "updateIdentityInfo isMock: " + isMock, false);
    // A mock location ends the flow with a tip dialog, and no request goes out.
    if (isMock) {
      showDialogTip(0, getString(R.string.huaweicard_repay_auto_tips), getString(R.string.huaweicard_opencard_area_ismock), getString(R.string.huaweicard_common_know), "", false);
      return;
    }
    iidentityQueryPresenter.queryIidentityInfo(this.channel, this.extend);
    // This progress is cancelled in handleIdentityInfo or handleIidentityFail, whichever callback
    // arrives.
    showProgress(getString(R.string.hauweicard_opencard_apply_card));
  }

  private boolean checkProtocolAgreed() {
    // Returns true once onAlertDialogPositiveClick has stored the flag, and otherwise shows dialog
    // 65500 and returns false so the caller stops.
    if (HuaweiCardSPUtil.getInstance(getContext())
        .getBoolean("huawei_is_agree_open_card_protocol", false)) {
      return true;
    }
    String param1 = getResources()
        .getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1);
    String param2 = getResources()
        .getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1);
    String dialogMsg = getResources()
        .getString(R.string.huaweicard_opencard_protocol_dialog_text_new, param1, param2);
    // The two labels are placed into the message and then found again so each one can become a
    // separate clickable link.
    SpannableString spannableString = createProtocolText(dialogMsg, param1, param2);
    showDialogTip(65500, getString(R.string.huaweicard_opencard_title_sub),
        spannableString, getString(R.string.huaweicard_opencard_argree_text),
        getString(R.string.huaweicard_cancle), true, true);
    return false;
  }

  private SpannableString createProtocolText(String text, String param1, String param2) {
    // Only the first occurrence of each label gets a span, with an exclusive end: a label of 8
    // characters starting at index 10 covers 10 to 18. It returns null when either label is
    // missing from the text.
    if (text.contains(param1) && text.contains(param2)) {
      int indexOfParam1 = text.indexOf(param1);
      int endOfParam1 = indexOfParam1 + param1.length();
      int indexOfParam2 = text.indexOf(param2);
      int endOfParam2 = indexOfParam2 + param2.length();
      SpannableString ss = new SpannableString(text);
      // Each span opens its page through HuaweiCardPageJumpUtil with this activity as context.
      EmuiClickableSpan userClick = new EmuiClickableSpan(this, view -> onUserAgreementClick(view));
      EmuiClickableSpan privacyClick = new EmuiClickableSpan(this, view -> onPrivacyStatementClick(view));
      ss.setSpan(userClick, indexOfParam1, endOfParam1, 33);
      ss.setSpan(privacyClick, indexOfParam2, endOfParam2, 33);
      return ss;
    } else {
      return null;
    }
  }

  private void onUserAgreementClick(View view) {
    HuaweiCardPageJumpUtil.openUserAgreementPage(this);
  }

  private void onPrivacyStatementClick(View view) {
    HuaweiCardPageJumpUtil.openPrivacyStatementPage(this);
  }

  @Override
  public void onAlertDialogPositiveClick(int dialogId) {
    super.onAlertDialogPositiveClick(dialogId);
    if (dialogId == 65500) {
      LogHuaweiCard.info(getPrefixTag(), "agree huawei card open protocol", false);
      HuaweiCardSPUtil.getInstance(getContext())
          .putBoolean("huawei_is_agree_open_card_protocol", true);
      startOpenCardFlow();
    } else {
      LogHuaweiCard.info(getPrefixTag(), "onAlertDialogPositiveClick other", false);
    }
  }

  @Override
  public void queryIidentitySuccess(final HCardApplyStep1Response response) {
    // Moves to the UI thread before the handler cancels progress and starts page navigation.
    runOnUiThread(() -> handleIdentityInfo(response));
  }

  private void handleIdentityInfo(HCardApplyStep1Response response) {
    // Progress is cancelled before the null check, so a null response still clears the spinner.
    cancelProgress();
    LogHuaweiCard.info("queryIidentitySuccess", false);
    if (response != null) {
      // Each field starts as an empty string, so null values from the response never reach
      // IdentifyInfo or the jump calls.
      String verifyStatus = "";
      if (!TextUtils.isEmpty(response.getIdentityStatus())) {
        verifyStatus = response.getIdentityStatus();
      }
      String realName = "";
      if (!TextUtils.isEmpty(response.getName())) {
        realName = response.getName();
      }
      String idNo = "";
      if (!TextUtils.isEmpty(response.getCertifId())) {
        idNo = response.getCertifId();
      }
      String verifyCode = "";
      if (!TextUtils.isEmpty(response.getTransactionId())) {
        verifyCode = response.getTransactionId();
      }
      // An empty status does nothing at all, and any other status not listed below is only logged.
      if (!TextUtils.isEmpty(verifyStatus)) {
        IdentifyInfo info = new IdentifyInfo();
        info.setIdentityStatus(verifyStatus);
        // The status decides which fields travel: "1" sends the status only, "3" adds the name,
        // and "2" adds the name and ID number and goes to the identify page instead. The
        // transaction id goes along as verifyCode in each case.
        if ("1".equals(verifyStatus)) {
          HuaweiCardPageJumpUtil.getInstance().jumpToNonIdentityDefault(this, info, verifyCode);
        } else if ("3".equals(verifyStatus)) {
          info.setName(realName);
          HuaweiCardPageJumpUtil.getInstance().jumpToNonIdentityDefault(this, info, verifyCode);
        } else if ("2".equals(verifyStatus)) {
          info.setName(realName);
          info.setCertifId(idNo);
          HuaweiCardPageJumpUtil.getInstance().jumpToIdentifyDefault(this, info, verifyCode);
        } else {
          LogHuaweiCard.info(getPrefixTag(), "this case should not run on release", false);
        }
      }
    } else {
      LogHuaweiCard.info(getPrefixTag(), "response is null", false);
    }
  }

  @Override
  public void queryIidentityFail(final HCardApplyStep1Response response) {
    runOnUiThread(() -> handleIidentityFail(response));
  }

  private void handleIidentityFail(HCardApplyStep1Response response) {
    // Progress is cancelled even when the response is null, and in that case showErrorResult shows
    // nothing.
    LogHuaweiCard.info("queryIidentityFail", false);
    cancelProgress();
    showErrorResult(response);
  }

  private void showErrorResult(HCardApplyStep1Response response) {
    if (response == null) {
      return;
    }

    // This one error code gets a dialog instead of the result page, using the server message with
    // the area-not-supported text as fallback.
    if (!TextUtils.isEmpty(response.getErrorCode()) && TextUtils
        .equals("01010107", response.getErrorCode())) {
      showDialogTip(65501, getString(R.string.huaweicard_repay_auto_tips),
          response.getErrorCodeMsg(getString(R.string.huaweicard_opencard_area_not_support)),
          getString(R.string.huaweicard_common_know), "", false);
      return;
    }

    String error;
    // A return code of -4 replaces the server message with the request-control text, and every
    // other failure uses the server message with a system-error fallback.
    if (-4 == response.getReturnCode()) {
      error = getString(R.string.wb_request_control_global);
    } else {
      error = response.getErrorCodeMsg(getString(R.string.huaweicard_error_system_error));
    }

    HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false, error,
        getString(R.string.huaweicard_applycard),
        getString(R.string.huaweicard_open_failed_common_des));
  }

  @Override
  public void onRewardOverviewLoaded(final RewardOverviewResponse response) {
    runOnUiThread(() -> handleRewardOverview(response));
  }

  private void handleRewardOverview(RewardOverviewResponse response) {
    // A null response is logged, and the grid keeps whatever it showed before.
    if (response != null) {
      showRewardList(response.getData());
    } else {
      LogHuaweiCard.info(getPrefixTag(), "server error,the list is null", false);
    }
  }

  private void showRewardList(List<RewardOverviewInfo> infoList) {
    // A null or empty list leaves the grid as it is. Otherwise a new adapter is built, and the
    // click listener captures this same list, so positions match what the adapter shows.
    if (infoList != null && !infoList.isEmpty()) {
      this.rewardAdapter = new ApplyRewardAdapter(this, infoList, true);
      gridMenu.setAdapter(rewardAdapter);
      gridMenu.setOnItemClickListener(
          (parent, view, position, id) -> onRewardItemClick(infoList, parent, view, position, id));
    }
  }

  private void onRewardItemClick(List list, AdapterView parent, View view, int position, long id) {
    // The clicked position indexes straight into the captured list, and that entry's detail URL
    // opens in a web page titled with the equity-detail string.
    RewardOverviewInfo rewardInfo = (RewardOverviewInfo) list.get(position);
    String aosSkipUrl = rewardInfo.getDetailUrl();
    HuaweiCardPageJumpUtil.getInstance()
        .openWebPageWithOptions(this, aosSkipUrl,
        getString(R.string.hauweicard_equity_detail), true, getIntentBankId());
  }

  @Override
  public void onRewardOverviewFailed(RewardOverviewResponse response) {
    // Failure is only logged, so the grid keeps any rewards it already shows.
    LogHuaweiCard.info(getPrefixTag(), "queryRewardOverFail", false);
  }

  /**
   * This page asks only for the reward overview, so package results are only logged.
   */
  @Override
  public void onRewardPackageLoaded(RewardPackageListResponse response) {
    LogHuaweiCard.info(getPrefixTag(), "queryRewardPackageSuccess", false);
  }

  @Override
  public void onRewardPackageFailed(RewardPackageListResponse response) {
    LogHuaweiCard.info(getPrefixTag(), "queryRewardPackageFail", false);
  }

  @Override
  public void onDestroy() {
    // Undoes the registration made in init, so events are not delivered to a destroyed activity.
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * MAIN thread mode delivers the event on the main thread, where finish is called.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveActiveFinish(ActiveFinishEvent activeFinishEvent) {
    LogHuaweiCard.info(getPrefixTag(), "ActiveFinishEvent step1", false);
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveOpenCardProcessEvent(OpenCardProcessEvent openCardProcessEvent) {
    // The null check only guards the log line, and the page finishes in either case.
    if (openCardProcessEvent != null) {
      LogHuaweiCard.info(getPrefixTag(), "close open card process", false);
    }
    finish();
  }

  @Override
  public void onNetworkConnected() {
    // Runs each time the base class reports a connection, and sends the overview query with an
    // empty argument.
    super.onNetworkConnected();
    if (rewardOverPresenter == null) {
      rewardOverPresenter = new RewardOverPresenter(this, this);
    }
    rewardOverPresenter.queryRewardOver("");
  }

  @Override
  public void onNetworkDisconnected() {
    super.onNetworkDisconnected();
    // Sends the user to settings, the same action as tapping next while offline.
    BaseLibUtil.jumpToSettings(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Hands off to the base class overload together with the location-specific hint string.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults,
        getString(R.string.huaweicard_hint_goto_setting_permission_location));
  }

  @Override
  public void onPermissionGranted(int requestCode) {
    super.onPermissionGranted(requestCode);
    LogHuaweiCard.info(getPrefixTag(), "request location permission success", false);
    // Runs the flow again only when startOpenCardFlow made the request, and clears the flag
    // afterwards so that a later grant does not run it again.
    if (pendingLocationRequest) {
      startOpenCardFlow();
      pendingLocationRequest = false;
    }
  }

  @Override
  public void onPermissionDenied(int requestCode) {
    // A denial is only logged, so the user must tap next again to retry.
    super.onPermissionDenied(requestCode);
    LogHuaweiCard.info(getPrefixTag(), "request location permission failed", false);
  }

  /**
   * Refreshes the location in the background, as startOpenCardFlow does when the city is unknown.
   */
  public final void refereshLocation() {
    WalletLocationManager.getInstance().dealWithLocation(PayCommonContext.getInstance().getApplicationContext(), null, 8000L, true);
  }

  private void showGpsDialog() {
    // Cancel and back both dismiss the dialog and refresh the location, and Start dismisses it and
    // asks GPSSwitchManager to turn on GPS. None of these paths runs the open-card flow again.
    CommonAlertDialogListener listener = new CommonAlertDialogListener() {
      @Override
      @SuppressLint({"InflateParams"})
      public void initDialog(HwDialogInterface dialogInterface,
          CommonBaseDialogFragment dialog) {
        dialogInterface.setTitle(R.string.open_location_services);
        LayoutInflater inflater = LayoutInflater.from(OpenCardSubNaviActivity.this);
        View view = inflater.inflate(R.layout.gps_guide_diolag, null);
        CheckBox checkBox = view.findViewById(R.id.gps_guide_noremainder);
        // The no-reminder checkbox is hidden but still takes up its space in the layout.
        checkBox.setVisibility(View.INVISIBLE);
        TextView textView = view.findViewById(R.id.gps_guide_explain);
        textView.setText(OpenCardSubNaviActivity.this.getString(R.string.open_location_services_explain,
            OpenCardSubNaviActivity.this.getString(R.string.hwpay_wallet)));
        dialogInterface.setCustomContentView(view);
        // Touching outside does not close the dialog, so it closes only through its buttons or the
        // back key handled below.
        dialogInterface.setCanceledOnTouchOutside(false);
        dialogInterface.setNegativeButton(R.string.cancel,
            (clickedDialog, which) -> onGpsDialogSkipped(dialog, clickedDialog, which));
        dialogInterface.setPositiveButton(R.string.start,
            (clickedDialog, which) -> onGpsDialogOpenGps(dialog, clickedDialog, which));
        dialogInterface.setOnKeyListener(
            (keyDialog, keyCode, event) -> onGpsDialogKey(dialog, keyDialog, keyCode, event));
      }

      private void onGpsDialogSkipped(CommonBaseDialogFragment dialogFragment,
          DialogInterface dialog, int which) {
        if (dialogFragment != null) {
          dialogFragment.dismissAllowingStateLoss();
        }
        OpenCardSubNaviActivity.this.refereshLocation();
      }

      private void onGpsDialogOpenGps(CommonBaseDialogFragment dialogFragment,
          DialogInterface dialog, int which) {
        if (dialogFragment != null) {
          dialogFragment.dismissAllowingStateLoss();
        }
        GPSSwitchManager.getInstance(OpenCardSubNaviActivity.this).openGPS(OpenCardSubNaviActivity.this);
      }

      private boolean onGpsDialogKey(CommonBaseDialogFragment dialogFragment,
          DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the back key's down event and returns true to consume it, and every other
        // key returns false so default handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
          }
          OpenCardSubNaviActivity.this.refereshLocation();
          return true;
        } else {
          return false;
        }
      }
    };
    CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(listener);
    // Shown as a dialog fragment tagged gpsDialog through the base class helper.
    showDialogFragment(dialogFragment, "gpsDialog");
  }

  @Override
  public String getPrefixTag() {
    // Used as the tag for every log line this page writes.
    return "OpenCardSubNaviActivity";
  }
}
