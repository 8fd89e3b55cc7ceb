/*
 * Routes each card type group to the activities that add, add by default, show, edit or scan its
 * passes, and starts the detail and edit screens with the pass data as extras. Five static maps
 * hold the routes. The static initializer creates them all and then fills them through initMaps,
 * so lookups see populated maps from the first class access. Coupons, event tickets and air
 * tickets have add, default add, detail and edit entries, while loyalty, gift and ticket groups
 * have only an add activity and a scan activity name. A lookup for a group with no entry returns
 * null.
 */
package com.huawei.wallet.pass.common.util;

import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.giftcard.ui.GiftCardAddCardActivity;
import com.huawei.wallet.pass.membership.common.ui.ScanResultActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.AirTicketCardAddActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.AirTicketCardEditActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.DefaultAirTicketCardAddActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.DefaultEventTicketCardAddActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.EventTicketCardAddActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.EventTicketCardEditActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketAddCardActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.pass.ticket.coupon.ui.CouponCardAddActivity;
import com.huawei.wallet.pass.ticket.coupon.ui.CouponCardEditActivity;
import com.huawei.wallet.pass.ticket.coupon.ui.DefaultCouponCardAddActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class JumpUtils
{
    /**
     * The isUserDiy field value that isUserDiy treats as true; that method compares against the
     * same literal.
     */
    public static final String USER_DIY_VALUE = "1";
    public static Map<CardTypeGroup, Class<?>> addActivities;
    public static Map<CardTypeGroup, Class<?>> defaultAddActivities;
    public static Map<CardTypeGroup, Class<?>> detailActivities;
    public static Map<CardTypeGroup, Class<?>> editActivities;
    /**
     * Scan activities are stored as fully qualified class names rather than Class objects, so this
     * class holds no compile-time reference to them.
     */
    public static Map<CardTypeGroup, String> scanActivityNames;
    
    /**
     * Returns null for a group with no add activity.
     */
    public static Class<?> getAddActivity(final CardTypeGroup cardTypeGroup) {
        return JumpUtils.addActivities.get(cardTypeGroup);
    }
    
    /**
     * Only COUPON, EVENT_TICKET and AIRTICKET have a default add activity; any other group gives
     * null.
     */
    public static Class<?> getDefaultAddActivity(final CardTypeGroup cardTypeGroup) {
        return JumpUtils.defaultAddActivities.get(cardTypeGroup);
    }
    
    public static String getScanActivityName(final CardTypeGroup cardTypeGroup) {
        return JumpUtils.scanActivityNames.get(cardTypeGroup);
    }
    
    /**
     * Calling it again overwrites each entry with the same value.
     */
    public static void initMaps() {
        JumpUtils.addActivities.put(CardTypeGroup.COUPON, CouponCardAddActivity.class);
        JumpUtils.defaultAddActivities.put(CardTypeGroup.COUPON, DefaultCouponCardAddActivity.class);
        JumpUtils.addActivities.put(CardTypeGroup.EVENT_TICKET, EventTicketCardAddActivity.class);
        JumpUtils.defaultAddActivities.put(CardTypeGroup.EVENT_TICKET, DefaultEventTicketCardAddActivity.class);
        JumpUtils.addActivities.put(CardTypeGroup.AIRTICKET, AirTicketCardAddActivity.class);
        JumpUtils.defaultAddActivities.put(CardTypeGroup.AIRTICKET, DefaultAirTicketCardAddActivity.class);
        // All three ticket-like groups share one detail activity.
        JumpUtils.detailActivities.put(CardTypeGroup.COUPON, TicketPassDetailActivity.class);
        JumpUtils.detailActivities.put(CardTypeGroup.EVENT_TICKET, TicketPassDetailActivity.class);
        JumpUtils.detailActivities.put(CardTypeGroup.AIRTICKET, TicketPassDetailActivity.class);
        JumpUtils.editActivities.put(CardTypeGroup.COUPON, CouponCardEditActivity.class);
        JumpUtils.editActivities.put(CardTypeGroup.EVENT_TICKET, EventTicketCardEditActivity.class);
        JumpUtils.editActivities.put(CardTypeGroup.AIRTICKET, AirTicketCardEditActivity.class);
        // Loyalty, gift and ticket groups get only an add activity here, plus a scan name below.
        JumpUtils.addActivities.put(CardTypeGroup.LOYALTY, ScanResultActivity.class);
        JumpUtils.addActivities.put(CardTypeGroup.GIFT, GiftCardAddCardActivity.class);
        JumpUtils.addActivities.put(CardTypeGroup.TICKET, TicketAddCardActivity.class);
        JumpUtils.scanActivityNames.put(CardTypeGroup.LOYALTY, "com.huawei.wallet.df.pass.membership.common.ui.ScanMembershipCardActivity");
        JumpUtils.scanActivityNames.put(CardTypeGroup.GIFT, "com.huawei.wallet.df.pass.giftcard.ui.GiftCardScanMembershipCardActivity");
        JumpUtils.scanActivityNames.put(CardTypeGroup.TICKET, "com.huawei.wallet.df.pass.ticket.common.ui.activity.ScanTicketCardActivity");
    }
    
    /**
     * Returns false for a null pass, null fields, or any isUserDiy value other than "1", including
     * null.
     */
    public static boolean isUserDiy(final PassDataInfo passDataInfo) {
        return passDataInfo != null && passDataInfo.getFields() != null && "1".equals(passDataInfo.getFields().getIsUserDiy());
    }
    
    /**
     * The intent is built from the detailActivities entry, so the group must be COUPON,
     * EVENT_TICKET or AIRTICKET. Pass type and id travel as the "PassType" and "PassId" extras,
     * and the start goes through SafeStartActivityUtil.
     */
    public static void startDetailActivity(final Context context, final CardTypeGroup cardTypeGroup, final String passType, final String passId) {
        final Intent intent = new Intent(context, JumpUtils.detailActivities.get(cardTypeGroup));
        intent.setFlags(603979776);
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        SafeStartActivityUtil.startActivity(context, intent);
    }
    
    /**
     * The whole pass travels as a single "pass_data" string extra, and the group must have an
     * entry in editActivities.
     */
    public static void startEditActivity(final Context context, final CardTypeGroup cardTypeGroup, final String passData) {
        final Intent intent = new Intent(context, JumpUtils.editActivities.get(cardTypeGroup));
        intent.setFlags(805306368);
        intent.putExtra("pass_data", passData);
        SafeStartActivityUtil.startActivity(context, intent);
    }
    
    static {
        // The maps are created here before initMaps fills them; running initMaps first would hit
        // null maps.
        JumpUtils.addActivities = new HashMap<CardTypeGroup, Class<?>>();
        JumpUtils.scanActivityNames = new HashMap<CardTypeGroup, String>();
        JumpUtils.defaultAddActivities = new HashMap<CardTypeGroup, Class<?>>();
        JumpUtils.detailActivities = new HashMap<CardTypeGroup, Class<?>>();
        JumpUtils.editActivities = new HashMap<CardTypeGroup, Class<?>>();
        initMaps();
    }
}
