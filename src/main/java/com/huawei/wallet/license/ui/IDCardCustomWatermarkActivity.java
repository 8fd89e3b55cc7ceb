/*
 * Lets the user type a watermark name and usage, pick a start and end date, and see them drawn
 * over either a license image or the front and back ID photos laid out on A4. Photo strings come
 * from the launching intent and the license image from LicenseContant. Text watchers and the date
 * picker callback all go through updateWatermark, which copies the field text into the String
 * fields and redraws the preview. Those fields then drive button state, validation, sharing,
 * analytics, the saved state and the result intent. On a valid submit the activity finishes with
 * RESULT_CODE and returns the four values.
 */
package com.huawei.wallet.license.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.license.contant.LicenseContant;
import com.huawei.wallet.license.view.ShareDialog;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StatusBarUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Locale;

public class IDCardCustomWatermarkActivity extends IDBaseActivity implements View.OnClickListener, TimeUtils.OnPositiveButtonListener {
    /**
     * Extra keys the caller uses to pass each photo as UTF-8 bytes; they are decoded back to
     * strings in checkIntentData.
     */
    public static final String FRONT_PHOTO_KEY = "idcard_front_photo";
    public static final String BACK_PHOTO_KEY = "idcard_back_photo";
    /**
     * These four keys serve both as result-intent extras and as saved-state bundle keys, so a
     * caller reads the result with the same names.
     */
    public static final String WM_NAME_KEY = "idcar_wm_name";
    public static final String WM_USAGE_KEY = "idcar_wm_usage";
    public static final String WM_START_TIME_KEY = "idcar_wm_starttime";
    public static final String WM_END_TIME_KEY = "idcar_wm_endtime";
    public static final int RESULT_CODE = 101;
    public static final String TAG = "IDCardCustomWatermarkActivity";
    /**
     * Last rendered preview, kept so shareWatermark can reuse it without redrawing; a null render
     * leaves the previous one in place.
     */
    public Bitmap compositeBitmap;
    public EditText nameEditText;
    public TextView nameTipView;
    public HwButton sureButton;
    public EditText usageEditText;
    public TextView usageTipView;
    public HwButton shareButton;
    public HwEditText startTimeEditText;
    public HwEditText endTimeEditText;
    public RelativeLayout a4PreviewLayout;
    /**
     * The four String fields hold the last values copied from the inputs by updateWatermark, not
     * live text; name and usage are trimmed there.
     */
    public String watermarkName = "";

    public ImageView a4PreviewImage;
    public String watermarkUsage = "";

    public String startTime = "";

    public TextView templateButton;

    public ImageView previewImage;

    public String frontPhoto;

    public String backPhoto;

    public String licenseImage;

    public String endTime = "";

    private void initView() {
        this.previewImage = (ImageView) findViewById(R.id.iv_composite_photo_preview);
        this.a4PreviewImage = (ImageView) findViewById(R.id.iv_composite_photo_preview_a4);
        this.nameEditText = (EditText) findViewById(R.id.et_watermark_name);
        this.nameTipView = (TextView) findViewById(R.id.tv_watermark_name_tip);
        this.templateButton = (TextView) findViewById(R.id.btn_watermark_name_template);
        this.usageEditText = (EditText) findViewById(R.id.et_watermark_usage);
        this.usageTipView = (TextView) findViewById(R.id.tv_watermark_usage_tip);
        this.startTimeEditText = (HwEditText) findViewById(R.id.et_watermark_starttime);
        this.endTimeEditText = (HwEditText) findViewById(R.id.et_watermark_endtime);
        this.sureButton = (HwButton) findViewById(R.id.btn_sure);
        this.shareButton = (HwButton) findViewById(R.id.btn_share);
        this.a4PreviewLayout = (RelativeLayout) findViewById(R.id.rl_composite_photo_a4);
        // Calendar icons beside the date fields, tinted only in dark mode; they are not kept as
        // fields.
        ImageView imageView = (ImageView) findViewById(R.id.iv_start_time);
        ImageView imageView2 = (ImageView) findViewById(R.id.iv_end_time);
        if (BaseActionBarUtil.isDarkMode(this)) {
            imageView.setColorFilter(getResources().getColor(R.color.wallet_appbar_title_dark));
            imageView2.setColorFilter(getResources().getColor(R.color.wallet_appbar_title_dark));
        }
        initPadding();
        updateBackground();
    }

