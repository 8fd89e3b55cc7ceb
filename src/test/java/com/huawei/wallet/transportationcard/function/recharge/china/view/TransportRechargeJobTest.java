package com.huawei.wallet.transportationcard.function.recharge.china.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.storage.db.DataModel;
import com.huawei.nfc.carrera.ui.bus.exception.RechargeSuccessActivity;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.PlatformSecureElement;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity.BankAccountHomeActivity;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.fragment.BankAccountFragment;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeOpenAccountActivity;
import com.huawei.wallet.business.paychange.function.openapppay.ui.OpenCoinPayActivity;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficCardChoiceJobTest;
import com.huawei.wallet.view.MainActivity;

import host.business.LocalBusinessServer;
import host.dics.LocalDicsServer;
import host.pay.LocalPayChangeServer;
import host.pay.LocalWalletServer;
import host.transport.LocalTransportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A transport card's recharge: the signed-in user's stored card opens on its recharge page, as the
 * home page's card retry sends it there, after the wallet has kept its answer whether the balance
 * service is offered. The page loads the stored card and asks the card's operator (its stand-in)
 * for its amounts and shows them, with no loading left over them, and chooses the first; the
 * phone's secure element gives the card's CPLC, with which the operator answers the pay types
 * (coin pay). The user picks an amount and pays with coin pay: the user has no balance account
 * yet, so the page asks to open one, and its button opens the balance account's page, which lists
 * the banks that the balance server offers; the user picks the second and opens an account with it.
 * With the account opened, the user pays for the second amount from the balance (its price alone,
 * no issue fee) and the card's operator loads the card: its balance on the chip rises by the amount.
 * A recharge of a card whose issuer the wallet has not synced is answered at once as bad input.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportRechargeJobTest {
    private static final String ISSUER = "t_sz_szt";
    private static final String AID = "A000000632010105";

    @Test
    public void storedCardRechargeByCoinPayAsksToOpenBalanceAccount() throws Exception {
        // the balance service offered in China (balance server)
        LocalBusinessServer.start();
        LocalBusinessServer.register("CN", "Balance", "1");
        LocalPayChangeServer.start();
        LocalPayChangeServer.registerBank("CMBC", "Minsheng Bank", "Zero fee", "Interest daily");
        LocalPayChangeServer.registerBank("CGB", "Guangfa Bank", "Open in minutes");
        // the balance service's least system API level, in the wallet server's dictionary: the
        // host's system (its BuildEx, level 0) meets it
        LocalDicsServer.start();
        LocalDicsServer.register("paychange.emui.dic", "emui_url",
            "{\"EMUI_VER\":\"EmotionUI_14.0.0\",\"EMUI_API_LEVEL\":\"0\"}");
        MainActivity home = ProgramStart.signIn("10086", "Rider", "CN");
        // the card operator's amounts for the card's product and its pay types for the card
        LocalTransportServer.start();
        LocalTransportServer.registerAmount("p_szt", "50", "50");
        LocalTransportServer.registerAmount("p_szt", "100", "99.50");
        LocalTransportServer.registerPayType(ISSUER, "coinpay");
        LocalTransportServer.registerIssuer(ISSUER, "Shenzhen Tong", "p_szt", 2, 20, 2, "0");
        LocalTransportServer.registerAid(ISSUER, AID);
        LocalTransportServer.registerIssueFee("p_szt", "20"); // paid on the card's issue, not on a recharge
        Application app = RuntimeEnvironment.getApplication();
        // the card as the wallet's stores keep it: its issuer's row (server-access mode, its product)
        // and its product
        ContentValues issuer = new ContentValues();
        issuer.put(DataModel.IssuerInfoColumns.issuerId, ISSUER);
        issuer.put(DataModel.IssuerInfoColumns.name, "Shenzhen Tong");
        issuer.put(DataModel.IssuerInfoColumns.reservedInfo, "{\"issuerId\":\"" + ISSUER
            + "\",\"productId\":\"p_szt\",\"mode\":20,\"name\":\"Shenzhen Tong\",\"aid\":\"" + AID + "\"}");
        app.getContentResolver().insert(DataModel.IssuerInfoColumns.contentUri, issuer);
        CardProductInfoItem product = new CardProductInfoItem();
        product.setProductId("p_szt");
        product.setIssuerId(ISSUER);
        product.setProductName("Shenzhen Tong");
        WalletCardInfoDBManager.getInstance(app).insertCardProductInfos(Collections.singletonList(product));
        // the card at the wallet TA (issued) and its applet on the phone's secure element, with 23.50
        TACardInfo card = new TACardInfo();
        card.setAid(AID);
        card.setIssuerId(ISSUER);
        card.setProductId("p_szt");
        card.setCardNumber("3100000001");
        card.setCplc(PlatformSecureElement.CPLC);
        card.setCardGroupType(2);
        card.setCardStatus(2);
        WalletTaManager.getInstance(app).addCard(card);
        PlatformSecureElement.installApplet(AID, 2350).issuerFile("00000000003100000001");

        // the wallet asked at its start whether the balance service is offered here and keeps the
        // answer, which the recharge page reads, as a user's later tap meets it
        waitFor(() -> PayChangeCommonUtil.isSetSupportPayChange(app)
            && PayChangeCommonUtil.isSupportPayChangeSpValid(app));
        assertTrue(PayChangeCommonUtil.isSupportPayChangeSp(app));
        // the user's NFC is on
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // the home page's card retry (CardDisplayManager) opens the card's recharge page
        Router.getTransportationCardManager(home).jumpToTransportationCardRechargeActivity(home, ISSUER, true,
            "SwipeCardActivity", 800);
        ShadowActivity.IntentForResult started;
        do {
            started = Shadows.shadowOf(home).getNextStartedActivityForResult();
            assertNotNull(started);
        } while (!TransportationCardRechargeActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        assertEquals(800, started.requestCode);
        Intent open = started.intent;
        TransportationCardRechargeActivity page = Robolectric.buildActivity(TransportationCardRechargeActivity.class, open)
            .setup().get();
        NormalRechargeFragment recharge = page.normalRechargeFragment;

        // the card store and the card's operator answer from the program's worker threads
        String noAmounts = page.getString(R.string.nfc_traffic_recharge_default_msg);
        waitFor(() -> recharge.getTrafficCardInfo() != null && shownAmounts(recharge).size() == 2);
        waitFor(() -> recharge.isGetPayTypeSuccess);
        assertEquals("Shenzhen Tong", recharge.getTrafficCardInfo().getName());
        List<String> amounts = new ArrayList<>();
        for (Button button : shownAmounts(recharge)) {
            amounts.add(button.getText().toString());
        }
        assertEquals(Arrays.asList("\u00a550", "\u00a5100"), amounts);
        assertNull("the amounts came", shown(noAmounts));
        assertNull("no loading covers them", shown(page.getString(R.string.nfc_loading)));
        assertNull("the secure element gave the CPLC",
            shown(page.getString(R.string.transportation_get_cplc_failed_tips, "95030")));
        // the first amount is chosen, with what is paid for it
        assertEquals(5000, recharge.rechargeBtnManage.getCurrentMoney().getRechargeMoney());
        assertEquals(5000, recharge.rechargeBtnManage.getCurrentMoney().getPayMoney());

        // the user picks the second amount and recharges: the pay methods show the card's coin pay
        shownAmounts(recharge).get(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        recharge.amountDetailView.getConfirmButton().performClick();
        waitFor(() -> recharge.selectPayMethodFragment != null && recharge.selectPayMethodFragment.isAdded());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(9950, recharge.rechargeBtnManage.getCurrentMoney().getPayMoney());
        // the pay sheet shows the amount to pay, on its face and its pay button
        assertEquals("99.50", recharge.selectPayMethodFragment.getPayAmountView().getText().toString());
        assertTrue(recharge.selectPayMethodFragment.rechargeButton.getText().toString().endsWith("99.50"));
        ListView methods = recharge.selectPayMethodFragment.channelListView;
        assertEquals(1, methods.getChildCount());
        View coinPay = methods.getChildAt(0);
        assertTrue(coinPay.isShown());
        assertEquals(page.getString(R.string.transportation_paytype_balance),
            ((TextView) coinPay.findViewById(R.id.paytype_title)).getText().toString());
        coinPay.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        recharge.selectPayMethodFragment.rechargeButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the user has no balance account yet: the page asks to open one, and its button opens the
        // balance account's page, which lists the banks that offer one; the user picks the second
        // bank and opens an account with it
        Dialog prompt = shown(page.getString(R.string.transportation_open_account_prompt));
        assertNotNull(prompt);
        Button openAccount = positive(prompt);
        assertEquals(page.getString(R.string.transportation_open_account), openAccount.getText().toString());
        openAccount.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = ProgramStart.nextStarted(page, BankAccountHomeActivity.class.getName());
        BankAccountHomeActivity banks = Robolectric.buildActivity(BankAccountHomeActivity.class, next).setup().get();
        waitFor(() -> banks.fragments != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, banks.subTabWidget.getSubTabCount());
        assertEquals("Minsheng Bank", banks.subTabWidget.P(0).getText().toString());
        assertEquals("Guangfa Bank", banks.subTabWidget.P(1).getText().toString());
        assertTrue(banks.subTabWidget.P(1).isShown());
        banks.subTabWidget.P(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BankAccountFragment bank = (BankAccountFragment) banks.fragments.get(banks.viewPager.getCurrentItem());
        waitFor(() -> "CGB".equals(bank.bankId));
        assertEquals("Guangfa Bank", bank.bankNameView.getText().toString());
        assertTrue(bank.openAccountButton.isShown());
        bank.openAccountButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent openWithBank = Shadows.shadowOf(banks).getNextStartedActivity();
        assertEquals(MergeOpenAccountActivity.class.getName(), openWithBank.getComponent().getClassName());
        assertEquals("CGB", openWithBank.getStringExtra("bankIdBundleKey"));

        // the user opened the account there (the balance server holds it, with 100 yuan), opens the
        // card's recharge page again and pays 99.50 for the second amount with the balance: the
        // order is priced as the recharge (no issue fee), paid with the pay password, and the card's
        // operator loads the card on the chip by the amount
        LocalPayChangeServer.registerAccount("Rider", "100.00");
        LocalWalletServer.start();
        LocalWalletServer.registerPayPassword("10086", "258013");
        TransportationCardRechargeActivity again = Robolectric.buildActivity(TransportationCardRechargeActivity.class,
            open).setup().get();
        NormalRechargeFragment paying = again.normalRechargeFragment;
        waitFor(() -> shownAmounts(paying).size() == 2 && paying.isGetPayTypeSuccess);
        shownAmounts(paying).get(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        paying.amountDetailView.getConfirmButton().performClick();
        // the pay sheet asks the balance server again: the account is open now
        waitFor(() -> paying.selectPayMethodFragment != null && paying.selectPayMethodFragment.isAdded()
            && paying.isCardSupported);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(1300); // the pay sheet drops taps closer than 1.2 s (pay button) or 500 ms to the last one on a view
        paying.selectPayMethodFragment.channelListView.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        paying.selectPayMethodFragment.rechargeButton.performClick();
        OpenCoinPayActivity balancePay = Robolectric.buildActivity(OpenCoinPayActivity.class,
            ProgramStart.nextStarted(again, OpenCoinPayActivity.class.getName())).setup().get();
        waitFor(() -> TrafficCardChoiceJobTest.payPassword(balancePay) != null);
        for (char digit : "258013".toCharArray()) {
            TrafficCardChoiceJobTest.press(TrafficCardChoiceJobTest.payPassword(balancePay), String.valueOf(digit));
        }
        waitFor(() -> PlatformSecureElement.applet(AID).balance() == 12350);
        assertEquals("9950", LocalTransportServer.orders().get(0).getString("amount"));
        assertEquals("0.50", LocalPayChangeServer.balance());
        // the page ends on the recharge's success result, which shows the card's name, the result
        // and the amount paid, in yuan
        RechargeSuccessActivity success = Robolectric.buildActivity(RechargeSuccessActivity.class,
            ProgramStart.nextStarted(again, RechargeSuccessActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertShown(success.cardNameView, "Shenzhen Tong\u5145\u503c");
        assertShown(success.resultTextView, page.getString(R.string.transportation_recharge_success));
        assertShown(success.rechargeMoneyView, "99.50");
        assertTrue(success.rechargeMoneyUnitView.isShown());

        // a recharge of a card whose issuer the wallet has not synced ends at once: its caller is
        // answered with 10 (bad input)
        List<Integer> codes = new ArrayList<>();
        LogicApiFactory.createCardOperateLogicApi(app).rechargeTrafficCard("t_gz_lnt", null, "0", false,
            (code, sub, serial, error) -> codes.add(code));
        waitFor(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(10), codes);
    }

    private static void assertShown(TextView view, String text) {
        assertEquals(text, view.getText().toString());
        assertTrue(text, view.isShown() && view.getHeight() > 0);
    }

    private static List<Button> shownAmounts(NormalRechargeFragment recharge) {
        List<Button> shown = new ArrayList<>();
        for (Button button : recharge.rechargeBtnManage.getButtonList()) {
            if (button.isShown()) {
                shown.add(button);
            }
        }
        return shown;
    }

    private static Dialog shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && message.equals(message(dialog))) {
                return dialog;
            }
        }
        return null;
    }

    /** The message of a platform alert or of the widget framework's own dialog (its msg text). */
    private static String message(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            return String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage());
        }
        TextView text = dialog.findViewById(com.huawei.cp3.R.id.msg);
        return text == null ? null : String.valueOf(text.getText());
    }

    private static Button positive(Dialog dialog) {
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
            : ((HwDialogCustom) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
