/*
 * Builds the pass code dialog shown before enrollment when the launching intent asks for one. An
 * inflated text field with an error tip is wrapped in a vertical layout and set as the dialog
 * content. The cancel button finishes the activity, and the confirm button starts enrollment with
 * the typed code. Each button dismisses the fragment itself, and confirm does so only when a code
 * was entered. Back key, masking and length limit come from the activity's setupPassCodeInput.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.support.widget.HwEditText;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;

public class VISANHPPAddCardActivity$5
  extends CommonAlertDialogListener
{
  final VISANHPPAddCardActivity activity;

  VISANHPPAddCardActivity$5(VISANHPPAddCardActivity paramVISANHPPAddCardActivity)
  {
    this.activity = paramVISANHPPAddCardActivity;
  }

  public void initDialog(HwDialogInterface hDialog, final CommonBaseDialogFragment fragment)
  {
    hDialog.setTitle(this.activity.getString(R.string.bankcard_visa_pass_code_dialog_title));
    hDialog.setShowingOnClick(true);
    View dialogView = LayoutInflater.from(this.activity.context).inflate(R.layout.visa_dialog_edittext_layout, null);
    LinearLayout dialogLayout = new LinearLayout(this.activity.context);
    // Orientation 1 is LinearLayout.VERTICAL.
    dialogLayout.setOrientation(1);
    LinearLayout.LayoutParams dialogViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    dialogLayout.setLayoutParams(dialogViewLayoutParams);
    dialogLayout.addView(dialogView);
    hDialog.setCustomContentView(dialogLayout);

    final HwEditText passCodeEditText = (HwEditText)dialogView.findViewById(R.id.quiz_edittext);
    final HwErrorTipTextLayout errorTipLayout = (HwErrorTipTextLayout)dialogView.findViewById(R.id.vdel_ll_layout);
    hDialog.setNegativeButton(R.string.hwpay_dialog_no, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        LogC.i("VISANHPPAddCardActivity", "showCustomQuizDialog  negative click", false);
        fragment.dismiss();
        // Message 10001 makes the activity finish at once and report its result.
        VISANHPPAddCardActivity$5.this.activity.messageHandler.sendEmptyMessage(10001);
      }
    });
    hDialog.setPositiveButton(R.string.dialog_tip_sure, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        LogC.i("VISANHPPAddCardActivity", "showCustomQuizDialog  positive click", false);
        String passCode = passCodeEditText.getText().toString();
        // An empty code keeps the dialog open and shows the notice under the field instead of
        // enrolling.
        if (TextUtils.isEmpty(passCode)) {
          errorTipLayout.setError(VISANHPPAddCardActivity$5.this.activity.getString(R.string.bankcard_visa_pass_code_notice));
        } else {
          fragment.dismiss();
          VISANHPPAddCardActivity$5.this.activity.startEnrollPan(passCode);
        }
      }
    });
    // Masks the typed code, caps it at 50 characters and makes the back key finish the activity.
    this.activity.setupPassCodeInput(passCodeEditText, hDialog, fragment);
    // Neither cancel nor an outside touch can close the dialog, so the two buttons and the back
    // key are the only exits.
    hDialog.setCancelable(false);
    hDialog.setCanceledOnTouchOutside(false);
  }
}
