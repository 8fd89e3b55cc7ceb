package com.huawei.wallet.pass.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.view.mine.MineMemberShipCardFragment;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.pass.ticket.coupon.ui.AddCouponPassByJwtActivity;
import com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

/**
 * A pass added from an issuer's link: the pass entry (OverseaPassAdapterActivity) takes the link
 * (a JWT signed by the issuer, jwt_data) as another app hands it on, the pass server (a stand-in)
 * answers its pass, and the coupon preview shows what the link carries; a link whose signature is
 * not the issuer's is refused at the entry. The user adds the pass: the pass server binds it, the
 * wallet fetches its pass file (signed by the issuer, checked at the pass server) from the issuer's
 * web service, stores it encrypted by the phone's wallet trusted application (the host's stand-in,
 * PlatformWalletTa) and opens its detail page; the coupon list shows it.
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
            .put("fields", new JSONObject().put("status", new JSONObject().put("state", "ACTIVE")).put("commonFields", new JSONArray()
                .put(new JSONObject().put("key", "merchantName").put("value", "Corner Cafe"))
                .put(new JSONObject().put("key", "name").put("value", "Ten off coffee"))));
        String link = LocalPassServer.register("corner-cafe", COUPON, "coupon_offers_oversea").link(pass);

        // the same link signed with another key is refused
        String otherSignature = LocalPassServer.register("other-issuer", "hwpass.type.other", "coupon_offers_oversea")
            .link(pass).split("\\.")[2];
        String forged = link.substring(0, link.lastIndexOf('.') + 1) + otherSignature;
        Activity refused = Robolectric.buildActivity(OverseaPassAdapterActivity.class,
            new Intent().setClassName(home, OverseaPassAdapterActivity.class.getName()).putExtra("jwt_data", forged)).setup().get();
        String failed = refused.getString(R.string.ps_addcard_failed_authentication_failed_global);
        waitFor(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertNull(started(refused, AddCouponPassByJwtActivity.class.getName()));

        Intent open = new Intent().setClassName(home, OverseaPassAdapterActivity.class.getName()).putExtra("jwt_data", link);
        assertTrue("other apps hand links on", home.getPackageManager().getActivityInfo(open.getComponent(), 0).exported);
        Activity entry = Robolectric.buildActivity(OverseaPassAdapterActivity.class, open).setup().get();
        Intent[] preview = new Intent[1];
        waitFor(() -> (preview[0] = started(entry, AddCouponPassByJwtActivity.class.getName())) != null);
        assertEquals(link, preview[0].getStringExtra("jwt"));
        waitFor(entry::isFinishing);
        assertTrue(entry.isFinishing());

        AddCouponPassByJwtActivity add = Robolectric.buildActivity(AddCouponPassByJwtActivity.class, preview[0]).setup().get();
        TextView merchant = add.findViewById(R.id.tv_coupon_top_title);
        waitFor(() -> "Corner Cafe".contentEquals(merchant.getText()));
        assertEquals("Corner Cafe", merchant.getText().toString());
        assertEquals("Ten off coffee", ((TextView) add.findViewById(R.id.tv_coupon_value_1)).getText().toString());

        add.saveButton.performClick();
        waitFor(add::isFinishing);
        Intent detail = ProgramStart.nextStarted(add, TicketPassDetailActivity.class.getName());
        assertEquals("C-7", detail.getStringExtra("PassId"));
        assertEquals(1, PassOperateManager.getInstance(add).queryPassMainTableByPassTypeAndSerialNumber(COUPON, "C-7").size());
        File[] stored = new File(PassUtil.getEncryptDirectory()).listFiles();
        assertEquals("its pass file, encrypted", 1, stored.length);
        assertFalse(new String(Files.readAllBytes(stored[0].toPath()), StandardCharsets.ISO_8859_1).contains("Corner Cafe"));
        // the program's own reading decrypts it, in the trusted application, back to the pass's zip
        assertTrue(new PassFileOperation().decryptPassFile(stored[0].getPath(), add.getCacheDir().getPath(), "read.zip"));
        try (ZipFile zip = new ZipFile(new File(add.getCacheDir(), "read.zip"))) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("hwpass.json")).readAllBytes(), StandardCharsets.UTF_8)
                .contains("Corner Cafe"));
        }

        MineMemberShipCardFragment.openTicketCardList(home);
        TicketCardListActivity list = Robolectric.buildActivity(TicketCardListActivity.class,
            ProgramStart.nextStarted(home, TicketCardListActivity.class.getName())).setup().get();
        View coupons = ((Fragment) list.getFragment(0)).getView();
        waitFor(() -> coupons.findViewById(R.id.card_ticket_name) != null);
        assertEquals("Corner Cafe", ((TextView) coupons.findViewById(R.id.card_ticket_name)).getText().toString());

        // a second coupon added from its link: the detail page that opens pages through both coupons
        JSONObject other = new JSONObject(pass.toString()).put("organizationPassId", "C-8").put("serialNumber", "C-8");
        String otherLink = LocalPassServer.register("corner-cafe", COUPON, "coupon_offers_oversea").link(other);
        Activity entry2 = Robolectric.buildActivity(OverseaPassAdapterActivity.class,
            new Intent().setClassName(home, OverseaPassAdapterActivity.class.getName()).putExtra("jwt_data", otherLink)).setup().get();
        waitFor(() -> (preview[0] = started(entry2, AddCouponPassByJwtActivity.class.getName())) != null);
        AddCouponPassByJwtActivity add2 = Robolectric.buildActivity(AddCouponPassByJwtActivity.class, preview[0]).setup().get();
        waitFor(() -> "Corner Cafe".contentEquals(((TextView) add2.findViewById(R.id.tv_coupon_top_title)).getText()));
        add2.saveButton.performClick();
        waitFor(add2::isFinishing);
        TicketPassDetailActivity both = Robolectric.buildActivity(TicketPassDetailActivity.class,
            ProgramStart.nextStarted(add2, TicketPassDetailActivity.class.getName())).setup().get();
        waitFor(() -> both.pagerAdapter.getCount() == 2);
        assertEquals("one page a coupon", 2, both.pagerAdapter.getCount());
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
