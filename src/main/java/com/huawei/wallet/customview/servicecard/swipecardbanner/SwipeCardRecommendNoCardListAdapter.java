/*
 * Feeds a RecyclerView with recommendation banner cards, each filled from one SwipeCardBannerBean,
 * and plays a downloaded video over a card when one exists. The constructor converts dp sizes to
 * pixels and creates a MediaPlayer slot array parallel to the bean list. onBindViewHolder fills
 * text and image, sets the click handler and calls bindVideo last. When a card's texture surface
 * becomes available, prepareVideoPlayer points that position's player at the surface and prepares
 * it asynchronously; preparation and completion go to the registered listeners, and the host later
 * calls playVideo or getPlayer by position. The players array has to stay as long as bannerBeans,
 * because positions index both.
 */
package com.huawei.wallet.customview.servicecard.swipecardbanner;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.util.List;

public class SwipeCardRecommendNoCardListAdapter extends RecyclerView.Adapter {
    public static final String TAG = SwipeCardRecommendNoCardListAdapter.class.getSimpleName();

    /**
     * Card height in dp, converted once to cardHeightPx in the constructor and forced onto every
     * bound card.
     */
    public static final int CARD_HEIGHT_DP = 205;

    /**
     * Converted to pixels into textSizePx, which sets the text size of the description and the add
     * button.
     */
    public static final int MARGIN_DP = 12;

    public List<SwipeCardBannerBean> bannerBeans;

    public float cardHeightPx = 0;

    public float textSizePx = 0;

    public OnCardClickListener cardClickListener;

    public OnVideoCompleteListener videoCompleteListener;

    public OnVideoPreparedListener videoPreparedListener;

    /**
     * Indexed by adapter position, parallel to bannerBeans; a null slot means no player has been
     * created for that banner yet.
     */
    public MediaPlayer[] players;

    public Context context;

    public SwipeCardRecommendNoCardListAdapter(Context context, List<SwipeCardBannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
        this.context = context;
        cardHeightPx = DisplayUtil.dpToPx(context, CARD_HEIGHT_DP);
        textSizePx = DisplayUtil.dpToPx(this.context, MARGIN_DP);
        initPlayers(bannerBeans);
    }

    // One player slot per banner; only banners with a usable video get a player.
    private void initPlayers(List<SwipeCardBannerBean> beans) {
        bannerBeans = beans;
        // Sizing the array from the list ties each slot to one position; playVideo and getPlayer
        // index it without a bounds check, so a position outside the list throws.
        players = new MediaPlayer[bannerBeans.size()];

        for (int i = 0; i < bannerBeans.size(); i++) {
            String videoUrl = bannerBeans.get(i).getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                // A video URL that is set but not yet downloaded leaves the slot null;
                // prepareVideoPlayer creates the player later if that card's surface becomes
                // available.
                if (SwipeCardVideoUtil.isVideoDownloaded(context, videoUrl)) {
                    players[i] = new MediaPlayer();
                }
            }
        }

        // Makes the RecyclerView rebind every item against the new list and player slots.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bannerBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default implementation returns the same type for every position, so all items share
        // one holder layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root gets no layout params from the
        // RecyclerView at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.swipe_card_banner_item, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder holder = (ItemHolder) viewHolder;
        // Each bind sets the card to the fixed pixel height from the constructor, overriding
        // whatever the layout declared.
        ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
        layoutParams.height = (int) cardHeightPx;
        holder.cardView.setLayoutParams(layoutParams);

        SwipeCardBannerBean bean = bannerBeans.get(position);
        bindCardImage(holder.cardImage, bean);
        bindTitle(holder.title, bean);
        bindSubtitle(holder.subtitle, bean);
        bindDesc(holder.desc, bean);
        bindAddButton(holder.addButton, bean);
        bindClick(holder.cardView, bean, position);

