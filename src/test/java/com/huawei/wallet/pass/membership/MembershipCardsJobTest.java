package com.huawei.wallet.pass.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.wallet.ProgramStart;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.ui.OverseaPassAdapterActivity;
import com.huawei.wallet.pass.membership.common.ui.AddLoyaltyPassByJwtActivity;
import com.huawei.wallet.pass.membership.common.view.MembershipCardMainActivity;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.membership.common.view.mine.MineMemberShipCardFragment;
import com.huawei.wallet.usercenter.main.card.HandlePopupClick;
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

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Membership cards: two cards that issuers' links hand on (each a JWT signed by its issuer) are
 * added from their preview pages, as another app opens the pass entry with the link; both are
 * listed, with their names and numbers, on the "mine" page of the membership main page, which the
 * card package's add-membership entry opens; a finger's tap on a card's name opens its detail page,
 * which shows the card's name and number.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipCardsJobTest {

    private static final String LOYALTY = "hwpass.type.loyalty.hmspublic";

    @Test
    public void cardsStoredFromLinksAreListedAndOpen() throws Exception {
        MainActivity home = ProgramStart.signIn("4102938475", "Lee");
        // the user allows the all-files access that the pass entry asks for before it reads the pass folder
        Shadows.shadowOf(home.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        LocalPassServer.start();
        String[][] cards = {{"cedar-lane", "Cedar Lane Fitness", "CLF-440912"}, {"blue-heron", "Blue Heron Books", "BHB-77031"}};
        for (String[] card : cards) {
            JSONObject pass = new JSONObject().put("passTypeIdentifier", LOYALTY).put("organizationPassId", card[2])
                .put("serialNumber", card[2]).put("passStyleIdentifier", "loyalty")
                .put("fields", new JSONObject().put("status", new JSONObject().put("state", "ACTIVE")).put("commonFields", new JSONArray()
                    .put(new JSONObject().put("key", "merchantName").put("value", card[1]))
                    .put(new JSONObject().put("key", "name").put("value", card[1]))
                    .put(new JSONObject().put("key", "cardNumber").put("value", card[2]))));
            String link = LocalPassServer.register(card[0], LOYALTY, "card_loyalty_oversea").link(pass);
            Activity entry = Robolectric.buildActivity(OverseaPassAdapterActivity.class,
                new Intent().setClassName(home, OverseaPassAdapterActivity.class.getName()).putExtra("jwt_data", link)).setup().get();
            AddLoyaltyPassByJwtActivity add = Robolectric.buildActivity(AddLoyaltyPassByJwtActivity.class,
                awaitStarted(entry, AddLoyaltyPassByJwtActivity.class)).setup().get();
            waitFor(() -> find(add.getWindow().getDecorView(), card[1]) != null);
            add.saveButton.performClick(); // the user adds the card
            waitFor(add::isFinishing);
            assertEquals(card[2], awaitStarted(add, MembershipCardDetailActivity.class).getStringExtra("PassId"));
        }

        new HandlePopupClick().addMembershipCard(home);
        Intent open = awaitStarted(home, MembershipCardMainActivity.class);
        MembershipCardMainActivity main = Robolectric.buildActivity(MembershipCardMainActivity.class, open).setup().get();
        MineMemberShipCardFragment mine = main.mineMemberShipCardFragment;
        main.viewPager.setCurrentItem(main.fragments.indexOf(mine), false); // the "mine" tab
        for (String[] card : cards) {
            View[] name = new View[1];
            waitFor(() -> (name[0] = find(mine.getView(), card[1])) != null);
            assertNotNull(card[1] + " is not listed", name[0]);
            View item = name[0];
            while (item.findViewById(R.id.rl_content) == null) {
                item = (View) item.getParent();
            }
            assertEquals(card[2], ((TextView) item.findViewById(R.id.tv_card_number)).getText().toString());

            tap(name[0]); // a finger on the card's name
            Intent detail = awaitStarted(main, MembershipCardDetailActivity.class);
            assertEquals(card[2], detail.getStringExtra("PassId"));
            Activity page = Robolectric.buildActivity(MembershipCardDetailActivity.class, detail).setup().get();
            waitFor(() -> find(page.getWindow().getDecorView(), card[2]) != null);
            assertNotNull("its name shows", find(page.getWindow().getDecorView(), card[1]));
            assertNotNull("its number shows", find(page.getWindow().getDecorView(), card[2]));
        }

        // an issuer's card whose level colour is one digit short still opens its preview, with its level shown
        JSONObject gold = new JSONObject().put("passTypeIdentifier", LOYALTY).put("organizationPassId", "MTC-20551")
            .put("serialNumber", "MTC-20551").put("passStyleIdentifier", "loyalty")
            .put("fields", new JSONObject().put("status", new JSONObject().put("state", "ACTIVE")).put("commonFields", new JSONArray()
                .put(new JSONObject().put("key", "merchantName").put("value", "Maple Tea Club"))
                .put(new JSONObject().put("key", "name").put("value", "Maple Tea Club"))
                .put(new JSONObject().put("key", "cardNumber").put("value", "MTC-20551"))
                .put(new JSONObject().put("key", "left_center").put("value", new JSONArray()
                    .put(new JSONObject().put("key", "index1").put("value", "Gold member").put("color", "#FFD70")).toString()))));
        String goldLink = LocalPassServer.register("maple-tea", LOYALTY, "card_loyalty_oversea").link(gold);
        Activity goldEntry = Robolectric.buildActivity(OverseaPassAdapterActivity.class,
            new Intent().setClassName(home, OverseaPassAdapterActivity.class.getName()).putExtra("jwt_data", goldLink)).setup().get();
        AddLoyaltyPassByJwtActivity goldPreview = Robolectric.buildActivity(AddLoyaltyPassByJwtActivity.class,
            awaitStarted(goldEntry, AddLoyaltyPassByJwtActivity.class)).setup().get();
        waitFor(() -> find(goldPreview.getWindow().getDecorView(), "Gold member") != null);
        assertNotNull("the level shows", find(goldPreview.getWindow().getDecorView(), "Gold member"));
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

    /**
     * A finger's tap at the middle of the view where it shows, delivered through its window, more than
     * half a second after the last: the list's detail listener ignores a quicker one as a double tap.
     */
    private static void tap(View shown) throws InterruptedException {
        Thread.sleep(600);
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
