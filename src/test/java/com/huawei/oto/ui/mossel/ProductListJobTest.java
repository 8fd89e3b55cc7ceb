package com.huawei.oto.ui.mossel;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.oto.R;
import com.huawei.oto.logic.marketing.OTOMarketingImpl;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shop job from a life-service page: its "buy selectively" call opens the product list,
 * which asks the shop server (the address lookup pointed at this machine) for its products; a
 * server that answers nothing leaves the list with its no-network view.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobTest {

    @Test
    public void productListAsksTheShopAndShowsNoNetworkWithoutAnAnswer() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            List<String> requestLines = new CopyOnWriteArrayList<>();
            Thread listener = new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket client = server.accept()) {
                        requestLines.add(new BufferedReader(new InputStreamReader(client.getInputStream(),
                            StandardCharsets.UTF_8)).readLine()); // closed without an answer
                    } catch (Exception e) {
                        // the server closed
                    }
                }
            });
            listener.start();

            ProgramStart.acceptAgreement();
            // the start points the addresses at its account server; the shop's go to this socket
            System.setProperty("hms.grs.url", "http://127.0.0.1:" + server.getLocalPort());
            MainActivity home = ProgramStart.openHomePage();
            new OTOMarketingImpl(home, new Handler(Looper.getMainLooper())).buySelectively("", "shop", "1");
            Intent open = ProgramStart.nextStarted(home, ProductListActivity.class.getName());

            ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, open).setup().get();
            for (int i = 0; i < 200 && list.isFetching; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            View noNetwork = list.findViewById(R.id.oto_webview_refresh_btn);
            assertTrue(noNetwork != null && noNetwork.isShown());
            assertTrue(requestLines.toString(),
                requestLines.contains("POST /servicesupport/lifeservice/getProductList.do HTTP/1.1"));
        } finally {
            System.clearProperty("hms.grs.url");
        }
    }
}
