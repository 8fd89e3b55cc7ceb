/*
 * Footer view for a loading list: it inflates the footer layout and switches between a hint text
 * and a progress view by state. setState maps STATE_READY and STATE_ERROR to their hint texts,
 * STATE_LOADING to the progress view, and any other value to the normal hint, which showNormalHint
 * can suppress. show and hide change the content height, and the bottom-margin methods let a
 * caller adjust the space below the content.
 */
package com.huawei.wallet.cardart.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.cardart.R;

public class XListViewFooter extends LinearLayout {
    /**
     * STATE_READY
     *
     */
    public static final int STATE_READY = 1;
    /**
     * STATE_LOADING
     *
     */
    public static final int STATE_LOADING = 2;
    /**
     * STATE_ERROR
     *
     */
    public static final int STATE_ERROR = 3;
    /**
     * context
     *
     */
    public Context context;
    /**
     * contentView
     *
     */
    public View contentView;
    /**
     * progressBar
     *
     */
    public View progressBar;
    /**
     * hintView
     *
     */
    public TextView hintView;
    /**
     * showNormalHint
     *
     */
    public boolean showNormalHint;
    /**
     * STATE_NORMAL
     *
     */
    public static final int STATE_NORMAL = 0;

    /**
     * @param context context
     * @param attrs   attrs
     */
    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The normal hint is shown by default; both constructors set this before init.
        showNormalHint = true;
        init(context);
    }

    /**
     * XListViewFooter
     *
     * @param context context
     */
    public XListViewFooter(Context context) {
        super(context);
        showNormalHint = true;
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        // Inflated without a root, so the layout's root params are replaced just below. The root
        // must be a LinearLayout, and contentView's parent must be one too, since later methods
        // cast its params to LinearLayout.LayoutParams.
        View view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlist_view_footer, null);
        addView(view);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = view.findViewById(R.id.xlistview_footer_content);
        progressBar = view.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * setState
     *
     * @param state state
     */
    public void setState(int state) {
        // Both views start INVISIBLE, keeping their space, and only the one matching the state is
        // shown; with showNormalHint false, STATE_NORMAL leaves both hidden.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.transportation_xlistview_footer_hint_ready);
        } else {
            if (state == STATE_LOADING) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                if (state == STATE_ERROR) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.transportation_load_failed_click_retry);
                } else if (showNormalHint) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.transportation_xlistview_footer_hint_normal);
                }
            }
        }
    }

    /**
     * setBottomMargin
     *
     * @param height height
     */
    public void setBottomMargin(int height) {
        // Negative heights are ignored and the current margin is kept.
        if (height < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * getBottomMargin
     *
     * @return lp.bottomMargin
     */
    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * normal status
     *
     */
    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    /**
     * hide
     *
     */
    public void hide() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // A zero height collapses the content while the footer stays in the list; show restores
        // wrap_content.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * show progressBar
     *
     */
    public void showProgress() {
        // Unlike setState, these use GONE, so the hidden view gives up its space.
        hintView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * show hintView
     *
     */
    public void showHint() {
        hintView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * setShowNormalHint
     *
     * @param showNormalHint showNormalHint
     */
    public void setShowNormalHint(boolean showNormalHint) {
        this.showNormalHint = showNormalHint;
    }

}
