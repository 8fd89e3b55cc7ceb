/*
 * Static helpers for the card screens: they fill the card view's settings, size card containers,
 * mask personal data for display, and build highlighted or clickable text. A card view gets its
 * settings in one of two ways. loadCardSettings uses the values saved per bank when they are
 * present, and otherwise queries the server and passes the reply to applyQueryResponse and
 * buildCardSettings. Either way loadCardImage fetches the card art path, and its callback,
 * applyCardImage, adds the logo and image URL and refreshes the lost-card tip. The class holds no
 * mutable state, and the bank id strings choose the resources, product ids and issuer ids. The
 * short methods at the end only forward to the main ones under other names.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardSPConstant;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class HuaweiCardUiUtil {
    /**
     * Added before truncating in dpToPx so that the pixel result rounds half up instead of down.
     */
    public static final float HALF_SCALE = 0.5f;

    public static final String LOG_TAG = "HuaweiCardUiUtil";

    /**
     * Bank ids are compared with TextUtils.equals or List.contains throughout, so a null or
     * unknown id matches none of them and falls into each method's default branch.
     */
    public static final String BANK_ID_CCB = "CCB";

    private static final String BANK_ID_CGB = "CGB";

    private static final String BANK_ID_CITIC = "CITIC";

    public static final String BANK_ID_ICBC = "ICBC";

    public static final String BANK_ID_BOC = "BOC";

    private static final String BANK_ID_LITE = "LITE";

    /**
     * Fixed pixel width used by calculateCardHeight in place of the screen width when its first
     * branch is taken.
     */
    public static final int OPENED_CARD_WIDTH_PX = 1140;

    public static final int HIDDEN_SCREEN_WIDTH_UNUSED = 1900;

    public static final int CARD_HORIZONTAL_PADDING_DP = 48;

    /**
     * The card aspect ratios 250:156 and 312:195, which the sizing methods below write as literal
     * numbers; the two differ only slightly (0.624 against 0.625).
     */
    public static final int CARD_RATIO_WIDTH = 250;

    public static final int CARD_RATIO_WIDTH_REF = 312;

    public static final int CARD_RATIO_HEIGHT = 156;

    public static final int CARD_RATIO_HEIGHT_REF = 195;

    public static final String BANK_ID_COMMON = "COMMON";

    public static final int VISIBLE_PREFIX_LENGTH = 4;

    public static final int VISIBLE_SUFFIX_LENGTH = 4;

    /**
     * Matches a positional format placeholder such as %1$s or %2$d, case-insensitively, and
     * captures the index digits in group 1; buildPlaceholderText both splits format strings on it
     * and reads the index back from it.
     */
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("%(\\d+)\\$[s|d]+", Pattern.CASE_INSENSITIVE);

    /**
     * Returns null for a null source; otherwise it returns a new bitmap of the same size whose
     * corners outside the rounded rectangle of the given radius are transparent.
     */
    public static Bitmap getRoundedBitmap(Bitmap source, float cornerRadius) {
        if (source == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        // Clears the new bitmap to fully transparent, so that only the rounded rectangle drawn
        // next becomes opaque and can serve as the mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // With SRC_IN, the bitmap drawn next keeps its pixels only where the rounded rectangle was
        // drawn, which cuts its corners off.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix matrix = new Matrix();
        Bitmap copy = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // Uses the source itself if Bitmap.createBitmap returned no copy; both rects are the full
        // bitmap, so nothing is scaled.
        canvas.drawBitmap(copy != null ? copy : source, rect, rect, paint);
        return output;
    }

    /**
     * Produces a size by size bitmap holding a circle cut from the centered square of the source,
     * scaled to fit; the first steps draw the circular mask, and SRC_IN then keeps the source only
     * inside it.
     */
    public static Bitmap getCircleBitmap(Bitmap source, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        float radius = size / 2;
        canvas.drawCircle(radius, radius, radius, paint);

        // crop the centered square of the source
        int edge = Math.min(source.getWidth(), source.getHeight());
        // Example: a 300x200 source gives edge 200, a source rect of (50, 0, 250, 200), and that
        // square is scaled into (0, 0, size, size).
        int left = (source.getWidth() - edge) / 2;
        int right = (source.getWidth() + edge) / 2;
        int top = (source.getHeight() - edge) / 2;
        int bottom = (source.getHeight() + edge) / 2;
        Rect srcRect = new Rect(left, top, right, bottom);
        Rect dstRect = new Rect(0, 0, size, size);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, srcRect, dstRect, paint);
        return output;
    }

    /**
     * True only for the CGB, CITIC and LITE bank ids; an empty or null id gives false.
     */
    public static boolean isSpecialBank(String bankId) {
        if (TextUtils.isEmpty(bankId)) {
            return false;
        }
        List<String> specialBankId = Arrays.asList(BANK_ID_CGB, BANK_ID_CITIC, BANK_ID_LITE);
        return specialBankId.contains(bankId);
    }

    /**
     * Fills the card view from a user query reply, falling back to a settings object that carries
     * only the product id when the reply is missing, has a non-zero return code, or lists no card
     * details.
     */
    public static void applyQueryResponse(Context context, CardGlView cardGlView, String cardType,
            String bankId, HCardUserQueryResponse response) {
        // Any of these conditions takes the fallback branch, whose product id comes from the
        // caller's cardType and bankId rather than from the server.
        if (response == null || response.getReturnCode() != 0
                || response.getHcardBasicDetails() == null || response.getHcardBasicDetails().isEmpty()) {
            CardSettings cardSetting = new CardSettings();
            cardSetting.setProductId(getProductId(cardType, bankId));

            loadCardImage(context, cardGlView, cardSetting);
        } else {
            LogHuaweiCard.info(LOG_TAG, "setHuaweiCardShow the status from server", false);
            // Only the first card detail in the reply is used, even if the server returns several.
            CardSettings cardSettings = buildCardSettings(context, response.getHcardBasicDetails().get(0));

            // The view gets the settings at once; loadCardImage later calls setCardSettings again,
            // with the logo and image URL filled in.
            cardGlView.setCardSettings(cardSettings);

            loadCardImage(context, cardGlView, cardSettings);
        }
    }

    /**
     * Maps a bank id to its display name string; CGB and LITE share one name, and any id not
     * listed gives an empty string. getBankNameBody is the same mapping but uses body strings for
     * CITIC and CGB and has no LITE case.
     */
    public static String getBankName(Context context, String bankId) {
        String bankName;
        if (TextUtils.equals(BANK_ID_CITIC, bankId)) {
            bankName = context.getString(R.string.huaweicard_bank_citic);
        } else if (TextUtils.equals(BANK_ID_ICBC, bankId)) {
            bankName = context.getString(ResourceUtil.getStringId(context, "paychange_open_account_icbc"));
        } else if (TextUtils.equals(BANK_ID_CCB, bankId)) {
            bankName = context.getString(R.string.huaweicard_bankid_ccb);
        } else if (TextUtils.equals(BANK_ID_CGB, bankId) || TextUtils.equals(BANK_ID_LITE, bankId)) {
            bankName = context.getString(ResourceUtil.getStringId(context, "paychange_open_account_cbg"));
        } else if (TextUtils.equals("03080000", bankId)) {
            bankName = context.getString(ResourceUtil.getStringId(context, "paychange_open_account_cmb"));
        } else if (TextUtils.equals(BANK_ID_BOC, bankId)) {
            bankName = context.getString(R.string.huaweicard_bankid_boc);
        } else {
            bankName = "";
        }
        return bankName;
    }

    /**
     * Tries PhoneDeviceUtil.getUdidNew first and falls back to PhoneDeviceUtil.getDeviceNumber
     * when that is empty; the result is never null, because an empty fallback becomes "".
     */
    public static String getDevicePhoneNumber(Context context) {
        String devicePhoneNumber = PhoneDeviceUtil.getUdidNew(context, true);
        if (StringUtil.isEmpty(devicePhoneNumber, true)) {
            devicePhoneNumber = TextUtils.isEmpty(PhoneDeviceUtil.getDeviceNumber(context)) ? "" : PhoneDeviceUtil.getDeviceNumber(context);
        }
        return devicePhoneNumber;
    }

    /**
     * Reads a public static int field by reflection and returns -1 when the class or field cannot
     * be found or read, or when any runtime exception occurs; setStatusBarColor3 uses it to look
     * up a platform view id.
     */
    public static int getReflectIntField(String className, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            // Class.getField finds only public fields, including inherited ones, so a non-public
            // field ends in NoSuchFieldException and -1.
            final Field field = clazz.getField(fieldName);

            // setAccessible runs inside doPrivileged so that a security manager, if present,
            // checks this code's permissions rather than the caller's.
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            // The null receiver works only for a static field; for an instance field this throws,
            // the RuntimeException handler catches it, and the method returns -1.
            return field.getInt(null);
        } catch (ClassNotFoundException e) {
            LogHuaweiCard.error(LOG_TAG, "getReflectField ClassNotFoundException", false);
        } catch (IllegalAccessException e) {
            LogHuaweiCard.error(LOG_TAG, "getReflectField IllegalAccessException", false);
        } catch (NoSuchFieldException e) {
            LogHuaweiCard.error(LOG_TAG, "getReflectField NoSuchFieldException", false);
        } catch (SecurityException e) {
            LogHuaweiCard.error(LOG_TAG, "getReflectField SecurityException", false);
        } catch (RuntimeException e) {
            LogHuaweiCard.error(LOG_TAG, "getReflectField RuntimeException", false);
        }
        return -1;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Width in pixels that a new default Paint, at the given text size, needs for the text; a null
     * or empty string gives 0 without creating a Paint.
     */
    public static float measureTextWidth(String text, float textSize) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    /**
     * Resolves a theme attribute to a color, or Color.WHITE when the styled attributes hold no
     * color at index 0.
     */
    @SuppressLint("Recycle")
    public static int getThemeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // resolveRefs is true, so typedValue.data holds the final value after following
        // references; the next line uses that value as the style resource to read the attribute
        // from.
        theme.resolveAttribute(attr, typedValue, true);

        TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, new int[]{attr});
        return typedArray.getColor(0, Color.WHITE);
    }

    /**
     * Completes the settings with the bank logo and the loaded art URL, shows them, and then
     * updates the lost-card tip for the same bank. This is the callback target of loadCardImage.
     */
    public static void applyCardImage(CardSettings cardSettings, CardGlView cardGlView,
            Context context, String url) {
        cardSettings.setBankLogoRes(getBankLogoRes(cardSettings.getBankId()));
        cardSettings.setCardImageUrl(url);
        cardGlView.setCardSettings(cardSettings);
        setLostTips(context, cardGlView, cardSettings.getBankId());
    }

    /**
     * Concatenates the entries in order; an entry whose value is true gets a highlight span over
     * its key, and the others are appended as plain text.
     */
    @NonNull
    public static SpannableStringBuilder buildHighlightedText(int textHighlightColor, boolean hasClickEvent,
            @NonNull ArrayList<Map.Entry<String, Boolean>> placeHolders) {
        SpannableStringBuilder spanText = new SpannableStringBuilder("");
        for (Map.Entry<String, Boolean> entry : placeHolders) {
            // A new span object is made for each entry, because attaching a span object a second
            // time moves it rather than copying it, and all but the last highlighted segment would
            // lose their styling.
            final CharacterStyle vFormat =
                    hasClickEvent
                            ? new EmuiClickableSpan(BaseCommonContext.a(), null, textHighlightColor)
                            : new ForegroundColorSpan(textHighlightColor);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text that is later inserted at either edge of a
            // segment from taking on its highlight.
            if (entry.getValue()) {
                spanText.append(entry.getKey(), vFormat, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanText.append(entry.getKey());
            }
        }

        return spanText;
    }

    /**
     * Splits an already formatted string along the fixed parts of its format resource and highlights
     * the filled-in placeholders, except those whose index is listed as plain.
     */
    public static SpannableStringBuilder buildPlaceholderText(@StringRes int formatResId, @NonNull String text,
            int highlightColor, @Nullable Integer[] plainIndexes, boolean hasClickEvent) {
        // Example: format "Pay %1$s to %2$s now" and text "Pay 10 to Bob now" give the segments
        // "Pay " plain, "10" highlighted, " to " plain, "Bob" highlighted, " now" plain; listing 2
        // in plainIndexes would make "Bob" plain.
        String format = BaseCommonContext.a().getString(formatResId);
        // Splitting on placeholders leaves the fixed text pieces; for the example above these are
        // "Pay ", " to " and " now".
        List<String> fixedParts = Arrays.stream(PLACEHOLDER_PATTERN.split(format)).collect(Collectors.toList());
        // A null plainIndexes array is treated as empty, so every filled-in value is highlighted.
        List<Integer> plainIndexList = Arrays.asList(plainIndexes == null ? new Integer[0] : plainIndexes);
        ArrayList<Map.Entry<String, Boolean>> segments = new ArrayList<>();
        Iterator<String> iterator = fixedParts.iterator();
        String restText = text;
        while (iterator.hasNext()) {
            String fixedPart = iterator.next();
            // Takes the first occurrence of the fixed piece in the remaining text and in the
            // remaining format; text before it is a placeholder value, and format before it is
            // that placeholder.
            int textIndex = restText.indexOf(fixedPart);
            int formatIndex = format.indexOf(fixedPart);
            // A textIndex of 0 means the fixed piece comes right next, with no value before it. A
            // textIndex of -1 (piece not found) also skips this block and is then caught only by
            // the length checks or the segment count at the end.
            if (textIndex > 0) {
                // the text before this fixed part is the value of a placeholder
                String formatHead = format.substring(0, formatIndex);
                Matcher matcher = PLACEHOLDER_PATTERN.matcher(formatHead);
                // Each failure below logs and returns the whole text unstyled instead of a partial
                // result.
                if (!matcher.find()) {
                    LogHuaweiCard.error(LOG_TAG, "Place holder error", false);
                    return new SpannableStringBuilder(text);
                }
                String placeholderIndex = matcher.group(1);
                if (StringUtil.isEmpty(placeholderIndex)) {
                    LogHuaweiCard.error(LOG_TAG, "Place holder not found!", false);
                    return new SpannableStringBuilder(text);
                }
                try {
                    // In the example, at " to " the remaining format head is "%1$s", which gives
                    // index 1, and the value "10" is highlighted unless 1 is in plainIndexes.
                    Integer index = Integer.parseInt(placeholderIndex);
                    segments.add(new AbstractMap.SimpleEntry<>(restText.substring(0, textIndex),
                            Boolean.valueOf(!plainIndexList.contains(index))));
                    restText = restText.substring(textIndex);
                    format = format.substring(formatIndex);
                } catch (NumberFormatException e) {
                    LogHuaweiCard.error(LOG_TAG, "Read place holder error:" + e.getClass().getSimpleName(),
                            false);
                    return new SpannableStringBuilder(text);
                }
            }
            // These guards stop substring from running past the end when the text or format is
            // shorter than the fixed piece expected next.
            if (fixedPart.length() > restText.length()) {
                LogHuaweiCard.error(LOG_TAG, "String matching issue", false);
                return new SpannableStringBuilder(text);
            }
            if (fixedPart.length() > format.length()) {
                LogHuaweiCard.error(LOG_TAG, "Place holder matching issue", false);
                return new SpannableStringBuilder(text);
            }
            // The fixed piece is taken from the text by length, not compared with it; correct
            // alignment rests on the indexOf steps above.
            segments.add(new AbstractMap.SimpleEntry<>(restText.substring(0, fixedPart.length()), Boolean.FALSE));
            restText = restText.substring(fixedPart.length());
            format = format.substring(fixedPart.length());
        }
        // Text left after the last fixed piece is the value of a trailing placeholder and is added
        // as highlighted, without checking plainIndexes.
        if (!restText.isEmpty()) {
            segments.add(new AbstractMap.SimpleEntry<>(restText, Boolean.TRUE));
        }
        // Sanity check: n fixed pieces with values between them give 2n - 1 segments when the text
        // ends on a fixed piece. In the example, 3 pieces give 5 segments and expectedDiff 1, so 3
        // * 2 - 5 = 1 passes.
        int expectedDiff;
        if (!text.startsWith(fixedParts.get(0))) {
            expectedDiff = -1;
        } else {
            expectedDiff = 0;
        }
        if (text.endsWith(fixedParts.get(fixedParts.size() - 1))) {
            expectedDiff++;
        }
        // A mismatch means the text did not line up with the format, so the plain text is
        // returned.
        if (fixedParts.size() * 2 - segments.size() != expectedDiff) {
            LogHuaweiCard.error(LOG_TAG, "Something wrong with placeholder", false);
            return new SpannableStringBuilder(text);
        }
        return buildHighlightedText(highlightColor, hasClickEvent, segments);
    }

    /**
     * Wraps the whole text in one clickable highlighted span in the given color and sets the
     * listener on it; an empty text, or a span count other than one, gives an empty
     * SpannableString.
     */
    @NonNull
    public static SpannableString buildClickableText(@ColorRes int colorRes, @Nullable String text,
            @Nullable View.OnClickListener listener) {
        if (StringUtil.isEmpty(text)) {
            LogHuaweiCard.error(LOG_TAG, "No string for hilight and clickable", false);
            return new SpannableString("");
        }
        ArrayList<Map.Entry<String, Boolean>> segments = new ArrayList<>();
        segments.add(new AbstractMap.SimpleEntry<>(text, Boolean.TRUE));
        SpannableStringBuilder spanText = buildHighlightedText(BaseCommonContext.a().getColor(colorRes), true,
                segments);
        // buildHighlightedText creates its spans without a listener, so the listener is set here
        // on the single EmuiClickableSpan it produced.
        EmuiClickableSpan[] spans = spanText.getSpans(0, spanText.length(), EmuiClickableSpan.class);
        if (spans != null && spans.length == 1) {
            spans[0].setListener(listener);
            return SpannableString.valueOf(spanText);
        }
        LogHuaweiCard.error(LOG_TAG, "Bad span filling", false);
        return new SpannableString("");
    }

    /**
     * CGB and CITIC have their own logos; every other id, including LITE and null, gets the
     * default logo.
     */
    public static int getBankLogoRes(String bankId) {
        int bankLogoRes;
        if (TextUtils.equals(bankId, BANK_ID_CGB)) {
            bankLogoRes = R.drawable.huaweicard_gdb_logo;
        } else if (TextUtils.equals(bankId, BANK_ID_CITIC)) {
            bankLogoRes = R.drawable.huaweicard_logo;
        } else {
            bankLogoRes = R.drawable.huaweicard_logo_default;
        }
        return bankLogoRes;
    }

    /**
     * Returns the color at the center pixel of the drawable, or 0 when the resource is missing or
     * loads as null.
     */
    public static int getDrawableColor(@DrawableRes int resId) {
        Context context = BaseCommonContext.a();

        final Drawable drawable;
        try {
            drawable = context.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            LogHuaweiCard.error(LOG_TAG, "Res not found", false);
            return 0;
        }

        if (drawable == null) {
            return 0;
        }

        Bitmap bitmap;
        // A drawable with no intrinsic size, such as a plain color drawable, reports -1; it is
        // drawn at full screen size instead.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(getScreenWidth(context), getScreenHeight(context), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        // Example: a 100x40 drawable is sampled at pixel (50, 20).
        int color = bitmap.getPixel(canvas.getWidth() / 2, bitmap.getHeight() / 2);
        // The bitmap is used only to sample one pixel, so it is recycled before returning.
        bitmap.recycle();
        return color;
    }

    /**
     * The CGB bank id gets its own _CGB variant of the product id; all other ids share the base
     * id. getCard01ProductId and getCard02ProductId follow the same rule.
     */
    public static String getCard03ProductId(String bankId) {
        String productModel = "HuaweiCard_03";
        if (TextUtils.equals(bankId, HuaweiCardUiUtil.BANK_ID_CGB)) {
            productModel = "HuaweiCard_03_CGB";
        }
        return productModel;
    }

    public static String getCard01ProductId(String bankId) {
        String productModel = "HuaweiCard_01";
        if (TextUtils.equals(bankId, HuaweiCardUiUtil.BANK_ID_CGB)) {
            productModel = "HuaweiCard_01_CGB";
        }
        return productModel;
    }

    /**
     * LITE takes priority over cardType and always gives the lite product of CGB. Otherwise "1"
     * and "2" select the 01 and 02 products, and any other value, including null, selects 03.
     * Example: ("2", "CGB") gives the 02 id with the _CGB suffix, while ("3", "ICBC") gives the
     * plain 03 id.
     */
    public static String getProductId(String cardType, String bankId) {
        String productModel;
        if (BANK_ID_LITE.equals(bankId)) {
            productModel = getLiteProductId(BANK_ID_CGB);
        } else if ("1".equals(cardType)) {
            productModel = getCard01ProductId(bankId);
        } else if ("2".equals(cardType)) {
            productModel = getCard02ProductId(bankId);
        } else {
            productModel = getCard03ProductId(bankId);
        }
        return productModel;
    }

    /**
     * Decides the direction from the default locale, not from any view's resolved layout
     * direction.
     */
    public static boolean isRtlLayout() {
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * CGB and LITE share one fixed issuer id; all other banks get one of two ids, chosen by a
     * CommonUtil device check.
     */
    public static String getIssuerId(String bankId) {
        if (TextUtils.equals(BANK_ID_CGB, bankId) || TextUtils.equals(BANK_ID_LITE, bankId)) {
            return "03060000";
        } else {
            return CommonUtil.isHuaweiPayPhone()
                    ? "63020000"
                    : "03020000";
        }
    }

    /**
     * Sets the card container to the computed width and a 312:195 height.
     */
    public static void setCardLayout(Context context, int width, View cardParentView) {
        int contentWidth;
        int margin_l = (int) (context.getResources().getDimension(R.dimen.margin_l));
        if (WalletPhoneStateUtil.isLargeScreenDevice()) {
            // A width of 0 means the width is derived from the screen. A non-zero width is used
            // only when WalletPhoneStateUtil.isLargeScreenDevice() holds; otherwise the full-screen formula always
            // applies.
            if (width == 0) {
                if (UiUtil.getScreenStatusByConfig(context, null) == 1) {
                    int margin_12 = (int) (context.getResources().getDimension(R.dimen.dim_margin_12));
                    contentWidth = getScreenWidth(context) / 2 - margin_l - margin_12 / 2;
                } else {
                    contentWidth = getScreenWidth(context) - margin_l * 2 - UiUtil.getSafeSideDistance() * 2;
                }
            } else {
                contentWidth = width;
            }
        } else {
            contentWidth = getScreenWidth(context) - margin_l * 2 - UiUtil.getSafeSideDistance() * 2;
        }
        // The view must already have layout params, since these are modified in place and set
        // back.
        ViewGroup.LayoutParams lp = cardParentView.getLayoutParams();
        lp.width = contentWidth;
        // Example: a content width of 1000 px gives a height of 1000 * 195 / 312 = 625 px.
        lp.height = contentWidth * 195 / 312;
        cardParentView.setLayoutParams(lp);
    }

    /**
     * Card width in pixels: the screen width minus two side margins and two safe-side distances,
     * or half the screen minus one margin and half the 12 margin when the screen status is 1. The
     * harmony flag swaps margin_l for the harmony margin.
     */
    public static int getCardWidth(Context context, boolean hasAdapterHarmonyAndIsMirror) {
        int margin_l = (int) (context.getResources().getDimension(R.dimen.margin_l));
        if (hasAdapterHarmonyAndIsMirror) {
            margin_l = (int) (context.getResources().getDimension(R.dimen.huaweicard_harmony_margin));
        }
        int contentWidth;
        // Example with status 1: a 2000 px screen, a 48 px margin and a 36 px margin_12 give 1000
        // - 48 - 18 = 934 px.
        if (UiUtil.getScreenStatusByConfig(context, null) != 1) {
            contentWidth = getScreenWidth(context) - margin_l * 2 - UiUtil.getSafeSideDistance() * 2;
        } else {
            int margin_12 = (int) (context.getResources().getDimension(R.dimen.dim_margin_12));
            contentWidth = getScreenWidth(context) / 2 - margin_l - margin_12 / 2;
        }
        return contentWidth;
    }

    /**
     * Uses the 250:156 ratio; a width of 1000 gives 624, while setCardSize gives 625 for the same
     * width.
     */
    public static int getCardHeight(Context context) {
        return getCardWidth(context, false) * 156 / 250;
    }

    /**
     * Height is the chosen card width times ratio, truncated. Example: a 1080 px screen, 144 px of
     * padding and a ratio of 0.625 give 936 * 0.625 = 585.
     */
    public static int calculateCardHeight(Context context, float ratio) {
        int cardWidth;
        if (UiUtil.E(context) == 1) {
            // A fixed pixel width minus the dp padding converted by UiUtil.dpToPx.
            cardWidth = OPENED_CARD_WIDTH_PX - UiUtil.dpToPx(context, CARD_HORIZONTAL_PADDING_DP);
            LogHuaweiCard.info("PaychangeUiUtil", "calculationCardHeight is OPEN_STATUS,and cardWidth is " + cardWidth,
                    false);
        } else {
            cardWidth = UiUtil.getScreenWidth(context) - UiUtil.dpToPx(context, CARD_HORIZONTAL_PADDING_DP);
        }
        return (int) (cardWidth * ratio);
    }

    @Deprecated
    public static void setCardHeight(Context context, View cardParentView, float ratio) {
        // Only the height is changed; the width in the view's layout params is left as it was.
        ViewGroup.LayoutParams lp = cardParentView.getLayoutParams();
        lp.height = calculateCardHeight(context, ratio);
        cardParentView.setLayoutParams(lp);
    }

    /**
     * Same sizing as setCardSizeWithMode with the harmony flag false.
     */
    public static void setCardSize(Context context, View cardParentView) {
        int contentWidth = getCardWidth(context, false);
        ViewGroup.LayoutParams lp = cardParentView.getLayoutParams();
        lp.width = contentWidth;
        lp.height = contentWidth * 195 / 312;
        cardParentView.setLayoutParams(lp);
    }

    public static void setCardSizeWithMode(Context context, View cardParentView,
            boolean hasAdapterHarmonyAndIsMirror) {
        int contentWidth = getCardWidth(context, hasAdapterHarmonyAndIsMirror);
        ViewGroup.LayoutParams lp = cardParentView.getLayoutParams();
        lp.width = contentWidth;
        lp.height = contentWidth * 195 / 312;
        cardParentView.setLayoutParams(lp);
    }

    public static void setSmallCardSize(Context context, View cardParentView) {
        // Takes a fixed 190 px off the normal card width. Example: 1000 gives 810, and 810 * 156 /
        // 250 = 505.44, truncated to 505.
        int contentWidth = getCardWidth(context, false) - 190;
        ViewGroup.LayoutParams lp = cardParentView.getLayoutParams();
        lp.width = contentWidth;
        lp.height = contentWidth * 156 / 250;
        cardParentView.setLayoutParams(lp);
    }

    /**
     * Same formula as getCardWidth, but with the 40dp dimension as the side margin;
     * setCardWidthWithMargin36 does the same with 36dp.
     */
    public static void setCardWidthWithMargin40(Context context, View cardParent) {
        int margin_40 = (int) (context.getResources().getDimension(R.dimen.common_40dp));
        int contentWidth;
        if (UiUtil.getScreenStatusByConfig(context, null) != 1) {
            contentWidth = getScreenWidth(context) - margin_40 * 2 - UiUtil.getSafeSideDistance() * 2;
        } else {
            int margin_12 = (int) (context.getResources().getDimension(R.dimen.dim_margin_12));
            contentWidth = getScreenWidth(context) / 2 - margin_40 - margin_12 / 2;
        }
        ViewGroup.LayoutParams lp = cardParent.getLayoutParams();
        lp.width = contentWidth;
        lp.height = contentWidth * 195 / 312;
        cardParent.setLayoutParams(lp);
    }

    public static void setCardWidthWithMargin36(Context context, View cardParent) {
        int margin_36 = (int) (context.getResources().getDimension(R.dimen.cs_36_dp));
        int contentWidth;
        if (UiUtil.getScreenStatusByConfig(context, null) != 1) {
            contentWidth = getScreenWidth(context) - margin_36 * 2 - UiUtil.getSafeSideDistance() * 2;
        } else {
            int margin_12 = (int) (context.getResources().getDimension(R.dimen.dim_margin_12));
            contentWidth = getScreenWidth(context) / 2 - margin_36 - margin_12 / 2;
        }
        ViewGroup.LayoutParams lp = cardParent.getLayoutParams();
        lp.width = contentWidth;
        lp.height = contentWidth * 195 / 312;
        cardParent.setLayoutParams(lp);
    }

    /**
     * Null context or zero density gives 0.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }

        float density = context.getResources().getDisplayMetrics().density;
        if (Double.compare(density, 0.0) != 0) {
            // Rounds half up. Example: 7 dp at density 1.5 is 10.5, plus 0.5 is 11.0, which gives
            // 11 px.
            return (int) (dp * density + HALF_SCALE);
        } else {
            return 0;
        }
    }

    /**
     * The bankId is appended as is; getProductId always passes CGB here.
     */
    public static String getLiteProductId(String bankId) {
        return "HuaweiCard_Lite_" + bankId;
    }

    /**
     * Shows the card from the saved account data, or queries the account from the server when nothing is saved.
     */
    public static void loadCardSettings(Context context, CardGlView cardGlView, String bankId) {
        // A null context returns without touching the view.
        if (context == null) {
            return;
        }
        /*
         * display the card information from shared parameters if the user has previously opened a Huawei Card
         */
        HuaweiCardSPUtil huaweiCardSPUtil = HuaweiCardSPUtil.getInstance(context);

        String spellName = huaweiCardSPUtil.getDecryptedStringMultiBank("huawei_spell_name",
                "", bankId);
        String cardType = huaweiCardSPUtil.getStringMultiBank("huawei_card_type",
                "", bankId);
        String isSwitchedCard = huaweiCardSPUtil.getStringMultiBank("huawei_card_has_switched", "0", bankId);

        // Any empty saved value, or an empty bankId, triggers a server query; its reply goes to
        // applyQueryResponse with the saved cardType, which may be empty.
        if (TextUtils.isEmpty(spellName) || TextUtils.isEmpty(cardType) || TextUtils.isEmpty(bankId)) {
            HCardUserQueryRequest request = new HCardUserQueryRequest(bankId);
            HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(context,
                    response -> applyQueryResponse(context, cardGlView, cardType, bankId, response),
                    request);
        } else {
            LogHuaweiCard.info(LOG_TAG, "account is has save", false);
            CardSettings cardSettings = new CardSettings();
            cardSettings.setProductId(getProductId(cardType, bankId));
            cardSettings.setName(spellName);
            cardSettings.setBankId(bankId);
            // The last four card digits are shown only when the saved switched flag is "1"; by
            // default the flag reads "0".
            if ("1".equals(isSwitchedCard)) {
                cardSettings.setCardNum(getCardLast4(context, bankId));
            }
            loadCardImage(context, cardGlView, cardSettings);
        }
    }

    /**
     * Fills the view only from saved values and never queries the server; the name and product id
     * are set only when saved.
     */
    public static void setupCardView(Context context, CardGlView cardGlView, String bankId) {
        if (context == null) {
            return;
        }

        /*
         * display the card information from shared parameters if the user has previously opened a Huawei Card
         */
        HuaweiCardSPUtil huaweiCardSPUtil = HuaweiCardSPUtil.getInstance(context);

        String spellName = huaweiCardSPUtil.getDecryptedStringMultiBank("huawei_spell_name",
                "", bankId);
        String cardType = huaweiCardSPUtil.getStringMultiBank("huawei_card_type",
                "", bankId);

        CardSettings cardSettings = new CardSettings();
        cardSettings.setBankId(bankId);
        if (!TextUtils.isEmpty(spellName)) {
            cardSettings.setName(spellName);
        }
        if (!TextUtils.isEmpty(cardType)) {
            cardSettings.setProductId(getProductId(cardType, bankId));
        }
        // The art path is taken from the direct return value here, instead of the callback used by
        // loadCardImage.
        cardSettings.setCardImageUrl(CardGlManger.getCardArtPathOrDefault(context, bankId));
        cardSettings.setBankLogoRes(getBankLogoRes(cardSettings.getBankId()));
        cardGlView.setCardSettings(cardSettings);
        setLostTips(context, cardGlView, cardSettings.getBankId());
    }

    /**
     * Builds full settings from one server card detail. The card type is 2 for lite product ids
     * and 3 for all others, and the last four digits are set only when the detail marks the number
     * as switched.
     */
    public static CardSettings buildCardSettings(Context context, HCardBasicDetail cardInfo) {
        CardSettings cardSettings = new CardSettings();
        String url = CardGlManger.getCardArtPathOrDefault(context, cardInfo.getBankId());
        cardSettings.setCardImageUrl(url);
        cardSettings.setStatus(cardInfo.getStatus());
        cardSettings.setName(cardInfo.getSpellName());
        cardSettings.setProductId(getProductId(cardInfo.getCardType(), cardInfo.getBankId()));
        cardSettings.setBankId(cardInfo.getBankId());
        cardSettings.setIssuerId(getIssuerId(cardInfo.getBankId()));

        if (cardSettings.getProductId().contains("HuaweiCard_Lite")) {
            cardSettings.setCardType(2);
        } else {
            cardSettings.setCardType(3);
        }
        cardSettings.setBankLogoRes(getBankLogoRes(cardInfo.getBankId()));
        if ("1".equals(cardInfo.getCardNoSwitched())) {
            cardSettings.setCardNum(getCardLast4(context, cardInfo.getBankId()));
        }
        // The account number is kept only in encrypted form in the settings.
        cardSettings.setEncryptNum(CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardInfo.getAccountNo()));
        return cardSettings;
    }

    /**
     * Sets an overflow button in the action bar that opens the given popup menu.
     */
    public static void setupOverflowMenu(BaseActivity activity, int menuId, PopupMenu.OnMenuItemClickListener listener) {
        View.OnClickListener menuButtonOnClickListener =
                v -> showOverflowMenu(activity, menuId, listener, v);

        // The same drawable is passed for both image parameters, and a click opens the menu
        // through showOverflowMenu.
        activity.setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn,
                R.drawable.ic_action_bar_overflow_btn, menuButtonOnClickListener);
        BaseActionBarUtil.resetUpIconColor(activity);
    }

    /**
     * Shows the overflow popup menu anchored to the clicked view.
     */
    @HAInstrumented
    public static void showOverflowMenu(BaseActivity activity, int menuId,
            PopupMenu.OnMenuItemClickListener listener, View anchor) {
        // The menu opens only when NoDoubleClickUtils.isDoubleClick() returns false. The click is still
        // recorded for analytics.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            PopupMenu popup = new PopupMenu(activity, anchor);

            popup.getMenuInflater().inflate(menuId, popup.getMenu());
            popup.setOnMenuItemClickListener(listener);
            popup.show();
        }
        ViewClickInstrumentation.clickOnView(anchor);
    }

    public static String maskName(String name) {
        // Input that StringUtil.isEmpty rejects gives "" here. maskIdCard and maskMobile return such
        // input unchanged instead.
        if (StringUtil.isEmpty(name, true)) {
            return "";
        }

        int accountLength = name.length();
        StringBuilder nameStringBuilder = new StringBuilder();

        // Example: "Alice" becomes "****e" in left-to-right layouts and "e****" in RTL; a single
        // character becomes "*".
        if (accountLength > 1) {
            for (int i = 0; i < accountLength - 1; i++) {
                nameStringBuilder.append("*");
            }
            // in RTL layouts the visible last character goes first
            if (isRtlLayout()) {
                String stars = nameStringBuilder.toString();
                name = name.substring(name.length() - 1) + stars;
            } else {
                nameStringBuilder.append(name.charAt(name.length() - 1));
                name = nameStringBuilder.toString();
            }
        } else {
            name = nameStringBuilder.append("*").toString();
        }
        LogHuaweiCard.info(LOG_TAG, "anonymousName end", false);

        return name;
    }

    public static String getAnonymousName(Context context, String bankId) {
        LogHuaweiCard.info(LOG_TAG, "anonymousName", false);
        String userName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_account_name",
                        "", bankId));
        return maskName(userName);
    }

    public static String maskIdCard(String idCard) {
        if (StringUtil.isEmpty(idCard, true)) {
            return idCard;
        }
        // Only 18-character values are masked, keeping the first 4 and last 2. Example:
        // "123456789012345678" becomes "1234************78", or "78************1234" in RTL. Any
        // other length is returned unchanged.
        if (idCard.length() == 18) {
            String pre = idCard.substring(0, 4);
            String post = idCard.substring(16);
            if (isRtlLayout()) {
                idCard = post + "************" + pre;
            } else {
                idCard = pre + "************" + post;
            }
        }
        LogHuaweiCard.info(LOG_TAG, "anonymousIdCard end", false);
        return idCard;
    }

    public static String getAnonymousCertId(Context context, String bankId) {
        LogHuaweiCard.info(LOG_TAG, "anonymousIdCard", false);
        String userIdCard = CommonAegisAESManager.getInstance().decryptAegisPersistentString(
                HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_account_certifId",
                        "", bankId));
        return maskIdCard(userIdCard);
    }

    /**
     * Both arguments must be non-empty, and maskedId must contain '*'; idCard is masked with
     * maskIdCard before being compared with maskedId through StringUtil.q.
     */
    public static boolean matchMaskedCertId(@Nullable String idCard, @Nullable String maskedId) {
        if (StringUtil.isEmpty(maskedId, true) || StringUtil.isEmpty(idCard, true)) {
            return false;
        }
        // An unmasked value is rejected here, so a plain ID never reaches the comparison.
        if (!maskedId.contains("*")) {
            return false;
        }
        return StringUtil.q(maskedId, maskIdCard(idCard));
    }

    public static String maskCardNumber(String cardNumber) {
        if (TextUtils.isEmpty(cardNumber)) {
            return "";
        }
        // Values of 8 characters or fewer are returned as is, because masking would hide nothing
        // between the 4 kept at each end.
        if (cardNumber.length() <= 8) {
            return cardNumber;
        }
        // Example: "1234567890123456" becomes "1234 **** **** 3456"; the arguments are strings, so
        // MessageFormat inserts them without number formatting.
        return MessageFormat.format("{0} **** **** {1}", cardNumber.substring(0, 4),
                cardNumber.substring(cardNumber.length() - 4));
    }

    public static String maskMobile(String mobile) {

        if (StringUtil.isEmpty(mobile, true)) {
            return mobile;
        }
        // Only 11-character numbers are masked, keeping the first 3 and last 4. Example:
        // "12345678901" becomes "123****8901", or "8901****123" in RTL. Any other length is
        // returned unchanged.
        if (mobile.length() == 11) {
            String post = mobile.substring(mobile.length() - 4);
            // Uses RtlUtil here, while maskName and maskIdCard use this class's locale-based
            // isRtlLayout.
            if (RtlUtil.isRtlLayout()) {
                mobile = post + "****" + mobile.substring(0, 3);
            } else {
                mobile = mobile.substring(0, 3) + "****" + post;
            }
        }
        LogHuaweiCard.info(LOG_TAG, "anonymousMobile end", false);
        return mobile;
    }

    public static String getAnonymousMobile(Context context, String bankId) {
        LogHuaweiCard.info(LOG_TAG, "anonymousMobile", false);
        String mobile = CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(context)
                .getStringMultiBank("huawei_mobile_no", "", bankId));

        return maskMobile(mobile);
    }

    public static String getBankNameBody(Context context, String bankId) {
        String bankName;
        if (TextUtils.equals(BANK_ID_CITIC, bankId)) {
            bankName = context.getString(R.string.huaweicard_bank_citic_body);
        } else if (TextUtils.equals(BANK_ID_ICBC, bankId)) {
            bankName = context.getString(ResourceUtil.getStringId(context, "paychange_open_account_icbc"));
        } else if (TextUtils.equals(BANK_ID_CCB, bankId)) {
            bankName = context.getString(R.string.huaweicard_bankid_ccb);
        } else if (TextUtils.equals(BANK_ID_CGB, bankId)) {
            bankName = context.getString(R.string.huaweicard_bank_cgb_body);
        } else if (TextUtils.equals("03080000", bankId)) {
            bankName = context.getString(ResourceUtil.getStringId(context, "paychange_open_account_cmb"));
        } else if (TextUtils.equals(BANK_ID_BOC, bankId)) {
            bankName = context.getString(R.string.huaweicard_bankid_boc);
        } else {
            bankName = "";
        }
        return bankName;
    }

    /**
     * Maps the saved account status to a display string; an unknown or missing status gives an
     * empty string after logging.
     */
    public static String getCardStatusText(Context context, String bankId) {
        HuaweiCardSPUtil huaweiCardSPUtil = HuaweiCardSPUtil.getInstance(context);
        String statusText = "";
        String status = huaweiCardSPUtil.getStringMultiBank("huawei_card_account_status",
                "", bankId);
        if (status.equals(AccountStatus.ACCOUNT_STATUS_OPENING.getValue())) {
            statusText = context.getResources().getString(R.string.huaweicard_namage_card_status_opening);
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_CHECKED.getValue())) {
            statusText = context.getResources().getString(R.string.huaweicard_open_checked);
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_OPENED.getValue())) {
            statusText = context.getResources().getString(R.string.huaweicard_namage_card_status_opened);
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())) {
            statusText = context.getResources().getString(ResourceUtil.getStringId(context, "paychange_manage_status_normal"));
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
            // A locked card that is marked lost shows the lost text if no new account number is
            // saved, and the activate-new text once one is saved.
            if (CardManager.isCardLost(context, bankId)) {
                statusText = TextUtils.isEmpty((HuaweiCardSPUtil.getInstance(context)
                        .getDecryptedStringMultiBank("new_account_no", "", bankId))
                ) ? context.getResources().getString(R.string.huaweicard_card_lost_card_status)
                        : context.getResources().getString(R.string.huaweicard_card_lost_for_active_new);
            } else {
                statusText = context.getResources().getString(R.string.huaweicard_namage_card_status_locked);
            }
        } else if (status.equals(AccountStatus.ACCOUNT_STATUS_CANCELED.getValue())) {
            statusText = context.getResources().getString(R.string.huaweicard_namage_card_status_canceled);
        } else {
            LogHuaweiCard.info(LOG_TAG, "getCardStatusValue error", false);
        }
        return statusText;
    }

    /**
     * A substring check on the saved bank list, so any list text containing LITE gives true.
     */
    public static boolean hasLiteBankSaved(Context context) {
        return HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank_list", "").contains(BANK_ID_LITE);
    }

    public static String getCard02ProductId(String bankId) {
        String cardId = "HuaweiCard_02";
        if (TextUtils.equals(bankId, BANK_ID_CGB)) {
            cardId = "HuaweiCard_02_CGB";
        }
        return cardId;
    }

    /**
     * An account shorter than 16 characters is treated as invalid and gives ""; otherwise the last
     * 4 characters are returned.
     */
    public static String getAccountTail(String account) {
        int accountLength = account.length();
        if (accountLength < 16) {
            LogHuaweiCard.info(LOG_TAG, "acc is error", false);
            return "";
        }
        return account.substring(account.length() - 4, accountLength);
    }

    @NonNull
    public static String getCardLast4(@NonNull Context context, @NonNull String headBankId) {
        // An empty stored card number gives ""; otherwise the same 16-character minimum as
        // getAccountTail applies.
        String account = CardManager.getCardNo(context, headBankId);
        if (StringUtil.isEmpty(account)) {
            return "";
        }

        int accountLength = account.length();
        if (accountLength < 16) {
            LogHuaweiCard.info(LOG_TAG, "acc is error", false);
            return "";
        }

        return account.substring(account.length() - 4, accountLength);
    }

    public static String replaceLiteTitle(Context context, String title,
            String bankId) {
        if (TextUtils.equals(bankId, BANK_ID_LITE)) {
            String standardTitle = context.getString(R.string.huaweicard_title);
            String liteTitle = context.getString(R.string.huaweicard_lite_card_type);
            // For LITE only, every occurrence of the standard title text in title is replaced with
            // the lite card type text; other banks get title unchanged.
            return title.replace(standardTitle, liteTitle);
        }
        return title;
    }

    /**
     * load the card image by the image URL and display the loaded card image on the card page
     */
    public static void loadCardImage(Context context, CardGlView cardGlView,
            CardSettings cardSetting) {
        // The card is updated only when CardGlManger invokes the callback with the art URL, and
        // applyCardImage then fills in the rest.
        CardGlManger.getCardArtPath2(context, url -> applyCardImage(cardSetting, cardGlView, context, url),
                cardSetting.getBankId(), false);
    }

    public static Activity findActivity(Context context) {
        // Walks the chain of base contexts until it reaches an Activity; it gives null when the
        // chain ends at a context that is not a ContextWrapper without having met one.
        for (; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    public static void setLightStatusBar(Window window, boolean isLight) {
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // Only the light-status-bar flag is set or cleared; all other system UI flags are kept as
        // they were.
        decorView.setSystemUiVisibility(isLight
                ? systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Create a progress dialog
     *
     * @param activity activity
     * @param listener cancel listener, may be null
     * @return Dialog
     */
    public static HwProgressDialogInterface showProgressDialog(@NonNull Activity activity,
            @Nullable DialogInterface.OnCancelListener listener) {
        // Shows a loading dialog at once and returns it so that the caller can close it later.
        HwProgressDialogInterface progressDialog = WidgetBuilder.createProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.loading));
        // Both outside touches and the cancelable flag are off, so the dialog stays until it is
        // closed in code.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (listener != null) {
            progressDialog.setOnCancelListener(listener);
        }
        progressDialog.show();
        return progressDialog;
    }

    /**
     * A null view is ignored.
     */
    public static void setLostTips(Context context, CardGlView cardGlView, String bankId) {
        if (cardGlView == null) {
            return;
        }
        if (CardManager.isCardLost(context, bankId)) {
            cardGlView.setUpperRightTips(context.getString(R.string.huaweicard_card_lost_for_active_new));
        } else {
            // The tip is cleared explicitly, so a view that showed a lost tip earlier drops it.
            cardGlView.setUpperRightTips("");
        }
    }

    /**
     * Gives every child the same width, so that about 4.5 items fit across the screen, or 8 when a
     * fold screen's status is 1.
     */
    public static void initFuncGridLayout(Context context, LinearLayout linearLayout) {
        if (linearLayout == null) {
            LogHuaweiCard.warn(LOG_TAG, "initFuncGridLayout is null", false);
            return;
        }
        int listContentMargin = UiUtil.dpToPx(context, 16);
        // Example: a 1080 px screen with a 48 px margin gives (1080 - 48) / 4.5 = 229.3, truncated
        // to 229.
        int itemSize = (int) ((getScreenWidth(context) - listContentMargin) / 4.5f);
        if (WalletPhoneStateUtil.isFoldScreen() && UiUtil.getScreenStatusByConfig(context, null) == 1) {
            // Example: a 2200 px unfolded screen with a 48 px margin gives (2200 - 96) / 8 = 263.
            itemSize = (getScreenWidth(context) - listContentMargin * 2) / 8;
        }
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = itemSize;
            child.setLayoutParams(layoutParams);
        }
    }

    public static void setHorizontalMargins(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        LinearLayout.LayoutParams params;
        try {
            // Works only for views inside a LinearLayout; any other layout params type fails the
            // cast, and the method returns without changes.
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
        } catch (ClassCastException e) {
            LogHuaweiCard.error(LOG_TAG, "params cast error.", false);
            params = null;
        }

        if (params == null) {
            return;
        }

        // Wide status on a large screen gets 100dp margins on both sides; every other case gets
        // 24dp.
        if (WalletPhoneStateUtil.isLargeScreenDevice() && UiUtil.getScreenStatusByConfig(context, null) == 1) {
            params.setMarginStart(dpToPx(context, 100));
            params.setMarginEnd(dpToPx(context, 100));
        } else {
            params.setMarginStart(dpToPx(context, 24));
            params.setMarginEnd(dpToPx(context, 24));
        }

        view.setLayoutParams(params);
    }

    /**
     * Uses absolute LEFT or RIGHT gravity, chosen by RtlUtil, rather than the relative START or
     * END.
     */
    @SuppressLint("RtlHardcoded")
    public static void setTextGravityByRtl(TextView textView) {
        if (RtlUtil.isRtlLayout()) {
            textView.setGravity(Gravity.RIGHT);
        } else {
            textView.setGravity(Gravity.LEFT);
        }
    }

    /* Masks every character except the first and the last */
    public static String maskEdgeChars(String text) {
        // The middle is collapsed into one '*', whatever its length. Example: "Alice" becomes
        // "A*e", "Bob" becomes "B*b", and "Al" becomes "A*"; a single character is returned as is.
        if (TextUtils.isEmpty(text)) {
            return "";
        } else if (text.length() == 1) {
            return text;
        } else if (text.length() == 2) {
            return MessageFormat.format("{0}*", text.charAt(0));
        } else {
            return MessageFormat.format("{0}*{1}", text.charAt(0), text.charAt(text.length() - 1));
        }
    }

    /**
     * Colors every occurrence of the keywords in the text.
     */
    public static SpannableString highlightKeywords(String text, List<String> keywords, int color) {
        // Keywords that are null or empty are skipped, and a null or empty list returns the text
        // without spans.
        SpannableString spannableString = new SpannableString(text);
        if (keywords != null && !keywords.isEmpty()) {
            for (int i = 0; i < keywords.size(); i++) {
                String key = keywords.get(i);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int keyLen =  key.length();
                int index = 0;
                // The search resumes at the end of each match, so matches of one keyword don't
                // overlap. Example: the keyword "aa" in "aaaa" colors 0..2 and 2..4.
                while (index != -1) {
                    // get the index of the keyword in the text
                    index = text.indexOf(key, index);
                    int end;
                    // if a substring matched.
                    if (index != -1) {
                        // get the end index
                        end = index + keyLen;
                        // set a new color span
                        int spanFlag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
                        // INCLUSIVE_EXCLUSIVE means text later inserted at the start of a match
                        // takes the color, and text inserted at its end does not.
                        spannableString.setSpan(new ForegroundColorSpan(color), index, end, spanFlag);
                        index = end;
                    }
                }
            }
        }
        return spannableString;
    }

    /**
     * An empty number returns without calling; when no activity can handle the call, the exception
     * is logged and not rethrown.
     */
    public static void callServicePhone(Context context, String servicePhone) {
        if (TextUtils.isEmpty(servicePhone)) {
            LogHuaweiCard.info(LOG_TAG, "honeNum in null", false);
            return;
        }
        try {
            PhoneNumberUtils.callPhone(context, servicePhone);
        } catch (ActivityNotFoundException e) {
            LogHuaweiCard.error(LOG_TAG, "callServicePhone|ActivityNotFoundException", false);
        }
    }

    /**
     * Sets the status bar color, and on API levels above O_MR1 also paints the platform action bar
     * view with the same color.
     */
    public static void setStatusBarColor3(Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            LogHuaweiCard.error(LOG_TAG, "ActionBar is null!", false);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            int actionBarId = HuaweiCardUiUtil
                    .getReflectIntField("com.android.internal.R$id", "action_bar");
            // If the reflective lookup failed, the id is -1, which equals View.NO_ID; findViewById
            // returns null for it, and the null check skips the repaint.
            View view = activity.findViewById(actionBarId);
            if (view != null) {
                view.setBackground(new ColorDrawable(color));
            }
        }
    }

    // The forms below are the names and short forms that callers use for the methods above.
    public static boolean isRtl() {
        return isRtlLayout();
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    public static void setGravity(TextView textView) {
        setTextGravityByRtl(textView);
    }

    public static int getAttrColor(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    /**
     * The product of a card type at a bank other than CGB.
     */
    public static String getProductId(String cardType) {
        // The null bankId never equals CGB or LITE, so the result depends on cardType alone; for
        // example, "2" gives the plain 02 id.
        return getProductId(cardType, null);
    }

    /**
     * Stores the default card background of the card type (gold for the 02 product, else
     * platinum) under the card-picture key.
     */
    public static void saveCardPic(Context context, String cardType) {
        String picUrl = CardGlUtil.isGoldProductId(getProductId(cardType))
                ? HuaweiCardCloudRes.bgGoldImage : HuaweiCardCloudRes.bgPlatinumImage;
        HuaweiCardSPUtil.getInstance(context).putString(HuaweiCardSPConstant.cardPic, picUrl);
    }

    /**
     * An overload that shares its name with the color-resource version above; the format resource
     * and index parameters select the placeholder form.
     */
    public static SpannableStringBuilder buildClickableText(@StringRes int formatResId, @NonNull String text,
            int highlightColor, @Nullable Integer[] plainIndexes, boolean hasClickEvent) {
        return buildPlaceholderText(formatResId, text, highlightColor, plainIndexes, hasClickEvent);
    }

    @NonNull
    public static SpannableString buildClickableSpan(@ColorRes int colorRes, @Nullable String text,
            @Nullable View.OnClickListener listener) {
        return buildClickableText(colorRes, text, listener);
    }

    /**
     * Returns the same value as getCardProductName, since both forward to getBankName.
     */
    public static String getCardName(Context context, String bankId) {
        return getBankName(context, bankId);
    }

    public static String getCardProductName(Context context, String bankId) {
        return getBankName(context, bankId);
    }

    /**
     * Forwards to getBankNameBody, so CITIC and CGB get their body strings and LITE gets "".
     */
    public static String getServiceName(Context context, String bankId) {
        return getBankNameBody(context, bankId);
    }

    /**
     * Same result as setCardSize: screen-derived width and a 312:195 height.
     */
    public static void resizeCardContainer(Context context, View cardParentView) {
        setCardSize(context, cardParentView);
    }
}
