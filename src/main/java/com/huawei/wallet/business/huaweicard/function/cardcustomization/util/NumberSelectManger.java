/*
 * Wires a FunGridView to a NumberSelectAdapter built from a RecommendNumGroup, shown in two
 * columns, and forwards item taps to a listener set by the caller. The constructor runs
 * initAdapter and then bindItemClick. selectItem moves the highlight through the adapter. A tap is
 * dropped while no listener is set, or when WalletDoubleClickUtil reports a repeated click on the
 * same view id.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.util;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.model.RecommendNumGroup;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.adapter.NumberSelectAdapter;
import com.huawei.wallet.customview.funentry.FunGridView;

/**
 * NumberSelectManger
 *
 */
public class NumberSelectManger {
    public SelectNumberItemClickListener itemClickListener;

    public Activity activity;

    public FunGridView gridView;

    public NumberSelectAdapter adapter;

    public RecommendNumGroup numberGroup;

    /**
     * NumberSelectManger
     *
     * @param activity    activity
     * @param gridView    FunGridView
     * @param numberGroup RecommendNumGroup
     */
    public NumberSelectManger(Activity activity, FunGridView gridView, RecommendNumGroup numberGroup) {
        this.activity = activity;
        this.gridView = gridView;
        this.numberGroup = numberGroup;
        initAdapter();
        bindItemClick();
    }

    /**
     * Static accessor that returns the given manager's current listener.
     */
    public static SelectNumberItemClickListener getItemClickListener(NumberSelectManger manger) {
        return manger.itemClickListener;
    }

    public final void bindItemClick() {
        gridView.setOnItemClickListener(new QuickClickListener());
    }

    /**
     * setItemClickListener
     *
     * @param itemClickListener SelectNumberItemClickListener
     */
    public void setItemClickListener(SelectNumberItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * adapter select item
     *
     * @param position position
     */
    public void selectItem(int position) {
        adapter.setSelectedPosition(position);
    }

    /**
     * The adapter is created only once. Later calls just attach it again and set the column count
     * back to two.
     */
    public final void initAdapter() {
        if (adapter == null) {
            adapter = new NumberSelectAdapter(activity, numberGroup.getRecommendNums(), numberGroup.isFree());
        }
        gridView.setAdapter(adapter);
        gridView.setNumColumns(2);
    }

    /**
     * select number item click listener
     */
    public interface SelectNumberItemClickListener {
        /**
         * ItemCallback
         *
         * @param position position
         */
        void onNumberSelected(int position);
    }


    /**
     * An inner class, so it reads itemClickListener at tap time, and a listener set after
     * construction still takes effect.
     */
    public class QuickClickListener implements AdapterView.OnItemClickListener {
        private QuickClickListener() {
        }

        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (itemClickListener != null && !WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                itemClickListener.onNumberSelected(position);
            }
            // The analytics hook runs on every tap, including taps that are not forwarded.
            ViewClickInstrumentation.clickOnListView(parent,view,position);
        }
    }
}
