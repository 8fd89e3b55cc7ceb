/*
 * A vertical product card inflated from sh_main_card_view into itself. It holds a logo, a buy
 * button, a title, title and value pairs for income rate, price and due time, and a date-gains row
 * in its own container. It sets no content itself; callers fill it through the getters.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;

/**
 * 产品的卡片视图
 */
public class ProCardView extends LinearLayout{

    private ImageView markView;
    /**
     * Field initialisers run after super(context) and before the constructor body, so resHelper is
     * ready when the layout is inflated below.
     */
    private final ResourceHelper resHelper = AppContext.getInstance().resHelper;
    private ImageView logoView; //logo图片
    private TextView buyView; //立即购买
    private TextView titleView; //标题
    private TextView incomeRateView; //收益率数值
    private TextView incomeRateTitleView;
    private TextView priceView; //额度数值
    private TextView priceTitleView; //额度文本
    private TextView dueTimeView; //投资期限数值
    private TextView dueTimeTitleView;
    private LinearLayout dateGainsLayout; //dateGains layout
    private TextView dateGainsView; //dateGains 数值
    private TextView dateGainsTitleView;

    public ProCardView(Context context) {
        super(context);
        /**
         * 将layout变为Card
         */
        LayoutInflater.from(context).inflate(resHelper.getResId("layout","sh_main_card_view"),this);
        logoView = (ImageView) findViewById(resHelper.getResId("id","iv_logo"));
        buyView = (TextView) findViewById(resHelper.getResId("id", "tv_buy_now"));
        titleView = (TextView) findViewById(resHelper.getResId("id", "tv_title"));
        incomeRateTitleView = (TextView) findViewById(resHelper.getResId("id", "tv_profit_name"));
        incomeRateView = (TextView) findViewById(resHelper.getResId("id", "tv_profit_rate"));
        priceTitleView = (TextView) findViewById(resHelper.getResId("id", "tv_subtitle_price"));
        priceView = (TextView) findViewById(resHelper.getResId("id", "tv_price"));
        dueTimeTitleView = (TextView) findViewById(resHelper.getResId("id", "tv_subtitle_dueTime"));
        dueTimeView = (TextView) findViewById(resHelper.getResId("id", "tv_dueTime"));
        // The container is exposed by getDateGainsLayout so the whole date-gains row, title and
        // value together, can be shown or hidden as one unit.
        dateGainsLayout = (LinearLayout) findViewById(resHelper.getResId("id", "ll_dateGains"));
        dateGainsTitleView = (TextView) findViewById(resHelper.getResId("id", "tv_subtitle_dateGains"));
        dateGainsView = (TextView) findViewById(resHelper.getResId("id", "tv_dateGains"));

        setOrientation(VERTICAL);
    }

    public TextView getBuyView() {
        return buyView;
    }

    public LinearLayout getDateGainsLayout() {
        return dateGainsLayout;
    }

    public TextView getDateGainsTitleView() {
        return dateGainsTitleView;
    }

    public TextView getDateGainsView() {
        return dateGainsView;
    }

    public TextView getDueTimeTitleView() {
        return dueTimeTitleView;
    }

    public TextView getDueTimeView() {
        return dueTimeView;
    }

    public TextView getIncomeRateTitleView() {
        return incomeRateTitleView;
    }

    public TextView getIncomeRateView() {
        return incomeRateView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public ImageView getMarkView() {
        return markView;
    }

    public TextView getPriceTitleView() {
        return priceTitleView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Only the stored reference changes: the ImageView inside the inflated layout stays on screen,
     * and later getLogoView calls return the new view.
     */
    public void setLogoView(ImageView logoView) {
        this.logoView = logoView;
    }
}
