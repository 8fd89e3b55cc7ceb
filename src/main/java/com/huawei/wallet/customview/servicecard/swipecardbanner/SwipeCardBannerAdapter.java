/*
 * Pager adapter for a banner of recommendation cards, where each page is built from a
 * SwipeCardBannerBean with an image, texts, a click handler and an optional local video. setBeans
 * supplies the pages and replaces the players array, which is index-aligned with beans and holds a
 * MediaPlayer only where the bean's video is already downloaded. instantiateItem binds a page and,
 * if there is a video URL, setupVideo waits for the TextureView surface before prepareVideo
 * configures that position's player. Once prepared, only position 0 starts by itself; other
 * positions wait for replayVideo. currentPosition, set by the caller, drives getItemPosition and
 * getCurrentDuration, while clicks and video completion go out through the two listener
 * interfaces.
 */
package com.huawei.wallet.customview.servicecard.swipecardbanner;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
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

/**
 * 轮播卡片
 */
public class SwipeCardBannerAdapter extends HwPagerAdapter {

    /**
     * 默认字体
     */
    public static final int DEFAULT_SIZE_DP = 16;

    /**
     * 间隔
     */
    public static final int START_MARGIN_PX = 5;

    /**
     * 基准dpi
     */
    public static final float DENSITY_BASE = 160f;

    /**
     * 偏移值
     */
    public static final float ROUNDING_OFFSET = 0.5f;

    /**
     * 日志TAG
     */
    public static final String TAG = "SwipeCardBannerAdapter";
    /**
     * 初始字体
     */
    public float textSize = 0.0f;

    /**
     * 当前子卡片位置
     */
    public int currentPosition;

    /**
     * One slot per bean, null where no downloaded video exists; each setBeans call releases the
     * old players and builds a new array.
     */
    public MediaPlayer[] players;

    public Context context;

    /**
     * Null until setBeans is called; getCount returns 0 in that case.
     */
    public List<SwipeCardBannerBean> beans;

    public SwipeCardRecommendClickListener clickListener;

    public SwipeCardRecommendVideoCompleteListener videoCompleteListener;

    public SwipeCardBannerAdapter(Context context) {
        this.context = context;
        // Computed once here as 16 dp in pixels; applyTextLayout uses it at large UI scale levels.
        this.textSize = dpToPx(DEFAULT_SIZE_DP);
    }

    public void setVideoCompleteListener(SwipeCardRecommendVideoCompleteListener listener) {
        this.videoCompleteListener = listener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {

        View view = (View) object;
        // The page whose tag equals currentPosition reports POSITION_NONE, so the pager destroys
        // and rebuilds it on notifyDataSetChanged; other pages keep the default result. The tag
        // comes from instantiateItem.
        if (currentPosition == (int) view.getTag()) {
            // POSITION_NONE
            return -2;
        }
        return super.getItemPosition(object);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (beans == null) {
            LogC.info(TAG, "instantiateItem datalist == null");
            // With no beans, an empty placeholder view is returned without being added to the
            // container.
            return new View(context);
        }
        SwipeCardBannerBean bean = beans.get(position);

        // The item is inflated without a parent, so it is attached only by container.addView
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.swipe_card_banner_item, null);
        HwAdvancedCardView cardView = view.findViewById(R.id.swipe_card_recommend);
        HwImageView cardImg = view.findViewById(R.id.swipe_card_recommend_cardimg);
        TextView titleTv = view.findViewById(R.id.swipe_card_recommend_title);
        TextView contentTv = view.findViewById(R.id.swipe_card_recommend_title2);
        TextView descTv = view.findViewById(R.id.swipe_card_recommend_desc);
        TextView btnAdd = view.findViewById(R.id.swipe_card_recommend_add_btn);

        // An image id of "-1" marks the default card. Its background becomes a blank drawable
        // chosen by phone type, and loadCardImage below still sets the image content.
        if (!TextUtils.isEmpty(bean.getImageId()) && "-1".equalsIgnoreCase(bean.getImageId())) {
            LogC.info(TAG, " position " + position + " is default");
            if (PhoneDeviceUtil.isHuaweiPayPhone()) {
                cardImg.setBackgroundResource(R.drawable.img_swipe_card_recommend_default_blank);
            } else {
                cardImg.setBackgroundResource(R.drawable.img_swipe_card_recommend_default_blank_nonpay);
            }
        }

        loadCardImage(cardImg, bean);

        bindTitle(titleTv, bean);
        bindContent(contentTv, bean);
        bindDesc(descTv, bean);
        bindButton(btnAdd, bean);
        bindClick(cardView, bean, position);

        // 视频播放
        TextureView textureView = view.findViewById(R.id.swipe_card_video);
        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
            LogC.info(TAG, "videourl is not empty");
            // setupVideo returns false when the file is not downloaded. That result is ignored
            // here, and the page then shows only the image.
            setupVideo(bean, textureView, cardImg, position);
        }

