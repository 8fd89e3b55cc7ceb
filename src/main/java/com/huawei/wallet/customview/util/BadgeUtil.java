/*
 * Decides whether a service card badge is shown and tracks dismissals. A BadgeItem comes from JSON
 * through parseBadgeFromJson. needDisplayBadge and needShowRedDot apply its display rule: always,
 * until clicked, a fixed window, a recurring day, week or month window, or a flag supplied by the
 * caller. setViewBadgeTag stores the badge view on the card view, and for until-clicked badges not
 * yet clicked it also stores the item. On click, hideIfClicked reads those tags, hides the badge
 * view and records the click in preferences keyed by service card id. hasBadgeClicked reads that
 * record back later.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.Calendar;
import java.util.Date;

public class BadgeUtil {
    public static final String TAG = "BadgeUtil";
    public static final int STYLE_RED_DOT = 1;
    public static final int STYLE_TEXT = 2;
    public static final int STYLE_TEXT_ALT = 3;
    public static final int RULE_ALWAYS = 1;
    public static final int RULE_UNTIL_CLICKED = 2;
    public static final int RULE_FIXED_PERIOD = 3;
    public static final int RULE_RECURRING_PERIOD = 4;
    public static final int RULE_BUSINESS_SUPPORT = 5;
    /**
     * The stored key is this prefix, an underscore and the service card id. hasBadgeClicked spells
     * the same key out literally, so the two must change together.
     */
    public static final String CLICK_KEY_PREFIX = "badge_view_click";
    public static final String SHOW_BADGE_KEY = "showBadge";

    public static BadgeItem getBadgeItem(View view) {
        if (view == null) {
            return null;
        }
        // setViewBadgeTag sets the badge_data tag only for rule 2 badges not yet clicked, so for
        // other rules this returns null.
        Object tag = view.getTag(R.id.badge_data);
        if (tag == null || !(tag instanceof BadgeItem)) {
            return null;
        }
        return (BadgeItem) tag;
    }

    public static View getBadgeView(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.badge_view);
        if (tag == null || !(tag instanceof View)) {
            return null;
        }
        return (View) tag;
    }

    public static void hideIfClicked(View view) {
        if (view == null) {
            return;
        }
        BadgeItem badge = getBadgeItem(view);
        // Only until-clicked badges (rule 2) are dismissed, and setViewBadgeTag must have stored
        // the badge view beforehand.
        if (badge != null && badge.getDisplayRules().intValue() == 2) {
            View badgeView = getBadgeView(view);
            if (badgeView != null) {
                markBadgeClicked(badge, badgeView);
            }
        }
    }

    public static void markBadgeClicked(BadgeItem item, View badgeView) {
        // Without a service card id there is no key to store under, so the badge stays visible and
        // nothing is recorded.
        if (isClickedBadgeValid(item)) {
            badgeView.setVisibility(View.GONE);
            UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).putBoolean(CLICK_KEY_PREFIX + "_" + item.getServiceCardId(), true);
        }
    }

    public static boolean hasBadgeClicked(BadgeItem item) {
        // Any rule other than 2 reports not clicked. Example: id "abc" reads the boolean stored
        // under "badge_view_click_abc", which defaults to false.
        if (!isClickedBadgeValid(item) || item.getDisplayRules().intValue() != 2) {
            return false;
        }
        String badgeKey = "badge_view_click_" + item.getServiceCardId();
        boolean flag = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).getBoolean(badgeKey, false);
        LogC.info(TAG, "hasClick badge_view_click|" + item.getServiceCardId() + " flag = " + flag);
        return flag;
    }

    public static boolean isClickedBadgeValid(BadgeItem item) {
        if (item == null) {
            return false;
        }
        if (!TextUtils.isEmpty(item.getServiceCardId())) {
            return true;
        }
        LogC.error(TAG, "isClickedBadgeValid serviceCardId is empty");
        return false;
    }

    public static boolean matchesStyle(BadgeItem item, int targetStyle) {
        // -1 acts as a wildcard and matches even a null item. Style values other than 1, 2 and 3
        // never match.
        if (targetStyle == -1) {
            return true;
        }
        if (item == null) {
            return false;
        }
        if (targetStyle == 1 || targetStyle == 2 || targetStyle == 3) {
            return item.getStyle().intValue() == targetStyle;
        }
        return false;
    }

    public static boolean needDisplayBadge(BadgeItem item, boolean isClicked, boolean isOtaTipBadgeMatched) {
        if (item == null || item.getDisplayRules() == null) {
            LogC.info(TAG, "needDisplayBadgeByConfig : BadgeItem is not configured, item == null ? " + (item == null));
            return false;
        } else if (item.getStyle().intValue() == 1 || !TextUtils.isEmpty(item.getText())) {
            Integer displayRules = item.getDisplayRules();
            LogC.info(TAG, "needDisplayBadgeByConfig : displayRules " + displayRules + ", hasClicked " + isClicked + ", badgeBusinessSupport " + isOtaTipBadgeMatched);
            switch (displayRules.intValue()) {
                case 1:
                    return true;
                case 2:
                    return !isClicked;
                case 3:
                    // Rule 3 is checked by the TimeUtil of this package, while
                    // isWithinDayValidTime takes the current date from
                    // com.huawei.wallet.utils.TimeUtil.
                    return TimeUtil.isInValidPeriod(item.getFixedStartTime(), item.getFixedEndTime());
                case 4:
                    return isWithinValidTime(item);
                case 5:
                    return isOtaTipBadgeMatched;
                default:
                    return false;
            }
        } else {
            LogC.info(TAG, "needDisplayBadgeByConfig : badge text is null.");
            return false;
        }
    }

    public static boolean needShowRedDot(boolean showRedDot, BadgeItem badgeItem, boolean isClicked, boolean isOtaTipBadgeMatched) {
        // A configured badge overrides the caller's showRedDot and yields true only for a
        // displayable red-dot style, even when showRedDot is true. showRedDot is returned only
        // when there is no badge.
        if (badgeItem != null) {
            if (badgeItem.getStyle().intValue() == 1 && needDisplayBadge(badgeItem, isClicked, isOtaTipBadgeMatched)) {
                LogC.info(TAG, "needShowRedDot : badgeItem not null, show redDot true.");
                return true;
            }
            LogC.info(TAG, "needShowRedDot : badgeItem not null, show redDot false.");
            return false;
        }
        LogC.info(TAG, "needShowRedDot : badgeItem null, show redDot ? " + showRedDot);
        return showRedDot;
    }

    public static BadgeItem parseBadgeFromJson(String jsonString) {
        // Null or empty input and malformed JSON both give null, so callers treat a missing
        // configuration and a broken one alike.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                return new Gson().fromJson(jsonString, BadgeItem.class);
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "parseBadgeFromJson failed, throws JsonSyntaxException.");
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean isWithinValidTime(BadgeItem item) {
        String periodType = item.getPeriodType();
        String periodStartTime = item.getPeriodStartTime();
        String periodEndTime = item.getPeriodEndTime();
        // Period types are matched case-sensitively. Any value other than day, week or month,
        // including null, hides the badge.
        if (TextUtils.equals(periodType, "day")) {
            return isWithinDayValidTime(periodStartTime, periodEndTime);
        }
        if (TextUtils.equals(periodType, "week") || TextUtils.equals(periodType, "month")) {
            return isWithinValidCountTime(periodType, periodStartTime, periodEndTime);
        }
        return false;
    }

    public static boolean isWithinDayValidTime(String startTime, String endTime) {
        String onlyTime = com.huawei.wallet.utils.TimeUtil.getCurrentDate("");
        // Today's date is joined with each configured time before parsing, and a parse result of 0
        // is treated as a bad configuration.
        long startTimeMs = TimeUtil.parseDateTimeToMillis(onlyTime + " " + startTime);
        long endTimeMs = TimeUtil.parseDateTimeToMillis(onlyTime + " " + endTime);
        if (startTimeMs == 0 || endTimeMs == 0) {
            LogC.info(TAG, "isWithinDayValidTime : day's startTime or endTime config not correct.");
            return false;
        }
        long currentTime = new Date().getTime();
        // Both bounds are inclusive and fall on the same day, so a window that crosses midnight,
        // such as 22:00 to 02:00, never matches.
        if (currentTime < startTimeMs || currentTime > endTimeMs) {
            LogC.info(TAG, "isWithinDayValidTime : in valid time false.");
            return false;
        }
        LogC.info(TAG, "isWithinDayValidTime : in valid time true.");
        return true;
    }

    public static boolean isWithinValidCountTime(String periodType, String startTime, String endTime) {
        LogC.info(TAG, "isWithinValidCountTime : periodType|startTime|endTime " + periodType + "|" + startTime + "|" + endTime);
        Calendar calendar = Calendar.getInstance();
        int currentValue = 0;
        if (TextUtils.equals(periodType, "week")) {
            // Field 7 is Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) and field 5 is
            // DAY_OF_MONTH. Example: a week period with start 2 and end 6 shows the badge Monday
            // to Friday inclusive.
            currentValue = calendar.get(7);
        } else if (TextUtils.equals(periodType, "month")) {
            currentValue = calendar.get(5);
        } else {
            LogC.info(TAG, "isWithinValidCountTime : week or month, startTime or endTime config not correct.");
            return false;
        }
        if (currentValue < StringUtil.parseInt(startTime) || currentValue > StringUtil.parseInt(endTime)) {
            LogC.info(TAG, "isWithinValidCountTime : return false");
            return false;
        }
        LogC.info(TAG, "isWithinValidCountTime : return true");
        return true;
    }

    public static void applyBadgeColors(TextView badgeTxt, BadgeItem item) {
        String textColor;
        String bgColor;
        if (badgeTxt != null && item != null) {
            Context context = BaseCommonContext.getContext();
            // A dark theme selects the dark colour pair, otherwise the common pair is used. Both
            // strings go to Color.parseColor, which throws IllegalArgumentException for text it
            // cannot parse.
            if (ThemeUtil.isDarkTheme(context)) {
                textColor = item.getTextColourDark();
                bgColor = item.getBackgroundColourDark();
            } else {
                textColor = item.getTextColourCommon();
                bgColor = item.getBackgroundColourCommon();
            }
            // If either colour of the chosen pair is missing, the TextView keeps its current
            // colours and background.
            if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(bgColor)) {
                badgeTxt.setTextColor(Color.parseColor(textColor));
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setColor(Color.parseColor(bgColor));
                bgDrawable.setCornerRadius((float) context.getResources().getDimensionPixelSize(R.dimen.wallet_corner_radius_card));
                badgeTxt.setBackground(bgDrawable);
            }
        }
    }

    public static void setViewBadgeTag(View serviceCardView, View badgeView, BadgeItem badgeItem) {
        // The badge view tag is stored for every rule, but the item tag only for rule 2 when no
        // click is recorded yet. Once a click is recorded, hideIfClicked finds no item and does
        // nothing.
        if (badgeItem != null && serviceCardView != null && badgeView != null && badgeItem.getDisplayRules() != null) {
            serviceCardView.setTag(R.id.badge_view, badgeView);
            if (badgeItem.getDisplayRules().intValue() == 2) {
                if (hasBadgeClicked(badgeItem)) {
                    LogC.info(TAG, "setViewBadgeTag badge has clicked");
                } else {
                    serviceCardView.setTag(R.id.badge_data, badgeItem);
                }
            }
        }
    }

    // Names callers use for the helpers above.
    public static void bindBadge(View serviceCardView, View badgeView, BadgeItem badgeItem) {
        setViewBadgeTag(serviceCardView, badgeView, badgeItem);
    }

    public static void clearBadge(View view) {
        hideIfClicked(view);
    }

    public static void hideBadge(View view) {
        hideIfClicked(view);
    }

    public static BadgeItem m(String jsonString) {
        return parseBadgeFromJson(jsonString);
    }
}
