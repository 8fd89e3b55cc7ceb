/*
 * Shows coupons the user can still claim, one card each, and lets the user claim a coupon with the
 * card's button. The constructor registers the adapter with the presenter as its view, copies the
 * presenter's current coupon list, and fixes each card's width from the screen size.
 * refreshCoupons later replaces the whole list. A button tap runs ViewHolder.onClick, then
 * handleToUseClick, then toGetCoupon, which filters double taps and offline taps and then asks the
 * presenter to receive the coupon. updateItem, the adapter-view callback, removes one row by
 * position with a removal animation.
 */
package com.huawei.wallet.transportationcard.function.coupon.view.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;
import com.huawei.wallet.transportationcard.function.coupon.model.UnclaimedCouponInfo;
import com.huawei.wallet.transportationcard.function.coupon.presenter.IUnclaimedCouponAdapterView;
import com.huawei.wallet.transportationcard.function.coupon.presenter.UnclaimedCouponPresenter;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;

import java.util.ArrayList;
import java.util.List;

public class UnclaimedCouponAdapter extends RecyclerView.Adapter<UnclaimedCouponAdapter.ViewHolder> implements IUnclaimedCouponAdapterView
{
    public static final String TAG = "UnclaimedCouponAdapter";

    public static final int ITEM_TYPE = 1;

    public final Context context;

    /**
     * Local copy of the coupons; indexes match adapter positions. It changes only in the
     * constructor, refreshCoupons and updateItem.
     */
    public final List<UnclaimedCouponInfo> couponInfoList;

    public final UnclaimedCouponPresenter presenter;

    /**
     * A 6 dp gap in pixels, used as the base unit for every card margin and for the width
     * deductions.
     */
    public final int itemMargin;

    /**
     * Computed once in the constructor from the display size at that moment, so later size changes
     * do not alter it.
     */
    public final int itemWidth;

    /**
     * Currency prefix placed before the formatted minimum-spend amount in each card.
     */
    public final String moneyType;

    /**
     * With a null presenter the list starts empty and presenter stays null, so toGetCoupon sends
     * no claim request.
     */
    public UnclaimedCouponAdapter(Context context, UnclaimedCouponPresenter unclaimedCouponPresenter, String type)
    {
        this.couponInfoList = new ArrayList();
        this.context = context;
        this.presenter = unclaimedCouponPresenter;
        if (null != unclaimedCouponPresenter)
        {
            unclaimedCouponPresenter.setAdapterView(this);
            if (!ListUtils.isEmpty(unclaimedCouponPresenter.getCouponList()))
            {
                this.couponInfoList.addAll(unclaimedCouponPresenter.getCouponList());
            }
        }
        // Side paddings in pixels: 30 dp and 26 dp for type "0", and 28 dp on each side for other
        // types.
        int dpToPx = UiUtil.dpToPx(context, 30.0f);
        int dpToPx2 = UiUtil.dpToPx(context, 26.0f);
        int dpToPx3 = UiUtil.dpToPx(context, 28.0f);
        this.itemMargin = UiUtil.dpToPx(context, 6.0f);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // Item width is the screen width minus the side paddings and the item margins
        if (TextUtils.equals(type, "0"))
        {
            // Example: on a 1080 px screen where dpToPx returns 90, 78, 84 and 18 px, type "0"
            // gives 1080 - 90 - 78 - 54 = 858. The other branch gives 1080 - 168 - 54, also 858.
            this.itemWidth = point.x - dpToPx - dpToPx2 - (this.itemMargin * 3);
        } else
        {
            this.itemWidth = point.x - (dpToPx3 * 2) - (this.itemMargin * 3);
        }
        this.moneyType = context.getString(R.string.nfc_money_type);
    }

    // Routes a click on the claim button of a view holder to toGetCoupon
    public static void handleToUseClick(UnclaimedCouponAdapter adapter, ViewHolder holder, View view)
    {
        adapter.toGetCoupon(holder, view);
    }

