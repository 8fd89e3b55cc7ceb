/*
 * Builds the RecyclerView adapter for a card-management dialog that lists devices, with one row
 * per device showing a name, a type icon and a radio button. createAdapter marks the first device
 * checked, drops devices without a usable name, and wraps the list in a CommonAdapter whose rows
 * call bindDeviceName and bindDeviceIcon. In select mode, a tap on a row first reports the
 * position through the callback and then makes that row the only checked device. The list is then
 * refreshed through setMainItems on the adapter that createAdapter kept.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.adapter;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.widget.ImageViewCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ApplyElderModeUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Iterator;
import java.util.List;

public class CardManageDialogAdapter {
    public interface AdapterRightCallBack {
        void onRightClick(View button, int position);
    }

    public static final int MODE_NORMAL = 0;

    public static final int MODE_SELECT = 1;

    /**
     * Last adapter built by createAdapter; selectExclusive refreshes it and skips the refresh
     * while it is null.
     */
    public CommonAdapter<Device> listAdapter;

    /**
     * Optional listener, told of a row tap before the selection changes, so it still sees the
     * previous checked state.
     */
    public AdapterRightCallBack rightCallBack;

    /**
     * MODE_SELECT shows the radio button and makes rows tappable; any other value hides both
     * controls and adds no row listener.
     */
    public int mode;

    public CardManageDialogAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * The current-device check comes first, so a current device never gets the cloud label even
     * with a CLOUD id; only the last branch shows the bare name.
     */
    public final void bindDeviceName(CommonViewHolder holder, Device device) {
        String deviceName = CardManageUtil.getDeviceName(device);
        if (device.isCurrentDevice()) {
            holder.setText(R.id.tv_device_name, BaseCommonContext.getInstance()
                .getString(R.string.wb_card_manage_cur_device, deviceName));
        } else if ("CLOUD".equals(device.getDeviceId())) {
            holder.setText(R.id.tv_device_name,
                BaseCommonContext.getInstance().getString(R.string.transportation_nfc_cardmange_cloud));
        } else {
            holder.setText(R.id.tv_device_name, deviceName);
        }
    }

    public final void bindDeviceIcon(CommonViewHolder holder, Device device) {
        ImageView iconView = (ImageView) holder.getView(R.id.iv_card_dialog);
        // The CLOUD id is checked before the watch and bracelet flags; any other device falls back
        // to the phone icon.
        if ("CLOUD".equals(device.getDeviceId())) {
            iconView.setImageResource(R.drawable.card_manage_small_cloud);
        } else {
            if (device.isWatch()) {
                iconView.setImageResource(R.drawable.card_manage_small_watch);
            } else if (device.isBracelet()) {
                iconView.setImageResource(R.drawable.card_manage_small_bracelet);
            } else {
                iconView.setImageResource(R.drawable.card_manage_small_phone);
            }
        }
        // SRC_IN repaints every opaque pixel of the chosen drawable in the secondary text color
        // and keeps only its alpha, so all four icons share one color.
        ImageViewCompat.setImageTintList(iconView, ColorStateList
            .valueOf(iconView.getContext().getResources().getColor(R.color.emui_color_text_secondary)));
        ImageViewCompat.setImageTintMode(iconView, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Marks the tapped device checked and unchecks every other index of recordDevices: with three
     * devices and position 1, indices 0 and 2 are cleared. The loop leaves index position as it
     * is, relying on device being the element at that index.
     */
    public final void selectExclusive(Device device, int position, List<Device> recordDevices) {
        if (!device.isCheck()) {
            device.setCheck(true);
        }
        for (int i = 0; i < recordDevices.size(); i++) {
            if (i != position) {
                recordDevices.get(i).setCheck(false);
            }
        }
        // setMainItems copies the list and rebuilds the adapter's rows, which redraws the check
        // marks.
        if (this.listAdapter != null) {
            this.listAdapter.setMainItems(recordDevices);
        }
    }

    /**
     * Removes, in place, each device whose name is empty or the literal text "null", so the
     * caller's own list shrinks too. The iterator's remove avoids a
     * ConcurrentModificationException. Null or empty lists are left as they are.
     */
    public final void removeInvalidDevices(List<Device> recordDevices) {
        if (ListUtils.isEmpty(recordDevices)) {
            return;
        }
        Iterator<Device> iterator = recordDevices.iterator();
        while (iterator.hasNext()) {
            Device d = iterator.next();
            if (TextUtils.isEmpty(d.getDeviceName()) || TextUtils.equals("null", d.getDeviceName())) {
                iterator.remove();
            }
        }
    }

    public CommonAdapter<Device> createAdapter(final List<Device> recordDevices) {
        // The first entry of a non-empty list starts as the selected device.
        if (recordDevices != null && recordDevices.size() > 0) {
            recordDevices.get(0).setCheck(true);
        }
        removeInvalidDevices(recordDevices);
        // The adapter copies recordDevices into its rows, while the row binder keeps using
        // recordDevices itself for the last-row check and for selectExclusive.
        CommonAdapter<Device> commonAdapter = new CommonAdapter<Device>(recordDevices, R.layout.item_card_manage_dialog) {
            @Override
            public void bindItem(CommonViewHolder holder, final int position, final Device device) {
                RadioButton rb_select = (RadioButton) holder.getView(R.id.rb_device);
                View dialog_under_line = holder.getView(R.id.dialog_under_line);
                LinearLayout lin_dialog_item = (LinearLayout) holder.getView(R.id.lin_dialog_item);
                ApplyElderModeUtil.setWrapContentSize((View) lin_dialog_item.getParent(), true, false);
                // The divider under a row is hidden only for the last entry of recordDevices.
                dialog_under_line.setVisibility(((position == recordDevices.size() - 1)) ? View.GONE : View.VISIBLE);
                CheckBox ck_device = (CheckBox) holder.getView(R.id.ck_device);
                CardManageDialogAdapter.this.bindDeviceName(holder, device);
                CardManageDialogAdapter.this.bindDeviceIcon(holder, device);
                // Both controls mirror the device's check flag; the check box stays hidden in both
                // modes.
                rb_select.setChecked(device.isCheck());
                ck_device.setChecked(device.isCheck());
                if (CardManageDialogAdapter.this.mode == MODE_SELECT) {
                    rb_select.setVisibility(View.VISIBLE);
                    ck_device.setVisibility(View.GONE);
                    lin_dialog_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(View v) {
                            // The callback runs before selectExclusive, with the tapped row view
                            // and the row's bound position.
                            if (CardManageDialogAdapter.this.rightCallBack != null) {
                                CardManageDialogAdapter.this.rightCallBack.onRightClick(v, position);
                            }
                            CardManageDialogAdapter.this.selectExclusive(device, position, recordDevices);
                            ViewClickInstrumentation.clickOnView(v);
                        }
                    });
                } else {
                    rb_select.setVisibility(View.GONE);
                    ck_device.setVisibility(View.GONE);
                }
            }
        };
        this.listAdapter = commonAdapter;
        return commonAdapter;
    }
}
