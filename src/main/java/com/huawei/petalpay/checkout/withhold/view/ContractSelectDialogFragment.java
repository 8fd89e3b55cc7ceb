/*
 * Shows a non-cancelable dialog that lists contracts and passes the user's choice to the hosting
 * activity. onAttach takes the host as the PayDialogCallback. onCreateDialog decodes the contract
 * list from a JSON argument, setupListView inflates the list and binds a ContractAdapter, and
 * initDialog configures the positive button and key listener and shows the dialog. A tapped row
 * calls onSelectContract and a back press calls onContractBack with the originating page, and both
 * are reported through ReportUtil2. onDestroyView and onDetach drop the view, dialog and listener
 * references.
 */
package com.huawei.petalpay.checkout.withhold.view;

import com.huawei.petalpay.ViewUtil2;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.DefaultDialogConfig;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.InterfaceAdapter;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.ContractAdapter;
import com.huawei.petalpay.PayDialogCallback;
import com.huawei.petalpay.ContractSelectClickListener;
import com.huawei.petalpay.ContractInterfaceListToken;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ContractSelectDialogFragment extends BaseDialogFragment2 implements DialogInterface.OnKeyListener {
    // Join point of onKey for the back key report
    public static JoinPoint.StaticPart onKeyStaticPart;

    public Dialog dialog;

    public View contentView;

    public CustomAlertDialog hwDialog;

    /**
     * Set from the decoded JSON in onCreateDialog, or to null when decoding throws; shared with
     * the adapter and read on each item click.
     */
    public List<ContractInterface> contracts;

    public ContractAdapter adapter;

    /**
     * Set in onAttach only when the host implements PayDialogCallback; while it is null, clicks
     * and back presses are logged and ignored.
     */
    public PayDialogCallback listener;

    // For reporting
    public String cacheData;

    /**
     * Read from the arguments and passed back through onContractBack.
     */
    public String fromPage;

    static {
        // Built once for the class and reused by every onKey call to create the join point handed
        // to ReporterAspectJ.
        Factory factory = new Factory("ContractSelectDialogFragment.java", ContractSelectDialogFragment.class);
        onKeyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKey", "com.huawei.petalpay.checkout.withhold.view.ContractSelectDialogFragment",
                        "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "", "boolean"),
                262);
    }

    public final void setupListView() {
        // A fresh view is inflated on every call, replacing any earlier contentView, so callers
        // must set it on the dialog afterwards.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.contract_select_dialog, null);
        if (contentView == null) {
            return;
        }
        ListView listView = contentView.findViewById(R.id.contract_list);
        // An existing adapter is given the current list and refreshed; otherwise a new one is
        // built from the inflated view's context.
        if (adapter == null) {
            adapter = new ContractAdapter(contentView.getContext(), contracts);
            listView.setAdapter(adapter);
        } else {
            adapter.contracts = contracts;
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each exit from this handler still calls clickOnListView, so the click is
                // recorded even when the tap is ignored.
                if (contracts == null || adapter == null) {
                    PetalPayLogger.logWithTag("ContractSelectDialogFragment","onItemClick, list or adapter is null",false);
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }

                // Rapid repeat taps are dropped before the listener is notified.
                if (ViewUtil2.isFastClick(view)) {
                    LogUtil3.logError("ContractSelectDialogFragment","setOnItemClickListener isFastDoubleClick is true",false);
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }
                // Notify the listener of the selected contract
                if (contracts.size() > position && contracts.get(position) != null) {
                    // Because of the bounds and null check, an out-of-range position or a null
                    // entry is skipped without logging.
                    ContractInterface contract = contracts.get(position);
                    if (listener == null) {
                        LogUtil3.logError("ContractSelectDialogFragment", "listener is null", false);
                    } else {
                        listener.onSelectContract(contract);
                        // Reports are sent only after the listener has been notified, so nothing
                        // is reported when the listener is missing.
                        ReportUtil2.reportClick("contract_select","event_contract_select_choice",cacheData);
                        ReportUtil2.reportEventWithParams("PetalPay_statistics", "click", "click contract item", null);
                    }
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
    }

    public final void initDialog() {
        // Uses the withhold-agreement accessibility string as the window title when the window
        // exists.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setTitle(getLocalString(R.string.petalpay_accessibility_withhold_agreement));
        }
        // hwDialog is created in onCreateDialog before this runs; without it, the method logs and
        // returns without showing anything.
        if (hwDialog == null) {
            LogUtil3.logError("ContractSelectDialogFragment"
                    , "showWithholdAgreementDialog but mHwDialog is null", false);
            return;
        }
        hwDialog.setPositiveButton(R.string.petalpay_sign_withhold_agree_close);
        // Back presses and outside touches do not cancel the dialog; back is handled in onKey
        // instead.
        hwDialog.setCancelable(false);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
        hwDialog.findButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ContractSelectClickListener(this));
        // The positive button is looked up after show() and given a fixed 180 by 40 size through
        // ViewUtil2.cdpToPx, centred in its parent.
        final int buttonDefaultWidth = 180;
        final int buttonDefaultHight = 40;
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewUtil2.cdpToPx(
                getContext(), buttonDefaultWidth), ViewUtil2.cdpToPx(getContext(), buttonDefaultHight));
        buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hwDialog.findButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(buttonLayoutParams);
        // Registers this fragment so that key events reach onKey.
        hwDialog.setOnKeyListener(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PayDialogCallback) {
            this.listener = ((PayDialogCallback) context);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null) {
            // Lets the existing dialog react to the new configuration without being rebuilt.
            dialog.onContentChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, cacheData, fromPage and contracts keep their current values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            SafeBundle safeBundle = new SafeBundle(bundle);
            this.cacheData = safeBundle.i0("key_cache_data");
            this.fromPage = safeBundle.i0("from_page");
            String data = safeBundle.i0("contractInterfaceList");
            PetalPayLogger.logWithTag("ContractSelectDialogFragment", "fromJsonContractList", false);
            List<ContractInterface> contractList = null;
            try {
                GsonBuilder builder = new GsonBuilder();
                // InterfaceAdapter is registered for the interface type because Gson cannot
                // instantiate an interface on its own.
                builder.registerTypeAdapter(ContractInterface.class, new InterfaceAdapter<ContractInterface>());
                Gson gson = builder.create();
                contractList = gson.fromJson(data, new ContractInterfaceListToken().getType());

            } catch (Exception e) {
                // A parse failure is logged, and the null contractList is then stored in
                // contracts.
                LogUtil3.logErrorWithThrowable("ContractSelectDialogFragment",
                        StringBuilderUtil.newBuilder("fromJsonContractList exception: ").append(e.getMessage()).toString(), null, true);
            }
            contracts = contractList;
        }
        setupListView();
        FragmentActivity activity = getActivity();
        // The dialog config has to be present before the dialog is built
        ((DefaultDialogConfig) DialogFactory.getDialogConfig()).getClass();
        hwDialog = new CustomAlertDialog(activity, false, R.style.PetalPay_CustomDialogTheme);
        hwDialog.setContentView(contentView);
        // The same object is kept as both dialog and hwDialog; onDestroyView clears only dialog,
        // so resetContentViewOnUiModeChange can still reach hwDialog.
        dialog = hwDialog;
        initDialog();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog = null;
        contentView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The join point is built before the body so that the finally block reports each onKey
        // call, whatever the result.
        JoinPoint joinPoint = Factory.makeJP(onKeyStaticPart, this, this,
                new Object[]{dialog, Conversions.intObject(keyCode), event});
        boolean res = false;
        try {
            //Back button intercepted
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only the back key-down is consumed, and only when a listener exists; key-up and
                // other keys return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (this.listener == null) {
                        LogUtil3.logError("ContractSelectDialogFragment", "listener is null", false);
                    } else {
                        ReportUtil2.reportClick("contract_select","event_contract_select_click_back", cacheData);
                        this.listener.onContractBack(fromPage);
                        res = true;
                    }
                }
            }
        } finally {
            ReporterAspectJ.aspectOf().onDialogKeyBackEvent(joinPoint);
        }
        return res;
    }

    @Override
    public void specifyReportEntity(LifeCycleReporter.ReportEntity2 info) {
        super.specifyReportEntity(info);
        info.pageId = "contract_select";
        // Set after super so these values override whatever the base class wrote.
        info.eventName = "event_contract_select";
    }

    @Override
    public void resetContentViewOnUiModeChange() {
        if (hwDialog == null) {
            return;
        }
        // Clearing the adapter makes setupListView build a new one from the freshly inflated
        // view's context; the dialog then takes the new content view, and initDialog shows it
        // again.
        adapter = null;
        setupListView();
        hwDialog.setContentView(contentView);
        initDialog();
    }
}
