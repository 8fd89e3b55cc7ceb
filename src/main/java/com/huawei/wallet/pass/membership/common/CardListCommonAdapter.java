/*
 * A RecyclerView adapter that renders gift-card beans as card rows. Each bind sizes the card image
 * and the bottom info block for the current screen mode, loads the image with a default drawable,
 * fills title, name, number, end date and balance, and picks one status look from expiry, giving
 * status and zero balance. Taps on the card image and the action button go to optional listeners
 * that are read at click time, so they can be set after binding. The isDisplay flag forces the
 * half-width layout.
 */
package com.huawei.wallet.pass.membership.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.logic.common.CountryToCurrencyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.util.LanguageUtil;

import java.util.List;
import java.util.Locale;

public class CardListCommonAdapter extends RecyclerView.Adapter<CardListCommonAdapter.FeaturedViewHolder> {
    private Context context;
    private List<GiftCardDetailFunBean> dataList;
    private OnItemClickListener itemClickListener;
    /**
     * When true, every row uses the half-width image size and side margins, whatever the screen
     * status or orientation.
     */
    private boolean isDisplay = false;
    private OnAddClickListener addClickListener;

    class FeaturedViewHolder extends RecyclerView.ViewHolder {
        private Button actionButton;
        private TextView balanceText;
        private TextView cardName;
        private TextView cardNo;
        private TextView cardTitle;
        private ImageView cardImage;
        private TextView endTimeText;
        private RelativeLayout bottomInfoLayout;
        private RoundCornersImageView logoImage;
        private TextView statusText;

        FeaturedViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cardImage = (ImageView) itemView.findViewById(R.id.iv_gift_image);
            // The end-date and balance texts use the layout's feature title and description views.
            this.endTimeText = (TextView) itemView.findViewById(R.id.member_feature_card_title);
            this.balanceText = (TextView) itemView.findViewById(R.id.member_feature_card_desc);
            this.cardTitle = (TextView) itemView.findViewById(R.id.tv_card_title);
            this.cardName = (TextView) itemView.findViewById(R.id.tv_card_name);
            this.cardNo = (TextView) itemView.findViewById(R.id.tv_card_no);
            this.actionButton = (Button) itemView.findViewById(R.id.member_feature_card_btn);
            this.statusText = (TextView) itemView.findViewById(R.id.tv_detail_status);
            this.logoImage = (RoundCornersImageView) itemView.findViewById(R.id.iv_card_logo);
            this.bottomInfoLayout = (RelativeLayout) itemView.findViewById(R.id.member_feature_card_bottom_info_rel);
        }
    }

    public interface OnAddClickListener {
        void onAddClick(GiftCardDetailFunBean giftCardDetailFunBean);
    }

    public interface OnItemClickListener {
        void onItemClick(GiftCardDetailFunBean giftCardDetailFunBean);
    }

    /**
     * The list is kept by reference and may be null, which getItemCount treats as empty.
     */
    public CardListCommonAdapter(List<GiftCardDetailFunBean> data, Context mContext) {
        this.context = mContext;
        this.dataList = data;
    }

    public void setData(List<GiftCardDetailFunBean> data) {
        this.dataList = data;
        // Redraws all rows, since nothing records which items changed.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public FeaturedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeaturedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_feature_one_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturedViewHolder holder, int position) {
        // Holders are recycled, so each bind resets every piece of row state (size, margins, logo,
        // alpha, status) so that a reused row shows nothing from its earlier item.
        GiftCardDetailFunBean bean = this.dataList.get(position);
        adjustImageSize(holder.cardImage);
        adjustBottomMargin(holder.bottomInfoLayout);
        // The same default drawable serves as placeholder, fallback and error image, so a null,
        // empty or failing URL still shows a card.
        HwGlideUtil.loadImage(this.context, bean.getImgUrl(), holder.cardImage, new RequestOptions().placeholder(R.drawable.gift_card_default_new).fallback(R.drawable.gift_card_default_new).error(R.drawable.gift_card_default_new));
        // Only this one pass type gets a fixed logo. For other types the logo view is cleared
        // here.
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(bean.getPassType())) {
            HwGlideUtil.loadImage(this.context, R.drawable.ic_walmart_logo, holder.logoImage, null);
        } else {
            holder.logoImage.setImageDrawable(null);
        }
        holder.cardTitle.setText(bean.getTitle());
        holder.cardName.setText(bean.getName());
        holder.cardNo.setText(bean.getCardNo());
        String endDate = bean.getEndTime();
        if (LanguageUtil.isEnglish()) {
            // The stored end time is taken to be in yyyy/MM/dd and is reordered to MM/dd/yyyy only
            // for English.
            endDate = TimeUtil.getEnglishFormatDate(endDate, "yyyy/MM/dd", "MM/dd/yyyy");
        }
        // The date string is inserted into the resource template, with formatting done under
        // Locale.ENGLISH instead of the device locale.
        String endTime = String.format(Locale.ENGLISH, this.context.getResources().getString(R.string.ps_member_gift_card_endTime01), endDate);
        holder.endTimeText.setText(endTime);
        holder.balanceText.setText(formatBalance(this.context, bean.getRemainAmount()));
        holder.actionButton.setText(this.context.getResources().getText(R.string.nfc_trade_record));
        bindCardStatus(holder, bean);
        bindClickListeners(holder, bean);
    }

    private boolean isGiveStatusValid(String str) {
        // Only the exact value "1" counts as giving; null, empty or any other value gives false.
        return !TextUtils.isEmpty(str) && "1".equals(str);
    }

    /**
     * The checks run in priority order. Expired with a zero balance shows used, any other expired
     * card shows overdue, and a giving card shows the giving badge ahead of a zero balance. Only a
     * live, non-giving card with money left has its status cleared.
     */
    private void bindCardStatus(@NonNull FeaturedViewHolder holder, GiftCardDetailFunBean bean) {
        boolean isGiving = isGiveStatusValid(bean.getGiveStatus());
        boolean notExpired = !bean.isExpired();
        boolean isAmountZero = MarketPaymentInfoUtil.judgeIsAmountZero(bean.getRemainAmount());
        if (!notExpired && isAmountZero) {
            showUsedStatus(holder);
        } else if (!notExpired) {
            showOverdueStatus(holder);
        } else if (isGiving) {
            showGivingStatus(holder);
        } else if (isAmountZero) {
            showUsedStatus(holder);
        } else {
            resetStatus(holder);
        }
    }

    /**
     * New listeners are set on every bind so that a recycled row reports its current bean; each
     * reads the outer listener field when tapped, and does nothing if it is unset.
     */
    private void bindClickListeners(@NonNull FeaturedViewHolder holder, GiftCardDetailFunBean bean) {
        holder.cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CardListCommonAdapter.this.itemClickListener != null) {
                    CardListCommonAdapter.this.itemClickListener.onItemClick(bean);
                }
            }
        });
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CardListCommonAdapter.this.addClickListener != null) {
                    CardListCommonAdapter.this.addClickListener.onAddClick(bean);
                }
            }
        });
    }

    /**
     * Overdue and used look the same (image dimmed to 0.38 alpha on a white card background,
     * status visible) and differ only in their text.
     */
    private void showOverdueStatus(@NonNull FeaturedViewHolder holder) {
        holder.cardImage.setAlpha(0.38f);
        holder.cardImage.setBackground(this.context.getResources().getDrawable(R.drawable.shape_card_white_bg));
        holder.statusText.setVisibility(0);
        holder.statusText.setBackground(null);
        holder.statusText.setText(this.context.getResources().getText(R.string.ps_movie_overdue));
    }

    private void showUsedStatus(@NonNull FeaturedViewHolder holder) {
        holder.cardImage.setAlpha(0.38f);
        holder.cardImage.setBackground(this.context.getResources().getDrawable(R.drawable.shape_card_white_bg));
        holder.statusText.setVisibility(0);
        holder.statusText.setBackground(null);
        holder.statusText.setText(this.context.getResources().getText(R.string.ps_member_gift_card_used));
    }

    private void showGivingStatus(@NonNull FeaturedViewHolder holder) {
        // Giving keeps the image at full opacity and shows a badge drawable with empty text
        // instead of a label.
        holder.cardImage.setAlpha(1.0f);
        holder.cardImage.setBackground(null);
        holder.statusText.setVisibility(0);
        holder.statusText.setBackground(this.context.getResources().getDrawable(R.drawable.pass_card_giving));
        holder.statusText.setText("");
    }

    private void resetStatus(@NonNull FeaturedViewHolder holder) {
        holder.cardImage.setAlpha(1.0f);
        holder.cardImage.setBackground(null);
        // Hides the status label and clears its text, undoing any status a recycled row had
        // before.
        holder.statusText.setVisibility(8);
        holder.statusText.setText("");
    }

    /**
     * Uses full width only when screen status is not 1, isDisplay is off and pad orientation is
     * not 1; otherwise half width. On a 1080px screen where 48dp is 144px, full gives 936 by 585px
     * (936*195/312), and half with 56dp as 168px gives 456 by 285px.
     */
    private void adjustImageSize(ImageView imageView) {
        if (1 != UiUtil.getScreenStatusNew(this.context) && !this.isDisplay) {
            if (UiUtil.getPadOrientation(this.context) != 1) {
                imageView.setLayoutParams(computeFullCardParams(imageView));
                // The params object is re-read and cast to RelativeLayout.LayoutParams, so the
                // image's parent must be a RelativeLayout. Setting all four margins clears the 4dp
                // side margins a recycled half-width row may still carry.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.setMargins(0, 0, 0, com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 8.0f));
                imageView.setLayoutParams(params);
                return;
            }
        }
        imageView.setLayoutParams(computeHalfCardParams(imageView));
    }

    private ViewGroup.LayoutParams computeHalfCardParams(ImageView imageView) {
        // "window" is the WindowManager service name; the width is the default display's width in
        // pixels.
        int screenWidthPx = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Two cards per row share the width left after 56dp of spacing. Integer division
        // truncates, and the height keeps a 312:195 aspect ratio.
        layoutParams.width = (screenWidthPx - com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 56.0f)) / 2;
        layoutParams.height = (layoutParams.width * 195) / 312;
        int margin = com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 8.0f);
        // Each half card gets 4dp on both sides and 8dp above and below.
        layoutParams.setMargins(com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 4.0f), margin, com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 4.0f), margin);
        return layoutParams;
    }

    private ViewGroup.LayoutParams computeFullCardParams(ImageView imageView) {
        int screenWidthPx = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = screenWidthPx - com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 48.0f);
        layoutParams.height = (layoutParams.width * 195) / 312;
        return layoutParams;
    }

    private void adjustBottomMargin(RelativeLayout bottomInfoLayout) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomInfoLayout.getLayoutParams();
        int margin = com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 8.0f);
        // Uses the same condition as adjustImageSize, negated, so the info block's margins always
        // match the image's mode; the cast needs a LinearLayout parent.
        if (1 == UiUtil.getScreenStatusNew(this.context) || this.isDisplay || UiUtil.getPadOrientation(this.context) == 1) {
            // In half-width mode the info block gets 4dp side margins and no bottom margin; in
            // full-width mode it gets only an 8dp bottom margin.
            layoutParams.setMargins(com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 4.0f), 0, com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 4.0f), 0);
        } else {
            layoutParams.setMargins(0, 0, 0, margin);
        }
        bottomInfoLayout.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return this.dataList == null ? 0 : this.dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A null or empty balance shows the querying hint. Otherwise the currency from
     * CountryToCurrencyUtil is prefixed to the formatted amount and inserted into the balance
     * template.
     */
    private String formatBalance(Context context, String balance) {
        String bl_loading_hint = context.getResources().getString(R.string.ps_member_gift_querying_card_blance);
        return !TextUtils.isEmpty(balance) ? String.format(Locale.ENGLISH, context.getResources().getString(R.string.ps_member_gift_card_blance), CountryToCurrencyUtil.getCurrency(context) + MoneyUtils.getFormatAmount(balance)) : bl_loading_hint;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Does not notify the adapter, so the new mode applies only to rows bound afterwards.
     */
    public void setIsDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }
}
