/*
 * Holds the inflated footer layout for the list above. Its inner content view's bottom margin acts
 * as the stretch amount, and that view's height collapses or restores the footer. setState chooses
 * which of the hint text and the progress bar shows, and which hint text is used. The normal-state
 * hint can be suppressed through setShowNormalHint.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.transportationcard.R;

public class XListViewFooter extends LinearLayout {
    public static final int STATE_FAILED = 3;

    public static final int STATE_LOADING = 2;

    public static final int STATE_NORMAL = 0;

    public static final int STATE_READY = 1;

    public Context context;

    public View contentView;

    public View progressBar;

    public TextView hintView;

    public boolean showNormalHint = true;

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
    }

    public XListViewFooter(Context context) {
        super(context);

        initLayout(context);
    }

    public void hideContent() {
        LayoutParams layoutParams = (LayoutParams) this.contentView.getLayoutParams();
        // A height of 0 collapses the content while the footer row stays attached to the list.
        layoutParams.height = 0;
        this.contentView.setLayoutParams(layoutParams);
    }

    public final void initLayout(Context context) {
        this.context = context;
        LinearLayout footerLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.xlistview_footer, null);
        addView(footerLayout);
        footerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.contentView = footerLayout.findViewById(R.id.xlistview_footer_content);
        this.progressBar = footerLayout.findViewById(R.id.xlistview_footer_progressbar);
        this.hintView = ((TextView) footerLayout.findViewById(R.id.xlistview_footer_hint_textview));
    }

    public void showLoading() {
        this.hintView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void showHint() {
        this.hintView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    public void showContent() {
        LayoutParams layoutParams = (LayoutParams) this.contentView.getLayoutParams();
        // -2 is WRAP_CONTENT, so the content returns to its natural height.
        layoutParams.height = -2;
        this.contentView.setLayoutParams(layoutParams);
    }

    public void setShowNormalHint(boolean showNormalHint) {
        this.showNormalHint = showNormalHint;
    }

    public int getBottomMargin() {
        return ((LayoutParams) this.contentView.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        // Negative margins are ignored, and the previous margin stays in place.
        if (bottomMargin < 0) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) this.contentView.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        this.contentView.setLayoutParams(layoutParams);
    }

    public void setState(int state) {
        // Both views are hidden first, then only what the state needs is shown. Any code other
        // than 1, 2 or 3 falls through to the normal hint, which stays hidden when showNormalHint
        // is false.
        this.hintView.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.hintView.setVisibility(View.INVISIBLE);
        if (state == 1) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.transportation_xlistview_footer_hint_ready);
            return;
        }
        if (state == 2) {
            this.progressBar.setVisibility(View.VISIBLE);
            return;
        }
        if (state == 3) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.transportation_load_failed_click_retry);
            return;
        }
        if (this.showNormalHint) {
            this.hintView.setVisibility(View.VISIBLE);
            this.hintView.setText(R.string.transportation_xlistview_footer_hint_normal);
        }
    }

    public void show() {
        showContent();
    }

    public void hide() {
        hideContent();
    }

    public void showMore(boolean showNormalHint) {
        setShowNormalHint(showNormalHint);
    }
}
