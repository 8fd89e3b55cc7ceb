package com.huawei.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.dcep.base.util.money.DcepMoneyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The build's ground: the resource package that aapt made loads under Robolectric, and
 * first-commit code of the compile set runs on the Android classes, under the platform's
 * application class so that they are checked apart from the program's start (ProgramStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildFoundationTest {

    @Test
    public void appResourcesLoadAndCompiledCodeRuns() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Wallet", app.getString(R.string.app_name));
        assertEquals("com.huawei.wallet", app.getPackageName());
        // an id that a first-commit R.java fixes resolves to its resource (res/values/public.xml)
        assertEquals("hmscore_app_name",
                app.getResources().getResourceEntryName(com.huawei.hmscore.R.string.hmscore_app_name));

        assertEquals("12.50", DcepMoneyUtil.formatCash("12.5"));
        assertEquals("", DcepMoneyUtil.formatCash("-1"));
        assertEquals(1234, DcepMoneyUtil.cashYuanString2FenInt("12.34"));
    }
}
