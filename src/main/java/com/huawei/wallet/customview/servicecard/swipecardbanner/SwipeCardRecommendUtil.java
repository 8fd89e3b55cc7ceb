/*
 * Builds the fixed set of swipe-card recommendation banners and maps card-type codes to
 * placeholder drawables. Each build method looks up string resources by name in the
 * com.huawei.wallet package, mixes in strings from this library's own R class, and packs them into
 * a SwipeCardBannerBean. It then sets the bean's sub redirect URL from the bean's label.
 * getBannerList and getRecommendBanners call the builders and return fresh lists in fixed orders.
 * getDefaultTypes and getNonPayTypes give type codes that getDefaultImageRes and getNonPayImageRes
 * turn into drawables. No state is kept between calls, so every call re-reads resources and
 * creates new beans.
 */
package com.huawei.wallet.customview.servicecard.swipecardbanner;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.customview.R;

import java.util.ArrayList;
import java.util.List;

public class SwipeCardRecommendUtil {
    public static final int MAX_BANNER_COUNT = 50;

    /**
     * Card-type codes are strings, not ints, and every lookup here compares them with
     * TextUtils.equals, so callers must pass exactly these texts; "01" or " 1" matches nothing.
     */
    public static final String TYPE_ACCESS_CARD = "0";

    public static final String TYPE_TRANSPORT = "1";

    public static final String TYPE_BANK_CARD = "2";

    public static final String TYPE_HUAWEI_CARD = "3";

    public static final String TYPE_EPIDEMIC = "4";

    public static final String TYPE_RIDE = "5";

    /**
     * The blank code marks a placeholder banner: both image lookups map it to a blank drawable,
     * and isBlankBanner tests a bean's image id against it.
     */
    public static final String TYPE_BLANK = "-1";

    /**
     * Builds the access-key banner. Each getIdentifier call resolves a string name at runtime in
     * the com.huawei.wallet package. If that package lacks the name, the call yields 0 and
     * getString(0) then throws Resources.NotFoundException, so these names are a precondition of
     * every builder here. Unlike the bank, epidemic, Huawei card and transport builders, it passes
     * a non-empty seventh argument, a "#wallet/" activity path.
     */
    public static SwipeCardBannerBean buildAddKeyBanner(Context context) {
        // All six builders fetch this same title prefix string in this way.
        String titlePrefix = context.getResources().getString(
                context.getResources().getIdentifier("swipe_unlock_more_function", "string",
                        "com.huawei.wallet"));

        String label = context.getResources().getString(R.string.hw_card_package_add_global);
        int title1ResId = context.getResources().getIdentifier("hw_add_card_view_pager_title1_keys", "string",
                "com.huawei.wallet");
        int title2ResId = context.getResources().getIdentifier("hw_add_card_view_pager_title2_keys", "string",
                "com.huawei.wallet");
        int bottomDesId = context.getResources().getIdentifier("hw_add_card_view_pager_bottom_des_keys", "string",
                "com.huawei.wallet");

        String titleStr1 = context.getResources().getString(title1ResId);
        String titleStr2 = context.getResources().getString(title2ResId);
        String bottomDesc = context.getResources().getString(bottomDesId);

        SwipeCardBannerBean swipeCardBannerBean = new SwipeCardBannerBean(titlePrefix, titleStr1, titleStr2,
                bottomDesc, "", "", "#wallet/com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity", label,
                "true", "0", "false", TYPE_ACCESS_CARD);
        // Copies whatever the bean reports as its label into the sub redirect URL; every builder
        // ends with this step, so the two values start out equal.
        swipeCardBannerBean.setSubRedirectUrl(swipeCardBannerBean.getLabel());
        return swipeCardBannerBean;
    }

