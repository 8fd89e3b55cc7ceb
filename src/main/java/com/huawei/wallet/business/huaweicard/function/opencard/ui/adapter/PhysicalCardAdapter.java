/*
 * Shows a carousel of card images, each with a title and an optional subtitle, in a RecyclerView.
 * When there are two or more cards the adapter reports Integer.MAX_VALUE rows and maps each row
 * back to a card with modulo, so the list can be scrolled without end. Binding sets margins for
 * the screen mode, then loadCardImage either loads a GIF or starts one bitmap load per frame URL.
 * onFrameLoaded collects those frames on the card, and once the stored count matches the expected
 * count, createFrameAnimation turns them into a looping AnimationDrawable. The view tag set in
 * loadCardImage ties late callbacks to the card that is bound at that moment.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.AnimatorFlip;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.List;
import java.util.Map;

/**
 * 开卡页可支持轮播的卡列表
 */
public class PhysicalCardAdapter extends RecyclerView.Adapter<PhysicalCardAdapter.ViewHolder> {
    public static final String TAG = "PhysicalCardAdapter";
    /**
     * Display time of each animation frame in milliseconds; with this value a 4-frame animation
     * takes 600 ms per loop.
     */
    public static final int FRAME_DURATION = 150;
    /**
     * Rows are mapped into this list with modulo, which needs a non-empty list; getItemCount
     * returns 0 for null or empty, so no row is bound then.
     */
    public List<PhysicalCardInfo> cardInfos;

    public PhysicalCardAdapter(List<PhysicalCardInfo> cardInfos) {
        this.cardInfos = cardInfos;
    }

    /**
     * 动图创建帧动画
     *
     * @param context 上下文
     * @param card    卡片信息
     * @return 动画
     */
    public AnimationDrawable createFrameAnimation(Context context, PhysicalCardInfo card) {
        // Builds the animation from the bitmaps collected on the card, in the map's iteration
        // order, skipping null values; setOneShot(false) makes it repeat.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);

        for (Map.Entry<Integer, Bitmap> item : card.getBitmaps().entrySet()) {
            Bitmap bitmap = item.getValue();
            if (bitmap != null) {
                animationDrawable.addFrame(new BitmapDrawable(context.getResources(), bitmap), FRAME_DURATION);
            }
        }

        // The card's map is emptied after its bitmaps are wrapped, so the next round of frame
        // loads for this card collects into an empty map.
        card.getBitmaps().clear();

        return animationDrawable;
    }

