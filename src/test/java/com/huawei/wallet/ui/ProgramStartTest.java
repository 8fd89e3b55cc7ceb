package com.huawei.wallet.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.feedback.AppContext;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.util.LicenseCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertFalse(LicenseCommonUtil.isAcceptAgreement());
        LicenseActivity license = ProgramStart.acceptAgreement();
        assertTrue(license.isFinishing());
    }
}