    /**
     * Builds the bank-card banner. Its bottom text comes from this library's own resources instead
     * of a name lookup. It passes the bank code as the tenth argument and the Huawei card code as
     * the twelfth, while the transport and epidemic builders repeat one code in both places.
     */
    public static SwipeCardBannerBean buildBankBanner(Context context) {
        String titlePrefix = context.getResources().getString(
                context.getResources().getIdentifier("swipe_unlock_more_function", "string",
                        "com.huawei.wallet"));

        String label = context.getResources().getString(R.string.hw_card_package_add_global);
        int title1ResId = context.getResources().getIdentifier("hw_add_card_view_pager_title1_bank", "string",
                "com.huawei.wallet");
        int title2ResId = context.getResources().getIdentifier("hw_add_card_view_pager_title2_bank", "string",
                "com.huawei.wallet");

        String titleStr1 = context.getResources().getString(title1ResId);
        String titleStr2 = context.getResources().getString(title2ResId);
        String bottomDesc = context.getResources().getString(R.string.wc_swipe_card_recommend_default_bank_desc);

        SwipeCardBannerBean swipeCardBannerBean = new SwipeCardBannerBean(titlePrefix, titleStr1, titleStr2,
                bottomDesc, "", "", "", label, "true", TYPE_BANK_CARD, "false", TYPE_HUAWEI_CARD);
        swipeCardBannerBean.setSubRedirectUrl(swipeCardBannerBean.getLabel());
        return swipeCardBannerBean;
    }

    /**
     * Builds the epidemic banner. Its first title line comes from a name lookup, while the second
     * line and bottom text come from this library's resources. The epidemic code goes in both the
     * tenth and twelfth argument positions.
     */
    public static SwipeCardBannerBean buildEpidemicBanner(Context context) {
        String titlePrefix = context.getResources().getString(
                context.getResources().getIdentifier("swipe_unlock_more_function", "string",
                        "com.huawei.wallet"));

        String label = context.getResources().getString(R.string.hw_card_package_add_global);
        int postStr1ResId = context.getResources().getIdentifier("double_click_power_button_title", "string",
                "com.huawei.wallet");

        String postStr1 = context.getResources().getString(postStr1ResId);
        String titleStr2 = context.getResources()
                .getString(R.string.wc_swipe_card_recommend_default_epidemic_title);
        String bottomDesc = context.getResources().getString(R.string.wc_swipe_card_recommend_default_epidemic_desc);

        SwipeCardBannerBean swipeCardBannerBean = new SwipeCardBannerBean(titlePrefix, postStr1, titleStr2, bottomDesc,
                "", "", "", label, "true", TYPE_EPIDEMIC, "false", TYPE_EPIDEMIC);
        swipeCardBannerBean.setSubRedirectUrl(swipeCardBannerBean.getLabel());
        return swipeCardBannerBean;
    }

    /**
     * Builds the ride banner. There is no add-card label here: the text resolved from
     * hw_personalized_try_it_now is the eighth argument, the position where other builders pass
     * that label. The seventh argument is a wallet scheme URI carrying an action parameter, split
     * across two literals that concatenate into one string.
     */
    public static SwipeCardBannerBean buildRideBanner(Context context) {
        String titlePrefix = context.getResources().getString(
                context.getResources().getIdentifier("swipe_unlock_more_function", "string",
                        "com.huawei.wallet"));
        int postStr1ResId = context.getResources().getIdentifier("wt_double_click_power_btn", "string",
                "com.huawei.wallet");
        int titleBottomResId = context.getResources().getIdentifier("hw_personalized_try_it_now", "string",
                "com.huawei.wallet");
        String postStr1 = context.getResources().getString(postStr1ResId);
        String titleStr2 = context.getResources().getString(R.string.wc_swipe_card_recommend_default_ride_title);
        String bottomDesc = context.getResources().getString(R.string.wc_swipe_card_recommend_default_ride_desc);
        String titleBottom = context.getResources().getString(titleBottomResId);
        SwipeCardBannerBean swipeCardBannerBean = new SwipeCardBannerBean(titlePrefix, postStr1, titleStr2, bottomDesc,
                "", "", "#scheme/wallet://com.huawei.wallet/openwallet?action"
                + "=com.huawei.wallet.transit.action.RIDE_CODE_CHOOSE",
                titleBottom, "true", TYPE_RIDE, "false", TYPE_ACCESS_CARD);
        swipeCardBannerBean.setSubRedirectUrl(swipeCardBannerBean.getLabel());
        return swipeCardBannerBean;
    }

