/*
 * Shows a dialog with a scrollable country list and reports the country the user confirms through
 * TakeCountryCallBack. The constructor inflates the list and builds the dialog; setCountries fills
 * the list shared with CountryAdapter, and show displays it. Two indexes track the choice:
 * selectedPosition follows taps, and confirmedPosition holds the last choice passed on by OK.
 * Cancel, dismissal and key events call restoreSelection, which moves the checked row back to the
 * confirmed one so an unconfirmed tap does not carry over.
 */
package com.huawei.wallet.business.bankcardcommon.api.umps.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.bankcardcommon.R;
import com.huawei.wallet.business.bankcardcommon.api.umps.adapter.CountryAdapter;
import com.huawei.wallet.business.bankcardcommon.api.umps.model.UmpsCountryInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

public class TakeCountryPop {
    private final Activity activity;
    private CountryAdapter adapter;
    /**
     * Last position passed to the callback; restoreSelection falls back to it.
     */
    private int confirmedPosition = 0;
    /**
     * The same list object the adapter holds, so it is only cleared and refilled, never replaced.
     */
    private List<UmpsCountryInfo> countries = new ArrayList<>();
    private View contentView;
    private TakeCountryCallBack callback;
    private HwDialogInterface dialog;
    /**
     * Row most recently tapped, kept in step with the adapter's checked row.
     */
    private int selectedPosition = 0;

    public TakeCountryPop(Activity hostActivity, TakeCountryCallBack takeCountryCallBack) {
        activity = hostActivity;
        callback = takeCountryCallBack;
        // setupList must run first because setupDialog hands the inflated contentView to the
        // dialog.
        setupList();
        setupDialog();
    }

    private void setupList() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.activity_select_countrycode_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.country_list);
        adapter = new CountryAdapter(activity, countries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                LogC.info("TakeCountryPop", "Dialog click position:" + position, false);
                // Only the tap is recorded here; the callback waits for the OK button.
                selectedPosition = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Example: a 2340 px screen with an 80 px status bar and a 130 px navigation bar leaves
        // 2130; 80% truncates to 1704, and with a 56 px title height the list gets 1704 - 112 =
        // 1592 px.
        double availableHeight = UiUtil.getScreenHeight(activity)
                - UiUtil.getStatusBarHeight(activity)
                - UiUtil.getNavigationBarHeight((Context) activity);
        // List takes 80% of the available height minus two dialog title heights
        int height = (int) (availableHeight * 0.8) - (int) activity.getResources().getDimension(R.dimen.dialog_title_height) * 2;
        ViewGroup.LayoutParams lText = listView.getLayoutParams();
        // A null value fails instanceof, so in that case the height is left as the layout defines
        // it.
        if (!(lText instanceof ViewGroup.LayoutParams)) {
            return;
        }
        lText.height = height;
        listView.setLayoutParams(lText);
    }

    private void setupDialog() {
        dialog = WidgetBuilder.createDialog(activity);
        dialog.setListContentView(contentView);
        dialog.setTitle(activity.getString(R.string.bankcard_umps_input_legal_countrycode_toast));
        dialog.setNegativeButton(activity.getString(R.string.nfc_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                restoreSelection();
            }
        });
        dialog.setPositiveButton(activity.getString(R.string.nfc_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // The callback gets the element at the tapped position, then confirmedPosition is
                // updated; once the two match, later restoreSelection calls leave this choice in
                // place.
                callback.onCountrySelected(countries.get(selectedPosition));
                confirmedPosition = selectedPosition;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                restoreSelection();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Any key event resets the checked row; returning false leaves the key to the
                // dialog's own handling.
                restoreSelection();
                return false;
            }
        });
    }

    public void setCountries(List<UmpsCountryInfo> countryList) {
        // Positions are not reset, so selectedPosition and confirmedPosition keep their old
        // indexes into the new list.
        countries.clear();
        countries.addAll(countryList);
        adapter.notifyDataSetChanged();
    }

    public void show() {
        // Does nothing while the dialog is already showing or when the content view was never
        // inflated.
        if ((dialog != null) && (dialog.isShowing())) {
            return;
        }
        if (contentView == null) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // After this, restoreSelection does nothing because it requires a dialog.
            dialog = null;
        }
    }

    public void restoreSelection() {
        // Acts only when the tapped row differs from the confirmed one, e.g. confirmed 2 and
        // tapped 5: both indexes go back to 2 and the list redraws with row 2 checked.
        if ((dialog != null) && (confirmedPosition != selectedPosition)) {
            selectedPosition = confirmedPosition;
            adapter.setSelectedPosition(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    public interface TakeCountryCallBack {
        void onCountrySelected(UmpsCountryInfo countryInfo);
    }
}
