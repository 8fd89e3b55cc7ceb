/*
 * Shows one right-column spotlight entry. The constructor inflates the spotlight item layout once
 * into contentView, and each setter then looks up its child views by id to change text, alpha,
 * line limits, icon or layout params. setSpotLightLayoutParams and setSpotLightOrder cast this
 * view's own layout params to LinearLayout.LayoutParams, so they need the view to already sit
 * inside a LinearLayout.
 */
package com.huawei.wallet.customview.infoflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 右侧的spotlight消息流
 *
 */
public class InfoFlowSpotLightRightView extends RelativeLayout {
    public Context context;

    public View contentView;

    public InfoFlowSpotLightRightView(Context context) {
        this(context, null);
    }

    public InfoFlowSpotLightRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoFlowSpotLightRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs during construction, so contentView is set before any setter can be called.
        initItemView();
    }

    public final void initItemView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the item root's own layout_ attributes are dropped and
        // addView gives it default params.
        contentView = inflater.inflate(R.layout.infoflow_spotlight_item, null);
        addView(contentView);
    }

    /**
     * 设置item的点击效果
     *
     * @param isClicked 消息是否被点击过（true：点击过，false：未点击过）
     */
    public void setClicked(boolean isClicked) {
        TextView title = (TextView) contentView.findViewById(R.id.spotlight_title_2);
        TextView cp = (TextView) contentView.findViewById(R.id.spotlight_cp);
        if (isClicked) {
            // A clicked entry dims its title and provider text to 60% opacity; passing false
            // restores full opacity, undoing an earlier true.
            title.setAlpha(0.6F);
            cp.setAlpha(0.6F);
        } else {
            title.setAlpha(1.0F);
            cp.setAlpha(1.0F);
        }
    }

    /**
     * 在spotlight树立模式下设置标题最多显示行数
     *
     * @param mode mode
     */
    public void setItemViewInBigDisplayMode(boolean mode) {
        RelativeLayout spotlightTextView = (RelativeLayout) contentView.
                 findViewById(R.id.spotlight_text_2);
        TextView title = (TextView) contentView.findViewById(R.id.spotlight_title_2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spotlightTextView
                                                                                   .getLayoutParams();
        // True centres the text block vertically and keeps the title to one line; false drops that
        // rule and lets the title wrap to at most two lines.
        if (mode) {
            params.addRule(CENTER_VERTICAL);
            title.setSingleLine(true);
        } else {
            params.removeRule(CENTER_VERTICAL);
            title.setSingleLine(false);
            title.setMaxLines(2);
        }
        // Reassigning the params makes the changed rule take effect at the next layout pass.
        spotlightTextView.setLayoutParams(params);
    }

    /**
     * 设置spoltlight两列模式
     *
     */
    public void setSpotLightLayoutParams() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Zero height with weight 1 lets a vertical LinearLayout parent split its leftover height
        // among the weighted siblings.
        layoutParams.height = 0;
        layoutParams.weight = 1.0F;
        setLayoutParams(layoutParams);
    }

    /**
     * 设置spoltlight资源信息
     *
     * @param spotlightOrder spotlightOrder
     */
    public void setSpotLightOrder(int spotlightOrder) {
        ImageView spotlightFlag = (ImageView) contentView.findViewById(R.id.spotlight_icon_2);
        // The order is zero-based while the drawable names start at 1: order 0 looks up
        // "spotlight_1" by name in this app's package.
        int index = spotlightOrder + 1;
        spotlightFlag.setImageResource(getResources().getIdentifier("spotlight_" + index,
                "drawable", context.getPackageName()));
        // Entries from order 2 on (index 3 and above) get an 8 dp top margin; orders 0 and 1 keep
        // their existing margin.
        if (index >= 3) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.topMargin = UiUtil.dpToPx(context, 8f);
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置 Spotlight CP
     *
     * @param title title
     */
    public void setSpotlightContentProvider(String title) {
        TextView cp = (TextView) contentView.findViewById(R.id.spotlight_cp);
        cp.setText(title);
    }

    /**
     * 设置 Spotlight 标题
     *
     * @param title title
     */
    public void setSpotlightTitle(String title) {
        TextView text = (TextView) contentView.findViewById(R.id.spotlight_title_2);
        text.setText(title);
    }
}
