/*
 * Builds the vehicle licence form in the same way as the driver form: each row is created,
 * configured, given an id on its EditText, appended to the group and stored in the inherited views
 * map. Free-text rows are capped in length, either through setMaxLength or through an InputFilter
 * array that pairs the shared chineseFilter with a LengthFilter. The VIN and engine-number rows
 * are given the digit and upper-case letter set through setKeyListener. The two date rows show an
 * arrow icon and cannot take focus by touch. The issue-date row is added last and hides its
 * divider.
 */
package com.huawei.wallet.license.ui;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.idcard.R;

public class DrivingEditorAndDetailLayoutFactory extends EditorAndDetailLayoutFactory {
    @Override
    public void buildLayout(Context context, ViewGroup viewGroup) {
        // 车牌号码
        LicenseMessageTextView carNoView = new LicenseMessageTextView(context);
        carNoView.setTitleAndHintText(R.string.id_license_plate, 0, context.getString(R.string.id_license_tip_enter), View.GONE);
        // The plate number is capped at 9 characters; the other caps are 12 for type and use and
        // 20 for owner, brand, VIN and engine number.
        carNoView.setMaxLength(9);
        carNoView.getContentEditText().setId(R.id.driving_carNumber_id);
        viewGroup.addView(carNoView);
        views.put("carNumber", carNoView);

        // 车辆类型
        LicenseMessageTextView carTypeView = new LicenseMessageTextView(context);
        carTypeView.setTitleAndHintText(R.string.id_vehicle_type, View.GONE, context.getString(R.string.id_license_tip_enter), View.GONE);
        // setFilters replaces the EditText's whole filter array, so chineseFilter and the
        // 12-character LengthFilter must be passed together. Android runs the filters in array
        // order, so the length cap applies to whatever chineseFilter lets through.
        carTypeView.getContentEditText().setFilters(new InputFilter[]{chineseFilter, new InputFilter.LengthFilter(12)});
        carTypeView.getContentEditText().setId(R.id.driving_carType_id);
        viewGroup.addView(carTypeView);
        views.put("carType", carTypeView);

        // 所有人
        LicenseMessageTextView ownerView = new LicenseMessageTextView(context);
        ownerView.setTitleAndHintText(R.string.id_owner, View.GONE, context.getString(R.string.id_license_tip_enter), View.GONE);
        // This row follows the type row's pattern but with a 20-character cap; one shared
        // chineseFilter instance serves all three filtered rows.
        ownerView.getContentEditText().setFilters(new InputFilter[]{chineseFilter, new InputFilter.LengthFilter(20)});
        ownerView.getContentEditText().setId(R.id.driving_owner_id);
        viewGroup.addView(ownerView);
        views.put("drivingOwner", ownerView);

        // 使用性质
        LicenseMessageTextView useCharacterView = new LicenseMessageTextView(context);
        useCharacterView.setTitleAndHintText(R.string.id_license_type, View.GONE, context.getString(R.string.id_license_tip_enter), View.GONE);
        useCharacterView.getContentEditText().setFilters(new InputFilter[]{chineseFilter, new InputFilter.LengthFilter(12)});
        useCharacterView.getContentEditText().setId(R.id.driving_useCharacter_id);
        viewGroup.addView(useCharacterView);
        views.put("useCharacter", useCharacterView);

        // 品牌型号
        LicenseMessageTextView brandView = new LicenseMessageTextView(context);
        brandView.setTitleAndHintText(R.string.id_brand_and_model, View.GONE, context.getString(R.string.id_license_tip_enter), View.GONE);
        brandView.setMaxLength(20);
        brandView.getContentEditText().setId(R.id.driving_carBrand_id);
        viewGroup.addView(brandView);
        views.put("carBrand", brandView);

        // 车辆识别代号
        LicenseMessageTextView drivingCarVinView = new LicenseMessageTextView(context);
        drivingCarVinView.setTitleAndHint(R.string.id_car_vin, 0,
                R.string.id_license_tip_only_letter_and_number, 0);
        drivingCarVinView.setMaxLength(20);
        // The character set is the same one given to the driver licence number row.
        drivingCarVinView.setKeyListener("0123456789QWERTYUIOPLKJHGFDSAZXCVBNM");
        drivingCarVinView.getContentEditText().setId(R.id.driving_carVin_id);
        drivingCarVinView.getCopyImage().setId(R.id.license_copy_id);
        viewGroup.addView(drivingCarVinView);
        views.put("drivingCarVin", drivingCarVinView);

        // 发动机号
        LicenseMessageTextView drivingEngineNumber = new LicenseMessageTextView(context);
        // Unlike the VIN row, the fourth argument here is View.GONE, and no id is set on the copy
        // icon.
        drivingEngineNumber.setTitleAndHint(R.string.id_engine_number, 0,
                R.string.id_license_tip_only_letter_and_number, View.GONE);
        drivingEngineNumber.setMaxLength(20);
        drivingEngineNumber.setKeyListener("0123456789QWERTYUIOPLKJHGFDSAZXCVBNM");
        drivingEngineNumber.getContentEditText().setId(R.id.driving_engineNumber_id);
        viewGroup.addView(drivingEngineNumber);
        // Keys mix plain names such as carNumber with driving-prefixed ones, and callers must use
        // them exactly as written here.
        views.put("drivingEngineNumber", drivingEngineNumber);

        // 注册日期
        LicenseMessageTextView registerDateView = new LicenseMessageTextView(context);
        registerDateView.setTitleAndHint(R.string.id_register_date, View.GONE,
                R.string.id_other_license_pic_select, 0);
        registerDateView.setCopyImageBackground(R.drawable.ic_arrow_right);
        // As in every date row, touch-mode focus is off, so a tap does not focus the row for
        // typing.
        registerDateView.setFocusableInTouchMode(false);
        registerDateView.getContentEditText().setId(R.id.driving_registerDate_id);
        viewGroup.addView(registerDateView);
        views.put("registerDate", registerDateView);

        // 发证日期
        LicenseMessageTextView drivingFormatDateView = new LicenseMessageTextView(context);
        drivingFormatDateView.setTitleAndHint(R.string.id_issue_date, View.GONE,
                R.string.id_other_license_pic_select, 0);
        drivingFormatDateView.setCopyImageBackground(R.drawable.ic_arrow_right);
        // As the final row it hides its divider, as the driver form does on its file-number row.
        drivingFormatDateView.hideDivider();
        drivingFormatDateView.setFocusableInTouchMode(false);
        drivingFormatDateView.getContentEditText().setId(R.id.driving_issueDate_id);
        viewGroup.addView(drivingFormatDateView);
        views.put("issueDate", drivingFormatDateView);
    }
}
