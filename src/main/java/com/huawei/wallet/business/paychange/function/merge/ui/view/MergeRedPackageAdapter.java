/*
 * Supplies list rows for red-packet awards, each showing an amount, title, expiry and merchant,
 * plus a receive button or a status text. getView inflates a row once and caches its subviews in a
 * ViewHolder stored as the view tag, then bindView fills them from the award at that position. The
 * mode string and receivedCount choose the row action: mode "1" shows a receive button, while any
 * other mode shows a status and, for positions below receivedCount, a look button as well. Both
 * buttons carry their award as a tag and reach the presenter's bindItem through onClick. setData
 * refills the held list and notifies the list, while updateData swaps the list reference without
 * notifying.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MergeRedPackageAdapter extends BaseAdapter implements View.OnClickListener {

    public static final String TAG = MergeRedPackageAdapter.class.getSimpleName();

    /**
     * Held by reference, not copied. setData clears and refills this same list, so a list passed
     * to a constructor is changed too, and it must support clear and addAll.
     */
    public List<ActivityAward> awards;

    /**
     * Number of leading rows, counted from position 0, treated as already received when the mode
     * is not "1". It is 0 with the three-argument constructor, which marks no row.
     */
    public int receivedCount;

    public Context context;

    /**
     * Only "1" is tested. Any other value, null included, takes the status branch in bindView.
     */
    public String mode;

    /**
     * Receives the award of a clicked row. Until setPresenter is called, clicks are only reported
     * to the instrumentation.
     */
    public BaseItemPresent presenter;

    /**
     * 构造函数
     *
     * @param context context
     * @param awards awards
     * @param mode mode
     */

    public MergeRedPackageAdapter(Context context, List<ActivityAward> awards, String mode) {
        this.context = context;
        this.awards = awards;
        this.mode = mode;
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param awards awards
     * @param mode mode
     * @param receivedCount receivedCount
     */
    public MergeRedPackageAdapter(Context context, List<ActivityAward> awards, String mode, int receivedCount) {
        this.context = context;
        this.awards = awards;
        this.mode = mode;
        this.receivedCount = receivedCount;
    }

    /**
     * Caches one row's subviews so recycled rows skip findViewById. The static accessors read or
     * write the holder passed in, and each setter returns the value it just stored. The private
     * constructor still lets the enclosing adapter create holders.
     */
    public static class ViewHolder {

        public HwTextView adLabel; //广告标签

        public HwTextView amountInt; //红包金额整数部分

        public HwTextView amountUnit; //红包金额单位

        public HwTextView adName; //广告标题

        public HwButton drawButton; //领取按钮

        public HwTextView adTime; //广告有效期

        public HwTextView status; //广告状态

        public HwTextView adDesc; //广告描述

        public LinearLayout amountLayout; //红包金额layout

        public View divider; //红包分隔线

        private ViewHolder() {}

        public static HwTextView getAdLabel(ViewHolder adapter) {
            return adapter.adLabel;
        }

        public static View getDivider(ViewHolder adapter) {
            return adapter.divider;
        }

        public static View setDivider(ViewHolder adapter, View divider) {
            adapter.divider = divider;
            return adapter.divider;
        }

        public static HwTextView setAdLabel(ViewHolder adapter, HwTextView adLabel) {
            adapter.adLabel = adLabel;
            return adapter.adLabel;
        }

        public static HwTextView getAmountInt(ViewHolder adapter) {
            return adapter.amountInt;
        }

        public static HwTextView setAmountInt(ViewHolder adapter, HwTextView amountInt) {
            adapter.amountInt = amountInt;
            return adapter.amountInt;
        }

        public static HwTextView getAmountUnit(ViewHolder adapter) {
            return adapter.amountUnit;
        }

        public static HwTextView setAmountUnit(ViewHolder adapter, HwTextView amountUnit) {
            adapter.amountUnit = amountUnit;
            return adapter.amountUnit;
        }

        public static HwTextView getAdName(ViewHolder adapter) {
            return adapter.adName;
        }

        public static HwTextView setAdName(ViewHolder adapter, HwTextView adName) {
            adapter.adName = adName;
            return adapter.adName;
        }

        public static HwButton getDrawButton(ViewHolder adapter) {
            return adapter.drawButton;
        }

        public static HwButton setDrawButton(ViewHolder adapter, HwButton drawButton) {
            adapter.drawButton = drawButton;
            return adapter.drawButton;
        }

        public static HwTextView getAdTime(ViewHolder adapter) {
            return adapter.adTime;
        }

        public static HwTextView setAdTime(ViewHolder adapter, HwTextView adTime) {
            adapter.adTime = adTime;
            return adapter.adTime;
        }

        public static HwTextView getStatus(ViewHolder adapter) {
            return adapter.status;
        }

        public static HwTextView setStatus(ViewHolder adapter, HwTextView status) {
            adapter.status = status;
            return adapter.status;
        }

        public static HwTextView getAdDesc(ViewHolder adapter) {
            return adapter.adDesc;
        }

        public static HwTextView setAdDesc(ViewHolder adapter, HwTextView adDesc) {
            adapter.adDesc = adDesc;
            return adapter.adDesc;
        }

        public static LinearLayout getAmountLayout(ViewHolder adapter) {
            return adapter.amountLayout;
        }

        public static LinearLayout setAmountLayout(ViewHolder adapter, LinearLayout amountLayout) {
            adapter.amountLayout = amountLayout;
            return adapter.amountLayout;
        }

    }

    /**
     * setData
     *
     * @param items items
     */
    public void setData(List<ActivityAward> items) {
        // The list is cleared before the copy, so passing the held list itself leaves it empty.
        awards.clear();
        awards.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * setPresenter
     *
     * @param presenter presenter
     */
    public void setPresenter(BaseItemPresent presenter) {
        this.presenter = presenter;
    }

    public final void bindView(ViewHolder holder, ActivityAward item, int position) {
        if (holder == null || item == null) {
            LogPayChange.logDebug(TAG, "holder || item is null", false);
            return;
        }

        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Only language code "ug" swaps the label and status backgrounds. Other languages keep the
        // backgrounds from the layout.
        if (TextUtils.equals(language, "ug")) {
            ViewHolder.getAdLabel(holder).setBackgroundResource(R.drawable.bg_corner_coupon_right);
            ViewHolder.getStatus(holder).setBackgroundResource(R.drawable.bg_corner_coupon_ug);
        }

        if (!TextUtils.isEmpty(item.getAmount())) {
            // The amount is split at the first dot: "10.50" shows "10" in the large integer field
            // and ".50" in the unit field. A result without a dot fills the integer field and
            // leaves the unit field empty.
            ViewHolder.getAmountLayout(holder).setVisibility(View.VISIBLE);
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
            ViewHolder.getAmountUnit(holder).setVisibility(View.VISIBLE);
            // The converted string decides the split below. Only the first dot counts, and it is
            // found by indexOf.
            String amount = PaychangeMoneyUtil.getInstance().centsToYuan(item.getAmount());
            if (amount.contains(".")) {
                int index = amount.indexOf(".");
                ViewHolder.getAmountInt(holder).setText(amount.substring(0, index));
                ViewHolder.getAmountUnit(holder).setText(amount.substring(index));
            } else {
                ViewHolder.getAmountInt(holder).setText(amount);
                ViewHolder.getAmountUnit(holder).setText("");
            }
        } else {
            // With no amount, the whole amount block, its divider and the unit are hidden, but the
            // title, expiry and merchant still show.
            ViewHolder.getAmountLayout(holder).setVisibility(View.GONE);
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
            ViewHolder.getAmountUnit(holder).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getActivityTitle())) {
            ViewHolder.getAdName(holder).setText(item.getActivityTitle());
        } else {
            // Writing an empty title keeps a recycled row from showing the previous award's title.
            // The merchant field below does the same.
            ViewHolder.getAdName(holder).setText("");
        }

        // 统一按yyyy.MM.dd HH:mm的格式展示
        if (!TextUtils.isEmpty(item.getExpiredTime())) {
            ViewHolder.getAdTime(holder).setVisibility(View.VISIBLE);
            // The expiry is read as "yyyy-MM-dd HH:mm:ss" and rewritten with dots and without
            // seconds. Locale.US keeps the parsing and digits the same on any device locale.
            String temp = PaychangeDateUtil.getInstance().convertDateFormat(item.getExpiredTime(),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
                    new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.US));
            ViewHolder.getAdTime(holder).setText(context.getString(
                    R.string.paychange_activity_award_item_expired_time, temp));
        } else {
            // Rows with no expiry hide the field. Rows that have one set it visible again, so
            // recycled rows are handled both ways.
            ViewHolder.getAdTime(holder).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getMerchantName())) {
            ViewHolder.getAdDesc(holder).setText(item.getMerchantName());
        } else {
            ViewHolder.getAdDesc(holder).setText("");
        }

        // 领券模式
        if (TextUtils.equals(mode, "1")) {
            ViewHolder.getDrawButton(holder).setVisibility(View.VISIBLE);
            ViewHolder.getStatus(holder).setVisibility(View.GONE);
            // The lambda goes through onReceiveClick to onClick, which reads the award from the
            // R.id.TAG tag set next. Enabled and clickable are reset because a recycled button may
            // come from any earlier row.
            ViewHolder.getDrawButton(holder).setOnClickListener(v -> onReceiveClick(this, v));
            ViewHolder.getDrawButton(holder).setTag(R.id.TAG, item);
            ViewHolder.getDrawButton(holder).setText(context.getText(R.string.huaweipay_hcoin_receive));
            ViewHolder.getDrawButton(holder).setEnabled(true);
            ViewHolder.getDrawButton(holder).setClickable(true);
            // 已领完或者已过期
        } else {
            // The button is hidden first and shown again only for received rows.
            ViewHolder.getDrawButton(holder).setVisibility(View.GONE);
            ViewHolder.getStatus(holder).setVisibility(View.VISIBLE);
            // Example: with receivedCount 2, positions 0 and 1 show the received status plus a
            // look button. Position 2 and later show the expired status with the button hidden.
            if ((receivedCount > 0) && (position < receivedCount)) {
                ViewHolder.getDrawButton(holder).setVisibility(View.VISIBLE);
                ViewHolder.getStatus(holder).setText(context.getText(R.string.paychange_activity_award_have_received));
                ViewHolder.getDrawButton(holder).setOnClickListener(v -> onLookClick(this, v));
                ViewHolder.getDrawButton(holder).setTag(R.id.TAG, item);
                ViewHolder.getDrawButton(holder).setText(context.getText(R.string.paychange_merge_redpackage_receive_look));
                ViewHolder.getDrawButton(holder).setEnabled(true);
                ViewHolder.getDrawButton(holder).setClickable(true);
            } else {
                ViewHolder.getStatus(holder).setText(context.getText(R.string.petalpay_red_packet_and_card_coupon_expired));
            }
        }
    }

    @Override
    public int getCount() {
        // Counts the held list, so a list swapped in by updateData is counted at once, even before
        // the ListView is notified.
        return awards.size();
    }

    @Override
    public Object getItem(int position) {
        return awards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_merge_redpackage_item, null);
            ViewHolder.setAdLabel(holder, (HwTextView) view.findViewById(R.id.red_packet_ad_label));
            ViewHolder.setAmountInt(holder, (HwTextView) view.findViewById(R.id.red_packet_amout));
            ViewHolder.setAmountUnit(holder, (HwTextView) view.findViewById(R.id.red_packet_amout_unit));
            ViewHolder.setAdName(holder, (HwTextView) view.findViewById(R.id.red_packet_ad_name));
            ViewHolder.setDrawButton(holder, (HwButton) view.findViewById(R.id.red_packet_draw_btn));
            ViewHolder.setAdTime(holder, (HwTextView) view.findViewById(R.id.red_packet_ad_time));
            ViewHolder.setStatus(holder, (HwTextView) view.findViewById(R.id.tv_redpacket_status));
            ViewHolder.setAdDesc(holder, (HwTextView) view.findViewById(R.id.red_packet_ad_desc));
            ViewHolder.setAmountLayout(holder, (LinearLayout) view.findViewById(R.id.red_packet_amout1));
            ViewHolder.setDivider(holder, view.findViewById(R.id.red_packet_line));
            // The holder travels with the view, and a recycled convertView gives it back in the
            // branch below.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ActivityAward item = awards.get(position);
        // A null entry is skipped. The row then shows whatever it held when inflated or last
        // bound.
        if (item != null) {
            bindView(holder, item, position);
        }

        return view;
    }

    /**
     * updateData
     *
     * @param items items
     * @param num num
     */
    public void updateData(List<ActivityAward> items, int num) {
        // A null list is ignored and both the list and the count are kept. Nothing is notified
        // here, so the caller must notify for the ListView to redraw.
        if (null != items) {
            this.awards = items;
            receivedCount = num;
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Only views tagged with an award under R.id.TAG reach the presenter. Other clicks are
        // just reported to the instrumentation.
        if (view.getTag(R.id.TAG) instanceof ActivityAward) {
            ActivityAward item = (ActivityAward) view.getTag(R.id.TAG);
            if (item == null) {
                LogPayChange.logDebug(TAG, "award is null", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (presenter != null) {
                presenter.bindItem(item);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * lambda.
     *
     * @param adapter adapter.
     * @param view view.
     */
    @HAInstrumented
    public static void onReceiveClick(MergeRedPackageAdapter adapter, View view) {
        // Static target of the receive button's lambda. It delegates to onClick, which passes the
        // tagged award to the presenter.
        adapter.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * lambda.
     *
     * @param adapter adapter.
     * @param view view.
     */
    @HAInstrumented
    public static void onLookClick(MergeRedPackageAdapter adapter, View view) {
        // Target of the look button's lambda. It takes the same route as the receive button, so
        // the presenter gets the same bindItem call for both buttons.
        adapter.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }
}
