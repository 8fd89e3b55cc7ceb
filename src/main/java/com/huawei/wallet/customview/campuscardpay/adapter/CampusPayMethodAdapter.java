/*
 * Shows pay methods as rows, each with an icon, a name and a radio button, and reports the pay
 * type of a tapped row to a CampusPayCallBack. The caller sets the selected pay type and the
 * callback, then passes the list to setPayTypes, which replaces the rows and rebinds them. Binding
 * checks the radio of each row whose pay type equals the selected one and picks the icon from the
 * pay type code. The adapter never changes the selection itself; a tap only goes to the callback.
 */
package com.huawei.wallet.customview.campuscardpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.campuscardpay.CampusPayCallBack;
import com.huawei.wallet.customview.campuscardpay.bean.PayTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CampusPayMethodAdapter extends RecyclerView.Adapter {
    public static final String TAG = "CampusPayMethodAdapter";

    public Context context;

    public CampusPayCallBack callBack;

    /**
     * Pay type whose row shows as checked, compared with TextUtils.equals, so a null value matches
     * only a null pay type. Setting it does not refresh rows, so set it before setPayTypes or
     * before the next rebind.
     */
    public String selectedPayType;

    /**
     * Copy of the rows owned by the adapter; setPayTypes refills it and does not keep the caller's
     * list.
     */
    public List<PayTypeBean> payTypes = new ArrayList<>();

    public CampusPayMethodAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPayType(String selectedPayType) {
        this.selectedPayType = selectedPayType;
    }

    public void setCallBack(CampusPayCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A null or empty list is logged and ignored, and the current rows stay on screen. Otherwise
     * the contents are replaced and every row is rebound.
     */
    public void setPayTypes(List<PayTypeBean> payTypes) {
        if (ListUtils.isEmpty(payTypes)) {
            LogC.info(TAG, "setCampusPayMethodLists lists is empty");
            return;
        }
        this.payTypes.clear();
        this.payTypes.addAll(payTypes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayTypeBean bean = payTypes.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (TextUtils.equals(selectedPayType, bean.getPayType())) {
                itemViewHolder.checkBox.setChecked(true);
            } else {
                itemViewHolder.checkBox.setChecked(false);
            }
            // Code "1" selects the campus icon, "2" the bank icon and "3" the electronic icon. Any
            // other code, null included, gets the default icon.
            if ("1".equals(bean.getPayType())) {
                itemViewHolder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_campus_payment));
            } else if ("2".equals(bean.getPayType())) {
                itemViewHolder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bank_payment));
            } else if ("3".equals(bean.getPayType())) {
                itemViewHolder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_electronic_payment));
            } else {
                itemViewHolder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_payment));
            }
            itemViewHolder.nameView.setText(bean.getPayName());
            // The listener is set again on each bind, so a recycled row reports the bean bound to
            // it now, not the one it first showed.
            itemViewHolder.lineLayout.setOnClickListener((view) -> onItemClick(bean, view));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.campus_pay_method_item, null);
        return new ItemViewHolder(view);
    }

    /**
     * Runs the callback first, if one is set, then reports the click to analytics. The report is
     * sent even when there is no callback.
     */
    @HAInstrumented
    public final void onItemClick(PayTypeBean bean, View view) {
        if (callBack != null) {
            callBack.onPayTypeSelected(bean.getPayType());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Holds the row's views, looked up once by ID when the row is created so that binding does not
     * search for them again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout lineLayout;

        public ImageView logoView;

        public HwRadioButton checkBox;

        public HwTextView nameView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            lineLayout = itemView.findViewById(R.id.payMethodLine);
            logoView = itemView.findViewById(R.id.payMethodLogoIv);
            checkBox = itemView.findViewById(R.id.checkRb);
            nameView = itemView.findViewById(R.id.payMethodNameIv);
        }
    }
}
