package com.huawei.wallet.pass.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.coupon.ui.AddCouponPassByJwtActivity;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.view.MainActivity;

import host.pass.LocalPassServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A pass added from an issuer's link: the pass entry (OverseaPassAdapterActivity) takes the link
 * (a JWT signed by the issuer, jwt_data) as another app hands it on, the pass server (a stand-in)
 * answers its pass, and the coupon preview shows what the link carries. The user adds it: the pass
 * server binds it and the wallet fetches its pass file from the issuer's web service into the
 * pass's folder, but the wallet decrypts a pass file in its trusted application, which the host
 * lacks, so the pass is not stored: the preview tells the download failed and goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class PassFromLinkJobTest {
    private static final String COUPON = "hwpass.type.offer.hmspublic";

    @Test
    public void linkShowsItsPassAndAddingFetchesIt() throws Exception {
        MainActivity home = ProgramStart.signIn("4102938475", "Lee");
        // the user allows the all-files access that the pass entry asks for before it reads the pass folder
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        LocalPassServer.start();
        JSONObject pass = new JSONObject().put("passTypeIdentifier", COUPON).put("organizationPassId", "C-7")
            .put("serialNumber", "C-7").put("passStyleIdentifier", "offers")
            .put("fields", new JSONObject().put("commonFields", new JSONArray()
                .put(new JSONObject().put("key", "merchantName").put("value", "Corner Cafe"))
                .put(new JSONObject().put("key", "name").put("value", "Ten off coffee"))));
        String link = LocalPassServer.register("corner-cafe", COUPON, "coupon_offers_oversea").link(pass);

        Intent open = new Intent().setClassName(home, OverseaPassAdapterActivity.class.getName()).putExtra("jwt_data", link);
        assertTrue("other apps hand links on", home.getPackageManager().getActivityInfo(open.getComponent(), 0).exported);
        Activity entry = Robolectric.buildActivity(OverseaPassAdapterActivity.class, open).setup().get();
        Intent[] preview = new Intent[1];
        waitFor(() -> (preview[0] = started(entry, AddCouponPassByJwtActivity.class.getName())) != null);
        assertEquals(link, preview[0].getStringExtra("jwt"));
        assertTrue(entry.isFinishing());

        AddCouponPassByJwtActivity add = Robolectric.buildActivity(AddCouponPassByJwtActivity.class, preview[0]).setup().get();
        TextView merchant = add.findViewById(R.id.tv_coupon_top_title);
        waitFor(() -> "Corner Cafe".contentEquals(merchant.getText()));
        assertEquals("Corner Cafe", merchant.getText().toString());
        assertEquals("Ten off coffee", ((TextView) add.findViewById(R.id.tv_coupon_value_1)).getText().toString());

        add.saveButton.performClick();
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.returnCode30099des), ShadowToast.getTextOfLatestToast());
        ProgramStart.nextStarted(add, MainActivity.class.getName()); // home
        assertTrue("the pass file fetched into its folder", new File(add.getFilesDir(), "passFile/C-7").isDirectory());
        assertNull(PassOperateManager.getInstance(add).queryPassMainTableByPassTypeAndSerialNumber(COUPON, "C-7"));
    }

    /** The next started activity of that class, or null; others are skipped. */
    private static Intent started(Activity from, String name) {
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && name.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Polls for a state that the program's worker threads reach, for up to 30 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
