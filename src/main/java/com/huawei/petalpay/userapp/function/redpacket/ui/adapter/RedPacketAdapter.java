/*
 * Shows a list of received red-packet records, one row per record, using either a normal or an
 * elder-mode layout. getView inflates a row or reuses one, keeps its child views in a ViewHolder,
 * and then bindViewData fills in the amount, remark, expiry time and status area. The single
 * status string given to the adapter decides whether every row shows a draw button or a status
 * label. A click on the draw button passes that row's record to the registered OnDrawCallBack. It
 * does not do so for a fast repeat click or an empty list, and while the account is in EDD
 * disposal it shows a dialog instead.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.usercommon.base.manager.EDDDialogManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * redEnvelope adapter
 *
 */
public class RedPacketAdapter extends BaseAdapter {
    private static final String TAG = "RedPacketAdapter";

    // data list
    private final List<B2CRedPacketRevRec> dataList = new ArrayList<>();

    /**
     * Used to inflate rows, read string resources and reach the account manager; it must be an
     * Activity for the EDD dialog to be shown.
     */
    private Context context;

    /**
     * Stays null until setDrawCallBack is called; while it is null, clicks are only logged.
     */
    private OnDrawCallBack drawCallBack;

    /**
     * Applies to all rows: "0" shows the draw button, "1" shows the status2 label, and any other
     * value, including null, shows the apply-status label.
     */
    private String status;

    /**
     * Receives the record whose draw button was clicked, once the checks in bindDrawClick have
     * passed.
     */
    public interface OnDrawCallBack {
        /**
         * Called when the draw button of a red envelope is clicked
         *
         * @param info Red envelope information
         */
        void onDraw(B2CRedPacketRevRec info);
    }

    /**
     * Initialize
     */
    public RedPacketAdapter(Context context, List<B2CRedPacketRevRec> datas, String status) {
        // The records are copied into the adapter's own list, so later changes to the caller's
        // list are not seen; datas must not be null, because ArrayList.addAll throws on null.
        this.context = context;
        this.dataList.addAll(datas);
        this.status = status;
    }

    @Override
    public int getCount() {
        // Equals the number of records held.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setDataList.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View convertViewTemp = convertView;

        // A fresh row is inflated only when there is no recycled view; a reused row gets back its
        // holder through the tag set below.
        if (convertViewTemp == null) {
            holder = new ViewHolder();
            // The layout is picked when the row is inflated, so a recycled row keeps the layout it
            // was first built with.
            convertViewTemp = LayoutInflater.from(context)
                    .inflate(
                            UITool.isElderMode()
                                    ? R.layout.redpacket_list_adapter_elder
                                    : R.layout.redpacket_list_adapter,
                            null);
            holder.setLabel(convertViewTemp.findViewById(R.id.red_packet_ad_label));
            holder.setAmount(convertViewTemp.findViewById(R.id.red_packet_amout));
            holder.setAmountUnit(convertViewTemp.findViewById(R.id.red_packet_amout_unit));
            holder.setName(convertViewTemp.findViewById(R.id.red_packet_ad_name));
            holder.setDrawButton(convertViewTemp.findViewById(R.id.red_packet_draw_btn));
            holder.setTime(convertViewTemp.findViewById(R.id.red_packet_ad_time));
            holder.setStatus(convertViewTemp.findViewById(R.id.tv_redpacket_status));
            holder.setAmountLayout(convertViewTemp.findViewById(R.id.red_packet_amout1));
            holder.setLine(convertViewTemp.findViewById(R.id.red_packet_line));
            // Storing the holder here is what lets the reuse branch skip the findViewById lookups.
            convertViewTemp.setTag(holder);
        } else {
            holder = (ViewHolder) convertViewTemp.getTag();
        }
        if (dataList != null && !dataList.isEmpty()) {
            B2CRedPacketRevRec info = dataList.get(position);
            if (info != null) {
                bindViewData(info, holder, position);
            } else {
                // For a null record nothing is rebound, so a recycled row keeps whatever it last
                // showed.
                LogPetalPay.warn(TAG, "getView,ActivityAward is null.", false);
            }
        }
        // Runs for every row after binding, whether or not a record was bound.
        applyElderMode(holder);

        return convertViewTemp;
    }

