/*
 * Shows a titled group of travel cards in a linear container. initAttributes reads the title from
 * styled attributes, and createContentView inflates the layout, writes that title and keeps the
 * container. setServiceCardGroupData then rebuilds the container, adding one TravelCardView per
 * TravelBean in the list. Each card is tagged with its bean so that the shared click listener can
 * log the title of the clicked card.
 */
package com.huawei.wallet.customview.servicecardgroup.travelsgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.travel.TravelBean;
import com.huawei.wallet.customview.servicecard.travel.TravelCardView;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;

import java.util.List;

public class TravelCardGroupView extends AbstractServiceCardGroupView {

    private ItemClickListener itemClickListener;

    private LinearLayout cardContainer;

    private String title;

    public TravelCardGroupView(Context context) {
        super(context);
    }

    public TravelCardGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TravelCardGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // Data that arrives before createContentView has set the container is dropped, as is a
        // null or empty list, and any cards already shown stay in place.
        if (dataList == null || dataList.isEmpty() || cardContainer == null) {
            LogC.w("TravelCardGroupView", "dataList is empty", false);
            return;
        }
        // Existing cards are cleared before refilling. The more listener is set only when the
        // container is empty, which covers the first fill and any earlier fill that added no
        // cards.
        if (cardContainer.getChildCount() != 0) {
            cardContainer.removeAllViews();
        } else {
            MoreClickListener moreClickListener = new MoreClickListener();
            setMoreViewListener(moreClickListener);
        }

        // A single listener instance serves every card. It is created when first needed and reused
        // across refills.
        if (itemClickListener == null) {
            itemClickListener = new ItemClickListener();
        }
        for (BaseServiceCardBean bean : dataList) {
            // Beans of other types are skipped and get no view.
            if (bean instanceof TravelBean) {
                TravelBean babyBean = (TravelBean) bean;
                TravelCardView childView = new TravelCardView(mContext);
                childView.setCardData(babyBean);
                cardContainer.addView(childView);
                // The tag carries the bean to ItemClickListener, which reads it back on click.
                childView.setTag(babyBean);
                childView.setOnClickListener(itemClickListener);
            }
        }
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
        // Only the group title attribute is read. The finally block recycles the TypedArray even
        // if reading throws.
        TypedArray typedArray = this.getContext().
                obtainStyledAttributes(attrs, R.styleable.GoodsCardViewGroupAttrs, defStyle, 0);
        try {
            title = typedArray.getString(R.styleable.GoodsCardViewGroupAttrs_goodsCardGroupTitle);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public View createContentView(Context context) {
        View view = View.inflate(mContext, R.layout.travel_view, null);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        TextView titleText = (TextView) view.findViewById(R.id.goods_card_head_text);
        // Shows whatever initAttributes stored in title by this time. A null title shows
        // empty text.
        titleText.setText(title);
        cardContainer = (LinearLayout) view.findViewById(R.id.travel_card_list);
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return null;
    }

    @Override
    public Integer getArrowViewId() {
        return R.id.arrow_more_layout;
    }

    static class MoreClickListener implements View.OnClickListener{

        private MoreClickListener() {
        }

        @Override
        public void onClick(View v) {
            LogC.i("TravelCardGroupView"," moreIcon is clicked", false);
        }
    }

    static class ItemClickListener implements View.OnClickListener {

        private ItemClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Views without a TravelBean tag are ignored.
            Object object = v.getTag();
            if (object instanceof TravelBean) {
                TravelBean travelBean = (TravelBean) object;
                LogC.i("TravelCardGroupView","item is clicked," + "travelTitle = " + travelBean.getTravelTitle()
                        , false);
            }
        }
    }
}
