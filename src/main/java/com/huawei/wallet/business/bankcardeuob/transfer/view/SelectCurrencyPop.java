/*
 * Shows a cancellable dialog that lists currencies from EuropeCurrencyAdapter and reports the
 * tapped Currency to a SelectCurrencyCallBack. The constructor builds the list view first and then
 * the dialog, because the dialog takes the inflated contentView as its list content. Tapping an
 * item calls the callback and then dismisses the dialog. updateFilter marks the current currency
 * code in the adapter and redraws the rows. show opens the dialog unless it is already showing.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.transfer.view.adapter.EuropeCurrencyAdapter;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Currency;

/**
 * 选择货币的弹窗
 *
 */
public class SelectCurrencyPop {
    public static final String TAG = "SelectCurrencyPop";

    /**
     * 回调
     *
     */
    public interface SelectCurrencyCallBack {
        /**
         * 选择货币后被回调
         *
         * @param currency 选择的货币
         */
        void onCurrencySelected(Currency currency);
    }

    public Activity activity;

    public SelectCurrencyCallBack callBack;

    public View contentView;

    public EuropeCurrencyAdapter adapter;

    public HwDialogInterface dialog;

    /**
     * The callback is stored before the list is built. The item listener reads callBack and dialog
     * only when a row is tapped, so dialog can be assigned after initListView.
     */
    public SelectCurrencyPop(Activity activity, SelectCurrencyCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        initListView();
        initDialog();
    }

    public final void initDialog() {
        dialog = WidgetBuilder.createDialog(activity);
        dialog.setListContentView(contentView);
        dialog.setNegativeButton(activity.getString(R.string.nfc_cancel),
            new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog parameter shadows the field, so the outer instance is named to
                    // dismiss the field's dialog, and the parameter goes to the click
                    // instrumentation.
                    SelectCurrencyPop.this.dialog.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
    }

    public final void initListView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.europe_currency_list, null);
        ListView listView = contentView.findViewById(R.id.currency_list);
        adapter = new EuropeCurrencyAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @HAInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogC.infoWithFlag(TAG, "Dialog click position:" + position, false);
                // The adapter item at the tapped position is cast to Currency, so the adapter must
                // hold Currency items.
                callBack.onCurrencySelected((Currency) adapter.getItem(position));
                dialog.dismiss();
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        // The list gets 80% of the space left after the status and navigation bars, minus two
        // dialog title heights. With 2000, 100 and 100 pixels that is 1800 * 0.8 = 1440. A 56.5 px
        // title dimension is truncated to 56 before doubling, which gives 1440 - 112 = 1328.
        int activityHeight = UiUtil.getActivityHeight(activity) - UiUtil.getStatusBarHeight(activity)
            - UiUtil.getNavigationBarHeight(activity);
        int listHeight = (int) (activityHeight * 0.8);
        int dialogTitleHeight = (int) activity.getResources().getDimension(R.dimen.dialog_title_height) * 2;
        listHeight -= dialogTitleHeight;
        // instanceof is false for null params, so a list without layout params keeps its inflated
        // height.
        if (listView.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listHeight;
            listView.setLayoutParams(params);
        }
    }

    /**
     * 更新选择状态
     *
     * @param currentCurrencyCode 当前选择的货币编号
     */
    public void updateFilter(String currentCurrencyCode) {
        adapter.setSelectedCurrencyCode(currentCurrencyCode);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示货币选择弹窗
     */
    public void show() {
        // Returning early when the dialog is already open avoids a second show call on it.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (contentView == null) {
            return;
        }
        dialog.show();
    }
}
