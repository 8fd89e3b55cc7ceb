package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.ServiceFragment;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeHomeFragment;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The job: the signed-in user (a Chinese account) opens the transport card page from the program's
 * own entry and asks to add a card. The page is built from the program's own stores; this phone
 * holds no card that pays from its secure element, so the page offers ride codes (its add), not
 * its traffic card add, and add opens the ride code's city choice.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportCardMainJobTest {

    @Test
    public void openTransportCardPageAndAdd() throws InterruptedException {
        MainActivity home = ProgramStart.signIn("10086", "Rider", "CN");
        Application app = RuntimeEnvironment.getApplication();

        TransportationCardManager.getInstance().jumpToServiceFragment(home);
        Intent open = ProgramStart.nextStarted(home, "com.huawei.wallet.trans.MAIN");
        assertEquals("com.huawei.wallet.trans.MAIN", open.getAction());
        assertEquals(TrafficMainActivity.class.getName(),
            app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        open.setClassName(app, TrafficMainActivity.class.getName());
        TrafficMainActivity page = Robolectric.buildActivity(TrafficMainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // signed in, so the pages are built at once (the service and ride code tabs); the service
        // page is the one asked for
        assertTrue(page.isServiceFragmentShow());
        assertTrue(page.fragments.get(0) instanceof ServiceFragment);
        assertTrue(page.fragments.get(1) instanceof RideCodeHomeFragment);
        assertTrue(page.getHomeDetailCardList().isEmpty());

        // the menu shows add, not the traffic card add; add opens the ride code's city choice
        Menu menu = Shadows.shadowOf(page).getOptionsMenu();
        assertFalse(menu.findItem(R.id.add_traffic_card).isVisible());
        MenuItem add = menu.findItem(R.id.add);
        assertTrue(add.isVisible());
        page.onOptionsItemSelected(add);
        ProgramStart.nextStarted(page, RideCodeChooseActivity.class.getName());
    }
}
