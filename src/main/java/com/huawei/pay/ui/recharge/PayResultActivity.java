/*
 * Shows the outcome of a payment or a stored bill and, after a successful recharge, offers to turn
 * on paying without a password. onCreate picks a path from the intent extras. A bill item fills
 * the result layout read-only. Session type 1 opens the no-pass dialog directly. Session types 2,
 * 12 and 13 fill the layout from mInitParams and its payResponse. The OK button and the dialog
 * confirmation lead to enableNoPassPay, while the back key leads to notifyPayResult; network
 * replies come back through the shared handler. The activity registers itself under its class name
 * plus appPid in onCreate and unregisters under the same key in onDestroy.
 */
package com.huawei.pay.ui.recharge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.DrawableRes;
import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.PayLimitIds;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.cache.BankCardRepository;
import com.huawei.pay.logic.service.nopass.NoPassLimitParams;
import com.huawei.pay.logic.service.nopass.NoPassLimitRequest;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.model.PayErrorInfo;
import com.huawei.pay.model.PayInitParams;
import com.huawei.pay.model.PayOrderRecord;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.net.request.pay.PayRequestBuilder;
import com.huawei.pay.logic.common.PayManager;
import com.huawei.pay.net.task.NetworkTask;
import com.huawei.pay.storage.prefs.PayPreferences;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.PayAmountFormatter;
import com.huawei.pay.util.PayLog;
import com.huawei.pay.util.PayNotifier;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.CloseListener;
import com.huawei.pay.ui.pay.AccountInfoLoader;
import com.huawei.pay.ui.pay.NoPassDialog;
import com.huawei.pay.ui.pay.NoPassDialogListener;
import com.huawei.pay.ui.pay.NoPassRequiredListener;
import com.huawei.pay.ui.pay.PayDialogFactory;
import com.huawei.pay.ui.util.ActivityUtil;
import com.huawei.pay.ui.util.ToastUtil;
import com.huawei.wallet.util.DateUtil;

