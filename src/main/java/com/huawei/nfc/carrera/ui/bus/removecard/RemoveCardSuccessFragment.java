/*
 * Shows the result page after a transport card is removed, with hint texts, a refund-records
 * entry, a done button and a service banner. newInstance packs the card arguments into a Bundle.
 * onAttach keeps the context, and onCreate, which runs after it, reads the arguments, decides the
 * global case and fetches the refund guide URL asynchronously unless the card is global.
 * onViewCreated fills the hints, wires the clicks and loads the banner. Tapping the refund entry
 * either opens a guide dialog, controlled by a preference, whose button leads to the refund
 * records, or jumps there directly.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.ui.bus.detail.FindPrivacySwitchActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

/**
 * remove card success
 *
 */
public class RemoveCardSuccessFragment extends BusBaseV4Fragment implements View.OnClickListener {
    /**
     * argument: card refund time
     *
     * @see RemoveCardSuccessFragment#newInstance(String, int, boolean, boolean)
     */
    public static final String KEY_REFUND_TIME = "refundTime";
    /**
     * argument: card issuer id
     *
     * @see RemoveCardSuccessFragment#KEY_ISSUER_ID
     */
    public static final String KEY_ISSUER_ID = "issuerId";
    /**
     * argument: is silent card or not
     *
     * @see RemoveCardSuccessFragment#newInstance(String, int, boolean, boolean)
     * @see RemoveCardSuccessFragment#KEY_IS_LOCKED_CARD
     */
    public static final String KEY_IS_SILENT_CARD = "isSilentCard";
    /**
     * argument: is locked card or not
     *
     * @see RemoveCardSuccessFragment#newInstance(String, int, boolean, boolean)
     */
    public static final String KEY_IS_LOCKED_CARD = "isLockedCard";
    /**
     * Banner position key passed to TransportServiceCard together with the issuer id.
     */
    public static final String KEY_TRAFFIC_BANNER = "traffic_loginout_banner";
    /**
     * Preference key for showing the refund guide dialog; a missing value counts as true, it is
     * set to false each time the dialog shows, and the dialog checkbox rewrites it.
     */
    public static final String KEY_SHOW_REFUND_DIALOG = "show_refund_dialog";
    /**
     * Both dictionary keys go to GetDicUtil together; its callback delivers the URL shown in the
     * guide dialog's web container.
     */
    public static final String KEY_REFUND_GUIDE_DIC = "HUAWEIPAY_REFUND_GUIDE";
    public static final String KEY_REFUND_ANIMATION_DIC = "BusCard_Refund_Animation";
    public static final String TAG = RemoveCardSuccessFragment.class.getSimpleName();
    /**
     * Set in onAttach; onCreate, the guide dialog and the refund jump all read it, so they need
     * the fragment attached.
     */
    public Context context;
    /**
     * A value of 0 hides both hint texts, unless the card is global or locked.
     */
    public int refundTime;
    /**
     * Filled later by the dictionary callback; while it is empty the guide dialog hides its web
     * container, so a dialog opened before the callback returns shows no guide page.
     */
    public String refundGuideUrl;
    public String issuerId;
    /**
     * Created on first use and then reused; a tap while it is showing does nothing.
     */
    public HwDialogInterface guideDialog;
    public boolean isSilentCard;
    public boolean isLockedCard;
    public HwTextView hintView;
    public HwTextView hintTwoView;
    public HwTextView checkRefundView;
    public CardBanner cardBanner;
    public TransportServiceCard serviceCard;
    /**
     * Computed in onCreate from the issuer id; a global card skips the guide URL fetch and uses
     * its own hint and dialog texts.
     */
    public boolean isGlobal;

    /**
     * Creates the fragment with the given card arguments.
     */
    public static RemoveCardSuccessFragment newInstance(String cardId, int refundTime, boolean isSilentCard, boolean isLockedCard) {
        // onCreate reads the arguments back under the same keys; the cardId parameter is stored
        // under the issuer id key.
        RemoveCardSuccessFragment fragment = new RemoveCardSuccessFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_ISSUER_ID, cardId);
        arguments.putInt(KEY_REFUND_TIME, refundTime);
        arguments.putBoolean(KEY_IS_SILENT_CARD, isSilentCard);
        arguments.putBoolean(KEY_IS_LOCKED_CARD, isLockedCard);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Needs cardBanner looked up and issuerId read in onCreate. The banner is made visible and its
     * page sizes are set before TransportServiceCard loads data into it.
     */
    private void setupBanner() {
        cardBanner.setVisibility(View.VISIBLE);
        cardBanner.setPageMargin(R.dimen.margin_xl);
        cardBanner.setCornerImgWidthAndHeight(16f, 312, 125);
        serviceCard = new TransportServiceCard(getActivity(), cardBanner, issuerId, KEY_TRAFFIC_BANNER);
        serviceCard.loadData();
    }

