/*
 * Pager adapter for the batch-bind progress pages, two in all, each with a server-hosted image
 * over a title and a message. instantiateItem inflates a page, sizes the image area to a third of
 * the screen height, sets the texts, sizes the text block, starts the image load and adds the page
 * to the container. destroyItem removes the page again. The URL, title and message arrays are
 * indexed in parallel by page position. The text block height is kept in a static field shared by
 * every instance, so all pages use the tallest height measured so far.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.oto.server.ServerConstant;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * Adapter for batchAnimationLayout
 *
 */
public class BatchAnimationAdapter extends HwPagerAdapter {
    /**
     * Evaluated once when the class loads; both icon URLs are built from it.
     */
    public static final String serverHost = ServerConstant.getServerUrl();

    public static final String batchIcon2Url = serverHost + "/BankCard/cloudRes/common/bankcard_batch_icon_2.webp";

    public static final String batchIcon3Url = serverHost + "/BankCard/cloudRes/common/bankcard_batch_icon_3.webp";

    /**
     * getCount comes from this array, and titleResIds and messageResIds are read at the same
     * positions, so the three arrays must stay the same length.
     */
    public static final String[] animationUrls = new String[]{batchIcon2Url,
            batchIcon3Url};

    public static final int[] titleResIds = new int[]{R.string.bind_card_waitpage6_title,
            R.string.bankcard_batch_bind_progress_desc};

    public static final int[] messageResIds = new int[]{R.string.bind_card_waitpage6_message,
            R.string.bankcard_bind_huaweipay_describe};

    /**
     * Static, so it is shared across adapter instances and outlives any single pager; it only ever
     * increases.
     */
    public static int contentHeight = 0;

    public Activity activity;

    /**
     * constructor of BatchAnimationAdapter
     *
     * @param activity context
     */
    public BatchAnimationAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return animationUrls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the page view itself as its key, so identity is the correct
        // match.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflated without a parent; the page is attached to the container explicitly further
        // down.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_batch_animation_progress, null);
        LinearLayout animationLayout = view.findViewById(R.id.ll_animation);
        ImageView progressAnimation = view.findViewById(R.id.iv_bind_card_animation);
        LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        TextView subtitle = view.findViewById(R.id.tv_bind_card_message);
        TextView title = view.findViewById(R.id.tv_bind_card_title);
        setAnimationLayoutHeight(animationLayout);
        title.setText(getTitle(position));
        subtitle.setText(getSubtitle(position));
        adjustContentLayout(contentLayout, title, subtitle);

        WalletImageLoader.load(new WalletImageRequest(false,
                "BatchAnimationAdapter_loadImage",
                activity, progressAnimation).setUrl(animationUrls[position]));
        // Combines the title and subtitle text into the image's accessibility description.
        progressAnimation.setContentDescription(title.getText() + " " + subtitle.getText());
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        subtitle.setFocusable(true);
        subtitle.setFocusableInTouchMode(true);
        // Adding the view here and returning it as the key is what isViewFromObject and
        // destroyItem rely on.
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        // Only View keys are removed; any other key is ignored.
        if (item instanceof View) {
            View view = (View) item;
            container.removeView(view);
        }
    }

    public final void setAnimationLayoutHeight(LinearLayout animationLayout) {
        if (animationLayout == null) {
            return;
        }
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        // E.g. a 2400px screen gives an 800px image area.
        int height = screenHeight / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        animationLayout.setLayoutParams(layoutParams);
    }

    public final void adjustContentLayout(LinearLayout contentLayout, TextView title, TextView subtitle) {
        if (contentLayout == null) {
            return;
        }
        // Measured at the content width with an unspecified height to get the wrapped text height,
        // plus an 8dp gap. The content is measured after its text is set, and the shared height
        // only grows, so it fits the tallest page measured so far.
        int contentWidth = activity.getResources().getDisplayMetrics().widthPixels - 2 * UiUtil.dp2px(activity, 16.0f);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST);
        title.measure(widthSpec, 0);
        subtitle.measure(widthSpec, 0);
        contentHeight = Math.max(contentHeight,
                title.getMeasuredHeight() + subtitle.getMeasuredHeight() + UiUtil.dp2px(activity, 8.0f));
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentHeight);
        // Side margins match the 16dp taken off the width above; the 24dp top margin separates the
        // text from the image.
        layoutParams.setMargins(UiUtil.dp2px(activity, 16.0f), UiUtil.dp2px(activity, 24.0f), UiUtil.dp2px(activity, 16.0f), 0);
        contentLayout.setLayoutParams(layoutParams);
    }

    public final String getTitle(int position) {
        // Positions past the array give an empty string instead of throwing.
        if (position < titleResIds.length) {
            return activity.getString(titleResIds[position]);
        } else {
            return "";
        }
    }

    public final String getSubtitle(int position) {
        if (position < messageResIds.length) {
            return activity.getString(messageResIds[position]);
        } else {
            return "";
        }
    }

}
