package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.wallet.PlatformSecureElement;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.HomeFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.ServiceFragment;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeHomeFragment;
import com.huawei.wallet.view.MainActivity;

import host.business.LocalBusinessServer;
import host.dics.LocalDicsServer;
import host.transport.LocalTransportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The job: the signed-in user (a Chinese account) opens the transport card page from the program's
 * own entry and adds a traffic card. The page is built from the program's own stores; this phone is
 * a pay phone, so the page has its service, Home and ride code tabs and its menu offers the traffic
 * card add. The user opens the Home tab and taps "Add traffic card": the phone's wallet trusted
 * application (the host's stand-in, PlatformWalletTa) initialises and answers its card list (no
 * card yet), and the program hands on to its NFC add-card entrance for a bus card, which asks the
 * user to switch the phone's NFC on; agreed, NFC goes on and, the wallet's pay service being usable
 * on this phone (the wallet server's answer), the entrance goes on to the card choice. With two
 * cards of the user's stored as the wallet stores opened cards, the Home tab shows them in its
 * pager: the first card's face (its product's picture) and name, and the balance and records its
 * applet on the secure element answers (its issuer's attributes, synced from the card operators' server, show records), no
 * notice of a balance over its product's threshold (the product has none, so the default holds),
 * its Recharge button opening the card's recharge page, and a swipe the second card's.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportCardMainJobTest {

    @Test
    public void openTransportCardPageAndAdd() throws Exception {
        // the wallet server knows its pay service usable on this phone's model
        LocalBusinessServer.start();
        LocalBusinessServer.registerPayTerminal(Build.MODEL);
        // the wallet server's transport configuration names the open-card page
        LocalDicsServer.start();
        LocalDicsServer.register("transport_card_general_config", "openCardUrl", "https://wallet.example/opencard");
        // the card operators' server: two issuers whose cards show their records (an attribute the
        // wallet syncs on its first card list load), the first's card product with no balance
        // threshold of its own
        LocalTransportServer.start();
        LocalTransportServer.registerIssuer("t_wx_wxt", "Wuxi Tong", "p_wxt", 2, 20, 2, "0");
        LocalTransportServer.registerIssuer("t_xm_xmt", "Xiamen Tong", "p_xmt", 2, 20, 2, "0");
        LocalTransportServer.registerAid("t_wx_wxt", "A0000006320101050110");
        LocalTransportServer.registerAid("t_xm_xmt", "A0000006320101050111");
        LocalTransportServer.registerIssuerAttr("t_wx_wxt", "cardRecord", "1");
        LocalTransportServer.registerIssuerAttr("t_xm_xmt", "cardRecord", "1");
        LocalTransportServer.registerProduct("p_wxt", "t_wx_wxt", "Wuxi Tong");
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
        for (int i = 0; i < 300 && page.fragments.get(1).getView().findViewById(R.id.rlNoCardLayout) == null; i++) {
            Thread.sleep(100); // the card list loads on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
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

        // two opened cards of the user's, as the wallet stores an opened card: its issuer's row, and
        // the card at the wallet TA (AID, issuer, product, number, opened); each card's applet on the
        // phone's secure element holds its balance and records
        PlatformSecureElement.installApplet("A0000006320101050110", 2350,
            "0002000000000000960631000000000120261202180500", "00010000000000012C0631000000000120261201083000");
        PlatformSecureElement.installApplet("A0000006320101050111", 1000);
        store(app, "t_wx_wxt", "Wuxi Tong", "p_wxt", "A0000006320101050110", "3100000001");
        store(app, "t_xm_xmt", "Xiamen Tong", "p_xmt", "A0000006320101050111", "3900000002");

        // the user opens the transport page again: its Home tab shows the cards' pager, the first
        // card's face, the balance and the records its applet answers; a swipe shows the second card
        page = Robolectric.buildActivity(TrafficMainActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        page.subTabWidget.P(1).performClick();
        HomeFragment cards = (HomeFragment) page.fragments.get(1);
        TextView balance = cards.getView().findViewById(R.id.balanceTv);
        waitFor(() -> "\u00a523.50".equals(balance.getText().toString()));
        assertTrue(cards.getView().findViewById(R.id.hasCardSV).isShown());
        assertEquals(null, cards.getView().findViewById(R.id.rlNoCardLayout));
        assertEquals(2, cards.cardViewPager.getAdapter().getCount());
        ImageView face = cards.cardViewPager.getChildAt(0).findViewById(R.id.imgView);
        assertTrue(face.isShown() && face.getDrawable() != null);
        assertEquals("p_wxt", face.getTag());
        // the card's name line, and its face as the product's picture that the server serves (160 wide)
        TextView name = cards.getView().findViewById(R.id.cardNameTv);
        waitFor(() -> name.isShown() && "Wuxi Tong".equals(name.getText().toString()));
        waitFor(() -> face.getDrawable().getIntrinsicWidth() == 160);
        ListView records = cards.getView().findViewById(R.id.transactionRecordLV);
        waitFor(() -> records.isShown() && records.getAdapter().getCount() == 2);
        View newest = records.getAdapter().getView(0, null, records);
        assertEquals("\u00a5 1.50", ((TextView) newest.findViewById(R.id.moneyTv)).getText().toString());
        assertEquals("2026/12/02 18:05:00", ((TextView) newest.findViewById(R.id.transcaTimeTv)).getText().toString());
        // no notice tells of a balance over the product's threshold, and Recharge opens the card's
        // recharge page
        String overThreshold = page.getString(R.string.transportation_max_balance_threshold_new);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
            && dialog.findViewById(com.huawei.cp3.R.id.msg) instanceof TextView
            && overThreshold.contentEquals(((TextView) dialog.findViewById(com.huawei.cp3.R.id.msg)).getText())));
        cards.getView().findViewById(R.id.cardRechargeBt).performClick();
        FunctionJumpActivity jump = Robolectric.buildActivity(FunctionJumpActivity.class,
            ProgramStart.nextStarted(page, FunctionJumpActivity.class.getName())).setup().get();
        assertEquals("t_wx_wxt", ProgramStart.nextStarted(jump, TransportationCardRechargeActivity.class.getName())
            .getStringExtra("issuerId"));
        cards.cardViewPager.setCurrentItem(1);
        waitFor(() -> "\u00a510.00".equals(balance.getText().toString()));
        assertEquals("t_xm_xmt", cards.getIssuerId());
        // the card operators' server offers no services: the service tab ends its loading and
        // shows its retry layout
        ServiceFragment services = (ServiceFragment) page.fragments.get(0);
        waitFor(() -> services.loadFailLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, services.loadingLayout.getVisibility());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void store(Context context, String issuerId, String name, String productId, String aid,
        String number) throws Exception {
        ContentValues issuer = new ContentValues();
        issuer.put(DataModel.IssuerInfoColumns.issuerId, issuerId);
        issuer.put(DataModel.IssuerInfoColumns.name, name);
        issuer.put(DataModel.IssuerInfoColumns.reservedInfo, "{\"issuerId\":\"" + issuerId + "\",\"productId\":\""
            + productId + "\",\"mode\":20,\"name\":\"" + name + "\",\"aid\":\"" + aid + "\"}");
        context.getContentResolver().insert(DataModel.IssuerInfoColumns.contentUri, issuer);
        TACardInfo card = new TACardInfo();
        card.setAid(aid);
        card.setIssuerId(issuerId);
        card.setProductId(productId);
        card.setCardNumber(number);
        card.setCardGroupType(2);
        card.setCardStatus(2);
        WalletTaManager.getInstance(context).addCard(card);
    }
}
