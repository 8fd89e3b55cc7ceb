/*
 * Binds a list of AccountDetail entries to RecyclerView rows, each showing a bank logo, a name
 * line and a background shape. onCreateViewHolder inflates a row, and the ViewHolder looks up its
 * four views once. onBindViewHolder fills those views for a position: the name line joins the bank
 * name, a card type label and the last four characters of the masked account number, and
 * getItemPositionType picks the background and divider state. updateData only swaps the list
 * reference, so rows change only after the RecyclerView is told to rebind.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * 银行卡预览Adapter。
 *
 */
public class PetalPaySimpleBankCardViewAdapter extends RecyclerView.Adapter<PetalPaySimpleBankCardViewAdapter.ViewHolder> {

    private static final String TAG = "PetalPaySimpleBankCardViewAdapter";

    private final Context context;

    /**
     * May be null, which getItemCount reports as zero rows; it is replaced as a whole by
     * updateData and never copied.
     */
    private List<AccountDetail> data;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param data    数据
     */
    public PetalPaySimpleBankCardViewAdapter(Context context, List<AccountDetail> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 获取数据条数
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        // With a null list the RecyclerView sees no rows, so onBindViewHolder is not reached for
        // it.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * 创建view holder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_petalpay_simple_bank_card_view, parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * 设置显示内容
     *
     * @param holder   ViewHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (data == null || data.isEmpty()) {
            LogPetalPay.info(TAG, "onBindViewHolder, mData is null.", false);
            return;
        }
        final AccountDetail accountDetail = data.get(position);
        // An entry without bank info returns before any view is set, so the row is left with
        // whatever the holder last displayed.
        if (accountDetail == null || accountDetail.getBankInfo() == null) {
            LogPetalPay.info(TAG, "onBindViewHolder, accountDetail is null.", false);
            return;
        }
        final SupportBankBean bankBean = accountDetail.getBankInfo();
        String logoUrl = bankBean.getLogoUrl();
        // With no logo URL nothing is loaded, and the view shows the default logo.
        if (!TextUtils.isEmpty(logoUrl)) {
            PetalPayGlideUtil.loadImage(context, logoUrl, holder.getLogoView(),
                    R.drawable.bank_default_logo);
        } else {
            holder.getLogoView().setImageResource(R.drawable.bank_default_logo);
        }
        String accountNoMask = accountDetail.getAccountNoMask();
        // Stays empty when there is no mask, so the formatted name then has no bracketed tail.
        String cardTailNumberStr = "";
        if (!TextUtils.isEmpty(accountNoMask)) {
            int accountNoMaskLength = accountNoMask.length();
            // Worked example: a mask of length 12 is cut from index 8, giving its last four
            // characters, then wrapped as "(xxxx)". A mask of length 3 is shorter than 4, so all
            // of it is kept and wrapped.
            cardTailNumberStr = accountNoMaskLength >= 4 ? SafeString.substring(accountNoMask,
                    accountNoMaskLength - 4) : accountNoMask;
            cardTailNumberStr = "(" + cardTailNumberStr + ")";
        }

        String cardTypeLabel = PetalPayCardUtil.getCardTypeLabel(context, accountDetail.getAccountType());
        // The format resource receives three arguments in this order: bank name, card type label
        // and bracketed tail.
        String name = context.getString(R.string.petalpay_bank_info_display,
                bankBean.getBankName(), cardTypeLabel, cardTailNumberStr);
        holder.getNameView().setText(name);
        Drawable backgroundDrawable = null;
        // The background follows the position type. Top and middle rows also make the divider
        // visible, while bottom and lone rows hide it.
        switch (getItemPositionType(position)) {
            case 1:
                backgroundDrawable = context.getResources().getDrawable(R.drawable.card_top_background);
                holder.getDividerView().setVisibility(View.VISIBLE);
                break;
            case 2:
                backgroundDrawable = context.getResources().getDrawable(R.drawable.card_bottom_background);
                holder.getDividerView().setVisibility(View.GONE);
                break;
            case 3:
                backgroundDrawable = context.getResources().getDrawable(R.drawable.card_background);
                holder.getDividerView().setVisibility(View.GONE);
                break;
            default:
                backgroundDrawable = context.getResources().getDrawable(R.drawable.card_middle_background);
                holder.getDividerView().setVisibility(View.VISIBLE);
                break;
        }
        // The drawable is always non-null here, because the switch's default branch also assigns
        // one.
        holder.getBackgroundLayout().setBackground(backgroundDrawable);
    }

    /**
     * 获取item当前类型
     * 0:中间类型
     * 1:在顶部（第一项）
     * 2:在底部（最后一项）
     * 3:既在顶部也在底部（仅有一项）
     *
     * @param position position
     * @return int
     */
    private int getItemPositionType(int position) {
        // Builds bit flags: bit 1 marks the first row and bit 2 the last row. With 3 rows,
        // position 0 gives 1, position 1 gives 0 and position 2 gives 2; with 1 row, position 0 is
        // both first and last and gives 3.
        int curType = 0;
        int size = CollectionUtil.size(data);
        boolean isLastItem = (position == size - 1);
        boolean isFirstItem = (position == 0);
        if (isFirstItem) {
            curType |= 1;
        }
        if (isLastItem) {
            curType |= 2;
        }
        return curType;
    }

    /**
     * 更新Data
     *
     * @param data data
     */
    public void updateData(@NonNull List<AccountDetail> data) {
        // data must not be null, since its size is read here before it is stored.
        LogPetalPay.warn(TAG, "updateData: " + data.size(), false);
        this.data = data;
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each view field is set once in the constructor and exposed through a getter.
         */
        private ImageView logoView;
        private TextView nameView;
        private LinearLayout backgroundLayout;
        private HwTextView dividerView;

        /**
         * ViewHolder
         *
         * @param itemView itemView
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // findViewById returns null for an id missing from the inflated layout, which would
            // then fail when onBindViewHolder uses that view.
            backgroundLayout = itemView.findViewById(R.id.bank_card_background);
            logoView = itemView.findViewById(R.id.bank_logo);
            nameView = itemView.findViewById(R.id.bank_name);
            dividerView = itemView.findViewById(R.id.list_item_divider);
        }

        /**
         * 获取logo
         *
         * @return ImageView
         */
        public ImageView getLogoView() {
            return logoView;
        }

        /**
         * 获取银行名称
         *
         * @return TextView
         */
        public TextView getNameView() {
            return nameView;
        }

        /**
         * 获取divider
         *
         * @return HwTextView
         */
        public HwTextView getDividerView() {
            return dividerView;
        }

        /**
         * 获取背景布局
         *
         * @return LinearLayout
         */
        public LinearLayout getBackgroundLayout() {
            return backgroundLayout;
        }
    }
}
