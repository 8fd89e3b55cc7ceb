// Stand-in for the UI kit's HwSearchAnimation: the animator that swaps a toolbar for a search view
// (m0(true) opens the search, m0(false) closes it) by cross-fading them.
package com.huawei.uikit.hwsearchanimation.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HwSearchAnimation {
    private final View toolbar;
    private final AnimationParams params;

    public HwSearchAnimation(View toolbar, AnimationParams params) {
        this.toolbar = toolbar;
        this.params = params;
    }

    /** The (unstarted) animator that opens or closes the search; null without views to move. */
    public Animator m0(boolean open) {
        List<Animator> animators = new ArrayList<>();
        fade(animators, toolbar, !open);
        for (View view : params.views) {
            fade(animators, view, open);
        }
        if (animators.isEmpty()) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(250L);
        return set;
    }

    private static void fade(List<Animator> animators, View view, boolean in) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, in ? 0f : 1f, in ? 1f : 0f));
        }
    }

    /** The views that come in with the search: the search view, its extra views, the back icon. */
    public static class AnimationParams {
        final View[] views;

        public AnimationParams(View searchView, View first, View second, View backIcon, View third) {
            views = new View[] {searchView, first, second, backIcon, third};
        }
    }
}
