package com.huawei.dcep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gov.pbc.hwsdk.WalletService;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.dcep.function.account.bankcard.manger.view.DcepAddBankCardListActivity;
import com.huawei.dcep.function.account.bankcard.setting.view.DcepBindCardSuccessActivity;
import com.huawei.dcep.function.account.main.view.DcepMainActivity;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawFailActivity;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawInputActivity;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawSuccessActivity;
import com.huawei.pay.ui.pay.PayPwdDialogFragment;
import com.huawei.wallet.ProgramStart;

import host.dcep.LocalDcepServer;
import host.pay.LocalWalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The digital currency withdrawal, as a signed-in user in China reaches it: the digital currency
 * home (the class its entrance names) finds, at the digital currency server, the wallet opened on
 * this phone and shows its page; the home's withdraw button opens the withdrawal page, which takes
 * the balance that the digital currency wallet app holds as the limit of the typed amount. With no
 * card bound to the withdrawal, its bind tip offers the cards that the wallet app holds and binds
 * the one checked, and the next step then asks for the pay password. The password, verified at
 * the pay server, lets the wallet app withdraw the amount (out of the hard wallet, into the card):
 * the success page shows it and the balance falls by it; an amount over what the wallet then holds
 * is refused by the wallet, and the failure page tells the balance is short; a withdrawal after
 * the refused one, checked against the wallet app's hard wallet state, goes on and succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class DcepWithdrawJobTest {
    @Test
    public void withdrawalTakesTheWalletBalanceAndPaysIntoTheWalletsCard() throws Exception {
        ProgramStart.signIn("20086000731", "Li Hua", "CN");
        LocalDcepServer.start();
        LocalWalletServer.start();
        LocalWalletServer.registerPayPassword("20086000731", "258013"); // the pay password set earlier
        // the digital currency wallet app holds the wallet opened on this phone at its issuer, with a
        // balance and three bank cards bound to it; the digital currency server knows the phone's account
        WalletService.Wallet wallet = WalletService.open("13800138000", "WL02").balance(84260)
            .bindCard("6222021234567890", "ICBC", "Harbor Bank", "Li Hua")
            .bindCard("6217001234562222", "C1010511003703", "Riverside Bank", "Li Hua")
            .bindCard("6228481234563210", "C1010311000014", "Lakeview Bank", "Li Hua");
        String phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class).getDeviceId();
        LocalDcepServer.register(phone, "C1010411000013", wallet.softWalletId(), "13800138000", wallet.hardWalletId());

        Intent entrance = new Intent().setClassName(RuntimeEnvironment.getApplication(),
            "com.huawei.dcep.function.account.main.view.DcepMainActivity");
        DcepMainActivity main = Robolectric.buildActivity(DcepMainActivity.class, entrance).setup().get();
        waitFor(() -> main.findViewById(R.id.dcep_withdraw) != null && main.findViewById(R.id.dcep_withdraw).isShown());
        main.findViewById(R.id.dcep_withdraw).performClick();

        Intent toWithdraw = ProgramStart.nextStarted(main, DcepWithdrawInputActivity.class.getName());
        ActivityController<DcepWithdrawInputActivity> page =
            Robolectric.buildActivity(DcepWithdrawInputActivity.class, toWithdraw).setup();
        DcepWithdrawInputActivity withdraw = page.get();
        TextView balance = withdraw.findViewById(R.id.dcep_balance);
        waitFor(() -> "842.60".contentEquals(balance.getText()));

        EditText amount = withdraw.findViewById(R.id.dcep_withdraw_amount);
        TextView tip = withdraw.findViewById(R.id.dcep_withdraw_input_check_tip);
        View next = withdraw.findViewById(R.id.dcep_withdraw_next_btn);
        amount.setText("842.61");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(withdraw.getString(R.string.dcep_withdraw_input_error_msg), tip.getText().toString());
        assertFalse(next.isEnabled());
        withdraw.findViewById(R.id.exchange_all_tv).performClick();
        assertEquals("842.60", amount.getText().toString());
        assertEquals(View.GONE, tip.getVisibility());
        // within the balance, but no card is bound to the withdrawal yet
        assertFalse(next.isEnabled());

        View bindTip = withdraw.findViewById(R.id.dcep_public_bindcard_tip);
        assertTrue(bindTip.isShown());
        bindTip.performClick();
        String offer = withdraw.getString(R.string.dcep_quick_bind_card_tips);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HwDialogCustom && ShadowDialog.getLatestDialog().isShowing()
            && offer.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(com.huawei.cp3.R.id.msg)).getText()));
        ((HwDialogCustom) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toCards = ProgramStart.nextStarted(withdraw, DcepAddBankCardListActivity.class.getName());
        page.pause().stop();
        DcepAddBankCardListActivity cards = Robolectric.buildActivity(DcepAddBankCardListActivity.class, toCards).setup().get();
        // the wallet app's three cards are offered; the user checks the second and goes on
        RecyclerView offered = cards.findViewById(R.id.bank_list);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(3, offered.getChildCount());
        View second = offered.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Riverside Bank", ((TextView) second.findViewById(R.id.bank_name)).getText().toString());
        second.findViewById(R.id.bank_choose_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        cards.findViewById(R.id.dcep_public_bottom_button).performClick();
        ProgramStart.nextStarted(cards, DcepBindCardSuccessActivity.class.getName());
        assertTrue(cards.isFinishing());

        // back on the withdrawal, the card bound shows and the next step asks for the pay password
        page.restart().start().resume();
        TextView card = withdraw.findViewById(R.id.bank_name_and_num);
        assertTrue(card.isShown());
        assertEquals("Riverside Bank(2222)", card.getText().toString());
        assertTrue(next.isEnabled());
        // an amount over the balance keeps the next step off, also when the page comes back
        amount.setText("842.61");
        page.pause().resume();
        assertFalse(next.isEnabled());
        amount.setText("480.75");
        next.performClick();
        Dialog password = payPassword(withdraw);
        TextView hint = password.findViewById(com.huawei.base.R.id.input_tips);
        assertEquals(withdraw.getString(R.string.dcep_password_input_msg), hint.getHint().toString());
        // a wrong password shows "forgot password", which cannot open its flow for an account with no
        // security phone: after one more try with the wallet info fresh, a toast tells the user to get
        // the password back through help
        type(password, "258014");
        View forgot = password.findViewById(R.id.forget_pwd_tx);
        waitFor(forgot::isShown);
        forgot.performClick();
        waitFor(() -> withdraw.getString(R.string.hwpay_contact_to_get_pay_pass_back).equals(ShadowToast.getTextOfLatestToast()));
        // the password, verified at the pay server, lets the wallet app move the amount out of the
        // hard wallet and into the card; the success page shows it
        type(password, "258013");
        Intent toSuccess = ProgramStart.nextStarted(withdraw, DcepWithdrawSuccessActivity.class.getName());
        DcepWithdrawSuccessActivity success = Robolectric.buildActivity(DcepWithdrawSuccessActivity.class, toSuccess).setup().get();
        assertEquals("480.75", ((TextView) success.findViewById(R.id.dcep_recharge_amount)).getText().toString());
        assertTrue(withdraw.isFinishing());

        // the withdrawal opened again shows the balance less the amount; when the wallet has spent
        // some of it since (a payment in the wallet app), the wallet refuses the whole shown balance
        Thread.sleep(600); // the home drops taps closer than 500 ms to the last one
        main.findViewById(R.id.dcep_withdraw).performClick();
        DcepWithdrawInputActivity again = Robolectric.buildActivity(DcepWithdrawInputActivity.class,
            ProgramStart.nextStarted(main, DcepWithdrawInputActivity.class.getName())).setup().get();
        TextView left = again.findViewById(R.id.dcep_balance);
        waitFor(() -> "361.85".contentEquals(left.getText()));
        wallet.balance(30000);
        again.findViewById(R.id.exchange_all_tv).performClick();
        again.findViewById(R.id.dcep_withdraw_next_btn).performClick();
        type(payPassword(again), "258013");
        Intent toFail = ProgramStart.nextStarted(again, DcepWithdrawFailActivity.class.getName());
        DcepWithdrawFailActivity fail = Robolectric.buildActivity(DcepWithdrawFailActivity.class, toFail).setup().get();
        assertEquals(again.getString(R.string.dcep_errorcode_app1004),
            ((TextView) fail.findViewById(R.id.dcep_withdraw_fail_tip)).getText().toString());

        // the refused withdrawal left its record pending: the next one asks the wallet app for its
        // hard wallet's state, which shows no withdrawal pending, and goes on to the password
        Thread.sleep(600); // the home drops taps closer than 500 ms to the last one
        main.findViewById(R.id.dcep_withdraw).performClick();
        DcepWithdrawInputActivity third = Robolectric.buildActivity(DcepWithdrawInputActivity.class,
            ProgramStart.nextStarted(main, DcepWithdrawInputActivity.class.getName())).setup().get();
        waitFor(() -> "300.00".contentEquals(((TextView) third.findViewById(R.id.dcep_balance)).getText()));
        ((EditText) third.findViewById(R.id.dcep_withdraw_amount)).setText("250.00");
        third.findViewById(R.id.dcep_withdraw_next_btn).performClick();
        type(payPassword(third), "258013");
        DcepWithdrawSuccessActivity done = Robolectric.buildActivity(DcepWithdrawSuccessActivity.class,
            ProgramStart.nextStarted(third, DcepWithdrawSuccessActivity.class.getName())).setup().get();
        assertEquals("250.00", ((TextView) done.findViewById(R.id.dcep_recharge_amount)).getText().toString());
    }

    /** The pay password entry that the page's next step opens, once it shows. */
    private static Dialog payPassword(DcepWithdrawInputActivity page) throws InterruptedException {
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("alertdialog") instanceof PayPwdDialogFragment
            && ((PayPwdDialogFragment) page.getSupportFragmentManager().findFragmentByTag("alertdialog")).getDialog().isShowing());
        return ((PayPwdDialogFragment) page.getSupportFragmentManager().findFragmentByTag("alertdialog")).getDialog();
    }

    /** Types the digits on the password entry's own keypad. */
    private static void type(Dialog password, String digits) {
        for (char digit : digits.toCharArray()) {
            assertTrue(press(password.findViewById(R.id.hwpay_keyboard), String.valueOf(digit)));
        }
    }

    private static boolean press(View view, String key) {
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
