/*
 * Shows the details of one device passed in through intent extras: its name, model, masked id,
 * formatted login time, and a trust label. The label is visible only when the device id equals
 * this phone's device id. In dark theme the device icon is tinted white.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

public class DeviceDetailActivity extends BaseWalletActivity {
    public static final String TAG = "DeviceDetailActivity";
    public boolean isCurrentDevice;
    public String deviceName;
    public String deviceId;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_device_detail);
        initView();
    }

    private void initView() {
        showHead(getString(R.string.hw_card_manage_device_info));
        TextView nameView = (TextView) findViewById(R.id.tv_device_detail_name);
        TextView trustDeviceView = (TextView) findViewById(R.id.tv_trust_device);
        TextView modelView = (TextView) findViewById(R.id.tv_device_model);
        TextView idView = (TextView) findViewById(R.id.tv_device_id);
        TextView loginTimeView = (TextView) findViewById(R.id.tv_device_login_time);
        ImageView iconView = (ImageView) findViewById(R.id.device_icon);
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            LogC.print(TAG, "this is darkThem", false);
            // mutate() gives this view its own drawable state, so the tint does not carry over to
            // other uses of the same resource.
            Drawable drawable = DrawableCompat.wrap(iconView.getDrawable().mutate());
            DrawableCompat.setTint(drawable, Color.parseColor("#ffffff"));
            iconView.setImageDrawable(drawable);
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.deviceName = safeIntent.getStringExtra("device_name");
        this.deviceId = safeIntent.getStringExtra("device_id");
        String deviceModel = safeIntent.getStringExtra("device_model");
        String loginTime = safeIntent.getStringExtra("device_time");
        // TextUtils.equals treats two nulls as equal.
        this.isCurrentDevice = TextUtils.equals(PhoneDeviceUtil.getDeviceId(this), this.deviceId);
        String emptyText = "";
        nameView.setText(TextUtils.isEmpty(this.deviceName) ? emptyText : this.deviceName);
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = emptyText;
        }
        modelView.setText(deviceModel);
        if (!TextUtils.isEmpty(this.deviceId)) {
            // Mask the tail of the device id before showing it.
            if (this.deviceId.length() > 5) {
                String id = this.deviceId;
                idView.setText(id.substring(0, id.length() - 5) + "*****");
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < this.deviceId.length() - 1; i++) {
                    sb.append("*");
                }
                idView.setText(this.deviceId.substring(0, 1) + sb.toString());
            }
        } else {
            idView.setText(emptyText);
        }
        loginTimeView.setText(CardManageUtil.formatDateString(this, loginTime));
        // 0 and 8 are the values of View.VISIBLE and View.GONE, so the trust label takes up no
        // space for other devices.
        trustDeviceView.setVisibility(this.isCurrentDevice ? 0 : 8);
    }
}
