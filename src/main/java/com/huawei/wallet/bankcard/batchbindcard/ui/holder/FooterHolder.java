/*
 * Shows a footer row from the footer layout, with no data binding or click handling.
 * createFooterBean makes its placeholder bean with order 100, the level the caller gives, and
 * animation off.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.holder;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

public class FooterHolder extends BatchCardBaseHolder<CardViewBeanEx> {

    public static final int FOOTER_TYPE_1 = 1;

    public static final int FOOTER_TYPE_2 = 2;

    public FooterHolder(Activity activity, ViewGroup parent) {
        super(activity, R.layout.layout_batch_card_type_footer, parent);
    }

    /**
     * The level is stored unchanged, and bind ignores the bean.
     */
    public static CardViewBeanEx createFooterBean(int level){
        CardViewBeanEx viewBean = new CardViewBeanEx();
        viewBean.setOrder(100);
        viewBean.setLevel(level);
        viewBean.setAnimated(false);
        return viewBean;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bind(CardViewBeanEx bankCardInfo, int position) {

    }
}
