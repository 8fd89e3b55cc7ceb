/*
 * Builds the pages of a swipeable guide, one page per AccessGuide in the list. instantiateItem
 * inflates a layout chosen by type, sizes the image for the screen and fills the image, title and
 * content. It then adjusts the page for elder mode, dark mode, TalkBack and hidden headers, adds
 * it to the container and returns the view itself as the page key. isViewFromObject and
 * destroyItem depend on that key being the view.
 */
package com.huawei.wallet.accesscard.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;

import java.util.List;

/**
 * 门禁卡和基本交通卡添加页面数据适配器
 */
public class AccessGuideAdapter extends HwPagerAdapter {

    /**
     * Type 1 selects the access-card layout and type 2 the bike layout; any other value falls back
     * to the white-card layout.
     */
    public static final int TYPE_ACCESS = 1;
    public static final int TYPE_BIKE = 2;

    public List<AccessGuide> guides;
    public Activity activity;
    public int type;
    public boolean showHeaders;

    public AccessGuideAdapter(Activity activity, List<AccessGuide> guides, int type, boolean showHeaders) {
        this.activity = activity;
        this.guides = guides;
        this.type = type;
        this.showHeaders = showHeaders;
    }

    @Override
    public int getCount() {
        return guides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AccessGuide guide = guides.get(position);
        View view;
        if (type == TYPE_ACCESS) {
            view = LayoutInflater.from(activity).inflate(R.layout.access_add_guide, null);
        } else if (type == TYPE_BIKE) {
            view = LayoutInflater.from(activity).inflate(R.layout.bike_add_guide, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.white_add_guide, null);
        }
        ImageView ivAddGuide = (ImageView) view.findViewById(R.id.iv_access_add_guide);
        // 该模式下按屏幕尺寸设置图片宽高
        if (UiUtil.getScreenType(activity.getApplicationContext()) == 1) {
            ViewGroup.LayoutParams params2 = ivAddGuide.getLayoutParams();
            if (com.huawei.wallet.customview.util.UiUtil.isLargeScreen()) {
                params2.height = ScreenUtil.getScreenWidth(activity) / 3;
            } else {
                params2.height = ScreenUtil.getScreenWidth(activity) / 2;
            }
            params2.width = params2.height;
            ivAddGuide.setLayoutParams(params2);
        } else {
            ImgToTahitiUtil.showImageView(activity, ivAddGuide);
        }
        TextView tvTitle;
        tvTitle = (TextView) view.findViewById(R.id.tv_access_add_guide_title);

        // Elder mode lifts the line limit and ellipsis so the enlarged title is shown in full.
        if (ElderModeUtil.isElderMode()) {
            tvTitle.setMaxLines(Integer.MAX_VALUE);
            tvTitle.setEllipsize(null);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_access_add_guide_content);

        // A resource id above 0 takes precedence; otherwise the image is loaded from the URL,
        // which is null when the page was built with a resource id of 0.
        if (guide.getIvResID() > 0) {
            ivAddGuide.setImageResource(guide.getIvResID());
        } else {
            WalletImageRequest imageRequest = new WalletImageRequest(false,
                "AccessGuideAdapter_instantiateItem_iv_access_add_guide", activity, ivAddGuide);
            WalletImageLoader.load(imageRequest.setUrl(guide.getImgUrl()));
        }
        tvTitle.setText(guide.getTvTitle());
        tvTitle.setGravity(Gravity.CENTER);
        tvContent.setText(guide.getTvContent());
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

        if (BaseActionBarUtil.isDarkMode(activity)) {
            view.findViewById(R.id.ll_add_guid).setBackgroundColor(Color.BLACK);
        }

        // With TalkBack on, the image reads out the title and content together.
        if (TalkBackUtils.isTalkBackEnabled(activity.getApplicationContext())) {
            ivAddGuide.setContentDescription(guide.getTvTitle() + " " + guide.getTvContent());
        }

        // Without headers, the title and content blocks are removed from the layout, leaving only
        // the image.
        if (!showHeaders) {
            LinearLayout hideTitle = (LinearLayout) view.findViewById(R.id.hcll_access_add_guide_title);
            LinearLayout hideContent = (LinearLayout) view.findViewById(R.id.hcll_access_add_guide_content_layout);
            hideTitle.setVisibility(View.GONE);
            hideContent.setVisibility(View.GONE);
        }

        // Added to the container here and removed in destroyItem; the returned view is the key
        // that isViewFromObject compares.
        container.addView(view);
        return view;

    }
}
