/*
 * Builds and drives a face-enrollment tip dialog whose buttons report back to the caller through a
 * Handler. The constructor calls initDialog, which creates the platform dialog and, for the
 * confirm type only, wires a positive button that opens the system face-enrollment screen and a
 * negative button that posts a cancel code. A failure to open that screen is logged and turned
 * into an error message on the Handler. The three inner listener classes map the positive and
 * negative button values to their own message codes or to closing the dialog.
 */
package com.huawei.nfc.carrera.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class FaceRecordTipDialog
{
  /**
   * Message codes posted with Handler.sendEmptyMessage. ENROLL_TIP_CONFIRM_CODE doubles as the
   * dialog type that selects the enrollment layout.
   */
  public static final int CLICK_LISTENER_ONE_CODE = 2018081503;
  public static final int CLICK_LISTENER_THREE_CODE = 2018083102;
  public static final int CLICK_LISTENER_TWO_CODE = 2018082102;
  public static final int ENROLL_TIP_CANCEL_CODE = 2022020701;
  public static final int ENROLL_TIP_CONFIRM_CODE = 2018081501;
  public static final int ENROLL_TIP_ERROR_CODE = 2018081504;
  public static final int ENROLL_TIP_RESERVED_CODE_2 = 2018081502;
  public static final int ENROLL_TIP_RESERVED_CODE_3 = 2018082101;
  public static final int ENROLL_TIP_RESERVED_CODE_4 = 2018083101;
  public static final String TAG = "FaceRecordTipDialog";
  /**
   * Created once in initDialog. showDialog and dismissDialog both act on this instance, so they
   * assume the constructor has run.
   */
  public HwDialogInterface dialog;
  
  public FaceRecordTipDialog(Context context, Handler handler, int type)
  {
    initDialog(context, handler, type);
  }
  
  public static String getLogTag()
  {
    return TAG;
  }
  
  public final void initDialog(final Context context, final Handler handler, int type)
  {
    this.dialog = WidgetBuilder.createDialog(context);
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_face_record_tip, null);
    TextView textView = (TextView)view.findViewById(R.id.dialog_text);
    this.dialog.setCustomContentView(view);
    // Only ENROLL_TIP_CONFIRM_CODE sets a title, text and buttons. Any other type leaves the
    // inflated view with an empty text and no buttons.
    if (type == 2018081501)
    {
      this.dialog.setTitle(R.string.hwwallet_face_record_title);
      textView.setText(context.getString(R.string.hwwallet_face_record_tip));
      this.dialog.setPositiveButton(R.string.hwwallet_face_record_positive, new DialogInterface.OnClickListener()
      {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which)
        {
          // jumpToFaceSettings rethrows SecurityException, and the broad catch also covers other
          // failures. Either way the Handler gets ENROLL_TIP_ERROR_CODE instead of the click
          // crashing.
          try
          {
            FaceRecordTipDialog.this.jumpToFaceSettings(context);
          }
          catch (Exception e)
          {
            LogC.errorWithFlagRaw(FaceRecordTipDialog.getLogTag(), "enroll face tips exception", false);
            handler.sendEmptyMessage(2018081504);
          }
          // Runs after the try block, so the click is recorded whether or not the jump succeeded.
          ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
      });
      this.dialog.setNegativeButton(R.string.hwwallet_face_record_negative, new DialogInterface.OnClickListener()
      {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which)
        {
          // The cancel code is posted before dismissing, so the Handler hears of the choice even
          // if dismissal triggers further callbacks.
          handler.sendEmptyMessage(2022020701);
          FaceRecordTipDialog.this.dismissDialog();
          ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
      });
    }
    // Applied for every type, so a tap outside the dialog never closes it.
    this.dialog.setCanceledOnTouchOutside(false);
  }
  
  public final void jumpToFaceSettings(Context context)
    throws SecurityException
  {
    // Holds a caught exception so it can be logged first and then rethrown after the try block.
    SecurityException securityException = null;
    SafeIntent intent = new SafeIntent(new Intent());
    intent.setAction("com.android.settings.facechecker.ENROLL_FACIAL_DATA");
    intent.addCategory("android.intent.category.DEFAULT");
    // Pinning the target package means only the settings app can resolve this action.
    intent.setPackage("com.android.settings");
    try
    {
      // Needed because the context may not be an Activity, and starting an activity from a
      // non-Activity context requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      SafeStartActivityUtil.safeStartActivity(context, intent);
      // Dismissing the keyguard needs an Activity. With a plain Context the screen stays locked
      // after the launch.
      if ((context instanceof Activity) && (KeyguardUtil.isKeyguardLocked(context))) {
        KeyguardUtil.dismissKeyguard((Activity)context);
      }
    }
    catch (SecurityException e)
    {
      securityException = e;
      LogC.errorWithFlagRaw(TAG, "jump to system settings error: SecurityException", false);
    }
    if (securityException != null) {
      // Rethrown so the positive-button handler can post ENROLL_TIP_ERROR_CODE.
      throw securityException;
    }
  }
  
  public void dismissDialog()
  {
    this.dialog.dismiss();
  }
  
  public void showDialog(Context context)
  {
    this.dialog.show();
  }
  
  /**
   * Stores its Handler and button type, and reacts only to button types -1 and -2. For example, a
   * type of -1 posts CLICK_LISTENER_ONE_CODE whichever button was actually pressed.
   */
  public class FaceRecordDialogCliclistener
    implements DialogInterface.OnClickListener
  {
    public Handler handler;
    public int buttonType;
    
    public FaceRecordDialogCliclistener(Handler handler, int buttonType)
    {
      this.handler = handler;
      this.buttonType = buttonType;
    }
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      // -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Any other type only
      // records the click.
      if (this.buttonType == -1) {
        this.handler.sendEmptyMessage(2018081503);
      } else if (this.buttonType == -2) {
        FaceRecordTipDialog.this.dismissDialog();
      }
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
  
  /**
   * Same logic as the first listener, except that the positive type posts CLICK_LISTENER_TWO_CODE.
   */
  public class FaceRecordDialogCliclistener2
    implements DialogInterface.OnClickListener
  {
    public Handler handler;
    public int buttonType;
    
    public FaceRecordDialogCliclistener2(Handler handler, int buttonType)
    {
      this.handler = handler;
      this.buttonType = buttonType;
    }
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      if (this.buttonType == -1) {
        this.handler.sendEmptyMessage(2018082102);
      } else if (this.buttonType == -2) {
        FaceRecordTipDialog.this.dismissDialog();
      }
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
  
  /**
   * Same logic again, except that the positive type posts CLICK_LISTENER_THREE_CODE.
   */
  public class FaceRecordDialogCliclistener3
    implements DialogInterface.OnClickListener
  {
    public Handler handler;
    public int buttonType;
    
    public FaceRecordDialogCliclistener3(Handler handler, int buttonType)
    {
      this.handler = handler;
      this.buttonType = buttonType;
    }
    
    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialogInterface, int which)
    {
      if (this.buttonType == -1) {
        this.handler.sendEmptyMessage(2018083102);
      } else if (this.buttonType == -2) {
        FaceRecordTipDialog.this.dismissDialog();
      }
      ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }
  }
}
