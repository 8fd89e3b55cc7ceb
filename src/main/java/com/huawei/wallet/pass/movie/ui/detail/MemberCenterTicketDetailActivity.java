/*
 * Shows a member-center ticket and lets the user delete it. onCreate reads the pass type and pass
 * id from the intent, rounds the main picture and hides the gap view. Choosing remove in the menu
 * opens a confirm dialog, and confirming calls preDeleteTicket. A subclass can take over deletion
 * there. Otherwise deleteTicket calls deletePass on a pool thread and posts the result to the UI
 * thread, which finishes the screen on success or shows a toast on failure.
 */
package com.huawei.wallet.pass.movie.ui.detail;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.PassRuleDetailActivity;

public class MemberCenterTicketDetailActivity extends PassRuleDetailActivity {
    /**
     * Set from the "PassId" extra in onCreate and read later on the pool thread by deleteTicket;
     * being protected, subclasses can read it too.
     */
    protected String passId;
    protected String passTypeId;
    private CardImage mainPic;

    /**
     * Non-static so it can reach the enclosing activity's preDeleteTicket when the confirm button
     * is pressed.
     */
    class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        private DeletePositiveDialogInterface() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            preDeleteTicket();
        }
    }

    /**
     * Static because it only dismisses the dialog and needs no activity state.
     */
    static class DeleteNegativeDialogInterface implements DialogInterface.OnClickListener {
        private DeleteNegativeDialogInterface() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.passTypeId = safeIntent.getStringExtra("PassTypeId");
        this.passId = safeIntent.getStringExtra("PassId");
        this.mainPic = (CardImage) findViewById(R.id.iv_detail_main_pic);
        // The null check lets layouts without this view skip the corner rounding.
        if (this.mainPic != null) {
            this.mainPic.setCornerSize(5.0f);
        }
        setHeaderBackgroundColor(Color.parseColor("#f17b39"));
        if (findViewById(R.id.gap) != null) {
            // 8 is View.GONE, so the gap takes no space at all.
            findViewById(R.id.gap).setVisibility(8);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.movie_delete_card, menu);
        // Hides the edit entry of the inflated movie_delete_card menu so it is never shown here.
        menu.findItem(R.id.overflow_edit_menus).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCustomOptionsItemSelected(MenuItem item) {
        // The header popup has already passed the item to onOptionsItemSelected, which shows the
        // dialog.
        LogC.i("MemberCenterTicketDetailActivity", "onCustomOptionsItemSelected", false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.movie_card_remove) {
            showDeleteDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Returning true skips the super call, which in Activity forwards the item to
        // onOptionsItemSelected and would open a second dialog.
        if (item.getItemId() == R.id.movie_card_remove) {
            showDeleteDialog();
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    private void showDeleteDialog() {
        HwDialogInterface hwDialog = WidgetBuilder.createDialog(this);
        hwDialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        // Not cancelable: only the two buttons close the dialog.
        hwDialog.setCancelable(false);
        hwDialog.setMessage(getResources().getString(R.string.ps_dialog_ticket_sure_delete));
        hwDialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        hwDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, new DeletePositiveDialogInterface());
        if (!hwDialog.isShowing()) {
            hwDialog.show();
        }
    }

    public void preDeleteTicket() {
        // The subclass hook runs first, and the default deletion runs only when it returns false.
        if (deleteTicketByChild()) {
            LogC.i("MemberCenterTicketDetailActivity", "deleteTicketByChild", false);
        } else {
            deleteTicket();
        }
    }

    public void deleteTicket() {
        // Progress is shown before the work starts, and both outcome paths of the runnable cancel
        // it in deleteTicketSuccess or deleteTicketFail.
        showProgress(getResources().getString(R.string.ps_removing));
        Runnable runnableDeleteTicket = new Runnable() {
            @Override
            public void run() {
                LogC.i("MemberCenterTicketDetailActivity", "runnableDeleteTicket run ", false);
                int resultCode = new IPassManagerImpl().deletePass(MemberCenterTicketDetailActivity.this.passTypeId, MemberCenterTicketDetailActivity.this.passId, "USER_OPERATION_DELETE_CARD");
                LogC.i("MemberCenterTicketDetailActivity", "runnableDeleteTicket resultCode : " + resultCode, false);
                // deletePass returning 0 means success, and any other value takes the failure
                // path.
                if (resultCode != 0) {
                    // The actual result code is passed so the matching error toast is shown.
                    MemberCenterTicketDetailActivity.this.deleteTicketFail(resultCode);
                    MemberCenterTicketDetailActivity.reportDeleteFailure("delet membercenter ticket fail");
                    return;
                }
                MemberCenterTicketDetailActivity.this.deleteTicketSuccess();
            }
        };
        // Runs off the main thread, so the outcome methods below post their UI work with
        // runOnUiThread.
        ThreadPoolManager.getInstance().execute(runnableDeleteTicket);
    }

    public void deleteTicketFail(final int resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MemberCenterTicketDetailActivity.this.cancelProgress();
                // Example: a resultCode of 8193 shows the nfc_nfc_not_open string, and any other
                // non-zero code, such as 1, shows the generic ps_movie_delete_error toast.
                if (8193 == resultCode) {
                    MemberCenterTicketDetailActivity.this.showToast(com.huawei.nfc.R.string.nfc_nfc_not_open);
                } else {
                    MemberCenterTicketDetailActivity.this.showToast(R.string.ps_movie_delete_error);
                }
            }
        });
    }

    public void deleteTicketSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MemberCenterTicketDetailActivity.this.cancelProgress();
                MemberCenterTicketDetailActivity.this.finish();
            }
        });
    }

    private static void reportDeleteFailure(String msg) {
        // Static and stateless, so the pool runnable can call it without the activity instance.
        BaseHianalyticsUtil.reportLog("membercenter_ticket_report_eventid", "MemberCenterTicketDetailActivity : " + msg);
    }

    // Subclasses return true when they handle the deletion themselves.
    public boolean deleteTicketByChild() {
        return false;
    }
}
