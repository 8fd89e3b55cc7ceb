/*
 * Binds one row of a device-selection list: a DeviceItemData holding a Device, a selected flag and
 * a last-item flag is shown through an icon, a name label, a radio button and a divider. The base
 * holder inflates the row layout in the constructor, and initView must look up the child views
 * before bindData can fill them. bindData reads the model only through the static accessors on
 * DeviceItemData.
 */
package com.huawei.wallet.bankcard.devicemanager.view.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.holder.BaseHolder;

import java.util.Locale;

public class DeviceItemViewHolder extends BaseHolder<DeviceItemViewHolder.DeviceItemData>
{

    // 数据
    public static class DeviceItemData {

        public Device device;

        public boolean selected;

        public boolean isLastItem;

        public static Device getDevice(DeviceItemData data) {
            return data.device;
        }

        public static boolean isSelected(DeviceItemData data) {
            return data.selected;
        }

        public static boolean isLastItem(DeviceItemData data) {
            return data.isLastItem;
        }

        public Device getItemDevice() {
            return device;
        }

        public boolean isLastInList() {
            return isLastItem;
        }

        public boolean isItemSelected() {
            return selected;
        }

        public void setDevice(Device device) {
            this.device = device;
        }

        public void setLastItem(boolean isLastItem) {
            this.isLastItem = isLastItem;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }


    public ImageView deviceIcon;// 设备icon

    public TextView deviceName;// 设备名称

    public RadioButton selectRadio;// 单选按钮

    public View bottomLine;// 分割线

    /**
     * View holder of a device list item
     *
     * @param activity activity
     * @param container viewgroup
     */
    public DeviceItemViewHolder(Activity activity, ViewGroup container)
    {
        super(activity, R.layout.migrate_card_deivce_list_item_view_layout, container);
    }

    @Override
    public void initView()
    {
        // Caches the four child views from the inflated row, because bindData writes to these
        // fields rather than looking the views up again.
        deviceIcon = (ImageView) findViewById(R.id.iv_device_icon);
        deviceName = (TextView) findViewById(R.id.device_name);
        selectRadio = (RadioButton) findViewById(R.id.radio);
        bottomLine = (View) findViewById(R.id.bottom_line);
    }

    @Override
    public void bindData(DeviceItemData data)
    {
        // Returns without binding if any of these views is missing, so the row keeps whatever it
        // showed before.
        if (deviceName == null || selectRadio == null || bottomLine == null) {
            return;
        }
        // Wear devices get the watch icon and every other device gets the phone icon.
        if(DeviceItemViewHolder.DeviceItemData.getDevice(data).isWearDevice()){
            deviceIcon.setImageResource(R.drawable.card_manage_small_watch);
        } else {
            deviceIcon.setImageResource(R.drawable.card_manage_small_phone);
        }
        String deviceNameData = DeviceItemViewHolder.DeviceItemData.getDevice(data).getDeviceName();
        // For the device in use, the plain name is inserted into the current-device format string
        // from resources; the wording comes from that resource, and the fixed locale only affects
        // how the format is applied.
        if(DeviceItemViewHolder.DeviceItemData.getDevice(data).isCurrentDevice()) {
            deviceNameData = String.format(Locale.ENGLISH, BaseCommonContext.getContext().getString(R.string.wb_current_device), deviceNameData);
        }
        deviceName.setText(deviceNameData);
        selectRadio.setChecked(DeviceItemViewHolder.DeviceItemData.isSelected(data));

        // The divider shows under every row except the one flagged as last, so the list has no
        // trailing line.
        int bottomLineVis = View.VISIBLE;
        if (DeviceItemViewHolder.DeviceItemData.isLastItem(data)) {
            bottomLineVis = View.GONE;
        }
        bottomLine.setVisibility(bottomLineVis);
    }

}
