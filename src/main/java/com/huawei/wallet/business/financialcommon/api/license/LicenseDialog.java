/*
 * Builds and controls a dialog that lists license strings and reports the one picked. The
 * constructor runs initView, which creates the dialog, inflates its layout and binds a
 * LicenseAdapter to licenseList. setItems later swaps the list, show displays the dialog and
 * dismissDialog tears it down. A row click goes to LicenseDialogListener with the row's index and
 * text. Both row clicks and close clicks are passed to analytics instrumentation after they are
 * handled.
 */
package com.huawei.wallet.business.financialcommon.api.license;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.util.ArrayList;

public class LicenseDialog {
    public LicenseAdapter adapter;
    public Activity activity;
    public HwDialogInterface dialog;
    public ListView listView;
    public LicenseDialogListener listener;
    public ArrayList<String> licenseList = new ArrayList<>();

    public LicenseDialog(Activity activity, LicenseDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Must run here so that dialog, listView and adapter exist before show, setItems or
        // isShowing are called.
        initView();
    }

    public void dismissDialog() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            this.dialog.dismiss();
        }
        // Clearing dialog and listener makes later show calls do nothing and stops row clicks from
        // reaching the listener; showing it again needs a new LicenseDialog.
        this.dialog = null;
        this.listener = null;
    }

    public final void initView() {
        this.dialog = WidgetBuilder.createDialog(this.activity);
        View licenseDialogView = LayoutInflater.from(this.activity).inflate(R.layout.layout_license_dialog, null);
        this.listView = (ListView) licenseDialogView.findViewById(R.id.dialog_list);
        // The adapter gets the same list object as licenseList, so both start from the same empty
        // list.
        this.adapter = new LicenseAdapter(this.activity, this.licenseList);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LicenseDialog.this.onItemClick(adapterView, view, i, l);
            }
        });
        ((AutoResizeTextView) licenseDialogView.findViewById(R.id.common_base_dialog_close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LicenseDialog.this.onCloseClick(view);
            }
        });
        this.dialog.setCustomContentView(licenseDialogView);
        // Lets the user cancel the dialog without using the close button.
        this.dialog.setCancelable(true);
    }

    public boolean isShowing() {
        // Requires dialog to be non-null, so it must not be called after dismissDialog.
        return this.dialog.isShowing();
    }

    @HAInstrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (this.listener != null) {
            ArrayList<String> arrayList = this.licenseList;
            // Drops a position past the end; for example, index 3 in a list of three entries is
            // ignored.
            if (arrayList != null && i < arrayList.size()) {
                this.listener.onItemClick(i, this.licenseList.get(i));
            }
        }
        // Runs whether or not the listener was called.
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    @HAInstrumented
    public final void onCloseClick(View view) {
        // Only hides the dialog; dialog and listener stay set, so show can open it again.
        this.dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setItems(ArrayList<String> items) {
        LicenseAdapter licenseAdapter = this.adapter;
        if (licenseAdapter != null) {
            // Both licenseList and the adapter get the new list, which keeps the index check in
            // onItemClick in step with the rows shown.
            this.licenseList = items;
            licenseAdapter.setItems(this.licenseList);
        }
    }

    public void show() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.show();
        }
    }
}
