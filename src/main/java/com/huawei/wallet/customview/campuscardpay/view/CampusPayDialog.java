/*
 * Shows a dialog that lists campus pay methods with the saved choice checked. On first use, show
 * builds the content view and the dialog, and later calls reuse both. show then stores the
 * preference key and calls setupPayMethodList, which reads the saved pay type under that key,
 * builds a fresh adapter and wires up the list and the cancel button. The callback is copied into
 * the adapter during setup, so it must be set before show. Choosing a row does not close the
 * dialog; only cancel or a call to dismiss does.
 */
package com.huawei.wallet.customview.campuscardpay.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.campuscardpay.CampusPayCallBack;
import com.huawei.wallet.customview.campuscardpay.adapter.CampusPayMethodAdapter;
import com.huawei.wallet.customview.campuscardpay.bean.PayTypeBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.CampusPayCodePreferences;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class CampusPayDialog {

    public static final String TAG = "CampusPayDialog";

    public HwDialogCustom dialog;

    public View contentView;

    /**
     * Key under which the selected pay type is read from CampusPayCodePreferences; each show call
     * replaces it.
     */
    public String preferenceKey;

    /**
     * Handed to the adapter only inside setupPayMethodList, so a change after show reaches the
     * list only at the next show.
     */
    public CampusPayCallBack callBack;

    public interface OnPayTypeSelectedCallBack extends CampusPayCallBack {
    }

    public void setOnPayTypeSelectedCallBack(OnPayTypeSelectedCallBack callBack) {
        setCallBack(callBack);
    }

    public void dismiss() {
        dismissDialog();
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void setupPayMethodList(Activity activity, View contentView, List<PayTypeBean> payTypeBeanList) {
        // Falls back to an empty string when nothing is stored under the key.
        String selectedPayType =
                CampusPayCodePreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                        .getString(preferenceKey, "");
        CampusPayMethodAdapter campusPayMethodAdapter = new CampusPayMethodAdapter(activity);
        campusPayMethodAdapter.setSelectedPayType(selectedPayType);

        TextView view = contentView.findViewById(R.id.campus_pay_text);
        view.setText(ResourceUtil.getStringByName("bankcard_unionpaymentcode_select_paymode"));

        RecyclerView recyclerView = contentView.findViewById(R.id.campus_recycle_view);
        recyclerView.setAdapter(campusPayMethodAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The list goes in after the selected pay type is set, so the first bind already shows the
        // saved choice checked.
        campusPayMethodAdapter.setPayTypes(payTypeBeanList);
        // With no callback, row taps reach only analytics.
        if (callBack != null) {
            campusPayMethodAdapter.setCallBack(callBack);
        }

        HwTextView cancelTextView = contentView.findViewById(R.id.campus_cancel);
        cancelTextView.setOnClickListener((view1) -> onCancelClick(view1));
    }

    @HAInstrumented
    public final void onCancelClick(View view) {
        dismissDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setCallBack(CampusPayCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Repeated calls reuse the same content view and dialog but attach a new adapter, so the list
     * shows the latest pay types and saved choice.
     */
    public void show(Activity activity, List<PayTypeBean> payTypeBeanList, String preferenceKey) {
        LogC.infoWithFlag(TAG, " showDialog  begin ", false);
        if (contentView == null) {
            contentView = View.inflate(activity, R.layout.campus_pay_recycle_view, null);
        }
        if (dialog == null) {
            dialog = new HwDialogCustom(activity);
        }
        this.preferenceKey = preferenceKey;
        setupPayMethodList(activity, contentView, payTypeBeanList);
        dialog.setContentView(contentView);
        dialog.show();
    }
}
