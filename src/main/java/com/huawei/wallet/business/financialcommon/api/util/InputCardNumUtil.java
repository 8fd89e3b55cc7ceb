/*
 * Drives input fields for card details: it checks CVV2, expiry date, ID card, phone and holder
 * name text against regular expressions, and enables the confirm button and payment keyboard only
 * when the fields pass. It also shows country, expiry-date and help dialogs. The country lists
 * start from one Locale per ISO country in the default language, drop some regions, rename HK, MO
 * and TW from string resources, and are sorted by name. Dialog listeners write the chosen value
 * back into the EditText and clear the error on its HwErrorTipTextLayout, and the check methods
 * copy field text into OpenCardInfo and set a localized error when the copied value is blank.
 */
package com.huawei.wallet.business.financialcommon.api.util;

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
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.LocaleHelperUtil;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.umps.model.UmpsCountryInfo;
import com.huawei.wallet.business.financialcommon.api.umps.model.comparator.UmpsCountryInfoComparator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class InputCardNumUtil {
    public static final int HUNDRED = 100;
    public static final int MAX_LENGTH_FIVE = 5;
    public static final int MAX_YEAR_OFFSET = 15;
    public static final int SINGLE_DIGIT_LIMIT = 9;
    public static final int SIX_DIGIT_LENGTH = 6;
    public static final int THOUSAND = 1000;
    /**
     * Several TYPE constants share values (2 is address, ID card and valid date), so a type number
     * alone does not identify a field; showInfoDialog switches on 1 for CVV2 and 2 for the expiry
     * date.
     */
    public static final int TYPE_ADDRESS = 2;
    public static final int TYPE_CVV2 = 1;
    public static final int TYPE_EXTRA = 3;
    public static final int TYPE_ID_CARD = 2;
    public static final String LOG_TAG = "InputCardNumUtil";
    public static final int TYPE_NAME = 3;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_VALID_DATE = 2;

    /**
     * Maps the tapped index back to a Locale, so countryLocales must be in the same order as the
     * labels shown in the dialog, as showRadioListDialog builds them.
     */
    public static class DialogCountryListener implements DialogInterface.OnClickListener {
        public HwErrorTipTextLayout errorLayout;
        public EditText editText;
        public List<Locale> countryLocales;

        public DialogCountryListener(EditText editText, HwErrorTipTextLayout layout, List<Locale> countryLocales) {
            this.editText = editText;
            this.errorLayout = layout;
            this.countryLocales = countryLocales;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            // The field receives the locale's two-letter ISO country code, not the displayed
            // country name.
            this.editText.setText(this.countryLocales.get(which).getCountry());
            this.errorLayout.setError(null);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    /**
     * Only closes the dialog; showInfoDialog turns off cancel and outside-touch dismissal, so this
     * button is how the help dialog goes away.
     */
    public static class InfoDialogListener implements DialogInterface.OnClickListener {
        private InfoDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    /**
     * Writes the picked date into the field as MM/YY and refreshes the button with a state fixed
     * when the listener was built.
     */
    public static class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        public final EditText editText;
        public final HwErrorTipTextLayout errorLayout;
        public final TextView button;
        /**
         * Not recomputed when a date is picked: updateButtonState receives exactly this value.
         */
        public final boolean buttonState;

        public ValidDateListener(EditText editText, HwErrorTipTextLayout layout, boolean btnState, TextView btn) {
            this.editText = editText;
            this.errorLayout = layout;
            this.buttonState = btnState;
            this.button = btn;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, so 1 is added; a month index of 2 becomes "3" and
            // is padded to "03".
            String monthStr = "" + (monthOfYear + 1);
            if (monthOfYear + 1 <= 9) {
                monthStr = "0" + monthStr;
            }
            // Keeps the last two year digits: 2031 gives 31, and 2105 gives 105 then 5, padded to
            // "05"; March 2031 is written as "03/31".
            int shortYear = (year % 1000) % 100;
            String yearStr = String.valueOf(shortYear);
            if (shortYear <= 9) {
                yearStr = "0" + yearStr;
            }
            this.editText.setText(monthStr + "/" + yearStr);
            this.errorLayout.setError(null);
            InputCardNumUtil.updateButtonState(this.buttonState, this.button);
        }
    }

    /**
     * Builds the dialing-code list from every ISO country locale, always skipping KP and EH and
     * skipping IL only when the default language is Arabic.
     */
    public static List<UmpsCountryInfo> getUmpsCountryInfoList(Context context) {
        List<Locale> list = InputCardNumUtil.getCountryLocales();
        List<UmpsCountryInfo> arrayList = new ArrayList();
        for (Locale locale : list) {
            String displayCountry = LocaleHelperUtil.getHwDisplayCountry(locale);
            if ((!StateControl.getInstance().isArabicLocale() || !TextUtils.equals("IL", locale.getCountry())) && !TextUtils.equals("KP", locale.getCountry()) && !TextUtils.equals("EH", locale.getCountry())) {
                // DO and PR get fixed codes, three and two entries under one shared name, instead
                // of a lookup in the resource array.
                if (TextUtils.equals("DO", locale.getCountry())) {
                    arrayList.add(new UmpsCountryInfo(displayCountry, "1809"));
                    arrayList.add(new UmpsCountryInfo(displayCountry, "1829"));
                    arrayList.add(new UmpsCountryInfo(displayCountry, "1849"));
                } else if (TextUtils.equals("PR", locale.getCountry())) {
                    arrayList.add(new UmpsCountryInfo(displayCountry, "1787"));
                    arrayList.add(new UmpsCountryInfo(displayCountry, "1939"));
                } else {
                    String countryCode = InputCardNumUtil.getCountryCode(context, locale.getCountry());
                    // Countries without a code in the resource array are left out of the list
                    // entirely.
                    if (!TextUtils.isEmpty(countryCode)) {
                        UmpsCountryInfo umpsCountryInfo = new UmpsCountryInfo();
                        umpsCountryInfo.setCountryName(displayCountry);
                        umpsCountryInfo.setCountryCode(countryCode);
                        // HK, MO and TW are renamed only after the code lookup, so they keep their
                        // dialing code under the resource-defined name.
                        if (TextUtils.equals("HK", locale.getCountry())) {
                            umpsCountryInfo.setCountryName(context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_hk")));
                        }
                        if (TextUtils.equals("MO", locale.getCountry())) {
                            umpsCountryInfo.setCountryName(context.getString(ResourceUtil.getStringId(context, "bankcard_visa_input_card_num_code_mo")));
                        }
                        if (TextUtils.equals("TW", locale.getCountry())) {
                            umpsCountryInfo.setCountryName(context.getString(R.string.countryTWname));
                        }
                        arrayList.add(umpsCountryInfo);
                    }
                }
            }
        }
        // Sorting happens last, so the fixed DO and PR entries and the renamed regions are placed
        // by the comparator like any other entry.
        Collections.sort(arrayList, new UmpsCountryInfoComparator());
        return arrayList;
    }

    /**
     * Each array entry is read as "code,ISO"; entries that split into anything other than two
     * parts are ignored. The ISO part is compared trimmed, but the code is returned as stored, so
     * "86,CN" yields "86" for "CN". An empty string means no match, and getUmpsCountryInfoList
     * drops such countries.
     */
    public static String getCountryCode(Context context, String isoCountry) {
        String[] stringArray = context.getResources().getStringArray(R.array.umps_CountryCodes);
        for (int i = 0; i < stringArray.length; i++) {
            String[] split = stringArray[i].split(",");
            if (split.length == 2 && split[1].trim().equals(isoCountry.trim())) {
                return split[0];
            }
        }
        return "";
    }

    /**
     * One Locale per ISO country code, each with the default language so display names appear in
     * the user's language; order follows Locale.getISOCountries and nothing is filtered here.
     */
    public static List<Locale> getCountryLocales() {
        String[] isoCountries = Locale.getISOCountries();
        List<Locale> locales = new ArrayList(0);
        for (String isoCountry : isoCountries) {
            locales.add(new Locale(Locale.getDefault().getLanguage(), isoCountry));
        }
        return locales;
    }

    /**
     * Both branches forward to setButtonEnabled, so null or hidden views are left untouched.
     */
    public static void updateButtonState(boolean enabled, TextView textView) {
        if (enabled) {
            setButtonEnabled(true, textView);
        } else {
            setButtonEnabled(false, textView);
        }
    }

    public static void setButtonEnabled(boolean enabled, TextView textView) {
        // An invisible, gone or null button keeps whatever enabled state it already had.
        if (textView != null && textView.getVisibility() == View.VISIBLE) {
            textView.setEnabled(enabled);
        }
    }

    public static void clearError(HwErrorTipTextLayout errorTipTextLayout) {
        if (errorTipTextLayout != null) {
            errorTipTextLayout.setError(null);
        }
    }

    /**
     * Does nothing when the field or activity is null. The window is set to keep the soft keyboard
     * hidden first, so that setting stays in effect even if the reflective call below fails.
     * setShowSoftInputOnFocus(false) is then looked up, made accessible inside doPrivileged and
     * invoked on the field; each reflection exception is only logged.
     */
    public static void disableSoftInput(EditText editText, Activity activity) {
        if (editText != null && activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                final Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    public Object run() {
                        return makeAccessible(method);
                    }
                });
                method.invoke(editText, new Object[]{Boolean.FALSE});
            } catch (NoSuchMethodException e) {
                LogC.warn(LOG_TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
            } catch (IllegalAccessException e2) {
                LogC.warn(LOG_TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
            } catch (InvocationTargetException e3) {
                LogC.warn(LOG_TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
            }
        }
    }

    /**
     * Returns TRUE only so the PrivilegedAction has a result; the effect is the setAccessible
     * call.
     */
    public static Object makeAccessible(Method method) {
        method.setAccessible(true);
        return Boolean.TRUE;
    }

    /**
     * The button and the keyboard's confirm key are always switched together, and they are enabled
     * only when the CVV field is non-empty and matches and the date field is non-empty and matches
     * MM/YY.
     */
    public static void updateConfirmState(EditText editText, EditText editText2, TextView textView, HwPayKeyBoardView hwPayKeyBoardView, HwErrorTipTextLayout errorTipTextLayout) {
        if (!isCvv2Valid(editText) || TextUtils.isEmpty(editText.getText())) {
            setButtonEnabled(false, textView);
            hwPayKeyBoardView.setConfirmEnabled(false);
            // This early return skips clearError, so an error shown on the layout stays while the
            // CVV is invalid; a bad date still reaches clearError below.
            return;
        }
        if (TextUtils.isEmpty(editText2.getText()) || !isValidDateValid(editText2)) {
            setButtonEnabled(false, textView);
            hwPayKeyBoardView.setConfirmEnabled(false);
        } else {
            setButtonEnabled(true, textView);
            hwPayKeyBoardView.setConfirmEnabled(true);
        }
        clearError(errorTipTextLayout);
    }

    /**
     * Sorts the names with the collator, then for each name collects the display names of the
     * locales that match it. Arrays.asList is backed by countryNames, so the sort also reorders
     * the caller's array.
     */
    public static List<String> buildCountryNames(Activity activity, Collator collator, String[] countryNames, List<Locale> countryLocales) {
        List<String> asList = Arrays.asList(countryNames);
        Collections.sort(asList, collator);
        List<String> arrayList = new ArrayList(0);
        for (String name : asList) {
            for (Locale locale : countryLocales) {
                String displayCountry = LocaleHelperUtil.getHwDisplayCountry(locale);
                if (TextUtils.equals(name, displayCountry)) {
                    // Evaluated as (Arabic and IL) or KP or EH, so KP and EH are dropped under any
                    // language and IL only under Arabic.
                    if (StateControl.getInstance().isArabicLocale() && locale.getCountry().equals("IL") || locale.getCountry().equals("KP") || locale.getCountry().equals("EH")) {
                        break;
                    }
                    // HK, MO and TW are replaced by resource strings and end the search for that
                    // name.
                    if (locale.getCountry().equals("HK")) {
                        arrayList.add(activity.getString(ResourceUtil.getStringId(activity, "bankcard_visa_input_card_num_code_hk")));
                        break;
                    }
                    if (locale.getCountry().equals("MO")) {
                        arrayList.add(activity.getString(ResourceUtil.getStringId(activity, "bankcard_visa_input_card_num_code_mo")));
                        break;
                    }
                    if (locale.getCountry().equals("TW")) {
                        arrayList.add(activity.getString(ResourceUtil.getStringId(activity, "countryTWname")));
                        break;
                    }
                    // There is no break here, so a name shared by several locales is added once
                    // for each matching locale.
                    arrayList.add(displayCountry);
                }
            }
        }
        return arrayList;
    }

    /**
     * Builds a single-choice country dialog: names come from buildCountryNames and are sorted
     * again, because the HK, MO and TW resource names can fall anywhere in collation order. Each
     * name is then matched back to a locale, filling the label list and the locale list side by
     * side so a tapped index picks the right locale in DialogCountryListener.
     */
    public static void showRadioListDialog(Activity activity, EditText editText, HwErrorTipTextLayout errorTipTextLayout) {
        LogC.info(LOG_TAG, "showRadioListDialog", false);
        List<Locale> countryLocales = InputCardNumUtil.getCountryLocales();
        String[] countryNames = new String[countryLocales.size()];
        for (int i = 0; i < countryLocales.size(); i++) {
            countryNames[i] = LocaleHelperUtil.getHwDisplayCountry(countryLocales.get(i));
        }
        Collator instance = Collator.getInstance(Locale.getDefault());
        List<String> sortedNames = InputCardNumUtil.buildCountryNames(activity, instance, countryNames, countryLocales);
        Collections.sort(sortedNames, instance);
        List arrayList = new ArrayList(0);
        List<String> arrayList2 = new ArrayList(0);
        for (String name : sortedNames) {
            for (Locale locale : countryLocales) {
                String displayCountry = LocaleHelperUtil.getHwDisplayCountry(locale);
                // A name that differs from this locale's display name may still be one of the
                // three resource names; it is paired only with the locale whose ISO code matches,
                // and the scan for that name then stops.
                if (!TextUtils.equals(name, displayCountry)) {
                    if (TextUtils.equals(name, activity.getString(ResourceUtil.getStringId(activity, "bankcard_visa_input_card_num_code_hk"))) && locale.getCountry().equals("HK")) {
                        arrayList2.add(name);
                        arrayList.add(locale);
                        break;
                    } else if (TextUtils.equals(name, activity.getString(ResourceUtil.getStringId(activity, "bankcard_visa_input_card_num_code_mo"))) && locale.getCountry().equals("MO")) {
                        arrayList2.add(name);
                        arrayList.add(locale);
                        break;
                    } else if (TextUtils.equals(name, activity.getString(ResourceUtil.getStringId(activity, "countryTWname"))) && locale.getCountry().equals("TW")) {
                        arrayList2.add(name);
                        arrayList.add(locale);
                        break;
                    }
                } else {
                    // An exact display-name match does not stop the scan, so later locales with
                    // the same name are also added.
                    arrayList2.add(displayCountry);
                    arrayList.add(locale);
                }
            }
        }
        HwDialogInterface createDialog = WidgetBuilder.createDialog(activity);
        createDialog.setItems((CharSequence[]) arrayList2.toArray(new String[arrayList2.size()]), new DialogCountryListener(editText, errorTipTextLayout, arrayList));
        createDialog.show();
    }

    /**
     * Checks the keys in order against their fields from the map and stops at the first failure.
     * An unknown key disables the button. A missing field passes, because each validator here
     * accepts a null view. An empty key list leaves the button enabled.
     */
    public static void validButtonState(List<String> keys, Map<String, EditText> map, TextView textView) {
        LogC.info(LOG_TAG, "validButtonState", false);
        boolean valid = true;
        for (String key : keys) {
            EditText editText = map.get(key);
            switch (key) {
                case "holderName":
                    valid = valid && isHolderNameValid(editText);
                    break;
                case "validDate":
                    valid = valid && isValidDateValid(editText);
                    break;
                case "cvv2":
                    valid = valid && isCvv2Valid(editText);
                    break;
                default:
                    valid = false;
                    break;
            }
            if (!valid) {
                break;
            }
        }
        if (valid) {
            setButtonEnabled(true, textView);
        } else {
            setButtonEnabled(false, textView);
        }
    }

    /**
     * Null or empty text counts as valid in this and the three checks below, so they reject only
     * wrong characters, not missing input; non-empty text must be ASCII letters only.
     */
    public static boolean isLetters(TextView textView) {
        if (textView != null && textView.getText() != null && !TextUtils.isEmpty(textView.getText().toString())) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "^[A-Za-z]+$"));
        }
        return true;
    }

    public static boolean isLettersAndNumbers(TextView textView) {
        if (textView != null && textView.getText() != null && !TextUtils.isEmpty(textView.getText().toString())) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "^[A-Za-z0-9]+$"));
        }
        return true;
    }

    public static boolean isLettersNumbersAndSpace(TextView textView) {
        if (textView != null && textView.getText() != null && !TextUtils.isEmpty(textView.getText().toString())) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "^[A-Za-z0-9\\u0020]+$"));
        }
        return true;
    }

    public static boolean isLettersAndSpace(TextView textView) {
        if (textView != null && textView.getText() != null && !TextUtils.isEmpty(textView.getText().toString())) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "^[A-Za-z\\u0020]+$"));
        }
        return true;
    }

    /**
     * Empty text passes, and non-empty text is accepted unless it contains a '|' character.
     */
    public static boolean isHolderNameValid(TextView textView) {
        if (textView != null && textView.getText() != null && !TextUtils.isEmpty(textView.getText().toString())) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "^[^|]+$"));
        }
        return true;
    }

    /**
     * Unlike the letter checks, there is no empty-text shortcut here: only a null view is accepted
     * without consulting the three-digit pattern.
     */
    public static boolean isCvv2Valid(TextView textView) {
        if (textView != null) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "\\d{3}"));
        }
        return true;
    }

    /**
     * Copies the field text into the card holder property of OpenCardInfo and sets the CVV error
     * when that value is blank; a null field skips everything and returns true.
     */
    public static boolean checkCvv2(Activity activity, OpenCardInfo openCardInfo, EditText editText, HwErrorTipTextLayout errorTipTextLayout) {
        if (editText != null) {
            openCardInfo.setCardHolder(editText.getText().toString());
            if (StringUtil.isEmpty(openCardInfo.getCardHolder(), true)) {
                errorTipTextLayout.setError(activity.getResources().getString(R.string.nfc_input_legal_cvvcode_toast));
                return false;
            }
            clearError(errorTipTextLayout);
        }
        return true;
    }

    /**
     * Two digits, a slash and two digits, the same MM/YY form that ValidDateListener writes.
     */
    public static boolean isValidDateValid(TextView textView) {
        if (textView != null) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "\\d{2}/\\d{2}"));
        }
        return true;
    }

    /**
     * Turns "MM/YY" into four digits by dropping the slash, so "03/31" becomes "0331", and stores
     * them as the auth code. Non-blank text needs at least five characters, as picker output has,
     * for the substring calls to succeed. Blank text leaves the auth code as it was, so the check
     * below tests any value already set.
     */
    public static boolean checkValidDate(Activity activity, OpenCardInfo openCardInfo, EditText editText, HwErrorTipTextLayout errorTipTextLayout) {
        if (editText != null) {
            String validDate = editText.getText().toString();
            if (!StringUtil.isEmpty(validDate, true)) {
                openCardInfo.setAuthCode(validDate.substring(0, 2) + validDate.substring(3, 5));
            }
            if (StringUtil.isEmpty(openCardInfo.getAuthCode(), true)) {
                errorTipTextLayout.setError(activity.getResources().getString(R.string.nfc_input_legal_date_toast));
                // Runs the field's own click listener after the error is set, repeating whatever
                // the field does when tapped.
                editText.callOnClick();
                return false;
            }
            clearError(errorTipTextLayout);
        }
        return true;
    }

    /**
     * Accepts exactly 15 digits, or 17 digits followed by a digit or X/x.
     */
    public static boolean isIdCardValid(TextView textView) {
        if (textView != null) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "\\d{15}|\\d{17}[0-9Xx]"));
        }
        return true;
    }

    /**
     * Stores the field text as the issuer name in OpenCardInfo; blank text sets the ID card error
     * and returns false.
     */
    public static boolean checkIdCard(Activity activity, OpenCardInfo openCardInfo, EditText editText, HwErrorTipTextLayout errorTipTextLayout) {
        if (editText != null) {
            openCardInfo.setIssuerName(editText.getText().toString());
            if (StringUtil.isEmpty(openCardInfo.getIssuerName(), true)) {
                errorTipTextLayout.setError(activity.getResources().getString(R.string.hwpay_idcard_error));
                return false;
            }
            clearError(errorTipTextLayout);
        }
        return true;
    }

    /**
     * A 1 followed by ten digits, eleven characters in all.
     */
    public static boolean isPhoneValid(TextView textView) {
        if (textView != null) {
            return "YES".equals(EditTextUtil.matchViewText(textView, "[1]{1}\\d{10}"));
        }
        return true;
    }

    /**
     * Stores the field text in the card face URL property; the phone error string is looked up by
     * resource name at call time.
     */
    public static boolean checkPhone(Activity activity, OpenCardInfo info, EditText editText, HwErrorTipTextLayout errorLayout) {
        if (editText != null) {
            info.setCardFaceUrl(editText.getText().toString());
            if (StringUtil.isEmpty(info.getCardFaceUrl(), true)) {
                errorLayout.setError(activity.getString(ResourceUtil.getStringId(activity, "nfc_input_legal_phone_toast")));
                return false;
            }
            clearError(errorLayout);
        }
        return true;
    }

    /**
     * Checks only the length after the blank check: any six characters pass, digits or not, and a
     * null view passes too.
     */
    public static boolean isSixDigits(TextView textView) {
        if (textView != null) {
            String text = textView.getText().toString();
            return !StringUtil.isEmpty(text, true) && text.length() == 6;
        }
        return true;
    }

    // The soft keyboard counts as shown when the visible frame ends above two thirds of the window height.
    public static boolean isSoftInputShown(Activity activity) {
        int height = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: a 2400-pixel decor view gives a limit of 1600; a visible frame ending at 1400
        // counts as shown, and one ending at 2400 as hidden. The integer division rounds down
        // before the comparison.
        if ((height * 2) / 3 > rect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Only pooView may be null; the two image views are used without a check.
     */
    public static void showViews(ImageView drawableView, ImageView numberView, View pooView) {
        drawableView.setVisibility(View.VISIBLE);
        numberView.setVisibility(View.VISIBLE);
        if (pooView != null) {
            pooView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the picker at next year and the current month (Calendar fields 1 and 2 are YEAR and
     * MONTH), passes MAX_YEAR_OFFSET, and blocks dates before now with setMinDate;
     * ValidDateListener writes the chosen date back.
     */
    public static void showValidDatePicker(Activity activity, EditText editText, HwErrorTipTextLayout errorTipTextLayout, boolean buttonEnabled, TextView textView) {
        Calendar instance = Calendar.getInstance();
        CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(activity, new ValidDateListener(editText, errorTipTextLayout, buttonEnabled, textView), instance.get(1) + 1, instance.get(2), MAX_YEAR_OFFSET, false);
        customDatePickerDialog.setMinDate(System.currentTimeMillis());
        customDatePickerDialog.showDialog(false);
    }

    public static void setErrorTips(String tips, HwErrorTipTextLayout errorTipTextLayout) {
        errorTipTextLayout.setError(tips);
    }

    /**
     * Type 1 fills the layout with the CVV2 title, image and text, and type 2 with the expiry-date
     * ones. Any other type is logged and shown without a title, with the layout's default image
     * and text. Cancel and outside-touch dismissal are turned off, so the single
     * InfoDialogListener button closes it.
     */
    public static void showInfoDialog(Activity activity, int type) {
        String string;
        HwDialogInterface createDialog = WidgetBuilder.createDialog(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.nfc_info_dialog, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.info_body_image);
        TextView textView = (TextView) inflate.findViewById(R.id.info_body_txt);
        switch (type) {
            case 1:
                string = activity.getResources().getString(R.string.huaweipay_tips_cvv2_title);
                imageView.setImageResource(R.drawable.cvv2_tip);
                textView.setText(activity.getResources().getString(R.string.huaweipay_tips_cvv2));
                break;
            case 2:
                string = activity.getResources().getString(R.string.huaweipay_tips_date_title);
                imageView.setImageResource(R.drawable.dead_date_tip);
                textView.setText(activity.getResources().getString(R.string.huaweipay_tips_date));
                break;
            default:
                LogC.error(LOG_TAG, "showInfoDialog, unknown which", false);
                string = "";
                break;
        }
        if (!TextUtils.isEmpty(string)) {
            createDialog.setTitle(string);
        }
        createDialog.setNegativeButton(activity.getString(R.string.know_the_policy), new InfoDialogListener());
        createDialog.setCustomContentView(inflate);
        createDialog.setCancelable(false);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }
}
