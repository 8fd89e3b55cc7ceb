/*
 * Shows an exception-state card for a traffic card. The constructor inflates a layout and keeps
 * its content area; setCardViewBeanEx stores the bean; addOnItemClickListener tags the content
 * area with that bean and attaches the listener. Set the bean before adding the listener, because
 * the tag is taken at that moment.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

/**
 * 交通卡卡包异常状态的View
 */
public class TrafficCardsExceptionView extends LinearLayout {
    public static final String logTag = "CARD_PACKAGE_" + TrafficCardsExceptionView.class.getSimpleName();

    public Context context;

    public RelativeLayout contentLayout;

    /**
     * Assigned only through setCardViewBeanEx and null until then; it becomes the click tag of the
     * content area.
     */
    public CardViewBeanEx cardViewBean;

    public TrafficCardsExceptionView(Context context) {
        this(context, null);
    }

    public TrafficCardsExceptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficCardsExceptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        final View inflateView = inflateView();
        addView(inflateView);
    }

    public final View inflateView() {
        final View view = View.inflate(context, R.layout.card_package_traffic_cards_exception_view, null);
        contentLayout = view.findViewById(R.id.rl_content);
        return view;
    }

    public void addOnItemClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, leaving any earlier listener and tag untouched.
        if (null != onClickListener) {
            LogC.info(logTag, "addOnItemClickListener onClickListener", false);
            contentLayout.setTag(this.cardViewBean);
            contentLayout.setOnClickListener(onClickListener);
        }
    }

    public void setCardViewBeanEx(CardViewBeanEx cardViewBeanEx) {
        this.cardViewBean = cardViewBeanEx;
    }

}
