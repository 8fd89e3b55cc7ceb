package com.huawei.nfc.carrera.ui.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.support.account.LocalAccount;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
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
 * Pay by card for a signed-in user: after the signed-in start (the account picked at the home
 * page's sign-in, signed in at the wallet's account server), the swipe screen does not ask to sign
 * in but offers the signed-in user's add-card and settings buttons, with no card yet. Signing out
 * in the account's settings, which the "me" tab opens on this phone, clears the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInSwipeJobTest {

    @Test
    public void signedInUserGetsThePayScreenAndSignsOut() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        MainActivity home = ProgramStart.signIn("10086", "Rider", "CN");

        // the intent PayClickListener.startSwipeActivity sends when the swipe screen is available
        Intent pay = new Intent("com.huawei.nfc.intent.action.NFC_SWIPE");
        pay.putExtra("isFromPayButton", true);
        pay.putExtra("key_nfc_add_card_type", 1);
        pay.putExtra("key_enterance", 21);
        pay.addFlags(335544320);
        pay.putExtra("jump_src", "click_swipe_btn_on_main_page");
        SwipeCardProcessUtil.addOnStackTopKey(home, pay);
        SwipeActivity swipe = Robolectric.buildActivity(SwipeActivity.class, pay).setup().get();
        for (int i = 0; i < 2; i++) {
            Thread.sleep(1000); // the card list loads on the app's worker threads
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        assertEquals(View.GONE, swipe.findViewById(R.id.swipe_card_tip).getVisibility());
        assertTrue(swipe.isCardSwipeEnabled);
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.iv_add_card).getVisibility());
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.iv_convenient_setting).getVisibility());
        assertEquals(0, ((ViewGroup) swipe.findViewById(R.id.nfc_card_swipe_container)).getChildCount());

        // the "me" tab of the home page's navigation opens the account's settings on this phone (the
        // home page, closed on the signature check, has built no tab views: the tab's index selects none)
        String me = home.getString(com.huawei.wallet.walletmain.R.string.huaweipay_title);
        home.getMainActivityView().bottomNavListener.handleTabSelected(me, 1);
        Intent settings = ProgramStart.nextStarted(home, OauthSignTranslucentActivity.class.getName());
        assertEquals(1, settings.getIntExtra("oauth_type", 0));
        Robolectric.buildActivity(OauthSignTranslucentActivity.class, settings).setup();
        for (int i = 0; i < 300 && AccountManager.getInstance().isAccountLogin(app); i++) {
            Thread.sleep(100); // the account center answers on a pool thread; the removal runs on others
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertFalse(AccountManager.getInstance().isAccountLogin(app));
        assertNull(LocalAccount.current(app));
        assertFalse(LiteAccountManager.getInstance().isSessionValid());
        assertEquals("", LiteAccountManager.getInstance().getAccountInfo().getBaseAccountInfo().getUid());
    }
}
