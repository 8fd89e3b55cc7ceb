/*
 * Hosts the detail screen of an event ticket pass. The pass comes from the PassType and PassId
 * intent extras plus an optional source, and the activity finishes at once if either id is empty.
 * All screen work, including menu state, editing, deleting and activation, goes to a
 * TicketDetailUiOperator built from those values. onNewIntent creates that operator or resets it
 * with the new values. The operator receives the options menu in onCreateOptionsMenu before
 * checkEditMenu runs in onPrepareOptionsMenu.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.ticket.detailpresenter.TicketDetailUiOperator;

public class OverSeaEventTicketDetailActivity extends BaseActivity {

    private final String logTag = OverSeaEventTicketDetailActivity.class.getSimpleName();
    protected String passTypeId;
    protected String passId;
    private String source;
    private Menu menu;
    private TicketDetailUiOperator ticketDetailUiOperator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_detail_event_ticket);
        showHead(R.string.upsdk_detail);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        passTypeId = safeIntent.getStringExtra("PassType");
        passId = safeIntent.getStringExtra("PassId");
        source = safeIntent.getStringExtra("source");

        LogC.d(logTag, "onCreate passType # passId :" + passTypeId + " # " + passId);
        // Both ids must be non-empty, and finish followed by return stops setup so that no
        // operator is built from an incomplete intent.
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.i(logTag, "onCreate passTypeId || passId isEmpty finish");
            finish();
            return;
        }
        // 统计
        if ("from_notification".equals(source)) {
            BaseHianalyticsUtil.reportLog("WalletKitApp_081003", "passTypeId:" + passTypeId + ", passId:" + passId);
        }
        ticketDetailUiOperator = new TicketDetailUiOperator(this, passTypeId, passId, source);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.i(logTag, "onNewIntent start", false);
        // A new intent overwrites all three fields, including source, before the ids are checked
        // again.
        SafeIntent safeIntent = new SafeIntent(intent);
        passTypeId = safeIntent.getStringExtra("PassType");
        passId = safeIntent.getStringExtra("PassId");
        source = safeIntent.getStringExtra("source");
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
            LogC.i(logTag, "onNewIntent passTypeId or passId is empty", false);
            finish();
            return;
        }
        // The operator is null here only if onCreate returned early; otherwise the existing
        // instance is reset with the new values instead of being replaced.
        if (null == ticketDetailUiOperator) {
            LogC.i(logTag, "onNewIntent null == ticketDetailUiOperator, create one", false);
            ticketDetailUiOperator = new TicketDetailUiOperator(this, passTypeId, passId, source);
        } else {
            LogC.i(logTag, "onNewIntent null != ticketDetailUiOperator", false);
            ticketDetailUiOperator.reset(passTypeId, passId, source);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        // The menu is stored and handed to the operator here, which Android does before
        // onPrepareOptionsMenu, where checkEditMenu is called.
        this.menu = menu;
        ticketDetailUiOperator.setOptionsMenu(this.menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ticketDetailUiOperator.checkEditMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.i(logTag, "onMenuItemSelected", false);
        int itemId = item.getItemId();
        // After the edit or remove item is handled, the call still reaches super, so the base
        // class sees every menu selection.
        if (itemId == R.id.oversea_card_menu_item_edit) {
            // edit card info
            LogC.i(logTag, "onMenuItemSelected : click edit oversea event card", false);
            ticketDetailUiOperator.edit(this);
        } else if (itemId == R.id.oversea_card_menu_item_remove) {
            LogC.i(logTag, " onMenuItemSelected : click delete event pass", false);
            ticketDetailUiOperator.delete();
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 returning with result code 1 triggers activation, and every other
        // result gets just the base class handling.
        if (requestCode == 2001 && resultCode == 1) {
            ticketDetailUiOperator.active();
        }
    }

}
