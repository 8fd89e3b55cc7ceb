package com.huawei.wallet.pass.ticket.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.widget.Button;
import android.view.View;
import android.widget.TextView;

import com.huawei.pay.logic.permissions.PermissionsActivity;
import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.pass.common.ui.SearchCardListActivity;
import com.huawei.wallet.pass.ticket.coupon.ui.DefaultCouponCardAddActivity;
import androidx.fragment.app.Fragment;

import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.ticket.coupon.clicklistener.CouponsCardAddListener;
import com.huawei.wallet.pass.membership.common.view.mine.MineMemberShipCardFragment;
import com.huawei.wallet.pass.ticket.coupon.ui.AddCouponsActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.view.MainActivity;

import host.dics.LocalDicsServer;
import host.pass.LocalPassServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The coupon screens from the card package, signed in: the coupon list, as the card package opens
 * it, has an add item that opens the coupon choice, whose entry for a coupon of one's own opens the
 * coupon form: an empty form is refused with its first field's tip; a filled one goes to the pass
 * server's add (a stand-in, which makes the coupon's pass file for the wallet's own coupon issuer
 * that the dictionary's default cards name), the wallet fetches, checks and stores the file and
 * opens the coupon's detail page, and the list shows the coupon. The domestic coupon add entry's
 * click handler, with the coupon group dictionary kept from an earlier answer, opens the
 * add-coupons screen, whose group has no coupons without servers, so it shows its "no coupons"
 * state.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest {

    private static final String OFFER = "hwpass.type.offer.hmspublic";

    @Test
    public void couponAddedByTheFormIsListedAndTheDomesticAddFindsNone() throws Exception {
        MainActivity home = ProgramStart.signIn("4102938475", "Lee");
        // the pass server holds the wallet's own coupon issuer, which the dictionary's default cards name
        LocalPassServer.start();
        LocalPassServer.register("wallet-offers", OFFER, "coupon_offers_oversea");
        LocalDicsServer.start();
        LocalDicsServer.register("WalletWalletBase", "DefaultCardContants", new JSONArray().put(new JSONObject()
            .put("type", "offer").put("issuerId", "wallet-offers").put("passType", OFFER).put("classId", "offers")).toString());

        MineMemberShipCardFragment.openTicketCardList(home);
        TicketCardListActivity list = Robolectric.buildActivity(TicketCardListActivity.class,
            ProgramStart.nextStarted(home, TicketCardListActivity.class.getName())).setup().get();
        answerPermissions(list); // with no passes stored yet, the list asks for storage first
        assertEquals(list.getString(R.string.ps_oversea_card_coupon), list.getActionBar().getTitle().toString());

        // the list's add item opens the coupon choice, whose entry for a coupon of one's own opens the
        // coupon form (the phone's scan kit first asks for the camera; refused, the form to fill by hand)
        MenuItem addItem = Shadows.shadowOf(list).getOptionsMenu().findItem(R.id.add);
        assertTrue(addItem.isVisible());
        list.onOptionsItemSelected(addItem);
        Intent choose = ProgramStart.nextStarted(list, SearchCardListActivity.class.getName());
        SearchCardListActivity choice = Robolectric.buildActivity(SearchCardListActivity.class, choose).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View ownCoupon = choice.findViewById(R.id.add_default_card_rel);
        assertTrue(ownCoupon.isShown() && ownCoupon.getHeight() > 0);
        ownCoupon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PermissionsActivity camera = Robolectric.buildActivity(PermissionsActivity.class,
            ProgramStart.nextStarted(choice, PermissionsActivity.class.getName())).setup().get();
        ShadowActivity.PermissionsRequest ask = Shadows.shadowOf(camera).getLastRequestedPermission();
        camera.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Intent formOpen = ProgramStart.nextStarted(choice, DefaultCouponCardAddActivity.class.getName());
        DefaultCouponCardAddActivity form = Robolectric.buildActivity(DefaultCouponCardAddActivity.class, formOpen).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Button confirm = form.findViewById(R.id.confirm);
        assertTrue(confirm.isShown());
        assertEquals(form.getString(R.string.confirm), confirm.getText().toString());
        // an empty form is refused with the first field's tip
        confirm.performClick();
        answerPermissions(form);
        assertEquals(form.getString(R.string.ps_oversea_coupon_company_tips), ShadowToast.getTextOfLatestToast());
        form.companyEdit.setText("Bakery Lane");
        form.titleEdit.setText("Free muffin");
        form.inputLayout.setText("MUF-2024");
        form.expiresLayout.getEditText().performClick();
        form.datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the filled form passes its checks and goes to the pass server's add, which makes the coupon's
        // pass file; the wallet fetches it, stores it and opens its detail page (a user's typing gives
        // the form the time to load its issuer ids from the dictionary, as the test waits for here)
        waitFor(() -> form.styleId != null);
        confirm.performClick();
        answerPermissions(form);
        waitFor(form::isFinishing);
        Intent detail = ProgramStart.nextStarted(form, TicketPassDetailActivity.class.getName());
        String passId = detail.getStringExtra("PassId");
        assertEquals(1, PassOperateManager.getInstance(form).queryPassMainTableByPassTypeAndId(OFFER, passId).size());

        // back on the list, it shows the added coupon
        View unused = ((Fragment) list.getFragment(0)).getView();
        waitFor(() -> unused.findViewById(R.id.card_ticket_name) != null);
        assertEquals(View.GONE, unused.findViewById(R.id.no_data).getVisibility());
        assertEquals("Bakery Lane", ((TextView) unused.findViewById(R.id.card_ticket_name)).getText().toString());

        OverSeasPreferences.getInstance(home).putString(MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY,
            "{\"list\":[\"{\\\"name\\\":\\\"coupon_group\\\",\\\"title\\\":\\\"Store coupons\\\"}\"]}");

        new CouponsCardAddListener(home).onClick(null);
        Intent[] add = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (add[0] == null && (next = Shadows.shadowOf(home).getNextStartedActivity()) != null) {
                if (AddCouponsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    add[0] = next;
                }
            }
            return add[0] != null;
        });
        assertNotNull("AddCouponsActivity not started", add[0]);

        Activity coupons = Robolectric.buildActivity(AddCouponsActivity.class, add[0]).setup().get();
        View noResults = coupons.findViewById(R.id.no_results);
        waitFor(() -> noResults.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noResults.getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.cardPackageCommonLayout).getVisibility());
        assertEquals(coupons.getString(R.string.no_coupons),
            ((TextView) coupons.findViewById(R.id.tv_no_results)).getText().toString());
    }

    /** The user answers the permission requests that the page opened: storage is allowed, the camera is not. */
    private static void answerPermissions(Activity page) {
        Intent ask;
        while ((ask = Shadows.shadowOf(page).getNextStartedActivity()) != null) {
            if (ask.getComponent() == null || !PermissionsActivity.class.getName().equals(ask.getComponent().getClassName())) {
                continue;
            }
            PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(permissions).getLastRequestedPermission();
            boolean storage = !request.requestedPermissions[0].contains("CAMERA");
            int[] answers = new int[request.requestedPermissions.length];
            Arrays.fill(answers, storage ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (storage) {
                Shadows.shadowOf(page.getApplication()).grantPermissions(request.requestedPermissions);
            }
            permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
