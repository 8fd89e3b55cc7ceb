/*
 * Binds a list of bind-card promotion entries into RecyclerView rows, choosing a regular or
 * elder-mode row layout when each holder is created. For each row, onBindViewHolder runs three
 * steps in order. setViewData fills the texts and logo. setListener attaches button and rule click
 * handlers that forward to the callback registered with setCallBack. setViewHeight checks the
 * title's line count just before drawing to pick the row's minimum height. Only the first row
 * shows the item title, and updateData can swap the whole list.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBindCardRecommendInfo;

import java.util.List;

/**
 * 推荐卡列表适配器
 */
public class PetalPayCardRecommendListAdapter extends
        RecyclerView.Adapter<PetalPayCardRecommendListAdapter.ViewHolder> {

    private static final String TAG = "PetalPayCardRecommendListAdapter";

    /**
     * Rows to show. When this is null, getItemCount reports 0 and binding does nothing. updateData
     * replaces it as a whole.
     */
    private List<PetalBindCardRecommendInfo> dataList;

    private Context context;

    /**
     * Receives row clicks. It must be set before rows are bound, because setListener attaches no
     * listeners while it is null.
     */
    private BindCardRecommendItemCallBack callBack;

    public PetalPayCardRecommendListAdapter(Context context, List<PetalBindCardRecommendInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * callBack
     */
    public interface BindCardRecommendItemCallBack {
        /**
         * 按钮点击回调
         * @param cardInfo adapter对应的卡信息
         */
        void onPromotionButtonClick(PetalBindCardRecommendInfo cardInfo);

        /**
         * 规则点击回调
         * @param rule 规则字符串
         */
        void onPromotionRuleClick(String rule);
    }

    /**
     * viewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;

        private TextView itemTitle;

        private TextView amount;

        private TextView amountUnit;

        private TextView title;

        private TextView desc;

        private TextView button;

        private ImageView logo;

        private TextView rule;

        /**
         * Minimum height of the row layout as inflated. setViewHeight restores it when a recycled
         * row that was enlarged for a wrapped title later shows a one-line title.
         */
        private int baseMinHeight;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.list_bind_card_recommend_ll);
            itemTitle = itemView.findViewById(R.id.bind_card_recommend_item_title);
            amount = itemView.findViewById(R.id.bind_card_recommend_amount);
            amountUnit = itemView.findViewById(R.id.bind_card_recommend_amount_unit);
            title = itemView.findViewById(R.id.bind_card_recommend_title);
            logo = itemView.findViewById(R.id.bind_card_recommend_logo);
            desc = itemView.findViewById(R.id.bind_card_recommend_des);
            rule = itemView.findViewById(R.id.bind_card_recommend_rule);
            button = itemView.findViewById(R.id.bind_card_recommend_tv);
            // Falls back to 0 when the layout id is not found in the inflated view.
            baseMinHeight = layout != null ? layout.getMinimumHeight() : 0;
        }

        public static TextView getItemTitle(ViewHolder viewHolder) {
            return viewHolder.itemTitle;
        }

        public static TextView getAmount(ViewHolder viewHolder) {
            return viewHolder.amount;
        }

        public static TextView getAmountUnit(ViewHolder viewHolder) {
            return viewHolder.amountUnit;
        }

        public static TextView getTitle(ViewHolder viewHolder) {
            return viewHolder.title;
        }

        public static TextView getDesc(ViewHolder viewHolder) {
            return viewHolder.desc;
        }

        public static TextView getButton(ViewHolder viewHolder) {
            return viewHolder.button;
        }

        public static ImageView getLogo(ViewHolder viewHolder) {
            return viewHolder.logo;
        }

        public static LinearLayout getLayout(ViewHolder viewHolder) {
            return viewHolder.layout;
        }

        public static TextView getRule(ViewHolder viewHolder) {
            return viewHolder.rule;
        }
    }

    /**
     * Static accessor that the pre-draw listener in setViewHeight uses to reach the adapter's
     * context for the height dimension.
     */
    public static Context getContext(PetalPayCardRecommendListAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Elder mode is read only when a holder is created, so holders created earlier keep the
        // layout they were inflated with.
        int layout = R.layout.petal_pay_bind_card_recommend_list;
        if (UITool.isElderMode()) {
            layout = R.layout.petal_pay_bind_card_recommend_list_elder;
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    private void setViewData(PetalBindCardRecommendInfo cardInfo,
                             ViewHolder holder, int position) {
        if (cardInfo == null || holder == null) {
            LogPetalPay.info(TAG, "setViewData,holder or info is null.", false);
            return;
        }

        // The item title is a header shown only above the first row: position 0 shows it and
        // positions 1 and later hide it. Both branches set the visibility because a recycled
        // holder may carry either state.
        int res = View.VISIBLE;
        if (position == 0) {
            ViewHolder.getItemTitle(holder).setVisibility(View.VISIBLE);
        } else {
            res = View.GONE;
            ViewHolder.getItemTitle(holder).setVisibility(res);
        }

        ViewHolder.getAmount(holder).setText(String.valueOf(cardInfo.getPromotionAmount()));
        ViewHolder.getAmountUnit(holder).setText(String.valueOf(cardInfo.getPromotionAmountUnit()));
        ViewHolder.getTitle(holder).setText(cardInfo.getPromotionTitle());
        ViewHolder.getDesc(holder).setText(cardInfo.getPromotionDesc());
        ViewHolder.getButton(holder).setText(cardInfo.getBindCardName());

        // An empty logo URL clears the image so a recycled row does not keep the previous entry's
        // logo. Otherwise the loader gets the default bank logo resource.
        String promotionLogo = cardInfo.getPromotionLogo();
        if (!TextUtils.isEmpty(promotionLogo)) {
            PetalPayGlideUtil.loadImage(context, promotionLogo, ViewHolder.getLogo(holder),
                    R.drawable.bank_default_logo);
        } else {
            ViewHolder.getLogo(holder).setImageDrawable(null);
        }
    }

    private void handleButtonClick(PetalBindCardRecommendInfo recommendInfo, View v) {
        // When the double-click check reports true, the click is only logged and the callback is
        // not invoked.
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info(TAG, "click promotionButton isFastDoubleClick", false);
        } else {
            callBack.onPromotionButtonClick(recommendInfo);
        }
    }

    private void handleRuleClick(PetalBindCardRecommendInfo recommendInfo, View v) {
        if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
            LogPetalPay.info(TAG, "click promotionRule isFastDoubleClick", false);
        } else {
            String promotionRule = recommendInfo.getPromotionRule();

            // A blank rule produces no callback, so onPromotionRuleClick never receives an empty
            // rule string from this adapter.
            if (StringUtil.isEmpty(promotionRule, true)) {
                LogPetalPay.info(TAG, "click promotionRule,but promotionRule is null.", false);
                return;
            }

            callBack.onPromotionRuleClick(promotionRule);
        }
    }

    private void setListener(PetalBindCardRecommendInfo cardInfo, ViewHolder holder) {
        if (cardInfo == null || holder == null || callBack == null) {
            LogPetalPay.info(TAG, "setViewData,holder or info is null or callBack is null.", false);
            return;
        }

        if (dataList == null || dataList.isEmpty()) {
            LogPetalPay.info(TAG, "setListener, mData is null or empty.", false);
            return;
        }

        // 按钮点击
        ViewHolder.getButton(holder).setOnClickListener(v -> {
            // The lambda captures the entry of this bind. Rebinding the holder sets a new
            // listener, so a click reports the entry the row currently shows.
            handleButtonClick(cardInfo, v);
        });

        // 规则点击
        ViewHolder.getRule(holder).setOnClickListener(v -> {
            handleRuleClick(cardInfo, v);
        });
    }

    private void setViewHeight(PetalBindCardRecommendInfo cardInfo,
                               ViewHolder holder, int position) {
        if (cardInfo == null || holder == null) {
            LogPetalPay.info(TAG, "setViewHeight,holder or info is null.", false);
            return;
        }

        TextView tv = ViewHolder.getTitle(holder);
        // The title is set again here so the line count read later reflects this entry's text,
        // whatever setViewData did.
        tv.setText(cardInfo.getPromotionTitle());

        // Elder-mode rows keep their inflated height and get no line-count check.
        if (UITool.isElderMode()) {
            return;
        }

        tv.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so it runs for a single draw pass per
                        // bind and repeated draws do not stack listeners.
                        tv.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The line count is read in the pre-draw pass because it is known only
                        // after the title has been laid out.
                        int line = tv.getLineCount();
                        View layout = ViewHolder.getLayout(holder);
                        // Example: a title that wraps to two lines sets the row minimum to the
                        // petalpay_card_recommend_list_item_height dimension. A one-line title
                        // restores baseMinHeight, which undoes an earlier enlargement on a
                        // recycled holder.
                        if (line > 1 && layout != null) {
                            LogPetalPay.info(TAG, "setViewHeight,line > 1.", false);
                            layout.setMinimumHeight((int) (getContext(
                                    PetalPayCardRecommendListAdapter.this).getResources().
                                    getDimension(R.dimen.petalpay_card_recommend_list_item_height)));
                        } else if (layout != null) {
                            layout.setMinimumHeight(holder.baseMinHeight);
                        }
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        PetalBindCardRecommendInfo cardInfo = dataList.get(position);
        // Order matters here. setViewData fills the texts, setListener wires the clicks, then
        // setViewHeight schedules the height check based on the title. Null entries are skipped.
        if (cardInfo != null) {
            setViewData(cardInfo, holder, position);

            setListener(cardInfo, holder);

            setViewHeight(cardInfo, holder, position);
        }
    }

    public void updateData(@NonNull List<PetalBindCardRecommendInfo> infoList) {
        // Only the list reference is swapped. The RecyclerView shows the new rows once the caller
        // notifies the adapter of the change.
        String msg = "updateData:." + infoList.size();
        LogPetalPay.warn(TAG, msg, false);
        this.dataList = infoList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setCallBack(BindCardRecommendItemCallBack callBack) {
        this.callBack = callBack;
    }
}