    /**
     * The preference defaults to true, so the first tap shows the guide dialog. After the dialog
     * has shown with its box left checked, later taps go straight to the refund records.
     */
    private void handleRefundClick() {
        NFCPreferences sp = NFCPreferences.getInstance(getContext());
        if (sp.getBoolean(KEY_SHOW_REFUND_DIALOG, true)) {
            showRefundGuideDialog();
        } else {
            jumpToRefundRecords();
        }
    }

    private void initView(View view) {
        initHints(view);

        ((HwButton) view.findViewById(com.huawei.wallet.transportationcard.R.id.button_remove_bus_card_success)).setOnClickListener(this);

        checkRefundView = (HwTextView) view.findViewById(com.huawei.wallet.transportationcard.R.id.remove_bus_card_success_check_refund);
        checkRefundView.setOnClickListener(this);

        // Runs after initHints and after checkRefundView is assigned. For silent cards it
        // overrides the hint visibility and hides the refund entry, which would fail if that view
        // were still null.
        hideIfSilentCard();

        cardBanner = view.findViewById(com.huawei.wallet.transportationcard.R.id.remove_result_banner);
        setupBanner();
    }

    /**
     * launch card refund list on user confirm
     *
     * @see RemoveCardSuccessFragment#onRefundDialogCheckChanged(CompoundButton, boolean)
     */
    public class DialogClickListener implements DialogInterface.OnClickListener {

        /**
         * Web container built for the dialog, or null when no guide URL was available; its views
         * are removed when the button is pressed.
         */
        public H5ContainerView container;

