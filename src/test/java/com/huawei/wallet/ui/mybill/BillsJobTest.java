package com.huawei.wallet.ui.mybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bill.R;
import com.huawei.wallet.view.MainActivity;

import host.pay.LocalWalletServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Bills: the order list, asked for with the signed-in account's id (the account accepted its
 * agreement at the signed-in start), lists the orders that the wallet server answers for each time
 * window it asks, grouped by month; the user opens a month and taps an order, whose detail shows
 * it. The wallet's pay server stand-in (LocalWalletServer) answers the gateway's auth and the
 * program's inquiries with the orders registered for the account.
 */
@RunWith(RobolectricTestRunner.class)
public class BillsJobTest {
    @Test
    public void orderListShowsTheOrdersByMonthAndOpensOne() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Rider");
        LocalWalletServer.start();
        // the list shows once the wallet server has answered half a page (12) of orders, or once the
        // program has asked back to its earliest month (some 55 windows); the user's recent orders, in
        // the months before this one (the first window the program asks reaches back two months)
        LocalWalletServer.register("10086", order("T2", "Coffee", 1850, month(-1) + "-28 08:30:00"));
        for (int day = 27; day > 17; day--) {
            LocalWalletServer.register("10086", order("T" + day, "Tea", 1230, month(-1) + "-" + day + " 12:00:00"));
        }
        LocalWalletServer.register("10086", order("T1", "Book", 4500, month(-2) + "-12 19:05:00"));

        MyBillActivity bills = openOrderList(home);
        ExpandableListView list = bills.findViewById(R.id.mybill_listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 1);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(11, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        View row = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("Book", text(row, R.id.m_product_name));
        assertEquals(bills.getString(R.string.pay_success), text(row, R.id.m_status));

        tap(list, ExpandableListView.getPackedPositionForGroup(0)); // the month opens
        tap(list, ExpandableListView.getPackedPositionForChild(0, 0));
        Intent toDetail = ProgramStart.nextStarted(bills, WalletBillDetailActivity.class.getName());
        WalletBillDetailActivity detail = Robolectric.buildActivity(WalletBillDetailActivity.class, toDetail).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("Coffee", text(page, R.id.b_product_fullname));
        assertEquals("T2", text(page, R.id.b_orderid));
        assertEquals("Corner Cafe", text(page, R.id.b_mername));
        assertEquals(detail.getString(R.string.huaweipay_unit) + "\b18.50", text(page, R.id.b_amount));

        // an older order that failed: the list, opened again, shows it under the book, and its detail
        // tells the reason the server gave, less the sentence's closing period
        LocalWalletServer.register("10086", order("F1", "Tea", 1230, month(-2) + "-10 09:00:00").put("status", "4")
            .put("errMsg", "Limit 0.50 left."));
        // and an older one of 10.00, 4.00 of it refunded: its row tells the refund and its amount
        LocalWalletServer.register("10086", order("P1", "Cake", 1000, month(-2) + "-09 10:00:00").put("refundMoney", "400"));
        MyBillActivity again = openOrderList(home);
        ExpandableListView newList = again.findViewById(R.id.mybill_listview);
        waitFor(() -> newList.getExpandableListAdapter().getGroupCount() > 1);
        tap(newList, ExpandableListView.getPackedPositionForGroup(1));
        assertEquals(again.getString(R.string.bill_refund_success) + " ( " + again.getString(R.string.huaweipay_unit) + "4.00 ) ",
            text(newList.getExpandableListAdapter().getChildView(1, 2, true, null, newList), R.id.m_status));
        tap(newList, ExpandableListView.getPackedPositionForChild(1, 1));
        WalletBillDetailActivity failed = Robolectric.buildActivity(WalletBillDetailActivity.class,
            ProgramStart.nextStarted(again, WalletBillDetailActivity.class.getName())).setup().get();
        assertEquals(failed.getString(R.string.hwpay_pay_result_errmsg, "Limit 0.50 left"),
            text(failed.getWindow().getDecorView(), R.id.b_failed_reason));
    }

    /** The order list, asked for with the account's id, as WalletBillActivity forwards it. */
    private static MyBillActivity openOrderList(MainActivity home) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent entry = new Intent(WalletBillActivity.ORDER_LIST_ACTION).setClass(home, WalletBillActivity.class)
            .putExtra(WalletBillActivity.HW_ID_KEY, "10086");
        WalletBillActivity asked = Robolectric.buildActivity(WalletBillActivity.class, entry).setup().get();
        Intent forward = nextStarted(asked, MyBillActivity.ORDER_LIST_RECHARGE_ACTION);
        assertEquals(MyBillActivity.class.getName(), app.getPackageManager().resolveActivity(forward, 0).activityInfo.name);
        return Robolectric.buildActivity(MyBillActivity.class, forward.setClass(app, MyBillActivity.class)).setup().get();
    }

    private static String text(View in, int id) {
        TextView view = in.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** The user taps the list's row at a packed group or child position. */
    private static void tap(ExpandableListView list, long packed) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        int flat = list.getFlatListPosition(packed);
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static Intent nextStarted(Activity from, String classOrAction) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                String name = next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
                found[0] = classOrAction.equals(name) ? next : null;
            }
            return found[0] != null;
        });
        assertNotNull(classOrAction + " not started", found[0]);
        return found[0];
    }

    /** The month so many months from now, as yyyy-MM, as the program formats its query windows (default time zone). */
    private static String month(int offset) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month.getTime());
    }

    /** An order as the wallet server lists it. */
    private static JSONObject order(String no, String product, long price, String time) throws JSONException {
        return new JSONObject().put("id", no).put("requestId", "R" + no).put("orderNo", no).put("merchant", "M1")
            .put("merName", "Corner Cafe").put("price", price).put("productname", product).put("orderTime", time)
            .put("tradeTime", time).put("payType", "0").put("serviceType", "1").put("serviceCatalog", "H1")
            .put("status", "0").put("refundMoney", "0").put("currency", "CNY");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 240 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
