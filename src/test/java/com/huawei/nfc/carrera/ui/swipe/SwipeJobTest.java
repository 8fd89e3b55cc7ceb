package com.huawei.nfc.carrera.ui.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * Pay by card: the swipe screen as the home page's pay button opens it, on a phone with NFC and
 * shared storage. With no account signed in the screen lists no card and says that sign-in is
 * needed.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeJobTest {

    @Test
    public void swipeScreenWithoutSignInListsNoCardAndAsksToSignIn() throws InterruptedException {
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
        TextView tip = swipe.findViewById(R.id.swipe_card_tip);
        ViewGroup cards = swipe.findViewById(R.id.nfc_card_swipe_container);
        for (int i = 0; i < 300 && (tip.getVisibility() != View.VISIBLE || cards.getChildCount() > 0); i++) {
            Thread.sleep(500); // the card list loads on the app's worker threads
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(swipe.getString(com.huawei.base.R.string.nfc_scanpay_no_login), tip.getText().toString());
        assertEquals(0, cards.getChildCount());
    }
}
