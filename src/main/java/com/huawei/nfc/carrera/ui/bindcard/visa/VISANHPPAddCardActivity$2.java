/*
 * Listener for the next button: it requests a risk token, then opens the card instruction screen
 * when terms were already accepted, otherwise the Visa binding screen.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import android.view.View;

import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.wallet.commonbase.log.LogC;

public class VISANHPPAddCardActivity$2
  implements View.OnClickListener
{
  final VISANHPPAddCardActivity activity;

  VISANHPPAddCardActivity$2(VISANHPPAddCardActivity paramVISANHPPAddCardActivity)
  {
    this.activity = paramVISANHPPAddCardActivity;
  }

  public void onClick(View paramView)
  {
    SafetyDetectMgr.getInstance().requestRiskToken(this.activity.context, (riskToken, successful, debugMsg) ->
    {
      // A failed token request is only logged; navigation still goes ahead with whatever token
      // came back.
      if (!successful) {
        LogC.w("VISANHPPAddCardActivity", "getRiskToken error." + debugMsg, false);
      }
      if (this.activity.acceptTermsAndConditions)
      {
        LogC.d("VISANHPPAddCardActivity", "jumpToCardInstructionActivity.", false);
        this.activity.jumpToCardInstruction(riskToken);
        return;
      }
      this.activity.jumpToBindVisa(riskToken);
    });
    // Message 10003 sets shouldCallBack after 100 ms, so coming back to the activity from the
    // opened screen finishes it.
    this.activity.messageHandler.sendEmptyMessageDelayed(10003, 100L);
  }
}
