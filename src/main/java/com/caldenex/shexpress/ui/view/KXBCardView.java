/*
 * A vertical card for a KXB product that shows its forecast profit rate and a deposit button. The
 * constructor inflates sh_kxb_card_view into itself. Only for a non-null product does it format
 * the rate and register click listeners on the whole card and on the button. With a null product
 * the card keeps the layout's default text and handles no clicks.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.RateFormat;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.bean.Product;

import java.math.BigDecimal;

/**
 * KXB 产品卡片视图
 */
public class KXBCardView extends LinearLayout {

    Product product;
    TextView depositBtn;
    TextView rateView;

    public KXBCardView(Context context,Product product) {
        super(context);
        this.product = product;
        ResourceHelper resHelper = AppContext.getInstance().resHelper;
        LayoutInflater.from(getContext()).inflate(resHelper.getResId("layout","sh_kxb_card_view"), this);
        rateView = (TextView) this.findViewById(resHelper.getResId("id","tv_kxb_rate"));
        depositBtn = (TextView) this.findViewById(resHelper.getResId("id","iv_kxb_deposit_btn"));
        setOrientation(LinearLayout.VERTICAL);
        if (this.product!=null) {
            this.getKxbRateView().setText(
                    RateFormat.format(
                            new BigDecimal(this.product.getProperties().getForcatsProfitRate()).doubleValue()
                    )
            );
            /**
             * 为整个卡片添加 KxbCardClickListener 监听事件
             */
            this.setOnClickListener(new KxbCardClickListener(KXBCardView.this));
            /**
             * 为 depositBtn 添加 KxbDepositClickListener 监听事件
             */
            depositBtn.setOnClickListener(new KxbDepositClickListener(KXBCardView.this));
        }
    }


    public TextView getKxbDepositBtn(){
        return depositBtn;
    }
    public TextView getKxbRateView() {
        return rateView;
    }
}
