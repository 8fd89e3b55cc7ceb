/*
 * Shows the outcome of a transport-card removal by adding either a success fragment or a failure
 * fragment, chosen by the result code in the starting intent, where 0 means success. On success it
 * also posts a cancelled AutoRechargeEvent. A retry from the failure fragment returns result 3 to
 * the caller and closes the screen.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;

import org.greenrobot.eventbus.EventBus;

public class RemoveBusCardResultActivity
    extends BusBaseActivity
    implements RemoveCardFailFragment.RetryListener
{
  /**
   * Returned through setResult in onRetry, which passes the literal 3.
   */
  public static final int RESULT_RETRY = 3;

  public static final String EXTRA_RESULT_CODE = "resultCode";

  public static final String EXTRA_NEW_RESULT_CODE = "newResultCode";

  public static final String EXTRA_ERROR_INFO = "errorInfo";

  public static final String EXTRA_REFUND_TIME = "refundTime";

  public static final String EXTRA_ISSUER_ID = "issuerId";

  public static final String EXTRA_IS_SILENT_CARD = "isSilentCard";

  public static final String EXTRA_IS_LOCKED_CARD = "isLockedCard";

  public int resultCode;

  public int newResultCode;

  public ErrorInfo errorInfo;

  public int refundTime;

  public String issuerId;

  public boolean isSilentCard;

  public boolean isLockedCard;

  /**
   * Called only after parseIntent, so the fields hold the intent values.
   */
  private void initView()
  {
    setTitle(R.string.transportation_withdraw_card);
    // After recreation the fragment manager already holds the restored fragment, so adding a
    // second one is skipped.
    if (getSupportFragmentManager().findFragmentById(R.id.container_remove_bus_card_result) != null)
    {
      return;
    }
    // A missing resultCode extra reads as 0 and therefore shows success.
    if (this.resultCode == 0)
    {
      RemoveCardSuccessFragment fragment = RemoveCardSuccessFragment.newInstance(this.issuerId, this.refundTime, this.isSilentCard, this.isLockedCard);

      getSupportFragmentManager().beginTransaction().add(R.id.container_remove_bus_card_result, fragment).commitAllowingStateLoss();

      // Posted only on success, with the cancelled flag set, so any EventBus subscriber sees auto
      // recharge end along with the card.
      AutoRechargeEvent autoRechargeEvent = new AutoRechargeEvent(true);
      autoRechargeEvent.setCancelled(true);
      EventBus.getDefault().post(autoRechargeEvent);
    }
    else
    {
      RemoveCardFailFragment fragment = RemoveCardFailFragment.newInstance(this.issuerId, this.resultCode, this.newResultCode, this.errorInfo);

      getSupportFragmentManager().beginTransaction().add(R.id.container_remove_bus_card_result, fragment).commitAllowingStateLoss();
    }
  }

  /**
   * Fails only when there is no intent at all. Each missing extra falls back to 0, false or null
   * instead.
   */
  private boolean parseIntent()
  {
    Intent intent = getIntent();
    if (intent == null)
    {
      return false;
    }
    SafeIntent safeIntent = new SafeIntent(intent);
    this.resultCode = safeIntent.getIntExtra("resultCode", 0);
    this.newResultCode = safeIntent.getIntExtra("newResultCode", 0);
    this.errorInfo = safeIntent.getSerializableExtra("errorInfo", ErrorInfo.class);
    this.refundTime = safeIntent.getIntExtra("refundTime", 0);
    this.issuerId = safeIntent.getStringExtra("issuerId");
    this.isSilentCard = safeIntent.getBooleanExtra("isSilentCard", false);
    this.isLockedCard = safeIntent.getBooleanExtra("isLockedCard", false);
    return true;
  }

  /**
   * Called by RemoveCardFailFragment through RetryListener; the caller gets the retry code and
   * decides what to do next.
   */
  @Override
  public void onRetry()
  {
    setResult(3);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remove_bus_card_result);
    if (!parseIntent())
    {
      finish();
      return;
    }
    initView();
  }
}
