/*
 * Shows a member center ticket and lets the user delete it through the remove menu item. onCreate
 * reads the pass type id and pass id from the launch intent and styles the picture and header.
 * Choosing remove opens a confirmation dialog, whose positive button calls onDeleteConfirmed,
 * which starts deleteTicket unless isChildModeRestricted returns true. The delete runs on a worker
 * thread, and its outcome returns to the UI thread through finishAfterDelete on result 0 or
 * showDeleteError otherwise. Both first dismiss the progress indicator shown at the start.
 */
package com.huawei.wallet.pass.ticket.movie.ui.detail;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.PassRuleDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.utils.ResourceUtil;

public class MemberCenterTicketDetailActivity extends PassRuleDetailActivity {
   /**
    * Same value as the 5.0F literal passed to setCornerSize in onCreate; that call does not read
    * this field.
    */
   public static final int CORNER_SIZE = 5;
   public static final String LOG_TAG = "MemberCenterTicketDetailActivity";
   /**
    * doReportTicketLog passes the same literal instead of reading this field.
    */
   public static final String reportEventIdKey = "membercenter_ticket_report_eventid";
   public CardImage mainPicImage;
   /**
    * Both ids come from intent extras in onCreate and stay null if the extras are absent; the
    * delete runnable later reads them on a worker thread.
    */
   public String passId;
   public String passTypeId;

   /**
    * For example, "delet membercenter ticket fail" is logged as "MemberCenterTicketDetailActivity
    * : delet membercenter ticket fail" under the ticket event id key.
    */
   public static void reportTicketLog(String logInfo) {
      doReportTicketLog(logInfo);
   }

   private static void doReportTicketLog(String logInfo) {
      BaseHianalyticsUtil.reportLog("membercenter_ticket_report_eventid", "MemberCenterTicketDetailActivity : " + logInfo);
   }