public class PayResultActivity extends CommonBaseActivity
  implements View.OnClickListener, PayEventListener, NoPassDialogListener, NoPassRequiredListener, CloseListener
{
  /**
   * Created and started by enableNoPassPay only when no-pass payment is being switched on.
   */
  NetworkTask payTask;
  private int payType;
  PopupWindow popupWindow;
  private ImageView resultIcon;
  private TextView resultStatus;
  private TextView resultInfo;
  private TextView amountLabel;
  private TextView amountText;
  private TextView unitText;
  private TextView productNameText;
  private TextView merchantNameText;
  private TextView orderIdText;
  private TextView orderTimeText;
  private TextView failedReasonText;
  private RelativeLayout settingLayout;
  private RelativeLayout noPassLayout;
  private TextView noPassText;
  View noPassTip;
  private CheckBox noPassCheckBox;
  private Button okButton;
  /**
   * The three codes below also appear as literals in checkNoPassState and onDialogButtonClick, so
   * a change here must be matched there.
   */
  private final int dialogRequestCode = 2103;
  private final int passCheckRequestCode = 2015020414;
  private final int passCheckResultCode = 2015020415;
  PayResult pendingTaskFirst = null;

  PayResult pendingTaskSecond = null;

  /**
   * Receives replies for every request started here, told apart by the message codes passed with
   * each call (42/43, 1/41, 7/8).
   */
  Handler handler = new ResultHandler(this);

  /**
   * Holds the most recent dialog built by showNoPassDialog; each call replaces it.
   */
  DialogFragment dialogFragment = null;

  /**
   * Static so that helper classes holding only the activity can show a toast; the duration
   * argument is passed as 0.
   */
  static void showToast(PayResultActivity activity, String message)
  {
    ToastUtil.show(activity, message, 0);
  }

  /**
   * Loads account data for the current order id; the result goes to an AccountInfoCallback bound
   * to the same activity.
   */
  static void loadAccountInfo(PayResultActivity activity)
  {
    new AccountInfoLoader(activity).load(activity.mInitParams.orderId, new AccountInfoCallback(activity));
  }

  // Returns true when a password check was started or the no-pass state was applied.
  static boolean checkNoPassState(PayResultActivity activity)
  {
    // Stays false unless the repository holds a record for this order that carries passInfo.
    boolean handled = false;
    PayOrderRecord orderRecord = BankCardRepository.INSTANCE.getPayOrderRecord(activity.mInitParams.orderId);
    if (orderRecord != null && orderRecord.passInfo != null) {
      // When requestPassCheck returns false, a loading indicator is shown (unless one is already
      // up) and the call counts as handled. When it returns true, no-pass is applied, and the
      // result is reported only if that succeeds.
      if (!ActivityUtil.requestPassCheck(activity, activity.mInitParams, activity.handler, 2015020414, 2015020415)) {
        if (!activity.isShowingProgress()) {
          activity.showProgress(activity.getString(PayStringIds.loading), false, null);
        }
        handled = true;
      } else {
        handled = ActivityUtil.applyNoPass(activity, activity.mInitParams.orderId, activity.mInitParams);
        if (handled) {
          activity.notifyPayResult();
        }
      }
    }
    return handled;
  }

  /**
   * Must run after setContentView, because every lookup reads the current layout. The session type
   * 1 path never calls it, so these view fields stay null on that path.
   */
  private void initViews()
  {
    this.resultIcon = ((ImageView)findViewById(PayIdRes.hwpay_recharge_result_icon));
    this.resultStatus = ((TextView)findViewById(PayIdRes.hwpay_recharge_result_status));
    this.resultInfo = ((TextView)findViewById(PayIdRes.hwpay_recharge_result_info));
    this.amountLabel = ((TextView)findViewById(PayIdRes.b_money_static));
    this.amountText = ((TextView)findViewById(PayIdRes.b_amount));
    this.unitText = ((TextView)findViewById(PayIdRes.b_unit));
    this.productNameText = ((TextView)findViewById(PayIdRes.b_product_name));
    this.orderIdText = ((TextView)findViewById(PayIdRes.b_orderid));
    this.merchantNameText = ((TextView)findViewById(PayIdRes.b_mername));
    this.orderTimeText = ((TextView)findViewById(PayIdRes.b_order_time));
    this.failedReasonText = ((TextView)findViewById(PayIdRes.b_failed_reason));
    this.settingLayout = ((RelativeLayout)findViewById(PayIdRes.recharge_result_setting_layout));
    this.noPassLayout = ((RelativeLayout)findViewById(PayIdRes.open_pay_by_no_pass_layout));
    this.noPassText = ((TextView)findViewById(PayIdRes.open_pay_by_no_pass_text));
    this.noPassTip = findViewById(PayIdRes.open_pay_by_no_pass_tip);
    this.noPassCheckBox = ((CheckBox)findViewById(PayIdRes.open_pay_by_no_pass_checkbox));
    this.noPassCheckBox.setOnCheckedChangeListener(new NoPassCheckListener(this));
    this.okButton = ((Button)findViewById(PayIdRes.recharge_result_ok));
  }

  /**
   * Passes the session and the payment response to PayNotifier. Called from the back key, from
   * dialog id 2103, from enableNoPassPay when not enabling, and after checkNoPassState applies
   * no-pass.
   */
  final void notifyPayResult()
  {
    PayNotifier.notifyResult(this.mInitParams.session, this.mInitParams.payResponse);
  }

  final void showNoPassDialog()
  {
    this.dialogFragment = NoPassDialog.newInstance(this.mInitParams);
    showFragmentTransactionDialog(this.dialogFragment);
  }

  /**
   * Traced: true sends a limit request built from the default limit resource, the order id, type 0
   * and code "1", with replies on handler codes 42/43. It then shows progress and starts a
   * NetworkTask on codes 1/41. false only calls notifyPayResult. i only ever holds 0 or 1.
   */
  final void enableNoPassPay(boolean isEnabled) {
    int i = 0;
    if (isEnabled) {
      // The integer resource is widened to long to fill the request's limit field.
      long limit = getResources().getInteger(PayLimitIds.pay_no_pass_limit_default);
      NoPassLimitRequest request = new PayRequestBuilder(this);
      NoPassLimitParams params = new NoPassLimitParams();
      params.orderId = this.mInitParams.orderId;
      params.type = 0;
      params.code = "1";
      params.limit = limit;
      request.send(this.handler, 42, 43, params);
      i = 1;
    }
    if (i > 0) {
      showProgress(getString(PayStringIds.loading));
      this.payTask = new NetworkTask(this.handler, 1, 41, 14101);
      this.payTask.start();
    } else {
      notifyPayResult();
    }
  }

  /**
   * The base class handles the click first. Id 2103 (the dialogRequestCode value) reports the
   * result, id 182035 starts a login whose outcome goes to AlertCallback, and any other id gets
   * only the base handling.
   */
  @Override
  public final void onDialogButtonClick(int id)
  {
    super.onDialogButtonClick(id);
    if (2103 == id) {
      PayLog.logInfo("onAlertDialogPositiveClick", false);
      notifyPayResult();
    } else if (182035 == id){
      AccountManager.login(this.mContext, false, new AlertCallback(this));
    }
  }

  /**
   * Events are ignored when appPid is null or differs from the event's pid. Code 1 finishes with
   * RESULT_OK without reporting. Codes 2, 12 and 13, the same values as the session types handled
   * in onCreate, are reported before finishing. Any other code does nothing.
   */
  @Override
  public final void onPayEvent(PayEvent event, PayResponse response)
  {
    if ((this.mInitParams.appPid == null) || (!this.mInitParams.appPid.equals(event.getPid()))) {
      return;
    }
    PayLog.logDebug("payEvent" + event.getEventCode(), false);
    if (1 == event.getEventCode()) {
      setResult(RESULT_OK);
      finish();
    } else if ((2 == event.getEventCode()) || (12 == event.getEventCode()) || (13 == event.getEventCode())) { // report
      // Only AliPay (5) and YeePay (4) override channelType; any other channel keeps its value.
      if ("AliPay".equals(this.mInitParams.channel))
        this.mInitParams.channelType = Integer.parseInt("5");
      else if ("YeePay".equals(this.mInitParams.channel)) {
        this.mInitParams.channelType = Integer.parseInt("4");
      }
      // The report is built from mInitParams after the channelType override above, so the override
      // has to run first. Replies arrive on handler codes 7/8.
      PayManager.getInstance().reportPayResult(PayManager.creatReportParams(this.mInitParams), this.handler, 7, 8);
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public final void onNoPassDialogConfirm(NoPassDialog dialog, boolean isChecked)
  {
    // The dialog is dismissed first, and its checkbox state then decides whether enableNoPassPay
    // enables or only notifies.
    dialog.dismiss();
    enableNoPassPay(isChecked);
  }

  @Override
  public final void onAlertDismissed(int type)
  {
    super.onAlertDismissed(type);
    // Dismissing or cancelling alert 182035 both reopen the no-pass dialog, so the user comes back
    // to it either way.
    if (type == 182035) {
      showNoPassDialog();
    }
  }

  @Override
  public final void onAlertCancelled(int type)
  {
    super.onAlertCancelled(type);
    if (type == 182035)
      showNoPassDialog();
  }

  @Override
  public final void showPayDialog(PayResponse response)
  {
    showFragmentTransactionDialog(PayDialogFactory.create(response));
  }

  @Override
  public final void exitPay(PayResult info)
  {
    // The base class handles the result before the activity closes.
    super.exitPay(info);
    finish();
  }

  @Override
  public final void onNoPassRequired()
  {
    showNoPassDialog();
  }

  @Override
  public void onClick(View v)
  {
    // The button id is looked up by resource name at runtime. The checkbox counts only while
    // noPassLayout is visible; after a failed payment the layout is hidden, so the call passes
    // false and only notifies.
    if (v.getId() == getResources().getIdentifier("recharge_result_ok", "id", getPackageName()))
      enableNoPassPay(this.noPassLayout.getVisibility() == View.VISIBLE ? this.noPassCheckBox.isChecked() : false);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // An open popup is dismissed before the configuration change is handled.
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
      this.popupWindow.dismiss();
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Without extras the activity finishes at once and registers nothing.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      this.mInitParams = ((PayInitParams)bundle.getSerializable("initParams"));
      this.payType = bundle.getInt("type");
      // If a bill item is present, mInitParams is replaced by an empty PayInitParams, discarding
      // the one read from the extras; the registry key below then uses that empty object's appPid.
      BillItem billItem = (BillItem)bundle.getSerializable("billItem");
      if (billItem != null) {
        this.mInitParams = new PayInitParams();
        ActivityUtil.setFullScreen(this, false);
        setContentView(LayoutIds.recharge_result_layout);
        initViews();
        showHead(PayStringIds.huaweipay_trade_detail);
        // Bill status "0" or "1" shows the success icon, "4" the in-progress icon, and any other
        // value the error icon.
        if ("0".equals(billItem.status))
          this.resultIcon.setBackgroundResource(DrawableRes.huaweipay_payresult_success);
        else if ("4".equals(billItem.status))
          this.resultIcon.setBackgroundResource(DrawableRes.huaweipay_payresult_dealing);
        else if ("1".equals(billItem.status)) {
          this.resultIcon.setBackgroundResource(DrawableRes.huaweipay_payresult_success);
        }
        else {
          this.resultIcon.setBackgroundResource(DrawableRes.huaweipay_payresult_error);
        }
        this.resultStatus.setText(billItem.getStatusResId());
        this.amountLabel.setText(PayStringIds.huaweipay_pay_result_amount_txt);
        // payType "1" puts the coin unit after the amount; any other type puts the currency unit
        // before it.
        if (billItem.payType.equals("1")) {
          this.amountText.setText(DensityUtils.formatAmount(billItem.getPrice()));
          this.unitText.setText(" " + getResources().getString(PayStringIds.huaweipay_unit_hcoin));
        }
        else {
          this.amountText.setText(getResources().getString(PayStringIds.huaweipay_unit) + DensityUtils.formatAmount(billItem.getPrice()));
        }
        if (TextUtils.isEmpty(billItem.productName))
          this.productNameText.setVisibility(View.GONE);
        else {
          this.productNameText.setText(getString(PayStringIds.huaweipay_product_name_static, new Object[] { billItem.productName }));
        }
        if (TextUtils.isEmpty(billItem.orderNo))
          this.orderIdText.setVisibility(View.GONE);
        else {
          this.orderIdText.setText(getString(PayStringIds.huaweipay_bill_orderid, new Object[] { billItem.orderNo }));
        }
        this.orderTimeText.setText(getString(PayStringIds.huaweipay_bill_ordertime, new Object[] { billItem.orderTime }));
        if (TextUtils.isEmpty(billItem.merName))
          this.merchantNameText.setVisibility(View.GONE);
        else {
          this.merchantNameText.setText(getString(PayStringIds.hwpay_company, new Object[] { billItem.merName }));
          this.merchantNameText.setVisibility(View.VISIBLE);
        }
        // A failure reason appears only for status "4" or "2". An error code, formatted through
        // DensityUtils, takes precedence over errMsg.
        if (("4".equals(billItem.status)) || ("2".equals(billItem.status))) {
          String failedReason = "";
          if (!TextUtils.isEmpty(billItem.errCode))
            failedReason = getString(PayStringIds.hwpay_pay_result_errmsg, new Object[] { DensityUtils.formatErrorMessage(this, billItem.errCode) });
          else if (!TextUtils.isEmpty(billItem.errMsg)) {
            failedReason = getString(PayStringIds.hwpay_pay_result_errmsg, new Object[] { billItem.errMsg });
          }
          // If the text ends in a full stop, every "。" and "." in it is removed, not only the last
          // one; for example "code 1.5." becomes "code 15".
          if ((failedReason.endsWith("。")) || (failedReason.endsWith("."))) {
            failedReason = failedReason.replace("。", "");
            failedReason = failedReason.replace(".", "");
          }
          // An empty reason leaves failedReasonText in its laid-out visibility.
          if (!TextUtils.isEmpty(failedReason)) {
            this.failedReasonText.setVisibility(View.VISIBLE);
            this.failedReasonText.setText(failedReason);
          }
        }
        // The bill view hides the settings and the OK button, so no click listener is attached on
        // this path.
        this.settingLayout.setVisibility(View.GONE);
        this.okButton.setVisibility(View.GONE);
      } else if (this.mInitParams.session != null) {
        int nPayTargetType = this.mInitParams.session.type;
        PayLog.logDebug("getPayTarget = " + nPayTargetType, false);
        // Type 1 sets no layout; the screen goes straight to the no-pass dialog.
        if (1 == nPayTargetType) {
          ActivityUtil.setFullScreen(this, true);
          showNoPassDialog();
        } else if ((2 == nPayTargetType) || (12 == nPayTargetType) || (13 == nPayTargetType)) {
          ActivityUtil.setFullScreen(this, false);
          setContentView(LayoutIds.recharge_result_layout);
          initViews();
          // A title is first chosen from payType, then the session-type chain below runs. In this
          // branch the type is always 2, 12 or 13, so the session type sets the final title.
          int titlResource = PayStringIds.hwpay_recharge_result_title;
          if (1 == this.payType)
            titlResource = PayStringIds.bank_card;
          else if (2 == this.payType)
            titlResource = PayStringIds.huaweipay_alipay_title;
          else if (2 == this.payType) {
            titlResource = PayStringIds.huaweipay_alipay_title;
          }
          int target_type = this.mInitParams.session.type;
          if (2 == target_type)
            titlResource = PayStringIds.hwpay_hcoin_recharge;
          else if (12 == target_type)
            titlResource = PayStringIds.huaweipay_balance_recharge;
          else if (13 == target_type) {
            titlResource = PayStringIds.huaweipay_balance_deposit;
          }
          showHead(titlResource);
          // Success means a response is present and its resultCode is exactly "0"; a null response
          // counts as failure.
          boolean isSuccess = (this.mInitParams.payResponse != null) && ("0".equals(this.mInitParams.payResponse.resultCode));
          if (isSuccess) {
            this.resultIcon.setImageResource(DrawableRes.huaweipay_payresult_success);
            if ((2 == target_type) || (12 == target_type)) {
              this.resultStatus.setText(PayStringIds.huaweipay_recharge_success_remind);
            } else if (13 == target_type) {
              this.resultStatus.setText(PayStringIds.huaweipay_deposit_success_remind);
            }
            else
            {
              this.resultStatus.setText(PayStringIds.deal_success);
            }
            // On success the amount, converted to cents, is added to the cached order record's
            // paidAmount each time this branch runs.
            PayOrderRecord orderRecord = BankCardRepository.INSTANCE.getPayOrderRecord(this.mInitParams.orderId);
            if (orderRecord != null)
              orderRecord.paidAmount += DensityUtils.toCents(this.mInitParams.amount);
          }
          else {
            this.resultIcon.setImageResource(DrawableRes.huaweipay_payresult_error);
            if ((2 == target_type) || (12 == target_type))
              this.resultStatus.setText(PayStringIds.huaweipay_recharge_fail_remind);
            else if (13 == target_type)
              this.resultStatus.setText(PayStringIds.huaweipay_deposit_fail_remind);
            else {
              this.resultStatus.setText(PayStringIds.deal_fail);
            }
            // On failure the info line is shown; it receives errorMsg only when a response exists.
            this.resultInfo.setVisibility(View.VISIBLE);
            if (this.mInitParams.payResponse != null)
              this.resultInfo.setText(this.mInitParams.payResponse.errorMsg);
          }
          if ((2 == target_type) || (12 == target_type))
            this.amountLabel.setText(PayStringIds.huaweipay_recharge_amount);
          else if (13 == target_type)
            this.amountLabel.setText(PayStringIds.huaweipay_deposit_amount);
          else {
            this.amountLabel.setText(PayStringIds.huaweipay_pay_result_amount_txt);
          }
          // Type 2 puts the coin unit after the amount; types 12 and 13 put the currency unit
          // before it.
          if (2 == target_type)
            this.amountText.setText(PayAmountFormatter.format(Float.valueOf(this.mInitParams.amount).floatValue()) + getResources().getString(PayStringIds.huaweipay_unit_hcoin));
          else {
            this.amountText.setText(getResources().getString(PayStringIds.huaweipay_unit) + PayAmountFormatter.format(Float.valueOf(this.mInitParams.amount).floatValue()));
          }
          this.productNameText.setText(getString(PayStringIds.huaweipay_product_name_static, new Object[] { this.mInitParams.productName }));
          // The order id comes from the response, then from fallbackOrderId, and the line is
          // hidden if both are empty.
          if ((this.mInitParams.payResponse == null) || (TextUtils.isEmpty(this.mInitParams.payResponse.orderId)))
            if (TextUtils.isEmpty(this.mInitParams.fallbackOrderId))
              this.orderIdText.setVisibility(View.GONE);
            else {
              this.orderIdText.setText(getString(PayStringIds.huaweipay_bill_orderid, new Object[] { this.mInitParams.fallbackOrderId }));
            }
          else
          {
            this.orderIdText.setText(getString(PayStringIds.huaweipay_bill_orderid, new Object[] { this.mInitParams.payResponse.orderId }));
          }
          if (this.mInitParams.userName != null) {
            this.merchantNameText.setVisibility(View.VISIBLE);
            this.merchantNameText.setText(getString(PayStringIds.hwpay_company, new Object[] { this.mInitParams.userName }));
          }
          String orderTime = "";
          // Without a response time, the current time is used in yyyy-MM-dd HH:mm:ss format.
          if ((this.mInitParams.payResponse == null) || (this.mInitParams.payResponse.orderTime == null))
            orderTime = DateUtil.format("yyyy-MM-dd HH:mm:ss");
          else
            orderTime = this.mInitParams.payResponse.orderTime;
          this.orderTimeText.setText(getString(PayStringIds.huaweipay_bill_ordertime, new Object[] { orderTime }));
          if (isSuccess) {
            // The no-pass checkbox starts from the stored preference, which defaults to checked
            // when never saved.
            if (AppEnvironment.isNoPassEnabled(this.mInitParams, this.mContext)) {
              this.settingLayout.setVisibility(View.VISIBLE);
              this.noPassLayout.setVisibility(View.VISIBLE);
              this.okButton.setText(PayStringIds.huaweipay_check_ok);
              PayTargetClickListener openPayByNoPassTextListener = new PayTargetClickListener(this);
              this.noPassTip.setOnClickListener(openPayByNoPassTextListener);
              this.noPassText.setOnClickListener(openPayByNoPassTextListener);
              boolean isChecked = PayPreferences.get(this.mContext).getBoolean("pay_no_pass_check_default", true);
              this.noPassCheckBox.setChecked(isChecked);
            } else {
              this.noPassLayout.setVisibility(View.GONE);
            }
            // This checks the visibility set just above. A visible no-pass row adds the separator
            // lines and keeps the confirm label; otherwise the settings block is hidden and the
            // button reads return.
            if (this.noPassLayout.getVisibility() == View.VISIBLE) {
              findViewById(PayIdRes.recharge_result_line1).setVisibility(View.VISIBLE);
              findViewById(PayIdRes.recharge_result_line3).setVisibility(View.VISIBLE);
              this.okButton.setText(PayStringIds.huaweipay_check_ok);
            } else {
              this.settingLayout.setVisibility(View.GONE);
              this.okButton.setText(PayStringIds.huaweipay_check_return);
            }
          } else {
            this.settingLayout.setVisibility(View.GONE);
            this.noPassLayout.setVisibility(View.GONE);
            this.okButton.setText(PayStringIds.huaweipay_check_return);
          }
          this.okButton.setOnClickListener(this);
        }
      }
      // For example, an appPid of "123" gives the key "PayResultActivity123". The class literal is
      // used rather than getClass(), so subclasses register under the same key.
      AppEnvironment.activityRegistry.register(PayResultActivity.class.getSimpleName() + this.mInitParams.appPid, this);
    } else {
      PayLog.logDebug("no bundle finish", false);
      finish();
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The key must match the one built in onCreate exactly, or the entry stays registered.
    AppEnvironment.activityRegistry.unregister(PayResultActivity.class.getSimpleName() + this.mInitParams.appPid);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back is consumed only on ACTION_DOWN. It reports the result and finishes with RESULT_OK;
    // other keys go to the base class.
    if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      notifyPayResult();
      setResult(RESULT_OK);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
