package com.huawei.wallet.ui.mybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huawei.pay.logic.common.WalletGatewayUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthResponse;
import com.huawei.pay.server.payapi.iface.walletinfo.IWalletInfoQueryFace;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bill.R;
import com.huawei.wallet.view.MainActivity;

import org.json.JSONArray;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Bills: the order list, asked for with the signed-in account's id (the account accepted its
 * agreement at the signed-in start), lists the orders that the wallet server answers for each time
 * window it asks, grouped by month; the user opens a month and taps an order, whose detail shows
 * it. The wallet server and its gateway are not here: the gateway's answer goes through the
 * program's own handler, and the server's stand-in answers the program's inquiries.
 */
@RunWith(RobolectricTestRunner.class)
public class BillsJobTest {
    /** The wallet server's stand-in: each inquiry gets the stored orders of its window, a page at a time. */
    static final class WalletServer implements IWalletInfoQueryFace {
        final List<JSONObject> orders = new ArrayList<>();

        @Override
        public boolean queryWalletInfo3(Context context, WalletInfoQueryParams params,
            IRequestCallback<WalletInfoQueryResponse> callback) {
            JSONArray window = new JSONArray();
            for (JSONObject order : orders) {
                String time = order.optString("orderTime");
                if (params.getStartDate() != null && time.compareTo(params.getStartDate()) >= 0
                    && time.compareTo(params.getQueryTime()) <= 0) {
                    window.put(order);
                }
            }
            JSONArray page = new JSONArray();
            int from = Math.max(params.getPageIndex() - 1, 0) * params.getPageSize();
            for (int i = from; i < window.length() && i < from + params.getPageSize(); i++) {
                page.put(window.opt(i));
            }
            WalletInfoQueryResponse answer = new WalletInfoQueryResponse("0");
            try {
                answer.parseBody(new JSONObject().put("ordersInfo", page).put("totalOrders", window.length()),
                    params.getAccountId(), null, null);
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            callback.onResult(answer);
            return true;
        }
    }

    @Test
    public void orderListShowsTheOrdersByMonthAndOpensOne() throws Exception {
        MainActivity home = ProgramStart.signIn("10086", "Rider");
        Application app = RuntimeEnvironment.getApplication();
        WalletAuthResponse gateway = new WalletAuthResponse(); // the wallet gateway's answer, taken as the program takes it
        gateway.setReturnCode("0");
        gateway.authCode = "gateway-key";
        new WalletGatewayUtil.IRequest(WalletGatewayUtil.buildAuthParams(), null, null, 0, 0).onResult(gateway);
        WalletServer server = new WalletServer();
        server.orders.add(order("T2", "Coffee", 1850, month(0) + "-01 08:30:00"));
        server.orders.add(order("T1", "Book", 4500, month(-1) + "-12 19:05:00"));
        WalletInfoManager.getInstance().walletInfoQuery = server;

        Intent entry = new Intent(WalletBillActivity.ORDER_LIST_ACTION).setClass(home, WalletBillActivity.class)
            .putExtra(WalletBillActivity.HW_ID_KEY, "10086");
        WalletBillActivity asked = Robolectric.buildActivity(WalletBillActivity.class, entry).setup().get();
        Intent forward = nextStarted(asked, MyBillActivity.ORDER_LIST_RECHARGE_ACTION);
        assertEquals(MyBillActivity.class.getName(), app.getPackageManager().resolveActivity(forward, 0).activityInfo.name);
        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class, forward.setClass(app, MyBillActivity.class))
            .setup().get();
        ExpandableListView list = bills.findViewById(R.id.mybill_listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 1);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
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

    /** The month so many months from now, as yyyy-MM. */
    private static String month(int offset) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(month.getTime());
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
