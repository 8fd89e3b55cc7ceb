/*
 * Binds a list of gift card beans into RecyclerView rows, all inflated from one card layout. For
 * each row, onBindViewHolder sizes the card image and bottom info for a single- or two-column
 * arrangement, loads images, fills the title, name, number, end time and balance text, then picks
 * a status look and wires click handlers. The status step must run before click binding, because
 * the screen-reader description reads the status view's visibility and text. The screen-reader
 * flag is read once in the constructor, while compactLayout and both listeners come from setters
 * and are read at bind time.
 */
package com.huawei.wallet.pass.membership.common.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.CountryToCurrencyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.TalkBackUtils;

import java.util.List;
import java.util.Locale;

public class CardListCommonAdapter extends RecyclerView.Adapter<CardListCommonAdapter.FeaturedViewHolder> {
    public static final String TAG = "CardListCommonAdapter";

    public Context context;
    public List<GiftCardDetailFunBean> items;
    /**
     * When true, forces the two-column image sizing and the 4dp side margins, whatever the screen
     * status or orientation.
     */
    public boolean compactLayout = false;
    public OnItemClickListener itemClickListener;
    public OnAddClickListener addClickListener;

    /**
     * Captured once at construction, so every row bound by this adapter uses the same click path
     * even if the screen reader is toggled later.
     */
    public boolean talkBackEnabled;

