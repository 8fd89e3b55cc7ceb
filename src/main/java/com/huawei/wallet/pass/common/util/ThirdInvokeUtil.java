/*
 * Maps pass type strings to the activity classes that add a pass of that type or open its details.
 * A static initializer fills both maps once when the class loads, and getAddActivity and
 * getDetailActivity are plain lookups that return null for any type not registered. Keys must
 * match exactly, so the amber park card type is a separate key from the plain park card type.
 */
package com.huawei.wallet.pass.common.util;

import com.huawei.wallet.pass.common.ui.AddCampusCardPassByJwtActivity;
import com.huawei.wallet.pass.common.ui.AddStandardCardPassByJwtActivity;
import com.huawei.wallet.pass.giftcard.ui.AddGiftPassByJwtActivity;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.membership.common.ui.AddLoyaltyPassByJwtActivity;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.other.ui.OtherPassDetailActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddAmberCardPassByJweActivity;
import com.huawei.wallet.pass.oversea.view.preview.AddBlueCarkeyCardPassByJweActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.AddBoardingPassByJwtActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.AddEventPassByJwtActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.AddTransitPassByJwtActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.pass.ticket.coupon.ui.AddCouponPassByJwtActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Both maps are public static HashMaps, so entries put or removed anywhere else change what the
 * lookups return for the whole process.
 */
public class ThirdInvokeUtil {
    // 交通票据
    public static final String transitType = "hwpass.type.transit.hmspublic";

    // 优惠券
    public static final String offerType = "hwpass.type.offer.hmspublic";
    // 会员卡 hwpass.type.loyalty.hmspublic
    public static final String loyaltyType = "hwpass.type.loyalty.hmspublic";
    // 礼品卡 hwpass.type.giftcard.hmspublic
    public static final String giftCardType = "hwpass.type.giftcard.hmspublic";
    // 登机牌 hwpass.type.boardingpass.hmspublic
    public static final String boardingPassType = "hwpass.type.boardingpass.hmspublic";
    // 活动票 hwpass.type.ticket.hmspublic
    public static final String ticketType = "hwpass.type.ticket.hmspublic";
    // 停车卡 hwpass.type.parkcard.hmspublic
    public static final String parkCardType = "hwpass.type.parkcard.hmspublic";
    // 园区卡
    public static final String supwisdomType = "hwpass.Supwisdom.hmspublic";
    // 自定义卡 hwpass.type.other.hmspublic
    public static final String otherType = "hwpass.type.other.hmspublic";
    // 充值卡
    public static final String rechargeCardType = "hwpass.rechargecard.inner.potevio";

    /**
     * 停车卡
     */
    public static final String amberParkCardType = "hwpass.type.parkcard.hmspublic.amber";

    /**
     * 风景区门票
     */
    public static final String sceneryTicketType = "hwpass.tongcheng.scenery.pass.ticket";

    /**
     * 蓝牙车钥匙
     */
    public static final String stdCarKeyType = "hwpass.stdcarkey.std";

    // 存储类型和卡片详情Activity的映射
    public static Map<String, Class<?>> detailActivityMap = new HashMap<>();

    // 存储类型和添加卡片Activity的映射
    public static Map<String, Class<?>> addActivityMap = new HashMap<>();

    static {
        // The two registrations fill separate maps, so their order does not matter. Calling a
        // register method again only puts the same classes under the same keys.
        registerAddActivities();
        registerDetailActivities();
    }

    /**
     * 获取卡片详情Activity
     *
     * @param type 卡片对应的passType
     * @return 打开详情需要的Activity的Class
     */
    public static Class<?> getDetailActivity(String type) {
        // The transit, offer, boarding pass and event ticket types all open
        // TicketPassDetailActivity, while loyalty, gift card and other have their own screens.
        // Park, campus, car key and recharge types have add screens but no detail entry, so this
        // returns null for them.
        return detailActivityMap.get(type);
    }

    /**
     * 获取添加卡片Activity
     *
     * @param type 卡片对应的passType
     * @return 打开添加卡片页面的Activity的Class
     */
    public static Class<?> getAddActivity(String type) {
        return addActivityMap.get(type);
    }

    /**
     * 注册卡片对应的详情Activity
     */
    public static void registerDetailActivities() {
        detailActivityMap.put(transitType, TicketPassDetailActivity.class);
        detailActivityMap.put(offerType, TicketPassDetailActivity.class);
        detailActivityMap.put(loyaltyType, MembershipCardDetailActivity.class);
        detailActivityMap.put(giftCardType, GiftCardMainDetailActivity.class);
        detailActivityMap.put(boardingPassType, TicketPassDetailActivity.class);
        detailActivityMap.put(ticketType, TicketPassDetailActivity.class);
        detailActivityMap.put(otherType, OtherPassDetailActivity.class);
    }

    /**
     * 注册卡片对应的添加Activity
     */
    public static void registerAddActivities() {
        // Fourteen add entries are registered. Each type maps to one activity, but several
        // activities serve more than one type.
        addActivityMap.put(transitType, AddTransitPassByJwtActivity.class);
        addActivityMap.put(offerType, AddCouponPassByJwtActivity.class);
        addActivityMap.put(loyaltyType, AddLoyaltyPassByJwtActivity.class);
        addActivityMap.put(giftCardType, AddGiftPassByJwtActivity.class);
        addActivityMap.put(boardingPassType, AddBoardingPassByJwtActivity.class);
        addActivityMap.put(ticketType, AddEventPassByJwtActivity.class);
        // The plain park card type and its amber variant both open the amber add activity.
        addActivityMap.put(parkCardType, AddAmberCardPassByJweActivity.class);
        addActivityMap.put(supwisdomType, AddCampusCardPassByJwtActivity.class);
        // Two campus providers are registered by literal strings, with no constants, and all three
        // campus types open the same add screen.
        addActivityMap.put("hwpass.Synjones", AddCampusCardPassByJwtActivity.class);
        addActivityMap.put("hwpass.Newcapec", AddCampusCardPassByJwtActivity.class);
        addActivityMap.put(amberParkCardType, AddAmberCardPassByJweActivity.class);
        // Custom other passes are added through the loyalty add screen.
        addActivityMap.put(otherType, AddLoyaltyPassByJwtActivity.class);
        addActivityMap.put(stdCarKeyType, AddBlueCarkeyCardPassByJweActivity.class);
        addActivityMap.put(rechargeCardType, AddStandardCardPassByJwtActivity.class);
    }
}