    private void updateBackground() {
        if (BaseActionBarUtil.isDarkMode(this)) {
            findViewById(R.id.sv_watermark_layout).setBackgroundColor(getResources().getColor(R.color.black_color));
        }
    }

    private void initPadding() {
        PaddingUtil.setPadding(findViewById(R.id.sv_watermark_layout), 0, 0, 0, 0);
    }

    /**
     * Returns false when there is no intent, or when both the front photo and the license image
     * are empty. A back photo alone is not enough, and an empty back photo is allowed.
     */
    private boolean checkIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        this.frontPhoto = byteToString(safeIntent.getByteArrayExtra(FRONT_PHOTO_KEY));
        this.backPhoto = byteToString(safeIntent.getByteArrayExtra(BACK_PHOTO_KEY));
        // The license image is read from a shared static holder, which onPause clears to null.
        this.licenseImage = LicenseContant.getLicense();
        return !TextUtils.isEmpty(this.frontPhoto) || !TextUtils.isEmpty(this.licenseImage);
    }

    /**
     * Null input gives an empty string, which the empty checks in checkIntentData treat as "no
     * photo".
     */
    public final String byteToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.e(TAG, "byteToString UnsupportedEncodingException");
        }
        return "";
    }

    private void initListener() {
        this.startTimeEditText.setOnClickListener(this);
        this.endTimeEditText.setOnClickListener(this);
        this.sureButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.templateButton.setOnClickListener(this);
        // Name edits redraw the watermark but cannot enable the buttons on their own, because
        // updateButtonState only looks at the usage.
        this.nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                IDCardCustomWatermarkActivity.this.updateWatermark();
                IDCardCustomWatermarkActivity.this.updateButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.usageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                IDCardCustomWatermarkActivity.this.updateWatermark();
                IDCardCustomWatermarkActivity.this.updateButtonState();
                // Clearing the usage makes the template button usable again after it was used to
                // fill the field.
                if (TextUtils.isEmpty(editable.toString())) {
                    IDCardCustomWatermarkActivity.this.setTemplateButtonEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    /**
     * Both buttons follow the trimmed usage only; for example, usage "   " trims to empty and
     * keeps them disabled at 40% opacity.
     */
    public final void updateButtonState() {
        if (TextUtils.isEmpty(this.watermarkUsage)) {
            this.sureButton.setTextColor(getResources().getColor(R.color.white));
            this.shareButton.setTextColor(getResources().getColor(R.color.white));
            this.sureButton.setEnabled(false);
            this.shareButton.setEnabled(false);
            this.sureButton.setAlpha(0.4f);
            this.shareButton.setAlpha(0.4f);
        } else {
            this.sureButton.setEnabled(true);
            this.shareButton.setEnabled(true);
            this.sureButton.setAlpha(1.0f);
            this.shareButton.setAlpha(1.0f);
        }
    }

    public final void setTemplateButtonEnabled(boolean enabled) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; unset bounds would leave the icon drawn at zero size.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_template_used);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (enabled) {
            this.templateButton.setCompoundDrawables(null, null, null, null);
            this.templateButton.setEnabled(true);
            return;
        }
        this.templateButton.setCompoundDrawables(null, null, drawable, null);
        this.templateButton.setEnabled(false);
    }

    /**
     * Each field gets its own listener so focus toggles only that field's tip; the values 16 and
     * 30 are only formatted into the tip text.
     */
    public final void initInputTips() {
        FocusChangeListener focusChangeListener = new FocusChangeListener();
        FocusChangeListener focusChangeListener2 = new FocusChangeListener();
        this.nameTipView.setText(String.format(Locale.ROOT, getString(R.string.id_driving_car_number_tip), 16));
        this.usageTipView.setText(String.format(Locale.ROOT, getString(R.string.id_driving_car_number_tip), 30));
        focusChangeListener.setTipView(this.nameTipView);
        focusChangeListener2.setTipView(this.usageTipView);
        this.nameEditText.setOnFocusChangeListener(focusChangeListener);
        this.usageEditText.setOnFocusChangeListener(focusChangeListener2);
    }

    /**
     * Runs on every name or usage edit, on each date picker confirm and on state restore. Each
     * call rebuilds the base bitmap from the photo strings, so the watermark is never drawn twice
     * onto the same image.
     */
    public final void updateWatermark() {
        this.watermarkName = this.nameEditText.getText().toString().trim();
        this.watermarkUsage = this.usageEditText.getText().toString().trim();
        this.startTime = this.startTimeEditText.getText().toString();
        this.endTime = this.endTimeEditText.getText().toString();
        String str = "";
        // The date line appears only when both dates are set: start S and end E give the label,
        // then "：S-E". Either date alone gives an empty line.
        if (!(TextUtils.isEmpty(this.startTime) || TextUtils.isEmpty(this.endTime))) {
            str = getString(R.string.huaweipay_card_date_for_tip) + "：" + this.startTime + "-" + this.endTime;
        }
        // Name and usage are joined without a separator into one argument; a name with an empty
        // usage gives no content line.
        String string = !TextUtils.isEmpty(this.watermarkUsage) ? getResources().getString(R.string.id_card_water_mark_content_new, new Object[]{this.watermarkName + this.watermarkUsage}) : "";
        boolean hasBackPhoto = !TextUtils.isEmpty(this.backPhoto);
        // The fourth argument is true in ID-card mode (no license image), and the fifth tells
        // whether a back photo exists.
        setWatermarkImage(BitmapUtils.addWatermark(createCompositeBitmap(), string, str, TextUtils.isEmpty(this.licenseImage), hasBackPhoto));
    }

    // ID card photos are previewed on the A4 layout, a license image on its own.
    public final void setWatermarkImage(Bitmap bitmap) {
        if (bitmap != null) {
            // Visibility 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the two
            // previews shows.
            this.compositeBitmap = bitmap;
            if (TextUtils.isEmpty(this.licenseImage)) {
                this.a4PreviewLayout.setVisibility(0);
                this.previewImage.setVisibility(8);
                this.a4PreviewImage.setImageBitmap(bitmap);
            } else {
                this.a4PreviewLayout.setVisibility(8);
                this.previewImage.setVisibility(0);
                this.previewImage.setImageBitmap(bitmap);
            }
        } else {
            LogC.warn(TAG, "setNoWaterMarkImg compositeBp is null", false);
        }
    }

    public final Bitmap createCompositeBitmap() {
        // A non-empty license image takes priority; otherwise the front and back photos are
        // combined and placed on an A4 page.
        return !TextUtils.isEmpty(this.licenseImage) ? BitmapUtils.stringToBitmap(this.licenseImage) : BitmapUtils.createA4Bitmap(BitmapUtils.combineBitmaps(this, BitmapUtils.stringToBitmap(this.frontPhoto), BitmapUtils.stringToBitmap(this.backPhoto)), this);
    }

    /**
     * With a saved bundle, each setText fires the text watchers, but the date fields have no
     * watcher, so the final updateWatermark call is needed to pick up the restored dates. Without
     * a bundle, the plain image is shown with no watermark.
     */
    public final void readCheckedValue(Bundle bundle) {
        if (bundle != null) {
            this.nameEditText.setText(bundle.getString(WM_NAME_KEY));
            this.usageEditText.setText(bundle.getString(WM_USAGE_KEY));
            this.startTimeEditText.setText(bundle.getString(WM_START_TIME_KEY));
            this.endTimeEditText.setText(bundle.getString(WM_END_TIME_KEY));
            updateWatermark();
            return;
        }
        setWatermarkImage(createCompositeBitmap());
    }

    /**
     * this.startTime is only refreshed by updateWatermark, so a start date picked but not yet
     * confirmed still counts as unset here. The start date is passed to the picker for the end
     * field.
     */
    public final void showEndTimePicker() {
        if (TextUtils.isEmpty(this.startTime)) {
            showSetStartTimeDialog();
            return;
        }
        TimeUtils.showDatePicker(this, this.endTimeEditText, this.startTime, this);
    }

    public final void showStartTimePicker() {
        // This activity is passed as the picker's OnPositiveButtonListener, so confirming a date
        // redraws through onPositiveButtonClick.
        TimeUtils.showDatePicker(this, this.startTimeEditText, null, this);
    }

    /**
     * Only a "1" or "0" for whether each field is filled is sent, never the entered text.
     */
    public final void reportWatermarkEvent(String eventName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        NfcHianalyticsUtil.addCommonParams(this, map);
        map.put("custom_watermark_organization", TextUtils.isEmpty(this.watermarkName) ? "0" : "1");
        map.put("custom_watermark_usage", TextUtils.isEmpty(this.watermarkUsage) ? "0" : "1");
        map.put("custom_watermark_starttime", TextUtils.isEmpty(this.startTime) ? "0" : "1");
        map.put("custom_watermark_endtime", TextUtils.isEmpty(this.endTime) ? "0" : "1");
        ReportUtil.newBuilder(eventName).setBiType().putParams(map).build().report();
    }

    private void shareWatermark() {
        // In ID-card mode the A4 preview is wrapped by createShareBitmap before sharing; a license
        // preview is shared as it is, and the last flag says which case applies.
        ShareDialog.showDialog(this, TextUtils.isEmpty(this.licenseImage) ? BitmapUtils.createShareBitmap(this, this.compositeBitmap, true) : this.compositeBitmap, !TextUtils.isEmpty(this.licenseImage));
    }

    /**
     * Returns true when the range is rejected, after showing a toast, and false when it is
     * accepted. A start with no end is rejected with one message; a start later than the end is
     * rejected with another.
     */
    public final boolean validateTimeRange() {
        String start = TimeUtils.formatDate(this.startTime);
        String end = TimeUtils.formatDate(this.endTime);
        if (TextUtils.isEmpty(end) && !TextUtils.isEmpty(start)) {
            SecureKeyboardUtil.showToastById(this, ResourceUtil.getStringId(this, "ps_oversea_coupon_expires_tips"));
            return true;
        } else if (TimeUtils.toTimestamp(start) <= TimeUtils.toTimestamp(end)) {
            return false;
        } else {
            SecureKeyboardUtil.showToast(this, getString(R.string.id_ocr_effective_later_wrong));
            return true;
        }
    }

    public final void submitWatermark() {
        // The values come from the fields last set by updateWatermark, so they match the preview
        // being shown.
        if (!validateTimeRange()) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra(WM_NAME_KEY, this.watermarkName);
            safeIntent.putExtra(WM_USAGE_KEY, this.watermarkUsage);
            safeIntent.putExtra(WM_START_TIME_KEY, this.startTime);
            safeIntent.putExtra(WM_END_TIME_KEY, this.endTime);
            // 101 equals RESULT_CODE.
            setResult(101, safeIntent);
            finish();
            // finish() does not stop this method, so the submit event is still reported, before
            // the finish event sent from onDestroy.
            reportWatermarkEvent("Custom_watermark_submit");
        }
    }

    /**
     * Checks the cached fields, so whitespace-only name or usage counts as empty and back
     * navigation skips the exit dialog.
     */
    public final boolean isAllEmpty() {
        return TextUtils.isEmpty(this.watermarkName) && TextUtils.isEmpty(this.watermarkUsage) && TextUtils.isEmpty(this.startTime) && TextUtils.isEmpty(this.endTime);
    }

    public final void confirmExit() {
        BitmapUtils.showExitDialog(this);
    }

    public final void showSetStartTimeDialog() {
        HwDialogInterface create = WidgetBuilder.createDialog(this);
        create.setMessage(getResources().getString(R.string.id_card_water_mark_set_start_time));
        // Acknowledging only dismisses the dialog, and with setCancelable(false) this button is
        // the only way to close it; the user must then pick a start date first.
        create.setPositiveButton(getString(R.string.eid_know), (dialogInterface, which) -> onKnowButtonClick(dialogInterface, which));
        create.setCancelable(false);
        create.show();
    }

    @HAInstrumented
    public static void onKnowButtonClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, "onConfigurationChanged ", false);
        // Repaints the dark-mode background after a configuration change; the icon tints set in
        // initView are left as they are.
        updateBackground();
    }

    @Override
    public void onPositiveButtonClick() {
        updateWatermark();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Clicks within 500 ms of the last one are dropped, but they are still passed to the click
        // instrumentation before returning, like every handled click.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 500L)) {
            LogC.info(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.et_watermark_starttime) {
            showStartTimePicker();
        } else if (id == R.id.et_watermark_endtime) {
            showEndTimePicker();
        } else if (id == R.id.btn_sure) {
            submitWatermark();
        } else if (id == R.id.btn_share) {
            // Sharing is checked the same way as submitting, but the activity stays open.
            if (!validateTimeRange()) {
                shareWatermark();
            }
        } else if (id == R.id.btn_watermark_name_template) {
            // The template button is disabled before the preset text is set, so the usage watcher,
            // which re-enables it only for empty text, leaves it disabled.
            setTemplateButtonEnabled(false);
            this.usageEditText.setText(getResources().getString(R.string.id_card_water_mark_apply_bank_card));
        } else {
            LogC.info(TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        reportWatermarkEvent("Custom_watermark_activity_finish");
    }

    @Override
    public void onBackPressed() {
        // If anything was entered, leaving goes through the exit dialog instead of closing
        // directly; the action-bar arrow below follows the same rule.
        if (isAllEmpty()) {
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        if (isAllEmpty()) {
            super.onHomeRetrunArrowClick();
        } else {
            confirmExit();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SecureKeyboardUtil.enableSecureWindow(this);
        setContentView(R.layout.activity_idcard_custom_water_mark);
        StatusBarUtil.setStatusBar(this);
        setTitle(getString(R.string.id_card_custom_water_mark));
        // Input is checked before any view is set up, and finish() only marks the activity as
        // finishing, so the setup below still runs.
        if (!checkIntentData()) {
            LogC.info(TAG, "onCreate checkIntentData false", false);
            finish();
        }
        // Views must exist before listeners are attached, and listeners before readCheckedValue,
        // because restoring text relies on the watchers. Button state is set last so it reflects
        // the restored usage.
        initView();
        initListener();
        initInputTips();
        readCheckedValue(bundle);
        updateButtonState();
    }

    @Override
    public void onPause() {
        super.onPause();
        ShareDialog.dismissDialog();
        // Clears the shared license image together with any open share dialog whenever the
        // activity goes to the background.
        LicenseContant.setLicense(null);
    }

    /**
     * Shows its tip only while the watched field has focus; setTipView must be called before the
     * first focus change, or tipView is still null.
     */
    public static class FocusChangeListener implements View.OnFocusChangeListener {
        public TextView tipView;

        private FocusChangeListener() {
        }

        public void setTipView(TextView textView) {
            this.tipView = textView;
        }

        @Override
        @HAInstrumented
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                this.tipView.setVisibility(0);
            } else {
                this.tipView.setVisibility(8);
            }
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the cached values, not the raw field text, so name and usage are restored trimmed.
        bundle.putString(WM_NAME_KEY, this.watermarkName);
        bundle.putString(WM_USAGE_KEY, this.watermarkUsage);
        bundle.putString(WM_START_TIME_KEY, this.startTime);
        bundle.putString(WM_END_TIME_KEY, this.endTime);
    }
}
