package com.huawei.wallet.bankcard;

import static com.huawei.wallet.bankcard.AddBankCardJobTest.CREDIT_CARD;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.shown;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.signInWithCardBank;
import static com.huawei.wallet.bankcard.AddBankCardJobTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpHalfScreenActivity;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The first add of QuickPassFirstAuthorizationJobTest, started from the wallet's own add and not
 * from the pay screen: the authorization asks for the code on the half-screen code page. (Each job
 * test class starts the program in a JVM of its own, so this start has a class of its own.)
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPassCodePageJobTest {
    /** No authorization on another device: the code page shows no tip about one. */
    @Test
    public void codePageShowsNoOtherDeviceTip() throws Exception {
        MainActivity home = signInWithCardBank("10086004", "Li Lei");
        InputCardNumActivity input = Robolectric.buildActivity(InputCardNumActivity.class,
            new Intent(home, InputCardNumActivity.class).putExtra("card_group", 1)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        type(input, CREDIT_CARD);
        input.findViewById(R.id.oobe_nfc_bind_card_next_link).performClick();
        Dialog authorize = shown(ShadowDialog.getLatestDialog());
        ((TextView) authorize.findViewById(R.id.input_name_et)).setText("Li Lei");
        ((TextView) authorize.findViewById(R.id.input_id_card_et)).setText("11010519491231002X");
        ((TextView) authorize.findViewById(R.id.input_phone_et)).setText("13900139000");
        authorize.findViewById(R.id.ok).performClick();
        VerifyOtpHalfScreenActivity codePage = Robolectric.buildActivity(VerifyOtpHalfScreenActivity.class,
            ProgramStart.nextStarted(input, VerifyOtpHalfScreenActivity.class.getName())).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, codePage.verifyOtpDialog.findViewById(R.id.tv_union_code_tips).getVisibility());
    }
}
