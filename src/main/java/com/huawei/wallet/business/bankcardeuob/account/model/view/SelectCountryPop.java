/*
 * Country picker shown as a list inside a dialog. The constructor builds the list view first and
 * then the dialog that wraps it. Tapping a row passes the adapter's item at that position to the
 * callback and closes the dialog. The cancel button only closes it. The list height is fitted to
 * the screen so the dialog stays within the visible area.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.view;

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
import com.huawei.wallet.business.bankcardeuob.account.model.adapter.CountryAdapter;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppCountry;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class SelectCountryPop {
    public static final String TAG = "SelectCountryPop";
    public Activity activity;
    public HwDialogInterface dialog;

    public View contentView;
    public CountryAdapter adapter;

    public SelectCountryCallBack callback;
    public List<TppCountry> countries;

    public SelectCountryPop(Activity activity, List<TppCountry> countries, SelectCountryCallBack callback) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.countries = countries;
        // Order matters: initDialog attaches contentView, which initListView creates. The other
        // way round, the dialog would get a null content view.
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
                        // Dismisses through the outer field because the parameter named dialog
                        // shadows it.
                        SelectCountryPop.this.dialog.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);

                    }
                });
    }

    public final void initListView() {

        contentView = LayoutInflater.from(activity).inflate(R.layout.country_info_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.country_list);
        adapter = new CountryAdapter(activity, this.countries);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogC.infoWithFlag(TAG, "Dialog click position:" + position, false);
                // This click can only happen after the dialog is shown, so the dialog field is set
                // by then even though the listener is attached before initDialog runs.
                callback.onCountrySelected((TppCountry) adapter.getItem(position));
                dialog.dismiss();
                ViewClickInstrumentation.clickOnListView(parent, view, position);

            }
        });

        // Usable screen height (minus status and navigation bars) scaled to 80%, minus room for the dialog title.
        int limitHeight = (int)((UiUtil.getActivityHeight(activity) - UiUtil.getStatusBarHeight(
                activity) - UiUtil.getNavigationBarHeight(activity)) * 0.8);

        // The cast applies to the dimension before doubling, so a 56.7px title becomes 56 and then
        // 112. Example: a 2000px activity with an 80px status bar and a 120px navigation bar gives
        // 1800 × 0.8 = 1440, and 1440 − 112 = 1328px for the list.
        int dialogTitleHeight = (int)activity.getResources().getDimension(R.dimen.dialog_title_height) * 2;

        int listViewHeight = limitHeight - dialogTitleHeight;

        // This check fails only when the list has no layout parameters yet, in which case the
        // height is left unchanged.
        if (listView.getLayoutParams() instanceof ViewGroup.LayoutParams) {

            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = listViewHeight;
            listView.setLayoutParams(layoutParams);

        }

    }

    /**
     * Passes the word to the adapter as the selected country code and redraws the list. How rows
     * change depends on the adapter.
     */
    public void filter(String originalWord) {
        adapter.setSelectedCountryCode(originalWord);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing if the dialog is already showing, so repeated calls never stack dialogs.
     */
    public void show() {

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (contentView == null) {
            return;
        }
        dialog.show();

    }

    public interface SelectCountryCallBack {
        void onCountrySelected(TppCountry tppCountry);
    }

}
