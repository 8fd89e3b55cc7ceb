/*
 * Backs a RecyclerView with a list of InductiveAsistantBean items, each drawn as a tile with a
 * category name, an image loaded from the bean's URL and a red dot shown on the bean's flag.
 * setData copies a new list in and refreshes, unless MessageAdapterUtil finds it matches the
 * current one element by element. onCreateViewHolder inflates the tile and, in elder mode, widens
 * it and resizes its name. onBindViewHolder fills the ItemViewHolder, reports the bound view to
 * the optional exposure listener and wires clicks to the item listener.
 */
package com.huawei.wallet.customview.messageview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.messageview.bean.InductiveAsistantBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;

public class InductiveAsistantAdapter extends RecyclerView.Adapter {
    public static final String TAG = "InductiveAsistantAdapter";

    /**
     * Adapter-owned copy of the items; setData replaces its contents rather than the reference, so
     * later changes to the caller's list don't show until the next setData.
     */
    public List<InductiveAsistantBean> beans = new ArrayList<>();
    /**
     * Must be non-null whenever a tile can be tapped, since the click handler calls it directly.
     */
    public ItemClickListener itemClickListener;
    /**
     * Optional; it stays null with the two-argument constructor, and binding then skips exposure
     * reporting.
     */
    public OnViewExposeListener exposeListener;
    public Context context;

    public interface ItemClickListener {
        void onItemClick(InductiveAsistantBean itemBean);
    }

    public interface OnViewExposeListener<T> {
        void onViewExpose(View view, T t, int position);
    }

    /**
     * A null list is logged and ignored. A list that matches, say the same three beans in the same
     * order, also returns early so nothing is redrawn; any difference triggers a full
     * notifyDataSetChanged.
     */
    public void setData(List<InductiveAsistantBean> data) {
        if (data == null) {
            LogC.error(TAG, "setData list is null ");
            return;
        }
        if (MessageAdapterUtil.isInductiveListSame(beans, data)) {
            LogC.error(TAG, "setData list is same ");
            return;
        }
        beans.clear();
        beans.addAll(data);
        notifyDataSetChanged();
    }

    public InductiveAsistantAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public InductiveAsistantAdapter(Context context, ItemClickListener itemClickListener,
                                    OnViewExposeListener exposeListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.exposeListener = exposeListener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves in the list.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A position past the current list binds nothing.
        if (position < beans.size()) {
            final InductiveAsistantBean assistantBean = beans.get(position);
            // A null entry is logged and skipped, with no exposure report and no binding.
            if (assistantBean == null) {
                LogC.error(TAG, "onBindViewHolder inductiveAsistantBean is null ");
                return;
            }
            // Fires on every bind, so a tile scrolled back into view is reported again with its
            // current position; it fires before the holder type is checked.
            if (exposeListener != null) {
                exposeListener.onViewExpose(holder.itemView, assistantBean, position);
            }

            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.titleView
                    .setText(assistantBean.getMsgCategoryName());
                // The same gray shape serves as placeholder while loading, as fallback for a null
                // URL and as the image on a load error.
                int imgId = R.drawable.shape_gray_background_msg_category;
                RequestOptions imageOptions = new RequestOptions()
                        .placeholder(imgId)
                        .fallback(imgId)
                        .error(imgId);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "InductiveAsistantAdapter_onBindViewHolder_itemImg",
                                this.context, itemViewHolder.imageView)
                                .setUrl(assistantBean.getImgUrl())
                                .setRequestOptions(imageOptions));
                // Both branches are needed because holders are recycled; a tile reused from an
                // item with a dot would otherwise keep its dot.
                if (assistantBean.getIsShowRedDot()) {
                    itemViewHolder.redDotView.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.redDotView.setVisibility(View.GONE);
                }
                // A new listener per bind captures this bind's bean, so a recycled view always
                // reports the item it currently shows.
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        itemClickListener.onItemClick(assistantBean);
                        // Reports the click to the analytics instrumentation after the item
                        // listener has run.
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inductiveAssistantItemView
                = layoutInflater.inflate(R.layout.inductive_assistant_item_layout, parent, false);
        // Elder mode is read only when a holder is created, so holders made before the setting
        // changed keep their old size. In elder mode the tile becomes 160 dp wide with
        // wrap-content height and its name is set to 12 sp.
        if (isElderMode()) {
            RelativeLayout titleLayout = inductiveAssistantItemView.findViewById(R.id.inductive_assistant_item);
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            layoutParams.width = UiUtil.dpToPx(context, 160.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleLayout.setLayoutParams(layoutParams);

            HwTextView itemNameView = inductiveAssistantItemView.findViewById(R.id.item_name);
            itemNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        }
        return new ItemViewHolder(inductiveAssistantItemView);
    }

    /**
     * Looks up the name, image and red-dot views once per inflated tile so binding doesn't search
     * the view tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public HwTextView titleView;
        public HwImageView imageView;
        public View redDotView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.item_name);
            this.imageView = itemView.findViewById(R.id.item_img);
            this.redDotView = itemView.findViewById(R.id.item_red_dot);
        }
    }

    // Elder mode needs the user switch on and a large system font scale
    private boolean isElderMode() {
        // Third-party phones never use elder mode, whatever the switch or font scale.
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        // The switch is read with true passed as the default value.
        boolean hasSwitchOn = UserCenterCommonBasePreferences.getInstance(context).getBoolean("IS_ELDER_MODE_OPENED", true);
        // Font scale is read from the global context rather than the adapter's; a scale of 1.75
        // passes, 1.5 does not.
        boolean isEnough = BaseCommonContext.getContext().getResources().getConfiguration().fontScale >= 1.749F;
        if (hasSwitchOn && isEnough) {
            return true;
        }
        return false;
    }
}