    private void applyElderMode(ViewHolder holder) {
        if (!UITool.isElderMode()) {
            return;
        }
        // In elder mode only the label and status views get this limit, and both use 10.0F.
        UIUtil.setElderModeLimitTwoFontTextView(holder.getLabel(), 10.0F);
        UIUtil.setElderModeLimitTwoFontTextView(holder.getStatus(), 10.0F);
    }

    /**
     * Holds the child views found once per inflated row. Its private constructor means only the
     * adapter creates holders.
     */
    public static class ViewHolder {
        // RedPacket label
        private HwTextView label;

        // RedPacket amount
        private HwTextView amount;

        private HwTextView amountUnit;

        private LinearLayout amountLayout;

        // RedPacket name
        private HwTextView name;

        // RedPacket status
        private HwTextView status;

        // RedPacket Button
        private HwButton drawButton;

        // RedPacket time
        private HwTextView time;

        // RedPacket line
        private View line;

        private ViewHolder() {
        }

        public HwTextView getLabel() {
            return label;
        }

        public HwTextView getStatus() {
            return status;
        }

        public void setLabel(HwTextView label) {
            this.label = label;
        }

        public void setAmount(HwTextView amount) {
            this.amount = amount;
        }

        public void setName(HwTextView name) {
            this.name = name;
        }

        public void setStatus(HwTextView status) {
            this.status = status;
        }

        public void setAmountUnit(HwTextView amountUnit) {
            this.amountUnit = amountUnit;
        }

        public void setAmountLayout(LinearLayout amountLayout) {
            this.amountLayout = amountLayout;
        }

        public void setTime(HwTextView time) {
            this.time = time;
        }

        public void setDrawButton(HwButton draw) {
            this.drawButton = draw;
        }
        public void setLine(View line) {
            this.line = line;
        }

        public HwTextView getAmount() {
            return amount;
        }

        public LinearLayout getAmountLayout() {
            return amountLayout;
        }

        public HwTextView getAmountUnit() {
            return amountUnit;
        }

        public HwTextView getName() {
            return name;
        }

        public HwButton getDrawButton() {
            return drawButton;
        }

        public HwTextView getTime() {
            return time;
        }

        public View getLine() {
            return line;
        }
    }

    /**
     * Set to insert new data
     *
     * @param info Red envelope information
     */
    public void setDataList(List<B2CRedPacketRevRec> info) {
        // A null list is ignored and the current data is kept. Otherwise the contents are replaced
        // and the list view is told to redraw.
        if (info != null) {
            dataList.clear();
            dataList.addAll(info);
            notifyDataSetChanged();
        }
    }

    /**
     * Set the draw callback
     *
     * @param call onDraw callback
     */
    public void setDrawCallBack(OnDrawCallBack call) {
        // The click listener reads this field when the click happens, so a callback set after rows
        // are bound still takes effect.
        this.drawCallBack = call;
    }

    /**
     * redEnvelop Bind Info
     *
     * @param holder ViewHolder
     */
    private void bindViewData(B2CRedPacketRevRec info, ViewHolder holder, int position) {
        if (holder == null || info == null) {
            LogPetalPay.warn(TAG, "setViewData,holder or info is null.", false);
            return;
        }
        bindAmount(info, holder);
        // An empty or null remark sets empty text so that a recycled row does not keep the
        // previous remark.
        if (!TextUtils.isEmpty(info.getRedPacket().getRemark())) {
            holder.getName().setText(info.getRedPacket().getRemark());
        } else {
            holder.getName().setText("");
        }
        bindExpireTime(info, holder);
        bindStatus(holder, position);
    }

