package com.huawei.wallet.business.bancomat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardInfoActivity;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardInfoInputActivity;
import com.huawei.wallet.business.financialcommon.api.widget.CVMInfoItemView;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Adding a Bancomat card: the card number that the add-card flow hands to the Bancomat module
 * opens its card information page; "next" stays off until the expiry date is picked, and the
 * eligibility check, with no card server here, leaves the user on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBancomatCardJobTest {
    @Test
    public void cardInformationPageChecksItsExpiryDate() throws Exception {
        ProgramStart.acceptAgreement();
        MainActivity home = ProgramStart.openHomePage();
        ApiManager.getApi(BancomatManagerApi.class).dealWithBancomatCardNumber(home, "4532015112830366");
        Intent toInput = ProgramStart.nextStarted(home, BancomatCardInfoInputActivity.class.getName());
        assertEquals("4532015112830366", toInput.getStringExtra(BancomatCardInfoInputActivity.CARD_NUMBER_INTENT_KEY));

        BancomatCardInfoInputActivity input =
            Robolectric.buildActivity(BancomatCardInfoInputActivity.class, toInput).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CVMInfoItemView date = input.findViewById(R.id.validate_date);
        Button next = input.findViewById(R.id.bancomat_bind_card_next_link);
        assertFalse(next.isEnabled()); // no expiry date yet

        date.getEditText().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Calendar now = Calendar.getInstance();
        String expected = String.format(Locale.ROOT, "%02d/%02d", now.get(Calendar.MONTH) + 1, (now.get(Calendar.YEAR) + 1) % 100);
        assertEquals(expected, date.getText()); // the picker starts a year ahead
        assertTrue(next.isEnabled());

        next.performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing()); // the eligibility check runs on a worker thread
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        Intent started = Shadows.shadowOf(input).getNextStartedActivity();
        assertTrue(started == null || !BancomatCardInfoActivity.class.getName().equals(started.getComponent().getClassName()));
        assertFalse(input.isFinishing()); // no eligible card: the user stays on the page
        assertFalse(progress.isShowing()); // and the check's progress is closed
    }
}
