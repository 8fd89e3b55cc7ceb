package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.HomeFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.ServiceFragment;
import com.huawei.wallet.transportationridecode.view.RideCodeHomeFragment;
import com.huawei.wallet.view.MainActivity;

import host.business.LocalBusinessServer;
import host.dics.LocalDicsServer;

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
 * The job: the signed-in user (a Chinese account) opens the transport card page from the program's
 * own entry and adds a traffic card. The page is built from the program's own stores; this phone is
 * a pay phone, so the page has its service, Home and ride code tabs and its menu offers the traffic
 * card add. The user opens the Home tab and taps "Add traffic card": the phone's wallet trusted
 * application (the host's stand-in, PlatformWalletTa) initialises and answers its card list (no
 * card yet), and the program hands on to its NFC add-card entrance for a bus card, which asks the
 * user to switch the phone's NFC on; agreed, NFC goes on and, the wallet's pay service being usable
 * on this phone (the wallet server's answer), the entrance goes on to the card choice.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportCardMainJobTest {

    @Test
    public void openTransportCardPageAndAdd() throws InterruptedException {
        // the wallet server knows its pay service usable on this phone's model
        LocalBusinessServer.start();
        LocalBusinessServer.registerPayTerminal(Build.MODEL);
        // the wallet server's transport configuration names the open-card page
        LocalDicsServer.start();
        LocalDicsServer.register("transport_card_general_config", "openCardUrl", "https://wallet.example/opencard");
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

        // signed in, so the pages are built at once (service, Home and ride code); the service page
        // is the one asked for
        assertTrue(page.isServiceFragmentShow());
        assertTrue(page.fragments.get(0) instanceof ServiceFragment);
        assertTrue(page.fragments.get(1) instanceof HomeFragment);
        assertTrue(page.fragments.get(2) instanceof RideCodeHomeFragment);
        assertTrue(page.getHomeDetailCardList().isEmpty());

        // the user taps the Home tab
        TextView homeTab = page.subTabWidget.P(1);
        assertEquals(page.getString(R.string.transportation_title), homeTab.getText().toString());
        homeTab.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isHomeTabSelected());
        // no card yet: the Home tab shows its no-card state, not an empty card face
        assertEquals(View.GONE, page.fragments.get(1).getView().findViewById(R.id.hasCardSV).getVisibility());
        assertTrue(page.fragments.get(1).getView().findViewById(R.id.rlNoCardLayout).isShown());

        // the menu shows the traffic card add; its tap goes past the trusted application's init to
        // the NFC add-card entrance, for a bus card
        Menu menu = Shadows.shadowOf(page).getOptionsMenu();
        MenuItem addTrafficCard = menu.findItem(R.id.add_traffic_card);
        assertTrue(addTrafficCard.isVisible());
        page.onOptionsItemSelected(addTrafficCard);
        Intent add = ProgramStart.nextStarted(page, "com.huawei.nfc.intent.action.NFC_ADD_CARD");
        assertEquals(2, add.getIntExtra("key_nfc_add_card_type", 0));
        assertEquals(NFCEntranceActivity.class.getName(),
            app.getPackageManager().resolveActivity(add, 0).activityInfo.name);
        add.setClassName(app, NFCEntranceActivity.class.getName());
        NFCEntranceActivity entrance = Robolectric.buildActivity(NFCEntranceActivity.class, add).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(entrance.isFinishing());
        Dialog openNfc = ShadowDialog.getLatestDialog();
        assertTrue(openNfc.isShowing());
        assertEquals(entrance.getString(com.huawei.base.R.string.nfc_open_swipe_setting_dialogTip_new),
            ((TextView) openNfc.findViewById(com.huawei.cp3.R.id.msg)).getText().toString());

        // the user agrees: NFC goes on, and the entrance goes on to the card choice
        ((HwDialogCustom) openNfc).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ProgramStart.nextStarted(entrance, BindBusCardSwitchActivity.class.getName());
        assertTrue(NfcAdapter.getDefaultAdapter(app).isEnabled());
    }
}
