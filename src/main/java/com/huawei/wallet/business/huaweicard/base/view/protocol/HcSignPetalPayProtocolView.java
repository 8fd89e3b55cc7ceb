/*
 * A layout that shows an agreement sentence whose highlighted part opens a list of licenses. The
 * XML attributes operateType and clickedButtonText choose between checkbox mode and caption-text
 * mode in initView. queryLicenses attaches an activity-scoped view model and starts a background
 * query. The result arrives through onLicensesLoaded, which sets licensesLoaded and
 * remoteLicenses. A click on the span opens a dialog listing two fixed local agreements followed
 * by the remote ones. Choosing an item opens its URL in a web view activity; until loading
 * finishes, a click shows an error toast instead.
 */
package com.huawei.wallet.business.huaweicard.base.view.protocol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.widget.adapter.HcSimpleListAdapter;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.customview.util.CustomRvDecoration;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.ArrayList;
import java.util.List;

public class HcSignPetalPayProtocolView extends ConstraintLayout {
    /**
     * operateType "1" selects checkbox mode; any other value, including a missing attribute
     * (null), selects the prefix-text mode.
     */
    public static final String SIGN_TYPE_CHECKBOX = "1";

    public static final String TAG = "HcSignPetalPayProtocolView";

    /**
     * Set to false by each queryLicenses call and to true only when a non-null list arrives;
     * onProtocolTextClick refuses to show the list while false.
     */
    public volatile boolean licensesLoaded = false;

    /**
     * Replaced as a whole by onLicensesLoaded and appended after the two fixed entries when the
     * dialog is built.
     */
    public volatile List<License> remoteLicenses = new ArrayList<>();

    public String operateType;

    public String clickedButtonText;

    public CheckBox agreeCheckBox;

    public FakeToastHelper toastHelper;

    public HcSignPetalPayProtocolViewModel viewModel;

    /**
     * HcSignPetalPayProtocolView constructor
     *
     * @param context context
     */
    public HcSignPetalPayProtocolView(Context context) {
        this(context, null);
    }

    /**
     * HcSignPetalPayProtocolView constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public HcSignPetalPayProtocolView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * HcSignPetalPayProtocolView constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HcSignPetalPayProtocolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the constructor, so the XML attributes are read once, when the view
        // is inflated.
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Builds a new list on every call: the account agreement first, the privacy statement second,
     * then every remote license. Both fixed URLs get country and language appended.
     */
    private List<License> getPetalPayLicenses() {
        List<License> licenses = new ArrayList<>();
        // petal pay agreement
        License petalPayLicense = new License();
        petalPayLicense.setLicenseName(getContext().getString(
                ResourceUtil.getStringId(getContext(), "paychange_petal_open_account_license_new")));
        petalPayLicense.setLicenseUrl(WebViewActivityUtil.appendCountryAndLanguage(
                CfgUrlProperties.getPetalPayAgreementUrl(getContext().getApplicationContext())));
        licenses.add(petalPayLicense);

        // privacy statement
        License privacyLicense = new License();
        privacyLicense.setLicenseName(getContext().getString(
                ResourceUtil.getStringId(getContext(), "paychange_petal_open_account_license_privacy")));
        privacyLicense.setLicenseUrl(WebViewActivityUtil.appendCountryAndLanguage(
                CfgUrlProperties.getPetalPayPrivacyUrl(getContext().getApplicationContext())));
        licenses.add(privacyLicense);

        // When the query returned nothing, remoteLicenses is an empty list and the dialog shows
        // only the two fixed entries.
        licenses.addAll(remoteLicenses);

        return licenses;
    }

    @HAInstrumented
    public static void handleProtocolTextClick(HcSignPetalPayProtocolView protocolView, View view) {
        protocolView.onProtocolTextClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void dismissProtocolDialog(HwDialogInterface protocolDialog, DialogInterface dialog, int which) {
        protocolDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * query licenses of the bank
     */
    public void queryLicenses(FragmentActivity activity, String queryParam) {
        // Created once, bound to the activity passed on the first call.
        if (toastHelper == null) {
            toastHelper = new FakeToastHelper(activity);
        }

        // ViewModelProvider scopes the model to the activity, so repeated calls reuse it and the
        // observer is registered only once.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(activity).get(HcSignPetalPayProtocolViewModel.class);
            viewModel.getLicensesLiveData().observe(activity, this::onLicensesLoaded);
        }
        // Cleared before each new query so the list cannot be opened until fresh results arrive;
        // the old remoteLicenses stays until it is replaced.
        licensesLoaded = false;
        viewModel.queryLicenses(queryParam);
    }

    public final void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_sign_petal_pay_protocol, this, true);

        // The TypedArray is recycled right after both attributes are read, because it is a shared
        // resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HcSignPetalPayProtocolView);
        this.operateType = typedArray.getString(R.styleable.HcSignPetalPayProtocolView_operateType);
        this.clickedButtonText = typedArray.getString(R.styleable.HcSignPetalPayProtocolView_clickedButtonText);
        typedArray.recycle();