        // The position stored as a tag is what getItemPosition compares against currentPosition.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    public int getCurrentDuration() {
        // Needs setBeans to have run and currentPosition to be within the list. It returns 0 for a
        // page without a player.
        MediaPlayer player = players[currentPosition];
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    public final float dpToPx(int dp) {
        // Returns density * dp / 160 + 0.5 as a float, so the 0.5 is kept rather than rounded off.
        // Example: density 480 and 16 dp gives 48 + 0.5 = 48.5. A density of -1 falls back to
        // UiUtil.dpToPx.
        int screenDensity = DisplayUtil.getDefaultDensity();

        if (screenDensity == -1) {
            return (float) UiUtil.dpToPx(context, dp);
        }
        return ((screenDensity * dp) / DENSITY_BASE) + ROUNDING_OFFSET;
    }

    public boolean hasPlayer(int position) {
        return players != null && players[position] != null;
    }

    public static void onVideoPrepared(int position, TextureView textureView, MediaPlayer mp) {
        LogC.info(TAG, "playVideo onPrepared " + position);
        // Only the first page plays as soon as it is ready. The others are faded in and left at
        // frame 0 until replayVideo starts them.
        if (position == 0) {
            mp.start();
        }
        textureView.animate().alpha(1);
        mp.seekTo(0);
    }

    public static boolean onVideoError(MediaPlayer mp, int what, int extra) {
        LogC.info(TAG, "video onError what = " + what + ", extra = " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }

    public final void bindContent(TextView contentTv, SwipeCardBannerBean bean) {
        // Prefers the internal value under "card_content" and falls back to the bean's content. An
        // empty result leaves the text from the layout unchanged.
        String content = bean.getInternalValue("card_content", bean.getContent());
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
        contentTv.setGravity(UiUtil.isRtlLayout() ? Gravity.RIGHT : Gravity.LEFT);

        applyTextLayout(contentTv);
    }

    public void replayVideo(int position) {
        // Restarts from the beginning, and does nothing for positions without a player. players
        // must already be set by setBeans.
        MediaPlayer player = players[position];
        if (player != null) {
            player.seekTo(0);
            players[position].start();
        }
    }

    public final void applyTextLayout(TextView textView) {
        // Below UI scale level 3 nothing changes. From level 3 up, the text becomes textSize and
        // the left margin becomes 5 px in RTL, otherwise 16 dp converted to pixels.
        if (UiUtil.getUiScaleLevel(context) < 3) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
            if (UiUtil.isRtlLayout()) {
                params.leftMargin = START_MARGIN_PX;
            } else {
                params.leftMargin = UiUtil.dpToPx(context, DEFAULT_SIZE_DP);
            }
            textView.setLayoutParams(params);
        }
    }

