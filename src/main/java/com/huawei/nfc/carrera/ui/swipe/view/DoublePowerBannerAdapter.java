/*
 * Pager adapter for a banner that pages through service cards, each page showing a title, a
 * description, a static image chosen by the card's index and a video. The constructor creates one
 * MediaPlayer per card, matched to pages by position. Each page's TextureView starts that player
 * once its surface is ready, using a downloaded local file when there is one and otherwise the
 * card's network URL. When the video is prepared the image fades out, and when it ends the
 * completion listener gets the position. restartPlayback and resumePlayback let the host start a
 * player again by index, and card taps are forwarded to the click listener.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.nfc.carrera.ui.swipe.manager.DoubleClickPowerBannerVideoManager;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.DoubleServiceCardBean;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

// 双击power banner 图片与视频轮播
public class DoublePowerBannerAdapter extends HwPagerAdapter {

    public static final String TAG = DoublePowerBannerAdapter.class.getSimpleName();

    //视频高度
    public static final int VIDEO_HEIGHT_DP = 192;

    // 老人模式banner video height
    public static final int ELDER_MODE_VIDEO_HEIGHT = 650;

    // 图片淡出延迟时间 ms
    public static final int FADE_START_DELAY_MS = 300;
    /**
     * One player per card, in the same order as serviceCards; stays null when the card list is
     * null or empty, which the playback methods check for.
     */
    public MediaPlayer[] mediaPlayers;
    public Context context;
    public List<DoubleServiceCardBean> serviceCards;
    /**
     * Optional; taps on a page do nothing while this is null.
     */
    public OnServiceCardClickListener onServiceCardClickListener;
    /**
     * Called on each video completion without a null check, so it must be set before any video can
     * finish.
     */
    public OnCompletionStateListener completionListener;

    public DoublePowerBannerAdapter(Context mContext, List<DoubleServiceCardBean> mdata) {
        context = mContext;
        serviceCards = mdata;
        if (!ListUtils.isEmpty(serviceCards)) {
            mediaPlayers = new MediaPlayer[serviceCards.size()];
            for (int i = 0; i < serviceCards.size(); i++) {
                mediaPlayers[i] = new MediaPlayer();
            }
        }
    }

    public void setCompletionListener(OnCompletionStateListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages; serviceCards must be non-null here.
        return serviceCards.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is keyed by its own root view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (ListUtils.isEmpty(serviceCards)) {
            return null;
        }
        View view = createServiceCardView(serviceCards.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return -1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * Builds one page: picks the image by card index, resolves the video source, fills the title
     * texts, wires the click and, when a source and players exist, sets up the TextureView to play
     * on the player at position.
     */
    public final View createServiceCardView(DoubleServiceCardBean serviceCardBean, int position) {
        LogC.info(TAG, "createServiceCardView position = " + position, false);
        // Inflated with a null parent; instantiateItem adds it to the container afterwards.
        View itemView = LayoutInflater.from(context).inflate(R.layout.double_power_banner_item, null);
        View itemRootView = itemView.findViewById(R.id.service_card_root_view);
        TextView titleNameTextView = itemRootView.findViewById(R.id.banner_title_name);
        TextView titleDescTextView = itemRootView.findViewById(R.id.banner_title_desc);
        ImageView bankImageView = itemRootView.findViewById(R.id.iv_image);
        TextureView videoView = itemRootView.findViewById(R.id.vv_video);
        if (BaseActionBarUtil.isDarkMode(context)) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.doubleclick_intro_background_dark));
        }
        if (!TextUtils.isEmpty(serviceCardBean.getScreenReadTips())) {
            itemView.setContentDescription(serviceCardBean.getScreenReadTips());
        }

        int index = serviceCardBean.getIndex();
        // Indexes 1 and 6 share the default guide image, 2 to 5 each have their own image, and any
        // other index hides the image view.
        switch (index) {
            case 1:
            case 6:
                bankImageView.setImageResource(R.drawable.img_doubleclick_guide_default);
                break;
            case 2:
                bankImageView.setImageResource(R.drawable.double_bank_bg);
                break;
            case 3:
                bankImageView.setImageResource(R.drawable.double_traffic_bg);
                break;
            case 4:
                bankImageView.setImageResource(R.drawable.double_access_bg);
                break;
            case 5:
                bankImageView.setImageResource(R.drawable.double_health_bg);
                break;
            default:
                bankImageView.setVisibility(View.GONE);
                break;
        }

        // 优先使用本地已下载的视频，否则使用网络地址
        String tempAddress = DoubleClickPowerBannerVideoManager.getVideoRootPath(context) + File.separator
            + "downloadVideo" + File.separator
            + DoubleClickPowerBannerVideoManager.getVideoFileName(serviceCardBean.getUrlAddress());
        File file = new File(tempAddress);
        if (file.exists() && file.isFile() && file.length() > 0) {
            LogC.info(TAG, "found address", false);
        } else {
            LogC.info(TAG, "no found address", false);
            tempAddress = serviceCardBean.getUrlAddress();
        }

        final String playAddress = tempAddress;
        // The bean's own title is passed as the fallback to getInternalValue; an empty result
        // leaves the layout's default text in place.
        String title = serviceCardBean.getInternalValue("pay_bank_title", serviceCardBean.getTitleName());
        if (!TextUtils.isEmpty(title)) {
            titleNameTextView.setText(title);
            titleNameTextView.setContentDescription(title);
        }
        String subTitle = serviceCardBean.getInternalValue("pay_bank_content",
            serviceCardBean.getContent());
        if (!TextUtils.isEmpty(subTitle)) {
            titleDescTextView.setText(subTitle);
            titleDescTextView.setContentDescription(subTitle);
        }

        itemRootView.setOnClickListener(v -> {
            if (onServiceCardClickListener != null) {
                onServiceCardClickListener.onServiceCardClick(serviceCardBean);
            }
        });
        // Without a play address or any players, the page keeps only its static image.
        if (!TextUtils.isEmpty(playAddress) && mediaPlayers != null) {
            ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
            // Elder mode uses a fixed 650 pixel height; otherwise 192 dp is converted to pixels
            // for the device's density.
            layoutParams.height = ElderModeUtil.isElderMode() ? ELDER_MODE_VIDEO_HEIGHT : UiUtil.dpToPx(context,
                VIDEO_HEIGHT_DP);
            videoView.setLayoutParams(layoutParams);
            videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                private Surface playSurface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // A new Surface wraps the texture each time it becomes available and is kept
                    // so onSurfaceTextureDestroyed can release it.
                    Surface surface1 = new Surface(surface);
                    playSurface = surface1;
                    try {
                        // reset returns the reused player to idle, so a page re-created for the
                        // same position can take a data source again.
                        mediaPlayers[position].reset();
                        mediaPlayers[position].setDataSource(playAddress);
                        mediaPlayers[position].setSurface(surface1);
                        mediaPlayers[position].setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // prepareAsync returns at once; the prepared listener below starts
                        // playback once the player is ready.
                        mediaPlayers[position].prepareAsync();
                        mediaPlayers[position].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.start();
                                // The fade runs when this is the first page or the card index is 6
                                // or lower: the video goes fully opaque and the image fades out
                                // after a 300 ms delay.
                                if (position == 0 || index <= 6) {
                                    videoView.animate().alpha(1f);
                                    bankImageView.animate().setStartDelay(FADE_START_DELAY_MS).alpha(0f);
                                }
                            }
                        });
                        mediaPlayers[position].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                LogC.info(TAG, "onCompletion", false);
                                completionListener.onCompletionState(position);
                            }
                        });
                    } catch (IOException e) {
                        LogC.e(TAG, "DoublePowerBannerAdapter IOException");
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (playSurface != null) {
                        playSurface.release();
                        playSurface = null;
                    }
                    // Returning true lets the TextureView release the SurfaceTexture now, after
                    // the wrapping Surface has been released here.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
        return itemView;
    }

    /**
     * 视频播放完毕后的callback回调
     */
    public interface OnCompletionStateListener {
        /**
         * 视频播放完毕后的callback回调
         *
         * @param position 视频播放的位置
         */
        void onCompletionState(int position);
    }

    // 多于一个页面且未在播放时重新开始播放
    public void restartPlayback(int index) {
        LogC.debug(TAG, "setReStart index:" + index);
        // Out-of-range indexes or missing players are ignored, so any index from the pager can be
        // passed.
        if (mediaPlayers == null || index < 0 || mediaPlayers.length <= index || mediaPlayers[index] == null) {
            LogC.debug(TAG, "setReStart() mMediaPlayer is null");
            return;
        }
        // Restarts only when there is more than one card, so a single card's video stays stopped
        // after it finishes.
        if (serviceCards.size() > 1 && !mediaPlayers[index].isPlaying()) {
            mediaPlayers[index].start();
        }
    }

    public void pausePlayback(int index) {
        LogC.debug(TAG, "onPause position:" + index);
    }

    public void resumePlayback(int index) {
        if (mediaPlayers == null || index < 0 || mediaPlayers.length <= index || mediaPlayers[index] == null) {
            LogC.debug(TAG, "onResume() mMediaPlayer is null");
            return;
        }
        LogC.debug(TAG, "onResume index:" + index + " isPlaying:" + mediaPlayers[index].isPlaying());
        // Unlike restartPlayback, this starts a stopped player whatever the number of cards.
        if (!mediaPlayers[index].isPlaying()) {
            mediaPlayers[index].start();
        }
    }

    public void setOnServiceCardClickListener(DoublePowerBannerAdapter.OnServiceCardClickListener listener) {
        this.onServiceCardClickListener = listener;
    }

    /**
     * 双击power卡片点击监听
     */
    public interface OnServiceCardClickListener {
        /**
         * 双击power卡片点击监听
         *
         * @param serviceCardBean 被点击的服务卡
         */
        void onServiceCardClick(DoubleServiceCardBean serviceCardBean);
    }
}
