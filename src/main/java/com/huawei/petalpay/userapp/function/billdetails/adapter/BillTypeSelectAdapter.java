/*
 * Lists bill types as selectable rows in a RecyclerView, highlights the row whose type equals
 * selectedType, and reports clicks to a BillTypeSelectListener. onBindViewHolder fills each row
 * from itemList and attaches a click lambda that goes through onItemClickInstrumented, which runs
 * onItemClick and then passes the view to ViewClickInstrumentation. onItemClick records the chosen
 * type and calls the listener inside a join point that ReporterAspectJ receives afterwards, even
 * if the listener throws. setSelectedType and setItems replace shared state and rebind every row,
 * while a click only updates selectedType without rebinding.
 */
package com.huawei.petalpay.userapp.function.billdetails.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.billdetails.common.BillTypeSelectListener;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 账单筛选/类型选择页面Adapter
 *
 */
public class BillTypeSelectAdapter extends RecyclerView.Adapter<BillTypeSelectAdapter.ViewHolder> {
    /**
     * Describes the click handler for join points; the static initializer builds it once, so it
     * exists before any click uses it.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    private final Context context;

    private List<BaseItemBean> itemList;

    private BillTypeSelectListener listener;

    /**
     * Type of the highlighted row. It starts as "4", so the item whose type equals "4" is
     * highlighted until a click or setSelectedType changes it. The TextUtils.equals comparison
     * means a null type matches only an item whose type is also null.
     */
    private String selectedType = "4";

    static {
        // Runs when the class loads, so clickStaticPart is set before onItemClick builds its first
        // join point.
        initJoinPoints();
    }

    public String getSelectedType() {
        return selectedType;
    }

    public BillTypeSelectAdapter(Context context, List<BaseItemBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    // Static part of the join point reported for item clicks
    private static void initJoinPoints() {
        Factory factory = new Factory("BillTypeSelectAdapter.java", BillTypeSelectAdapter.class);
        // The signature lists itemBean, position and view in that order, and onItemClick boxes its
        // arguments in the same order.
        clickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1002", "lambda$onBindViewHolder$0",
                "com.huawei.petalpay.userapp.function.billdetails.adapter.BillTypeSelectAdapter",
                "com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean:int:android.view.View",
                "itemBean:position:view", "", "void"), 79);
    }

    /**
     * 账单类型选中设置
     *
     */
    public void setSelectedType(String type) {
        this.selectedType = type;
        // Rebinds all rows so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BillTypeSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.petal_bill_type_select_item, parent, false);
        return new ViewHolder(view);
    }

    // 点击事件
    private void onItemClick(BaseItemBean itemBean, int position, View view) {
        try {
            // The position is boxed so the three arguments fit the Object array that the join
            // point carries.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this,
                new Object[]{itemBean, Conversions.intObject(position), view});
            try {
                // Only the field changes here, so rows show the new highlight the next time they
                // are bound.
                selectedType = itemBean.getItemType();
                if (listener != null) {
                    listener.onItemSelected(position, itemBean.getItemType(), itemBean.getItemDesc());
                }
            } finally {
                // The report sits in finally, so ReporterAspectJ receives the click whether or not
                // the listener call throws.
                ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves this method unchanged through
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @HAInstrumented
    private static void onItemClickInstrumented(BillTypeSelectAdapter adapter, BaseItemBean itemBean, int position,
        View view) {
        // Selection and reporting run first, and only then is the view handed to
        // ViewClickInstrumentation.
        adapter.onItemClick(itemBean, position, view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BillTypeSelectAdapter.ViewHolder holder, int position) {
        // A null entry is logged and the row is left as it was, so a recycled holder keeps its
        // earlier text, colors and click listener.
        BaseItemBean itemBean = itemList.get(position);
        if (itemBean == null) {
            LogPetalPay.error("BillTypeSelectAdapter", "itemBean info is null!", false);
            return;
        }
        ViewHolder.getContentView(holder).setText(itemBean.getItemDesc());
        // The selected row gets the pink background and pink text, and every other row gets the
        // default background and primary text color.
        if (TextUtils.equals(itemBean.getItemType(), selectedType)) {
            ViewHolder.getLayout(holder).setBackground(context.getResources().getDrawable(R.drawable.bill_type_pink_bk));
            ViewHolder.getContentView(holder).setTextColor(context.getResources().getColor(R.color.pink_1));
        } else {
            ViewHolder.getLayout(holder).setBackground(context.getResources().getDrawable(R.drawable.bill_type_select_bg));
            ViewHolder.getContentView(holder)
                .setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
        }
        // The lambda captures itemBean and the position at bind time, so the listener receives the
        // position from the row's last bind.
        ViewHolder.getLayout(holder).setOnClickListener(view -> onItemClickInstrumented(this, itemBean, position, view));
    }

    public void setListener(BillTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so onBindViewHolder is never called
        // on a null itemList.
        return (itemList == null || itemList.isEmpty()) ? 0 : itemList.size();
    }

    @Override
    public long getItemId(int position) {
        // The adapter position is used as the item id.
        return position;
    }

    /**
     * 更新数据
     *
     */
    public void setItems(List<BaseItemBean> items) {
        // Keeps the given list reference and rebinds everything. selectedType is left unchanged,
        // so an item of the same type in the new list stays highlighted.
        this.itemList = items;
        this.notifyDataSetChanged();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so any throwable, checked or not, is thrown
        // as is without a throws clause at the call site. The RuntimeException return type only
        // lets callers write throw in front of the call.
        throw (T) thrown;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;

        private HwTextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder, and the static getters hand them to
            // onBindViewHolder.
            layout = itemView.findViewById(R.id.petal_billtype_layout);
            contentView = itemView.findViewById(R.id.petal_billtype_content);
        }

        public static HwTextView getContentView(BillTypeSelectAdapter.ViewHolder that) {
            return that.contentView;
        }

        public static LinearLayout getLayout(BillTypeSelectAdapter.ViewHolder that) {
            return that.layout;
        }
    }
}
