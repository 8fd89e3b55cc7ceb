/*
 * Builds a vertical list of permission hint rows for a notice dialog. It inflates a fixed layout
 * into this LinearLayout and fills each row with an icon, a title and a description. Every
 * constructor calls initView, so the rows are ready as soon as the view exists. The camera row is
 * always filled. LicenseCommonUtil.isEuArea then picks between an EU set, where phone, location
 * and storage are filled and SMS is hidden, and the other set, where SMS and storage are filled
 * and phone and location are hidden.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.util.LicenseCommonUtil;

public class NoticeDialogPermissionHintLayoutView extends LinearLayout {

    public static final int PERMISSION_HINT_CODE = 33;
    public NoticeDialogPermissionHintItemView cameraItem;

    public NoticeDialogPermissionHintItemView locationItem;

    public NoticeDialogPermissionHintItemView phoneItem;

    public NoticeDialogPermissionHintItemView smsItem;

    public NoticeDialogPermissionHintItemView storageItem;

    public NoticeDialogPermissionHintLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public NoticeDialogPermissionHintLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeDialogPermissionHintLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search them. The layout must hold rows with the ids camera,
        // sms, storage, phone and location, or the setInfo calls cannot work.
        View.inflate(context, R.layout.notice_dialog_permission_hint_layout, this);
        // The value 1 is LinearLayout.VERTICAL, which stacks the rows top to bottom.
        setOrientation(1);

        this.cameraItem = findViewById(R.id.camera);
        this.smsItem = findViewById(R.id.sms);
        this.storageItem = findViewById(R.id.storage);
        this.cameraItem.setInfo(R.drawable.ic_public_camera_normal, R.string.wb_permission_camera,
                R.string.dialog_hwpay_wallet_license_russia_permission_item_camera_desc_global);
        this.phoneItem = findViewById(R.id.phone);
        this.locationItem = findViewById(R.id.location);

        // Storage uses the same icon and title in both branches; only its description string
        // differs.
        if (LicenseCommonUtil.isEuArea()) {
            this.smsItem.setVisibility(View.GONE);
            this.phoneItem.setVisibility(View.VISIBLE);
            this.locationItem.setVisibility(View.VISIBLE);
            this.storageItem.setInfo(R.drawable.ic_public_folder, R.string.wb_permission_storage_global_new,
                    R.string.dialog_eu_permission_item_storage_desc);
            this.phoneItem.setInfo(R.drawable.ic_public_phone, R.string.wb_permission_phone_global,
                    R.string.dialog_eu_permission_item_phone_desc);
            this.locationItem.setInfo(R.drawable.ic_public_location, R.string.wb_permission_location,
                    R.string.dialog_eu_permission_item_location_desc);
        } else {
            // The SMS and storage rows get no visibility here, so they keep whatever the layout
            // declares.
            this.phoneItem.setVisibility(View.GONE);
            this.locationItem.setVisibility(View.GONE);
            this.smsItem.setInfo(R.drawable.ic_public_message, R.string.dialog_hwpay_wallet_license_russia_permission_item_sms,
                    R.string.dialog_hwpay_wallet_license_russia_permission_item_sms_desc);
            this.storageItem.setInfo(R.drawable.ic_public_folder, R.string.wb_permission_storage_global_new,
                    R.string.bankcard_dialog_hwpay_wallet_license_russia_permission_item_storage_desc);
        }
    }
}