    /**
     * Sets a card's margins and width from its position, so the first and last cards get wider
     * outer gaps than the inner ones. Because holders are recycled, the start margin and width are
     * written again on every bind. Example with itemMargin 18 and itemWidth 858 for three coupons:
     * card 0 gets start 36 and width 858, card 1 gets width 822, and card 2 gets end margin 36 and
     * width 858.
     */
    public final void adjustItemLayout(View view, int position)
    {
        if (ListUtils.isEmpty(this.couponInfoList))
        {
            return;
        }
        view.setPadding(0, 0, 0, 0);
        // If the params are not margin params, only the padding reset applies.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
        {
            return;
        }
        int dpToPx = UiUtil.dpToPx(this.context, 14.0f);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (position == 0)
        {
            marginLayoutParams.setMarginStart(this.itemMargin * 2);
            marginLayoutParams.setMarginEnd(this.itemMargin);
        } else
        {
            marginLayoutParams.setMarginStart(0);
        }
        if (position == 0 || position == this.couponInfoList.size() - 1)
        {
            marginLayoutParams.width = this.itemWidth;
        } else
        {
            marginLayoutParams.width = this.itemWidth - (this.itemMargin * 2);
        }
        // A single card is also the first and last card. It is widened by 14 dp and given the
        // wider end margin.
        if (this.couponInfoList.size() == 1)
        {
            marginLayoutParams.width += dpToPx;
            marginLayoutParams.setMarginEnd(this.itemMargin * 2);
        }
        // The last card returns here, so it never gets the side gap below that separates it from a
        // following card.
        if (position == this.couponInfoList.size() - 1)
        {
            marginLayoutParams.setMarginEnd(this.itemMargin * 2);
            view.setLayoutParams(marginLayoutParams);
            return;
        }
        // In right-to-left layouts the gap goes on the left, the side where the next card sits.
        if (RtlUtil.isRtl())
        {
            marginLayoutParams.leftMargin = this.itemMargin;
        } else
        {
            marginLayoutParams.rightMargin = this.itemMargin;
        }
        view.setLayoutParams(marginLayoutParams);
    }

