/*
 * Shows the progress of one credit card repayment order as a three-step timeline: apply, bank
 * processing and repayment result. onCreate reads the order id from the launching intent, binds
 * the views, creates statusHandler and then submits a CardRepayListTask to the thread pool. The
 * task reports back through RepayStatusBack, which posts the first returned order, or nothing, to
 * RepayStatusHandler. The handler stores that order in orderInfo and calls updateViews, which
 * draws the timeline from the order status or closes the screen when no order arrived.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.CardRepayListTask;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.mode.CreditCardOrderInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CreditCardRepaySuccessActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private static final String TAG = CreditCardRepaySuccessActivity.class.getSimpleName();
  private TextView billTotal;
  private TextView payWay;
  private TextView repayApply;
  private ImageView repayApplyIcon;
  private View lineRepayApply;
  private TextView paymentTime;
  private TextView bankProcessing;
  private ImageView bankProcessIcon;
  private TextView processingTime;
  private TextView repaymentStatus;
  private TextView repaymentTime;
  private ImageView repaymentIcon;
  private View repaymentView;
  private Button finishButton;
  private String orderId;
  /**
   * Stays null until the handler delivers an order; if the query fails or returns an empty list it
   * remains null, and updateViews then finishes the activity.
   */
  private CreditCardOrderInfo orderInfo = null;
  private RepayStatusHandler statusHandler = null;

  /**
   * An inner-class instance, so it holds the enclosing activity and can reach statusHandler once
   * the task answers.
   */
  private CommonCallBack repayCallBack = new RepayStatusBack();

  /**
   * A static nested class keeps no implicit reference to the activity; the activity is reached
   * only through the weak reference, which is why the lint warning is suppressed.
   */
  @SuppressLint({"HandlerLeak"})
  static class RepayStatusHandler
    extends Handler
  {
    private WeakReference<CreditCardRepaySuccessActivity> activityRef;

    public RepayStatusHandler(WeakReference<CreditCardRepaySuccessActivity> wr)
    {
      this.activityRef = wr;
    }

    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      // The reference can be cleared once the activity is collected, in which case the message is
      // dropped without touching any view.
      final CreditCardRepaySuccessActivity activity = this.activityRef.get();
      if (activity != null)
      {
        // A message without an order leaves orderInfo as it was, so on the first delivery it is
        // still null and updateViews closes the screen.
        if ((msg.obj != null) && ((msg.obj instanceof CreditCardOrderInfo)))
        {
          activity.orderInfo = ((CreditCardOrderInfo)msg.obj);
        }
        activity.updateViews();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_credit_card_repay_success);
    UiUtil.adapterRing(findViewById(R.id.root));
    SafeIntent safeIntent = new SafeIntent(getIntent());
    this.orderId = safeIntent.getStringExtra("orderId");
    // Without an order id there is nothing to query, so the activity closes before any views or
    // handler are set up.
    if (TextUtils.isEmpty(this.orderId))
    {
      finish();
      return;
    }
    initViews();


    // The handler must exist before queryRepayOrder runs, because the callback posts to
    // statusHandler and could fire as soon as the task starts.
    WeakReference<CreditCardRepaySuccessActivity> wr = new WeakReference<>(this);
    this.statusHandler = new RepayStatusHandler(wr);

    queryRepayOrder();
  }

  private void queryRepayOrder()
  {
    // The order id is the only query parameter sent to the task.
    Map<String, String> params = new HashMap<>();
    params.put("orderId", this.orderId);


    CardRepayListTask repayTask = new CardRepayListTask(this, params, this.repayCallBack);


    // The query runs on a pool thread; its result comes back through statusHandler, so view
    // updates happen on the thread that created the handler, here the one running onCreate.
    ThreadPoolManager.getInstance().execute(repayTask);
  }

  private void initViews()
  {
    showHead(this.mContext.getResources().getString(R.string.bank_card_credit_card_repayment_title));

    this.billTotal = ((TextView) findViewById(R.id.tv_bill_total));
    this.payWay = ((TextView) findViewById(R.id.tv_pay_way));
    this.repayApply = ((TextView) findViewById(R.id.tv_repay_apply));
    this.repayApplyIcon = ((ImageView) findViewById(R.id.iv_repay_apply));
    this.paymentTime = ((TextView) findViewById(R.id.tv_payment_time));
    this.bankProcessing = ((TextView) findViewById(R.id.tv_bank_processing));
    this.lineRepayApply = findViewById(R.id.line_repay_apply);
    this.bankProcessIcon = ((ImageView) findViewById(R.id.iv_bank_process));
    this.processingTime = ((TextView) findViewById(R.id.tv_processing_time));
    this.repaymentStatus = ((TextView) findViewById(R.id.tv_repayment_status));
    this.repaymentTime = ((TextView) findViewById(R.id.tv_repayment_time));
    this.repaymentIcon = ((ImageView) findViewById(R.id.iv_repayment));
    this.repaymentView = findViewById(R.id.vw_repayment);
    this.finishButton = ((Button) findViewById(R.id.btn_finish));
    this.finishButton.setOnClickListener(this);
  }

  /**
   * Always fills in the amount and the paying card, then sets the timeline for status "1", "2" or
   * "3". Any other status leaves the timeline views as the layout defines them, and a null
   * orderInfo finishes the activity.
   */
  private void updateViews()
  {
    if (this.orderInfo != null)
    {
      StringBuilder billTotalString = new StringBuilder();
      billTotalString.append(this.mContext.getResources().getString(R.string.bank_card_credit_card_money_signal));
      billTotalString.append(this.orderInfo.getAmount());
      this.billTotal.setText(billTotalString.toString());
      String payWayStr = this.mContext.getResources().getString(R.string.bank_card_credit_card_repay_bankcard);
      // The bank card format string gets the card number split in two; for "1234567890" the
      // arguments are "123456" and "7890". Locale.ENGLISH keeps the formatting independent of the
      // device locale.
      this.payWay.setText(String.format(Locale.ENGLISH, payWayStr, new Object[]{getCardPrefix(this.orderInfo.getPayCard()), getCardSuffix(this.orderInfo.getPayCard())}));


      // Status "1": the application step is finished, the bank node is the enlarged in-progress
      // node with a gray line below it, and the repayment node has not started.
      if ("1".equals(this.orderInfo.getOrderStatus()))
      {
        this.repayApply.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_apply_repay));

        this.paymentTime.setText(this.orderInfo.getOrderCreateTime());

        this.repayApplyIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
        setLineBackground(this.lineRepayApply, false);
        setNodeSize(this.repayApplyIcon, true);

        this.bankProcessing.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
        this.bankProcessing.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_bank_dealing));

        // The bank step has no completion time yet, so any earlier text is cleared.
        this.processingTime.setText("");

        this.bankProcessIcon.setImageResource(R.drawable.ic_bankcard_repay_node_ing);
        setLineBackground(this.repaymentView, true);
        setNodeSize(this.bankProcessIcon, false);

        // The success label is shown in gray next to the not-started icon, marking the final step
        // as pending rather than reached.
        this.repaymentStatus.setText(R.string.bankcard_creditcard_repayment_succeed);
        this.repaymentStatus.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_gray_5));
        this.repaymentTime.setText("");

        this.repaymentIcon.setImageResource(R.drawable.ic_bankcard_repay_nostart);
        setNodeSize(this.repaymentIcon, true);
      }
      else if ("2".equals(this.orderInfo.getOrderStatus()))
      {
        // Status "2": every node is finished with green lines, and both the bank and repayment
        // times use the order's update time.
        this.repayApply.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_apply_repay));

        this.paymentTime.setText(this.orderInfo.getOrderCreateTime());

        this.repayApplyIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
        setLineBackground(this.lineRepayApply, false);
        setNodeSize(this.repayApplyIcon, true);

        this.bankProcessing.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
        this.bankProcessing.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_bank_dealed));

        this.processingTime.setText(this.orderInfo.getUpdateTime());

        this.bankProcessIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
        setLineBackground(this.repaymentView, false);
        setNodeSize(this.bankProcessIcon, true);


        this.repaymentStatus.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
        this.repaymentStatus.setText(R.string.bankcard_creditcard_repayment_succeed);
        this.repaymentTime.setText(this.orderInfo.getUpdateTime());


        this.repaymentIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
        setNodeSize(this.repaymentIcon, true);
      }
      else if ("3".equals(this.orderInfo.getOrderStatus()))
      {
        // Status "3": matches status "2" up to the bank step, but the final node shows the failure
        // text with the not-started icon.
        this.repayApply.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_apply_repay));

        this.paymentTime.setText(this.orderInfo.getOrderCreateTime());

        this.repayApplyIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
        setLineBackground(this.lineRepayApply, false);
        setNodeSize(this.repayApplyIcon, true);

        this.bankProcessing.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
        this.bankProcessing.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_bank_dealed));

        this.processingTime.setText(this.orderInfo.getUpdateTime());

        this.bankProcessIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
        setLineBackground(this.repaymentView, false);
        setNodeSize(this.bankProcessIcon, true);


        this.repaymentStatus.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
        this.repaymentStatus.setText(R.string.bankcard_creditcard_repayment_failed);
        this.repaymentTime.setText(this.orderInfo.getUpdateTime());


        this.repaymentIcon.setImageResource(R.drawable.ic_bankcard_repay_nostart);
        setNodeSize(this.repaymentIcon, true);
      }
    }
    else
    {
      // Reached when the query failed or returned no order.
      finish();
    }
  }

  // Everything except the last four characters of the card number
  private String getCardPrefix(String cardNumber)
  {
    if (StringUtil.isBlank(cardNumber))
    {
      return "";
    }

    // A number of four characters or fewer is returned whole, and getCardSuffix returns it whole
    // as well, so "1234" yields "1234" for both parts.
    return cardNumber.length() > 4 ? cardNumber.substring(0, cardNumber.length() - 4) : cardNumber;
  }

  // Last four characters of the card number
  private String getCardSuffix(String cardNumber)
  {
    if (StringUtil.isBlank(cardNumber))
    {
      return "";
    }

    return cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
  }

  /**
   * Passing true selects the gray dashed line and false the green one; the drawable is cast to
   * LayerDrawable, so both resources must be layer lists.
   */
  private void setLineBackground(View view, boolean isGray)
  {
    int resourceId = isGray ? R.drawable.bankcard_repay_gray_vertical_dash_line : R.drawable.bankcard_repay_green_vertical_dash_line;




    LayerDrawable layerDrawable = (LayerDrawable)this.mContext.getResources().getDrawable(resourceId);

    view.setBackground(layerDrawable);
  }

  /**
   * Passing true sets the node to 16dp and false enlarges it to 20dp; only the bank node in status
   * "1" gets false. The cast requires the node's parent to be a LinearLayout.
   */
  private void setNodeSize(View view, boolean isFinished)
  {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
    if (isFinished)
    {
      layoutParams.width = Util.dip2px(this.mContext, 16.0F);
      layoutParams.height = Util.dip2px(this.mContext, 16.0F);
    }
    else
    {
      layoutParams.width = Util.dip2px(this.mContext, 20.0F);
      layoutParams.height = Util.dip2px(this.mContext, 20.0F);
    }

    view.setLayoutParams(layoutParams);
  }


  @Override
  public void onClick(View view)
  {
    // The finish button is the only view given this listener.
    if (view.getId() == R.id.btn_finish)
    {
      finish();
    }
  }

  /**
   * The private constructor limits creation to the activity, which makes one instance for
   * repayCallBack.
   */
  class RepayStatusBack
    implements CommonCallBack
  {
    private RepayStatusBack()
    {
    }

    @Override
    public void callBack(int result, Object obj, Object ext)
    {
      // The result is cast to a raw list and the extra to ErrorInfo; the element type is checked
      // later by the handler's instanceof test.
      handleResult(result, (List)obj, (ErrorInfo)ext);
    }

    public void handleResult(int result, List<CreditCardOrderInfo> obj, ErrorInfo errorInfo)
    {
      // A result code of 0 marks success; any other value is logged and treated as having no
      // order.
      if (result == 0)
      {
        LogC.i(CreditCardRepaySuccessActivity.TAG, "RepayCallBack success .", false);

        Message msg = new Message();
        if ((obj != null) && (!obj.isEmpty()))
        {
          // Only the first order in the list is shown; an empty or null list sends a message
          // without an order, which closes the screen.
          msg.obj = obj.get(0);
        }

        // statusHandler is assigned in onCreate before the task is submitted, so it is set by the
        // time this runs.
        CreditCardRepaySuccessActivity.this.statusHandler.sendMessage(msg);
      }
      else
      {
        LogC.i(CreditCardRepaySuccessActivity.TAG, "RepayCallBack fail." + result, false);
        // An empty message leaves orderInfo unset, so updateViews closes the screen.
        CreditCardRepaySuccessActivity.this.statusHandler.sendMessage(new Message());
      }
    }
  }
}