   /**
    * Builds a fresh dialog on every call. The dialog is marked not cancelable, so the user answers
    * with one of its two buttons.
    */
   private void showDeleteConfirmDialog() {
      HwDialogInterface confirmDialog = WidgetBuilder.createDialog(this);
      confirmDialog.setTitle(this.getString(R.string.nfc_card_list_dialog_title));
      confirmDialog.setCancelable(false);
      confirmDialog.setMessage(super.getResources().getString(R.string.ps_dialog_ticket_sure_delete));
      confirmDialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
      confirmDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, new DeletePositiveDialogInterface());
      if(!confirmDialog.isShowing()) {
         confirmDialog.show();
      }

   }

   /**
    * Called on the UI thread. It shows progress first, then hands the delete to the thread pool
    * and returns at once, so the screen stays responsive while the pass manager works.
    */
   public void deleteTicket() {
      super.showProgress(super.getResources().getString(ResourceUtil.getStringId(super.mContext, "id_passport_delete_progress")));
      Runnable runnableDeleteTicket = new Runnable() {
         public void run() {
            LogC.infoWithFlag("MemberCenterTicketDetailActivity", "runnableDeleteTicket run ", false);
            // A result of 0 means success; any other value is an error code passed on to
            // showDeleteError.
            int resultCode = (new IPassManagerImpl()).deleteWhiteCardLegacy(MemberCenterTicketDetailActivity.this.passTypeId, MemberCenterTicketDetailActivity.this.passId, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
            LogC.infoWithFlag("MemberCenterTicketDetailActivity", "runnableDeleteTicket resultCode : " + resultCode, false);
            if(resultCode != 0) {
               // The actual result code is passed so the matching error toast is shown.
               MemberCenterTicketDetailActivity.this.showDeleteError(resultCode);
               MemberCenterTicketDetailActivity.reportTicketLog("delet membercenter ticket fail");
            } else {
               MemberCenterTicketDetailActivity.this.finishAfterDelete();
            }

         }
      };
      ThreadPoolFactory.executeByType(10010, "MemberCenterTicketDetailActivity", "deleteTicket", runnableDeleteTicket);
   }

   /**
    * Returns false, so the delete always proceeds. A subclass can override it to block deletion,
    * in which case only a log line is written.
    */
   public boolean isChildModeRestricted() {
      return false;
   }

   /**
    * Posts to the UI thread because the caller is the worker runnable. Code 8193 selects the
    * nfc_nfc_not_open message, and every other code shows the generic movie delete error.
    */
   public void showDeleteError(final int resultCode) {
      super.runOnUiThread(new Runnable() {
         public void run() {
            MemberCenterTicketDetailActivity.this.cancelProgress();
            if(8193 == resultCode) {
               MemberCenterTicketDetailActivity.this.showToast(com.huawei.nfc.R.string.nfc_nfc_not_open);
            } else {
               MemberCenterTicketDetailActivity.this.showToast(R.string.ps_movie_delete_error);
            }

         }
      });
   }

   /**
    * Also posted to the UI thread from the worker; progress is cancelled, then the activity
    * closes.
    */
   public void finishAfterDelete() {
      super.runOnUiThread(new Runnable() {
         public void run() {
            MemberCenterTicketDetailActivity.this.cancelProgress();
            MemberCenterTicketDetailActivity.this.finish();
         }
      });
   }

   public void onDeleteConfirmed() {
      if(this.isChildModeRestricted()) {
         LogC.infoWithFlag("MemberCenterTicketDetailActivity", "deleteTicketByChild", false);
      } else {
         this.deleteTicket();
      }

   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      SafeIntent intent = new SafeIntent(super.getIntent());
      this.passTypeId = intent.getStringExtra("PassTypeId");
      this.passId = intent.getStringExtra("PassId");
      this.mainPicImage = (CardImage)super.findViewById(R.id.iv_detail_main_pic);
      // The image view may be absent from the layout, hence the null check before setting its
      // corner size.
      if(this.mainPicImage != null) {
         this.mainPicImage.setCornerSize(5.0F);
      }

      super.setHeaderBackgroundColor(Color.parseColor("#f17b39"));
      if(super.findViewById(R.id.gap) != null) {
         // 8 is View.GONE: the gap view is hidden and takes no layout space.
         super.findViewById(R.id.gap).setVisibility(8);
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.getMenuInflater().inflate(R.menu.movie_delete_card, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onCustomOptionsItemSelected(MenuItem menuItem) {
      // The header popup has already passed the item to onOptionsItemSelected, which shows the
      // dialog.
      LogC.infoWithFlag("MemberCenterTicketDetailActivity", "onCustomOptionsItemSelected", false);
   }

   /**
    * Outside the options panel, the remove item opens the dialog; options panel items reach
    * onOptionsItemSelected through the superclass. The superclass runs first and click
    * instrumentation runs after it.
    */
   @Override
   @HAInstrumented
   public boolean onMenuItemSelected(int i, MenuItem menu) {
      if(i != Window.FEATURE_OPTIONS_PANEL && menu.getItemId() == R.id.movie_card_remove) {
         this.showDeleteConfirmDialog();
      }

      boolean handled = super.onMenuItemSelected(i, menu);
      // Click instrumentation is recorded after the superclass has handled the item, and the
      // superclass result is returned unchanged.
      ViewClickInstrumentation.clickOnMenuItem(this, menu);
      return handled;
   }

   @Override
   @HAInstrumented
   public boolean onOptionsItemSelected(MenuItem menu) {
      // Here the item may come from the options panel or the header popup; either way, the remove
      // item opens the dialog before normal handling.
      if(menu.getItemId() == R.id.movie_card_remove) {
         this.showDeleteConfirmDialog();
      }

      boolean result = super.onOptionsItemSelected(menu);
      ViewClickInstrumentation.clickOnMenuItem(this, menu);
      return result;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      return super.onPrepareOptionsMenu(menu);
   }

   /**
    * Static because cancelling only dismisses the dialog and needs no activity state.
    */
   public static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
      private DeleteNegativeDialogInterface() {
      }

      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
         ViewClickInstrumentation.clickOnDialog(dialog, which);
      }
   }

   /**
    * Inner, not static, because confirming must reach this activity's onDeleteConfirmed.
    */
   public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
      private DeletePositiveDialogInterface() {
      }

      @Override
      @HAInstrumented
      public void onClick(DialogInterface dialog, int which) {
         // Starts the delete before instrumentation records the click.
         MemberCenterTicketDetailActivity.this.onDeleteConfirmed();
         ViewClickInstrumentation.clickOnDialog(dialog, which);
      }
   }
}