    public CardListCommonAdapter(List<GiftCardDetailFunBean> items, Context context) {
        this.context = context;
        this.items = items;
        this.talkBackEnabled = TalkBackUtils.isScreenReaderEnabled(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the base implementation, so every row shares one view type and therefore
        // one layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public FeaturedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.member_feature_one_card, parent, false);
        return new FeaturedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedViewHolder holder, int position) {
        GiftCardDetailFunBean item = items.get(position);

        // 适配卡片图片布局
        adjustImageLayout(holder.cardImage);
        // Uses the exact opposite of the condition in adjustImageLayout, so a full-width image
        // always gets the bottom-only margin and a two-column image always gets the side margins.
        applyItemMargins(holder.bottomInfoLayout);

        // 加载卡片图片
        RequestOptions options = new RequestOptions().placeholder(R.drawable.gift_card_default_new)
                .fallback(R.drawable.gift_card_default_new)
                .error(R.drawable.gift_card_default_new);
        // The image URL comes from getRedirectName, and the same default drawable covers the
        // loading, null-URL and failure cases.
        WalletImageLoader.loadImage(new WalletImageRequest(
                "CardListCommonAdapter_onBindViewHolder_iv_gift_image", context, holder.cardImage)
                .setUrl(item.getRedirectName())
                .setRequestOptions(options));

        // 特定商户卡片显示本地LOGO
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(item.getTips())) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "CardListCommonAdapter_onBindViewHolder_iv_card_logo", context, holder.logoView)
                    .setResId(R.drawable.ic_walmart_logo));
        } else {
            // Cleared explicitly because holders are recycled; without this, a row could keep a
            // logo loaded for an earlier merchant-specific item.
            holder.logoView.setImageDrawable(null);
        }

        // 设置卡片基本信息
        holder.cardTitle.setText(item.getTitle());
        holder.cardName.setText(item.getSubTitle());
        // The card number text comes from getPicUrl.
        holder.cardNo.setText(item.getPicUrl());

        // 处理时间格式
        String type = item.getType();
        // getType holds the end date; for English it is reordered from the yyyy/MM/dd pattern to
        // MM/dd/yyyy, and otherwise it is shown as received.
        String convertCardTime = LanguageUtil.isEnglish() ? TimeUtil
                .convertDateFormat(type, "yyyy/MM/dd", "MM/dd/yyyy") : type;
        holder.featureTitle.setText(String.format(Locale.ENGLISH,
                context.getResources().getString(R.string.ps_member_gift_card_endTime01),
                convertCardTime));

        // The balance string comes from getBackgroundUrl; an empty value produces the querying
        // text instead of an amount.
        holder.featureDesc.setText(getBalanceText(position, context, item.getBackgroundUrl()));
        holder.detailButton.setText(context.getResources().getText(R.string.nfc_trade_record));

        // Must run before bindClickListeners, since the accessibility description appends the
        // status text only when updateCardStatus has made the status view visible.
        updateCardStatus(holder, item);
        bindClickListeners(holder, item);
    }

    /**
     * 适配卡片图片布局
     */
    public final void adjustImageLayout(ImageView cardImage) {
        // Single-column full-width sizing applies only when the screen status is not 1, compact
        // mode is off and the orientation is not portrait; any one of these failing selects the
        // two-column sizing.
        if (1 != UiUtil.getScreenStatusByConfig2(context, null) && !compactLayout
                && UiUtil.getPadOrientation(context) != Configuration.ORIENTATION_PORTRAIT) {
            cardImage.setLayoutParams(resizeCardImage(cardImage));
            RelativeLayout.LayoutParams cardBgImageLp = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
            // The bottom margin is set after resizing because resizeCardImage changes only width
            // and height and leaves the margins alone.
            cardBgImageLp.setMargins(0, 0, 0, UiUtil.dpToPx(context, 8f));
            cardImage.setLayoutParams(cardBgImageLp);
        } else {
            cardImage.setLayoutParams(layoutCardImageTwoColumn(cardImage));
        }
    }

    /**
     * 适配Item边距
     */
    private void applyItemMargins(RelativeLayout bottomInfoLayout) {
        LinearLayout.LayoutParams bottomInfoLayoutLp = (LinearLayout.LayoutParams) bottomInfoLayout
                .getLayoutParams();
        int bottomInfoMargin = UiUtil.dpToPx(context, 8f);
        if (1 == UiUtil.getScreenStatusByConfig2(context, null) || compactLayout
                || UiUtil.getPadOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            bottomInfoLayoutLp.setMargins(UiUtil.dpToPx(context, 4f), 0, UiUtil.dpToPx(context, 4f), 0);
        } else {
            bottomInfoLayoutLp.setMargins(0, 0, 0, bottomInfoMargin);
        }
        bottomInfoLayout.setLayoutParams(bottomInfoLayoutLp);
    }

    private boolean isFlagOn(String tag) {
        // Only the exact string "1" counts as on; null, empty or any other value is off.
        return !TextUtils.isEmpty(tag) && "1".equals(tag);
    }

    /**
     * 更新卡片状态（过期/使用/送出）
     */
    public final void updateCardStatus(@NonNull FeaturedViewHolder holder, GiftCardDetailFunBean item) {
        boolean isGiving = isFlagOn(item.getTag());
        boolean isOverDue = !item.isEnabled();
        String balance = item.getBackgroundUrl();
        // Zero-balance detection uses the same raw balance string that getBalanceText formats.
        boolean isGiftCardEmpty = MarketPaymentInfoUtil.isZeroAmount(balance);

        // 余额不为空时显示状态标签
        boolean showAnimView = false;
        // This flag affects only the used state; with an empty balance the "used" label is hidden,
        // although the card image is still dimmed.
        if (!TextUtils.isEmpty(balance)) {
            showAnimView = true;
        }

        // Checks run in priority order: for example, an expired card with a zero balance shows
        // "used" rather than "overdue", and a card flagged as given but also expired shows
        // "overdue", because the giving flag is checked last.
        if (isOverDue && isGiftCardEmpty) {
            // 已过期且余额为零时显示已使用状态
            showUsedState(holder, showAnimView);
        } else if (isOverDue) {
            // 仅过期时显示过期状态
            showOverdueState(holder);
        } else if (isGiftCardEmpty) {
            // 未过期但余额为零时显示已使用状态
            showUsedState(holder, showAnimView);
        } else if (isGiving) {
            // 已送出时显示送出状态
            showGivingState(holder);
        } else {
            showNormalState(holder);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GiftCardDetailFunBean item);
    }

    public interface OnAddClickListener {
        void onAddClick(GiftCardDetailFunBean item);
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row.
     */
    public void setItems(List<GiftCardDetailFunBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse these references.
     */
    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public TextView featureTitle;
        public TextView featureDesc;
        public TextView cardTitle;
        public TextView cardName;
        public TextView cardNo;
        public HwButton detailButton;
        public TextView statusView;
        public RoundCornersImageView logoView;
        public RelativeLayout bottomInfoLayout;
        public RelativeLayout headLayout;

        public FeaturedViewHolder(@NonNull View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.iv_gift_image);
            featureTitle = itemView.findViewById(R.id.member_feature_card_title);
            featureDesc = itemView.findViewById(R.id.member_feature_card_desc);
            cardTitle = itemView.findViewById(R.id.tv_card_title);
            cardName = itemView.findViewById(R.id.tv_card_name);
            cardNo = itemView.findViewById(R.id.tv_card_no);
            detailButton = itemView.findViewById(R.id.member_feature_card_btn);
            statusView = itemView.findViewById(R.id.tv_detail_status);
            logoView = itemView.findViewById(R.id.iv_card_logo);
            bottomInfoLayout = itemView.findViewById(R.id.member_feature_card_bottom_info_rel);
            headLayout = itemView.findViewById(R.id.rl_giftcard_head);
        }
    }

    // 获取余额显示文本
    public final String getBalanceText(int position, Context context, String balance) {
        // Starts with the querying text, which is returned unchanged when no balance is available.
        String chatContent = context.getResources().getString(
                R.string.ps_member_gift_querying_card_blance);
        // The logs record only the row index and a fixed label, never the balance amount itself.
        LogC.debug(TAG, "[check_balance]"
                + " index=" + position + ", getBalance content=[wait query]");
        if (!TextUtils.isEmpty(balance)) {
            String currency = CountryToCurrencyUtil.getCurrency(context);
            // The currency string is prefixed directly to the grouped amount, with no space,
            // before being inserted into the localized format.
            chatContent = String.format(Locale.ENGLISH,
                    context.getResources().getString(R.string.ps_member_gift_card_blance),
                    currency + MoneyUtils.getGroupedAmount(balance));
            LogC.debug(TAG, "[check_balance]"
                    + " index=" + position + ", getBalance content=[" + "balance value" + "]");
        }
        return chatContent;
    }

    // 调整卡片尺寸（单列布局）
    public final ViewGroup.LayoutParams resizeCardImage(ImageView cardImage) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        ViewGroup.LayoutParams lps = cardImage.getLayoutParams();
        // Keeps a 312:195 aspect ratio; for example, with a 1080 px screen and 48dp equal to 144
        // px, the width is 936 and the height is 936*195/312 = 585.
        lps.width = screenWidth - UiUtil.dpToPx(context, 48f);
        lps.height = (lps.width * 195) / 312;
        return lps;
    }

    // 双列布局参数调整
    public final ViewGroup.LayoutParams layoutCardImageTwoColumn(ImageView image) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Splits the width left after 56dp into two equal columns; with 1080 px and 56dp equal to
        // 168 px, the width is 456 and the height is 456*195/312 = 285.
        lps.width = (screenWidth - UiUtil.dpToPx(context, 56f)) / 2;
        lps.height = (lps.width * 195) / 312;
        int marginSize = UiUtil.dpToPx(context, 8f);
        // Sets 4dp left and right and 8dp top and bottom margins, replacing any bottom-only margin
        // a recycled holder had from single-column sizing.
        lps.setMargins(UiUtil.dpToPx(context, 4f), marginSize, UiUtil.dpToPx(context, 4f), marginSize);
        return lps;
    }

    // 状态显示方法（正常/使用/送出/过期）
    public final void showNormalState(@NonNull FeaturedViewHolder holder) {
        // Restores full opacity, clears the background and hides the label, undoing whatever a
        // recycled holder showed before.
        holder.cardImage.setAlpha(1f);
        holder.cardImage.setBackground(null);
        holder.statusView.setVisibility(View.GONE);
        holder.statusView.setText("");
    }

    public final void showOverdueState(@NonNull FeaturedViewHolder holder) {
        // Dims the image to 0.38 alpha over a white background and shows the overdue text on a
        // transparent label.
        holder.cardImage.setAlpha(0.38f);
        holder.cardImage.setBackground(
                context.getResources().getDrawable(R.drawable.shape_card_white_bg));
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setBackgroundColor(Color.TRANSPARENT);
        holder.statusView.setText(context.getResources().getText(R.string.ps_movie_overdue));
    }

    public final void showUsedState(@NonNull FeaturedViewHolder holder, boolean showAnimView) {
        holder.cardImage.setAlpha(0.38f);
        holder.cardImage.setBackground(null);
        holder.cardImage.setBackground(
                context.getResources().getDrawable(R.drawable.shape_card_white_bg));
        // Label visibility follows showAnimView, while the image is always dimmed.
        holder.statusView.setVisibility(showAnimView ? View.VISIBLE : View.GONE);
        holder.statusView.setBackgroundColor(Color.TRANSPARENT);
        holder.statusView.setText(context.getResources().getText(R.string.ps_member_gift_card_used));
    }

    public final void showGivingState(@NonNull FeaturedViewHolder holder) {
        holder.cardImage.setAlpha(1f);
        holder.cardImage.setBackground(null);
        holder.statusView.setVisibility(View.VISIBLE);
        // The giving state shows a drawable badge with empty text, so the screen-reader
        // description gains only a trailing space.
        holder.statusView.setBackground(
                context.getResources().getDrawable(R.drawable.pass_card_giving));
        holder.statusView.setText("");
    }

    // 事件绑定相关
    /**
     * 绑定点击事件监听器
     */
    public final void bindClickListeners(@NonNull FeaturedViewHolder holder, GiftCardDetailFunBean item) {
        // With the screen reader on, the whole head layout becomes the click target and carries a
        // spoken description; otherwise only the card image reacts.
        if (talkBackEnabled) {
            // 使用无障碍访问模式
            setupAccessibilityClick(holder, item);
        } else {
            // 普通模式下点击卡片图片
            holder.cardImage.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item);
                    ViewClickInstrumentation.clickOnView(v);
                }

            });
        }

        // 底部按钮点击事件
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // The add listener is optional; the click is still reported to instrumentation
                // when it is absent.
                if (addClickListener != null) {
                    addClickListener.onAddClick(item);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * 设置无障碍点击事件
     */
    private void setupAccessibilityClick(@NonNull FeaturedViewHolder holder, GiftCardDetailFunBean item) {
        // Head-layout clicks go through onCardClicked, which does the same work as the card-image
        // listener in normal mode.
        holder.headLayout.setOnClickListener(v -> onCardClicked(item, v));

        // 构建无障碍描述
        String contentDescription = item.getTitle() + " " +
                item.getSubTitle() + " " +
                item.getPicUrl();

        // 添加状态标签
        if (holder.statusView.getVisibility() == View.VISIBLE) {
            contentDescription += " " + holder.statusView.getText().toString();
        }
        holder.headLayout.setContentDescription(contentDescription);
    }

    @HAInstrumented
    public final void onCardClicked(GiftCardDetailFunBean item, View v) {
        // Reports the item to the item listener first and then records the click for
        // instrumentation.
        itemClickListener.onItemClick(item);
        ViewClickInstrumentation.clickOnView(v);
    }

}
