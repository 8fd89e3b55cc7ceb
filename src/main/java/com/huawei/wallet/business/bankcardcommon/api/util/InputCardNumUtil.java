/*
 * Static helpers for a card-entry form: regex checks on text fields, an expiry-date picker, info
 * and country dialogs, error-tip and pay-button state, keyboard detection, and a country list with
 * dial codes. The pickers return their result through small listener classes. These write into the
 * given EditText and clear the HwErrorTipTextLayout error, and for the date they also refresh the
 * pay button through updateEnabledState. Country lists start from getIsoCountryLocales, drop the
 * regions IL (only when the default locale is Arabic), KP and EH, and show resource strings
 * instead of the locale names for HK, MO and TW. No state is kept between calls.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.bankcardcommon.R;
import com.huawei.wallet.business.bankcardcommon.api.umps.model.UmpsCountryInfo;
import com.huawei.wallet.business.bankcardcommon.api.umps.model.comparator.UmpsCountryInfoComparator;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import com.huawei.petalpay.SetAccessibleAction;

public final class InputCardNumUtil {
    private static final String TAG = "InputCardNumUtil";

    private InputCardNumUtil() {
    }

    /**
     * Returns true only when EditTextUtil.matchViewText reports YES for two digits, a slash and
     * two digits, which is the shape ValidDateListener writes. A null view counts as valid, so a
     * form without this field passes.
     */
    public static boolean isValidExpiryDate(TextView expiryDate) {
        if (expiryDate != null) {
            return "YES".equals(EditTextUtil.matchViewText(expiryDate, "\\d{2}/\\d{2}"));
        }
        return true;
    }

    /**
     * Same rule for exactly three digits; a null view passes.
     */
    public static boolean isValidCvv(TextView cvvEdit) {
        if (cvvEdit != null) {
            return "YES".equals(EditTextUtil.matchViewText(cvvEdit, "\\d{3}"));
        }
        return true;
    }

    /**
     * A null view, null text or empty text counts as valid, so a blank field passes; otherwise
     * every character must be an ASCII letter.
     */
    public static boolean isAlphabeticOnly(TextView inputText) {
        if (inputText == null || inputText.getText() == null || TextUtils.isEmpty(inputText.getText().toString())) {
            return true;
        }
        return "YES".equals(EditTextUtil.matchViewText(inputText, "^[A-Za-z]+$"));
    }

    /**
     * Same empty-passes rule; only ASCII letters and digits are accepted.
     */
    public static boolean isAlphanumeric(TextView inputText) {
        if (inputText == null || inputText.getText() == null || TextUtils.isEmpty(inputText.getText().toString())) {
            return true;
        }
        return "YES".equals(EditTextUtil.matchViewText(inputText, "^[A-Za-z0-9]+$"));
    }

    /**
     * Like isAlphanumeric, but the plain space character U+0020 is also allowed; tabs and other
     * whitespace fail.
     */
    public static boolean isAlphanumericWithSpaces(TextView inputText) {
        if (inputText == null || inputText.getText() == null || TextUtils.isEmpty(inputText.getText().toString())) {
            return true;
        }
        return "YES".equals(EditTextUtil.matchViewText(inputText, "^[A-Za-z0-9\\u0020]+$"));
    }

    /**
     * ASCII letters and U+0020 spaces only; null or empty text passes.
     */
    public static boolean isAlphabeticWithSpaces(TextView inputText) {
        if (inputText == null || inputText.getText() == null || TextUtils.isEmpty(inputText.getText().toString())) {
            return true;
        }
        return "YES".equals(EditTextUtil.matchViewText(inputText, "^[A-Za-z\\u0020]+$"));
    }

    /**
     * Opens the picker at the current month of next year; Calendar field 1 is YEAR and field 2 is
     * the zero-based MONTH. The chosen date goes to ValidDateListener, which writes it into
     * inputText, clears the error on tipTextLayout and re-evaluates btnPay.
     */
    public static void showExpiryDatePicker(Activity context, EditText inputText, HwErrorTipTextLayout tipTextLayout, boolean isWithoutCvnForm, TextView btnPay) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1) + 1;
        int month = calendar.get(2);
        CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(context, new ValidDateListener(inputText, tipTextLayout, isWithoutCvnForm, btnPay), year, month, 15, false);
        customDatePickerDialog.setMinDate(System.currentTimeMillis());
        customDatePickerDialog.showDialog(false);
    }

    /**
     * Shows a dialog that explains a card field. A which of 1 loads the cvv2 title, image and
     * text, and 2 loads the expiry-date ones. Any other value only logs and shows the layout as
     * inflated, with no title.
     */
    public static void showInfoDialog(Activity showInfoActivity, int which) {
        String title = "";
        HwDialogInterface infoDialog = WidgetBuilder.createDialog(showInfoActivity);
        View contentView = LayoutInflater.from(showInfoActivity).inflate(R.layout.nfc_info_dialog, null);
        ImageView infoBodyImg = (ImageView) contentView.findViewById(R.id.info_body_image);
        TextView infoBodyTxt = (TextView) contentView.findViewById(R.id.info_body_txt);
        switch (which) {
            case 1:
                title = showInfoActivity.getResources().getString(R.string.huaweipay_tips_cvv2_title);
                infoBodyImg.setImageResource(R.drawable.cvv2_tip);
                infoBodyTxt.setText(showInfoActivity.getResources().getString(R.string.huaweipay_tips_cvv2));
                break;
            case 2:
                title = showInfoActivity.getResources().getString(R.string.huaweipay_tips_date_title);
                infoBodyImg.setImageResource(R.drawable.dead_date_tip);
                infoBodyTxt.setText(showInfoActivity.getResources().getString(R.string.huaweipay_tips_date));
                break;
            default:
                LogC.d(TAG, "showInfoDialog, unknown which", false);
                break;
        }
        if (!TextUtils.isEmpty(title)) {
            infoDialog.setTitle(title);
        }
        infoDialog.setNegativeButton(showInfoActivity.getString(R.string.know_the_policy), new InfoDialogListener());
        infoDialog.setCustomContentView(contentView);
        // Back press and outside taps are turned off, so the negative button, whose
        // InfoDialogListener dismisses the dialog, is the only way to close it.
        infoDialog.setCancelable(false);
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.show();
    }

    /**
     * cvv2Tip and cvv1Tip must be non-null; only cvv1Left may be null, and it is then skipped.
     */
    public static void showViews(ImageView cvv2Tip, ImageView cvv1Tip, View cvv1Left) {
        cvv2Tip.setVisibility(View.VISIBLE);
        cvv1Tip.setVisibility(View.VISIBLE);
        if (cvv1Left != null) {
            cvv1Left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tipTextLayout must be non-null here, unlike in clearError, which ignores null.
     */
    public static void showError(String errorMessage, HwErrorTipTextLayout tipTextLayout) {
        tipTextLayout.setError(errorMessage);
    }

    /**
     * Example: a decor height of 2400 gives a threshold of 1600, so a visible frame ending at 1400
     * means shown and one ending at 2400 means hidden. Before the decor view is laid out its
     * height is 0, the threshold is 0 and the result is false.
     */
    public static boolean isKeyboardShown(Activity context) {
        int screenHeight = context.getWindow().getDecorView().getHeight();
        Rect visibleRect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        // The keyboard is considered shown when the visible area ends above two thirds of the window
        int keyBoardHeight = (screenHeight * 2) / 3;
        if (keyBoardHeight > visibleRect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Enables btnPay when isWithoutCvnForm is true and disables it otherwise; setEnabledIfVisible
     * leaves a null, invisible or gone button as it is.
     */
    public static void updateEnabledState(boolean isWithoutCvnForm, TextView btnPay) {
        if (isWithoutCvnForm) {
            setEnabledIfVisible(true, btnPay);
        } else {
            setEnabledIfVisible(false, btnPay);
        }
    }

    public static void setEnabledIfVisible(boolean enable, TextView view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setEnabled(enable);
        }
    }

    public static void clearError(HwErrorTipTextLayout tipTextLayout) {
        if (tipTextLayout != null) {
            tipTextLayout.setError(null);
        }
    }

    /**
     * Builds two parallel lists of display names and their Locale, so dialog item i maps to
     * localeList entry i. DialogCountryListener relies on this to write the picked ISO country
     * code into inputText. The names from getSortedCountryNames are sorted again with the same
     * collator because HK, MO and TW now carry resource strings that can sort differently from the
     * locale names.
     */
    public static void showCountryPicker(Activity context, EditText inputText, HwErrorTipTextLayout tipTextLayout) {
        LogC.i(TAG, "showRadioListDialog", false);
        List<Locale> locales = getIsoCountryLocales();
        String[] countryNames = new String[locales.size()];
        for (int i = 0; i < locales.size(); i++) {
            countryNames[i] = locales.get(i).getDisplayCountry();
        }
        Collator collator = Collator.getInstance(Locale.getDefault());
        List<String> countryNameList = getSortedCountryNames(context, collator, countryNames, locales);
        Collections.sort(countryNameList, collator);
        List<Locale> localeList = new ArrayList<>(0);
        List<String> resNameList = new ArrayList<>(0);
        // Each name is matched back to its locales. An ordinary name matches on the display
        // country and the scan goes on, while an HK, MO or TW resource string matches only that
        // region's locale and ends the scan.
        for (String displayName : countryNameList) {
            boolean areCountryNamesEqual = false;
            Iterator<Locale> it = locales.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Locale locale = it.next();
                if (TextUtils.equals(displayName, locale.getDisplayCountry())) {
                    resNameList.add(locale.getDisplayCountry());
                    localeList.add(locale);
                    // continue skips the break check, so every locale with this display name is
                    // added with its own entry.
                    continue;
                }
                if (TextUtils.equals(displayName, context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_hk"))) && locale.getCountry().equals("HK")) {
                    resNameList.add(displayName);
                    localeList.add(locale);
                    areCountryNamesEqual = true;
                } else if (TextUtils.equals(displayName, context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_mo"))) && locale.getCountry().equals("MO")) {
                    resNameList.add(displayName);
                    localeList.add(locale);
                    areCountryNamesEqual = true;
                } else if (TextUtils.equals(displayName, context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_tw"))) && locale.getCountry().equals("TW")) {
                    resNameList.add(displayName);
                    localeList.add(locale);
                    areCountryNamesEqual = true;
                }
                if (areCountryNamesEqual) {
                    break;
                }
            }
        }
        HwDialogInterface countryDialog = WidgetBuilder.createDialog(context);
        countryDialog.setItems((CharSequence[]) resNameList.toArray(new String[resNameList.size()]), new DialogCountryListener(inputText, tipTextLayout, localeList));
        countryDialog.show();
    }

    /**
     * Receives the date from the dialog that showExpiryDatePicker opens and writes it as a
     * two-digit month, a slash and a two-digit year, the shape that isValidExpiryDate accepts.
     */
    static class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        private final HwErrorTipTextLayout tipTextLayout;
        private final EditText inputText;
        private final TextView btnPay;
        private final boolean isWithoutCvnForm;

        ValidDateListener(EditText inputText, HwErrorTipTextLayout tipTextLayout, boolean isWithouCvnForm, TextView btnPay) {
            this.inputText = inputText;
            this.tipTextLayout = tipTextLayout;
            this.isWithoutCvnForm = isWithouCvnForm;
            this.btnPay = btnPay;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, so 0 becomes 1; single digits get a leading zero,
            // so month 8 becomes 09.
            int currentMonth = month + 1;
            String monthStr = currentMonth <= 9 ? "0" + currentMonth : String.valueOf(currentMonth);
            // Keep only the last two digits of the year
            int shortYear = (year % 1000) % 100;
            // Example: a year ending in 07 gives shortYear 7 and then the string 07.
            String yearStr = shortYear <= 9 ? "0" + shortYear : String.valueOf(shortYear);
            this.inputText.setText(monthStr + "/" + yearStr);
            // tipTextLayout must be non-null. The old error is cleared because the text just
            // written always has the expected shape.
            this.tipTextLayout.setError(null);
            InputCardNumUtil.updateEnabledState(this.isWithoutCvnForm, this.btnPay);
        }
    }

    /**
     * Only dismisses the info dialog; the which argument is not used.
     */
    static class InfoDialogListener implements DialogInterface.OnClickListener {
        private InfoDialogListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Creates one Locale for each ISO 3166 two-letter code from Locale.getISOCountries, all in the
     * default language so that getDisplayCountry returns names in that language. The list keeps
     * the order of getISOCountries.
     */
    private static List<Locale> getIsoCountryLocales() {
        String[] isoCountries = Locale.getISOCountries();
        List<Locale> locales = new ArrayList<>(0);
        for (String country : isoCountries) {
            locales.add(new Locale(Locale.getDefault().getLanguage(), country));
        }
        return locales;
    }

    /**
     * Sorts the names and maps each back to the locales with the same display name. IL (only in an
     * Arabic default locale), KP and EH produce nothing, HK, MO and TW produce their resource
     * strings, and any other region produces its display name. A match on a skipped or renamed
     * region ends the scan for that name. An ordinary match lets the scan continue, so each locale
     * sharing a display name adds an entry.
     */
    private static List<String> getSortedCountryNames(Activity context, Collator collator, String[] countryNames, List<Locale> locales) {
        // Arrays.asList is backed by countryNames, so sorting the list also reorders that array.
        List<String> countryNameList = Arrays.asList(countryNames);
        Collections.sort(countryNameList, collator);
        List<String> resNameList = new ArrayList<>(0);
        for (String displayName : countryNameList) {
            boolean breakFlag = false;
            Iterator<Locale> it = locales.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Locale locale = it.next();
                if (!TextUtils.equals(displayName, locale.getDisplayCountry())) {
                    // This locale does not match the name, so scanning goes on.
                    breakFlag = false;
                } else if ((StateControl.getInstance().isArabicLocale() && locale.getCountry().equals("IL")) || locale.getCountry().equals("KP") || locale.getCountry().equals("EH")) {
                    // These regions are left out of the list
                    breakFlag = true;
                } else if (locale.getCountry().equals("HK")) {
                    resNameList.add(context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_hk")));
                    breakFlag = true;
                } else if (locale.getCountry().equals("MO")) {
                    resNameList.add(context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_mo")));
                    breakFlag = true;
                } else if (locale.getCountry().equals("TW")) {
                    resNameList.add(context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_tw")));
                    breakFlag = true;
                } else {
                    resNameList.add(locale.getDisplayCountry());
                    breakFlag = false;
                }
                if (breakFlag) {
                    break;
                }
            }
        }
        return resNameList;
    }

    /**
     * Builds name and dial-code entries for the ISO regions except the excluded ones. DO gets
     * three entries and PR gets two, with fixed codes. Other regions take their code from
     * getCountryCode and are left out when it returns an empty string. HK, MO and TW keep the code
     * they looked up but take a resource-string name. The list is sorted with
     * UmpsCountryInfoComparator before it is returned.
     */
    public static List<UmpsCountryInfo> buildCountryInfoList(Context context) {
        List<Locale> localeList = getIsoCountryLocales();
        List<UmpsCountryInfo> countryInfoList = new ArrayList<>();
        for (Locale locale : localeList) {
            if ((StateControl.getInstance().isArabicLocale() && TextUtils.equals("IL", locale.getCountry())) || TextUtils.equals("KP", locale.getCountry()) || TextUtils.equals("EH", locale.getCountry())) {
                continue;
            } else if (TextUtils.equals("DO", locale.getCountry())) {
                UmpsCountryInfo countryInfo = new UmpsCountryInfo(locale.getDisplayCountry(), "1809");
                UmpsCountryInfo countryInfo2 = new UmpsCountryInfo(locale.getDisplayCountry(), "1829");
                UmpsCountryInfo countryInfo3 = new UmpsCountryInfo(locale.getDisplayCountry(), "1849");
                countryInfoList.add(countryInfo);
                countryInfoList.add(countryInfo2);
                countryInfoList.add(countryInfo3);
            } else if (TextUtils.equals("PR", locale.getCountry())) {
                countryInfoList.add(new UmpsCountryInfo(locale.getDisplayCountry(), "1787"));
                countryInfoList.add(new UmpsCountryInfo(locale.getDisplayCountry(), "1939"));
            } else {
                UmpsCountryInfo countryInfo4 = new UmpsCountryInfo();
                String countryCode = getCountryCode(context, locale.getCountry());
                if (!TextUtils.isEmpty(countryCode)) {
                    countryInfo4.setName(locale.getDisplayCountry());
                    countryInfo4.setDialCode(countryCode);
                    if (TextUtils.equals("HK", locale.getCountry())) {
                        countryInfo4.setName(context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_hk")));
                    }
                    if (TextUtils.equals("MO", locale.getCountry())) {
                        countryInfo4.setName(context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_mo")));
                    }
                    if (TextUtils.equals("TW", locale.getCountry())) {
                        countryInfo4.setName(context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_tw")));
                    }
                    countryInfoList.add(countryInfo4);
                }
            }
        }
        Collections.sort(countryInfoList, new UmpsCountryInfoComparator());
        return countryInfoList;
    }

    /**
     * Scans the umps_CountryCodes array and splits each entry on commas, using only entries with
     * exactly two parts. The trimmed second part is compared with the trimmed country, and the
     * first part is returned untrimmed. Example: the entry "12,XX" with country "XX" yields "12".
     * Returns an empty string when nothing matches. country must be non-null because it is
     * trimmed.
     */
    public static String getCountryCode(Context context, String country) {
        String resultCode = "";
        String[] codes = context.getResources().getStringArray(R.array.umps_CountryCodes);
        for (int i = 0; i < codes.length; i++) {
            String[] str = codes[i].split(",");
            if (str.length == 2 && str[1].trim().equals(country.trim())) {
                return str[0];
            }
        }
        return resultCode;
    }

    /**
     * Writes the ISO country code, not the display name, of the clicked item into inputText. which
     * indexes locales, the list built in parallel with the dialog items. tipTextLayout must be
     * non-null.
     */
    static class DialogCountryListener implements DialogInterface.OnClickListener {
        private EditText inputText;
        private HwErrorTipTextLayout tipTextLayout;
        private List<Locale> locales;

        DialogCountryListener(EditText editText, HwErrorTipTextLayout hwErrorTipTextLayout, List<Locale> locales) {
            this.inputText = editText;
            this.tipTextLayout = hwErrorTipTextLayout;
            this.locales = locales;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.inputText.setText(this.locales.get(which).getCountry());
            this.tipTextLayout.setError(null);
        }
    }

    /**
     * Keeps the soft keyboard from opening for editText. The window soft input mode is set to
     * always hidden, and then EditText.setShowSoftInputOnFocus(false) is called by reflection,
     * after the method is passed to SetAccessibleAction under AccessController.doPrivileged.
     * Reflection errors are logged and swallowed, and the soft input mode stays set even if the
     * call fails. A null editText or activity makes this a no-op.
     */
    public static void disableSoftInputOnFocus(EditText editText, Activity activity) {
        if (editText != null && activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                AccessController.doPrivileged(new SetAccessibleAction(setShowSoftInputOnFocus));
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                LogC.e(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
            } catch (IllegalAccessException e) {
                LogC.e(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
            } catch (InvocationTargetException e) {
                LogC.e(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
            }
        }
    }

    /**
     * Marks the method accessible and returns Boolean true as an Object.
     */
    private static Object forceAccessible(Method method) {
        method.setAccessible(true);
        return true;
    }

    /**
     * Public entry to forceAccessible, with the same result.
     */
    public static Object makeAccessible(Method method) {
        return forceAccessible(method);
    }
}