    /**
     * Builds the Huawei card banner. Like the ride banner, it puts a looked-up text
     * (transportation_to_opening_card) in the eighth position instead of the add-card label. It
     * passes the Huawei card code tenth and the bank code twelfth.
     */
    public static SwipeCardBannerBean buildHuaweiCardBanner(Context context) {
        String titlePrefix = context.getResources().getString(
                context.getResources().getIdentifier("swipe_unlock_more_function", "string",
                        "com.huawei.wallet"));
        int title1ResId = context.getResources().getIdentifier("hw_add_card_view_pager_title1_hwc", "string",
                "com.huawei.wallet");
        int title2ResId = context.getResources().getIdentifier("hw_add_card_view_pager_title2_hwc", "string",
                "com.huawei.wallet");
        int bottomResId = context.getResources().getIdentifier("hw_add_card_view_pager_bottom_des_hwc", "string",
                "com.huawei.wallet");
        int titleBottomResId = context.getResources().getIdentifier("transportation_to_opening_card", "string",
                "com.huawei.wallet");
        String titleStr1 = context.getResources().getString(title1ResId);
        String titlestr2 = context.getResources().getString(title2ResId);
        String bottomDesc = context.getResources().getString(bottomResId);
        String titleBottom = context.getResources().getString(titleBottomResId);
        SwipeCardBannerBean swipeCardBannerBean = new SwipeCardBannerBean(titlePrefix, titleStr1, titlestr2, bottomDesc,
                "", "", "", titleBottom, "true", TYPE_HUAWEI_CARD, "false", TYPE_BANK_CARD);
        swipeCardBannerBean.setSubRedirectUrl(swipeCardBannerBean.getLabel());
        return swipeCardBannerBean;
    }

    /**
     * Builds the transport banner, with all three text lines found by name and the transport code
     * passed in both the tenth and twelfth positions.
     */
    public static SwipeCardBannerBean buildTransportBanner(Context context) {
        String titlePrefix = context.getResources().getString(
                context.getResources().getIdentifier("swipe_unlock_more_function", "string",
                        "com.huawei.wallet"));

        String label = context.getResources().getString(R.string.hw_card_package_add_global);
        int title1ResId = context.getResources().getIdentifier("hw_add_card_view_pager_title1_traffic", "string",
                "com.huawei.wallet");
        int title2ResId = context.getResources().getIdentifier("hw_add_card_view_pager_title2_traffic", "string",
                "com.huawei.wallet");
        int bottomDesId = context.getResources().getIdentifier("hw_add_card_view_pager_bottom_des_traffic", "string",
                "com.huawei.wallet");

        String titleStr1 = context.getResources().getString(title1ResId);
        String titleStr2 = context.getResources().getString(title2ResId);
        String bottomDesc = context.getResources().getString(bottomDesId);

        SwipeCardBannerBean swipeCardBannerBean = new SwipeCardBannerBean(titlePrefix, titleStr1, titleStr2,
                bottomDesc, "", "", "", label, "true", TYPE_TRANSPORT, "false", TYPE_TRANSPORT);
        swipeCardBannerBean.setSubRedirectUrl(swipeCardBannerBean.getLabel());
        return swipeCardBannerBean;
    }

    /**
     * Card types of the default banners.
     */
    public static String[] getDefaultTypes() {
        // A new array is returned on each call, so callers may change it; the order is access,
        // transport, bank, Huawei card, epidemic, and every code here has a drawable in
        // getDefaultImageRes.
        return new String[] {TYPE_ACCESS_CARD, TYPE_TRANSPORT, TYPE_BANK_CARD, TYPE_HUAWEI_CARD, TYPE_EPIDEMIC};
    }

    /**
     * Card types of the non-pay banners.
     */
    public static String[] getNonPayTypes() {
        // A new array is returned on each call; every code here has a drawable in
        // getNonPayImageRes, which ride needs because getDefaultImageRes returns 0 for it.
        return new String[] {TYPE_RIDE, TYPE_HUAWEI_CARD, TYPE_BANK_CARD, TYPE_EPIDEMIC};
    }

