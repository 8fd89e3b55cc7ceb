/*
 * Builds the driver's licence form by creating one row per field in a fixed order, appending it to
 * the given group and registering it in the inherited views map under a string key. Text rows are
 * LicenseMessageTextView instances whose inner EditText gets a resource id; the gender row is a
 * separate selector view. The three date rows show an arrow icon and cannot take focus by touch,
 * unlike the typed rows. Rows appear on screen in the order they are added, and the last one hides
 * its divider. Calling buildLayout twice adds a second set of rows, and the map entries then point
 * to the newer ones.
 */
package com.huawei.wallet.license.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.idcard.R;
import com.huawei.wallet.license.view.GenderSelectView;

public class DriverEditorAndDetailLayoutFactory extends EditorAndDetailLayoutFactory {
    @Override
    public void buildLayout(Context context, ViewGroup viewGroup) {
        // 姓名
        LicenseMessageTextView driverNameView = new LicenseMessageTextView(context);
        // The second and fourth arguments are either 0, the value of View.VISIBLE, or View.GONE,
        // and the pair differs from row to row.
        driverNameView.setTitleAndHint(R.string.id_idcard_license_name_global, 0,
                R.string.id_other_license_user_name_tips, View.GONE);
        // With an id on its EditText, Android can save and restore the field's text when the
        // activity is recreated, and other code can find the field by that id.
        driverNameView.getContentEditText().setId(R.id.driver_name_id);
        viewGroup.addView(driverNameView);
        // getView and switchToDetailStyle reach this row only through this exact key; any other
        // spelling finds no row.
        views.put("name", driverNameView);

        // 证号
        LicenseMessageTextView driverLicenseNoView = new LicenseMessageTextView(context);
        driverLicenseNoView.setTitleAndHint(R.string.hwpay_cardinfo_id_card_id_num, 0,
                R.string.id_license_tip_only_letter_and_number, 0);
        // The character set is the ten digits and the 26 upper-case Latin letters.
        driverLicenseNoView.setKeyListener("0123456789QWERTYUIOPLKJHGFDSAZXCVBNM");
        driverLicenseNoView.getContentEditText().setId(R.id.driver_licenseNo_id);
        // This copy icon shares R.id.license_copy_id with the VIN copy icon in the vehicle licence
        // form.
        driverLicenseNoView.getCopyImage().setId(R.id.license_copy_id);
        viewGroup.addView(driverLicenseNoView);
        views.put("licenseNo", driverLicenseNoView);

        // 性别
        GenderSelectView genderView = new GenderSelectView(context);
        // No title, hint or id is set on the selector, and it takes the detail style only if its
        // class implements ChangeToDetailStyle.
        viewGroup.addView(genderView);
        views.put("genderSelectView", genderView);

        // 出生日期
        LicenseMessageTextView driverBirthView = new LicenseMessageTextView(context);
        driverBirthView.setTitleAndHint(R.string.passport_date_birth, View.GONE,
                R.string.id_other_license_pic_select, 0);
        driverBirthView.setCopyImageBackground(R.drawable.ic_arrow_right);
        // With touch-mode focus off, a tap does not focus the row for typing, which matches the
        // arrow icon set just above.
        driverBirthView.setFocusableInTouchMode(false);
        driverBirthView.getContentEditText().setId(R.id.driver_birth_id);
        viewGroup.addView(driverBirthView);
        views.put("birth", driverBirthView);

        // 准驾车型
        LicenseMessageTextView driverCarmodelView = new LicenseMessageTextView(context);
        driverCarmodelView.setTitleAndHint(R.string.id_car_driving_model, View.GONE,
                R.string.id_license_tip_only_letter_and_number, View.GONE);
        driverCarmodelView.getContentEditText().setId(R.id.driver_carmodel_id);
        viewGroup.addView(driverCarmodelView);
        views.put("carmodel", driverCarmodelView);

        // 初次领证日期
        LicenseMessageTextView driverStartDateView = new LicenseMessageTextView(context);
        driverStartDateView.setTitleAndHint(R.string.id_issued_date, View.GONE,
                R.string.id_other_license_pic_select, 0);
        driverStartDateView.setCopyImageBackground(R.drawable.ic_arrow_right);
        driverStartDateView.setFocusableInTouchMode(false);
        driverStartDateView.getContentEditText().setId(R.id.driver_startdate_id);
        viewGroup.addView(driverStartDateView);
        views.put("startdate", driverStartDateView);

        // 有效期限
        LicenseMessageTextView driverValidDateView = new LicenseMessageTextView(context);
        driverValidDateView.setTitleAndHint(R.string.passport_expiration_date, View.GONE,
                R.string.id_other_license_pic_select, 0);
        driverValidDateView.setCopyImageBackground(R.drawable.ic_arrow_right);
        driverValidDateView.setFocusableInTouchMode(false);
        driverValidDateView.getContentEditText().setId(R.id.driver_validdate_id);
        viewGroup.addView(driverValidDateView);
        views.put("validdate", driverValidDateView);

        // 卷宗编号
        LicenseMessageTextView driverFileNumberView = new LicenseMessageTextView(context);
        driverFileNumberView.setTitleAndHintText(R.string.id_car_file_number, View.GONE, context.getString(R.string.id_license_tip_enter), View.GONE);
        // As the last row added, this is the only row in the form that hides its divider.
        driverFileNumberView.hideDivider();
        driverFileNumberView.getContentEditText().setId(R.id.driver_fileNumber_id);
        viewGroup.addView(driverFileNumberView);
        views.put("fileNumber", driverFileNumberView);
    }
}
