/*
 * Binds a list of CardFunctionInfo entries into a RecyclerView of function buttons, each with an
 * icon and a title. Each time an item is bound, its width is recomputed from the screen width, the
 * margin_l dimension and the item count. The elder styling is applied when displayType is 40, the
 * icon comes from a URL or a drawable resource, and the enabled or disabled look follows
 * isDisable. Taps go to the CardFunctionListener and then to click instrumentation, and an
 * optional expose listener is told about each bound item.
 */
package com.huawei.wallet.base.pass.cardmanager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.pass.callback.CardFunctionListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.walletbase.model.CardFunctionInfo;

import java.util.List;

/**
 * 卡片管理卡片功能按钮
 */
public class CardFunctionCommonAdapter extends RecyclerView.Adapter<CardFunctionCommonAdapter.CardFunctionViewHolder> {
    /**
     * 适老化状态下，可用屏幕宽度按2.5个按钮均分
     */
    public static final float ELDER_WIDTH_RATIO = 2.5F;
    /**
     * Receives each tap with the view, position and item; when it is null, taps are only recorded
     * by the instrumentation.
     */
    public CardFunctionListener clickListener;
    public Context context;
    public List<CardFunctionInfo> functionList;
    /**
     * Compared with 40 to apply the elder styling, and with 43 to allow five items instead of four
     * before the narrower fixed width is used.
     */
    public int displayType;
    /**
     * Optional; it is called on every bind, so an item already reported is reported again whenever
     * it is rebound.
     */
    public OnItemExposeListener exposeListener;

    public CardFunctionCommonAdapter(Context context, List<CardFunctionInfo> functionList, int displayType, CardFunctionListener<CardFunctionInfo> clickListener) {
        this.context = context;
        this.functionList = functionList;
        this.displayType = displayType;
        this.clickListener = clickListener;
    }

