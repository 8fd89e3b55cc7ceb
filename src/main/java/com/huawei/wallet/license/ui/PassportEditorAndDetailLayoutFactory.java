/*
 * Builds the passport entry and detail form. It adds, in order, name, pinyin, passport number,
 * birth date, a gender selector and expiry date to the supplied container. Each view is stored in
 * the inherited views map under a string key for later lookup. The two date rows show an arrow
 * icon and cannot take keyboard focus by touch. The gender row is a GenderSelectView rather than a
 * text row, so readers of the map must cast by key.
 */
package com.huawei.wallet.license.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.wallet.idcard.R;
import com.huawei.wallet.license.view.GenderSelectView;

public class PassportEditorAndDetailLayoutFactory extends EditorAndDetailLayoutFactory {
    @Override
    public void buildLayout(Context context, ViewGroup linearLayout) {
        LicenseMessageTextView licenseNameTextView = new LicenseMessageTextView(context);
        licenseNameTextView.setTitleAndHint(R.string.id_idcard_license_name_global, 0, R.string.id_other_license_user_name_tips, 8);
        // The name is capped at 12 characters and, unlike the other-license form, has no emoji
        // filter.
        licenseNameTextView.setMaxLength(12);
        licenseNameTextView.getContentEditText().setId(R.id.passport_name_id);
        linearLayout.addView(licenseNameTextView);
        this.views.put("name", licenseNameTextView);
        LicenseMessageTextView licensePinyinTextView = new LicenseMessageTextView(context);
        licensePinyinTextView.setTitleAndHint(R.string.passport_name_pinyin, 8, R.string.id_passport_pinyin_prompt, 8);
        // The key listener accepts only the listed characters: upper-case Latin letters and a
        // comma. Digits, spaces and lower-case letters are rejected, and no length cap is set.
        licensePinyinTextView.setKeyListener("QWERTYUIOPASDFGHJKLZXCVBNM,");
        licensePinyinTextView.getContentEditText().setId(R.id.passport_pinyin_id);
        linearLayout.addView(licensePinyinTextView);
        this.views.put("pinyin", licensePinyinTextView);
        LicenseMessageTextView licenseIdNumberTextView = new LicenseMessageTextView(context);
        licenseIdNumberTextView.setTitleAndHint(R.string.passport_no, 0, R.string.id_license_tip_only_letter_and_number, 0);
        // The passport number allows at most 9 characters. Its key listener admits only digits and
        // upper-case letters, so "E1234567" is accepted while "e1234567" cannot be typed.
        licenseIdNumberTextView.setMaxLength(9);
        licenseIdNumberTextView.setKeyListener("0123456789QWERTYUIOPLKJHGFDSAZXCVBNM");
        licenseIdNumberTextView.getContentEditText().setId(R.id.passport_number_id);
        // The copy icon on this row gets its own resource id, so it can be addressed separately
        // from the text field.
        licenseIdNumberTextView.getCopyImage().setId(R.id.license_copy_id);
        linearLayout.addView(licenseIdNumberTextView);
        this.views.put("passportNo", licenseIdNumberTextView);
        LicenseMessageTextView licenseBirthTextView = new LicenseMessageTextView(context);
        licenseBirthTextView.setTitleAndHint(R.string.passport_date_birth, 8, R.string.id_other_license_pic_select, 0);
        // The birth row replaces its copy icon with a right arrow. With touch focus disabled,
        // tapping it does not open the keyboard.
        licenseBirthTextView.setCopyImageBackground(R.drawable.ic_arrow_right);
        licenseBirthTextView.setFocusableInTouchMode(false);
        licenseBirthTextView.getContentEditText().setId(R.id.passport_birth_id);
        linearLayout.addView(licenseBirthTextView);
        this.views.put("birth", licenseBirthTextView);
        // The gender selector is a self-contained view with its own popup menu. It is stored under
        // "genderSelectView", not under a field-style key.
        GenderSelectView licenseGenderLayout = new GenderSelectView(context);
        linearLayout.addView(licenseGenderLayout);
        this.views.put("genderSelectView", licenseGenderLayout);
        LicenseMessageTextView termOfValidityTextView = new LicenseMessageTextView(context);
        termOfValidityTextView.setTitleAndHint(R.string.passport_expiration_date, 8, R.string.id_other_license_pic_select, 0);
        termOfValidityTextView.setCopyImageBackground(R.drawable.ic_arrow_right);
        // The expiry row is last and hides its divider; its setup otherwise mirrors the birth row.
        termOfValidityTextView.hideDivider();
        termOfValidityTextView.setFocusableInTouchMode(false);
        termOfValidityTextView.getContentEditText().setId(R.id.passport_validdate_id);
        linearLayout.addView(termOfValidityTextView);
        this.views.put("validdate", termOfValidityTextView);
    }
}
