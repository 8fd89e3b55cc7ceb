/*
 * Shows the detail screen for one membership card and lets the user remove it. onCreate reads the
 * "PassInfo" extra and, if it carries pass data, builds a CardDetailViewManager, which onResume
 * asks to query passes again. Choosing the remove menu item, when the network check passes, opens
 * a confirmation dialog whose positive button runs deleteCard. deleteCard takes the pass and
 * delete URL from the view manager, switches the URL to https, and hands both to
 * DeleteMembershipCardUtil. Success closes the activity, and the two known error codes show a
 * toast.
 */
package com.huawei.wallet.pass.membership.airline.ui.detail;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.server.MembershipReportManager;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class MemberShipDetailActivity extends BaseActivity {
    public static final String logTag = "MSDetailActivity";
    /**
     * Stays null when the intent has no PassInfo or its pass data is null, so onResume and
     * deleteCard must check it before use.
     */
    public CardDetailViewManager cardViewManager;
    /**
     * Built on the first remove request and reused for later ones.
     */
    public HwDialogInterface deleteDialog;
    public PassInfo passInfo;

    /**
     * Non-static so the click can call deleteCard on the enclosing activity; the negative listener
     * needs no outer reference and is static.
     */
    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        private DeletePositiveDialogInterface() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            MemberShipDetailActivity.this.deleteCard();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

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

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(logTag, "onResume()", false);
        if (this.cardViewManager != null) {
            this.cardViewManager.queryPasses();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(logTag, "onConfigurationChanged", false);
    }

    @Override
    @TargetApi(11)
    public void onCreate(Bundle arg0) {
        LogC.info(logTag, "onCreate", false);
        super.onCreate(arg0);
        setContentView(R.layout.activity_detail_membership);
        this.passInfo = (PassInfo) new SafeIntent(getIntent()).getSerializableExtra("PassInfo");
        // The layout is already set, so the screen still shows; only the manager, title and entry
        // report are skipped.
        if (this.passInfo == null) {
            LogC.error(logTag, "mCardBean or passInfo is null", false);
            return;
        }
        // The activity stays open with no manager, so a later deleteCard returns before showing
        // progress.
        if (this.passInfo.getPassDataInfo() == null) {
            LogC.error(logTag, "getPassDataInfo is null", false);
        } else {
            this.cardViewManager = new CardDetailViewManager(this.passInfo, this);
            setTitle(R.string.membership_card);
            MembershipReportManager.getInstance(this.mContext).membershipCardReport("membership_eventid_entry_detail");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.membership_delete_card, menu);
        // With no pass loaded, group 0 of the inflated menu is hidden so removal cannot be
        // offered.
        if (this.passInfo == null) {
            menu.setGroupVisible(0, false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The dialog opens only for the remove item and only when
        // MemberShipUtils.checkNetworkAvailable returns true; the super call and click reporting
        // run for every item.
        if (item.getItemId() == R.id.membership_card_remove && MemberShipUtils.checkNetworkAvailable(this)) {
            showDeleteCardDialog();
        }
        boolean onMenuItemSelected = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onMenuItemSelected;
    }

    private void showDeleteCardDialog() {
        LogC.info(logTag, "showDeleteCardDialog", false);
        // Title, message and both listeners are set again on each call, and the isShowing check
        // stops a second show while it is open.
        if (this.deleteDialog == null) {
            this.deleteDialog = WidgetBuilder.createDialog(this);
        }
        this.deleteDialog.setTitle(getString(R.string.nfc_card_list_dialog_title));
        this.deleteDialog.setMessage(getResources().getString(R.string.ps_is_remove_card));
        this.deleteDialog.setNegativeButton(R.string.nfc_cancel, new DeleteNegativeDialogInterface());
        this.deleteDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, new DeletePositiveDialogInterface());
        // Back and outside taps cannot dismiss it, so only the cancel or confirm button closes it.
        this.deleteDialog.setCancelable(false);
        if (!this.deleteDialog.isShowing()) {
            this.deleteDialog.show();
        }
    }

    private void deleteCard() {
        LogC.info(logTag, "delete", false);
        if (this.cardViewManager == null) {
            LogC.info(logTag, "cardViewManager is null", false);
            return;
        }
        // Every early return below and both callbacks cancel this progress indicator, so none of
        // these paths leaves it on screen.
        showProgress(getResources().getString(ResourceUtil.getStringId(this.mContext, "id_passport_delete_progress")));
        PassInfo newPassInfo = this.cardViewManager.getPassInfo();
        if (newPassInfo == null) {
            LogC.info(logTag, "newPassInfo = null", false);
            cancelProgress();
            return;
        }
        String deleteUrl = this.cardViewManager.getNotifyDel();
        if (TextUtils.isEmpty(deleteUrl)) {
            LogC.info(logTag, "deleteUrl is empty", false);
            cancelProgress();
            return;
        }
        // On success the activity finishes and the user returns to the previous screen; on error
        // it stays open and showErrorTips picks a message from the code.
        new DeleteMembershipCardUtil(this, newPassInfo).deleteMemberCard(changeHttpToHttps(deleteUrl), new PassCallBack<PassInfo>() {
            @Override
            public void onSuccess(List<PassInfo> list) {
                LogC.info(MemberShipDetailActivity.logTag, "delete member card success ", false);
                MemberShipDetailActivity.this.cancelProgress();
                MemberShipDetailActivity.this.finish();
            }

            @Override
            public void onError(int errorCode) {
                LogC.error(MemberShipDetailActivity.logTag, "delete member card error errorCode is " + errorCode, false);
                MemberShipDetailActivity.this.cancelProgress();
                MemberShipDetailActivity.this.showErrorTips(errorCode);
            }
        });
    }

    public final String changeHttpToHttps(String url) {
        LogC.info(logTag, "changeHttpToHttps", false);
        if (!TextUtils.isEmpty(url) && url.contains("http:")) {
            LogC.info(logTag, "changeHttpToHttps start with http ", false);
            url = url.replace("http:", "https:");
        }
        return url;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void showErrorTips(final int errorCode) {
        LogC.info(logTag, "showErrorTips", false);
        // Posted to the UI thread so the toast is shown there, whichever thread delivers the error
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only -1 and -2 have a message here; any other code logs in deleteCard but shows
                // the user nothing.
                if (errorCode == -1) {
                    MemberShipDetailActivity.this.showToast(R.string.membership_delete_third_error);
                }
                if (errorCode == -2) {
                    MemberShipDetailActivity.this.showToast(R.string.membership_delete_server_error);
                }
            }
        });
    }
}
