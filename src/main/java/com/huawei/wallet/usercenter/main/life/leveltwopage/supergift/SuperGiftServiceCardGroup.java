/*
 * Shows a list of service card beans either as an auto-scrolling banner or as a grid of gift tiles
 * in one or two rows, with tile sizes computed from screen width. createContentView inflates the
 * layout and initViews caches the containers and the IServiceCard instance, so it must run before
 * setServiceCardGroupData. That method picks a layout from the first bean's class, its business
 * type and the device form factor, then fills oneColumnLayout and possibly twoColumnLayout, or the
 * banner. Tile clicks and banner clicks are both routed to
 * serviceCardApi.setServicecardClickWithTitle, and only when CtidUtil.whetherResponseClick allows
 * it.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.supergift;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecard.supergift.SuperGiftView;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;

import java.util.List;

public class SuperGiftServiceCardGroup extends AbstractServiceCardGroupView {
    /**
     * Read from the layout attributes in initAttributes; defaults to false.
     */
    public boolean isShowArrow;
    /**
     * Read from the layout attributes; defaults to the card_type string resource.
     */
    public int cardGroupMoreTextId;
    private TextView headText;

    private LinearLayout oneColumnLayout;

    private LinearLayout twoColumnLayout;

    private CardBanner topBanner;

    private RelativeLayout headLayout;

    private RelativeLayout superGiftLayout;

    private String cardGroupTitle;

    /**
     * Looked up once in initViews and shared by the tile click listeners and the banner click
     * callback.
     */
    private IServiceCard serviceCardApi;

    public SuperGiftServiceCardGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperGiftServiceCardGroup(Context context) {
        super(context);
    }

    public SuperGiftServiceCardGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.GoodsCardViewGroupAttrs, defStyleAttr, 0);
        // Values are read by index from GoodsCardViewGroupAttrs, and recycle sits in finally so
        // the TypedArray is released even if a read throws.
        try {
            cardGroupTitle = typedArray.getString(7);
            isShowArrow = typedArray.getBoolean(1, false);
            cardGroupMoreTextId = typedArray.getResourceId(4, com.huawei.wallet.R.string.card_type);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public View createContentView(Context context) {
        // Get root view
        View rootView = View.inflate(mContext, com.huawei.wallet.R.layout.view_card_group_super_gift, null);
        // initViews fills every field that setServiceCardGroupData touches.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        headLayout = rootView.findViewById(com.huawei.wallet.R.id.rl_head_layout);
        headText = rootView.findViewById(com.huawei.wallet.R.id.goods_card_head_text);
        headText.setText(com.huawei.wallet.R.string.wallet_coupon_center_super_gift);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the header is 16sp.
        headText.setTextSize(2, 16.0f);
        oneColumnLayout = rootView.findViewById(com.huawei.wallet.R.id.super_gift_onecolumn);
        twoColumnLayout = rootView.findViewById(com.huawei.wallet.R.id.super_gift_twocolumn);
        topBanner = rootView.findViewById(com.huawei.wallet.R.id.super_gift_top_banner);
        superGiftLayout = rootView.findViewById(com.huawei.wallet.R.id.super_gift_layout);
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return Integer.valueOf(2);
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> dataList) {
        // On null or empty input the views are left exactly as they were, including any earlier
        // cards.
        if (dataList == null || dataList.isEmpty() || dataList.size() == 0) {
            LogC.e("SuperGiftServiceCardGroup", "dataList is empty", false);
            return;
        }
        // All three containers are hidden first, so only the layout chosen below becomes visible.
        superGiftLayout.setVisibility(View.GONE);
        oneColumnLayout.setVisibility(View.GONE);
        twoColumnLayout.setVisibility(View.GONE);
        // A CardBannerBean first item selects the banner; a MainSubTitleBean first item selects
        // tiles; any other type leaves everything hidden.
        if (dataList.get(0) instanceof CardBannerBean) {
            superGiftLayout.setVisibility(View.VISIBLE);
            topBanner.setCornerImgWidthAndHeight(8.0f, 312, 208);
            topBanner.setTopMargins(8);
            topBanner.setPageMargin(com.huawei.wallet.R.dimen.common_28dp);
            dealBannerData(dataList);
        } else if (dataList.get(0) instanceof MainSubTitleBean) {
            // Old tiles are removed so a repeated call does not append to them; the banner branch
            // skips this because these containers stay hidden there.
            oneColumnLayout.removeAllViews();
            twoColumnLayout.removeAllViews();
            // Business type "1" gets wide tiles (style 1) through addCardsByScreen; every other
            // type gets square tiles (style 2) and more of them per row.
            if ("1".equals(((MainSubTitleBean) dataList.get(0)).getCardBusinessType())) {
                addCardsByScreen(dataList, 1);
            } else if (UiUtil.getPhoneIsPad(mContext)) {
                // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE: a landscape pad shows up
                // to 9 square tiles in one row, a portrait pad up to 6.
                if (getResources().getConfiguration().orientation == 2) {
                    addOneColumnCards(dataList, 9, 2);
                } else {
                    addOneColumnCards(dataList, 6, 2);
                }
            } else if (UiUtil.getScreenStatusByConfig2(mContext, null) == 1) {
                addOneColumnCards(dataList, 6, 2);
            } else {
                // On a phone that is not in screen status 1, up to 6 square tiles are split into
                // two rows of 3.
                addTwoColumnCards(dataList, 3, 2);
            }
        }
    }

    /**
     * Wide tiles use smaller counts: 6 for a landscape pad, 4 for a portrait pad or screen status
     * 1, otherwise two rows of 2.
     */
    private void addCardsByScreen(List<BaseServiceCardBean> dataList, int style) {
        if (UiUtil.getPhoneIsPad(mContext)) {
            if (getResources().getConfiguration().orientation == 2) {
                addOneColumnCards(dataList, 6, style);
            } else {
                addOneColumnCards(dataList, 4, style);
            }
        } else if (UiUtil.getScreenStatusByConfig2(mContext, null) == 1) {
            addOneColumnCards(dataList, 4, style);
        } else {
            addTwoColumnCards(dataList, 2, style);
        }
    }

    /**
     * row is both the maximum number of tiles and the divisor for their width, so fewer items keep
     * the full-row width and leave space at the end.
     */
    private void addOneColumnCards(List<BaseServiceCardBean> dataList, int row, int style) {
        int length = row;
        if (dataList.size() < row) {
            LogC.e("SuperGiftServiceCardGroup", "setServiceCardGroupData super_gift_one_column is" + dataList.size(),
                    false);
            length = dataList.size();
        }
        List<BaseServiceCardBean> oneColumnBeans = dataList.subList(0, length);
        for (int i = 0; i < oneColumnBeans.size(); i++) {
            oneColumnLayout.addView(createItemView(i, (MainSubTitleBean) oneColumnBeans.get(i), row, style));
            // The row becomes visible only once at least one tile has been added.
            oneColumnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first row tiles go into oneColumnLayout and the rest into twoColumnLayout; with 5 items
     * and row 3, items 0 to 2 form the first row and items 3 and 4 the second.
     */
    private void addTwoColumnCards(List<BaseServiceCardBean> dataList, int row, int style) {
        int length = row;
        if (dataList.size() < row) {
            LogC.e("SuperGiftServiceCardGroup", "setServiceCardGroupData super_gift_one_column is" + dataList.size(),
                    false);
            length = dataList.size();
        }
        List<BaseServiceCardBean> oneColumnBeans = dataList.subList(0, length);
        for (int i = 0; i < oneColumnBeans.size(); i++) {
            oneColumnLayout.addView(createItemView(i, (MainSubTitleBean) oneColumnBeans.get(i), row, style));
            oneColumnLayout.setVisibility(View.VISIBLE);
        }
        // With row or fewer items, nothing remains for the second row, and twoColumnLayout stays
        // hidden.
        if (dataList.size() <= row) {
            LogC.e("SuperGiftServiceCardGroup", "setServiceCardGroupData show one Column", false);
            return;
        }
        int twoLength = 2 * row;
        if (dataList.size() < twoLength) {
            LogC.e("SuperGiftServiceCardGroup", "setServiceCardGroupData super_gift_one_column is" + dataList.size(),
                    false);
            twoLength = dataList.size();
        }
        // length equals row here, so the second row starts right after the first and ends at 2 *
        // row or at the end of the list, whichever is smaller.
        List<BaseServiceCardBean> twoColumnBeans = dataList.subList(length, twoLength);
        for (int j = 0; j < twoColumnBeans.size(); j++) {
            twoColumnLayout.addView(createItemView(j, (MainSubTitleBean) twoColumnBeans.get(j), row, style));
            twoColumnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is the index within its own row, so second-row tiles count from 0 again.
     */
    private SuperGiftView createItemView(int position, final MainSubTitleBean cardBean, int row, int style) {
        RelativeLayout.LayoutParams layoutParams;
        SuperGiftView giftView = new SuperGiftView(mContext, cardBean, position);
        if (style == 1) {
            // Style 1 tiles keep a 152:85 ratio with integer division: a width of 300 gives a
            // height of 25500 / 152 = 167.
            layoutParams = new RelativeLayout.LayoutParams(calcItemWidth(row), (calcItemWidth(row) * 85) / 152);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(calcItemWidth(row), calcItemWidth(row));
        }
        giftView.setLayoutParams(layoutParams);
        giftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until serviceCardApi exists and whenever
                // CtidUtil.whetherResponseClick refuses the click.
                if (serviceCardApi != null && CtidUtil.whetherResponseClick()) {
                    serviceCardApi.setServicecardClickWithTitle((Activity) mContext, cardBean);
                }
            }
        });
        return giftView;
    }

    @Override
    public Integer getArrowViewId() {
        return Integer.valueOf(com.huawei.wallet.R.id.arrow_more_layout);
    }

    /**
     * Screen width minus row, one dim_margin_4 and two dim_margin_24, divided by row: with a
     * 1080px screen, row 3, 12px and 72px margins, (1080 - 3 - 12 - 144) / 3 = 307.
     */
    private int calcItemWidth(int row) {
        return (ScreenUtil.getScreenWith((Activity) this.mContext) - row
                - (this.mContext.getResources()
                        .getDimensionPixelOffset(com.huawei.wallet.R.dimen.dim_margin_4) * 1)
                - (this.mContext.getResources()
                        .getDimensionPixelOffset(com.huawei.wallet.R.dimen.dim_margin_24) * 2))
                / row;
    }

    private void dealBannerData(final List<BaseServiceCardBean> dataFromJson) {
        if (dataFromJson == null) {
            LogC.e("SuperGiftServiceCardGroup", "dealCouponCenterBannerData dataFromJson == null", false);
            return;
        }
        LogC.i("SuperGiftServiceCardGroup",
                "dealCouponCenterBannerData dataFromJson.size() == " + dataFromJson.size(), false);
        if (dataFromJson.size() == 0) {
            return;
        }
        // The callback gets only the clicked card's id, so the matching bean is found by scanning
        // dataFromJson for an equal, non-empty service card id.
        topBanner.initBanner(dataFromJson, 3000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String title, String subTitle, String serviceCardId) {
                for (int i = 0; i < dataFromJson.size(); i++) {
                    BaseServiceCardBean serviceCardBean = dataFromJson.get(i);
                    if (TextUtils.isEmpty(serviceCardBean.getServiceCardId())) {
                        LogC.e("SuperGiftServiceCardGroup",
                                "dealCouponCenterBannerData serviceCardBean.getServiceCardId() is null", false);
                    } else if (TextUtils.isEmpty(serviceCardId)) {
                        LogC.e("SuperGiftServiceCardGroup", "dealCouponCenterBannerData serviceCardId is null", false);
                    } else if (serviceCardBean.getServiceCardId().equals(serviceCardId)) {
                        if (CtidUtil.whetherResponseClick()) {
                            boolean isDeal = topBanner.getIndexIsDeal();
                            LogC.i("SuperGiftServiceCardGroup", "dealCouponCenterBannerData isDeal = " + isDeal, false);
                            int cardIndex = i;
                            // When the banner reports getIndexIsDeal and screen status 1, the
                            // match is shifted one card back with wrap-around: with 4 cards, index
                            // 0 becomes 3 and index 2 becomes 1.
                            if (isDeal && UiUtil.getScreenStatusNew(mContext) == 1) {
                                if (cardIndex == 0) {
                                    cardIndex = dataFromJson.size() - 1;
                                } else {
                                    cardIndex--;
                                }
                            }
                            serviceCardApi.setServicecardClickWithTitle((Activity) mContext,
                                    dataFromJson.get(cardIndex));
                            // Only the first accepted match is dispatched.
                            return;
                        }
                        // When the click is refused, the loop continues, so a later bean with the
                        // same id can still be checked.
                        LogC.i("SuperGiftServiceCardGroup", "dealCouponCenterBannerData click twice", false);
                    }
                }
            }
        });
    }
}
