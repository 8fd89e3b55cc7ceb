package com.huawei.wallet.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.ActivityManagerExUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.SettingsExSecureReflectUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Utils to add/modify attributes for customer accessibility.
 *
 */
public class TalkBackUtils {

    public static final String TAG = "TalkBackUtils";
    public static final String STATE_ON = "On";
    public static final String STATE_OFF = "Off";

    /**
     * This is what getScreenReaderDelay returns while a screen reader is on. It is separate from
     * the 100 ms hover delay.
     */
    public static final int DELAY_MS = 3000;


    /**
     * These process-wide flags are written only by setQrCodeViewFlag and read by
     * getQrCodeViewFlag.
     */
    public static boolean openQrCodeViewFlag = false;

    public static boolean closeQrCodeViewFlag = false;

    /**
     * Keys of the open and close QR code view flags.
     */
    public static final String KEY_OPEN_QR_CODE_VIEW = "showOpenQrCodeView";

    public static final String KEY_CLOSE_QR_CODE_VIEW = "showCloseQrCodeView";

    /**
     * Represents the deviation from the card to the scan box.
     */
    public interface CardBias {
        /**
         * CardBias.For coordinates comparison.If the difference between the centre coordinates of
         * the card and the deviation of the scanning window exceeds 10% of the scanning window,
         * it is deemed to be off-centred.
         */
        double OFFSET_PERCENT = 0.1;

        /**
         * CardBias.The maximum size threshold for the card size is exceeded if the size of the card
         * exceeds the scan box 100%.
         */
        double MAX_SIZE_PROPORTION = 1.00;

        /**
         * CardBias.The minimum size threshold: the card is too small if it covers less than 60% of the scan box.
         */
        double MIN_SIZE_PROPORTION = 0.60;

        /**
         * Indicates that the card size is proper.
         */
        int NORMAL = 0;

        /**
         * The card is too large.
         */
        int TOO_LARGE = 1;

        /**
         * The card is too small compared to the scan box.
         */
        int TOO_SMALL = 2;

        /**
         * Too much offset to the left.
         */
        int OFFSET_LEFT = 3;

        /**
         * Too much offset to the right.
         */
        int OFFSET_RIGHT = 4;

        /**
         * Up the offset is too large.
         */
        int OFFSET_UP = 5;

        /**
         * The offset is too large below.
         */
        int OFFSET_DOWN = 6;
    }

    /**
     * Inserts a space after every digit so that screen readers read the digits one by one.
     */
    public static String replaceDigitsWithSpaces(String str) {
        // $0 is the matched digit, so each ASCII digit is followed by a space, and trim drops the
        // last one. For example, "PIN 123" becomes "PIN 1 2 3". A null str throws.
        String source = str.replaceAll("\\d{1}", "$0 ").trim();
        return source;
    }

    /**
     * Send the accessibility message after the delay time for the appropriate content
     */
    public static void sendAccessibilityEventDelayed(final View view) {
        // The event fires once after 100 ms, so the hover event is sent after focus has moved.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 100);
    }

