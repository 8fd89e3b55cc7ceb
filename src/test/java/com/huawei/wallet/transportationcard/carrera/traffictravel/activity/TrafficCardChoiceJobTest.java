package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.pay.ui.pay.PayPwdDialogFragment;
import com.huawei.wallet.business.paychange.base.task.QuerySupportPayChangeRunner;
import com.huawei.wallet.business.paychange.function.openapppay.ui.OpenCoinPayActivity;
import com.huawei.wallet.PlatformSecureElement;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The job: the traffic card choice that "Add traffic card" leads to (the transport page's add goes
 * to the NFC add-card entrance, TransportCardMainJobTest), opened with the Intent that the entrance
 * sends for a bus card, for the signed-in user (a Chinese account) with NFC on, after the transport
 * page whose card list load syncs the issuers and their card products from the card operators'
 * server (its stand-in), which also answers their rules on this phone and the user's cards (none).
 * The list shows the cards on the screen; the user picks Wuhan Tong (no traffic card on the phone
 * yet, of the two that the dictionary allows) and that card's add page opens with the amounts the
 * server answers, the card's issue fee and what is paid for the first. The phone's secure element
 * gives the CPLC, with which the server answers the card's pay types; the user goes on to pay, and the pay
 * sheet shows what is paid; the user picks the balance (the wallet server offers it and the balance
 * server holds the user's opened account), and paying places the card's order (its applet's AID,
 * the CPLC and the amount) at the server; the balance's pay page takes the pay password, the balance
 * server takes the amount and the order is submitted to the operator's server as paid; the card's
 * applet is then installed on the secure element and personalized with its number and balance,
 * and the wallet TA holds the card, issued, a traffic card with its issuer, the CPLC and the number
 * read from the applet. The add page, which showed the issue's progress, gives way to the result
 * page telling the card added, whose done button leads to the transport page. The user adds a
 * second card, of another issuer, the same way, past the notice that counts the traffic card on the
 * phone against its limit, and leaves it the default card, as its result page offers; the
 * transport page's Home tab then shows both cards, the default first, with the balance each applet
 * answers, a swipe moving from one to the other. The issue or the download of a card whose issuer
 * the wallet has not synced ends at once as bad input and leaves the card operations free.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficCardChoiceJobTest {
    @Test
    public void pickTrafficCardFromChoice() throws Exception {
        // the card operators' server: three issuers whose cards can be added on this phone, with
        // their card products, which the choice's sync fetches; the dictionary allows two traffic
        // cards on this phone's model and system
        LocalTransportServer.start();
        LocalTransportServer.registerIssuer("t_bj_ykt", "Beijing Yikatong", "p_bj_ykt", 2, 20, 2, "0");
        LocalTransportServer.registerIssuer("t_wh_wht", "Wuhan Tong", "p_wh_wht", 2, 20, 2, "0");
        LocalTransportServer.registerIssuer("t_qd_qdt", "Qingdao Tong", "p_qd_qdt", 2, 20, 2, "0");
        LocalTransportServer.registerAid("t_wh_wht", WUHAN_AID);
        LocalTransportServer.registerAid("t_qd_qdt", QINGDAO_AID);
        LocalTransportServer.registerProduct("p_bj_ykt", "t_bj_ykt", "Beijing Yikatong");
        LocalTransportServer.registerProduct("p_wh_wht", "t_wh_wht", "Wuhan Tong");
        LocalTransportServer.registerProduct("p_qd_qdt", "t_qd_qdt", "Qingdao Tong");
        LocalTransportServer.registerIssueFee("p_wh_wht", "20");
        LocalTransportServer.registerAmount("p_wh_wht", "50", "49.50");
        LocalTransportServer.registerAmount("p_wh_wht", "100", "99");
        LocalTransportServer.registerPayType("t_wh_wht", "coinpay");
        LocalTransportServer.registerIssueFee("p_qd_qdt", "10");
        LocalTransportServer.registerAmount("p_qd_qdt", "20", "20");
        LocalTransportServer.registerPayType("t_qd_qdt", "coinpay");
        LocalDicsServer.start();
        LocalDicsServer.register("CardlimitV2", Build.MODEL,
            "{\"card_limit\":[{\"rom\":\"" + Build.DISPLAY + "\",\"total\":10,\"traffic\":2,\"bank\":8}]}");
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

        // the list shows the cards on the screen at once; the user taps Wuhan Tong
        BindBusCardSwitchActivity choice = openChoice(app);
        // the location header opens the area page for its result, which the list then follows
        View header = (View) choice.findViewById(R.id.icon_location_arrow).getParent().getParent();
        assertTrue(header.isShown() && header.performClick());
        assertEquals(BindBusCardSwitchActivity.REQUEST_AREA_CODE,
            Shadows.shadowOf(choice).getNextStartedActivityForResult().requestCode);
        Thread.sleep(600);
        RecyclerView list = choice.findViewById(R.id.bind_bus_card_switch_list);
        assertTrue(shownRow(list, "Beijing Yikatong") != null);
        shownRow(list, "Wuhan Tong").performClick();
        BindBusCardAddActivity page = openAddPage(choice, "t_wh_wht");
        // the add page shows the card's recharge amounts that the operator answers, the first
        // chosen, its issue fee and what is paid for it with the fee (20 + 49.50)
        String yuan = page.currencyBean.getCurrencySymbol();
        TextView pay = page.findViewById(R.id.add_buscard_activity_pay_amount);
        for (int i = 0; i < 50 && !(yuan + "69.50").equals(pay.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(yuan + "50", ((TextView) page.findViewById(R.id.buscard_recharge_amount_1)).getText().toString());
        assertEquals(yuan + "100", ((TextView) page.findViewById(R.id.buscard_recharge_amount_2)).getText().toString());
        assertEquals(yuan + "20.00",
            ((TextView) page.findViewById(R.id.add_buscard_activity_open_card_amount_real)).getText().toString());
        assertTrue(pay.isShown());
        assertEquals(yuan + "69.50", pay.getText().toString());
        // the user goes on, and the pay sheet shows what is paid; the user picks the balance (coin
        // pay) and pays: the card's order is placed at the operator's server for the card's applet
        // on this phone's secure element, with what is paid (fen)
        JSONObject order = payWithBalance(page, "69.50");
        assertEquals("6950", order.getString("amount"));
        assertEquals(WUHAN_AID, order.getString("aidCode"));
        assertEquals(PlatformSecureElement.CPLC, order.getString("cplc"));
        assertEquals("30.50", LocalPayChangeServer.balance());
        // the card is issued: the operator's server has its applet installed on the secure element
        // and personalized with the card's number (its issuer file's serial number) and what is
        // recharged (fen); the wallet TA holds the card under its AID, issued (status 2), a traffic
        // card with its issuer, the CPLC and the number read from the applet
        TACardInfo taCard = issued(app, WUHAN_AID);
        assertEquals("00000000003000000001", PlatformSecureElement.applet(WUHAN_AID).issuerFile());
        assertEquals(5000, PlatformSecureElement.applet(WUHAN_AID).balance());
        assertEquals("t_wh_wht 3000000001 11 " + PlatformSecureElement.CPLC, taCard.getIssuerId() + " "
            + taCard.getFpanFour() + " " + taCard.getCardType() + " " + taCard.getCplc());
        // the add page showed the issue's progress, then closed for the result page, which tells
        // the card added; its done button leads to the transport page
        added(page);

        // a second card, of another issuer: the card's checks run on the program's worker threads
        // behind a progress dialog; then the page tells the traffic card on the phone against its
        // limit, and the user goes on; the balance pays the card's fee and amount (10 + 20) and
        // the card is issued
        Thread.sleep(1300); // the pages drop taps closer than 1.2 s (pay button) or 500 ms to the last one on a view
        choice = openChoice(app);
        shownRow(choice.findViewById(R.id.bind_bus_card_switch_list), "Qingdao Tong").performClick();
        Dialog limit = null;
        for (int i = 0; i < 100 && !(limit instanceof HwDialogCustom && limit.isShowing()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            limit = ShadowDialog.getLatestDialog();
        }
        assertEquals(choice.getString(R.string.nfc_bind_bus_card_limit,
            choice.getResources().getQuantityString(R.plurals.nfc_bind_bus_card_limit_transportation_card, 1, 1),
            choice.getResources().getQuantityString(R.plurals.nfc_bind_bus_card_limit_support_card, 2, 2)),
            ((TextView) limit.findViewById(com.huawei.cp3.R.id.msg)).getText().toString());
        Button goOn = ((HwDialogCustom) limit).getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(choice.getString(R.string.nfc_bind_bus_card_continue).equalsIgnoreCase(goOn.getText().toString()));
        goOn.performClick();
        page = openAddPage(choice, "t_qd_qdt");
        for (int i = 0; i < 50 && !(yuan + "30.00").equals(pay(page)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(QINGDAO_AID, payWithBalance(page, "30.00").getString("aidCode"));
        assertEquals("0.50", LocalPayChangeServer.balance());
        taCard = issued(app, QINGDAO_AID);
        String number = PlatformSecureElement.applet(QINGDAO_AID).issuerFile().substring(10);
        assertEquals("t_qd_qdt " + number + " 11 " + PlatformSecureElement.CPLC, taCard.getIssuerId() + " "
            + taCard.getFpanFour() + " " + taCard.getCardType() + " " + taCard.getCplc());
        // its result page offers it as the default card (ticked), and the user's done leaves it so
        ShowBindBusResultActivity second = added(page);
        assertTrue(second.setDefaultCardLayout.isShown() && second.isSetAsDefault);

        // the user opens the transport page again: its Home tab shows both cards of the wallet's
        // card list (issuer, AID, number), the default first, with the balance each applet
        // answers, a swipe moving on to the other
        TrafficMainActivity transport = Robolectric.buildActivity(TrafficMainActivity.class,
            new Intent("com.huawei.wallet.trans.MAIN").setClassName(app, TrafficMainActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        transport.subTabWidget.P(1).performClick();
        HomeFragment home = (HomeFragment) transport.fragments.get(1);
        TextView balance = home.getView().findViewById(R.id.balanceTv);
        for (int i = 0; i < 100 && !(yuan + "20.00").equals(balance.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(yuan + "20.00", balance.getText().toString());
        assertEquals("t_qd_qdt", home.getIssuerId());
        assertEquals(2, home.cardViewPager.getAdapter().getCount());
        assertEquals(QINGDAO_AID + " " + number + ", " + WUHAN_AID + " 3000000001",
            home.allCardItems.get(0).getAid() + " " + home.allCardItems.get(0).getCardNumber() + ", "
            + home.allCardItems.get(1).getAid() + " " + home.allCardItems.get(1).getCardNumber());
        home.cardViewPager.setCurrentItem(1);
        for (int i = 0; i < 100 && !(yuan + "50.00").equals(balance.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(yuan + "50.00", balance.getText().toString());
        assertEquals("t_wh_wht", home.getIssuerId());

        // a card of an issuer that the wallet has not synced: its issue and its download each end
        // at once with 10 (bad input) and leave the card operations free, so the next issue is not
        // refused as busy (29)
        CardOperateLogicApi operate = LogicApiFactory.createCardOperateLogicApi(app);
        List<Integer> codes = new ArrayList<>();
        operate.issueTrafficCard("t_gz_lnt", null, false, (code, sub, error) -> codes.add(code));
        answered(codes, 1);
        operate.downloadCard("t_gz_lnt", null, (code, sub, error) -> codes.add(code), false);
        answered(codes, 2);
        operate.issueTrafficCard("t_gz_lnt", null, false, (code, sub, error) -> codes.add(code));
        answered(codes, 3);
        assertEquals(Arrays.asList(10, 10, 10), codes);
    }

    /** Waits until the card operations gave the count of answers. */
    private static void answered(List<Integer> codes, int count) throws InterruptedException {
        for (int i = 0; i < 50 && codes.size() < count; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The add page closes for the result page, which tells the card added; its done button leads
     * to the transport page.
     */
    private static ShowBindBusResultActivity added(BindBusCardAddActivity page) throws InterruptedException {
        Intent added = ProgramStart.nextStarted(page, ShowBindBusResultActivity.class.getName());
        assertTrue(page.progressFragment.isAdded() && page.isFinishing());
        ShowBindBusResultActivity result = Robolectric.buildActivity(ShowBindBusResultActivity.class, added).setup().get();
        assertEquals(result.getString(com.huawei.wallet.R.string.nfc_bind_bus_card_success),
            ((TextView) result.findViewById(R.id.bind_bus_card_fail)).getText().toString());
        View done = result.findViewById(R.id.nfc_bind_bus_fail_btn);
        assertTrue(done.isShown() && done.getHeight() > 0);
        done.performClick();
        ProgramStart.nextStarted(result, TrafficMainActivity.class.getName());
        assertTrue(result.isFinishing());
        return result;
    }

    private static final String WUHAN_AID = "A000000632010105";
    private static final String QINGDAO_AID = "A000000632010106";

    /**
     * The Intent that the NFC entrance sends for a bus card (NFCEntranceActivity.jumpToBindBusCardSwitch)
     * opens the traffic card choice; returns it once its list shows.
     */
    private static BindBusCardSwitchActivity openChoice(Application app) throws InterruptedException {
        Intent open = new Intent(app, BindBusCardSwitchActivity.class).putExtra("is_need_init", true)
            .putExtra("traffic_card_issue_request_id", System.currentTimeMillis()).putExtra("key_enterance", 0)
            .putExtra("start_from_wallet", true);
        BindBusCardSwitchActivity choice =
            Robolectric.buildActivity(BindBusCardSwitchActivity.class, open).setup().get();
        RecyclerView list = choice.findViewById(R.id.bind_bus_card_switch_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 4); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return choice;
    }

    /** The list's row that shows the card's name, whole on the screen, or null. */
    private static View shownRow(RecyclerView list, String name) {
        for (int child = 0; child < list.getChildCount(); child++) {
            View row = list.getChildAt(child);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty() && found.get(0).isShown() && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                return row;
            }
        }
        return null;
    }

    /** The card's add page that the choice opens, for the card's issuer. */
    private static BindBusCardAddActivity openAddPage(BindBusCardSwitchActivity choice, String issuerId)
        throws InterruptedException {
        Intent add = ProgramStart.nextStarted(choice, BindBusCardAddActivity.class.getName());
        assertEquals(issuerId, add.getStringExtra("issuerId"));
        return Robolectric.buildActivity(BindBusCardAddActivity.class, add).setup().get();
    }

    private static String pay(BindBusCardAddActivity page) {
        return ((TextView) page.findViewById(R.id.add_buscard_activity_pay_amount)).getText().toString();
    }

    /**
     * Once the pay types come the user goes on; the pay sheet shows what is paid; the user picks
     * the balance (coin pay) and pays: the order placed at the operator's server is returned once
     * the balance's pay page took the pay password and the order is paid.
     */
    private static JSONObject payWithBalance(BindBusCardAddActivity page, String paid) throws Exception {
        for (int i = 0; i < 50 && page.paymentInfo.getPrePaytypes() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        page.getConfirmButton().performClick();
        for (int i = 0; i < 50 && (page.payMethodFragment == null || !page.payMethodFragment.isAdded()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(paid, page.payMethodFragment.getPayAmountView().getText().toString());
        assertTrue(page.payMethodFragment.rechargeButton.getText().toString().endsWith(paid));
        ListView channels = page.payMethodFragment.channelListView;
        for (int child = 0; child < channels.getChildCount(); child++) {
            ArrayList<View> found = new ArrayList<>();
            channels.getChildAt(child).findViewsWithText(found, PayChannelUtil.getPayChannelName("coinpay"),
                View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                channels.getChildAt(child).performClick();
            }
        }
        int placed = LocalTransportServer.orders().size();
        page.payMethodFragment.rechargeButton.performClick();
        for (int i = 0; i < 50 && LocalTransportServer.orders().size() == placed; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        JSONObject order = LocalTransportServer.orders().get(placed);
        // the balance's pay page opens for the order; the user types the pay password, the order
        // is paid from the balance and submitted to the operator's server as paid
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
        return order;
    }

    /** The wallet TA's card under the AID, once issued (status 2). */
    private static TACardInfo issued(Application app, String aid) throws Exception {
        TACardInfo taCard = null;
        for (int i = 0; i < 100 && (taCard == null || taCard.getCardStatus() != 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            taCard = WalletTaManagerObject.getInstance(app).loadCardListFromTa().stream()
                .filter(card -> aid.equals(card.getAid())).findFirst().orElse(null);
        }
        assertEquals(2, taCard.getCardStatus());
        return taCard;
    }

    /** The pay password entry's view, once it shows. */
    public static View payPassword(OpenCoinPayActivity coinPay) {
        PayPwdDialogFragment entry = coinPay.fingerDialogFragment == null ? null : coinPay.fingerDialogFragment.payPwdFragment;
        return entry == null || entry.getDialog() == null || !entry.getDialog().isShowing() ? null
            : entry.getDialog().getWindow().getDecorView();
    }

    public static boolean press(View view, String key) {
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
}
