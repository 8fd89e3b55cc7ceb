/*
 * Shows a list of bank product cards that the user can select or deselect. Each BankFlagInfo row
 * has a matching ProductSelectBean at the same index, and updateData rebuilds that list.
 * onBindViewHolder draws each row's selected state from its bean. Tapping a card toggles both the
 * card and its bean. Deselecting the "isSupportCardLite" row opens a confirmation dialog. That
 * dialog's callbacks act on the holder and position recorded when that row was last bound. The
 * context must be an Activity, because initDialog casts it.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.convergence.bean.ProductSelectBean;
import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.BaseFragmentDialog;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.ColorfulSelectableCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍的商品走马灯适配器(带复选框选择的商品展示)
 *
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class BankProductAdapter extends RecyclerView.Adapter<BankProductAdapter.ViewHolder>
        implements BaseFragmentDialog.BaseFragmentDialogOnClickListener {
    public static final String TAG = BankProductAdapter.class.getCanonicalName();
    /**
     * Kept index-aligned with productSelectBeans: updateData fills both lists from the same infos,
     * so position i in one matches position i in the other.
     */
    public List<BankFlagInfo> bankFlagInfos = new ArrayList<>();
    public List<ProductSelectBean> productSelectBeans = new ArrayList<>();
    public String bankId;
    /**
     * Created once in the constructor; shown only when the card-lite row is deselected, and
     * reports back through clickOkButton and clickCancelButton.
     */
    public BaseFragmentDialog dialog;
    /**
     * Set only when the row keyed "isSupportCardLite" is bound, so the dialog callbacks depend on
     * that row having been bound first.
     */
    public ViewHolder currentHolder;
    public int currentPosition;
    public Context context;

    /**
     * The dialog is built here, so the context must already be an Activity when the adapter is
     * created.
     */
    public BankProductAdapter(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * Only the fund and card-lite product ids start selected; every other id is set to unselected,
     * overwriting any earlier state.
     */
    public static void applyDefaultSelection(ProductSelectBean productSelectBean) {
        if (TextUtils.equals(productSelectBean.getProductId(), "isSupportBankFund")
                || TextUtils.equals(productSelectBean.getProductId(), "isSupportCardLite")) {
            productSelectBean.setSelected(true);
        } else {
            productSelectBean.setSelected(false);
        }
    }

    /**
     * onItemClick has already copied the deselected card state into the bean, so cancelling keeps
     * the card-lite product deselected.
     */
    @Override
    public void clickCancelButton() {
        productSelectBeans.get(currentPosition)
                .setSelected(currentHolder.productBackground.isSelected());
    }

    /**
     * Confirming re-selects the card-lite card and writes that back to its bean, undoing the tap
     * that opened the dialog.
     */
    @Override
    public void clickOkButton() {
        currentHolder.productBackground.setSelected(true);
        productSelectBeans.get(currentPosition)
                .setSelected(currentHolder.productBackground.isSelected());
    }

    public List<ProductSelectBean> getProductSelectBeans() {
        return productSelectBeans;
    }

    public final void initDialog() {
        // A visible dialog is not replaced, so its listener stays attached while it is open.
        if (dialog != null && dialog.isDialogShowing()) {
            return;
        }
        dialog = new BaseFragmentDialog((Activity) context);
        dialog.setAgreementDialogOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return bankFlagInfos.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids only stay stable while the list is not reordered.
        return position;
    }

    @HAInstrumented
    public final void onItemClick(ViewHolder viewHolder, int holderPosition, View v) {
        // The view state is toggled first and then copied to the bean, so the card and the model
        // always agree after a tap.
        viewHolder.productBackground.setSelected(!viewHolder.productBackground.isSelected());
        productSelectBeans.get(holderPosition)
                .setSelected(viewHolder.productBackground.isSelected());
        // Only deselecting the card-lite row opens the dialog; selecting it, or tapping any other
        // row, does not.
        if (TextUtils.equals(bankFlagInfos.get(holderPosition)
            .getKey(), "isSupportCardLite")) {
            if (!viewHolder.productBackground.isSelected()) {
                dialog.show();
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void addProductSelect(String bankId, BankFlagInfo info) {
        productSelectBeans.add(new ProductSelectBean().setProductId(info.getKey()));
        // Defaults are re-applied to every bean on each add. After updateData the selection is
        // therefore always the default one. Example: keys fund, loan, card-lite give true, false,
        // true.
        productSelectBeans.forEach(BankProductAdapter::applyDefaultSelection);
        this.bankId = bankId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // Empty texts are set to "" explicitly because holders are recycled and would otherwise
        // keep the previous row's text.
        if (!TextUtils.isEmpty(bankFlagInfos.get(position)
                .getTitle())) {
            viewHolder.productTitle.setText(bankFlagInfos.get(position)
                    .getTitle());
            LogC.log(TAG, "viewHolder getTitle is" + bankFlagInfos.get(position)
                    .getTitle(), false);
        } else {
            viewHolder.productTitle.setText("");
        }
        if (!TextUtils.isEmpty(bankFlagInfos.get(position)
                .getSecondTitle())) {
            viewHolder.productSecondTitle.setText(bankFlagInfos.get(position)
                    .getSecondTitle());
            LogC.log(TAG, "viewHolder getSecondTitle is" + bankFlagInfos.get(position)
                    .getSecondTitle(), false);
        } else {
            viewHolder.productSecondTitle.setText("");
        }
        if (!TextUtils.isEmpty(bankFlagInfos.get(position)
                .getDescription())) {
            if (TextUtils.equals(bankFlagInfos.get(position)
                    .getKey(), "isSupportPrecharge")) {
                // setTextSize(float) takes scaled pixels, so the pre-charge description is 10sp
                // and red. Other rows restore the pixel size and colors captured by the
                // ViewHolder, so a recycled holder does not stay small and red.
                viewHolder.productDescription.setTextSize(10);
                viewHolder.productDescription.setTextColor(context.getResources()
                        .getColor(R.color.paychange_financial_red));
            } else {
                viewHolder.productDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        viewHolder.defaultDescriptionSize);
                viewHolder.productDescription.setTextColor(viewHolder.defaultDescriptionColors);
            }
            viewHolder.productDescription.setText(bankFlagInfos.get(position)
                    .getDescription());
            LogC.log(TAG, "viewHolder getDescription is" + bankFlagInfos.get(position)
                    .getDescription(), false);
        } else {
            viewHolder.productDescription.setText("");
        }
        if (TextUtils.equals(bankFlagInfos.get(position)
            .getKey(), "isSupportCardLite")) {
            currentHolder = viewHolder;
            currentPosition = position;
        }
        // The selected state comes from the bean, not the view, so a recycled card shows its new
        // row's selection.
        viewHolder.productBackground.setSelected(productSelectBeans.get(position)
                .getSelected());
        // The listener captures this bind's position, which is used to index both lists on click.
        viewHolder.productBackground.setOnClickListener(v -> onItemClick(viewHolder, position, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paychange_convergence_product_check, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 更新单家行数据
     *
     * @param list   banFlagInfos
     * @param bankId 银行标识
     */
    public void updateData(List<BankFlagInfo> list, String bankId) {
        // Both lists are cleared before rebuilding, so one bean is created per info.
        // notifyDataSetChanged then rebinds every row.
        bankFlagInfos.clear();
        bankFlagInfos.addAll(list);
        productSelectBeans.clear();
        bankFlagInfos.forEach((info) -> this.addProductSelect(bankId, info));
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ColorfulSelectableCardView productBackground;
        public TextView productTitle;
        public TextView productSecondTitle;
        public TextView productDescription;
        /**
         * Captured from the inflated layout. getTextSize returns pixels, which is why
         * onBindViewHolder restores it with COMPLEX_UNIT_PX.
         */
        public float defaultDescriptionSize;
        public ColorStateList defaultDescriptionColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productBackground = itemView.findViewById(R.id.product_background);
            productTitle = itemView.findViewById(R.id.product_title);
            productSecondTitle = itemView.findViewById(R.id.product_second_title);
            productDescription = itemView.findViewById(R.id.product_description);
            defaultDescriptionSize = productDescription.getTextSize();
            defaultDescriptionColors = productDescription.getTextColors();
        }
    }
}
