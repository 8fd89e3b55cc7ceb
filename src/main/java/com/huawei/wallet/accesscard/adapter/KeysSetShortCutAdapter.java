/*
 * Pages through a list of shortcut setup guides, showing each as a view with either a video or a
 * still picture above a tip text. The constructor inflates every page at once into views, indexed
 * like the guide list, and the pager callbacks only attach and detach those same views instead of
 * creating new ones.
 */
package com.huawei.wallet.accesscard.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class KeysSetShortCutAdapter extends HwPagerAdapter {
    public static final String TAG = "KeysSetShortCutAdapter";

    public final Context context;

    /**
     * Its size is the page count; views holds one inflated page per entry at the same index.
     */
    public final List<KeysSetShortCutGuide> guides;

    public List<View> views;

    public KeysSetShortCutAdapter(Context context, List<KeysSetShortCutGuide> guideList) {
        this.context = context;
        this.guides = guideList;
        buildViews(guideList);
    }

    /**
     * Replaces views with a fresh list, left empty for a null guide list. A guide with an empty
     * imgUrl shows picUrl as an image through WalletImageLoader; otherwise the video plays imgUrl
     * and receives picUrl as its image path.
     */
    public final void buildViews(List<KeysSetShortCutGuide> guideList) {
        this.views = new ArrayList<>();
        if (guideList == null) {
            return;
        }
        for (KeysSetShortCutGuide keysSetShortCutGuide : guideList) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.keys_setshortcut_guide, (ViewGroup) null);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.image_add_card);
            GifVideoView gifVideoView = (GifVideoView) inflate.findViewById(R.id.vv_add_card);
            gifVideoView.setStartVideoLoop(false);
            if (TextUtils.isEmpty(keysSetShortCutGuide.getImgUrl())) {
                gifVideoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "GifVideoView", this.context, imageView).setUrl(keysSetShortCutGuide.getPicUrl()));
            } else {
                gifVideoView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                gifVideoView.setVideoURI(Uri.parse(keysSetShortCutGuide.getImgUrl()));
                gifVideoView.setImagePath(keysSetShortCutGuide.getPicUrl());
            }
            TextView textView = (TextView) inflate.findViewById(R.id.image_tips);
            // In elder mode the tip may wrap to any number of lines and is never ellipsized.
            if (ElderModeUtil.isElderModeActive()) {
                textView.setMaxLines(Integer.MAX_VALUE);
                textView.setEllipsize(null);
            }
            // A styled imgTitle wins over the plain title; LinkMovementMethod lets clickable spans
            // in it respond to taps, and the same text serves as the content description.
            if (keysSetShortCutGuide.getImgTitle() != null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(keysSetShortCutGuide.getImgTitle());
                textView.setContentDescription(keysSetShortCutGuide.getImgTitle());
            } else {
                textView.setText(keysSetShortCutGuide.getTitle());
            }
            LogC.info(TAG, "viewList add view...");
            this.views.add(inflate);
        }
    }

    /**
     * position must index views; this restarts that page's GifVideoView.
     */
    public void stopVideo(int position) {
        ((GifVideoView) this.views.get(position).findViewById(R.id.vv_add_card)).restart();
    }

    /**
     * The view stays in views after removal so instantiateItem can add it again; a View can have
     * only one parent, so it must be detached here before being re-added.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
        if (obj instanceof View) {
            viewGroup.removeView((View) obj);
        }
    }

    @Override
    public int getCount() {
        return this.guides.size();
    }

    /**
     * Returns the view itself as the page key, which is why isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        View view = this.views.get(position);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }
}
