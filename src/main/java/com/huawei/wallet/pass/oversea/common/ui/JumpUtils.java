/*
 * Looks up, for each CardTypeGroup, the activity that adds, scans, shows or edits that kind of
 * card, and offers two helpers that launch screens. The static initializer fills five static maps
 * once, and they are only read after that. COUPON, EVENT_TICKET and AIRTICKET have add, default,
 * detail and edit screens. LOYALTY, GIFT and TICKET have only add and scan screens. Every getter
 * returns null for a group its map lacks. isEditable decides from the pass data whether the edit
 * path applies.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.pass.oversea.airticket.ui.AirTicketCardAddActivity;
import com.huawei.wallet.pass.oversea.airticket.ui.AirTicketCardEditActivity;
import com.huawei.wallet.pass.oversea.airticket.ui.DefaultAirTicketCardAddActivity;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.OverseaConstant;
import com.huawei.wallet.pass.oversea.coupon.ui.CouponCardAddActivity;
import com.huawei.wallet.pass.oversea.coupon.ui.CouponCardEditActivity;
import com.huawei.wallet.pass.oversea.coupon.ui.DefaultCouponCardAddActivity;
import com.huawei.wallet.pass.oversea.eventticket.ui.DefaultEventTicketCardAddActivity;
import com.huawei.wallet.pass.oversea.eventticket.ui.EventTicketCardAddActivity;
import com.huawei.wallet.pass.oversea.eventticket.ui.EventTicketCardEditActivity;
import com.huawei.wallet.pass.oversea.giftcards.ui.GiftCardAddCardActivity;
import com.huawei.wallet.pass.oversea.giftcards.ui.GiftCardScanMembershipCardActivity;
import com.huawei.wallet.pass.oversea.loyalty.ui.ScanMembershipCardActivity;
import com.huawei.wallet.pass.oversea.loyalty.ui.ScanResultActivity;
import com.huawei.wallet.pass.oversea.ticket.ui.ScanTicketCardActivity;
import com.huawei.wallet.pass.oversea.ticket.ui.TicketAddCardActivity;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class JumpUtils {

    /**
     * The add screen for each group; for LOYALTY it is the scan result screen rather than a
     * separate form.
     */
    private static Map<CardTypeGroup, Class<?>> addActivities = new HashMap<>();

    private static Map<CardTypeGroup, Class<?>> scanActivities = new HashMap<>();

    private static Map<CardTypeGroup, Class<?>> defaultActivities = new HashMap<>();

    /**
     * All three groups that have a detail screen map to TicketPassDetailActivity, so the group
     * chooses among identical targets.
     */
    private static Map<CardTypeGroup, Class<?>> detailActivities = new HashMap<>();

    private static Map<CardTypeGroup, Class<?>> editActivities = new HashMap<>();

    static {
        initActivityMaps();
    };

    private static void initActivityMaps() {
        // add activities
        addActivities.put(CardTypeGroup.COUPON, CouponCardAddActivity.class);
        defaultActivities.put(CardTypeGroup.COUPON, DefaultCouponCardAddActivity.class);

        addActivities.put(CardTypeGroup.EVENT_TICKET, EventTicketCardAddActivity.class);
        defaultActivities.put(CardTypeGroup.EVENT_TICKET, DefaultEventTicketCardAddActivity.class);

        addActivities.put(CardTypeGroup.AIRTICKET, AirTicketCardAddActivity.class);
        defaultActivities.put(CardTypeGroup.AIRTICKET, DefaultAirTicketCardAddActivity.class);

        // jump to details activities
        detailActivities.put(CardTypeGroup.COUPON, TicketPassDetailActivity.class);
        detailActivities.put(CardTypeGroup.EVENT_TICKET, TicketPassDetailActivity.class);
        detailActivities.put(CardTypeGroup.AIRTICKET, TicketPassDetailActivity.class);

        // jump to edit activies
        editActivities.put(CardTypeGroup.COUPON, CouponCardEditActivity.class);
        editActivities.put(CardTypeGroup.EVENT_TICKET, EventTicketCardEditActivity.class);
        editActivities.put(CardTypeGroup.AIRTICKET, AirTicketCardEditActivity.class);

        // loyalty and gift & ticket card support
        addActivities.put(CardTypeGroup.LOYALTY, ScanResultActivity.class);
        addActivities.put(CardTypeGroup.GIFT, GiftCardAddCardActivity.class);
        addActivities.put(CardTypeGroup.TICKET, TicketAddCardActivity.class);

        scanActivities.put(CardTypeGroup.LOYALTY, ScanMembershipCardActivity.class);
        scanActivities.put(CardTypeGroup.GIFT, GiftCardScanMembershipCardActivity.class);
        scanActivities.put(CardTypeGroup.TICKET, ScanTicketCardActivity.class);
    }

    public static Class<?> getDefaultActivity(CardTypeGroup cardTypeGroup) {
        return defaultActivities.get(cardTypeGroup);
    }

    public static Class<?> getActivity(CardTypeGroup cardTypeGroup) {
        return addActivities.get(cardTypeGroup);
    }

    public static Class<?> getScanActivity(CardTypeGroup cardTypeGroup) {
        return scanActivities.get(cardTypeGroup);
    }

    public static void jumpToDetails(Context context, CardTypeGroup cardTypeGroup, String passType, String passId) {
        Class<?> detailActivity = detailActivities.get(cardTypeGroup);
        Intent intent = new Intent(context, detailActivity);
        // CLEAR_TOP with SINGLE_TOP reuses a detail screen already in the task and removes the
        // screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra names are the literal strings PassType and PassId, not OverseaConstant keys,
        // so they must match what the detail screen reads.
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static void jumpToEdit(Context context, CardTypeGroup cardTypeGroup, String passData) {
        Class<?> editActivity = editActivities.get(cardTypeGroup);
        Intent passbookEditIntent = new Intent(context, editActivity);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an activity, such as
        // an application context.
        passbookEditIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The whole pass travels as a single string under pass_data.
        passbookEditIntent.putExtra(OverseaConstant.PASS_DATA, passData);
        SafeStartActivityUtil.startActivity(context, passbookEditIntent);
    }

    public static boolean isEditable(PassDataInfo passData) {
        if (passData == null) {
            return false;
        }
        // Editable only when the pass has fields and their isUserDiy value is exactly the string
        // 1; a null pass, null fields or any other value gives false.
        return passData.getFields() != null && "1".equals(passData.getFields().getIsUserDiy());
    }
}
