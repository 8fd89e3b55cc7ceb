/*
 * Builds the entry and detail form for a generic license. Four LicenseMessageTextView rows are
 * created in a fixed order: license name, holder name, ID number and remarks. Each row is
 * configured, appended to the supplied container, and registered in the inherited views map under
 * a string key. Other code finds a row's value by that key, so the keys and the container order
 * together define the form.
 */
package com.huawei.wallet.license.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.wallet.idcard.R;

public class OtherLicenseEditorAndDetailLayoutFactory extends EditorAndDetailLayoutFactory {
    @Override
    public void buildLayout(Context context, ViewGroup linearLayout) {
        LicenseMessageTextView licenseNameTextView = new LicenseMessageTextView(context);
        licenseNameTextView.setTitleAndHint(R.string.id_other_license_name, 0, R.string.id_other_license_name_tips, 8);
        licenseNameTextView.setMaxLength(15);
        // The emoji filter is applied to the first three rows only; the remarks row below accepts
        // any characters.
        licenseNameTextView.setEmojiFilter();
        // Each field's EditText gets a distinct resource id. Android keys saved view state by id,
        // so without distinct ids the restored text of one field could land in another.
        licenseNameTextView.getContentEditText().setId(R.id.other_licenseName_id);
        // Single-line mode keeps a pasted line break from growing the row; it is repeated on every
        // row below.
        licenseNameTextView.getContentEditText().setSingleLine(true);
        linearLayout.addView(licenseNameTextView);
        // The key "licenseName" is how the field is looked up later, so renaming it breaks any
        // lookup that uses the old key.
        this.views.put("licenseName", licenseNameTextView);
        LicenseMessageTextView licenseNameTextView1 = new LicenseMessageTextView(context);
        licenseNameTextView1.setTitleAndHint(R.string.id_idcard_license_name_global, 0, R.string.id_other_license_user_name_tips, 8);
        // The holder name is capped at 12 characters, shorter than the 15 allowed for the license
        // name above.
        licenseNameTextView1.setMaxLength(12);
        licenseNameTextView1.setEmojiFilter();
        licenseNameTextView1.getContentEditText().setId(R.id.other_name_id);
        licenseNameTextView1.getContentEditText().setSingleLine(true);
        linearLayout.addView(licenseNameTextView1);
        this.views.put("name", licenseNameTextView1);
        LicenseMessageTextView licenseMessageTextView = new LicenseMessageTextView(context);
        licenseMessageTextView.setTitleAndHint(R.string.id_other_license_id_number, 0, R.string.id_other_license_id_number_tips, 0);
        // The ID number is capped at 30 characters with no key listener, so letters, digits and
        // symbols are all accepted.
        licenseMessageTextView.setMaxLength(30);
        licenseMessageTextView.setEmojiFilter();
        licenseMessageTextView.getContentEditText().setId(R.id.other_licenseId_id);
        licenseMessageTextView.getContentEditText().setSingleLine(true);
        linearLayout.addView(licenseMessageTextView);
        this.views.put("licenseId", licenseMessageTextView);
        LicenseMessageTextView licenseMessageTextView2 = new LicenseMessageTextView(context);
        // The remarks row is added last and hides its divider, so no rule is drawn under the final
        // row of the form.
        licenseMessageTextView2.setTitleAndHint(R.string.id_other_license_remarks, 8, R.string.id_other_license_optional, 8);
        licenseMessageTextView2.hideDivider();
        // Remarks allow up to 120 characters, the longest limit in this form.
        licenseMessageTextView2.setMaxLength(120);
        licenseMessageTextView2.getContentEditText().setId(R.id.other_remark_id);
        licenseMessageTextView2.getContentEditText().setSingleLine(true);
        linearLayout.addView(licenseMessageTextView2);
        this.views.put("remark", licenseMessageTextView2);
    }
}