    /**
     * Announces the direction hint for a card bias result.
     */
    public static void broadcastScanResult(Context context, int analyseResult) {
        LogC.info(TAG, "broadCastByAnalyseResult " + analyseResult);
        // NORMAL (0) falls to the default case and is logged as unexpected, so a centred card is
        // never announced.
        switch (analyseResult) {
            case CardBias.TOO_LARGE:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_direct_move_far));
                break;
            case CardBias.TOO_SMALL:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_direct_move_close));
                break;
            case CardBias.OFFSET_LEFT:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_direct_move_left));
                break;
            case CardBias.OFFSET_RIGHT:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_direct_move_right));
                break;
            case CardBias.OFFSET_UP:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_direct_move_up));
                break;
            case CardBias.OFFSET_DOWN:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_direct_move_down));
                break;
            default:
                LogC.error(TAG, "Unexpected result " + analyseResult);
                break;
        }
    }

    /**
     * Broadcast operator find results by operator count.
     */
    public static void broadcastOperatorCount(Context context, int count) {
        LogC.info(TAG, "broadCastByOperator " + count);
        // Only counts 1 to 4 are announced, and 0 or more than 4 is just logged. Count 1 passes 30
        // and 40 as format arguments.
        switch (count) {
            case 1:
                announceForAccessibility(context.getResources().
                        getString(R.string.wb_operator_tip1, 30, 40));
                break;
            case 2:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_operator_tip2));
                break;
            case 3:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_operator_tip3));
                break;
            case 4:
                announceForAccessibility(context.getResources()
                        .getString(R.string.wb_operator_tip4));
                break;
            default:
                LogC.error(TAG, "Unexpected operatorCount " + count);
                break;
        }
    }

    /**
     * Check for card bias with the default thresholds：
     * 1.Centre：if the card centre is off the scan window centre by more than the threshold,
     * the larger of the horizontal and vertical offsets decides the direction.
     * 2.Size：otherwise the card area is compared with the scan window area.
     *
     * @param cardRect Rectangle of the card position in the assumed pic.
     * @param scanRect The rectangle of the scan window in the background material.
     * @return CardBias,position bias.
     */
    public static int checkCardBias(Rect cardRect, Rect scanRect) {
        return checkCardBiasWithThresholds(cardRect, scanRect,
                CardBias.OFFSET_PERCENT, CardBias.MAX_SIZE_PROPORTION, CardBias.MIN_SIZE_PROPORTION);
    }

    /**
     * Check for card bias with custom thresholds.
     *
     * @param cardRect      Rectangle of the card position in the assumed pic.
     * @param scanRect      The rectangle of the scan window in the background material.
     * @param offsetPercent Off-centring threshold. Compares with the distance between the centre
     *                      coordinates of the card and the centre coordinate of the scanning window.
     * @param maxSizePropor Maximum dimensional ratio threshold.Maximum threshold for card size ratio.
     * @param minSizePropor Minimum dimensional ratio threshold.Minimum threshold for card dimensional threshold.
     * @return CardBias,position bias.
     */
    public static int checkCardBiasWithThresholds(Rect cardRect, Rect scanRect,
            double offsetPercent, double maxSizePropor, double minSizePropor) {
        // A missing scan window means no hint (NORMAL). A missing card means "move far"
        // (TOO_LARGE).
        if (null == scanRect) {
            LogC.error(TAG, "checkCardBias, scanRect is null");
            return CardBias.NORMAL;
        }
        if (null == cardRect) {
            LogC.error(TAG, "checkCardBias, cardRect is null");
            return CardBias.TOO_LARGE;
        }
        // Distance from the box on the upper edge.
        double cardTop = (double) cardRect.top;
        // Distance from the lower edge.
        double cardBottom = (double) cardRect.bottom;
        // Distance from the edge.
        double cardLeft = (double) cardRect.left;
        // Distance from the right boundary.
        double cardRight = (double) cardRect.right;
        // Rect coordinates grow downward, so a larger centre Y means the card lies below the scan
        // window.
        double cardWidth = cardRight - cardLeft;
        double cardHeight = cardBottom - cardTop;
        // The distance from the top edge of the scan frame image.
        double scanTop = (double) scanRect.top;
        // Distance from the lower edge of the scan frame image.
        double scanBottom = (double) scanRect.bottom;
        double scanHeight = scanBottom - scanTop;
        // The distance from the left boundary of the scan frame image.
        double scanLeft = (double) scanRect.left;
        // The distance from the right boundary of the scan frame image.
        double scanRight = (double) scanRect.right;
        double scanWidth = scanRight - scanLeft;
        double cardCenterX = (cardLeft + cardRight) / 2;
        double cardCenterY = (cardTop + cardBottom) / 2;
        double scanCenterX = (scanLeft + scanRight) / 2;
        double scanCenterY = (scanTop + scanBottom) / 2;
        // The offsets are fractions of the scan window size. A scan rect with zero width or height
        // makes these double divisions yield Infinity or NaN instead of throwing.
        double diffY = Math.abs(cardCenterY - scanCenterY) / scanHeight;
        double diffX = Math.abs(cardCenterX - scanCenterX) / scanWidth;
        // Off-centre discrimination.
        if (diffX > offsetPercent || diffY > offsetPercent) {
            // The larger relative offset decides the direction. On a tie, the vertical direction
            // wins. Centring is checked before size, so an off-centre card never reports a size
            // problem.
            if (diffX > diffY) {
                return (cardCenterX > scanCenterX) ? CardBias.OFFSET_RIGHT : CardBias.OFFSET_LEFT;
            } else {
                return (cardCenterY > scanCenterY) ? CardBias.OFFSET_DOWN : CardBias.OFFSET_UP;
            }
        }
        // For example, scan (0,0,1000,600) with card (150,100,1050,500) gives diffX = 100 / 1000 =
        // 0.1, which is not above 0.1. The size ratio is 900 * 400 / 600000 = 0.6, which is not
        // below 0.6, so the result is NORMAL.
        double sizeProportionInScreen = (cardHeight * cardWidth) / (scanHeight * scanWidth);
        // Dimensional discrimination.
        if (sizeProportionInScreen > maxSizePropor) {
            return CardBias.TOO_LARGE;
        } else if (sizeProportionInScreen < minSizePropor) {
            return CardBias.TOO_SMALL;
        }
        return CardBias.NORMAL;
    }

    public static String getScreenReaderState() {
        return isScreenReaderEnabled(BaseCommonContext.getInstance().getContext()) ? STATE_ON : STATE_OFF;
    }

    /**
     * Returns the extra delay to use while the screen reader is on.
     */
    public static int getScreenReaderDelay(Context context) {
        return isScreenReaderEnabled(context) ? DELAY_MS : 0;
    }

    /**
     * Any key other than the two constants, including null, yields false.
     */
    public static boolean getQrCodeViewFlag(String key) {
        if (TextUtils.equals(KEY_OPEN_QR_CODE_VIEW, key)) {
            return openQrCodeViewFlag;
        } else if (TextUtils.equals(KEY_CLOSE_QR_CODE_VIEW, key)) {
            return closeQrCodeViewFlag;
        }
        return false;
    }

    /**
     * Judgment whether screen-reading is turned on.
     */
    public static boolean isScreenReaderEnabled(@Nullable Context context) {
        if (null == context) {
            LogC.error(TAG, "isScreenReaderEnable Content is null");
            return false;
        }
        boolean settingsResult = false;
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            LogC.error(TAG, "isScreenReaderEnable Content Resolver is null");
            return false;
        }
        // Nothing is checked unless the global accessibility switch is 1.
        int accessibility = CommonUtil.getSettingsSecureInt(context,
                Settings.Secure.ACCESSIBILITY_ENABLED, 0);

        if (accessibility == 1) {
            String service = CommonUtil.getSettingsSecureString(context,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (service == null) {
                return false;
            }
            ComponentName googleTalkBack = new ComponentName("com.google.android.marvin.talkback",
                    "com.google.android.marvin.talkback.TalkBackService");
            ComponentName huaweiTalkBack = new ComponentName(
                    "com.bjbyhd.screenreader_huawei",
                    "com.bjbyhd.screenreader_huawei.ScreenReaderService");
            // flattenToShortString abbreviates the class name to "/.ClassName" when it starts with
            // the package name, so both spellings are searched.
            boolean isContainedGoogleTalkBack = service.contains(googleTalkBack.flattenToString());
            boolean isContainedHuaweiTalkBack = service.contains(huaweiTalkBack.flattenToString());
            boolean isContainedGoogleTalkBackShort =
                    service.contains(googleTalkBack.flattenToShortString());
            boolean isContainedHuaweiTalkBackShort =
                    service.contains(huaweiTalkBack.flattenToShortString());
            // Other phones accept only the long form of the TalkBack name. Older ROMs accept any
            // of the four forms. Newer ROMs ignore the service list and read the per-user screen
            // reader setting.
            if (PhoneDeviceUtil.isOtherPhone()) {
                settingsResult = isContainedGoogleTalkBack;
            } else {
                if (RomVersionUtil.isRomBelowApi21()) {
                    settingsResult = isContainedGoogleTalkBack || isContainedHuaweiTalkBack
                            || isContainedGoogleTalkBackShort || isContainedHuaweiTalkBackShort;
                } else {
                    try {
                        if (SettingsExSecureReflectUtil.getIntForUser(cr,
                                "accessibility_screenreader_enabled",
                                0, ActivityManagerExUtil.currentUserId()) == 1) {
                            settingsResult = true;
                        }
                    } catch (SecurityException exception) {
                        LogC.errorWithFlagRaw(TAG, "getIntForUser has SecurityException", false);
                    }
                }
            }
            LogC.debugWithFlag(TAG, "isScreenReaderEnable = " + settingsResult, false);
            return settingsResult;
        }
        return false;
    }

    /**
     * Override getClassName, set to button, prevent accessibility function analysis as picture information.
     *
     * @param view-override view.
     * @param className-values need to override.
     */
    public static void setClassNameDelegate(View view, final String className) {
        if (null != view && !TextUtils.isEmpty(className)) {
            // setAccessibilityDelegate replaces any previous delegate. This delegate and the one
            // from disableClickable therefore do not combine on one view, and the last call wins.
            View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                        AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(className);
                }
            };
            view.setAccessibilityDelegate(accessibilityDelegate);
        }
    }

    /**
     * Disable View and ViewGroup click states, such as Image title, and prevent talkback from
     * being in a clickable state.
     *
     * @param view target view.
     */
    public static void disableClickable(View view) {
        if (null == view) {
            return;
        }
        // Both the flag and the click action are removed, so the screen reader neither announces
        // the view as clickable nor offers a click.
        View.AccessibilityDelegate delegate = new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                    AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        };
        view.setAccessibilityDelegate(delegate);
    }

    /**
     * Set the focus to the specified view when the screen reader is on.
     *
     * @param context context, used for the screen reader check.
     * @param view    target view.
     */
    public static void focusForScreenReader(Context context, View view) {
        if (null == view) {
            return;
        }
        if (isScreenReaderEnabled(context)) {
            // requestFocus fails on a view that is not focusable, so focusability is set first.
            view.setFocusable(true);
            view.requestFocus();
            sendAccessibilityEventDelayed(view);
        }
    }

    /**
     * set accessibility LiveRegion with delay time, for example, auto read tips in the background.
     *
     * @param view         target view.
     * @param liveRegion   liveRegion label.
     * @param delayInMills delay time.
     */
    public static void setLiveRegionDelayed(final View view, final int liveRegion,
            long delayInMills) {
        // The view must not be null. The change applies only once the delay has passed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAccessibilityLiveRegion(liveRegion);
            }
        }, delayInMills);
    }

    /**
     * Set the contentDescription of the system icon2 ImageView.
     *
     * @param activity activity.
     * @param stringId string resource ID.
     */
    public static void setIconContentDescription(Activity activity, int stringId) {
        // The id is looked up in the framework package. A missing view is skipped. A view that is
        // not an ImageView makes the cast throw.
        View view = (ImageView) activity.findViewById(
                Resources.getSystem().getIdentifier("icon2", "id", "android"));
        if (view != null) {
            view.setContentDescription(activity.getString(stringId));
        }
    }

    /**
     * Set view contentDescription, the asterisks from the first to the last one are replaced by
     * a spoken count and the text is wrapped in brackets.
     */
    public static void setAsteriskContentDescription(View view, String content,
            Context context) {
        if (!TextUtils.isEmpty(content)) {
            int startIndex = content.indexOf("*");
            int lastIndex = content.lastIndexOf("*");

            if (startIndex != -1 && lastIndex != -1) {
                StringBuilder talkContent = new StringBuilder(content);
                // Every character from the first asterisk to the last one is counted. For example,
                // "1*2*3" counts 3.
                int asteriskCount = lastIndex + 1 - startIndex;
                String idString = context.getResources().getQuantityString(
                        R.plurals.wb_common_accessibility_asterisk_global, asteriskCount,
                        asteriskCount);
                // For example, "6222****1234" has asterisks at 4 to 7, giving count 4 and the
                // result "(6222)(<plural text for 4>)(1234)". Text without an asterisk is used
                // unchanged.
                talkContent.replace(startIndex, lastIndex + 1, ")" + "(" + idString + ")" + "(");
                content = "(" + talkContent.toString() + ")";
            }
        }
        if (null != view) {
            view.setContentDescription(content);
        }
    }

    /**
     * Set the state flag of the open or close QR code view.
     */
    public static void setQrCodeViewFlag(String key, boolean flag) {
        // An unknown key changes neither flag.
        if (TextUtils.equals(KEY_OPEN_QR_CODE_VIEW, key)) {
            openQrCodeViewFlag = flag;
        }
        if (TextUtils.equals(KEY_CLOSE_QR_CODE_VIEW, key)) {
            closeQrCodeViewFlag = flag;
        }
    }

    /**
     * Set the sharing description.
     */
    public static void setShareContentDescription(Activity activity) {
        setIconContentDescription(activity, R.string.walletbase_webview_menu_share);
    }

    public static void announceForAccessibility(Context context, android.widget.TextView view) {
        announceForAccessibility(view == null || view.getText() == null ? null : view.getText().toString());
    }

    /**
     * Announce text through the accessibility service.
     */
    public static void announceForAccessibility(String text) {
        Context context = BaseCommonContext.getInstance().getContext();
        if (null == context || null == text) {
            return;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Announcements are dropped unless accessibility is enabled.
        if (!accessibilityManager.isEnabled()) {
            return;
        }
        AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
        accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        // The class name comes from the application context, not from the view that triggers the
        // announcement.
        accessibilityEvent.setClassName(context.getClass().getName());
        accessibilityEvent.setPackageName(context.getPackageName());
        accessibilityEvent.getText().add(text);
        accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
    }

    public static boolean isTalkBackEnabled(Context context) { return isScreenReaderEnabled(context); }
    public static boolean isTalkBackEnabled() { return isScreenReaderEnabled(BaseCommonContext.getContext()); }
    public static boolean isTalkBackOpen(Context context) { return isScreenReaderEnabled(context); }
    public static String getTalkBackState() { return getScreenReaderState(); }
    public static void announce(String text) { announceForAccessibility(text); }
    public static void speak(String text) { announceForAccessibility(text); }
    public static String toSpeakText(String digits) { return replaceDigitsWithSpaces(digits); }
    public static String formatCardNum(String digits) { return replaceDigitsWithSpaces(digits); }
    public static void setAccessibilityClassName(View view, String className) { setClassNameDelegate(view, className); }
    public static void setClassName(View view, String className) { setClassNameDelegate(view, className); }
    public static void requestAccessibilityFocus(View view) { focusForScreenReader(view.getContext(), view); }
    public static void requestAccessibilityFocus(Context context, View view) { focusForScreenReader(context, view); }
    public static void setAccessibilityFocus(Context context, View view) { focusForScreenReader(context, view); }
    public static void focusView(View view) { focusForScreenReader(view.getContext(), view); }

    public static void refreshTalkBack(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            sendAccessibilityEventDelayed(activity.getWindow().getDecorView());
        }
    }

    /**
     * The screen reader reads the text view's current text.
     */
    public static void setTalkBackDescription(Context context, android.widget.TextView view) {
        if (view != null) {
            view.setContentDescription(view.getText());
        }
    }
}
