/*
 * Shows a semi-modal dialog that offers a no-prepay transit card to the user. It shows a grid of
 * privileges, a rotating banner of benefits, a card image with tip texts, and agreement consent
 * text in front of an activate button. newInstance packs the arguments and onCreate unpacks them
 * into the public fields. onCreateDialog creates the binding and the dialog, and onCreateView then
 * fills that binding, so this lifecycle order must hold. Activating goes straight ahead when the
 * agreement box is checked; otherwise a second agreement dialog asks for consent. The
 * reportOnDismiss and pendingReport flags decide whether a dismissal reports the retention
 * activation as declined or whether an accepted activation was already reported.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.nfc.carrera.ui.bus.adapter.NoPrepayPrivilegeSimpleAdapter;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.databinding.FragmentNoPrepayPrivilegeRemainBinding;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.CreditTransitCardCfg;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoPrepayPrivilegeRemainFragment extends BusBaseAppFragment {
    public static final String TAG = "NoPrepayPrivilegeRemainFragment";
    public static final String DATA_KEY = "dataKey";
    public static final String BENEFITS_DATA_KEY = "benefitsDataKey";
    public static final String ISSUER_ID_KEY = "issuerIdKey";
    public static final String AGREE_LIST_KEY = "agreeListKey";
    public static final String AGREE_URL_KEY = "agreeUrlKey";
    public static final String AGREE_TITLE_KEY = "agreeTitleKey";
    public static final String HAS_AGREE = "hasAgree";
    public static final String FROM_VIEW = "fromView";
    public static final String ACTIVE_CODE = "activeCode";
    /**
     * Replaced in onCreate only when the argument is a List; otherwise it stays empty, and
     * setupPrivilegeList then hides the privilege section.
     */
    public ArrayList<TransPrivilegeBean> privilegeList = new ArrayList<>();
    public ArrayList<TransBenefitsBean> benefitsList = new ArrayList<>();
    public ArrayList<BusAgreementInfo> agreeList = new ArrayList<>();
    public View.OnClickListener leftClickListener;
    public FragmentNoPrepayPrivilegeRemainBinding binding;
    public View.OnClickListener activeClickListener;
    public View.OnClickListener dismissListener;
    public String issuerId;
    public String mainChannel;
    public String subChannel;
    public boolean hasAgree;
    public String activeCode;
    /**
     * Computed in onCreate. In activation mode the negative button reads as abandoning activation,
     * and every BI report sends activeCode in place of an empty string.
     */
    public boolean isActivateMode = false;
    /**
     * The application context from BaseCommonContext. It is used for colors and link spans, so
     * those calls do not depend on the fragment still being attached.
     */
    public Context appContext;
    public String agreeUrl;
    public String agreeTitle;
    /**
     * Cleared by onActivateClicked before it dismisses. onDismiss then skips the decline report,
     * because the activate path reports on its own.
     */
    public boolean reportOnDismiss = true;
    /**
     * Guards the agreement dialog's dismiss listener. showConfirmDialog sets it to true and
     * onAgreeConfirmed clears it, so only a dismissal without confirming reports a decline.
     */
    public boolean pendingReport = true;

    /**
     * With zero or one agreement, shows one link whose text is the agreement title (or the default
     * title) and whose target is agreeUrl, not the list entry's URL. With two or more,
     * buildAgreementText links each title to its own URL. Only the single-agreement branch presets
     * the checkbox from hasAgree.
     */
    private void setupAgreementText() {
        int resId = R.string.transportation_card_agreement_read_global;
        if (ListUtils.isEmpty(agreeList) || agreeList.size() <= 1) {
            String agreementTitle = getAgreementTitle();
            String text = getString(resId, agreementTitle);
            SpannableString span = AlignedTextUtils.getLinkSpannable(appContext, text, agreementTitle, agreeUrl);
            binding.agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
            binding.agreementTv.setText(span);
            // A transparent highlight stops a tapped link from keeping a colored background.
            binding.agreementTv.setHighlightColor(appContext.getColor(android.R.color.transparent));
            binding.agreementCb.setChecked(hasAgree);
        } else {
            buildAgreementText(agreeList, resId, binding.agreementTv);
        }
    }

    /**
     * The positive button always goes to onActivateClick. The negative label depends on
     * isActivateMode, and both lead through onCancelClick to dismissal.
     */
    private void setupDialogButtons(TransportCashierDialogCustom dialog) {
        dialog.setPositiveButton(R.string.transportation_activate_now, this::onActivateClick);
        Button pos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pos.setBackgroundResource(R.drawable.revision_hwbutton_emphasize_emui);
        pos.setTextColor(appContext.getColor(R.color.wallet_button_text_color_style));
        Button neg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neg.setBackgroundResource(R.drawable.hwbutton_default_emui);
        neg.setTextColor(appContext.getColor(R.color.wallet_revision_theme_color_style));
        int labelRes = isActivateMode ? R.string.transportation_btn_abandon_activation : R.string.transportation_left;
        dialog.setNegativeButton(labelRes, this::onCancelClick);
    }

    /**
     * Replaces the dialog title with a header that has a close icon. INVISIBLE hides the title
     * text but keeps its space in the layout.
     */
    private void setupDialogTitle(TransportCashierDialogCustom dialog) {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.hwpay_channel_select_dialog_title, null);
        ImageView close = (ImageView) header.findViewById(R.id.close_dialog);
        close.setOnClickListener(this::onCloseClick);
        ((HwTextView) header.findViewById(R.id.title_dialog)).setVisibility(View.INVISIBLE);
        dialog.setCustomTitleView(header);
    }

    /**
     * Mirrors setupAgreementText but uses the dialog's own format string. It does not touch the
     * checkbox; that is only checked when the user confirms in onAgreeConfirmed.
     */
    private void showAgreementDialog() {
        View agree = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_aggree, null);
        TextView tv = (TextView) agree.findViewById(R.id.agreementTv);
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setTitle(getString(R.string.transportation_card_agreement_global));
        int resId = R.string.transportation_card_agreement_read_dialog_global;
        if (ListUtils.isEmpty(agreeList) || agreeList.size() <= 1) {
            String agreementTitle = getAgreementTitle();
            String text = getString(resId, agreementTitle);
            SpannableString span = AlignedTextUtils.getLinkSpannable(appContext, text, agreementTitle, agreeUrl);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(span);
            showConfirmDialog(agree, dialog);
        } else {
            buildAgreementText(agreeList, resId, tv);
            showConfirmDialog(agree, dialog);
        }
    }

    /**
     * loadCardImage queries the database and decodes bitmaps, so it runs on the thread pool and
     * posts every view change back to the UI thread.
     */
    private void startImageLoad() {
        ThreadPoolFactory.execute(10010, TAG, "initImage", this::loadCardImage);
    }

    /**
     * Runs the activation logic first, then records the click for analytics.
     */
    @HAInstrumented
    private void onActivateClick(DialogInterface dialog, int which) {
        onActivateClicked();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Cancel has no listener, so it only closes the dialog. That dismissal then reaches
     * onAgreeDismissed, which reports a decline because pendingReport was reset to true just
     * before the dialog is shown.
     */
    private void showConfirmDialog(View agree, HwDialogInterface dialog) {
        dialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, this::onAgreeConfirmed);
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setOnDismissListener(this::onAgreeDismissed);
        dialog.setCustomContentView(agree);
        dialog.setCanceledOnTouchOutside(false);
        pendingReport = true;
        dialog.show();
    }

    /** newInstance with the activity code before the source view. */
    public static NoPrepayPrivilegeRemainFragment t5(ArrayList<TransPrivilegeBean> privilege, ArrayList<TransBenefitsBean> benefits, String issuerId, List<BusAgreementInfo> agreement, String agreeUrl, String agreeTitle, String mainChannel, String subChannel, boolean hasAgree, String activeCode, String fromView) {
        // Passes fromView and activeCode on in newInstance's parameter order.
        return newInstance(privilege, benefits, issuerId, agreement, agreeUrl, agreeTitle, mainChannel, subChannel, hasAgree, fromView, activeCode);
    }

    /**
     * The keys must match the ones onCreate reads. The agreement list is copied into an ArrayList
     * so it can go into the bundle as a Serializable; a null agreement list throws there. Null
     * privilege or benefit lists are stored as null, and onCreate then keeps its empty defaults.
     */
    public static NoPrepayPrivilegeRemainFragment newInstance(ArrayList<TransPrivilegeBean> privilege, ArrayList<TransBenefitsBean> benefits, String issuerId, List<BusAgreementInfo> agreement, String agreeUrl, String agreeTitle, String mainChannel, String subChannel, boolean hasAgree, String fromView, String activeCode) {
        NoPrepayPrivilegeRemainFragment fragment = new NoPrepayPrivilegeRemainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataKey", privilege);
        bundle.putSerializable(BENEFITS_DATA_KEY, benefits);
        bundle.putSerializable(AGREE_LIST_KEY, new ArrayList<>(agreement));
        bundle.putString(ISSUER_ID_KEY, issuerId);
        bundle.putString(AGREE_URL_KEY, agreeUrl);
        bundle.putString(AGREE_TITLE_KEY, agreeTitle);
        bundle.putString("mainChannel", mainChannel);
        bundle.putString("subChannel", subChannel);
        bundle.putBoolean("hasAgree", hasAgree);
        bundle.putString("fromView", fromView);
        bundle.putString("activeCode", activeCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Falls back to the default agreement title when agreeTitle is null or empty. For example, a
     * null agreeTitle shows the default title resource in the link.
     */
    private String getAgreementTitle() {
        return StringUtil.isEmpty(agreeTitle) ? getString(R.string.transportation_card_agreement_global) : agreeTitle;
    }

    /**
     * Opens url in a web page titled jumpTitle, or the wallet name if the title is blank. It then
     * reports a BI event with the activity code, the label and the fixed source "OpenCard", keyed
     * by issuerId.
     */
    public final void openBenefitLink(String url, String jumpTitle, String activityCode, String label) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        String title = jumpTitle;
        if (StringUtil.isNullOrBlank(title, true)) {
            title = BaseCommonContext.getContext().getString(R.string.hwpay_huawei_wallet);
        }
        params.put("title", title);
        ServiceCardUtil.openWebPage(BaseCommonContext.getContext(), params);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("activityCode", activityCode);
        map.put("label", label);
        map.put("source", "OpenCard");
        NfcHianalyticsUtil.reportBiEvent(getContext(), "Transportation_Function_Bind_Card_BindCard_ActivityCode", issuerId, map);
    }

    /**
     * Clicks on banner items go through onBenefitClicked to openBenefitLink.
     */
    public final void setupBenefitList() {
        binding.benefitBanner.setOnItemClick(this::onBenefitClicked);
        binding.benefitBanner.updateBenefits(benefitsList, true);
    }

    /**
     * Tries the issuer's creditTransitCardCfg JSON first. If the config parses, the tip texts come
     * from it, with string resources as fallback for blank values. If it also has an icon URL, the
     * icon loads from that URL and the method returns. A blank config, a JSON error or a missing
     * icon URL falls through to the issuer's stored card picture. If there is no issuer record,
     * nothing changes and the layout's image stays. Without a valid config, the tip texts are not
     * set here.
     */
    public final void loadCardImage() {
        IssuerInfoItem issuerInfoItem;
        String creditTransitCardCfg = BusCardCommonUtil.getIssuerConfig(issuerId, "creditTransitCardCfg");
        if (!StringUtil.isNullOrBlank(creditTransitCardCfg, true)) {
            try {
                CreditTransitCardCfg cfg = new CreditTransitCardCfg(new JSONObject(creditTransitCardCfg));
                String tips = StringUtil.isNullOrBlank(cfg.getTips(), true) ? getString(R.string.transportation_privilege_remain_tips) : cfg.getTips();
                String subTips = StringUtil.isNullOrBlank(cfg.getSubTips(), true) ? getString(R.string.transportation_privilege_remain_subTips) : cfg.getSubTips();
                // Posted because this method runs on a pool thread, and views may only change on
                // the UI thread.
                UIUtil.runOnUiThread(() -> {
                    binding.content.setText(tips);
                    binding.subContent.setText(subTips);
                });
                if (!StringUtil.isNullOrBlank(cfg.getIconUrl(), true)) {
                    UIUtil.runOnUiThread(() -> this.loadIcon(cfg));
                    return;
                }
            } catch (JSONException e) {
                LogTransUtil.error(TAG, "CreditTransitCardCfg create JSONException");
            }
        }
        if ((issuerInfoItem = WalletCardInfoDBManager.getInstance(getContext()).queryIssuerInfoItem(issuerId)) == null) {
            return;
        }
        // A null bitmap means no stored picture, so the bundled default card image is shown.
        Bitmap bitmap = CardPicRescManager.getInstance(getContext()).getCardPicture(issuerInfoItem.getCardPicKey(), 2);
        if (bitmap == null) {
            UIUtil.runOnUiThread(() -> this.showDefaultIcon());
        } else {
            UIUtil.runOnUiThread(() -> this.showIconBitmap(bitmap));
        }
    }

    /**
     * First joins the usable titles, with the 《》 marks stripped, and formats them into resId. Then
     * it links each title inside that text to its own URL. For example, the titles "《A》", null and
     * "《B》" give "A、B" with two links. Null entries and empty titles are skipped in both passes so
     * the passes stay consistent. If every entry is skipped, the format gets an empty string.
     */
    public final void buildAgreementText(List<BusAgreementInfo> infoList, int resId, TextView tv) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < infoList.size(); i++) {
            if (!(infoList.get(i) == null || TextUtils.isEmpty(infoList.get(i).getTitle()))) {
                if (builder.length() > 0) {
                    // A separator goes before every kept title except the first kept one.
                    builder.append("、");
                }
                builder.append(infoList.get(i).getTitle().replaceAll("[《》]", ""));
            }
        }
        String text = getString(resId, builder.toString());
        SpannableString span = new SpannableString(text);
        for (int i2 = 0; i2 < infoList.size(); i2++) {
            if (infoList.get(i2) == null || TextUtils.isEmpty(infoList.get(i2).getTitle())) {
                continue;
            }
            String title = infoList.get(i2).getTitle().replaceAll("[《》]", "");
            AlignedTextUtils.setLinkSpan(appContext, text, title, title, infoList.get(i2).getUrl(), span);
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(span);
        tv.setHighlightColor(appContext.getColor(android.R.color.transparent));
    }

    /**
     * The grid has at most four columns. For example, 3 privileges give 3 columns, and 6 give 4
     * columns laid out in rows of 4 and 2. enableRemainMode switches the shared adapter to this
     * dialog's presentation.
     */
    public final void setupPrivilegeList() {
        if (ListUtils.isEmpty(privilegeList)) {
            binding.privilegeHa.setVisibility(View.GONE);
            return;
        }
        binding.privilegeHa.setVisibility(View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), Math.min(4, privilegeList.size()));
        binding.privilegeRv.setLayoutManager(layoutManager);
        NoPrepayPrivilegeSimpleAdapter adapter = new NoPrepayPrivilegeSimpleAdapter(privilegeList, false);
        adapter.enableRemainMode();
        binding.privilegeRv.setAdapter(adapter);
    }

    @HAInstrumented
    public final void onAgreeConfirmed(DialogInterface dialog, int which) {
        binding.agreementCb.setChecked(true);
        dialog.dismiss();
        if (activeClickListener != null) {
            activeClickListener.onClick(null);
        }
        pendingReport = false;
        ReportToBiUtil.reportRetentionActivation(issuerId, mainChannel, subChannel, isActivateMode ? activeCode : "", true);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Reports a decline only when the agreement dialog closes without a confirmation.
     */
    public final void onAgreeDismissed(DialogInterface dialog) {
        if (pendingReport) {
            ReportToBiUtil.reportRetentionActivation(issuerId, mainChannel, subChannel, isActivateMode ? activeCode : "", false);
        }
    }

    /**
     * Passes the benefit's jump target, title, activity code and first tag on to openBenefitLink.
     */
    public final void onBenefitClicked(TransBenefitsBean benefit) {
        openBenefitLink(benefit.getJumpUri(), benefit.getJumpTitle(), benefit.getActivityCode(), benefit.getTag1());
    }

    @HAInstrumented
    public final void onCancelClick(DialogInterface dialog, int which) {
        dismiss();
        if (leftClickListener != null) {
            leftClickListener.onClick(null);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onCloseClick(View view) {
        dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        binding.benefitBanner.rebuild();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onContentChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        appContext = BaseCommonContext.getContext();
        SafeBundle bundle = new SafeBundle(getArguments());
        Serializable obj = bundle.getSerializable("dataKey");
        if (obj instanceof List) {
            privilegeList = (ArrayList) obj;
        }
        Serializable obj2 = bundle.getSerializable(BENEFITS_DATA_KEY);
        if (obj2 instanceof List) {
            benefitsList = (ArrayList) obj2;
        }
        Serializable obj3 = bundle.getSerializable(AGREE_LIST_KEY);
        if (obj3 instanceof List) {
            agreeList = (ArrayList) obj3;
        }
        issuerId = bundle.getString(ISSUER_ID_KEY);
        agreeUrl = bundle.getString(AGREE_URL_KEY);
        agreeTitle = bundle.getString(AGREE_TITLE_KEY);
        mainChannel = bundle.getString("mainChannel");
        subChannel = bundle.getString("subChannel");
        hasAgree = bundle.getBoolean("hasAgree");
        String from = bundle.getString("fromView");
        activeCode = bundle.getString("activeCode");
        // Activation mode only applies outside the bind-card page and for issuers flagged with activity type 38.
        isActivateMode = !"from_view_bind_bus_card_page".equals(from) && ActivitiesCardUtil.hasActivityType(issuerId, 38);
        ReportToBiUtil.reportRemainDialogShow(issuerId, mainChannel, subChannel, isActivateMode ? activeCode : "");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The binding is created here, not in onCreateView, because its root becomes the dialog's
        // content. setCancelable(false) means back presses and outside touches do not close it;
        // only the buttons and the close icon do.
        binding = (FragmentNoPrepayPrivilegeRemainBinding) DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_no_prepay_privilege_remain, null, false);
        TransportCashierDialogCustom dialog = new TransportCashierDialogCustom(getActivity(), "semi-modality", R.style.Cashier_CustomDialogTheme);
        setupDialogTitle(dialog);
        dialog.setCustomContentView(binding.getRoot());
        setupDialogButtons(dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setShowingOnClick(true);
        dialog.show();
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts the background image load first, then fills the privilege grid, the benefit
        // banner and the agreement text into the binding made in onCreateDialog.
        startImageLoad();
        setupPrivilegeList();
        setupBenefitList();
        setupAgreementText();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogTransUtil.info(TAG, "onDismiss");
        if (dismissListener != null) {
            dismissListener.onClick(null);
        }
        if (reportOnDismiss) {
            ReportToBiUtil.reportRetentionActivation(issuerId, mainChannel, subChannel, isActivateMode ? activeCode : "", false);
        }
        LogTransUtil.debug("ReportToBi", "onDismiss...");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner scrolls only while the fragment is resumed and stops in onStop, so it does
        // not animate when hidden.
        binding.benefitBanner.startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.benefitBanner.stopAutoScroll();
    }

    /**
     * reportOnDismiss is cleared before dismiss() so this dialog's closing is not reported as a
     * decline. With the box checked, activation starts and is reported as accepted. Otherwise the
     * agreement dialog opens, and its confirm and dismiss handlers do the reporting.
     */
    public final void onActivateClicked() {
        reportOnDismiss = false;
        dismiss();
        if (binding.agreementCb.isChecked()) {
            if (activeClickListener != null) {
                activeClickListener.onClick(null);
            }
            ReportToBiUtil.reportRetentionActivation(issuerId, mainChannel, subChannel, isActivateMode ? activeCode : "", true);
            return;
        }
        showAgreementDialog();
    }

    public void setActiveClickListener(View.OnClickListener activeClickListener) {
        this.activeClickListener = activeClickListener;
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Called only from the negative button, after the dialog is dismissed.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    /**
     * Loads the configured icon URL into cardImg through the wallet image loader. It is posted to
     * the UI thread by loadCardImage.
     */
    public final void loadIcon(CreditTransitCardCfg cfg) {
        WalletImageLoader.load(new WalletImageRequest(true, "NoPrepayPrivilegeRemainFragment setIcon", BaseCommonContext.getContext(), binding.cardImg).setUrl(cfg.getIconUrl()));
    }

    public final void showDefaultIcon() {
        binding.cardImg.setImageResource(R.drawable.bus_card_default);
    }

    public final void showIconBitmap(Bitmap bitmap) {
        binding.cardImg.setImageBitmap(bitmap);
    }
}
