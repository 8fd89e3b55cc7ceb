/*
 * Shows a single-choice country list inside a dialog and reports the confirmed entry through
 * TakeCountryCallBack. The constructor inflates the list and builds the dialog around it. Callers
 * then fill the data with setCountries and open it with showDialog. Tapping a row only moves
 * selectedPosition and the adapter highlight. OK hands countryList.get(selectedPosition) to the
 * callback and records that index in savedPosition. Cancel, dismissal and key events each call
 * restoreSelection, which rolls an unconfirmed highlight back to savedPosition.
 */
package com.huawei.wallet.business.financialcommon.api.umps.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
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
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.umps.adapter.CountryAdapter;
import com.huawei.wallet.business.financialcommon.api.umps.model.UmpsCountryInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class TakeCountryPop {
    public static final String TAG = "TakeCountryPop";
    /**
     * Set to null by dismissDialog, after which restoreSelection returns early.
     */
    public HwDialogInterface dialog;
    public CountryAdapter countryAdapter;
    public final Activity activity;
    public View contentView;
    // Position confirmed with the OK button
    public int savedPosition = 0;
    // Position currently highlighted in the list
    public int selectedPosition = 0;
    public TakeCountryCallBack callBack;
    /**
     * The same instance is handed to CountryAdapter in initContentView, so setCountries changes
     * its contents in place and the adapter sees them.
     */
    public List<UmpsCountryInfo> countryList = new ArrayList<UmpsCountryInfo>();

    public TakeCountryPop(Activity activity, TakeCountryCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // initContentView must run first, because initDialog passes contentView to
        // setListContentView, which would otherwise receive null.
        this.initContentView();
        this.initDialog();
    }

    /**
     * These static accessors take the instance as an argument; the row-click listener in
     * initContentView updates state through setSelectedPosition and getAdapter.
     */
    public static int setSelectedPosition(TakeCountryPop pop, int position) {
        pop.selectedPosition = position;
        return position;
    }

    public static List getCountryList(TakeCountryPop pop) {
        return pop.countryList;
    }

    public static int getSelectedPosition(TakeCountryPop pop) {
        return pop.selectedPosition;
    }

    public static TakeCountryCallBack getCallBack(TakeCountryPop pop) {
        return pop.callBack;
    }

    public static CountryAdapter getAdapter(TakeCountryPop pop) {
        return pop.countryAdapter;
    }

    public static int setSavedPosition(TakeCountryPop pop, int position) {
        pop.savedPosition = position;
        return position;
    }

    public final void initDialog() {
        this.dialog = WidgetBuilder.createDialog(this.activity);
        this.dialog.setListContentView(this.contentView);
        this.dialog.setTitle(this.activity.getString(R.string.bankcard_umps_input_legal_countrycode_toast));
        this.dialog.setNegativeButton(this.activity.getString(R.string.nfc_cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                // Cancel drops a tapped but unconfirmed row by going back to savedPosition.
                TakeCountryPop.this.restoreSelection();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        this.dialog.setPositiveButton(this.activity.getString(R.string.nfc_ok), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                // The callback receives the highlighted entry before savedPosition is updated; the
                // list must hold an element at selectedPosition here.
                TakeCountryPop.this.callBack.onCountrySelected(TakeCountryPop.this.countryList.get(TakeCountryPop.this.selectedPosition));
                // Once savedPosition equals selectedPosition, later restoreSelection calls from
                // the dismiss and key listeners return early, so the confirmed row stays
                // highlighted.
                TakeCountryPop.this.savedPosition = TakeCountryPop.this.selectedPosition;
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                TakeCountryPop.this.restoreSelection();
            }
        });
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Runs for every key event the dialog receives, not only Back; returning false
                // leaves the event to the dialog's own handling.
                TakeCountryPop.this.restoreSelection();
                return false;
            }
        });
    }

    public void restoreSelection() {
        // There is nothing to roll back if the dialog was released or the highlight already
        // matches the confirmed row, and returning here skips an adapter refresh.
        if(this.dialog == null || this.savedPosition == this.selectedPosition) {
            return;
        }
        this.selectedPosition = this.savedPosition;
        // The adapter keeps its own highlighted index, so it is updated along with the field and
        // then redrawn.
        this.countryAdapter.setSelectedPosition(this.savedPosition);
        this.countryAdapter.notifyDataSetChanged();
    }

    public void dismissDialog() {
        // Setting the field to null makes later restoreSelection calls return at their first
        // check.
        if(this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public final void initContentView() {
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.activity_select_countrycode_list, null);
        final ListView listView = (ListView) this.contentView.findViewById(R.id.country_list);
        this.countryAdapter = new CountryAdapter(this.activity, this.countryList);
        listView.setAdapter(this.countryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogC.info("TakeCountryPop", "Dialog click position:" + position, false);
                // A tap only moves the highlight; the callback is not called until OK is pressed.
                TakeCountryPop.setSelectedPosition(TakeCountryPop.this, position);
                TakeCountryPop.getAdapter(TakeCountryPop.this).setSelectedPosition(position);
                TakeCountryPop.getAdapter(TakeCountryPop.this).notifyDataSetChanged();
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        // Usable height is 80% of the screen minus the status and navigation bars, for example
        // (2340 - 80 - 130) * 0.8 = 1704 after the int cast.
        int availableHeight = (int)((((((double)UiUtil.getScreenHeight(this.activity))) - (((double)UiUtil.getStatusBarHeight(this.activity)))) - (((double)UiUtil.getNavigationBarHeight(this.activity)))) * 0.8);
        int titleHeight = (int)this.activity.getResources().getDimension(R.dimen.dialog_title_height);
        // The instanceof test also fails when the list has no layout params, and then the inflated
        // height is kept.
        if((listView.getLayoutParams() instanceof ViewGroup.LayoutParams)) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            // Two title heights are taken out of the usable height: with 1704 and a title height
            // of 56, the list gets 1704 - 112 = 1592.
            layoutParams.height = availableHeight - titleHeight * 2;
            listView.setLayoutParams(layoutParams);
        }
    }

    public void setCountries(List<UmpsCountryInfo> countryList) {
        // Entries are copied into the existing list instead of replacing the reference, so the
        // adapter built in initContentView keeps pointing at the live data.
        this.countryList.clear();
        this.countryList.addAll(countryList);
        this.countryAdapter.notifyDataSetChanged();
    }

    public void showDialog() {
        // Skips a second show while the dialog is visible, and does nothing if the content view
        // was never inflated.
        if(this.dialog != null && (this.dialog.isShowing())) {
            return;
        }
        if(this.contentView == null) {
            return;
        }
        this.dialog.show();
    }

    public static interface TakeCountryCallBack {
        void onCountrySelected(UmpsCountryInfo countryInfo);
    }
}
