/*
 * Renders one shelf card. createView inflates the item layout and keeps references to its image
 * and four text views. setCardData and setValueToView then fill those views from a ShelfBean.
 * Every view reference is null-checked, so binding before createView has run changes nothing.
 */
package com.huawei.wallet.customview.servicecard.shelfcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 货架卡
 */
public class ShelfCardView extends AbstractServiceCardView {

    private CardImage image;

    private TextView titleText;

    private TextView subTitleText;

    private TextView priceText;

    private TextView otherText;

    public ShelfCardView(Context context) {
        super(context);
    }

    public ShelfCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShelfCardView(Context context,
        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCardData(BaseServiceCardBean serviceCardBean) {
        setValueToView(serviceCardBean);
    }

    @Override
    public View createView(BaseServiceCardBean serviceCardBean) {
        View view = View.inflate(mContext, R.layout.shelf_card_1_2_item,
            null);
        // 绑定货架card Image
        image = view.findViewById(R.id.shelfs_image);
        // The views are found by id inside the inflated item, so the layout must contain all five
        // ids, or the matching fields stay null and their values are skipped.
        image.setCornerSize(4);
        // 绑定货架card 标题
        titleText = view.findViewById(R.id.shelfs_title_text);
        // 绑定货架card 子标题
        subTitleText = view.findViewById(R.id.shelfs_subtitle_text);
        // 绑定货架card 价格
        priceText = view.findViewById(R.id.shelfs_price_text);
        // 绑定货架card 附加字段
        otherText = view.findViewById(R.id.shelfs_other_text);
        return view;
    }

    /**
     * Reads no custom attributes; everything the card shows comes from the bean.
     */
    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
    }

    @Override
    public void setValueToView(BaseServiceCardBean serviceCardBean) {
        // Any bean other than a ShelfBean is logged and ignored, and the views keep the values
        // they already had.
        if (serviceCardBean == null || !(serviceCardBean instanceof ShelfBean)) {
            LogC.e("ShelfCardView", "bean is null or is not ShelfBean", false);
            return;
        }
        ShelfBean shelfBean = (ShelfBean) serviceCardBean;
        // 给 image赋值
        if (image != null) {
            // Glide loads the cover asynchronously into the image, with the request tied to
            // mContext.
            Glide.with(mContext).load(shelfBean.getCardUrl()).into(image);
        }
        // 给标题赋值，最多显示两行
        if (titleText != null && subTitleText != null && priceText != null) {
            titleText.setText(shelfBean.getShelfTitle());
            titleText.setMaxLines(2);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            // 给副标题赋值
            subTitleText.setText(shelfBean.getShelfSubTitle());
            // 给价格赋值
            priceText.setText(shelfBean.getShelfPrice());
        }
        // The extra text is shown only when it is non-empty. This method only ever makes the view
        // visible and never hides it, so a view that showed text before keeps its old text when
        // the new value is empty.
        String shelfOtherText = shelfBean.getShelfOtherText();
        // 给附加字段赋值
        if (otherText != null && shelfOtherText != null && !shelfOtherText.isEmpty()) {
            otherText.setText(shelfBean.getShelfOtherText());
            otherText.setVisibility(View.VISIBLE);
        }
    }
}
