/*
 * Lists instalment records in a pull-to-refresh list that only reacts to pulls from the end. The
 * adapter shares this activity's billList, but the number of rows comes from the adapter's public
 * itemCount. The pull callbacks change that count and then refresh the list. Each pull from the
 * end adds two rows. A pull from the start sets the count back to two. For example, starting at 6,
 * one pull from the end gives 8, and a pull from the start then gives 2. The menu choices are only
 * logged.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.BillInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.BillInstalmentAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.BillInstalmentView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

public class BillInstalmentActivity extends BaseMvpActivity implements BillInstalmentView, PullToRefreshListView.PullToRefreshListener {
    private BillInstalmentAdapter instalmentAdapter;
    /**
     * The adapter receives this same list instance, so any entries added here are visible to it
     * without copying.
     */
    private List<BillInfo> billList = new ArrayList();
    private PullToRefreshListView listView;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info("BillInstalmentActivity", "addPresenters", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_instalment;
    }

    @Override
    public void init() {
        setupListView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.huaweicard_repay_instalment_record);
    }

    /**
     * Must run before any pull callback, because those callbacks use listView and
     * instalmentAdapter without null checks.
     */
    private void setupListView() {
        this.listView = (PullToRefreshListView) findViewById(R.id.hcard_bill_instalment_list);
        this.listView.setPullToRefreshListener(this);
        // With this mode only pulls from the end are enabled, so onPullFromEnd is the callback
        // this setup expects.
        this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.listView.setDividerHeight(0);
        this.instalmentAdapter = new BillInstalmentAdapter(this, this.billList);
        this.listView.setAdapter(this.instalmentAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.huaweicard_bill_menu, menu);
        // Returns the base result after inflating, so the inflated menu is shown only if the
        // superclass allows it.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.huaweicard_bill_problem) {
            LogHuaweiCard.info("BillInstalmentActivity", "click huaweicard_bill_problem", false);
        } else if (id == R.id.huaweicard_bill_record) {
            LogHuaweiCard.info("BillInstalmentActivity", "click huaweicard_bill_record", false);
        } else {
            LogHuaweiCard.info("BillInstalmentActivity", "click other", false);
        }
        // Every branch only logs, so the base class still handles the selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPullFromStart() {
        LogHuaweiCard.info("BillInstalmentActivity", "onPullFromStart.", false);
        // Overwrites the count instead of adding to it, so the list collapses to two rows whatever
        // its current length.
        this.instalmentAdapter.itemCount = 2;
        this.instalmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullFromEnd() {
        LogHuaweiCard.info("BillInstalmentActivity", "onPullFromEnd.", false);
        // Ends the pull indicator before the row count grows by two.
        this.listView.onPullFromEndComplete(true);
        this.instalmentAdapter.itemCount += 2;
        this.instalmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPrefixTag() {
        return "BillInstalmentActivity";
    }
}
