/*
 * Lists devices, drawing each row as one of two inflated layouts, a current-device layout or a
 * plain one, with a divider under every row except the last. setDevices records whether the
 * current device may be highlighted, reorders the list through sortDevices and refreshes; getView
 * reuses row views through a ViewHolder kept in the row's tag. sortDevices puts current devices
 * first and orders the rest by last-modified value, largest first, using compareLastModified.
 */
package com.huawei.wallet.accesscard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PackageDeviceListAdapter extends BaseAdapter {
    public static final String TAG = "DeviceListAdapter";

    public Context context;

    /**
     * Replaced, not refilled, by sortDevices, which clears the previous list at that point.
     */
    public List<Device> devices;

    /**
     * When false, even the current device is drawn with the plain layout.
     */
    public boolean showCurrentDevice;

    public PackageDeviceListAdapter(Context context, ArrayList<Device> devices, boolean showCurrentDevice) {
        this.context = context;
        this.devices = devices;
        this.showCurrentDevice = showCurrentDevice;
    }

    public int getCount() {
        return this.devices.size();
    }

    public Device getItem(int position) {
        return this.devices.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * An empty or null list leaves the shown devices unchanged, but the flag is still updated and
     * the view refreshed.
     */
    public void setDevices(List<Device> deviceList, boolean currentDevice) {
        this.showCurrentDevice = currentDevice;
        sortDevices(deviceList);
        notifyDataSetChanged();
    }

    /**
     * New rows are inflated once and their views cached in a ViewHolder stored as the row's tag;
     * recycled rows read it back instead of looking views up again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.delete_access_card_item, (ViewGroup) null);
            viewHolder.setCurrentDeviceName((HwTextView) convertView.findViewById(R.id.current_device_name));
            viewHolder.setNotCurrentDeviceName((HwTextView) convertView.findViewById(R.id.not_current_device_name));
            viewHolder.setCurrentLayout((LinearLayout) convertView.findViewById(R.id.current_layout));
            viewHolder.setNotCurrentLayout((LinearLayout) convertView.findViewById(R.id.not_current_layout));
            viewHolder.setLine(convertView.findViewById(R.id.card_manager_line));
            viewHolder.setIcon((ImageView) convertView.findViewById(R.id.device_icon_view));
            convertView.setTag(viewHolder);
        } else if (convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
        }
        // Minimum heights are reapplied on each bind: 64dp for the current-device layout and 56dp
        // for the plain one.
        viewHolder.getCurrentLayout().setMinimumHeight(UiUtil.dp2px(this.context, 64.0f));
        viewHolder.getNotCurrentLayout().setMinimumHeight(UiUtil.dp2px(this.context, 56.0f));
        List<Device> list = this.devices;
        if (list != null && !list.isEmpty()) {
            if (this.devices.get(position).getDeviceName() != null) {
                viewHolder.getCurrentDeviceName().setText(this.devices.get(position).getDeviceName());
                viewHolder.getNotCurrentDeviceName().setText(this.devices.get(position).getDeviceName());
            } else {
                // A null name writes empty text so a recycled row does not keep the previous
                // device's name.
                viewHolder.getCurrentDeviceName().setText("");
                viewHolder.getNotCurrentDeviceName().setText("");
            }
            // Exactly one of the two layouts is visible: the current-device layout only when the
            // device is current and showCurrentDevice is true.
            if (!this.devices.get(position).isCurrentDevice() || !this.showCurrentDevice) {
                viewHolder.getCurrentLayout().setVisibility(View.GONE);
                viewHolder.getNotCurrentLayout().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getCurrentLayout().setVisibility(View.VISIBLE);
                viewHolder.getNotCurrentLayout().setVisibility(View.GONE);
            }
            // The divider is hidden only under the last row; with 3 devices, rows 0 and 1 show it
            // and row 2 does not.
            if (position == this.devices.size() - 1) {
                viewHolder.getLine().setVisibility(View.GONE);
            } else {
                viewHolder.getLine().setVisibility(View.VISIBLE);
            }
        }
        applyIconColor(viewHolder);
        return convertView;
    }

    /**
     * Tints the device icon with the primary color on every bind; a null holder or icon is
     * skipped.
     */
    public final void applyIconColor(ViewHolder holder) {
        if (!(holder == null || holder.getIcon() == null)) {
            holder.getIcon().setColorFilter(this.context.getResources().getColor(R.color.emui_color_primary));
        }
    }

    /**
     * Only the adapter creates it, through the private constructor; each setter returns the value
     * it stored.
     */
    public static class ViewHolder {
        public HwTextView currentDeviceName;

        public LinearLayout currentLayout;

        public HwTextView notCurrentDeviceName;

        public LinearLayout notCurrentLayout;

        public View line;

        public ImageView icon;

        private ViewHolder() {
        }

        public HwTextView getCurrentDeviceName() {
            return this.currentDeviceName;
        }

        public HwTextView setCurrentDeviceName(HwTextView currentDeviceName) {
            this.currentDeviceName = currentDeviceName;
            return currentDeviceName;
        }

        public HwTextView getNotCurrentDeviceName() {
            return this.notCurrentDeviceName;
        }

        public HwTextView setNotCurrentDeviceName(HwTextView notCurrentDeviceName) {
            this.notCurrentDeviceName = notCurrentDeviceName;
            return notCurrentDeviceName;
        }

        public LinearLayout getCurrentLayout() {
            return this.currentLayout;
        }

        public LinearLayout setCurrentLayout(LinearLayout currentLayout) {
            this.currentLayout = currentLayout;
            return currentLayout;
        }

        public LinearLayout getNotCurrentLayout() {
            return this.notCurrentLayout;
        }

        public LinearLayout setNotCurrentLayout(LinearLayout notCurrentLayout) {
            this.notCurrentLayout = notCurrentLayout;
            return notCurrentLayout;
        }

        public View getLine() {
            return this.line;
        }

        public View setLine(View line) {
            this.line = line;
            return line;
        }

        public ImageView getIcon() {
            return this.icon;
        }

        public ImageView setIcon(ImageView icon) {
            this.icon = icon;
            return icon;
        }
    }

    // Current device first, the others ordered by last modification, newest first
    public void sortDevices(List<Device> alls) {
        // Null entries are dropped. Current devices keep their input order; the others go through
        // Collections.sort, which is stable, so pairs that compare equal keep their relative
        // order.
        List<Device> passGet = new ArrayList<>();
        List<Device> passNoGet = new ArrayList<>();
        if (alls == null || alls.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, "devices list is empty", false);
            return;
        }
        Iterator<Device> it = alls.iterator();
        while (it.hasNext()) {
            Device device = it.next();
            if (device != null) {
                if (device.isCurrentDevice()) {
                    passGet.add(device);
                } else {
                    passNoGet.add(device);
                }
            }
        }
        Collections.sort(passNoGet, (left, right) -> compareLastModified(left, right));
        passGet.addAll(passNoGet);
        // The old list object is emptied before the new one replaces it, so a list passed to the
        // constructor ends up empty too.
        this.devices.clear();
        this.devices = passGet;
    }

    /**
     * Reversing the arguments to compareTo gives descending order: if the left value is smaller
     * than the right, right.compareTo(left) is positive and the left device moves after the right.
     * A null value on either side returns 0, treating the pair as equal.
     */
    public static int compareLastModified(Device passLeft, Device passRight) {
        if (passLeft.getLastmodified() != null && passRight.getLastmodified() != null) {
            return passRight.getLastmodified().compareTo(passLeft.getLastmodified());
        }
        return 0;
    }
}
