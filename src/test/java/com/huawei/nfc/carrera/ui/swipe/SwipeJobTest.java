package com.huawei.nfc.carrera.ui.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.logic.account.lite.OauthSignTranslucentActivity;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Pay by card: the swipe screen as the home page's pay button opens it, on the pay phone with NFC
 * and shared storage. With no account signed in the screen does not offer to add a card; it lists
 * no card, hands on to adding one and closes. (It first asks for the payable cards, whose account
 * check tells a signed-out user to sign in, only where NFC payment is ready on the phone, which
 * needs NFC switched on; here it is off.)
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeJobTest {

    @Test
    public void swipeScreenWithoutSignInListsNoCardAndHandsOnToAddingOne() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .setSystemFeature(PackageManager.FEATURE_NFC, true);
        ProgramStart.acceptAgreement();
        MainActivity home = ProgramStart.openHomePage();
        ProgramStart.nextStarted(home, OauthSignTranslucentActivity.class.getName());

        // the intent PayClickListener.startSwipeActivity sends when the swipe screen is available
        Intent pay = new Intent("com.huawei.nfc.intent.action.NFC_SWIPE");
        pay.putExtra("isFromPayButton", true);
        pay.putExtra("key_nfc_add_card_type", 1);
        pay.putExtra("key_enterance", 21);
        pay.addFlags(335544320);
        pay.putExtra("jump_src", "click_swipe_btn_on_main_page");
        SwipeCardProcessUtil.addOnStackTopKey(home, pay);
        SwipeActivity swipe = Robolectric.buildActivity(SwipeActivity.class, pay).setup().get();
        ViewGroup cards = swipe.findViewById(R.id.nfc_card_swipe_container);
        for (int i = 0; i < 300 && !swipe.isFinishing(); i++) {
            Thread.sleep(100); // the card list loads on the app's worker threads
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(View.GONE, swipe.findViewById(R.id.iv_add_card).getVisibility());
        assertEquals(View.GONE, swipe.findViewById(R.id.swipe_card_tip).getVisibility());
        assertEquals(0, cards.getChildCount());
        ProgramStart.nextStarted(swipe, InputCardNumActivity.class.getName());
        assertTrue(swipe.isFinishing());
    }
}
