/*
 * Drives the add-card screen's background animation through three phases, each loaded frame by
 * frame from remote images: a looping intro, a hold-card phase played once, and a looping
 * connecting phase. Each phase method creates a new AnimationDrawable and starts one Glide load
 * per frame index; the later two also stop the current animation and clear the shared frame map
 * first. Each load callback drops its result if the animation has since been replaced, stores the
 * frame, and once the whole range is in, adds the frames in index order and starts playback.
 * onCreateView must run before any phase method, and showIntroAnimation before the other two,
 * since they call stop on the current animation.
 */
package com.huawei.wallet.business.bancomat.view.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.ui.bus.basefragment.BusBaseV4Fragment;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.view.widget.BancomatBubbleWindow;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.HashMap;

public class AddCardFragment extends BusBaseV4Fragment {
    public static final String TAG = "AddCardFragment";
    /**
     * This is the current phase's animation. Each phase builds a new instance, and pending loads
     * compare against this field to tell whether they still belong to the current phase.
     */
    public AnimationDrawable animation = null;
    /**
     * Inclusive frame index bounds: intro uses 0 to 13 (14 frames), hold uses 14 to 50 (37
     * frames), and connecting uses 51 to 86 (36 frames). Each index names one remote image.
     */
    public int introFrameStart = 0;
    public int introFrameEnd = 13;
    public int holdFrameEnd = 50;
    public int connectFrameEnd = 86;
    public View rootView;
    public HwImageView backgroundImage;
    public HwTextView supportedBank;
    public HwTextView mainTitle;
    public HwTextView operationTips;
    public HwTextView subTitle;
    public HwTextView nearToNfc;
    public RelativeLayout subTitleContainer;
    public HwImageView tapCardNotice;
    /**
     * Frames of the current phase are keyed by index and filled in whatever order Glide finishes.
     * The map's size reaching the range length is what triggers assembly.
     */
    public HashMap<Integer, Drawable> frameMap = new HashMap<>();
    public View.OnClickListener clickListener;

    private void initView() {
        backgroundImage = rootView.findViewById(R.id.iv_background);
        supportedBank = rootView.findViewById(R.id.supported_bank);
        mainTitle = rootView.findViewById(R.id.main_title);
        operationTips = rootView.findViewById(R.id.operation_tips);
        subTitle = rootView.findViewById(R.id.sub_title);
        nearToNfc = rootView.findViewById(R.id.near_to_nfc);
        subTitleContainer = rootView.findViewById(R.id.sub_title_container);
        tapCardNotice = rootView.findViewById(R.id.tap_card_notice);

        Context context = getContext();
        if (null == context) {
            return;
        }

        // When getScreenOrientation returns 1, the subtitle's width is capped at the single-button
        // landscape width dimension.
        if (1 == UiUtil.getScreenOrientation(context, null)) {
            int btnWidth = (int) getResources().getDimension(R.dimen.cs_single_button_width_land);
            subTitle.setMaxWidth(btnWidth);
        }

        // The listener captures the context checked above; if there is no context, the method
        // returned earlier and the notice gets no click handler.
        tapCardNotice.setOnClickListener(v -> showTapCardNotice(context, v));
    }

    private void initData() {
        supportedBank.setOnClickListener(clickListener);
        mainTitle.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_tap_card_message);
        subTitle.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_tap_card_detail_message);
    }

    public final void showTapCardNotice(Context context, View view) {
        // Repeated taps on the same view id are ignored by the double-click check, so a burst of
        // taps opens one bubble.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }
        View bubbleContainer = getLayoutInflater().inflate(R.layout.tap_card_notice, null);
        if (bubbleContainer instanceof LinearLayout) {
            BancomatBubbleWindow bubble = new BancomatBubbleWindow(context, (LinearLayout) bubbleContainer);
            bubble.showBubble(subTitleContainer, tapCardNotice);
        }
        BancomatReportUtil.reportMessage("user click tap card notice");
    }

    public final void loadFrames(String baseUrl, final int frameIndex, final int startIndex, final int endIndex, final int frameInterval) {
        // The animation is captured at request time; the callback compares it with the field, so
        // frames from a phase already replaced are discarded and do not mix into the new phase's
        // map.
        final AnimationDrawable phaseAnimation = animation;
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (phaseAnimation != animation) {
                    return;
                }
                frameMap.put(frameIndex, resource);
                // The range is complete when the map holds endIndex - startIndex + 1 frames: for
                // the hold phase, 50 - 14 + 1 = 37. If a frame's load never succeeds, the phase
                // never starts.
                if (frameMap.size() == endIndex - startIndex + 1) {
// 防止空指针异常
                    if (animation != null) {
                        // Frames are added in ascending index whatever order they arrived in, each
                        // lasting frameInterval ms. start is called once, at the last index.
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
        // No request is made once the activity is gone or finishing, and then the phase never
        // completes.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            Glide.with(this).load(baseUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(target);
        }
    }

    public void showIntroAnimation() {
        animation = new AnimationDrawable();
        animation.setOneShot(false);
        // The intro issues 14 requests for indices 0 to 13 and loops at 100 ms per frame.
        for (int i = introFrameStart; i <= introFrameEnd; i++) {
            loadFrames(BankCardCloudRes.bancomatAddCardImagePrefix + i + ".png", i, introFrameStart, introFrameEnd, 100);
        }
    }

    public void showHoldCardAnimation() {
        tapCardNotice.setVisibility(View.GONE);
        supportedBank.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        operationTips.setVisibility(View.GONE);
        nearToNfc.setVisibility(View.GONE);
        mainTitle.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_hold_card_message);
        // The intro loop is stopped before the field is replaced, because pending intro callbacks
        // are then ignored by their instance check.
        animation.stop();
        animation = new AnimationDrawable();
// oneshot=true，动画只播放一次
        animation.setOneShot(true);
        // Clearing is needed because completion is judged by map size: the 14 intro frames left in
        // would make the count reach 37 after only 23 hold frames.
        frameMap.clear();
        for (int i = introFrameEnd + 1; i <= holdFrameEnd; i++) {
            loadFrames(BankCardCloudRes.bancomatAddCardImagePrefix + i + ".png", i, introFrameEnd + 1, holdFrameEnd, 55);
        }
    }

    public void showConnectingAnimation() {
        // This stops whichever animation is current, hold or intro; the connecting frames 51 to 86
        // then loop at 100 ms each.
        animation.stop();
        operationTips.setVisibility(View.VISIBLE);
        subTitle.setVisibility(View.VISIBLE);
        operationTips.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_connect_bank_message);
        mainTitle.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_read_completed_message);
        subTitle.setText(com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_removed_card_message);
        animation = new AnimationDrawable();
        animation.setOneShot(false);
        // The map is cleared for the same reason as in the hold phase: stale frames would inflate
        // the size count.
        frameMap.clear();
        for (int i = holdFrameEnd + 1; i <= connectFrameEnd; i++) {
            loadFrames(BankCardCloudRes.bancomatAddCardImagePrefix + i + ".png", i, holdFrameEnd + 1, connectFrameEnd, 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields are only filled here, so the phase methods and showTapCardNotice need
        // onCreateView to have run.
        rootView = inflater.inflate(R.layout.bancomat_introduction_fragment_layout, container, false);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.infoWithFlag(TAG, "onDestroyView", false);
    }

    /**
     * This must be set before onCreateView, because initData attaches the listener to the
     * supported-bank label only at that point.
     */
    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
