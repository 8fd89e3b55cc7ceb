/*
 * Shows the detail screen of one overseas event ticket, identified by the PassType and PassId
 * intent extras. Loading, menu visibility, editing and deletion are handed to a
 * TicketDetailUiOperator built from those values and the source extra. Both onCreate and
 * onNewIntent read the extras and finish the activity when either id is empty. Otherwise
 * onNewIntent builds the operator if none exists, or pushes the new values into the existing one.
 * The options menu is inflated into optionsMenu, and each prepare pass asks the operator to update
 * which items are visible.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.common.controller.TicketDetailUiOperator;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

public class OverSeaEventTicketDetailActivity extends BaseActivity {
    public static final String TAG = "OverSeaEventTicketDetailActivity";
    public String passType;
    public String passId;
    /**
     * Stays null when onCreate exits early on an empty id; onNewIntent creates it in that case if
     * later extras carry both ids.
     */
    public TicketDetailUiOperator ticketDetailUiOperator;
    public Menu optionsMenu;
    public String source;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 finishing with result code 1 reloads the detail (success() loads the data again). Any other result
        // leaves the screen as it is.
        if (requestCode == 2001 && resultCode == 1) {
            this.ticketDetailUiOperator.success();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_detail_event_ticket);
        showHead(R.string.upsdk_detail);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.passType = safeIntent.getStringExtra("PassType");
        this.passId = safeIntent.getStringExtra("PassId");
        this.source = safeIntent.getStringExtra("source");
        String str = TAG;
        LogC.debug(str, "onCreate passType:" + this.passType);
        // Returning right after finish() skips both the analytics report and the operator
        // creation, so ticketDetailUiOperator remains null for this instance.
        if (TextUtils.isEmpty(this.passType) || TextUtils.isEmpty(this.passId)) {
            LogC.warn(str, "onCreate passTypeId || passId isEmpty finish");
            finish();
            return;
        }
        // Only launches whose source is from_notification are reported, and the pass id goes
        // through PassUtil.mask before it enters the event text.
        if ("from_notification".equals(this.source)) {
            BaseHianalyticsUtil.reportEvent("WalletKitApp_081003",
                    "passTypeId:" + this.passType + ", passId:" + PassUtil.mask(this.passId));
        }
        this.ticketDetailUiOperator = new TicketDetailUiOperator(this, this.passType, this.passId, this.source);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        this.optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item visibility is delegated to the operator on every prepare pass, before super decides
        // whether the menu is shown.
        this.ticketDetailUiOperator.updateMenuVisibility();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        String str = TAG;
        LogC.info(str, "onMenuItemSelected", false);
        int itemId = item.getItemId();
        // Edit and remove are handled here, but the event still goes to super and its return value
        // is passed back; the click is recorded only after super returns.
        if (itemId == R.id.oversea_card_menu_item_edit) {
            LogC.info(str, "onMenuItemSelected : click edit oversea event card", false);
            this.ticketDetailUiOperator.openPassDetail(this);
        } else if (itemId == R.id.oversea_card_menu_item_remove) {
            LogC.info(str, " onMenuItemSelected : click delete event pass", false);
            this.ticketDetailUiOperator.deleteCurrentTicket();
        }
        boolean onMenuItemSelected = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onMenuItemSelected;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String str = TAG;
        LogC.info(str, "onNewIntent start", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.passType = safeIntent.getStringExtra("PassType");
        this.passId = safeIntent.getStringExtra("PassId");
        this.source = safeIntent.getStringExtra("source");
        // Same check as onCreate: an empty type or id finishes the screen even when an operator
        // already exists.
        if (TextUtils.isEmpty(this.passType) || TextUtils.isEmpty(this.passId)) {
            LogC.info(str, "onNewIntent passTypeId or passId is empty", false);
            finish();
        } else if (this.ticketDetailUiOperator == null) {
            LogC.info(str, "onNewIntent null == ticketDetailUiOperator, create one", false);
            this.ticketDetailUiOperator = new TicketDetailUiOperator(this, this.passType, this.passId, this.source);
        } else {
            LogC.info(str, "onNewIntent null != ticketDetailUiOperator", false);
            this.ticketDetailUiOperator.updateParams(this.passType, this.passId, this.source);
        }
    }
}
