/*
 * Shows a dialog listing license titles with agree and disagree buttons, and passes the user's
 * choices to an AgreementLicenseDialogListener. Both constructors build the whole view tree
 * through initView, so the setters work on widgets that already exist. Callers then fill the list
 * with setLicenses or showDialog and display it. The dialog and its LicenseAdapter share the
 * licenses list, and setLicenses replaces it on both sides so a clicked row position indexes the
 * same entry the adapter drew. Each click handler drops repeated taps on the same view id and
 * reports the click to analytics once, whichever path it takes.
 */
package com.huawei.wallet.bankcard.convergence.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.cp3.widget.custom.dialog.DialogContentView;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.util.ArrayList;

public class AgreementLicenseDialog {
    public static final String TAG;
    public Activity activity;
    public HwButton agreeButton;
    public HwColumnLinearLayout agreeLayout;
    public LicenseAdapter adapter;
    public HwDialogCustom dialog;
    public HwButton disagreeButton;
    /**
     * Starts empty and is handed to the adapter in initView, so the list shows no rows until
     * setLicenses supplies titles; it must stay the same list the adapter holds for row clicks to
     * match what is drawn.
     */
    public ArrayList<String> licenses = new ArrayList<>();
    public ListView listView;
    /**
     * Stays null when the one-argument constructor is used until a setter supplies it; every click
     * handler checks it before calling back.
     */
    public AgreementLicenseDialogListener listener;
    public AutoResizeTextView titleView;

    static {
        TAG = "AgreementLicenseDialog";
    }

    /**
     * Without a listener, a row tap or agree tap only logs and reports analytics, while disagree
     * still dismisses the dialog.
     */
    public AgreementLicenseDialog(Activity activity2) {
        this.activity = activity2;
        initView();
    }

    public AgreementLicenseDialog(Activity activity2, AgreementLicenseDialogListener listener2) {
        this.activity = activity2;
        this.listener = listener2;
        initView();
    }

