package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.pay.ui.pay.PayPwdDialogFragment;
import com.huawei.wallet.business.paychange.base.task.QuerySupportPayChangeRunner;
import com.huawei.wallet.business.paychange.function.openapppay.ui.OpenCoinPayActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.HomeFragment;

import host.business.LocalBusinessServer;
import host.dics.LocalDicsServer;
import host.pay.LocalPayChangeServer;
import host.pay.LocalWalletServer;
import host.transport.LocalTransportServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSecureElementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The job: the traffic card choice that "Add traffic card" leads to (the transport page's add goes
 * to the NFC add-card entrance, TransportCardMainJobTest), opened with the Intent that the entrance
 * sends for a bus card, for the signed-in user (a Chinese account) with NFC on, after the transport
 * page whose card list load syncs the issuers and their card products from the card operators'
 * server (its stand-in), which also answers their rules on this phone and the user's cards (none).
 * The list shows the two cards, both on the screen; the user picks the second, continues past the
 * card limit notice (no traffic card on the phone yet) and that card's add page opens with the
 * amounts the server answers and what is paid for the first. The phone's secure element gives the
 * CPLC, with which the server answers the card's pay types; the user goes on to pay, and the pay
 * sheet shows what is paid; the user picks the balance (the wallet server offers it and the balance
 * server holds the user's opened account), and paying places the card's order (its applet's AID,
 * the CPLC and the amount) at the server; the balance's pay page takes the pay password, the balance
 * server takes the amount and the order is submitted to the operator's server as paid; the card's
 * applet is then installed on the secure element and personalized with its number and balance,
 * and the wallet TA holds the card, issued, with its issuer and the number read from the applet;
 * the transport page's Home tab then shows it with the balance its applet answers. The add page,
 * which showed the issue's progress, gives way to the result page telling the card added, whose
 * done button leads to the transport page.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficCardChoiceJobTest {
    @Test
    public void pickTrafficCardFromChoice() throws Exception {
        // the card operators' server: two issuers whose cards can be added on this phone, with
        // their card products, which the choice's sync fetches; the dictionary sets no card limit
        LocalTransportServer.start();
        LocalTransportServer.registerIssuer("t_bj_ykt", "Beijing Yikatong", "p_bj_ykt", 2, 20, 2, "0");
        LocalTransportServer.registerIssuer("t_wh_wht", "Wuhan Tong", "p_wh_wht", 2, 20, 2, "0");
        LocalTransportServer.registerAid("t_wh_wht", "A000000632010105");
        LocalTransportServer.registerProduct("p_bj_ykt", "t_bj_ykt", "Beijing Yikatong");
        LocalTransportServer.registerProduct("p_wh_wht", "t_wh_wht", "Wuhan Tong");
        LocalTransportServer.registerIssueFee("p_wh_wht", "20");
        LocalTransportServer.registerAmount("p_wh_wht", "50", "49.50");
        LocalTransportServer.registerAmount("p_wh_wht", "100", "99");
        LocalTransportServer.registerPayType("t_wh_wht", "coinpay");
        ShadowSecureElementService.addMockApplet(new SecureElement());
        LocalDicsServer.start();
        // the wallet server offers the balance in China (for EMUI API level 0 on); the balance
        // server holds the user's opened balance account, with 100 yuan
        LocalBusinessServer.start();
        LocalBusinessServer.register("CN", "Balance", "1");
        LocalDicsServer.register(QuerySupportPayChangeRunner.EMUI_DIC_NAME, QuerySupportPayChangeRunner.ITEM_EMUI_URL,
            "{\"EMUI_API_LEVEL\":\"0\",\"EMUI_VER\":\"EmotionUI_14.0.0\"}");
        LocalPayChangeServer.start();
        LocalPayChangeServer.registerAccount("Rider", "100.00");
        LocalWalletServer.start();
        LocalWalletServer.registerPayPassword("10087", "258013");
        Application app = RuntimeEnvironment.getApplication();
        ProgramStart.signIn("10087", "Rider", "CN");
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // the user opens the transport page, whose card list load syncs the issuers and their
        // products from the card server
        Robolectric.buildActivity(TrafficMainActivity.class,
            new Intent("com.huawei.wallet.trans.MAIN").setClassName(app, TrafficMainActivity.class.getName())).setup();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        // the Intent that the NFC entrance sends for a bus card (NFCEntranceActivity.jumpToBindBusCardSwitch)
        Intent open = new Intent(app, BindBusCardSwitchActivity.class).putExtra("is_need_init", true)
            .putExtra("traffic_card_issue_request_id", System.currentTimeMillis()).putExtra("key_enterance", 0)
            .putExtra("start_from_wallet", true);
        BindBusCardSwitchActivity choice =
            Robolectric.buildActivity(BindBusCardSwitchActivity.class, open).setup().get();
        RecyclerView list = choice.findViewById(R.id.bind_bus_card_switch_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // the list shows both cards on the screen at once; the user taps the second
        Set<String> seen = new HashSet<>();
        View wuhan = null;
        for (int child = 0; child < list.getChildCount(); child++) {
            View row = list.getChildAt(child);
            for (String name : new String[] {"Beijing Yikatong", "Wuhan Tong"}) {
                ArrayList<View> found = new ArrayList<>();
                row.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty() && found.get(0).isShown() && row.getTop() >= 0
                    && row.getBottom() <= list.getHeight()) {
                    seen.add(name);
                    wuhan = "Wuhan Tong".equals(name) ? row : wuhan;
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Beijing Yikatong", "Wuhan Tong")), seen);
        wuhan.performClick();
        // the card's checks run on the program's worker threads behind a progress dialog; then the
        // page tells the cards on the phone against its limit, and the user goes on
        Dialog limit = null;
        for (int i = 0; i < 100 && !(limit instanceof HwDialogCustom && limit.isShowing()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            limit = ShadowDialog.getLatestDialog();
        }
        Button goOn = ((HwDialogCustom) limit).getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(choice.getString(R.string.nfc_bind_bus_card_continue).equalsIgnoreCase(goOn.getText().toString()));
        goOn.performClick();
        Intent add = ProgramStart.nextStarted(choice, BindBusCardAddActivity.class.getName());
        assertEquals("t_wh_wht", add.getStringExtra("issuerId"));
        // the add page shows the card's recharge amounts that the operator answers, the first
        // chosen, and what is paid for it with the card's issue fee (20 + 49.50)
        BindBusCardAddActivity page = Robolectric.buildActivity(BindBusCardAddActivity.class, add).setup().get();
        String yuan = page.currencyBean.getCurrencySymbol();
        TextView pay = page.findViewById(R.id.add_buscard_activity_pay_amount);
        for (int i = 0; i < 50 && !(yuan + "69.50").equals(pay.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(yuan + "50", ((TextView) page.findViewById(R.id.buscard_recharge_amount_1)).getText().toString());
        assertEquals(yuan + "100", ((TextView) page.findViewById(R.id.buscard_recharge_amount_2)).getText().toString());
        assertTrue(pay.isShown());
        assertEquals(yuan + "69.50", pay.getText().toString());
        // the pay types come; the user goes on, and the pay sheet shows what is paid
        for (int i = 0; i < 50 && page.paymentInfo.getPrePaytypes() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        page.getConfirmButton().performClick();
        for (int i = 0; i < 50 && (page.payMethodFragment == null || !page.payMethodFragment.isAdded()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("69.50", page.payMethodFragment.getPayAmountView().getText().toString());
        assertTrue(page.payMethodFragment.rechargeButton.getText().toString().endsWith(yuan + "69.50"));
        // the user picks the balance (coin pay) and pays: the card's order is placed at the
        // operator's server for the card's applet on this phone's secure element, with what is paid (fen)
        ListView channels = page.payMethodFragment.channelListView;
        for (int child = 0; child < channels.getChildCount(); child++) {
            ArrayList<View> found = new ArrayList<>();
            channels.getChildAt(child).findViewsWithText(found, PayChannelUtil.getPayChannelName("coinpay"),
                View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                channels.getChildAt(child).performClick();
            }
        }
        page.payMethodFragment.rechargeButton.performClick();
        for (int i = 0; i < 50 && LocalTransportServer.orders().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        JSONObject order = LocalTransportServer.orders().get(0);
        assertEquals("6950", order.getString("amount"));
        assertEquals("A000000632010105", order.getString("aidCode"));
        assertEquals(SecureElement.CPLC, order.getString("cplc"));
        // the balance's pay page opens for the order; the user types the pay password, the order
        // is paid from the balance (100 - 69.50) and submitted to the operator's server as paid
        OpenCoinPayActivity coinPay = Robolectric.buildActivity(OpenCoinPayActivity.class,
            ProgramStart.nextStarted(page, OpenCoinPayActivity.class.getName())).setup().get();
        for (int i = 0; i < 300 && payPassword(coinPay) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View keypad = payPassword(coinPay).findViewById(R.id.hwpay_keyboard);
        for (char digit : "258013".toCharArray()) {
            press(keypad, String.valueOf(digit));
        }
        for (int i = 0; i < 100 && !order.optBoolean("paid"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(order.optBoolean("paid"));
        assertEquals("30.50", LocalPayChangeServer.balance());
        // the card is issued: the operator's server has its applet installed on the secure element
        // and personalized with the card's number (its issuer file's serial number) and what is
        // recharged (fen)
        for (int i = 0; i < 100 && SecureElement.CARD.balance == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("00000000003000000001", SecureElement.CARD.issuerFile);
        assertEquals(5000, SecureElement.CARD.balance);
        // the wallet TA holds the card under its AID, issued (status 2), with its issuer and the
        // number read from the applet
        TACardInfo taCard = null;
        for (int i = 0; i < 100 && (taCard == null || taCard.getCardStatus() != 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            taCard = WalletTaManagerObject.getInstance(app).loadCardListFromTa().stream()
                .filter(card -> SecureElement.CARD_AID.equals(card.getAid())).findFirst().orElse(null);
        }
        assertEquals("t_wh_wht", taCard.getIssuerId());
        assertEquals("3000000001", taCard.getFpanFour());
        assertEquals(2, taCard.getCardStatus());
        // the user opens the transport page again: its Home tab shows the card of the wallet's card
        // list (issuer, AID, number) with the balance its applet answers
        TrafficMainActivity transport = Robolectric.buildActivity(TrafficMainActivity.class,
            new Intent("com.huawei.wallet.trans.MAIN").setClassName(app, TrafficMainActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        transport.subTabWidget.P(1).performClick();
        HomeFragment home = (HomeFragment) transport.fragments.get(1);
        TextView balance = home.getView().findViewById(R.id.balanceTv);
        for (int i = 0; i < 100 && !(yuan + "50.00").equals(balance.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(yuan + "50.00", balance.getText().toString());
        assertEquals("t_wh_wht", home.getIssuerId());
        assertEquals(SecureElement.CARD_AID + " 3000000001",
            home.allCardItems.get(0).getAid() + " " + home.allCardItems.get(0).getCardNumber());
        // the add page showed the issue's progress, then closed for the result page, which tells
        // the card added; its done button leads to the transport page
        assertTrue(page.progressFragment.isAdded() && page.isFinishing());
        ShowBindBusResultActivity result = Robolectric.buildActivity(ShowBindBusResultActivity.class,
            ProgramStart.nextStarted(page, ShowBindBusResultActivity.class.getName())).setup().get();
        assertEquals(result.getString(com.huawei.wallet.R.string.nfc_bind_bus_card_success),
            ((TextView) result.findViewById(R.id.bind_bus_card_fail)).getText().toString());
        View done = result.findViewById(R.id.nfc_bind_bus_fail_btn);
        assertTrue(done.isShown() && done.getHeight() > 0);
        done.performClick();
        ProgramStart.nextStarted(result, TrafficMainActivity.class.getName());
        assertTrue(result.isFinishing());
    }

    /** The pay password entry's view, once it shows. */
    private static View payPassword(OpenCoinPayActivity coinPay) {
        PayPwdDialogFragment entry = coinPay.fingerDialogFragment == null ? null : coinPay.fingerDialogFragment.payPwdFragment;
        return entry == null || entry.getDialog() == null || !entry.getDialog().isShowing() ? null
            : entry.getDialog().getWindow().getDecorView();
    }

    private static boolean press(View view, String key) {
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (press(((ViewGroup) view).getChildAt(i), key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The card's applet, once installed: its issuer file (SFI 15) holds what UPDATE BINARY writes and
     * READ BINARY reads; its e-purse takes the amount of INITIALIZE FOR LOAD at CREDIT FOR LOAD and
     * answers GET BALANCE with its balance (fen).
     */
    private static final class Card extends ShadowSecureElementService.MockApplet {
        private String issuerFile = "";
        private int load;
        private int balance;

        Card() {
            super("eSE1", HexByteHelper.hexStringToBytes("A000000632010105"));
        }

        @Override
        public byte[] processRequestApdu(byte[] command) {
            String apdu = HexByteHelper.byteArrayToHexString(command);
            issuerFile = apdu.startsWith("00D69500") ? apdu.substring(10) : issuerFile;
            load = apdu.startsWith("80500002") ? Integer.parseInt(apdu.substring(12, 20), 16) : load;
            balance += apdu.startsWith("80520000") ? load : 0;
            return HexByteHelper.hexStringToBytes((apdu.startsWith("00B09500") ? issuerFile
                : apdu.equals("805C000204") ? String.format("%08X", balance) : "") + "9000");
        }
    }

    /**
     * The phone's embedded secure element: its issuer domain answers the CPLC (GET DATA 9F7F), is
     * selected and installs the security domains and the card's applet that the servers send
     * (INSTALL for install and make selectable, by their AID); a SELECT of the installed card's
     * applet hands the next commands to it.
     */
    private static final class SecureElement extends ShadowSecureElementService.MockApplet {
        private static final String CARD_AID = "A000000632010105";
        private static final Card CARD = new Card();
        private static final String CPLC = "479050714791211801006183123456780001481262000000621000000000000000000000000000000000";
        private final Set<String> domains = new HashSet<>();
        /** The applet that a SELECT made current on the basic channel, if not the issuer domain. */
        private Card selected;

        SecureElement() {
            super("eSE1", null);
        }

        @Override
        public byte[] processRequestApdu(byte[] command) {
            String apdu = HexByteHelper.byteArrayToHexString(command);
            if (apdu.startsWith("00A40400")) {
                selected = apdu.equals("00A4040008" + CARD_AID) && domains.contains(CARD_AID) ? CARD : null;
            }
            if (selected != null) {
                return selected.processRequestApdu(command);
            }
            if (apdu.startsWith("80E60C00")) {
                int at = 10 + 2 + 2 * Integer.parseInt(apdu.substring(10, 12), 16);
                at += 2 + 2 * Integer.parseInt(apdu.substring(at, at + 2), 16);
                String aid = apdu.substring(at + 2, at + 2 + 2 * Integer.parseInt(apdu.substring(at, at + 2), 16));
                if (domains.add(aid) && aid.equals(CARD_AID)) {
                    ShadowSecureElementService.addMockApplet(CARD);
                }
            }
            return apdu.equals("80CA9F7F00") ? HexByteHelper.hexStringToBytes("9F7F2A" + CPLC + "9000")
                : apdu.equals("00A4040008A000000151000000") || apdu.startsWith("80E60C00") ? new byte[] {(byte) 0x90, 0x00}
                : new byte[] {0x6D, 0x00};
        }
    }
}
