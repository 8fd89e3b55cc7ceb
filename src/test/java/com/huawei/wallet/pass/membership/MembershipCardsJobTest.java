package com.huawei.wallet.pass.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.view.MembershipCardMainActivity;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.membership.common.view.mine.MineMemberShipCardFragment;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.usercenter.main.card.HandlePopupClick;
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
 * Membership cards: a card that the wallet saved in its pass database (its pass data encrypted
 * under the key that the device's keystore guards) is listed, with its name and number, on the
 * "mine" page of the membership main page, which the card package's add-membership entry opens;
 * a finger's tap on the card's name opens its detail page for that card.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipCardsJobTest {

    @Test
    public void storedCardIsListedAndOpens() throws InterruptedException {
        MainActivity home = ProgramStart.signIn("4102938475", "Lee");
        PassDBInfo card = new PassDBInfo();
        card.setPassTypeIdentifier("hwpass.corner.cafe.loyalty");
        card.setSerialNumber("M-1");
        card.setOrganizationPassId("M-1");
        card.setPassState(1);
        card.setPassData("{\"passTypeIdentifier\":\"hwpass.corner.cafe.loyalty\",\"organizationPassId\":\"M-1\","
            + "\"fields\":{\"commonFields\":[{\"key\":\"mainText[0]\",\"value\":\"Cafe Club\"}]}}");
        PassTableExpandDBInfo type = new PassTableExpandDBInfo();
        type.setPassTypeIdentifier("hwpass.corner.cafe.loyalty");
        type.setPassTypeGroup("card_loyalty_oversea");
        PassOperateManager.getInstance(home).addPassSubTableInfo(type);
        new PassUtil().savePassData(home, card, new PassDataAdapter());

        new HandlePopupClick().addMembershipCard(home);
        Intent open = awaitStarted(home, MembershipCardMainActivity.class);
        MembershipCardMainActivity main = Robolectric.buildActivity(MembershipCardMainActivity.class, open).setup().get();
        MineMemberShipCardFragment mine = main.mineMemberShipCardFragment;
        main.viewPager.setCurrentItem(main.fragments.indexOf(mine), false); // the "mine" tab
        View[] name = new View[1];
        waitFor(() -> (name[0] = find(mine.getView(), "Cafe Club")) != null);
        assertNotNull("the stored card is not listed", name[0]);
        View item = name[0];
        while (item.findViewById(R.id.rl_content) == null) {
            item = (View) item.getParent();
        }
        assertEquals("M-1", ((TextView) item.findViewById(R.id.tv_card_number)).getText().toString());

        tap(name[0]); // a finger on the card's name
        Intent detail = awaitStarted(main, MembershipCardDetailActivity.class);
        assertEquals("M-1", detail.getStringExtra("PassId"));
        Activity page = Robolectric.buildActivity(MembershipCardDetailActivity.class, detail).setup().get();
        waitFor(() -> find(page.getWindow().getDecorView(), "Cafe Club") != null);
        assertEquals("Cafe Club", ((TextView) page.findViewById(R.id.item_card_name)).getText().toString());
    }

    /** The activity of the class named that the screen starts, skipping others, as the program starts it. */
    private static Intent awaitStarted(Activity from, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while (found[0] == null && (next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        assertNotNull(target.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** A finger's tap at the middle of the view where it shows, delivered through its window. */
    private static void tap(View shown) {
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
