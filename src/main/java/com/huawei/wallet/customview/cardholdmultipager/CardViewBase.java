/*
 * Base frame for card-list views, made of no-op hooks that a subclass overrides to build views,
 * take data lists and take click listeners. Only three methods have behavior: a screen
 * configuration change is forwarded to applyConfiguration, and locale or size changes go to
 * refreshView. A subclass therefore gets these reactions by overriding those two hooks alone.
 */
package com.huawei.wallet.customview.cardholdmultipager;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public class CardViewBase extends FrameLayout {
    public CardViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView() {
    }

    public void setTitle(String title) {
    }

    public void setDataList(List<CardViewBean> dataList) {
    }

    public void setOverseaDataList(List<CardViewBean> overseaDataList) {
    }

    public void setDataList(List<CardViewBean> dataList, int bottomHeight, int cardPosition) {
    }

    public void refreshView() {
    }

    public void onDestroyView() {
    }

    public void applyConfiguration(Configuration configuration) {
    }

    /**
     * Being static, this cannot be overridden, only hidden by a subclass's own static method, so a
     * call through CardViewBase always does nothing.
     */
    public static void setCloudResHead(String resHead) {
    }

    public void setHeadViewVisible(int visible) {
    }

    public void setItemClickListener(View.OnClickListener listener) {
    }

    public void setCardAddListener(View.OnClickListener listener) {
    }

    public void setCardListListener(View.OnClickListener listener) {
    }

    public void setCardHelpListener(View.OnClickListener listener) {
    }

    public void setCardMoreListener(View.OnClickListener listener) {
    }

    public void setViewDiscountListener(View.OnClickListener listener) {
    }

    public void setCardImageListener(View.OnClickListener listener) {
    }

    public void setMinorInfoListener(View.OnClickListener listener) {
    }

    public void setCardData(List<CardBean> dataList) {
    }

    /**
     * applyConfiguration is empty here, so a configuration change has an effect only in a subclass
     * that overrides it.
     */
    public void onScreenChanged(Configuration configuration) {
        applyConfiguration(configuration);
    }

    // A locale or size change redraws the cards.
    public void onLocaleChange() {
        refreshView();
    }

    /**
     * Both this and onLocaleChange depend on a subclass's refreshView, since the base version does
     * nothing.
     */
    public void notifyChangeSize() {
        refreshView();
    }
}
