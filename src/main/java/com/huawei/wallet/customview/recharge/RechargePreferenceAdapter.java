/*
 * Feeds a RecyclerView with recharge offer rows, each inflated from layout_preference_item and
 * filled from a RechargePreferenceBean. The adapter keeps its own list: setDataList copies the
 * given items into it and refreshes every row. The display type fixed at construction (button by
 * default, or arrow) is passed to each ItemHolder, which shows either the receive text or the
 * receive icon. On bind, each row loads its left image, sets its title and subtitle, hides the
 * divider if it is the last row, wires the click callback and reports exposure through the
 * optional listener.
 */
package com.huawei.wallet.customview.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的Adapter
 */
public class RechargePreferenceAdapter extends RecyclerView.Adapter<RechargePreferenceAdapter.ItemHolder> {
    private static final String TAG = "RechargePreferenceAdapt";

    /**
     * 展示按钮
     */
    public static final int TYPE_BUTTON = 1;

    /**
     * 展示箭头
     */
    public static final int TYPE_ARROW = 2;

    private Context mContext;
    private List<RechargePreferenceBean> preferenceBeanList;
    private OnItemClickListener mItemClickListener;
    private OnItemExposeListener mItemExposeListener;

    /**
     * Set only by the constructors and passed unchanged to every new ItemHolder. TYPE_BUTTON and
     * TYPE_ARROW each pick a variant, and any other value leaves both receive views as the layout
     * defines them.
     */
    private int type;

    /**
     * 构造方法，默认展示按钮
     */
    public RechargePreferenceAdapter(Context context) {
        this.type = TYPE_BUTTON;
        preferenceBeanList = new ArrayList<RechargePreferenceBean>();
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final RechargePreferenceBean rechargeChargeBeanEntity = preferenceBeanList.get(position);

        WalletImageRequest imageRequest = new WalletImageRequest(false,
            "RechargePreferenceAdapter_onBindViewHolder_iv_left_image", mContext, holder.ivLeftImage);
        WalletImageLoader.load(imageRequest.setUrl(rechargeChargeBeanEntity.getLeftPicUrl()));

        holder.tvTitle.setText(rechargeChargeBeanEntity.getTitle());
        holder.tvSubTitle.setText(rechargeChargeBeanEntity.getSubTitle());

        // Only the last row hides its divider. For example, with 4 items position 3 gets GONE and
        // positions 0 to 2 get VISIBLE. The else branch matters because a recycled holder may
        // still carry GONE from an earlier last position.
        if (position == getItemCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // mItemClickListener is read when the click happens, not at bind time, so a listener set
        // after binding still receives clicks. With no listener set, the click only reaches the
        // instrumentation call.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(rechargeChargeBeanEntity);
            }
            ViewClickInstrumentation.clickOnView(v);
        });

        // Runs on every bind, so a row that scrolls off and back into view is reported again.
        // Nothing is reported when no expose listener is set.
        if (mItemExposeListener != null) {
            mItemExposeListener.onItemExpose(holder.itemView, rechargeChargeBeanEntity, position);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_preference_item, parent, false);
        // viewType is ignored: every row uses the same layout, and the variant comes from the
        // adapter-wide type.
        return new ItemHolder(view, type);
    }

    /**
     * 指定展示类型的构造方法
     */
    public RechargePreferenceAdapter(Context context, int type) {
        this.type = type;
        preferenceBeanList = new ArrayList<>();
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return preferenceBeanList.size();
    }

    /**
     * Copies the items instead of keeping the caller's list, so later changes to that list do not
     * show until setDataList is called again. The list must not be null, since ArrayList.addAll
     * throws on null. notifyDataSetChanged then rebinds every visible row.
     */
    public void setDataList(List<RechargePreferenceBean> list) {
        preferenceBeanList.clear();
        preferenceBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置监听接口
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * 设置item曝光监听
     */
    public void setOnItemExposeListener(OnItemExposeListener itemExposeListener) {
        mItemExposeListener = itemExposeListener;
    }

    /**
     * 列表项ViewHolder
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private HwImageView ivLeftImage;
        private HwTextView tvTitle;
        private HwTextView tvSubTitle;
        private View lineView;
        private View tvReceive;
        private View ivReceive;

        /**
         * Looks up the row's views once, so binding can reuse them without repeated findViewById
         * calls.
         */
        public ItemHolder(View view, int type) {
            super(view);
            ivLeftImage = view.findViewById(R.id.iv_left_image);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubTitle = view.findViewById(R.id.tv_sub_title);
            lineView = view.findViewById(R.id.line_view);
            tvReceive = view.findViewById(R.id.tv_receive);
            ivReceive = view.findViewById(R.id.iv_receive);

            // Type 1 (TYPE_BUTTON) shows the receive text and hides the receive icon, and type 2
            // (TYPE_ARROW) does the reverse. Any other value changes neither view.
            if (type == 1){
               tvReceive.setVisibility(View.VISIBLE);
               ivReceive.setVisibility(View.GONE);
            }else if (type == 2) {
               tvReceive.setVisibility(View.GONE);
               ivReceive.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * item点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * item点击回调
         */
        void onItemClick(RechargePreferenceBean rechargePreferenceBean);
    }

    /**
     * item有效消息曝光回调
     */
    public interface OnItemExposeListener {
        /**
         * item曝光回调
         *
         * @param itemView itemView对象
         * @param rechargePreferenceBean 充值优惠对象
         * @param pos 位置
         */
        void onItemExpose(View itemView, RechargePreferenceBean rechargePreferenceBean, int pos);
    }

}