    public final boolean setupVideo(SwipeCardBannerBean bean, TextureView textureView, HwImageView cardImg,
        int position) {
        LogC.info(TAG, "play video");
        String localPath = bean.getVideoUrl();
        // The surface listener is attached only for a downloaded file; otherwise the TextureView
        // is left untouched and false is returned.
        if (!TextUtils.isEmpty(localPath) && SwipeCardVideoUtil.isVideoDownloaded(context, localPath)) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    if (localPath == null) {
                        return;
                    }
                    try {
                        // prepareVideo indexes players directly, so the callback stops here if
                        // setBeans has never created the array.
                        if (players == null) {
                            return;
                        }
                        prepareVideo(surfaceTexture, position, localPath, textureView, cardImg);
                    } catch (IOException e) {
                        LogC.error(TAG, "playVideo  IOException");
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                }
            });
            return true;
        } else {
            return false;
        }
    }

    public final void prepareVideo(
        SurfaceTexture surfaceTexture, final int position, final String localPath, final TextureView textureView,
        final View cardImg)
        throws IOException {
        // Positions whose video was not downloaded when setBeans ran have no player and are
        // skipped.
        if (players[position] == null) {
            return;
        }

        Surface surfaceHolder = new Surface(surfaceTexture);
        // reset returns the player to its idle state, so setDataSource can be called again when
        // the page is instantiated a second time.
        players[position].reset();
        players[position].setDataSource(localPath);

        players[position].setSurface(surfaceHolder);
        // The local Surface handle is released once it has been passed to the player.
        surfaceHolder.release();

        players[position].setAudioStreamType(AudioManager.STREAM_MUSIC);
        players[position].prepareAsync();
        // Each callback captures this page's position, so completion reports and autostart apply
        // to the right page.
        players[position].setOnPreparedListener(mp -> onVideoPrepared(position, textureView, mp));
        players[position].setOnCompletionListener(mp -> onVideoCompletion(position, mp));
        players[position].setOnErrorListener((mp, what, extra) -> onVideoError(mp, what, extra));
    }

    public final void onVideoCompletion(int position, MediaPlayer mp) {
        LogC.info(TAG, "video onCompletion position = " + position);
        if (videoCompleteListener != null) {
            videoCompleteListener.onVideoComplete(mp, position);
        }
    }

    public final void loadCardImage(HwImageView cardImg, SwipeCardBannerBean bean) {
        int placeholder;
        LogC.info(TAG, "setCardImg bean.getImgUrl()");
        WalletImageRequest request =
            new WalletImageRequest(TAG + "_setCardImg_" + bean.getImageId(), context, cardImg);
        if (PhoneDeviceUtil.isHuaweiPayPhone()) {
            placeholder = SwipeCardRecommendUtil.getDefaultImageRes(bean.getImageId());
        } else {
            placeholder = SwipeCardRecommendUtil.getNonPayImageRes(bean.getImageId());
        }

        // The placeholder is chosen by phone type and image id and shown at once. With no image
        // URL, that same resource is loaded locally; otherwise the server URL is loaded with the
        // placeholder shown until it arrives.
        cardImg.setImageResource(placeholder);
        if (TextUtils.isEmpty(bean.getImageUrl())) {
            // 没有，加载本地子卡
            request.setResId(placeholder);
        } else {
            // 有，加载服务器图片
            request.setUrl(bean.getImageUrl()).setRequestOptions(new RequestOptions().placeholder(placeholder));
        }

        WalletImageLoader.loadImage(request);
    }

    public final void bindClick(View view, SwipeCardBannerBean recommendCardBean, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // A click inside the NoDoubleClickUtils window is dropped, but it is still
                // reported to the click instrumentation.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                LogC.info(TAG, "recommend click position = " + position);
                if (clickListener != null) {
                    clickListener.onRecommendClick(recommendCardBean);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    public final void bindDesc(TextView view, SwipeCardBannerBean recommendCardBean) {
        String desc = recommendCardBean.getInternalValue("card_desc", recommendCardBean.getDesc());
        if (!TextUtils.isEmpty(desc)) {
            view.setText(desc);
        }
        // Description text is fixed at 16 - 4 = 12 dp in pixels, independent of the UI scale
        // level.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(DEFAULT_SIZE_DP - 4));
    }

    public final void bindButton(TextView view, SwipeCardBannerBean recommendCardBean) {
        String btn = recommendCardBean.getInternalValue("card_btn", recommendCardBean.getButton());
        if (!TextUtils.isEmpty(btn)) {
            view.setText(btn);
        }
        // The button uses the same 12 dp size as the description.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(DEFAULT_SIZE_DP - 4));
    }

    public final void bindTitle(TextView view, SwipeCardBannerBean swipeCardBannerBean) {
        // Uses the same internal-value lookup as bindContent, with the key "card_title".
        String title = swipeCardBannerBean.getInternalValue("card_title", swipeCardBannerBean.getTitle());
        if (!TextUtils.isEmpty(title)) {
            view.setText(title);
        }
        view.setGravity(UiUtil.isRtlLayout() ? Gravity.RIGHT : Gravity.LEFT);

        applyTextLayout(view);
    }

    public void setBeans(List<SwipeCardBannerBean> beans) {
        this.beans = beans;
        // Old players are released before the new array is sized to the new list, so indices stay
        // aligned with beans.
        if (players != null) {
            for (MediaPlayer old : players) {
                if (old != null) {
                    old.release();
                }
            }
        }
        players = new MediaPlayer[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            String localPath = beans.get(i).getVideoUrl();
            if (!TextUtils.isEmpty(localPath) && SwipeCardVideoUtil.isVideoDownloaded(context, localPath)) {
                players[i] = new MediaPlayer();
            }
        }
        // This triggers getItemPosition, which makes the pager rebuild the page at
        // currentPosition.
        notifyDataSetChanged();
    }

    public void setClickListener(SwipeCardRecommendClickListener listener) {
        clickListener = listener;
    }

    /**
     * Set by the caller when the visible page changes; getItemPosition and getCurrentDuration read
     * it.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public interface SwipeCardRecommendVideoCompleteListener {
        void onVideoComplete(MediaPlayer mp, int index);
    }

    public interface SwipeCardRecommendClickListener {

        /* click */
        void onRecommendClick(SwipeCardBannerBean recommendBean);
    }
}
