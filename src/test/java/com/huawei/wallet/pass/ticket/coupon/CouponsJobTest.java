package com.huawei.wallet.pass.ticket.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.ProgramStart;
import androidx.fragment.app.Fragment;

import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.ticket.coupon.clicklistener.CouponsCardAddListener;
import com.huawei.wallet.pass.membership.common.view.mine.MineMemberShipCardFragment;
import com.huawei.wallet.pass.ticket.coupon.ui.AddCouponsActivity;
import com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The coupon screens from the card package: the coupon list, as the card package opens it, shows a
 * coupon that the wallet saved in its pass database (its pass data encrypted under the key that
 * the device's keystore guards, decrypted on reading); the coupon add entry's click handler, with
 * the coupon group dictionary kept from an earlier answer, opens the add-coupons screen, whose
 * group has no coupons without sign-in and servers, so it shows its "no coupons" state.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest {

    @Test
    public void couponListShowsTheStoredCouponAndAddingFindsNone() throws InterruptedException {
        ProgramStart.acceptAgreement();
        MainActivity home = ProgramStart.openHomePage();
        // the wallet's data key, which its first encrypted write makes (clearing the passes of an
        // older key), exists before the coupon is stored
        CommonAegisAESManager.getInstance().encrypt("coupon");
        PassOperateManager passes = PassOperateManager.getInstance(home);
        PassDBInfo coupon = new PassDBInfo();
        coupon.setPassTypeIdentifier("hwpass.corner.cafe.coupon");
        coupon.setSerialNumber("C-1");
        coupon.setOrganizationPassId("C-1");
        coupon.setPassState(1);
        coupon.setPassData("{\"fields\":{\"commonFields\":[{\"key\":\"merchantName\",\"value\":\"Corner Cafe\"},"
            + "{\"key\":\"name\",\"value\":\"Ten off coffee\"}]}}");
        PassTableExpandDBInfo type = new PassTableExpandDBInfo();
        type.setPassTypeIdentifier("hwpass.corner.cafe.coupon");
        type.setPassTypeGroup("coupon_offers_oversea");
        passes.addPassSubTableInfo(type);
        new PassUtil().savePassData(home, coupon, new PassDataAdapter()); // its pass data stored encrypted

        MineMemberShipCardFragment.openTicketCardList(home);
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(TicketCardListActivity.class.getName(), open.getComponent().getClassName());
        TicketCardListActivity list = Robolectric.buildActivity(TicketCardListActivity.class, open).setup().get();
        View unused = ((Fragment) list.getFragment(0)).getView();
        waitFor(() -> unused.findViewById(R.id.card_ticket_name) != null);
        assertEquals(list.getString(R.string.ps_oversea_card_coupon), list.getActionBar().getTitle().toString());
        assertEquals(View.GONE, unused.findViewById(R.id.no_data).getVisibility());
        assertEquals("Corner Cafe", ((TextView) unused.findViewById(R.id.card_ticket_name)).getText().toString());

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