        // The cast requires the card view's parent in the item layout to be a RelativeLayout; any
        // other parent makes binding throw ClassCastException.
        RelativeLayout.LayoutParams cardLayoutParams =
                (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
        cardLayoutParams.bottomMargin = UiUtil.dpToPx(this.context, 12.0F);
        // Runs last so the video view's listener and alpha reflect the current bean even on a
        // recycled holder.
        bindVideo(bean, holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Marks the banner visible the first time its view attaches; later attaches find the flag
        // set and neither change nor log anything.
        int position = holder.getPosition();
        if (!bannerBeans.get(position).isVisible()) {
            LogC.debug(TAG, "onViewAttachedToWindow  " + holder.getPosition());
            bannerBeans.get(position).setVisible(true);
        }
    }

    public final void bindClick(View cardView, SwipeCardBannerBean bean, int position) {
        // The lambda captures the position and bean at bind time, so a click reports the bean that
        // was bound to this view.
        cardView.setOnClickListener(v -> onCardClick(position, bean, v));
    }

    @HAInstrumented
    public final void onCardClick(int position, SwipeCardBannerBean bean, View v) {
        // A click judged a repeat is dropped, but the analytics hook still records it before
        // returning.
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogC.info(TAG, "recommend click position = " + position);
        if (cardClickListener != null) {
            cardClickListener.onCardClicked(bean);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void bindCardImage(HwImageView cardImg, SwipeCardBannerBean bean) {
        LogC.info(TAG, "setCardImg bean.getCardType() = " + bean.getImageId());
        String imgUrl = bean.getImageUrl();
        WalletImageRequest imageRequest;

        // Without an image URL, a local resource is chosen by image id, with a different mapping
        // on phones the device check reports as pay-capable; a zero resource id means no mapping
        // and falls back to an empty-URL request.
        if (TextUtils.isEmpty(imgUrl)) {
            int defultResId;
            if (PhoneDeviceUtil.isHuaweiPayPhone()) {
                defultResId = SwipeCardRecommendUtil.getDefaultImageRes(bean.getImageId());
            } else {
                defultResId = SwipeCardRecommendUtil.getNonPayImageRes(bean.getImageId());
            }
            if (defultResId != 0) {
                imageRequest = new WalletImageRequest(TAG + "_setCardImg_" + bean.getImageId(), context, cardImg)
                        .setResId(defultResId);
            } else {
                imageRequest = new WalletImageRequest(TAG + "_setCardImg_" + bean.getImageId(), context, cardImg)
                        .setUrl("");
            }
        } else {
            // With a URL, the default resource for the image id, the mapping used on pay-capable
            // phones, serves as the placeholder while the remote image loads.
            imageRequest = new WalletImageRequest(TAG + "_setCardImg_" + bean.getImageId(), context, cardImg)
                    .setUrl(imgUrl).setRequestOptions(
                            new RequestOptions().placeholder(SwipeCardRecommendUtil.getDefaultImageRes(bean.getImageId()))
                    );
        }
        WalletImageLoader.loadImage(imageRequest);
    }

    public final void bindDesc(TextView cardTextView, SwipeCardBannerBean bean) {
        cardTextView.setText(bean.getDesc());
        cardTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public final void bindTitle(TextView cardTextView, SwipeCardBannerBean bean) {
        cardTextView.setText(bean.getTitle());
    }

    public final void bindSubtitle(TextView cardTextView, SwipeCardBannerBean bean) {
        cardTextView.setText(bean.getContent());
    }

    public final void bindAddButton(TextView cardTextView, SwipeCardBannerBean bean) {
        cardTextView.setText(bean.getButton());
        cardTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public void setCardClick(OnCardClickListener listener) {
        cardClickListener = listener;
    }

    public void setOnVideoCompleteListener(OnVideoCompleteListener listener) {
        videoCompleteListener = listener;
    }

    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        videoPreparedListener = listener;
    }

    public final void bindVideo(SwipeCardBannerBean bean, ItemHolder holder, int position) {
        // Video is set up only when the URL is non-empty and the file is already downloaded; the
        // else branch clears recycled holders that showed a video for an earlier banner.
        if (!TextUtils.isEmpty(bean.getVideoUrl())
                && SwipeCardVideoUtil.isVideoDownloaded(context, bean.getVideoUrl())) {
            setupVideoTexture(bean, holder, position);
        } else {
            // Removing the listener keeps a recycled view from preparing a player for its previous
            // banner, and alpha 0 hides the video so the card image shows.
            holder.videoView.setSurfaceTextureListener(null);
            holder.videoView.setAlpha(0);
        }
    }

    /**
     * Returns true only when a surface listener was installed; a selected bean just fades the
     * video out and returns false, as does an empty or undownloaded URL.
     */
    public final boolean setupVideoTexture(SwipeCardBannerBean bean, ItemHolder holder, int position) {
        String videoUrl = bean.getVideoUrl();
        boolean isVideoValid = false;
        if (!TextUtils.isEmpty(videoUrl)) {
            isVideoValid = SwipeCardVideoUtil.isVideoDownloaded(context, videoUrl);
            if (!isVideoValid) {
                return false;
            } else {
                if (bean.isSelected()) {
                    holder.videoView.animate().alpha(0);
                } else {
                    // Playback starts once the texture surface is ready.
                    holder.videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                            // Skips preparation when no player array exists.
                            if (players == null) {
                                return;
                            }
                            try {
                                // The position captured at bind time selects which player slot is
                                // prepared on this surface.
                                prepareVideoPlayer(surface, position, bean, holder.videoView, holder.cardImage);
                            } catch (IOException e) {

                                LogC.e(TAG, "playVideo  IOException");
                            }
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            // Returning true lets the TextureView release the SurfaceTexture
                            // itself after it is destroyed.
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    public final void prepareVideoPlayer(SurfaceTexture surface, int position, SwipeCardBannerBean bean,
            TextureView view, View coverView) throws IOException {
        String vedioUrl;
        Surface surfaceTexture;
        vedioUrl = bean.getVideoUrl();
        surfaceTexture = new Surface(surface);
        // The slot is empty when the video became available after initPlayers, so a player is
        // created for it here.
        MediaPlayer mediaPlayer = players[position];
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            players[position] = mediaPlayer;
        }
        // reset returns a reused player to the idle state that setDataSource requires; without it
        // a second preparation of the same slot throws IllegalStateException.
        mediaPlayer.reset();

        mediaPlayer.setDataSource(vedioUrl);
        mediaPlayer.setSurface(surfaceTexture);
        surfaceTexture.release();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepareAsync returns at once; the listeners set below receive the outcome through later
        // callbacks.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(mp -> onVideoPrepared(position, view, mp));
        mediaPlayer.setOnCompletionListener(mp -> onVideoCompletion(position, mp));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onVideoError(mp, what, extra));
    }

    public final void onVideoPrepared(int positionLocal, TextureView view, MediaPlayer mp) {
        LogC.info(TAG, "playVideo onPrepared " + positionLocal);
        // Fades the video in over the card image once the player is ready.
        view.animate().alpha(1);

        // The player is prepared but not started here; starting is left to playVideo or to the
        // prepared listener, which receives the player and its position.
        mp.seekTo(0);

        if (videoPreparedListener != null) {
            videoPreparedListener.onVideoReady(mp, positionLocal);
        }
    }

    public final void onVideoCompletion(int position, MediaPlayer mp) {
        LogC.info(TAG, "video onCompletion position = " + position);
        if (videoCompleteListener != null) {
            videoCompleteListener.onVideoCompleted(mp, position);
        }
    }

    public static boolean onVideoError(MediaPlayer mp, int what, int extra) {
        LogC.info(TAG, "video onError what = " + what + ", extra = " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener after it.
        return true;
    }

    public void playVideo(int position) {
        // Restarts from the beginning on each call; a null slot, where no downloaded video had a
        // player, is ignored.
        MediaPlayer mp = players[position];
        if (null != mp) {
            mp.seekTo(0);
            mp.start();
        }
    }

    public MediaPlayer getPlayer(int position) {
        // Returns null when no player exists for that position.
        return players[position];
    }

    /**
     * Looks up every card view once per inflated item so each bind reuses the references.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final HwAdvancedCardView cardView;

        public final HwImageView cardImage;

        public final TextView title;

        public final TextView subtitle;

        public final TextView desc;

        public final TextView addButton;

        public final TextureView videoView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.swipe_card_recommend);
            cardImage = itemView.findViewById(R.id.swipe_card_recommend_cardimg);
            videoView = itemView.findViewById(R.id.swipe_card_video);
            title = itemView.findViewById(R.id.swipe_card_recommend_title);
            subtitle = itemView.findViewById(R.id.swipe_card_recommend_title2);
            desc = itemView.findViewById(R.id.swipe_card_recommend_desc);
            addButton = itemView.findViewById(R.id.swipe_card_recommend_add_btn);
        }
    }

    public interface OnCardClickListener {
        void onCardClicked(SwipeCardBannerBean bean);
    }

    public interface OnVideoCompleteListener {
        void onVideoCompleted(MediaPlayer mp, int position);
    }

    public interface OnVideoPreparedListener {
        void onVideoReady(MediaPlayer mp, int position);
    }
}
