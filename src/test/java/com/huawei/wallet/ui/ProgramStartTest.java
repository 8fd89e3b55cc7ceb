package com.huawei.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.R;
import com.huawei.wallet.feedback.AppContext;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.ui.splash.SplashActivity;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The program's start: the manifest's application runs its main-process start, the launcher
 * opens the home page, and the home page sends a first start to the user agreement, which the
 * user accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void applicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HiWalletApplication);
        // the main process's start ran to its end: initMainProcess hands the application on
        assertSame(app, AppContext.getInstance().getApplication());
    }

    @Test
    public void firstStartGoesThroughTheUserAgreement() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // the home page hands a start without an accepted agreement to the agreement page
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).create().get();
        assertTrue(main.isFinishing());
        Intent agreement = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), agreement.getComponent().getClassName());

        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, agreement).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View agree = ((FragmentActivity) license).getSupportFragmentManager().getFragments().get(0)
            .getView().findViewById(R.id.welcome_agreed_button);
        assertFalse(LicenseCommonUtil.isAcceptAgreement());
        // outside China the first tap turns from the privacy page to the permission page
        agree.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(LicenseCommonUtil.isAcceptAgreement());
        Thread.sleep(700); // taps closer than 600 ms are dropped
        agree.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(LicenseCommonUtil.isAcceptAgreement());
        assertTrue(license.isFinishing());
    }
}
