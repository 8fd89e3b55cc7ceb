package com.huawei.wallet.business.bancomat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.huawei.hwid.api.provider.AccountPasswordActivity;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.bancomat.inapp.view.BancomatInstructionActivity;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.view.activity.BancomatBindCardSuccessActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardDetailActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardInfoActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardInfoInputActivity;
import com.huawei.wallet.business.financialcommon.api.widget.CVMInfoItemView;
import com.huawei.wallet.logic.account.lite.OauthSignTranslucentActivity;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.ui.cardpackage.view.BancomatCardsView;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListListener;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.view.MainActivity;

import host.bancomat.LocalBancomatCardServer;
import host.business.LocalBusinessServer;
import host.dics.LocalDicsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Adding a Bancomat card, signed in: the card number that the add-card flow hands to the Bancomat module
 * opens its card information page; "next" stays off until the expiry date is picked, then the
 * eligibility check goes to the card server (LocalBancomatCardServer), sealed with the financial key
 * that the wallet's dictionary hands out. A card the server does not hold leaves the user on the
 * page; a card it holds opens the card's page with its art, last digits and expiry. Once the
 * financial services have started the payment SDK (as the home page's wallet tab starts them, with
 * Bancomat offered by the wallet server), confirm opens the issuer's terms, and accepting them
 * provisions the card at the server, enrolls the SDK's wallet with the activation code and,
 * through the issuer's messages that the wallet polls, digitizes and resumes the card: the success
 * page opens and the wallet holds the card, active, with its last digits; finish makes it the
 * default (there being none) and opens the card's Bancomat page, listing it with its last digits.
 * A second card's success page offers "set default", which makes that card the default; on its
 * page each row shows its name, set default on the first card makes that one the default again,
 * and delete, once the account app has checked the account's password, has the card server and
 * the payment SDK remove the card, the other staying. The bank card group's "more" entry then
 * opens the card list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBancomatCardJobTest {
    @Test
    public void eligibleCardOpensItsCardPage() throws Exception {
        Calendar now = Calendar.getInstance();
        String month = String.format(Locale.ROOT, "%02d", now.get(Calendar.MONTH) + 1);
        String year = String.format(Locale.ROOT, "%02d", (now.get(Calendar.YEAR) + 1) % 100);
        LocalDicsServer.start();
        LocalBancomatCardServer.start();
        LocalDicsServer.register("publickey.dic", "PublicKey",
            new JSONObject().put("PUBLIC_KEY_FINANCIAL", LocalBancomatCardServer.publicKey()).toString());
        LocalDicsServer.register("bancomatDics", "bancomatUrl", "https://gateway.bancomat.invalid/mg");
        LocalBancomatCardServer.registerCard("5375220011223344", month + year, "Banca Esempio", "Bancomat Pay", 0x1E5AA8);
        LocalBusinessServer.start();
        LocalBusinessServer.register(Locale.getDefault().getCountry(), "Bancomat", "1");
        MainActivity home = ProgramStart.signIn("39150277", "Giulia Rossi"); // a card is added to the user's account
        // the financial services start as the home page's wallet tab starts them, once Bancomat is offered
        for (int i = 0; i < 100 && !SupportBusinessManager.getInstance(home).isBancomatSupported(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        FinancialServiceModuleUtil.getFinancialService().init();

        BancomatCardInfoInputActivity input = check(home, "4532015112830366", month + "/" + year);
        assertNull(started(input, BancomatCardInfoActivity.class.getName()));
        assertFalse(input.isFinishing()); // not eligible: the user stays on the page

        Intent toAdded = add(check(home, "5375220011223344", month + "/" + year), "3344", month + "/" + year);
        String first = toAdded.getStringExtra("digitalCardId");
        BaseCardInfo added = WalletCardInfoManagerUtil.getCardInfoByAid(home, first);
        assertEquals(0, added.getCardStatus()); // active: the issuer asked for no further verification
        assertEquals("3344", added.getFpanFour()); // the card's last digits

        // finish opens the card's page, which lists the user's Bancomat cards with this one shown;
        // the first card became the default, there being none
        BancomatBindCardSuccessActivity success =
            Robolectric.buildActivity(BancomatBindCardSuccessActivity.class, toAdded).setup().get();
        assertFalse(success.defaultCheckBox.isEnabled());
        success.finishButton.performClick();
        Intent toDetail = ProgramStart.nextStarted(success, BancomatCardDetailActivity.class.getName());
        assertEquals(first, DefaultCardUtil.getDefaultCard(home).getAid());
        BancomatSdkOperator.getInstance().resetInitialized(); // as after a restart: the gateway stays configured
        ActivityController<BancomatCardDetailActivity> firstPage =
            Robolectric.buildActivity(BancomatCardDetailActivity.class, toDetail).setup();
        BancomatCardDetailActivity detail = firstPage.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(BancomatSdkOperator.getInstance()::isInitialized); // the page's init reports the configured gateway
        assertFalse(detail.isFinishing());
        assertEquals(1, detail.cardListAdapter.getCount());
        BancomatCardsView shown = detail.cardViewPager.findViewById(R.id.card_face_img);
        assertTrue(shown.cardNum.getText().toString().endsWith("3344"));
        firstPage.pause().stop().destroy(); // the user goes back

        // a second card: its success page offers "set default", which makes it the default
        LocalBancomatCardServer.registerCard("5375884071529369", month + year, "Banca Esempio", "Bancomat Pay", 0x2E7D32);
        Intent toSecond = add(check(home, "5375884071529369", month + "/" + year), "9369", month + "/" + year);
        String second = toSecond.getStringExtra("digitalCardId");
        success = Robolectric.buildActivity(BancomatBindCardSuccessActivity.class, toSecond).setup().get();
        assertTrue(success.defaultCheckBox.isEnabled());
        success.defaultCheckBox.performClick();
        success.finishButton.performClick();
        toDetail = ProgramStart.nextStarted(success, BancomatCardDetailActivity.class.getName());
        assertEquals(second, DefaultCardUtil.getDefaultCard(home).getAid());

        // its page: each row shows its name; set default on the first card makes that the default
        BancomatCardDetailActivity page = Robolectric.buildActivity(BancomatCardDetailActivity.class, toDetail).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, page.cardListAdapter.getCount());
        assertEquals(page.getString(R.string.nfc_set_default), page.defaultCardButton.getText().toString());
        assertEquals(page.getString(R.string.hwpay_remove_card), page.deleteButton.getText().toString());
        assertEquals(page.getString(R.string.fr_bankcard_carddetail_help), page.customerServiceButton.getText().toString());
        assertTrue(page.deleteButton.getHeight() > 0);
        assertFalse(page.defaultCardButton.isClickable()); // shown: the second card, the default
        int firstAt = second.equals(page.cardListAdapter.getCards().get(0).getAid()) ? 1 : 0;
        page.cardViewPager.setCurrentItem(firstAt);
        waitFor(() -> first.equals(page.cardInfo.getAid()));
        page.defaultCardButton.performClick();
        waitFor(() -> first.equals(DefaultCardUtil.getDefaultCard(home).getAid()));
        assertFalse(page.isFinishing());

        // delete: the account's password, then the card server and the payment SDK remove the first card
        page.deleteButton.performClick();
        Intent toCheck = ProgramStart.nextStarted(page, OauthSignTranslucentActivity.class.getName());
        OauthSignTranslucentActivity check = Robolectric.buildActivity(OauthSignTranslucentActivity.class, toCheck).setup().get();
        Intent toPassword = ProgramStart.nextStarted(check, Intent.ACTION_VIEW);
        AccountPasswordActivity password = Robolectric.buildActivity(AccountPasswordActivity.class, new Intent(toPassword)).setup().get();
        password.findViewById(android.R.id.button1).performClick();
        Shadows.shadowOf(check).receiveResult(toPassword, Shadows.shadowOf(password).getResultCode(), null);
        waitFor(() -> WalletCardInfoManagerUtil.getCardInfoByAid(home, first) == null);
        assertEquals("9369", WalletCardInfoManagerUtil.getCardInfoByAid(home, second).getFpanFour());
        waitFor(() -> page.cardListAdapter.getCount() == 1);
        assertFalse(page.isFinishing());

        // the bank card group's "more" entry opens the card list
        new CardListListener(home, 17).onClick(new View(home));
        ProgramStart.nextStarted(home, JumpCardDetailUtil.getCardDetailClass().getName());
    }

    /**
     * From the card information page that the check opened: the card's page (its last digits and
     * expiry), confirm, the issuer's terms and their acceptance, which adds the card through the
     * payment SDK; the success page's Intent.
     */
    private static Intent add(BancomatCardInfoInputActivity input, String lastDigits, String expiry) throws Exception {
        Intent toCard = ProgramStart.nextStarted(input, BancomatCardInfoActivity.class.getName());
        waitFor(input::isFinishing); // the card arts' callback starts the card's page, then finishes, on its pool thread
        BancomatCardInfoActivity card = Robolectric.buildActivity(BancomatCardInfoActivity.class, toCard).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(card.cardsView.cardNum.getText().toString().contains(lastDigits));
        assertEquals(expiry, card.cardsView.validityPeriod.getText().toString());
        card.findViewById(R.id.confirm_btn).performClick();
        Intent toTerms = ProgramStart.nextStarted(card, BancomatInstructionActivity.class.getName());
        BancomatInstructionActivity terms = Robolectric.buildActivity(BancomatInstructionActivity.class, toTerms).setup().get();
        assertEquals("Terms and conditions of Banca Esempio for Bancomat Pay", terms.licenseText.getText().toString());
        terms.acceptButton.performClick();
        Intent toSuccess = ProgramStart.nextStarted(terms, BancomatBindCardSuccessActivity.class.getName());
        waitFor(terms::isFinishing);
        ShadowLooper.idleMainLooper();
        assertFalse(terms.progressDialog.isShowing()); // the adding progress closes as the terms page leaves
        return toSuccess;
    }

    /** Waits (the main looper stepping) until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the card information page for the number, picks the expiry the picker offers and taps next. */
    private static BancomatCardInfoInputActivity check(MainActivity home, String number, String expiry) throws Exception {
        ApiManager.getApi(BancomatManagerApi.class).dealWithBancomatCardNumber(home, number);
        Intent toInput = ProgramStart.nextStarted(home, BancomatCardInfoInputActivity.class.getName());
        assertEquals(number, toInput.getStringExtra(BancomatCardInfoInputActivity.CARD_NUMBER_INTENT_KEY));

        BancomatCardInfoInputActivity input =
            Robolectric.buildActivity(BancomatCardInfoInputActivity.class, toInput).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CVMInfoItemView date = input.findViewById(R.id.validate_date);
        Button next = input.findViewById(R.id.bancomat_bind_card_next_link);
        assertFalse(next.isEnabled()); // no expiry date yet

        Thread.sleep(700); // a second tap on the date field within the double-click window is dropped
        date.getEditText().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(expiry, date.getText()); // the picker starts a year ahead
        assertTrue(next.isEnabled());

        next.performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing()); // the eligibility check runs on a worker thread
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        assertFalse(progress.isShowing()); // the check's progress is closed
        return input;
    }

    /** The next started activity of the class named, if one was started. */
    private static Intent started(android.app.Activity from, String className) {
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (className.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