        public DialogClickListener(H5ContainerView container) {
            this.container = container;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Empties the web container before leaving, then opens the refund records and finishes
            // the host activity.
            if (null != container) {
                container.removeAllViews();
            }
            finishAfterRefundDialog(RemoveCardSuccessFragment.this);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Explicit intent limited to this app's package. The host activity finishes right after
     * starting it, so the user does not return to this success page.
     */
    private void jumpToRefundRecords() {
        Intent intent = new Intent(context, BuscardRefundRecordsActivity.class);
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        SafeStartTransActivityUtil.startActivity(context, intent);
        this.requireActivity().finish();
    }

    public final void setRefundGuideUrl(String url) {
        this.refundGuideUrl = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SafeBundle arguments = new SafeBundle(getArguments());
        refundTime = arguments.getInt(KEY_REFUND_TIME);
        issuerId = arguments.getString(KEY_ISSUER_ID);
        isSilentCard = arguments.getBoolean(KEY_IS_SILENT_CARD);
        isLockedCard = arguments.getBoolean(KEY_IS_LOCKED_CARD);
        // context is already set because onAttach runs before onCreate. The global flag must be
        // known before loadRefundGuide, which skips the fetch for global cards.
        isGlobal = IssuerInfoUtils.isCardTypeFiveById(context, issuerId);
        loadRefundGuide();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.huawei.wallet.transportationcard.R.layout.fragment_remove_card_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public final void loadRefundGuide() {
        if (isGlobal) {
            return;
        }
        // Asynchronous: the URL arrives later through setRefundGuideUrl, so the dialog uses
        // whatever value is present when it opens.
        GetDicUtil.getDicDataWithCallback(KEY_REFUND_GUIDE_DIC, KEY_REFUND_ANIMATION_DIC, url -> setRefundGuideUrl(url));
    }

    public final void initHints(View view) {
        hintView = view.findViewById(com.huawei.wallet.transportationcard.R.id.remove_bus_card_success_hint);
        hintTwoView = view.findViewById(com.huawei.wallet.transportationcard.R.id.remove_bus_card_success_hint_two);
        // The order of the cases matters. Global takes precedence over locked, and locked over the
        // refund-time text. hintTwoView shows only in the last case, and only when refundTime is
        // nonzero.
        if (isGlobal) {
            hintView.setText(
                    String.format(Locale.ROOT, getString(com.huawei.wallet.transportationcard.R.string.transportation_dubai_refund_success_desc_global), "987 6666"));
            hintTwoView.setVisibility(View.GONE);
        } else if (isLockedCard) {
            // Locked cards pass the fixed value 15 to the notice instead of refundTime.
            hintView.setText(getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_success_notice_add, 15));
            hintTwoView.setVisibility(View.GONE);
        } else {
            if (0 != refundTime) {
                hintView.setText(getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_success_notice_add, refundTime));
                String passStr = getString(com.huawei.wallet.transportationcard.R.string.transportation_consume_repeat_deducation_pass_deeplink);
                String totalStr = getString(com.huawei.wallet.transportationcard.R.string.transportation_alipay_refund_tip, passStr);

                SpannableString spannableString = new SpannableString(totalStr);
                DetailClickSpan clickableSpan = new DetailClickSpan(getActivity());
                // The link covers the last passStr.length() characters of totalStr. With a 40-char
                // totalStr and an 8-char passStr the span is 32 to 40, so it lands on passStr only
                // when the template places it at the end.
                spannableString.setSpan(clickableSpan, totalStr.length() - passStr.length(),
                        totalStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the span would be drawn but would not receive taps.
                hintTwoView.setMovementMethod(LinkMovementMethod.getInstance());
                hintTwoView.setText(spannableString);
            } else {
                // A refund time of 0 shows no hints at all.
                hintView.setVisibility(View.GONE);
                hintTwoView.setVisibility(View.GONE);
            }
        }
    }

    public final void hideIfSilentCard() {
        // Only hintView and the refund entry are hidden; hintTwoView keeps whatever initHints set.
        if (isSilentCard) {
            hintView.setVisibility(View.GONE);
            checkRefundView.setVisibility(View.GONE);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // The done button finishes the host activity and returns early, so instrumentation runs
        // exactly once per click on every path.
        int viewId = v.getId();
        if (viewId == com.huawei.wallet.transportationcard.R.id.button_remove_bus_card_success) {
            requireActivity().finish();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        if (viewId == com.huawei.wallet.transportationcard.R.id.remove_bus_card_success_check_refund) {
            handleRefundClick();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void showRefundGuideDialog() {
        // The dialog object is built once; if it is already on screen, the call returns without
        // rebuilding the content.
        if (null == guideDialog) {
            guideDialog = WidgetBuilder.createDialog(context);
        }
        if (guideDialog.isShowing()) {
            return;
        }

        // Content is inflated again on each show, so each opening gets a new web container.
        View customView = LayoutInflater.from(getContext()).inflate(com.huawei.wallet.transportationcard.R.layout.refund_guide_dialog, null);
        HwTextView htv = (HwTextView) customView.findViewById(com.huawei.wallet.transportationcard.R.id.refund_dialog_desc);
        if (isGlobal) {
            HwTextView title = customView.findViewById(com.huawei.wallet.transportationcard.R.id.title);
            title.setText(com.huawei.wallet.transportationcard.R.string.transportation_dubai_refund_path_title_global);
            htv.setText(com.huawei.wallet.transportationcard.R.string.transportation_dubai_refund_path_global);
        } else {
            htv.setText(com.huawei.wallet.transportationcard.R.string.transportation_remove_card_desc);
        }
        LinearLayout ll = (LinearLayout) customView.findViewById(com.huawei.wallet.transportationcard.R.id.guide_web_container);
        H5ContainerView containerView = null;
        // No guide URL yet: the web area is hidden and containerView stays null, which
        // DialogClickListener handles.
        if (StringUtil.isEmpty(this.refundGuideUrl, true)) {
            ll.setVisibility(View.GONE);
        } else {
            containerView = new H5ContainerView(context.getApplicationContext());
            // Transparent web view background so the dialog's own background shows behind the
            // guide page.
            containerView.getWebView().setBackgroundColor(Color.parseColor("#00000000"));
            ll.addView(containerView);
            containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            containerView.setUrl(this.refundGuideUrl);
            containerView.load();
        }

        CheckBox askUpgrade = customView.findViewById(com.huawei.wallet.transportationcard.R.id.donot_ask_upgrade);
        // Checked before the listener is attached, so this initial state writes nothing.
        // Unchecking later writes true, and the next tap shows the dialog again.
        askUpgrade.setChecked(true);
        askUpgrade.setOnCheckedChangeListener((buttonView, isChecked) -> onRefundDialogCheckChanged(buttonView, isChecked));
        guideDialog.setCustomContentView(customView);
        guideDialog.show();
        guideDialog.setPositiveButton(com.huawei.wallet.transportationcard.R.string.gotit, new RemoveCardSuccessFragment.DialogClickListener(containerView));
        // Written after showing, so by default the dialog appears only once; a later checkbox
        // change overwrites this value.
        NFCPreferences.getInstance(context).putBoolean(KEY_SHOW_REFUND_DIALOG, false);
    }

    /**
     * Saves whether the refund guide dialog shows again, from the user's checked state.
     */
    @HAInstrumented
    public final void onRefundDialogCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // if user checked this options, do not show refund guide dialog again
        LogC.debugWithFlag(TAG, "User set show state=" + !isChecked, false);
        // Stores the inverse of the checkbox: checked means do not show the dialog again.
        NFCPreferences.getInstance(context).putBoolean(KEY_SHOW_REFUND_DIALOG, !isChecked);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * launch refund record
     *
     * @see RemoveCardSuccessFragment.DialogClickListener
     */
    public static void finishAfterRefundDialog(final RemoveCardSuccessFragment fragment) {
        // Used by DialogClickListener. The fragment must still be attached, because
        // jumpToRefundRecords uses context and requireActivity.
        fragment.jumpToRefundRecords();
    }

    public static class DetailClickSpan extends ClickableSpan {
        public final Activity activity;

        public DetailClickSpan(Activity activity) {
            this.activity = activity;
        }

        @HAInstrumented
        @Override
        public void onClick(@NonNull View view) {
            Intent intent = new SafeIntent(null);
            intent.setClass(activity, FindPrivacySwitchActivity.class);
            intent.putExtra("is_fee_deducation_report_success", true);
            SafeStartTransActivityUtil.startActivity(activity, intent);
            ViewClickInstrumentation.clickOnView(view);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The link text takes the wallet theme colour and drops the underline that
            // ClickableSpan draws by default.
            ds.setColor(activity.getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }
}
