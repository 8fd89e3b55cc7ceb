/*
 * Shows bank cards available for binding as RecyclerView rows, inflating an elder-mode or regular
 * row layout when a holder is created. For each row, onBindViewHolder calls setViewData, which
 * sets the bank name, a promotion message, the logo, a card-type hint and the divider. It then
 * calls setListener, which makes the whole row clickable. A row click that passes the double-click
 * check calls the registered NoInputCardListItemCallBack and then posts the card's bank code and
 * card type as report data.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.NoInputCardInfo;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 无输入绑卡列表展示Adapter
 */
public class PetalPayNoInputCardListAdapter extends
        RecyclerView.Adapter<PetalPayNoInputCardListAdapter.ViewHolder> {

    private static final String TAG = "PetalPayNoInputCardListAdapter";

    /**
     * Rows to show; null gives an item count of 0. setViewData reads its size to find the last
     * row.
     */
    private List<NoInputCardInfo> dataList;

    private final Context context;

    /**
     * Must be registered before binding; while it is null, setListener leaves rows without a click
     * listener.
     */
    private NoInputCardListItemCallBack callBack;

    public PetalPayNoInputCardListAdapter(Context context, List<NoInputCardInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * callBack
     */
    public interface NoInputCardListItemCallBack {
        /**
         * 绑卡按钮点击回调
         * @param cardInfo adapter对应的卡信息
         */
        void onBindCardClick(NoInputCardInfo cardInfo);
    }

    /**
     * viewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;

        private ImageView logo;

        private TextView bankName;

        private TextView promotionMsg;

        private HwTextView divider;

        private HwTextView supportHint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.no_input_bind_card_layout);
            logo = itemView.findViewById(R.id.bank_logo);
            bankName = itemView.findViewById(R.id.bank_name);
            promotionMsg = itemView.findViewById(R.id.bank_promotion_msg);
            divider = itemView.findViewById(R.id.list_item_divider);
            supportHint = itemView.findViewById(R.id.only_support_one_type_hint);
        }

        public static HwTextView getDivider(ViewHolder viewHolder) {
            return viewHolder.divider;
        }

        public static TextView getBankName(ViewHolder viewHolder) {
            return viewHolder.bankName;
        }

        public static TextView getPromotionMsg(ViewHolder viewHolder) {
            return viewHolder.promotionMsg;
        }

        public static ImageView getLogo(ViewHolder viewHolder) {
            return viewHolder.logo;
        }

        public static HwTextView getSupportHint(ViewHolder viewHolder) {
            return viewHolder.supportHint;
        }

        public static LinearLayout getLayout(ViewHolder viewHolder) {
            return viewHolder.layout;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = R.layout.activity_petalpay_no_input_bind_card_list;
        if (UITool.isElderMode()) {
            layout = R.layout.activity_petalpay_no_input_bind_card_list_elder;
        }

        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    private void setViewData(NoInputCardInfo noInputCardInfo,
                             ViewHolder holder, int position) {
        if (noInputCardInfo == null || holder == null) {
            LogPetalPay.info(TAG, "setViewData,holder or info is null.", false);
            return;
        }

        // Only the last row hides its divider: with 3 entries, position 2 hides it and positions 0
        // and 1 show it. Both branches set the visibility because holders are recycled across
        // positions.
        if (position == dataList.size() - 1) {
            ViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }

        ViewHolder.getBankName(holder).setText(noInputCardInfo.getBankName());

        // The message from getShowMsgSp is used whenever it is not empty; otherwise getShowMsg is
        // used. If both are empty, the message view is hidden.
        String str = "";
        if (StringUtil.isEmpty(noInputCardInfo.getShowMsgSp(), true)) {
            str = noInputCardInfo.getShowMsg();
        } else {
            str = noInputCardInfo.getShowMsgSp();
        }
        if (StringUtil.isEmpty(str, true)) {
            ViewHolder.getPromotionMsg(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getPromotionMsg(holder).setText(str);
            ViewHolder.getPromotionMsg(holder).setVisibility(View.VISIBLE);
        }

        // Without a logo URL the default bank logo is set directly, so a recycled row never keeps
        // another bank's logo.
        String promotionLogo = noInputCardInfo.getLogoUrl();
        if (!TextUtils.isEmpty(promotionLogo)) {
            PetalPayGlideUtil.loadImage(context, promotionLogo,
                    ViewHolder.getLogo(holder), R.drawable.bank_default_logo);
        } else {
            ViewHolder.getLogo(holder).setImageResource(R.drawable.bank_default_logo);
        }

        // Card type "CR" shows the petalpay_only_support_credit_card string and "DE" the
        // petalpay_only_support_debit_card string. Any other value, including null, hides the
        // hint.
        if ("CR".equals(noInputCardInfo.getCardType())) {
            ViewHolder.getSupportHint(holder).setText(R.string.petalpay_only_support_credit_card);
            ViewHolder.getSupportHint(holder).setVisibility(View.VISIBLE);
        } else if ("DE".equals(noInputCardInfo.getCardType())) {
            ViewHolder.getSupportHint(holder).setText(R.string.petalpay_only_support_debit_card);
            ViewHolder.getSupportHint(holder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getSupportHint(holder).setVisibility(View.GONE);
        }
    }

    private void reportData(View v, NoInputCardInfo noInputCardInfo) {
        if (v == null || noInputCardInfo == null) {
            LogPetalPay.info(TAG, "serReportData, but data is null.", false);
            return;
        }

        // LinkedHashMap keeps bankCode ahead of cardType in insertion order. The pair is posted
        // through the ReportDataContext obtained for the clicked view.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("bankCode", noInputCardInfo.getBankCode());
        params.put("cardType", noInputCardInfo.getCardType());
        ReportDataContext.of(v).postOnce(params);
    }

    private void handleBindClick(NoInputCardInfo noInputCardInfo, View v) {
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info(TAG, "click bind card button isFastDoubleClick", false);
        } else {
            // The callback runs before the report is posted. Neither happens when the double-click
            // check reports true.
            callBack.onBindCardClick(noInputCardInfo);

            reportData(v, noInputCardInfo);
        }
    }

    private void setListener(NoInputCardInfo noInputCardInfo, ViewHolder holder) {
        if (noInputCardInfo == null || holder == null || callBack == null) {
            LogPetalPay.info(TAG, "setListener,params is invalid.", false);
            return;
        }

        // 整行点击绑卡
        ViewHolder.getLayout(holder).setOnClickListener(v -> {
            // The whole row layout is the click target. Each bind replaces the listener, so it
            // carries the entry currently shown.
            handleBindClick(noInputCardInfo, v);
        });
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        NoInputCardInfo noInputCardInfo = dataList.get(position);
        if (noInputCardInfo != null) {
            // Null entries are skipped; a non-null entry gets its data set before its click
            // listener.
            setViewData(noInputCardInfo, holder, position);

            setListener(noInputCardInfo, holder);
        }
    }

    public void updateData(@NonNull List<NoInputCardInfo> infoList) {
        String msg = "updateData: " + infoList.size();
        LogPetalPay.warn(TAG, msg, false);
        // Only the reference changes. Rows update once the caller notifies the adapter, and
        // setViewData's last-row check then uses the new size.
        this.dataList = infoList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setCallBack(NoInputCardListItemCallBack callBack) {
        this.callBack = callBack;
    }

}