    public final void toGetCoupon(ViewHolder viewHolder, View view)
    {
        // Ignores a repeated tap on the same view id, so one claim does not send two requests.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId()))
        {
            LogC.log(TAG, "WalletDoubleClick isDoubleClick", false);
            return;
        }
        // When offline it only shows a retry toast and sends no request.
        if (!NetworkUtil.isNetworkConnected(this.context))
        {
            Toast.makeText(this.context, R.string.huaweipay_query_fail_click_retry, Toast.LENGTH_SHORT).show();
            return;
        }
        // The position is read at tap time, not captured at bind time, so rows removed by
        // updateItem do not shift the claim onto the wrong coupon. RecyclerView reports
        // NO_POSITION (-1) while a layout is pending, and the range check then only logs.
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition < 0 || adapterPosition >= this.couponInfoList.size())
        {
            LogC.log(TAG, "toGetCoupon position:" + adapterPosition + ",couponInfoList.size:" + this.couponInfoList.size(), false);
        } else {
            String couponCode = this.couponInfoList.get(adapterPosition).getCouponCode();
            if (null != this.presenter) {
                this.presenter.receiveCouponAsync(couponCode, adapterPosition);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.unuse_coupon_item, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Layout is adjusted before the content is filled, using the same position as the data
        // lookup.
        adjustItemLayout(holder.itemView, position);
        UnclaimedCouponInfo unclaimedCouponInfo = this.couponInfoList.get(position);
        // The raw coupon amount string is formatted as money and then given digit grouping.
        holder.faceValueTv.setText(MoneyUtils.getGroupedAmount(MoneyUtil.formatFenString(unclaimedCouponInfo.getCouponAmount())));
        TextView textView = holder.minUseTv;
        Context context = this.context;
        StringBuilder sb = new StringBuilder();
        sb.append(this.moneyType);
        sb.append(TransportMoneyUtil.getInstance().formatAmount(unclaimedCouponInfo.getCouponMoney()));
        textView.setText(context.getString(R.string.transportation_usable_full_amount, new Object[]{sb.toString()}));
        // This list never shows a validity period.
        holder.validPeriodTv.setVisibility(View.GONE);
        if (BaseActionBarUtil.isDarkMode(this.context)) {
            holder.waterPrintView.setAlpha(0.3f);
        }
        // A new LayoutParams is built on each bind: 2 dp above the usage text and 20 dp below it.
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(0, UiUtil.dpToPx(this.context, 2.0f), 0, UiUtil.dpToPx(this.context, 20.0f));
        holder.couponInfoTv.setLayoutParams(marginLayoutParams);
        holder.couponInfoTv.setSingleLine();
        holder.couponInfoTv.setText(unclaimedCouponInfo.getCouponUsage());
        holder.couponInfoTv.setContentDescription(unclaimedCouponInfo.getCouponUsage() + " ");
        if (!TextUtils.isEmpty(unclaimedCouponInfo.getCouponGroup())) {
            // Newlines in the group text become full-width commas, so the folded one-line text
            // reads as one sentence.
            holder.couponExtraTv.setFoldContent(unclaimedCouponInfo.getCouponGroup().replaceAll("\n", "，"), null);
        } else {
            holder.couponExtraTv.setFoldContent("", null);
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is 13 dp.
        holder.couponExtraTv.setTextSize(1, 13);
        holder.couponExtraTv.setFoldContentColor(this.context.getResources().getColor(R.color.traffic_black_no_dark));
        holder.toUseBtn.setText(R.string.huaweipay_hcoin_receive);
        holder.itemView.setTag(Integer.valueOf(position));
        ViewGroup.MarginLayoutParams marginLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dpToPx = UiUtil.dpToPx(this.context, 16.0f);
        marginLayoutParams2.setMargins(dpToPx, UiUtil.dpToPx(this.context, 22.0f), dpToPx, 0);
        holder.titleLl.setLayoutParams(marginLayoutParams2);
    }

    @Override
    public int getItemCount() {
        return this.couponInfoList.size();
    }

    @Override
    public void updateItem(int position) {
        if (this.context == null) {
            LogC.e(TAG, "notifyDeleteItem, activity is null.");
            return;
        }
        this.couponInfoList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * A null or empty list still triggers notifyDataSetChanged, so old cards disappear.
     */
    public void refreshCoupons(List<UnclaimedCouponInfo> list) {
        this.couponInfoList.clear();
        if (ListUtils.isEmpty(list)) {
            notifyDataSetChanged();
            return;
        }
        this.couponInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so onClick can reach the enclosing adapter instance.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView minUseTv;
        public TextView faceValueTv;
        public TextView validPeriodTv;
        public TextView couponInfoTv;
        public FoldTextView couponExtraTv;
        public View waterPrintView;
        public Button toUseBtn;
        public LinearLayout titleLl;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.faceValueTv = (TextView) view.findViewById(R.id.faceValueTv);
            this.minUseTv = (TextView) view.findViewById(R.id.minUseTv);
            this.couponInfoTv = (TextView) view.findViewById(R.id.couponInfoTv);
            this.validPeriodTv = (TextView) view.findViewById(R.id.validPeriodTv);
            this.couponExtraTv = (FoldTextView) view.findViewById(R.id.couponExtraTv);
            this.waterPrintView = view.findViewById(R.id.waterPrintView);
            // The extra text starts folded to one line.
            this.couponExtraTv.setDefaultLines(1);
            this.toUseBtn = (Button) view.findViewById(R.id.toUseBtn);
            this.toUseBtn.setOnClickListener(this);
            this.titleLl = (LinearLayout) view.findViewById(R.id.titleLl);
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // The claim logic runs first, then the click is passed to the analytics
            // instrumentation.
            UnclaimedCouponAdapter.handleToUseClick(UnclaimedCouponAdapter.this, this, view);
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