    @NonNull
    @Override
    public PhysicalCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_physical_card, parent, false);
        return new PhysicalCardAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) ViewHolder.getCardImage(holder).getLayoutParams();

        // Row positions past the list size wrap around: with 3 cards, row 7 binds 7 % 3 = 1, the
        // second card.
        PhysicalCardInfo currentCard = cardInfos.get(position % cardInfos.size());
        // On a fold screen whose orientation reports 1, the X-suffixed margin set is used,
        // otherwise the regular one; the params are written back so the new margins take effect.
        if (WalletPhoneStateUtil.isFoldScreen() && UiUtil.getOrientation(ViewHolder.getCardImage(holder).getContext()) == 1) {
            layoutParams.setMargins(currentCard.getMarginLeftX(), currentCard.getMarginTopX(),
                currentCard.getMarginRightX(), currentCard.getMarginButtonX());
        } else {
            layoutParams.setMargins(currentCard.getMarginLeft(), currentCard.getMarginTop(),
                currentCard.getMarginRight(), currentCard.getMarginButton());
        }
        ViewHolder.getCardImage(holder).setLayoutParams(layoutParams);

        loadCardImage(holder, currentCard);

        ViewHolder.getTitleText(holder).setText(currentCard.getName());
        // The subtitle is hidden rather than blanked when empty, and shown again otherwise because
        // the holder may have hidden it for a previous card.
        if (TextUtils.isEmpty(currentCard.getSubName())) {
            ViewHolder.getSubTitleText(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getSubTitleText(holder).setText(currentCard.getSubName());
            ViewHolder.getSubTitleText(holder).setVisibility(View.VISIBLE);
        }
    }

    public final void loadCardImage(ViewHolder holder, PhysicalCardInfo currentCard) {
        if (currentCard == null) {
            return;
        }
        // Tagging the view with the card lets onFrameLoaded discard frames that arrive after the
        // holder has been rebound to another card.
        ViewHolder.getCardImage(holder).setTag(R.id.iv_physical_card, currentCard);
        ViewHolder.getCardImage(holder).setPadding(currentCard.getPaddingLeft(), currentCard.getPaddingTop(),
            currentCard.getPaddingRight(), currentCard.getPaddingButton());
        // A GIF URL takes priority: Glide loads it with rounded corners of the card's radius and
        // caches the decoded resource, and the frame URLs are then not used.
        if (!TextUtils.isEmpty(currentCard.getGifUrls())) {
            Glide.with(ViewHolder.getCardImage(holder).getContext())
                .asGif()
                .load(currentCard.getGifUrls()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(currentCard.getRadius())))
                .into(ViewHolder.getCardImage(holder));
            return;
        }
        if (currentCard.getFrameUrls() != null && !currentCard.getFrameUrls().isEmpty()) {
            // The expected frame count comes from getFrameUrlSize, not from the list; each
            // callback receives its own index and this count, so each frame can be placed and the
            // last one detected.
            int bitmapSize = currentCard.getFrameUrlSize();
            for (int i = 0; i < bitmapSize; i++) {
                int index = i;
                GlideUtils.loadBitmap(ViewHolder.getCardImage(holder).getContext(), currentCard.getFrameUrls().get(i),
                    bitmap -> onFrameLoaded(currentCard, index, holder, bitmapSize, bitmap));
            }
        }
    }

    /**
     * 单帧图片加载完成后的处理，所有帧就绪后组装为帧动画
     */
    public final void onFrameLoaded(PhysicalCardInfo currentCard, int index, ViewHolder holder, int bitmapSize,
        Bitmap bitmap) {
        // A failed frame is logged and nothing is stored for it.
        if (bitmap == null) {
            LogHuaweiCard.error(TAG, "load url error", false);
            return;
        }
        // The holder may have been rebound to another card while this frame was loading.
        if (ViewHolder.getCardImage(holder).getTag(R.id.iv_physical_card) != currentCard) {
            return;
        }
        Bitmap cardBitmap = currentCard.initBitmap(bitmap);
        // Frame 0 is shown as a still image as soon as it arrives, before the rest are ready.
        if (index == 0) {
            ViewHolder.getCardImage(holder).setImageBitmap(cardBitmap);
        }
        // A single frame is not turned into a frame animation; the card is handed to the holder's
        // flip animator instead.
        if (bitmapSize == 1) {
            ViewHolder.getFlipAnimator(holder).applyCardInfo(currentCard);
        } else {
            currentCard.setBitmap(index, cardBitmap);
            // The animation is assembled only when the card holds as many bitmaps as expected;
            // e.g. with 4 URLs, the fourth stored frame triggers it whatever order the frames came
            // in.
            if (bitmapSize == currentCard.getBitmapSize()) {
                AnimationDrawable animationDrawable =
                    createFrameAnimation(ViewHolder.getCardImage(holder).getContext(), currentCard);
                ViewHolder.getCardImage(holder).setImageDrawable(animationDrawable);
                if (currentCard.isAutoPlay()) {
                    // Auto-play starts after a 1000 ms delay posted on the view, so the start runs
                    // on the UI thread.
                    ViewHolder.getCardImage(holder).postDelayed(animationDrawable::start, 1000L);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // No rows for null or empty, one row for a single card so it does not repeat, otherwise
        // Integer.MAX_VALUE rows for the endless carousel.
        return cardInfos == null || cardInfos.isEmpty() ? 0 : (cardInfos.size() == 1 ? 1 : Integer.MAX_VALUE);
    }

    /**
     * 适配器的子控件
     *
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final HwImageView cardImage;
        public final WalletTextViewWithBi titleText;
        public final WalletTextViewWithBi subTitleText;
        public AnimatorFlip flipAnimator;

        public ViewHolder(View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.iv_physical_card);
            titleText = itemView.findViewById(R.id.tv_physical_card);
            subTitleText = itemView.findViewById(R.id.tv_physical_card_sub);
            // Each holder owns a flip animator bound to its card image, used by onFrameLoaded for
            // single-frame cards.
            flipAnimator = new AnimatorFlip(cardImage);
        }

        public static HwImageView getCardImage(ViewHolder holder) {
            return holder.cardImage;
        }

        public static WalletTextViewWithBi getTitleText(ViewHolder holder) {
            return holder.titleText;
        }

        public static WalletTextViewWithBi getSubTitleText(ViewHolder holder) {
            return holder.subTitleText;
        }

        public static AnimatorFlip getFlipAnimator(ViewHolder holder) {
            return holder.flipAnimator;
        }

        public HwImageView getCardImageView() {
            return cardImage;
        }
    }
}
