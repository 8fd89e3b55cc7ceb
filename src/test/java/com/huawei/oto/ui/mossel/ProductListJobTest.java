package com.huawei.oto.ui.mossel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.logic.marketing.OTOMarketingImpl;
import com.huawei.oto.logic.order.OrderData;
import com.huawei.oto.model.entity.Product2;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.view.MainActivity;

import host.shop.LocalShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The shop job from a life-service page: its "buy selectively" call opens the product list of the
 * page's category, which asks the shop server for its products, stores them and lists them; a tap
 * on a product opens its page, which loads its detail from the shop; a finger's tap on "Buy now"
 * buys one of it at once: the shop makes the order, whose page's pay button names its act.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobTest {

    @Test
    public void productListShowsTheShopsProductsAndOpensOne() throws Exception {
        ProgramStart.acceptAgreement();
        LocalShopServer.start();
        LocalShopServer.register("AQ-1001", "Harbor Tea Sampler", 7, 38.00, 12);
        LocalShopServer.register("AQ-1002", "Copper Travel Mug", 7, 59.90, 3);
        MainActivity home = ProgramStart.openHomePage();
        new OTOMarketingImpl(home, new Handler(Looper.getMainLooper())).buySelectively("7", "Harbor Shop", "1");
        Intent open = ProgramStart.nextStarted(home, ProductListActivity.class.getName());

        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, open).setup().get();
        GridView grid = list.findViewById(R.id.gridview);
        for (int i = 0; i < 300 && (list.isFetching || grid.getChildCount() < 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // the category's two products, in the shop's order
        assertEquals(2, list.productAdapter.getCount());
        View first = grid.getChildAt(0);
        assertEquals("Harbor Tea Sampler", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
        assertEquals("Copper Travel Mug",
            ((TextView) grid.getChildAt(1).findViewById(R.id.product_name)).getText().toString());

        first.performClick();
        Intent detail = ProgramStart.nextStarted(list, ProductDetailActivity.class.getName());
        Product2 product = (Product2) detail.getSerializableExtra("product");
        assertEquals("AQ-1001", product.productNo);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        assertEquals("Harbor Tea Sampler", ((TextView) page.findViewById(R.id.product_detail)).getText().toString());

        // the shop's detail loads (its stock) and the loading cover goes
        View cover = page.findViewById(R.id.progressBar_layout);
        for (int i = 0; i < 300 && cover.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(12, page.productDetail.stockNum);

        // scrolled down to the buy row, a tap on "Buy now" at once buys one (the quantity the page starts
        // with): the shop makes the order to confirm
        View buyRow = page.findViewById(R.id.buy_layout);
        page.findViewById(R.id.scrollview).scrollTo(0, buyRow.getTop());
        ShadowLooper.idleMainLooper();
        tap(buyRow.findViewById(R.id.left_btn));
        Intent confirm = ProgramStart.nextStarted(page, OrderConfirmActivity.class.getName());
        OrderData order = (OrderData) confirm.getSerializableExtra("order");
        assertEquals("AQ-1001", order.orderInfo.products.get(0).product.productNo);
        assertEquals(38.00f, order.payAmount, 0.001f);
        // the order page's pay button names its act for the order to pay
        OrderConfirmActivity confirmPage = Robolectric.buildActivity(OrderConfirmActivity.class, confirm).setup().get();
        assertEquals("Pay", ((TextView) confirmPage.findViewById(R.id.pay_btn)).getText().toString());
        // Back on the order to pay asks whether to give up paying: the page stays
        confirmPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirmPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(confirmPage.isFinishing());
    }

    /** A finger's tap at the middle of the view where it shows, delivered through its window. */
    private static void tap(View shown) {
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
