/*
 * Adds the ID card form rows to the given parent and records each one in the inherited views map,
 * so later code can find them by key. The rows appear in the order they are built. The detail flag
 * given to the constructor is stored in the inherited detailMode field. The visibility arguments
 * are View constants: 0 is VISIBLE and 8 is GONE.
 */
package com.huawei.wallet.license.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.wallet.idcard.R;
import com.huawei.wallet.license.view.GenderSelectView;

/**
 * Builds the ID card form rows: name, ID number, birth date, gender and validity. Each row is
 * registered in views under "name", "licenseNo", "birth", "genderSelectView" and "validdate",
 * and lookups must use exactly these keys.
 */
public class IDCardEditorAndDetailLayoutFactory extends EditorAndDetailLayoutFactory {
    public IDCardEditorAndDetailLayoutFactory(boolean detailMode) {
        this.detailMode = detailMode;
    }

    @Override
    public void buildLayout(Context context, ViewGroup viewGroup) {
        LicenseMessageTextView licenseMessageTextView = new LicenseMessageTextView(context);
        // The name shows the required-field star (0) and hides its copy button (8), and the input
        // is limited to 12 characters.
        licenseMessageTextView.setTitleAndHint(R.string.id_idcard_license_name_global, 0, R.string.id_other_license_user_name_tips, 8);
        licenseMessageTextView.setMaxLength(12);
        licenseMessageTextView.getContentEditText().setId(R.id.idcard_name_id);
        viewGroup.addView(licenseMessageTextView);
        views.put("name", licenseMessageTextView);
        LicenseMessageTextView licenseMessageTextView2 = new LicenseMessageTextView(context);
        licenseMessageTextView2.setTitleAndHint(R.string.hwpay_cardinfo_id_card_id_num, 0, R.string.id_license_tip_only_letter_and_number, 0);
        // The length filter and the digit key listener both apply, so input stops at 18 characters
        // drawn from digits and uppercase letters; lowercase letters are not accepted.
        licenseMessageTextView2.setMaxLength(18);
        licenseMessageTextView2.setKeyListener("0123456789QWERTYUIOPLKJHGFDSAZXCVBNM");
        licenseMessageTextView2.getContentEditText().setId(R.id.idcard_licenseNo_id);
        // The ID number is the only row whose copy button stays visible and gets a fixed id, so it
        // can be found again.
        licenseMessageTextView2.getCopyImage().setId(R.id.license_copy_id);
        viewGroup.addView(licenseMessageTextView2);
        views.put("licenseNo", licenseMessageTextView2);
        LicenseMessageTextView licenseMessageTextView3 = new LicenseMessageTextView(context);
        licenseMessageTextView3.setTitleAndHint(R.string.passport_date_birth, 8, R.string.id_other_license_pic_select, 0);
        // The copy slot becomes an arrow with its click listener removed, and touch focus is
        // turned off, so this field cannot be typed into by touch; it shows the select hint
        // instead.
        licenseMessageTextView3.setCopyImageBackground(R.drawable.ic_arrow_right);
        licenseMessageTextView3.setFocusableInTouchMode(false);
        licenseMessageTextView3.getContentEditText().setId(R.id.idcard_birth_id);
        viewGroup.addView(licenseMessageTextView3);
        views.put("birth", licenseMessageTextView3);
        GenderSelectView genderSelectView = new GenderSelectView(context);
        viewGroup.addView(genderSelectView);
        views.put("genderSelectView", genderSelectView);
        LicenseMessageTextView licenseMessageTextView4 = new LicenseMessageTextView(context);
        licenseMessageTextView4.setTitleAndHint(R.string.id_hkandmacao_validity, 8, R.string.id_other_license_pic_select, 0);
        licenseMessageTextView4.setCopyImageBackground(R.drawable.ic_arrow_right);
        // The last row hides its divider line, keeping its space because hideDivider makes it
        // INVISIBLE.
        licenseMessageTextView4.hideDivider();
        licenseMessageTextView4.setFocusableInTouchMode(false);
        licenseMessageTextView4.getContentEditText().setId(R.id.idcard_validdate_id);
        viewGroup.addView(licenseMessageTextView4);
        views.put("validdate", licenseMessageTextView4);
    }
}