    /**
     * Maps a card-type code to its placeholder drawable. Null, the ride code and any unknown code
     * fall through to 0, which is not a valid resource id, so callers must check for 0 before
     * setting an image. Example: "2" gives the bank-card drawable, "5" gives 0.
     */
    public static int getDefaultImageRes(String cardType) {
        if (TextUtils.equals(cardType, TYPE_ACCESS_CARD)) {
            return R.drawable.img_swipe_card_recommend_default_accesscard;
        } else if (TextUtils.equals(cardType, TYPE_BANK_CARD)) {
            return R.drawable.img_swipe_card_recommend_default_bankcard;
        } else if (TextUtils.equals(cardType, TYPE_TRANSPORT)) {
            return R.drawable.img_swipe_card_recommend_default_transportation;
        } else if (TextUtils.equals(cardType, TYPE_HUAWEI_CARD)) {
            return R.drawable.img_swipe_card_recommend_default_huaweicard;
        } else if (TextUtils.equals(cardType, TYPE_EPIDEMIC)) {
            return R.drawable.img_swipe_card_recommend_default_epidemic;
        } else if (TextUtils.equals(cardType, TYPE_BLANK)) {
            return R.drawable.img_swipe_card_recommend_default_blank;
        } else {
            return 0;
        }
    }

    /**
     * Non-pay counterpart of getDefaultImageRes. Ride, bank, Huawei card and epidemic map to
     * drawables, and blank maps to its own non-pay blank image. The access and transport codes
     * return 0, as null and unknown codes do. Example: "1" gives 0 here but the transportation
     * drawable in getDefaultImageRes.
     */
    public static int getNonPayImageRes(String cardType) {
        if (TextUtils.equals(cardType, TYPE_RIDE)) {
            return R.drawable.img_swipe_card_recommend_default_nonpay_ride;
        }
        if (TextUtils.equals(cardType, TYPE_BANK_CARD)) {
            return R.drawable.img_swipe_card_recommend_default_bankcard;
        } else if (TextUtils.equals(cardType, TYPE_HUAWEI_CARD)) {
            return R.drawable.img_swipe_card_recommend_default_huaweicard;
        } else if (TextUtils.equals(cardType, TYPE_EPIDEMIC)) {
            return R.drawable.img_swipe_card_recommend_default_epidemic;
        } else if (TextUtils.equals(cardType, TYPE_BLANK)) {
            return R.drawable.img_swipe_card_recommend_default_blank_nonpay;
        } else {
            return 0;
        }
    }

    /**
     * Builds all five default banners and returns them in a new mutable list ordered key,
     * transport, Huawei card, bank, epidemic. The builders run in a different order, which has no
     * effect because they share no state.
     */
    public static List<SwipeCardBannerBean> getBannerList(Context context) {
        SwipeCardBannerBean keyBanner = buildAddKeyBanner(context);
        SwipeCardBannerBean transportBanner = buildTransportBanner(context);
        SwipeCardBannerBean epidemicBanner = buildEpidemicBanner(context);
        SwipeCardBannerBean bankBanner = buildBankBanner(context);
        SwipeCardBannerBean huaweiBanner = buildHuaweiCardBanner(context);
        List<SwipeCardBannerBean> list = new ArrayList<>();
        list.add(keyBanner);
        list.add(transportBanner);
        list.add(huaweiBanner);
        list.add(bankBanner);
        list.add(epidemicBanner);
        return list;
    }

    /**
     * Builds the four non-pay banners. The local names do not match their builders, but the list
     * order is ride, Huawei card, bank, epidemic, the same order as getNonPayTypes.
     */
    public static List<SwipeCardBannerBean> getRecommendBanners(Context context) {
        SwipeCardBannerBean keyBanner = buildRideBanner(context);
        SwipeCardBannerBean transportBanner = buildHuaweiCardBanner(context);
        SwipeCardBannerBean epidemicBanner = buildBankBanner(context);
        SwipeCardBannerBean bankBanner = buildEpidemicBanner(context);
        List<SwipeCardBannerBean> list = new ArrayList<>();
        list.add(keyBanner);
        list.add(transportBanner);
        list.add(epidemicBanner);
        list.add(bankBanner);
        return list;
    }

    /**
     * True only when the bean's image id is "-1", compared ignoring case; a null or empty id gives
     * false, and the bean itself must not be null.
     */
    public static boolean isBlankBanner(SwipeCardBannerBean bean) {
        return !TextUtils.isEmpty(bean.getImageId()) && TYPE_BLANK.equalsIgnoreCase(bean.getImageId());
    }

}
