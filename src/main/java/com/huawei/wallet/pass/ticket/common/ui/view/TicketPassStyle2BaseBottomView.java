/*
 * Builds the bottom region of a style-2 ticket pass by inflating a layout into this LinearLayout
 * and keeping references to its banner, item list container and card container. The banner starts
 * hidden, and the embedded UseButtonView is asked to show itself with no pass data during
 * construction. After that, callers append ready-made item views through addItemsView, which
 * places them in llItemsContain in list order.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.viewpager.BannerView;
import com.huawei.wallet.pass.R;

import java.util.List;

public class TicketPassStyle2BaseBottomView extends LinearLayout {
    public static final String logTag = TicketPassStyle2BaseBottomView.class.getSimpleName();

    /** 底部透传信息的Banner广告图的View*/
    public BannerView bannerView;

    /** 底部透传信息 LinearLayout容器*/
    public LinearLayout llItemsContain;

    /** 底部透传信息 卡片容器*/
    public HwAdvancedCardView llTicketDetailContains;

    public TicketPassStyle2BaseBottomView(Context context) {
        this(context, null);
    }

    public TicketPassStyle2BaseBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketPassStyle2BaseBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with no parent, so its root's XML layout params are dropped and
        // addView applies LinearLayout defaults instead.
        View v = LayoutInflater.from(context).inflate(R.layout.style1_detail_bottom_item_contains, null);
        initView(v);
        addView(v);
    }

    public LinearLayout getLlItemsContain() {
        return llItemsContain;
    }

    public HwAdvancedCardView getLlTicketDetailContains() {
        return llTicketDetailContains;
    }

    public final void initView(View v) {
        bannerView = (BannerView) v.findViewById(R.id.bannerview_style1_detail_bottom_banner);
        // The banner is hidden here; nothing in this class makes it visible again.
        bannerView.setVisibility(View.GONE);
        llItemsContain = (LinearLayout) v.findViewById(R.id.ll_style1_detail_bottom_items_contains);
        llTicketDetailContains = (HwAdvancedCardView) v.findViewById(R.id.ll_ticket_detail_contains);
        /** 底部使用按钮 */
        UseButtonView tvuseButtonTip = (UseButtonView) v.findViewById(R.id.item_use_button);
        // No pass data is passed, so visibility depends only on whatever label and value the
        // UseButtonView already holds at construction time.
        tvuseButtonTip.showUseButton(null);
    }

    /**
     * A null list is only logged. Views are appended after any added earlier, so repeated calls
     * add to the existing items rather than replacing them. A view that already has a parent makes
     * addView throw IllegalStateException.
     */
    public void addItemsView(List<View> itemList) {
        if (itemList == null) {
            LogC.e(logTag, "addItemsView style2 itemList == null");
        } else {
            LogC.info(logTag, "addItemsView style2 itemViewList size : " + itemList.size());
            for (int i = 0; i < itemList.size(); i++) {
                View v = itemList.get(i);
                llItemsContain.addView(v);
            }
        }
    }
}
