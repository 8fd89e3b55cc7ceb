/*
 * Shows a non-cancelable dialog that lists coupons in a RecyclerView, with one radio button per
 * row, and reports the user's choice through CouponSelectCallBack. The constructor builds the
 * dialog view, the negative button and the adapter at once. Callers then pass the list and the
 * current choice with setCoupons and call show. Tapping a row's text or radio stores that coupon
 * in selectedCoupon, which the outer class and every row share. It then dismisses the dialog,
 * rebinds all rows and calls onCouponSelected, while the negative button dismisses and calls
 * onCouponCleared.
 */
package com.huawei.wallet.bankcard.scanpay.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.scanpay.model.bean.CouponInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class CouponSelectDialog {
    public Context context;
    public static final String TAG = "CouponSelectDialog";

    public static final int PADDING_DP = 16;

    public CouponSelectAdapter adapter;

    public TextView negativeView;

    public HwDialogInterface dialog;

    public HwTextView titleView;

    public RecyclerView couponList;

    /**
     * Shared with every row: bindData checks the radio whose coupon id matches this one, and
     * selectCoupon overwrites it.
     */
    public CouponInfo selectedCoupon;

    public CouponSelectCallBack callBack;

    public List<CouponInfo> coupons;

    /**
     * All view fields and the adapter exist once this returns, because initDialog runs here.
     */
    public CouponSelectDialog(Activity context) {
        this.context = context;
        initDialog();
    }

    /**
     * Releases the dialog, after which isShowing returns false; show needs dialog to be non-null,
     * and only initDialog assigns it.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public final void initDialog() {
        this.dialog = WidgetBuilder.createDialog(this.context);
        this.dialog.setCustomContentView(createContentView());
        // The user cannot cancel the dialog, so it closes through a row choice, the negative
        // button or dismiss().
        this.dialog.setCancelable(false);
        // Must follow createContentView, which assigns the negativeView and couponList used here
        // and below.
        setupNegativeButton();
        this.couponList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is only made for an Activity context; otherwise couponList gets no adapter
        // and the adapter field stays null.
        if (context instanceof Activity) {
            this.adapter = new CouponSelectAdapter((Activity) context);
            this.couponList.setAdapter(this.adapter);
        } else {
            LogC.warn(TAG, "mContext must be Activity", false);
        }
    }

    public final View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_card_select_layout, null);
        titleView = view.findViewById(R.id.dialog_title);
        titleView.setText(ResourceUtil.getStringByName("transportation_select_coupon"));
        couponList = view.findViewById(R.id.dcsl_rv_list);
        negativeView = view.findViewById(R.id.dialog_negative);

        // Elder mode swaps in a different click-feedback drawable for the button.
        if (ElderModeUtil.isElderMode()) {
            negativeView.setBackground(context.getDrawable(R.drawable.text_click_link_selector_elder));
        } else {
            negativeView.setBackground(context.getDrawable(R.drawable.text_click_link_selector));
        }
        return view;
    }

    public final void setupNegativeButton() {
        negativeView.setOnClickListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Closes without nulling dialog, so the same instance can be shown again; the
                // callback then tells the caller the coupon was cleared.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onCouponCleared();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * A null list is ignored and leaves the old list and choice in place. selectedCoupon is only
     * read when rows bind, to pick the checked radio.
     */
    public void setCoupons(List<CouponInfo> coupons, CouponInfo selectedCoupon) {
        if (coupons != null) {
            this.coupons = coupons;
            adapter.setItems(coupons);
            this.selectedCoupon = selectedCoupon;
        }
    }

    public void setCallBack(CouponSelectCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    public class CouponSelectAdapter extends BaseRecycleViewAdapter<CouponInfo> {

        public CouponSelectAdapter(Activity context) {
            super(context);
        }

        @Override
        public BaseHolder createHolder(ViewGroup parent, int viewType) {
            CardItemHolder holder = new CardItemHolder(getActivity(), parent);
            // An unbound holder has no adapter position, which RecyclerView reports as -1, so this
            // sets only a provisional divider (and the elder padding); onBindViewHolder sets the
            // real value.
            holder.setDividerVisible(holder.getAdapterPosition() != items.size() - 1);
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Hides the divider under the last row only: with 3 items, positions 0 and 1 show it
            // and position 2 does not.
            if (holder instanceof CardItemHolder) {
                ((CardItemHolder) holder).setDividerVisible(position != items.size() - 1);
            }
        }
    }

    public class CardItemHolder extends BaseHolder<CouponInfo> {

        public TextView descView;
        public RadioButton radioButton;
        public View dividerView;

        public LinearLayout itemLayout;

        public CardItemHolder(Activity context, ViewGroup parent) {
            super(context, R.layout.item_coupon_select_layout, parent);
        }

        @Override
        public void initView() {
            descView = (TextView) findViewById(R.id.tv_coupon_desc);
            radioButton = (RadioButton) findViewById(R.id.rb_coupon_select);
            dividerView = (View) findViewById(R.id.line_divider);
            itemLayout = (LinearLayout) findViewById(R.id.item_layout);
        }

        /**
         * Besides the divider, in elder mode it pads the row 16 dp at top and bottom, converted to
         * pixels with the outer dialog's context.
         */
        public void setDividerVisible(boolean show) {
            if (itemLayout != null && ElderModeUtil.isElderMode()) {
                itemLayout.setPadding(0, UiUtil.dipToPx(CouponSelectDialog.this.context, PADDING_DP), 0,
                    UiUtil.dipToPx(CouponSelectDialog.this.context, PADDING_DP));
            }
            if (dividerView != null) {
                dividerView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Runs the whole selection. The shared selectedCoupon changes first, so that
         * notifyDataSetChanged rebinds every row against it and unchecks the old choice; the
         * dialog closes before the callback fires.
         */
        public final void selectCoupon(CouponInfo item) {
            selectedCoupon = item;
            dialog.dismiss();
            if (radioButton != null) {
                radioButton.setChecked(true);
            }
            adapter.notifyDataSetChanged();
            if (callBack != null) {
                callBack.onCouponSelected(item);
            }
        }

        @HAInstrumented
        public final void onDescClick(final CouponInfo item, View view) {
            LogC.info(TAG, "refreshUI mTvCouponDesc onclick");
            selectCoupon(item);
            ViewClickInstrumentation.clickOnView(view);
        }

        @HAInstrumented
        public final void onRadioClick(final CouponInfo item, View view) {
            LogC.info(TAG, "refreshUI radioBtn onclick");
            selectCoupon(item);
            ViewClickInstrumentation.clickOnView(view);
        }

        @Override
        public void bindData(final CouponInfo info) {
            // Rows whose views were not found, or whose coupon is null, are left unbound.
            if (descView == null || radioButton == null || info == null) {
                LogC.e(TAG, " refreshUI view is null");
                return;
            }
            descView.setText(info.getDesc());
            // With no current selection, the radio's checked state is not touched.
            // TextUtils.equals counts two null ids as equal.
            if (selectedCoupon != null) {
                radioButton.setChecked(TextUtils.equals(selectedCoupon.getId(), info.getId()));
            }
            // Listeners are set on every bind, so a recycled row reports the coupon it now shows.
            descView.setOnClickListener(view -> onDescClick(info, view));

            radioButton.setOnClickListener(view -> onRadioClick(info, view));
        }
    }

    public interface CouponSelectCallBack {
        /**
         * Called with the coupon the user picked.
         *
         * @param info the picked coupon
         */
        void onCouponSelected(CouponInfo info);

        /**
         * Called when the dialog is closed with the negative button.
         */
        void onCouponCleared();
    }
}
