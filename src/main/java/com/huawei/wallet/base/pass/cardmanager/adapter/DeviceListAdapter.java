/*
 * Shows a list of Device entries as rows with a name, a current-device tip, a watch or bracelet
 * icon and a divider. An elder layout is inflated when elder mode is active at the time the row is
 * created. An unbind button is shown only when a callback has been set. Tapping it passes through
 * a repeated-click check and then hands the row's Device to that callback, and every tap is
 * reported to click instrumentation.
 */
package com.huawei.wallet.base.pass.cardmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    public static final String TAG = "DeviceListAdapter";

    public Context context;

    /**
     * Held by reference from setData and null until then, which getItemCount reports as zero
     * items.
     */
    public List<Device> devices;

    /**
     * Checked at bind time, and setCallback does not refresh rows, so it must be set before the
     * rows are bound for the unbind button to appear.
     */
    public CommOneCallback callback;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // The layout is chosen when a row is created, so a change of elder mode only shows in rows
        // inflated afterwards.
        if (ElderModeUtil.isElderModeActive()) {
            v = LayoutInflater.from(context).inflate(R.layout.device_card_manager_item_elder, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.device_card_manager_item, parent, false);
        }
        return new ViewHolder(v);
    }

    /**
     * Logs the new size and redraws every row.
     */
    public void setData(List<Device> dataList) {
        devices = dataList;
        LogC.errorWithFlag(TAG, "setData:: " + devices.size(), false);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Device savedDevice = this.devices.get(position);
        // A null entry leaves the row exactly as its previous binding set it.
        if (savedDevice == null) {
            return;
        }

        // Extreme elder mode gives the row 24 dp of vertical padding and no horizontal padding.
        if (ElderModeUtil.isExtremeElderMode()) {
            holder.getRoot().setPadding(0, UiUtil.dpToPx(context, 24F), 0, UiUtil.dpToPx(context, 24F));
        }

        holder.getTitleView().setText(savedDevice.getDeviceName());

        if (savedDevice.isCurrentDevice()) {
            holder.getTipView().setVisibility(View.VISIBLE);
        } else {
            holder.getTipView().setVisibility(View.GONE);
        }

        if (savedDevice.isWatch()) {
            holder.getDeviceImage().setImageResource(R.drawable.ic_watch);
        } else if (savedDevice.isBracelet()) {
            holder.getDeviceImage().setImageResource(R.drawable.ic_bracelet);
        }

        if (callback != null) {
            holder.getUnbindButton().setVisibility(View.VISIBLE);
            // The button label is looked up by resource name at bind time, and in these rows the
            // title may wrap to any number of lines.
            holder.getUnbindButton().setText(ResourceUtil.getStringByName("bankcard_delete_card_dialog_ok"));
            holder.getUnbindButton().setOnClickListener(view -> onDeviceClick(savedDevice, view));
            holder.getTitleView().setMaxLines(Integer.MAX_VALUE);
        }

        // Only the last row hides its divider, for example position 2 of three devices. The else
        // branch is needed because a recycled row may have been the last one before.
        if (position == devices.size() - 1) {
            holder.getDivider().setVisibility(View.GONE);
        } else {
            holder.getDivider().setVisibility(View.VISIBLE);
        }
    }

    @HAInstrumented
    public final void onDeviceClick(Device savedDevice, View view) {
        // A repeated tap on the same view id is still reported to instrumentation but does not
        // reach the callback.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        callback.callback(savedDevice);
        ViewClickInstrumentation.clickOnView(view);
    }


    @Override
    public int getItemCount() {
        if (devices == null) {
            LogC.info(TAG, "getItemCount,data is null");
            return 0;
        }
        return devices.size();
    }

    /**
     * Both row layouts must provide every id looked up here, since the same holder serves the
     * elder layout and the standard layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout root;
        public TextView titleView;
        public TextView tipView;
        public HwImageView deviceImage;
        public HwButton unbindButton;
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.card_manager_rl);
            titleView = itemView.findViewById(R.id.card_manager_device_title);
            tipView = itemView.findViewById(R.id.card_manager_device_tip);
            divider = itemView.findViewById(R.id.card_manager_line);
            unbindButton = itemView.findViewById(R.id.card_unbind_btn);
            deviceImage = itemView.findViewById(R.id.card_manager_divice_img);
        }

        public RelativeLayout getRoot() {
            return root;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getTipView() {
            return tipView;
        }

        public HwImageView getDeviceImage() {
            return deviceImage;
        }

        public HwButton getUnbindButton() {
            return unbindButton;
        }

        public View getDivider() {
            return divider;
        }
    }

    /**
     * Does not notify the adapter, so rows already bound keep their current button state until
     * they are rebound.
     */
    public void setCallback(CommOneCallback callback) {
        this.callback = callback;
    }
}
