package com.huawei.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.ui.splash.SplashActivity;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The program's start as a user makes it, for the job tests: the launcher opens the home page,
 * which sends a first start to the user agreement; the user accepts it on both of its pages.
 */
public final class ProgramStart {
    private ProgramStart() {
    }

    /** Starts the program from the launcher and accepts the user agreement; returns the agreement page. */
    public static LicenseActivity acceptAgreement() throws InterruptedException {
        ShadowEnvironment.addExternalDir("sdcard"); // the host has no storage volume of its own
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).create().get();
        Intent agreement = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), agreement.getComponent().getClassName());

        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, agreement).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View agree = license.getSupportFragmentManager().getFragments().get(0).getView()
            .findViewById(R.id.welcome_agreed_button);
        agree.performClick(); // outside China: from the privacy page to the permission page
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(700); // taps closer than 600 ms are dropped
        agree.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(LicenseCommonUtil.isAcceptAgreement());
        return license;
    }

    /**
     * The next started activity whose class (or, for an implicit intent, whose action) is the one
     * named, skipping the others: the program's worker threads start sign-in screens in their own
     * time.
     */
    public static Intent nextStarted(android.app.Activity from, String classOrAction) {
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            String name = next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
            if (classOrAction.equals(name)) {
                return next;
            }
        }
        throw new AssertionError(classOrAction + " not started");
    }

    /** The home page as the launcher opens it once the agreement is accepted. */
    public static MainActivity openHomePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }
}