    /**
     * Leaves displayType at 0, so these buttons never get the elder styling and the fixed-width
     * case starts above four items.
     */
    public CardFunctionCommonAdapter(Context context, List<CardFunctionInfo> functionList, CardFunctionListener<CardFunctionInfo> clickListener) {
        this.context = context;
        this.functionList = functionList;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public CardFunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardFunctionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_function, parent, false));
    }

    /**
     * Stores the given list itself, not a copy, and redraws every row; passing null makes the
     * adapter report zero items.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CardFunctionInfo> dataList) {
        this.functionList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CardFunctionViewHolder holder, int position) {
        // With no list there is nothing to bind, which matches getItemCount returning 0 in this
        // case.
        if (this.functionList == null) {
            return;
        }

        // The width depends on the size of the whole list, not just this item, so it is recomputed
        // on each bind to follow setData changes.
        adjustItemWidth(holder);

        if (this.displayType == 40) {
            applyElderStyle(holder);
        }

        CardFunctionInfo cardFunctionInfo = this.functionList.get(position);
        if (holder.title != null) {
            holder.title.setText(cardFunctionInfo.getFunctionTitle());
        }

        if (holder.icon != null) {
            loadImage(cardFunctionInfo, holder.icon);
        }

        if (cardFunctionInfo.isDisable()) {
            setDisabledStyle(holder.itemView);
        } else {
            setEnabledStyle(holder.itemView);
        }

        // The listener captures this bind's position and item, and a later bind of the same row
        // replaces it.
        holder.itemView.setOnClickListener(v -> onItemClick(position, cardFunctionInfo, v));

        // setEnabledStyle marks enabled items as selected, so the node info is overridden to keep
        // accessibility services from announcing them as selected.
        holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setSelected(false);
            }
        });

        if (exposeListener != null) {
            exposeListener.onItemExpose(holder.itemView, cardFunctionInfo, position);
        }
    }

    @Override
    public int getItemCount() {
        if (this.functionList != null) {
            return this.functionList.size();
        }
        return 0;
    }

    /**
     * Sets a 24 dp icon with a 16 dp top margin, and a title with 6 dp above and 16 dp below, both
     * centered horizontally. It creates FrameLayout params for the icon and LinearLayout params
     * for the title, so these must match the views' parents in item_card_function.
     */
    public final void applyElderStyle(CardFunctionViewHolder holder) {
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                UiUtil.convertDpToPx(context, 24.0F),
                UiUtil.convertDpToPx(context, 24.0F)
        );
        iconParams.setMargins(0, UiUtil.convertDpToPx(context, 16.0F), 0, 0);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        holder.icon.setLayoutParams(iconParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.setMargins(0, UiUtil.convertDpToPx(context, 6.0F),
                0, UiUtil.convertDpToPx(context, 16.0F));
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        holder.title.setLayoutParams(titleParams);
        holder.title.setTextColor(context.getResources().getColor(R.color.eid_qrcode_background));
    }

    /**
     * A non-empty image URL takes priority and is handed to WalletImageLoader. Otherwise
     * getImageId is resolved as a drawable; if that resource is missing, the error is logged and
     * the icon is left unchanged.
     */
    public final void loadImage(CardFunctionInfo cardFunctionInfo, HwImageView imageView) {
        if (!TextUtils.isEmpty(cardFunctionInfo.getImageUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest("CardFunctionCommonAdapter_setImage_iv_card_function", context,
                    imageView).setUrl(cardFunctionInfo.getImageUrl()));
        } else {
            try {
                Drawable drawable = ContextCompat.getDrawable(context, cardFunctionInfo.getImageId());
                imageView.setImageDrawable(drawable);
            } catch (Resources.NotFoundException e) {
                LogC.error("CardFunctionCommonAdapter", "imageId err");
            }
        }
    }

    /**
     * Disabled items are dimmed to 30 percent opacity and cannot be clicked. setEnabledStyle
     * restores both, which recycled rows need because either state can carry over.
     */
    public final void setDisabledStyle(View itemView) {
        itemView.setSelected(false);
        itemView.setEnabled(false);
        itemView.setAlpha(0.3f);
    }

    public final void setEnabledStyle(View itemView) {
        itemView.setSelected(true);
        itemView.setEnabled(true);
        itemView.setAlpha(1.0f);
    }

    /**
     * Returning on zero items also keeps the count-based branches below from dividing by zero.
     */
    public final void adjustItemWidth(CardFunctionViewHolder holder) {
        int itemCount = getItemCount();
        if (itemCount == 0) {
            return;
        }

        // In elder mode each item gets the width between the two margins divided by 2.5, so two
        // and a half buttons fit. With a 1080 px screen and a 24 px margin, (1080 - 48) / 2.5
        // gives 412 px.
        if (ElderModeUtil.isElderModeActive()) {
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
            int usableWidth = UiUtil.getScreenWidth(context) - (2 * margin);
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            params.width = (int) (usableWidth / ELDER_WIDTH_RATIO);
            holder.container.setLayoutParams(params);
        } else if (UiUtil.getScreenStatus(context) == 1) {
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
            if (getItemCount() <= 8 && getItemCount() > 0) {
                int itemWidth = (UiUtil.getScreenWidth(context) - (2 * margin)) / getItemCount();
                ViewGroup.LayoutParams params = holder.container.getLayoutParams();
                params.width = itemWidth;
                holder.container.setLayoutParams(params);
                holder.title.setGravity(Gravity.CENTER);
            } else {
                int itemWidth = (UiUtil.getScreenWidth(context) - (2 * margin)) * 10 / 85;
                ViewGroup.LayoutParams params = holder.container.getLayoutParams();
                params.width = itemWidth;
                holder.container.setLayoutParams(params);
                holder.title.setGravity(Gravity.CENTER);
            }
        } else {
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);

            // Otherwise, up to maxItems items split the width left after both margins and both
            // safe side distances; for example, 4 items on 1080 px with 24 px margins and no safe
            // distance get 258 px each. Longer lists use two ninths of the width minus one margin
            // and one safe distance, with the division done first: 1056 / 9 = 117, times 2 = 234
            // px.
            int maxItems = (this.displayType == 43) ? 5 : 4;
            int itemWidth = itemCount > maxItems ? (UiUtil.getScreenWidth(context) - margin - com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance()) / 9 * 2 :
                    (UiUtil.getScreenWidth(context) - 2 * margin - com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance() * 2) / itemCount ;

            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            params.width = itemWidth;
            holder.container.setLayoutParams(params);
        }
    }

    /**
     * The listener runs before the click is passed to ViewClickInstrumentation, so the tap is
     * recorded even when no listener is set.
     */
    @HAInstrumented
    public final void onItemClick(int position, CardFunctionInfo cardFunctionInfo, View v) {
        if (clickListener != null) {
            clickListener.onCardFunctionClick(v, position, cardFunctionInfo);
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 设置item曝光监听
     *
     * @param listener 曝光监听
     */
    public void setOnItemExposeListener(OnItemExposeListener listener) {
        this.exposeListener = listener;
    }

    /**
     * 列表项曝光回调接口
     */
    public interface OnItemExposeListener {
        /**
         * 列表项显示时的回调方法
         *
         * @param itemView     列表项视图
         * @param functionInfo 功能数据
         * @param position     列表位置
         */
        void onItemExpose(View itemView, CardFunctionInfo functionInfo, int position);
    }

    /**
     * Looks up the icon, title and container views once per inflated row, and the bind code reuses
     * them for every item this holder shows.
     */
    public class CardFunctionViewHolder extends RecyclerView.ViewHolder {
        public HwImageView icon;
        public HwTextView title;
        public LinearLayout container;

        public CardFunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_card_function);
            this.title = itemView.findViewById(R.id.tv_card_function_title);
            this.container = itemView.findViewById(R.id.ll_card_function);
        }
    }
}
