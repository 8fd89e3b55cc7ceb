/*
 * Shows a cancelable dialog that lists strings and reports which row the user taps. The
 * constructor inflates the layout and wires the adapter, the row clicks and the close button right
 * away, so show() only displays the prepared dialog. setDataList swaps the list that both the
 * adapter and the click handler read, which keeps a tapped position matched to its string.
 */
package com.huawei.petalpay.usercommon.base.license;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.AutoResizeTextView;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;

import java.util.ArrayList;

public class LicenseDialog {
    private static final String TAG = "LicenseDialog";
    private PetalPayDialog mDialog;
    private Activity mActivity;
    private LicenseDialogListener mListener;
    private ListView listView;
    /**
     * Starts empty so the adapter and the click handler have a list before setDataList is called.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private LicenseAdapter adapter;

    public LicenseDialog(Activity mActivity, LicenseDialogListener mListener) {
        this.mActivity = mActivity;
        this.mListener = mListener;
        initView();
    }

    private void initView() {
        mDialog = new PetalPayDialog(mActivity, TAG);
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.layout_petal_user_license_dialog, null);
        listView = mView.findViewById(R.id.dialog_list);
        adapter = new LicenseAdapter(mActivity, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A position beyond the list held here is ignored rather than indexing past its end.
            if (mListener != null && dataList != null && position < dataList.size()) {
                mListener.onItemClick(position, dataList.get(position));
            }
        });
        AutoResizeTextView closeDialogTextView = mView.findViewById(R.id.common_base_dialog_close);
        closeDialogTextView.setOnClickListener(v -> mDialog.dismiss());
        mDialog.setCustomContentView(mView);
        mDialog.setCancelable(true);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void setDataList(ArrayList<String> dataList) {
        if (adapter != null) {
            // The list is replaced before the adapter is updated, so later clicks look up strings
            // in the list now shown.
            this.dataList = dataList;
            adapter.setData(dataList);
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