    private void bindExpireTime(B2CRedPacketRevRec info, ViewHolder holder) {
        // The expiry string is parsed as "yyyy-MM-dd HH:mm:ss", reformatted as "yyyy.MM.dd HH:mm"
        // and placed into the period string resource. An empty expiry clears the text but leaves
        // the view's visibility as it was.
        if (!TextUtils.isEmpty(info.getRedPacket().getExpireTime())) {
            holder.getTime().setVisibility(View.VISIBLE);
            holder.getTime().setText(context.getString(R.string.petalpay_red_packet_and_card_coupon_period,
                    PetalPayTimeUtil.getInstance().dateFormat(info.getRedPacket().getExpireTime(),
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
                            new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US))));
        } else {
            holder.getTime().setText("");
        }
    }

    private void bindAmount(B2CRedPacketRevRec info, ViewHolder holder) {
        // The amount, in fen, is converted to a yuan string and split at the decimal point. If the
        // conversion gives "12.34", the amount view shows "12" and the unit view shows ".34",
        // because the second substring includes the point. If there is no point, neither view is
        // updated.
        if (!TextUtils.isEmpty(String.valueOf(info.getRedPacket().getAmount()))) {
            String strAmount = PetalPayMoneyUtil.getInstance().cashFen2Yuan(
                    String.valueOf(info.getRedPacket().getAmount()));
            final String pointFlag = ".";
            if (strAmount.contains(pointFlag)) {
                int indexOfPoint = strAmount.indexOf(pointFlag);
                holder.getAmount().setText(SafeString.substring(strAmount, 0, indexOfPoint));
                holder.getAmountUnit().setText(SafeString.substring(strAmount, indexOfPoint));
            }
        } else {
            LogPetalPay.warn(TAG, "AwardAmount is empty", false);
            // The amount block, divider and unit are hidden together, and nothing here makes them
            // visible again for a later row.
            holder.getAmountLayout().setVisibility(View.GONE);
            holder.getLine().setVisibility(View.GONE);
            holder.getAmountUnit().setVisibility(View.GONE);
        }
    }

    private void bindStatus(final ViewHolder holder, final int position) {
        // The button and the label are toggled as a pair so that exactly one of them is visible on
        // each row.
        if (TextUtils.equals(status, "0")) {
            holder.getDrawButton().setVisibility(View.VISIBLE);
            holder.getStatus().setVisibility(View.GONE);
            holder.getDrawButton().setText(context.getText(R.string.petalpay_red_packet_and_card_coupon_draw));
        } else if (TextUtils.equals(status, "1")) {
            holder.getStatus().setVisibility(View.VISIBLE);
            holder.getDrawButton().setVisibility(View.GONE);
            holder.getStatus().setText(R.string.petalpay_red_packet_and_card_coupon_status2);
        } else {
            holder.getDrawButton().setVisibility(View.GONE);
            holder.getStatus().setVisibility(View.VISIBLE);
            holder.getStatus().setText(R.string.petalpay_datacopy_apply_status2);
        }
        // The click handler is attached whatever the status, even when the button is hidden.
        bindDrawClick(holder, position);
    }

    /**
     * Binds the click handler of the draw button
     *
     * @param holder view holder
     */
    private void bindDrawClick(final ViewHolder holder, final int position) {
        // Receive red envelope coupon button
        holder.getDrawButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the click is logged and dropped before the double-click check
                // runs.
                if (drawCallBack == null) {
                    LogPetalPay.warn(TAG, "click mCallBack is null", false);
                    return;
                }
                String infoString = null;
                // The fast-click check is keyed on the button's view id, which comes from the same
                // resource id on every row.
                if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
                    infoString = "click isFastDoubleClick";
                } else if (dataList == null || dataList.isEmpty()) {
                    infoString = "mDataList is null or empty.";
                } else {
                    // The EDD check applies only when the context is an Activity. The dialog gets
                    // activity::finish as its callback, and the record is not passed on.
                    if (PetalPayAccountManager.getInstance(context).isInEddDisposal()
                            && context instanceof Activity) {
                        final Activity activity = (Activity) context;
                        EDDDialogManager.getInstance().showEDDDialogByUserSite(activity, activity::finish);
                        return;
                    }
                    // The position is captured when the row is bound; the listener is replaced on
                    // each bind, so it always matches the row's current position.
                    B2CRedPacketRevRec info = dataList.get(position);
                    drawCallBack.onDraw(info);
                    return;
                }
                // Reached only for a fast repeat click or an empty list, and it logs which of the
                // two happened.
                LogPetalPay.info(TAG, infoString, false);
            }
        });
    }
}
