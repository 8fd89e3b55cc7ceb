package com.huawei.wallet.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.InputCardNumCupView;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.cardlist.ui.BankcardPackageListActivity;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpHalfScreenActivity;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.view.AddCardTypeClickListener;
import com.huawei.wallet.view.MainActivity;

import host.bankcard.LocalBankCardServer;
import host.dics.LocalDicsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Adding a bank card, as a user in China (a signed-in Chinese account, which authorized UnionPay
 * QuickPass on this phone earlier) does: the wallet's add-card entry opens the NFC entrance, whose
 * NFC prompt, agreed, opens the China card number screen, which takes a number on its own keypad;
 * "next" runs the bind-card checks. With the UnionPay
 * service app older than the wallet asks for, the next step is the page that offers to download it;
 * with the app at that version (as the host installs it) the check passes, and the account check
 * (the wallet's trusted application), the QuickPass authorization and the card identification at the
 * bank card server (LocalBankCardServer) follow: a number the server does not hold is refused with
 * the server's reason; the number of a card it holds goes on, past the notice about the number's
 * check digit, to the bank's card terms and, agreed, to the card's page, which asks for what the
 * bank verifies: with the card's password and the wallet's terms agreed, the card is added (the
 * code sent to the phone verifies it; a wrong code is refused) and listed, and the add-card
 * dialog's bank card option then opens the card list, which shows the card with its bank's name and
 * last digits as this phone's card, not another device's; the card's row opens its detail page,
 * which shows the card with its number and status (activated), its face and its functions first.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardJobTest {
    static final String CARD = "6225880112233441";
    static final String CREDIT_CARD = "6225880112234455";

    @Test
    public void cardNumberGoesOnToItsBankTermsAndCardPage() throws Exception {
        LocalBankCardServer.authorizeQuickPass("10086002", "13800138000");
        MainActivity home = signInWithCardBank("10086002", "Han Meimei");
        PackageInfo unionPay = home.getPackageManager().getPackageInfo("com.unionpay.tsmservice", 0);
        unionPay.setLongVersionCode(unionPay.getLongVersionCode() - 1); // an older app than the wallet asks for
        Shadows.shadowOf(home.getPackageManager()).installPackage(unionPay);
        // the wallet's add-card entry (the card package's add, BankCardAddListener) opens the NFC
        // entrance for a bank card, whose prompt to switch NFC on, agreed, opens the card number page
        new BankCardAddListener(home).onClick(new View(home));
        Intent add = ProgramStart.nextStarted(home, NFCEntranceActivity.class.getName());
        assertEquals(1, add.getIntExtra("key_nfc_add_card_type", 0));
        NFCEntranceActivity entrance = Robolectric.buildActivity(NFCEntranceActivity.class, add).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((HwDialogCustom) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toInput = ProgramStart.nextStarted(entrance, InputCardNumActivity.class.getName());

        InputCardNumActivity input = Robolectric.buildActivity(InputCardNumActivity.class, toInput).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(input.cardNumView instanceof InputCardNumCupView); // the China card number screen
        type(input, "6222021234567894"); // a card the bank card server does not hold
        BankCardNumInputEditTextWithErrorHint number = input.findViewById(R.id.card_number_edittext_layout);
        assertEquals("6222021234567894", number.getCardNum());
        input.findViewById(R.id.oobe_nfc_bind_card_next_link).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = ProgramStart.nextStarted(input, DownLoadDialogActivity.class.getName());
        assertEquals(DownLoadDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra(DownLoadDialogActivity.SCENE_SOURCE_KEY, 0));
        assertFalse(input.isFinishing());

        Shadows.shadowOf(input).receiveResult(next, Activity.RESULT_CANCELED, null); // the user goes back
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        unionPay.setLongVersionCode(unionPay.getLongVersionCode() + 1); // the app at the version asked for
        Shadows.shadowOf(home.getPackageManager()).installPackage(unionPay);
        Thread.sleep(1000); // taps on next closer than a second are dropped
        input.findViewById(R.id.oobe_nfc_bind_card_next_link).performClick();
        Dialog refused = shown(ShadowDialog.getLatestDialog());
        assertEquals("this card is not supported", text(refused, R.id.msg)); // the server's reason
        assertNull(started(input, CupBindCardInputActivity.class.getName()));
        assertTrue(press(refused.getWindow().getDecorView(), input.getString(R.string.wb_ok)));
        assertFalse(input.isFinishing());

        for (int i = 0; i < 16; i++) {
            assertTrue(press(input.findViewById(R.id.hwpay_keyboard_input), "\u232B"));
        }
        type(input, CARD); // a card of the bank that the server holds
        assertEquals(CARD, number.getCardNum());
        Thread.sleep(1000);
        input.findViewById(R.id.oobe_nfc_bind_card_next_link).performClick();
        // the number's check digit is not taken (the wallet's check answers so for every number):
        // the notice offers to go on
        Dialog notice = shown(refused);
        assertEquals(input.getString(R.string.hwpay_bankcard_abnormal_message_tip), text(notice, R.id.msg));
        assertTrue(press(notice.getWindow().getDecorView(), input.getString(R.string.hwpay_bankcard_abnormal_negtive)));
        Dialog terms = shown(notice);
        assertTrue(find(terms.getWindow().getDecorView(), "Jianshe Bank card terms").isShown()); // the bank's card terms
        assertTrue(press(terms.getWindow().getDecorView(), input.getString(R.string.petalpay_sign_pay_dialog_agree_and_bind)));

        Intent toCard = ProgramStart.nextStarted(input, CupBindCardInputActivity.class.getName());
        assertEquals("01050000", toCard.getStringExtra("issuer_id"));
        assertEquals(CARD, CommonAegisAESManager.getInstance().decrypt(toCard.getStringExtra("card_num")));
        CupBindCardInputActivity card = Robolectric.buildActivity(CupBindCardInputActivity.class, toCard).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(card.isFinishing());
        // the debit card with its last digits; the bank verifies the phone number (the QuickPass
        // authorization's, shown masked) and the card's password
        assertEquals(card.getString(R.string.nfc_card_type_debit) + "(3441)",
            ((TextView) card.findViewById(R.id.nfc_card_type_credit)).getText().toString());
        View phone = card.findViewById(R.id.phone_view);
        assertTrue(find(phone, card.getString(R.string.huaweipay_bank_telephone)).isShown());
        assertTrue(find(phone, "138****8000").isShown());
        assertTrue(find(card.findViewById(R.id.pwd_view), card.getString(R.string.hwpay_cardinfo_id_pwd)).isShown());
        assertTrue(card.findViewById(R.id.add_card_next_btn).isShown());

        // the card's password; confirmed, the card is applied for with the phone and installed,
        // and the code page asks for the code the bank sent to that phone
        ((TextView) card.findViewById(R.id.cup_cardinfo_pwd_input_edittx)).setText("123456");
        assertFalse(card.findViewById(R.id.add_card_next_btn).isEnabled());
        assertTrue(card.findViewById(R.id.agree_checkbox).isShown()); // the wallet's terms for the bank's card
        card.findViewById(R.id.agree_checkbox).performClick();
        assertTrue(card.findViewById(R.id.add_card_next_btn).isEnabled());
        card.findViewById(R.id.add_card_next_btn).performClick();
        assertCardAdded(card, "13800138000", "3441");

        // with the card added, the add-card dialog's bank card option opens the card list, which shows it
        View bankCardOption = new View(home);
        bankCardOption.setId(R.id.add_bank_card);
        new AddCardTypeClickListener(home, null).onClick(bankCardOption);
        BankcardPackageListActivity list = Robolectric.buildActivity(BankcardPackageListActivity.class,
            ProgramStart.nextStarted(home, BankcardPackageListActivity.class.getName())).setup().get();
        TextView listed = null;
        for (int i = 0; i < 100 && (listed == null || !listed.isShown() || list.findViewById(R.id.not_added_bank_desc) != null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            listed = find(list.getWindow().getDecorView(), list.getString(R.string.nfc_card_type_debit) + " (3441)");
        }
        assertTrue(listed.isShown()); // the added card, with its last digits and its bank's name
        assertTrue(find(list.getWindow().getDecorView(), "Jianshe Bank").isShown());
        assertNull(list.findViewById(R.id.not_added_bank_desc)); // this phone's card, not another device's

        // the card's row opens its detail page: the card with its number and status, its face and
        // its functions on the first screen
        ((View) listed.getParent()).findViewById(R.id.rl_card_layout).performClick(); // the row's card
        CardInfoDetailChinaActivity detail = Robolectric.buildActivity(CardInfoDetailChinaActivity.class,
            ProgramStart.nextStarted(list, CardInfoDetailChinaActivity.class.getName())).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100); // the card list and the card's query run on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, detail.getUniCardInfo().getCardStatus());
        assertEquals(detail.getString(R.string.bankcard_nfc_card_num_show, "3441"), detail.getUniCardInfo().getCardNum());
        View face = detail.findViewById(R.id.mViewPager);
        View functions = detail.findViewById(R.id.func_icon_viewPager);
        int[] faceAt = new int[2];
        int[] functionsAt = new int[2];
        face.getLocationInWindow(faceAt);
        functions.getLocationInWindow(functionsAt);
        assertTrue(face.isShown() && face.getHeight() > 0 && faceAt[1] + face.getHeight() <= functionsAt[1]);
        assertTrue(functionsAt[1] + functions.getHeight() <= detail.getWindow().getDecorView().getHeight());
    }

    /**
     * From the card page's confirm: the card is applied for at the card server and stored at the
     * wallet TA, and the code page takes the code sent to the phone; a wrong one is refused with
     * the server's reason and the card stays not activated; the code sent goes on to the success
     * page, and the wallet lists the card, activated, with its last digits.
     */
    static void assertCardAdded(Activity card, String phone, String lastDigits) throws Exception {
        Intent toCode = ProgramStart.nextStarted(card, VerifyOtpHalfScreenActivity.class.getName());
        VerifyOtpHalfScreenActivity codePage = Robolectric.buildActivity(VerifyOtpHalfScreenActivity.class, toCode).setup().get();
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class,
            started(codePage, PermissionsActivity.class.getName())).setup().get(); // reading messages
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(permissions).getLastRequestedPermission();
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[] {PackageManager.PERMISSION_DENIED});
        for (int i = 0; i < 100 && LocalBankCardServer.smsTo(phone) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        String code = LocalBankCardServer.smsTo(phone);
        View dialog = codePage.verifyOtpDialog.getWindow().getDecorView(); // the code page's dialog, its keypad
        type(dialog, code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.ok).performClick();
        TextView error = null;
        for (int i = 0; i < 100 && (error == null || !error.isShown()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            error = find(dialog, "verification code not valid");
        }
        assertTrue(error.isShown()); // the server's reason
        assertFalse(codePage.isFinishing());
        assertNotEquals(2, listed(card, lastDigits).getCardStatus()); // the card applied for, not activated

        for (int i = 0; i < 6; i++) {
            press(dialog.findViewById(R.id.hwpay_keyboard_input), "\u232B");
        }
        type(dialog, code);
        Thread.sleep(1000); // taps closer than a second are dropped
        dialog.findViewById(R.id.ok).performClick();
        Intent success = null;
        for (int i = 0; i < 100 && success == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            success = started(card.getApplication(), BindCardSuccessActvity.class.getName());
        }
        assertEquals(BindCardSuccessActvity.class.getName(), success.getComponent().getClassName());
        BindCardSuccessActvity done = Robolectric.buildActivity(BindCardSuccessActvity.class, success).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(done.isFinishing());
        assertEquals(2, listed(card, lastDigits).getCardStatus()); // the wallet's card, activated
    }

    /** The wallet's card with the last digits given, if it lists one. */
    static BaseCardInfo listed(Activity from, String lastDigits) {
        for (BaseCardInfo info : WalletCardInfoManagerUtil.getCardList(from)) {
            if (lastDigits.equals(info.getCardNumSuffix())) {
                return info;
            }
        }
        return null;
    }

    /** Signs the account in where the bank card server holds the bank and its card, and waits for the wallet to know the bank. */
    static MainActivity signInWithCardBank(String userId, String name) throws Exception {
        LocalDicsServer.start();
        LocalBankCardServer.start();
        LocalDicsServer.register("publickey.dic", "PublicKey",
            new JSONObject().put("PUBLIC_KEY_TRADE", LocalBankCardServer.publicKey())
                .put("PUBLIC_KEY_FINANCIAL", LocalBankCardServer.publicKey()).toString());
        LocalBankCardServer.registerIssuer("01050000", "Jianshe Bank", "Jianshe Bank card terms");
        LocalBankCardServer.registerCard(CARD, "01050000", 2);
        LocalBankCardServer.registerCard(CREDIT_CARD, "01050000", 3);
        MainActivity home = ProgramStart.signIn(userId, name, "CN");
        // the card list that the home page's card package loads (the host does not reach the home
        // tabs), after which the wallet syncs the card issuers
        Router.getCardInfoManager(home).refreshCardList("bankCard");
        for (int i = 0; i < 100 && Router.getCardAndIssuerInfoCache(home).getIssuerInfo("01050000") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return home;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Types the number on the screen's own keypad. */
    static void type(Activity screen, String digits) {
        type(screen.getWindow().getDecorView(), digits);
    }

    static void type(View screen, String digits) {
        for (char digit : digits.toCharArray()) {
            assertTrue(press(screen.findViewById(R.id.hwpay_keyboard_input), String.valueOf(digit)));
        }
    }

    /** The next dialog that shows after the one given (a progress aside), waited for. */
    static Dialog shown(Dialog before) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != before && latest.isShowing() && !latest.getClass().getSimpleName().contains("Progress")) {
                return latest;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** The next started activity of the class named, if one was started. */
    static Intent started(android.content.ContextWrapper from, String className) {
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    static boolean press(View view, String key) {
        TextView shown = find(view, key);
        return shown != null && shown.performClick();
    }

    /** The text view under the view given that reads the text given, if any. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
