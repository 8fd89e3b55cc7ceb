/*
 * Binds a list of cross-device card entries to rows that show a device-type icon, a device name
 * and, depending on mode, a check box, and turns a finished touch on a row into a selection
 * change. getView inflates or reuses a row, caches its child views in ViewHolder, attaches a touch
 * listener and calls initView. onItemTouch passes ACTION_UP to toggleSelect, which edits the
 * shared entities list and calls notifyDataSetChanged so the visible rows are bound again.
 * Selection lives in the entities themselves, and each row bind reports to
 * PositiveViewStateCallback so the owner can recheck its own state.
 */
package com.huawei.wallet.bankcard.devicemanager.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.devicemanager.view.widget.TransparentLinearLayout;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class CrossDeviceListAdapter extends BaseAdapter {
    /**
     * The mode decides how rows render and how taps change selection; initView and toggleSelect
     * compare it as the raw values 0, 1 and 2, and any other value skips the mode-specific steps.
     */
    public static final int MODE_CHECKBOX = 0;

    public static final int MODE_RADIO = 1;

    public static final int MODE_SINGLE_DELETE = 2;

    /**
     * Device id that marks the cloud entry; it is matched before the watch and bracelet checks, so
     * it wins over them when the icon is chosen.
     */
    public static final String CLOUD_DEVICE_ID = "CLOUD";

    public static final String TAG = "CrossDeviceListAdapter";

    public final Context context;

    /**
     * Must be non-null, because initView calls it on every row bind without a check.
     */
    public PositiveViewStateCallback callback;

    /**
     * The caller's list is held by reference, so selection flags written into these entries are
     * visible to the caller with no copy step.
     */
    public List<NFCCardsInfoEntity> entities;

    /**
     * Index of the row tapped most recently. It starts at 0, so in mode 0 the first tap clears row
     * 0's flag before the tapped row is toggled. It must stay a valid index, because toggleSelect
     * reads it with get.
     */
    public int lastItemSelect;

    public int mode;

    /**
     * singleCard is stored as the mode and is expected to be one of the MODE_ values.
     */
    public CrossDeviceListAdapter(Context context, List<NFCCardsInfoEntity> entities, int singleCard, PositiveViewStateCallback callback) {
        this.context = context;
        this.entities = entities;
        this.mode = singleCard;
        this.callback = callback;
    }

    public final void initView(ViewHolder holder, int position) {
        LogC.m("CrossDeviceListAdapter", "initView ,size=" + this.entities.size(), false);
        NFCCardsInfoEntity cardInfo = this.entities.get(position);
        Device crossDevice = cardInfo.getHostDevice();
        if (this.mode == 0) {
            ViewHolder.getRadioButton(holder).setVisibility(View.GONE);
            ViewHolder.getCheckBox(holder).setVisibility(View.GONE);
            ViewHolder.getRadioButton(holder).setChecked(cardInfo.isSelect());
            ViewHolder.getNameText(holder).setText(cardInfo.getHostDevice().getDeviceName());
        } else if (1 == this.mode) {
            ViewHolder.getRadioButton(holder).setVisibility(View.GONE);
            ViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
            ViewHolder.getCheckBox(holder).setChecked(cardInfo.isSelect());
            ViewHolder.getNameText(holder).setText(cardInfo.getHostDevice().getDeviceName());
        } else if (2 == this.mode) {
            // Mode 2 forces every bound entry to selected, so all rows count as chosen whatever is
            // tapped.
            cardInfo.setSelect(true);
            ViewHolder.getCheckBox(holder).setVisibility(View.GONE);
            ViewHolder.getRadioButton(holder).setVisibility(View.GONE);
            ViewHolder.getRadioButton(holder).setChecked(cardInfo.isSelect());
            // For the device flagged as current, the name is passed as the argument to a formatted
            // string resource; every other device shows its raw name.
            ViewHolder.getNameText(holder).setText(crossDevice.isCurrentDevice() ? BaseCommonContext.a().getString(R.string.wb_card_manage_cur_device, crossDevice.getDeviceName()) : crossDevice.getDeviceName());
        } else {
            LogC.m("CrossDeviceListAdapter", "unknown mode", false);
        }
        if (CLOUD_DEVICE_ID.equals(crossDevice.getDeviceId())) {
            ViewHolder.getTypeImage(holder).setImageResource(R.drawable.card_manage_small_cloud);
        } else if (crossDevice.isWatch()) {
            ViewHolder.getTypeImage(holder).setImageResource(R.drawable.card_manage_small_watch);
        } else if (crossDevice.isBracelet()) {
            ViewHolder.getTypeImage(holder).setImageResource(R.drawable.card_manage_small_bracelet);
        } else {
            ViewHolder.getTypeImage(holder).setImageResource(R.drawable.card_manage_small_phone);
        }
        // The divider shows under every row except the last. With 3 entries, positions 0 and 1
        // give size minus position of 3 and 2 and stay visible, while position 2 gives 1 and is
        // hidden.
        if (this.entities.isEmpty() || this.entities.size() - position != 1) {
            ViewHolder.getFootLine(holder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getFootLine(holder).setVisibility(View.GONE);
        }
        // Runs on every bind, including the rebinds that notifyDataSetChanged triggers after a
        // tap, so the callback fires for each row bound.
        this.callback.onStateChanged();
    }

    public final boolean onItemTouch(int position, View view, MotionEvent event) {
        LogC.m("CrossDeviceListAdapter", "action=" + event.getAction(), false);
        // Selection changes only when the gesture ends on ACTION_UP, so a cancelled touch does
        // not toggle. Other actions are not consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggleSelect(position);
            return true;
        }
        LogC.m("CrossDeviceListAdapter", "event=" + event.getAction(), false);
        return false;
    }

    public final void toggleSelect(int position) {
        NFCCardsInfoEntity crossDeviceCardInfo = this.entities.get(position);
        LogC.m("CrossDeviceListAdapter", "crossDeviceCardInfo=" + crossDeviceCardInfo.getCardName(), false);
        if (this.mode == 0) {
            // Clears the row tapped last before this one is toggled, which keeps mode 0 to a
            // single choice. For example, after a tap on row 2, a tap on row 4 unsets row 2 and
            // flips row 4.
            this.entities.get(this.lastItemSelect).setSelect(false);
            this.entities.get(position).setSelect(!crossDeviceCardInfo.isSelect());
        } else if (1 == this.mode) {
            this.entities.get(position).setSelect(!crossDeviceCardInfo.isSelect());
        } else if (2 == this.mode) {
            this.entities.get(position).setSelect(true);
            LogC.m("CrossDeviceListAdapter", "single delete device mode can not change", false);
        } else {
            LogC.m("CrossDeviceListAdapter", "unknown mode", false);
        }
        // Recorded in every mode, including unknown ones, so the next mode-0 tap clears this row.
        this.lastItemSelect = position;
        LogC.m("CrossDeviceListAdapter", "notifyDataSetChanged mLastItemSelect=" + this.lastItemSelect, false);
        // Rebinds the visible rows so the check states, and the callback, reflect the new flags.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.entities.size();
    }

    public Object getItem(int position) {
        return this.entities.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LogC.m("CrossDeviceListAdapter", "getView", false);
        View itemView;
        ViewHolder viewHolder;
        // A new row is inflated only when there is nothing to recycle. The holder travels in the
        // view tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the row root in XML are
            // not resolved against the list.
            itemView = LayoutInflater.from(this.context).inflate(R.layout.item_cross_device_pop, null);
            ViewHolder.setLayout(viewHolder, (TransparentLinearLayout) itemView.findViewById(R.id.pop_cross_device_info_layout));
            ViewHolder.setTypeImage(viewHolder, (ImageView) itemView.findViewById(R.id.pop_cross_device_type));
            ViewHolder.setNameText(viewHolder, (TextView) itemView.findViewById(R.id.pop_cross_device_name));
            ViewHolder.setCheckBox(viewHolder, (CheckBox) itemView.findViewById(R.id.pop_cross_device_checkbox));
            ViewHolder.setRadioButton(viewHolder, (RadioButton) itemView.findViewById(R.id.pop_cross_device_radiobutton));
            ViewHolder.setFootLine(viewHolder, itemView.findViewById(R.id.pop_cross_device_footline));
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, not only on inflation, because the lambda captures
        // position and a recycled row may now show a different position.
        ViewHolder.getLayout(viewHolder).setOnTouchListener((touchedView, event) -> onItemTouch(position, touchedView, event));
        initView(viewHolder, position);
        return itemView;
    }

    public interface PositiveViewStateCallback {
        void onStateChanged();
    }

    /**
     * Caches one row's child views. Only this adapter creates it, through the private constructor,
     * and reaches its views through the static accessors; each setter returns the value it stores.
     */
    public static class ViewHolder {
        public TransparentLinearLayout layout;

        public ImageView typeImage;

        public TextView nameText;

        public CheckBox checkBox;

        public RadioButton radioButton;

        public View footLine;

        private ViewHolder() {
        }

        public static TransparentLinearLayout getLayout(ViewHolder holder) {
            return holder.layout;
        }

        public static TransparentLinearLayout setLayout(ViewHolder holder, TransparentLinearLayout layout) {
            holder.layout = layout;
            return holder.layout;
        }

        public static ImageView getTypeImage(ViewHolder holder) {
            return holder.typeImage;
        }

        public static ImageView setTypeImage(ViewHolder holder, ImageView typeImage) {
            holder.typeImage = typeImage;
            return holder.typeImage;
        }

        public static TextView getNameText(ViewHolder holder) {
            return holder.nameText;
        }

        public static TextView setNameText(ViewHolder holder, TextView nameText) {
            holder.nameText = nameText;
            return holder.nameText;
        }

        public static CheckBox getCheckBox(ViewHolder holder) {
            return holder.checkBox;
        }

        public static CheckBox setCheckBox(ViewHolder holder, CheckBox checkBox) {
            holder.checkBox = checkBox;
            return holder.checkBox;
        }

        public static RadioButton getRadioButton(ViewHolder holder) {
            return holder.radioButton;
        }

        public static RadioButton setRadioButton(ViewHolder holder, RadioButton radioButton) {
            holder.radioButton = radioButton;
            return holder.radioButton;
        }

        public static View getFootLine(ViewHolder holder) {
            return holder.footLine;
        }

        public static View setFootLine(ViewHolder holder, View footLine) {
            holder.footLine = footLine;
            return holder.footLine;
        }
    }
}
