/*
 * Plays a looping frame animation once 23 PNG frames, fetched with Glide from
 * HuaweiCardCloudRes.openCardSuccessAnimPrefix plus the frame index and ".png", have all loaded.
 * bindLayout sets up the frame array, the shared counter and the AnimationDrawable before it
 * starts every download. Each Glide callback in loadFrame stores its frame by index and increments
 * the counter, and the callback that brings the counter to 23 builds and starts the animation.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提卡动画的View
 */
public class OpenCardAnimView extends BaseMvpView {
    public static final String TAG = "OpenCardAnimView";

    /**
     * Frames are numbered 1 to 23 in both the URLs and the frames array.
     */
    public static final int FRAME_COUNT = 23;

    public static final String IMAGE_SUFFIX = ".png";

    public static final int FRAME_DURATION = 125; // 每帧持续时间，单位为毫秒

    public AtomicInteger loadedCount;

    public AnimationDrawable animationDrawable;

    public ImageView imageView;
    public Drawable[] frames;

    public OpenCardAnimView(Context context) {
        super(context);
    }

    public OpenCardAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenCardAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.open_card_anim;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public void bindLayout(View contentView) {
        imageView = findViewById(R.id.img_open_card_anim);
        // Sized FRAME_COUNT + 1 so that the 1-based frame numbers index the array directly; slot 0
        // stays empty.
        frames = new Drawable[FRAME_COUNT + 1];
        loadedCount = new AtomicInteger(0);
        animationDrawable = new AnimationDrawable();

        for (int i = 1; i <= FRAME_COUNT; i++) {
            String imageUrl = HuaweiCardCloudRes.openCardSuccessAnimPrefix + i + IMAGE_SUFFIX;
            loadFrame(imageUrl, i);
        }
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    public void addPresenters() {
    }

    /**
     * Frames can finish in any order, so each result is stored at its own frameIndex rather than
     * appended, and the animation order is then fixed by the index.
     */
    private void loadFrame(String imageUrl, int frameIndex) {
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (resource == null) {
                    return;
                }
                frames[frameIndex] = resource;
                // True only for the callback that brings the count to 23, so the animation is
                // built once. A frame whose load never reaches onResourceReady keeps the count
                // below 23, and the animation is then never started.
                if (loadedCount.incrementAndGet() == FRAME_COUNT) {
                    // Adds frames 23 down to 1 and then 1 up to 22, which gives 45 frames. Because
                    // the animation loops, frame 22 is followed by frame 23 again, so the image
                    // plays backward and then forward. One cycle lasts 45 × 125 = 5625 ms.
                    for (int i = FRAME_COUNT; i > 0; i--) {
                        animationDrawable.addFrame(frames[i], FRAME_DURATION);
                    }
                    for (int i = 1; i < FRAME_COUNT; i++) {
                        animationDrawable.addFrame(frames[i], FRAME_DURATION);
                    }
                    imageView.setImageDrawable(animationDrawable);
                    animationDrawable.setOneShot(false); // 循环播放
                    animationDrawable.start();

                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

}
