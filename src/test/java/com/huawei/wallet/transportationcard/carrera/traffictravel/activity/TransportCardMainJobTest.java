package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.ServiceFragment;
import com.huawei.wallet.transportationridecode.view.RideCodeHomeFragment;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The job: the signed-in user opens the transport card page from the program's own entry and
 * asks to add a traffic card. The page is built from the program's own stores; on this device,
 * which has no wallet trusted application, the add answers with the program's TA-init notice.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportCardMainJobTest {

    @Test
    public void openTransportCardPageAndAddCard() throws InterruptedException {
        MainActivity home = ProgramStart.signIn("10086", "Rider");
        Application app = RuntimeEnvironment.getApplication();

        TransportationCardManager.getInstance().jumpToServiceFragment(home);
        Intent open = ProgramStart.nextStarted(home, "com.huawei.wallet.trans.MAIN");
        assertEquals("com.huawei.wallet.trans.MAIN", open.getAction());
        assertEquals(TrafficMainActivity.class.getName(),
            app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        open.setClassName(app, TrafficMainActivity.class.getName());
        TrafficMainActivity page = Robolectric.buildActivity(TrafficMainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // signed in, so the pages are built at once (an NFC phone: the service and ride code tabs); the
        // service page is the one asked for
        assertTrue(page.isServiceFragmentShow());
        assertTrue(page.fragments.get(0) instanceof ServiceFragment);
        assertTrue(page.fragments.get(1) instanceof RideCodeHomeFragment);
        assertTrue(page.getHomeDetailCardList().isEmpty());

        page.onOptionsItemSelected(Shadows.shadowOf(page).getOptionsMenu().findItem(R.id.add_traffic_card));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HwDialogCustom notice = (HwDialogCustom) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        TextView message = notice.findViewById(com.huawei.cp3.R.id.msg);
        assertEquals(page.getString(R.string.transportation_traffic_ta_init_fail), message.getText().toString());
    }
}