        agreeCheckBox = findViewById(R.id.cb_sign_petal_pay_protocol);
        TextView tvPetalPayPrefix = findViewById(R.id.tv_sign_petal_pay_protocol_prefix);
        TextView tvPetalPayProtocol = findViewById(R.id.tv_sign_petal_pay_protocol);
        String protocolTipsSpan = context.getString(R.string.huaweicard_opencard_agree_open_petal_pay_param);

        String tips;
        // Checkbox mode shows the checkbox, hides the prefix and uses body2 text size. The other
        // mode shows the prefix, uses caption size and puts clickedButtonText into the sentence.
        if (TextUtils.equals(operateType, SIGN_TYPE_CHECKBOX)) {
            agreeCheckBox.setVisibility(VISIBLE);
            tvPetalPayPrefix.setVisibility(View.GONE);
            tvPetalPayPrefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.emui_text_size_body2));
            tvPetalPayProtocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.emui_text_size_body2));
            tips = context.getString(R.string.huaweicard_opencard_agree_open_petal_pay, protocolTipsSpan);
        } else {
            agreeCheckBox.setVisibility(View.GONE);
            tvPetalPayPrefix.setVisibility(View.VISIBLE);
            tvPetalPayPrefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.emui_text_size_caption));
            tvPetalPayProtocol.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.emui_text_size_caption));
            tips = context.getString(R.string.huaweicard_text_apply_next_with_petalpay_tips,
                    clickedButtonText, protocolTipsSpan);
        }

        EmuiClickableSpan petalPayClickSpan = new EmuiClickableSpan(context,
                protocol -> handleProtocolTextClick(this, protocol));
        SpannableString ss = new SpannableString(tips);
        // The formatted tips must contain protocolTipsSpan; otherwise indexOf gives -1 and setSpan
        // rejects the range.
        int start = tips.indexOf(protocolTipsSpan);
        ss.setSpan(petalPayClickSpan, start, start + protocolTipsSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPetalPayProtocol.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver touches to the clickable span.
        tvPetalPayProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * isProtocolChecked checked
     */
    public boolean isProtocolChecked() {
        // Outside checkbox mode the protocol always counts as accepted; in checkbox mode only a
        // checked box returns true.
        if (TextUtils.equals(operateType, SIGN_TYPE_CHECKBOX)) {
            if (agreeCheckBox == null || !agreeCheckBox.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public final void onLicenseItemClick(int index, HcSimpleListAdapter.Data data) {
        // Items that are not License objects are logged and ignored, so no web page opens.
        if (!(data instanceof License)) {
            LogHuaweiCard.warn(TAG, "data of click item isn't license object... ", false);
            return;
        }
        License license = (License) data;

        LogHuaweiCard.debug(TAG, "click item in protocol menu... | name: " + license.getLicenseName(), false);
        PrivacyAndUserAgreementWebViewActivity.start(HcSignPetalPayProtocolView.this.getContext(),
                license.getLicenseUrl(), license.getLicenseName(), 0);
    }

    public final void onProtocolTextClick(View view) {
        LogHuaweiCard.debug(TAG, "on protocol text click...", false);
        // The toast needs toastHelper, which queryLicenses creates; if it was never called, the
        // click is silently ignored.
        if (!licensesLoaded) {
            if (toastHelper != null) {
                toastHelper.showToast(getContext().getString(R.string.hwpay_query_error));
            }
            return;
        }

        RecyclerView protocolRecyclerView = new RecyclerView(getContext());
        // A fresh adapter on each click picks up the latest remoteLicenses.
        HcSimpleListAdapter rvAdapter = new HcSimpleListAdapter(getPetalPayLicenses());
        // The adapter passes the index as a wider type, so it is cast to int here.
        rvAdapter.setListener((index, data) -> onLicenseItemClick((int) index, data));
        protocolRecyclerView.setAdapter(rvAdapter);
        protocolRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL,
                false));
        protocolRecyclerView.addItemDecoration(
                new CustomRvDecoration(getContext(), RecyclerView.VERTICAL, R.color.wallet_color_list_divider, 0));

        HwDialogInterface protocolListDialog = WidgetBuilder.createDialog(getContext());
        protocolListDialog.setCustomContentView(protocolRecyclerView);
        protocolListDialog.setTitle(getContext().getString(R.string.huaweicard_text_protocol_list));
        protocolListDialog.setNegativeButton(getContext().getString(R.string.wb_confirm),
                (dialog, which) -> dismissProtocolDialog(protocolListDialog, dialog, which));
        protocolListDialog.setCancelable(false);
        protocolListDialog.setCanceledOnTouchOutside(true);
        protocolListDialog.show();
    }

    public final void onLicensesLoaded(List<License> licenses) {
        // A null list is ignored, leaving licensesLoaded and remoteLicenses unchanged.
        if (licenses == null) {
            return;
        }
        licensesLoaded = true;
        remoteLicenses = licenses;
    }
}
