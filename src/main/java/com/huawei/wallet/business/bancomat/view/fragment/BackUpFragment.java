/*
 * Plays a looping animation of frames 51 to 86, taken from the same remote image sequence as the
 * add-card screen. showBackUpAnimation creates the AnimationDrawable and issues one Glide request
 * per frame. Each callback stores its frame in a shared map; once all 36 are in, it adds them in
 * index order at 100 ms each and starts playback. onCreateView must have run first so the
 * background image view exists.
 */
package com.huawei.wallet.business.bancomat.view.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.ui.bus.basefragment.BusBaseV4Fragment;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

public class BackUpFragment extends BusBaseV4Fragment {
    /**
     * The tag comes from AddCardFragment's class, so log lines from here carry that class's simple
     * name.
     */
    public static final String TAG = AddCardFragment.class.getSimpleName();
    public AnimationDrawable animation = null;
    /**
     * Frames run from startFrame + 1 = 51 to endFrame = 86 inclusive, 36 frames in all.
     */
    public int startFrame = 50;
    public int endFrame = 86;
    public View rootView;
    public HwImageView backgroundImage;
    public HashMap<Integer, Drawable> frameMap = new HashMap<>();

    private void initView() {
        backgroundImage = rootView.findViewById(R.id.iv_background);
    }

    private void loadFrames(String baseUrl, final int frameIndex, final int startIndex, final int endIndex, final int frameInterval) {
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                frameMap.put(frameIndex, resource);
                // Completion is reached at 86 - 51 + 1 = 36 stored frames. Callbacks are not tied
                // to one animation instance, so whichever instance is in the field when the last
                // frame lands receives all the frames.
                if (frameMap.size() == endIndex - startIndex + 1) {
// 防止空指针异常
                    if (animation != null) {
                        // Frames are added in ascending index whatever order they arrived in, and
                        // start is called once at the last index.
                        for (int i = startIndex; i <= endIndex; i++) {
                            if (frameMap.get(i) != null) {
                                animation.addFrame(frameMap.get(i), frameInterval);
                                backgroundImage.setImageDrawable(animation);
                            }
                            if (i == endIndex) {
                                animation.start();
                            }
                        }
                    }
                }
            }
        };
        // Requests are skipped while the activity is gone or finishing, and playback then never
        // starts.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            Glide.with(this).load(baseUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(target);
        }
    }

    public void showBackUpAnimation() {
        animation = new AnimationDrawable();
        animation.setOneShot(false);
        for (int i = startFrame + 1; i <= endFrame; i++) {
            loadFrames(BankCardCloudRes.bancomatAddCardImagePrefix + i + ".png", i, startFrame + 1, endFrame, 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bancomat_backup_fragment_layout, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.infoWithFlag(TAG, "onDestroyView", false);
    }
}
