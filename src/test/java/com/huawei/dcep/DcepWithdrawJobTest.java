package com.huawei.dcep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.pbc.hwsdk.WalletService;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.dcep.function.account.bankcard.manger.view.DcepAddBankCardListActivity;
import com.huawei.dcep.function.account.bankcard.setting.view.DcepBindCardSuccessActivity;
import com.huawei.dcep.function.account.main.view.DcepMainActivity;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawInputActivity;
import com.huawei.pay.ui.pay.PayPwdDialogFragment;
import com.huawei.wallet.ProgramStart;

import host.dcep.LocalDcepServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The digital currency withdrawal, as a signed-in user in China reaches it: the digital currency
 * home (the class its entrance names) finds, at the digital currency server, the wallet opened on
 * this phone and shows its page; the home's withdraw button opens the withdrawal page, which takes
 * the balance that the digital currency wallet app holds as the limit of the typed amount. With no
 * card bound to the withdrawal, its bind tip binds the card that the wallet app holds, and the
 * next step then asks for the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class DcepWithdrawJobTest {
    @Test
    public void withdrawalTakesTheWalletBalanceAndGoesOnWithTheWalletsCard() throws Exception {
        ProgramStart.signIn("20086000731", "Li Hua", "CN");
        LocalDcepServer.start();
        // the digital currency wallet app holds the wallet opened on this phone at its issuer, with a
        // balance and a bank card bound to it; the digital currency server knows the phone's account
        WalletService.Wallet wallet = WalletService.open("13800138000", "WL02").balance(84260)
            .bindCard("6222021234567890", "ICBC", "Harbor Bank", "Li Hua");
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
        cards.findViewById(R.id.dcep_public_bottom_button).performClick();
        ProgramStart.nextStarted(cards, DcepBindCardSuccessActivity.class.getName());
        assertTrue(cards.isFinishing());

        // back on the withdrawal, the card bound shows and the next step asks for the pay password
        page.restart().start().resume();
        TextView card = withdraw.findViewById(R.id.bank_name_and_num);
        assertTrue(card.isShown());
        assertEquals("Harbor Bank(7890)", card.getText().toString());
        assertTrue(next.isEnabled());
        next.performClick();
        waitFor(() -> withdraw.getSupportFragmentManager().findFragmentByTag("alertdialog") instanceof PayPwdDialogFragment);
        Dialog password = ((PayPwdDialogFragment) withdraw.getSupportFragmentManager().findFragmentByTag("alertdialog")).getDialog();
        assertTrue(password.isShowing());
        TextView hint = password.findViewById(com.huawei.base.R.id.input_tips);
        assertEquals(withdraw.getString(R.string.dcep_password_input_msg), hint.getHint().toString());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }
}
