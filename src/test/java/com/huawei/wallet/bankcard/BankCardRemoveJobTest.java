package com.huawei.wallet.bankcard;

import static com.huawei.wallet.bankcard.AddBankCardJobTest.CARD;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.assertCardAdded;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.find;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.listed;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.press;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.shown;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.signInWithCardBank;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputActivity;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.setting.security.PayPassConfirmActivity;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.ui.setting.security.SettingPayPassQuizActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.cardlist.ui.BankcardPackageListActivity;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.business.financialoversea.common.utils.OverseaCardChangeBeanUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.main.mine.securitysetting.MineSecuritySettingClick;
import com.huawei.wallet.usercenter.setting.MineSecuritySettingsActivity;
import com.huawei.wallet.view.AddCardTypeClickListener;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import host.bankcard.LocalBankCardServer;
import host.pay.LocalWalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Removing one of two bank cards that the user added, from its detail page: with no pay password
 * yet, the removal's prompt leads to setting one (guide, password, confirm, quiz); the removal then
 * asks it, refuses a wrong one with the tries left and removes nothing; the right one nullifies the
 * card at the bank card server, which drops it from the wallet's TA, its list and the bank card list
 * page, while the other card stays and the detail page shows it; the security settings read the
 * account's safe info (paying by password).
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardRemoveJobTest {
    static final String OTHER_CARD = "6225880112235566";

    @Test
    public void cardIsRemovedWithThePayPasswordSetFromTheRemovalsPrompt() throws Exception {
        LocalBankCardServer.authorizeQuickPass("10086004", "13800138004");
        LocalBankCardServer.registerCard(OTHER_CARD, "01050000", 2);
        MainActivity home = signInWithCardBank("10086004", "Wang Fang");
        LocalWalletServer.start();
        LocalWalletServer.registerPhone("10086004", "138****0004");
        for (String pan : new String[] {CARD, OTHER_CARD}) {
            InputCardNumActivity input = Robolectric.buildActivity(InputCardNumActivity.class,
                new Intent(home, InputCardNumActivity.class).putExtra("card_group", 1)).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            type(input, pan);
            Thread.sleep(1000); // taps on next closer than a second are dropped
            input.findViewById(R.id.oobe_nfc_bind_card_next_link).performClick();
            Dialog notice = shown(ShadowDialog.getLatestDialog());
            assertTrue(press(notice.getWindow().getDecorView(), input.getString(R.string.hwpay_bankcard_abnormal_negtive)));
            Dialog terms = shown(notice);
            assertTrue(press(terms.getWindow().getDecorView(), input.getString(R.string.petalpay_sign_pay_dialog_agree_and_bind)));
            CupBindCardInputActivity card = Robolectric.buildActivity(CupBindCardInputActivity.class,
                ProgramStart.nextStarted(input, CupBindCardInputActivity.class.getName())).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ((TextView) card.findViewById(R.id.cup_cardinfo_pwd_input_edittx)).setText("123456");
            card.findViewById(R.id.agree_checkbox).performClick();
            card.findViewById(R.id.add_card_next_btn).performClick();
            assertCardAdded(card, "13800138004", pan.substring(12));
        }

        // the wallet's card package lists both cards; a tap on the first opens its detail page
        List<IWalletCardBaseInfo> cards = new ArrayList<>();
        for (BaseCardInfo info : CombinationBankCardListManager.getInstance().getCardList()) {
            UniCardInfo uni = BaseCardInfo.toUniCardInfo(info);
            cards.add(new WalletCardBaseInfo(uni.getName(), uni.getCardNum(), uni.getType(), uni.getPictureLocalPath(),
                uni.getCardStatus(), uni));
        }
        View tapped = new View(home);
        tapped.setTag(OverseaCardChangeBeanUtil.buildCardViewBeans(cards, home).get(0));
        new BankCardDetailClickListener(home).onClick(tapped);
        CardInfoDetailChinaActivity detail = Robolectric.buildActivity(CardInfoDetailChinaActivity.class,
            ProgramStart.nextStarted(home, CardInfoDetailChinaActivity.class.getName())).setup().get();
        waitFor(() -> false, 3);
        assertEquals("3441", detail.getUniCardInfo().getLastDigits());
        View remove = find(detail.findViewById(R.id.func_icon_viewPager), detail.getString(R.string.hwpay_remove_card));
        while (!remove.hasOnClickListeners()) {
            remove = (View) remove.getParent(); // the function's item takes the tap
        }
        remove.performClick();

        // no pay password yet: the removal's prompt offers to set one, through the guide and the password screens
        VerifyPasswordActivity verify = Robolectric.buildActivity(VerifyPasswordActivity.class,
            ProgramStart.nextStarted(detail, VerifyPasswordActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View setFirst = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(setFirst, verify.getString(R.string.pay_pass_set_title)).isShown());
        assertTrue(press(setFirst, verify.getString(R.string.go_settings)));
        GuideSetPayPasswordActivity guide = Robolectric.buildActivity(GuideSetPayPasswordActivity.class,
            ProgramStart.nextStarted(verify, "com.huawei.pay.intent.action.GUIDESETPAYACT")).setup().get();
        waitFor(() -> false, 2);
        guide.findViewById(R.id.guide_next_bt).performClick();
        PayPasswordActivity password = Robolectric.buildActivity(PayPasswordActivity.class,
            ProgramStart.nextStarted(guide, "com.huawei.pay.intent.action.PAYPASSACT")).setup().get();
        keys(password.findViewById(R.id.keyboard_layout), "258013");
        PayPassConfirmActivity confirm = Robolectric.buildActivity(PayPassConfirmActivity.class,
            ProgramStart.nextStarted(password, PayPassConfirmActivity.class.getName())).setup().get();
        keys(confirm.findViewById(R.id.keyboard_layout), "258013");
        confirm.findViewById(R.id.btn_next).performClick();
        SettingPayPassQuizActivity quiz = Robolectric.buildActivity(SettingPayPassQuizActivity.class,
            ProgramStart.nextStarted(confirm, SettingPayPassQuizActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TextView) quiz.findViewById(R.id.quiz_ans_input_txt)).setText("Blue");
        quiz.findViewById(R.id.confirm_btn).performClick();
        waitFor(quiz::isFinishing, 30);
        assertEquals("258013", LocalWalletServer.payPassword("10086004"));

        // the removal again: its prompt asks the pay password; a wrong one is refused with the tries left
        Thread.sleep(1000);
        remove.performClick();
        Intent toVerify = ProgramStart.nextStarted(detail, VerifyPasswordActivity.class.getName());
        VerifyPasswordActivity ask = Robolectric.buildActivity(VerifyPasswordActivity.class, toVerify).setup().get();
        waitFor(() -> false, 3);
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        keys(prompt.findViewById(R.id.hwpay_keyboard), "147036");
        TextView tips = prompt.findViewById(R.id.input_tips);
        String triesLeft = ask.getString(R.string.hwpay_error_pay_pass, "4");
        waitFor(() -> triesLeft.contentEquals(tips.getText()), 5);
        assertEquals(triesLeft, tips.getText().toString());
        assertEquals(2, WalletTaManager.getInstance(home).getCardList().size());
        // the right one goes back to the detail page, whose removal nullifies the card at the card server
        keys(prompt.findViewById(R.id.hwpay_keyboard), "258013");
        waitFor(ask::isFinishing, 10);
        Shadows.shadowOf(detail).receiveResult(toVerify, Shadows.shadowOf(ask).getResultCode(), Shadows.shadowOf(ask).getResultIntent());
        waitFor(() -> WalletTaManager.getInstance(home).getCardList().size() < 2, 10);
        assertEquals(1, WalletTaManager.getInstance(home).getCardList().size());
        assertEquals("5566", WalletTaManager.getInstance(home).getCardList().get(0).getCardNumSuffix());
        assertNull(listed(home, "3441")); // the wallet's list
        assertEquals(2, listed(home, "5566").getCardStatus());

        // the bank card list page shows the other card alone; the detail page now shows it
        View bankCardOption = new View(home);
        bankCardOption.setId(R.id.add_bank_card);
        new AddCardTypeClickListener(home, null).onClick(bankCardOption);
        BankcardPackageListActivity list = Robolectric.buildActivity(BankcardPackageListActivity.class,
            ProgramStart.nextStarted(home, BankcardPackageListActivity.class.getName())).setup().get();
        String debit = list.getString(R.string.nfc_card_type_debit);
        waitFor(() -> find(list.getWindow().getDecorView(), debit + " (5566)") != null, 10);
        assertTrue(find(list.getWindow().getDecorView(), debit + " (5566)").isShown());
        assertNull(find(list.getWindow().getDecorView(), debit + " (3441)"));
        assertEquals("5566", detail.getUniCardInfo().getLastDigits());

        // the security settings (the "me" tab's entry) read the account's safe info: paying by
        // password; the "me" tab's head gives its params the signed-in account as it signs in (the
        // host does not reach the home tabs)
        MineInitParamManager.getInstance(home).getInitParams().setMerchantKey("10086004");
        new MineSecuritySettingClick(home).onClick(new View(home));
        MineSecuritySettingsActivity security = Robolectric.buildActivity(MineSecuritySettingsActivity.class,
            ProgramStart.nextStarted(home, MineSecuritySettingsActivity.class.getName())).setup().get();
        TextView payment = security.findViewById(R.id.current_payment_text);
        waitFor(() -> payment.length() > 0, 5);
        assertEquals(security.getString(R.string.payment_activity_password), payment.getText().toString());
    }

    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++) {
            Thread.sleep(100); // the servers' answers come on the program's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Types the digits on the keypad given. */
    private static void keys(View keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            assertTrue(press(keypad, String.valueOf(digit)));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
