/*
 * Backs a list of withholding bill entries drawn as one grouped card. getView inflates or recycles
 * a row and fills in the time, merchant name and a signed amount from the BillInfo. It then picks
 * a top, middle, bottom or single-card background and sets the divider's visibility from the row's
 * place in the list. The list is kept exactly as given, in the caller's order. A null list shows
 * no rows. Child views are looked up once per inflated row and kept in a ViewHolder stored as the
 * view's tag.
 */
package com.huawei.petalpay.userapp.function.withhold.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

public class PetalPayWithholdBillAdapter extends BaseAdapter {
    private static final String TAG = "PetalPayWithholdBillAdapter";

    /**
     * Held by reference and never sorted or copied. It is null when the constructor received null,
     * and getCount then reports zero rows.
     */
    private List<BillInfo> bills;

    private Context context;

    public PetalPayWithholdBillAdapter(Context context, List<BillInfo> bills) {
        this.context = context;
        this.bills = bills;
    }

    /**
     * A null argument is ignored and the old list stays. Nothing is notified here, so callers must
     * follow with notifyDataSetChanged to redraw.
     */
    public void setBills(List<BillInfo> bills) {
        if (bills != null) {
            this.bills = bills;
        }
    }

    @Override
    public int getCount() {
        if (this.bills != null) {
            return this.bills.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the bills
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // No recycled view is available, so inflate the elder-mode or normal layout and cache its
        // child views. A recycled view keeps the layout it was first inflated with.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int iconId = R.layout.adapter_withhold_bill_detail;
            if (UITool.isElderMode()) {
                iconId = R.layout.adapter_withhold_bill_detail_elder;
            }
            view = LayoutInflater.from(this.context).inflate(iconId, null);
            ViewHolder.setRootLayout(viewHolder, (RelativeLayout) view.findViewById(R.id.withhold_bill_rela));
            ViewHolder.setNameView(viewHolder, (HwTextView) view.findViewById(R.id.wh_name));
            ViewHolder.setTimeView(viewHolder, (HwTextView) view.findViewById(R.id.wh_time));
            ViewHolder.setBalanceView(viewHolder, (HwTextView) view.findViewById(R.id.wh_balance));
            ViewHolder.setLineView(viewHolder, view.findViewById(R.id.withhold_line_view));
            view.setTag(viewHolder);
        } else {
            // Recycled row: its ViewHolder was stored as the tag when the row was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Text and background are rebound on every call, because a recycled row still holds the
        // previous bill's text, background and divider state.
        if (this.bills != null && !this.bills.isEmpty()) {
            BillInfo item = this.bills.get(position);
            if (item != null) {
                bindBill(item, viewHolder);
                applyCardBackground(viewHolder, position);
            } else {
                LogPetalPay.warn(TAG, "getView,withhold bill info is null.", false);
            }
        }

        return view;
    }

    /**
     * Empty time, name or amount strings clear the text of those views.
     */
    private void bindBill(BillInfo item, ViewHolder viewHolder) {
        if (viewHolder == null || item == null) {
            LogPetalPay.warn(TAG, "setViewData,holder or info is null.", false);
            return;
        }
        if (!TextUtils.isEmpty(item.getCreateTime())) {
            ViewHolder.getTimeView(viewHolder).setText(item.getCreateTime());
        } else {
            ViewHolder.getTimeView(viewHolder).setText("");
        }
        if (!TextUtils.isEmpty(item.getMercName())) {
            ViewHolder.getNameView(viewHolder).setText(item.getMercName());
        } else {
            ViewHolder.getNameView(viewHolder).setText("");
        }
        if (!TextUtils.isEmpty(item.getPaymentAmount())) {
            // Only a fund flow direction exactly equal to "OUT" counts as an expenditure and gets
            // a minus sign. Any other value, null included, gets a plus sign.
            boolean isExpenditure = TextUtils.equals(item.getFundFlowDirection(), "OUT") ? true : false;
            if (isExpenditure) {
                // The amount goes through cashFen2Yuan and then formatCashWithUnit, and the sign
                // is prepended to the formatted result.
                ViewHolder.getBalanceView(viewHolder).setText(
                        "-" + PetalPayMoneyUtil.getInstance().formatCashWithUnit(
                                PetalPayMoneyUtil.getInstance().cashFen2Yuan(item.getPaymentAmount() + "")));
            } else {
                ViewHolder.getBalanceView(viewHolder).setText(
                        "+" + PetalPayMoneyUtil.getInstance().formatCashWithUnit(
                                PetalPayMoneyUtil.getInstance().cashFen2Yuan(item.getPaymentAmount() + "")));
            }

        } else {
            // Clearing the text matters for recycled rows, which would otherwise keep the previous
            // bill's amount.
            ViewHolder.getBalanceView(viewHolder).setText("");
        }
    }

    // 1 = first item, 2 = last item, 3 = only item, 0 = middle item
    private int getPositionFlags(int position) {
        // Example with three bills: position 0 gives 1, position 1 gives 0 and position 2 gives 2.
        // With one bill, position 0 is both first and last and gives 1 | 2 = 3.
        int size = CollectionUtil.size(this.bills);
        boolean isFirst = (position == 0) ? true : false;
        boolean isLast = (position == size - 1) ? true : false;
        int firstFlag = 1;
        int lastFlag = 2;

        int resultFlag = isFirst ? firstFlag : 0;
        if (isLast) {
            resultFlag |= lastFlag;
        }
        return resultFlag;
    }

    private void applyCardBackground(ViewHolder viewHolder, int position) {
        // The context is needed to load drawables, and the root layout is needed to paint on. If
        // either is missing, the row keeps whatever background it already had.
        if (this.context == null || viewHolder == null || ViewHolder.getRootLayout(viewHolder) == null) {
            LogPetalPay.error(TAG, "illegal parameter, passed in null value", false);
            return;
        }
        Drawable res;
        int positionFlag = getPositionFlags(position);

        // Flag 1 is a top row, 2 a bottom row, 3 a single row and 0 a middle row. Top and middle
        // rows show the divider because another row follows them. Bottom and single rows hide it.
        if (positionFlag != 1) {
            if (positionFlag != 2) {
                if (positionFlag != 3) {
                    res = ContextCompat.getDrawable(this.context, R.drawable.card_middle_background);
                    ViewHolder.getLineView(viewHolder).setVisibility(View.VISIBLE);
                } else {
                    res = ContextCompat.getDrawable(this.context, R.drawable.card_background);
                    ViewHolder.getLineView(viewHolder).setVisibility(View.GONE);
                }
            } else {
                res = ContextCompat.getDrawable(this.context, R.drawable.card_bottom_background);
                ViewHolder.getLineView(viewHolder).setVisibility(View.GONE);
            }
        } else {
            res = ContextCompat.getDrawable(this.context, R.drawable.card_top_background);
            ViewHolder.getLineView(viewHolder).setVisibility(View.VISIBLE);
        }

        // ContextCompat.getDrawable returns a drawable for the chosen resource, and that drawable
        // becomes the whole row's background.
        ViewHolder.getRootLayout(viewHolder).setBackground(res);

    }

    /**
     * Holds one bill row's cached child views. Its fields are read and written only through the
     * static getters and setters, and each of these takes the holder as its first argument. Each
     * setter returns the view it stores.
     */
    public static class ViewHolder {
        private RelativeLayout rootLayout;

        private HwTextView nameView;

        private HwTextView timeView;

        private HwTextView balanceView;

        /**
         * Divider shown under top and middle rows. It is stored as a plain View because only its
         * visibility is changed.
         */
        private View lineView;

        /**
         * The private constructor means holders are created only by the enclosing adapter.
         */
        private ViewHolder() {}

        public static View getLineView(ViewHolder viewHolder) {
            return viewHolder.lineView;
        }

        public static View setLineView(ViewHolder viewHolder,View t) {
            viewHolder.lineView = t;
            return t;
        }

        public static HwTextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static HwTextView setNameView(ViewHolder viewHolder,HwTextView t) {
            viewHolder.nameView = t;
            return t;
        }

        public static HwTextView getTimeView(ViewHolder viewHolder) {
            return viewHolder.timeView;
        }

        public static HwTextView setTimeView(ViewHolder viewHolder,HwTextView t) {
            viewHolder.timeView = t;
            return t;
        }

        public static HwTextView getBalanceView(ViewHolder viewHolder) {
            return viewHolder.balanceView;
        }

        public static HwTextView setBalanceView(ViewHolder viewHolder,HwTextView t) {
            viewHolder.balanceView = t;
            return t;
        }

        public static RelativeLayout setRootLayout(ViewHolder viewHolder,RelativeLayout t) {
            viewHolder.rootLayout = t;
            return t;
        }

        public static RelativeLayout getRootLayout(ViewHolder viewHolder) {
            return viewHolder.rootLayout;
        }
    }
}
