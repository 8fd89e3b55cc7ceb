/*
 * Maps pass-type strings to the screen classes that handle them, so callers can choose an activity
 * from a pass's type alone. A static initializer fills two lookup tables when the class loads: one
 * for preview/add screens and one for detail screens. The two public getters only read those
 * tables and do no fallback. A type that is absent from a table yields null, so callers must
 * handle that case.
 */
package com.huawei.wallet.pass.oversea.util;

import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.other.ui.OtherPassDetailActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddAmberCardPassByJweActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddBoardingPassByJwtActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddCouponPassByJwtActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddEventPassByJwtActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddGiftPassByJwtActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddLoyaltyPassByJwtActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddStandardCardPassByJwtActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddTransitPassByJwtActivity;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ThirdInvokeUtil {

    /**
     * Type keys that the two tables use. Each getter takes a type from this set and matches it
     * exactly, case included.
     */
    public static final String BOARDING_PASS_TYPE = "hwpass.type.boardingpass.hmspublic";

    public static final String EVENT_PASS_TYPE = "hwpass.type.ticket.hmspublic";

    /**
     * Neither table has an entry for this type, so both getters return null for it.
     */
    public static final String EVENT_SCENICSPOT_PASS_TYPE =  "hwpass.tongcheng.scenery.pass.ticket";

    public static final String LOYALTY_PASS_TYPE = "hwpass.type.loyalty.hmspublic";

    public static final String GIFT_CARD_PASS_TYPE = "hwpass.type.giftcard.hmspublic";

    public static final String TRANSIT_PASS_TYPE = "hwpass.type.transit.hmspublic";

    public static final String OFFER_PASS_TYPE = "hwpass.type.offer.hmspublic";

    public static final String STANDARDCARD_PASS_TYPE = "hwpass.type.parkcard.hmspublic";

    /**
     * Has a preview entry but, like STANDARDCARD_PASS_TYPE, no detail entry, so getDetailsActivity
     * returns null for both standard-card types.
     */
    public static final String STANDARDCARD_PASS_AMBER_TYPE = "hwpass.type.parkcard.hmspublic.amber";

    public static final String OTHER_PASS_TYPE = "hwpass.type.other.hmspublic";

    /**
     * Holds the preview/add screen for each pass type. Only the static initializer writes to it;
     * afterwards it is only read.
     */
    private static Map<String, Class<?>> previewActivities = new HashMap<>();

    /**
     * Holds the detail screen for each pass type. It has seven entries, against nine in the
     * preview table.
     */
    private static Map<String, Class<?>> detailsActivities = new HashMap<>();

    static {
        // Both tables must be filled before any getter runs. Running this from the static block
        // guarantees that on first use of the class.
        initPreviewActivities();
        initDetailsActivities();
    }

    private static void initPreviewActivities() {
        previewActivities.put(TRANSIT_PASS_TYPE, AddTransitPassByJwtActivity.class);
        previewActivities.put(OFFER_PASS_TYPE, AddCouponPassByJwtActivity.class);
        previewActivities.put(LOYALTY_PASS_TYPE, AddLoyaltyPassByJwtActivity.class);
        previewActivities.put(GIFT_CARD_PASS_TYPE, AddGiftPassByJwtActivity.class);
        previewActivities.put(BOARDING_PASS_TYPE, AddBoardingPassByJwtActivity.class);
        previewActivities.put(EVENT_PASS_TYPE, AddEventPassByJwtActivity.class);
        previewActivities.put(STANDARDCARD_PASS_TYPE, AddStandardCardPassByJwtActivity.class);
        previewActivities.put(STANDARDCARD_PASS_AMBER_TYPE, AddAmberCardPassByJweActivity.class);
        // The "other" type shares the loyalty preview screen. Its detail screen is separate
        // (OtherPassDetailActivity).
        previewActivities.put(OTHER_PASS_TYPE, AddLoyaltyPassByJwtActivity.class);
    }

    /**
     * Transit, offer, boarding and event types all share TicketPassDetailActivity. Loyalty, gift
     * card and "other" each have their own detail screen.
     */
    private static void initDetailsActivities() {
        detailsActivities.put(TRANSIT_PASS_TYPE, TicketPassDetailActivity.class);
        detailsActivities.put(OFFER_PASS_TYPE, TicketPassDetailActivity.class);
        detailsActivities.put(LOYALTY_PASS_TYPE, MembershipCardDetailActivity.class);
        detailsActivities.put(GIFT_CARD_PASS_TYPE, GiftCardMainDetailActivity.class);
        detailsActivities.put(BOARDING_PASS_TYPE, TicketPassDetailActivity.class);
        detailsActivities.put(EVENT_PASS_TYPE, TicketPassDetailActivity.class);
        detailsActivities.put(OTHER_PASS_TYPE, OtherPassDetailActivity.class);
    }

    /**
     * Returns the mapped detail activity, or null for an unknown or null type (HashMap allows a
     * null key lookup).
     */
    public static Class<?> getDetailsActivity(String passType) {
        return detailsActivities.get(passType);
    }

    /**
     * Returns the mapped preview activity, or null for a type with no entry.
     */
    public static Class<?> getPreviewActivity(String passType) {
        return previewActivities.get(passType);
    }

}
