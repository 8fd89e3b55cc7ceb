/*
 * Shows a failed-transaction result screen: it tints the result line, shows a stored message in it
 * and hides the alert line. setResultMessage must be called before onCreateView, because the
 * message is copied into the view only when the view is inflated.
 */
package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.bus.basefragment.BusBaseV4Fragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;

public class TransactionLockCardFragment extends BusBaseV4Fragment
{
  public static final String TAG = "TransactionLockCardFragment";
  public TextView alertText;
  public String resultMessage;
  public TextView resultText;

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.nfc_swipe_fragment_trade_failed, paramViewGroup, false);
    int i = getActivity().getResources().getColor(com.huawei.nfc.R.color.finger_tips_txt_color);
    this.resultText = ((TextView)localView.findViewById(R.id.swipe_result));
    this.resultText.setTextColor(i);
    this.alertText = ((TextView)localView.findViewById(R.id.nfc_swipe_done_alert_text));
    // If no message was set, resultMessage is null and the result line shows empty.
    this.resultText.setText(this.resultMessage);
    this.alertText.setVisibility(View.GONE);
    return localView;
  }

  public void onResume()
  {
    super.onResume();
    LogC.info(TAG, "TransactionLockCardFragment onResume.");
  }

  public void onStart()
  {
    super.onStart();
    LogC.info(TAG, "TransactionLockCardFragment onStart.");
  }

  /**
   * A call after the view exists does not change the shown text; only the next onCreateView reads
   * this value.
   */
  public void setResultMessage(String paramString)
  {
    this.resultMessage = paramString;
  }
}