    /**
     * Builds the content view once. It picks the elder-mode layout when that mode is active and
     * the dark or light rounded background from the current theme. It sets the default title and
     * button texts from string resources, wires list and button clicks to the handlers below and
     * installs the view into the dialog. Both constructors run it before any setter can be called,
     * which is why the setters below reach titleView, agreeButton and agreeLayout directly.
     */
    public final void initView() {
        LogC.info(TAG, "initView");
        this.dialog = new HwDialogCustom(this.activity);
        View licenseListView = null;
        if (ElderModeUtil.isElderModeActive()) {
            licenseListView = LayoutInflater.from(this.activity).inflate(R.layout.layout_petal_agreement_license_dialog_elder, null);
        } else {
            licenseListView = LayoutInflater.from(this.activity).inflate(R.layout.layout_petal_agreement_license_dialog, null);
        }
        // The background goes on the dialog's own content container, looked up by the dialog
        // library's id, rather than on the inflated layout.
        DialogContentView dialogContentView = (DialogContentView) this.dialog.findViewById(com.huawei.cp3.R.id.dialog_layout);
        if (ThemeUtil.isDarkTheme(this.activity)) {
            dialogContentView.setBackgroundResource(R.drawable.background_code_round_dark_petal);
        } else {
            dialogContentView.setBackgroundResource(R.drawable.background_code_round);
        }
        AutoResizeTextView autoResizeTextView = (AutoResizeTextView) licenseListView.findViewById(R.id.tv_agreement_dialog_title);
        this.titleView = autoResizeTextView;
        autoResizeTextView.setText(ResourceUtil.getString17("petalpay_sign_pay_dialog_title"));
        this.listView = (ListView) licenseListView.findViewById(R.id.dialog_list);
        // The adapter receives the same list object as licenses, keeping adapter rows and click
        // positions in step.
        LicenseAdapter licenseAdapter = new LicenseAdapter(this.activity, this.licenses);
        this.adapter = licenseAdapter;
        this.listView.setAdapter(licenseAdapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long l) {
                AgreementLicenseDialog.this.onListItemClick(adapterView, view, position, l);
            }
        });
        HwButton hwButton = (HwButton) licenseListView.findViewById(R.id.btn_agreement_dialog_disagree);
        this.disagreeButton = hwButton;
        hwButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AgreementLicenseDialog.this.onDisagreeClick(view);
            }
        });
        this.disagreeButton.setText(ResourceUtil.getString17("petalpay_sign_pay_dialog_disagree"));
        HwButton hwButton2 = (HwButton) licenseListView.findViewById(R.id.btn_agreement_dialog_agree);
        this.agreeButton = hwButton2;
        hwButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AgreementLicenseDialog.this.onAgreeClick(view);
            }
        });
        this.agreeButton.setText(ResourceUtil.getString17("petalpay_sign_pay_dialog_agree_and_bind"));
        this.agreeLayout = (HwColumnLinearLayout) licenseListView.findViewById(R.id.btn_agreement_agree_layout);
        this.dialog.setCustomContentView(licenseListView);
        // Within this class only onDisagreeClick and dismiss close the dialog; onAgreeClick leaves
        // it open, so the listener must dismiss it when needed.
        this.dialog.setCancelable(false);
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    @HAInstrumented
    public final void onListItemClick(AdapterView adapterView, View view, int position, long l) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double click item");
            ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            return;
        }
        if (!(this.listener == null || this.licenses == null || position >= this.licenses.size())) {
            this.listener.onItemClick(position, this.licenses.get(position));
        }
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    @HAInstrumented
    public final void onDisagreeClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double click close");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.info(TAG, "disagree click");
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onCancelClick();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onAgreeClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double click agree");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.info(TAG, "agree click");
        if (this.listener != null) {
            this.listener.onAgreeClick();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setListener(AgreementLicenseDialogListener listener2) {
        this.listener = listener2;
    }

    public void setAgreeLayoutVisible(boolean isVisible) {
        // 8 and 0 are View.GONE and View.VISIBLE, so hiding removes the layout's space instead of
        // leaving a blank gap.
        int i = 8;
        HwColumnLinearLayout hwColumnLinearLayout = this.agreeLayout;
        if (isVisible) {
            i = 0;
        }
        hwColumnLinearLayout.setVisibility(i);
    }

    /**
     * Same GONE/VISIBLE mapping as setAgreeLayoutVisible, applied to the title.
     */
    public void setTitleVisible(boolean isVisible) {
        int i = 8;
        AutoResizeTextView autoResizeTextView = this.titleView;
        if (isVisible) {
            i = 0;
        }
        autoResizeTextView.setVisibility(i);
    }

    /**
     * A null or empty string is ignored, so the current title, initially the resource default,
     * stays.
     */
    public void setTitleText(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.titleView.setText(str);
        }
    }

    public void setMaxHeight(int maxHeight) {
        if (this.dialog != null) {
            this.dialog.setDialogMaxHeight(maxHeight);
        }
    }

    /**
     * Empty text is ignored, leaving the current disagree label.
     */
    public void setDisagreeText(String str) {
        if (!TextUtils.isEmpty(str) && this.disagreeButton != null) {
            this.disagreeButton.setText(str);
        }
    }

    public void setAgreeText(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.agreeButton.setText(str);
        }
    }

    /**
     * Stores the caller's list by reference in both this dialog and the adapter, and the adapter
     * then refreshes its rows; later changes the caller makes to that list also affect which title
     * a row click reports.
     */
    public void setLicenses(ArrayList<String> arrayList) {
        if (this.adapter != null) {
            this.licenses = arrayList;
            this.adapter.setLicenses(arrayList);
        }
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * Fills the list before showing so the dialog opens with its rows already present.
     */
    public void showDialog(ArrayList<String> licenses) {
        setLicenses(licenses);
        show();
    }

    /**
     * Alias of setListener.
     */
    public void setAgreementListener(AgreementLicenseDialogListener listener2) {
        setListener(listener2);
    }

    /**
     * Alias of setMaxHeight.
     */
    public void setContentMaxHeight(int maxHeight) {
        setMaxHeight(maxHeight);
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Empty text is ignored, leaving the current label.
     */
    public void setDisagreeButtonText(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.disagreeButton.setText(str);
        }
    }
}
