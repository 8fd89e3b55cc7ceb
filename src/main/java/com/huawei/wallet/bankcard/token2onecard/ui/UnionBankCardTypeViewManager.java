/*
 * Drives the card-type section of a quick-bind dialog: a bank row, a credit row and a debit row,
 * each with a radio button and a promotion line, filled from a list of issuer entries. initView
 * must run before initData, because initData writes into the bound views and checks radios, and a
 * checked radio fires onRadioChecked, which picks selectedIssuerInfo and reports it through
 * selectCallback. After filling, requestPromotion may fetch promotions for bankCode through
 * QuickBindPresenter, and applyPromotion puts them on the visible rows and back into the matching
 * entries. Paired listeners keep the two radios mutually exclusive.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.token2onecard.http.model.IssuerPromotion;
import com.huawei.wallet.bankcard.token2onecard.http.model.Promotion;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.request.QueryQuickBindIssuerPromotionRequest;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryQuickBindIssuerPromotionResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.util.UIElderUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class UnionBankCardTypeViewManager {
    public static final String TAG = "UnionBankCardTypeViewManager";

    public HwAdvancedCardView bankCardView;

    public HwImageView bankLogo;

    public HwTextView bankName;

    public View bankDivider;

    public RelativeLayout debitCardView;

    public HwRadioButton depositTypeRadio;

    public RelativeLayout creditCardView;

    public HwRadioButton creditTypeRadio;

    public HwTextView creditPromotionMsg;

    public HwTextView depositPromotionMsg;

    public Context context;

    public QuickBindPresenter quickBindPresenter;

    /**
     * Position in issuerInfoList of the entry whose cardAttr is "1"; stays -1 if initData finds
     * none, and the last such entry wins if several match.
     */
    public int creditIndex;

    /**
     * Position in issuerInfoList of the entry whose cardAttr is "2"; stays -1 if none, last match
     * wins.
     */
    public int depositIndex;

    public List<QuickBindIssuerInfo> issuerInfoList = new ArrayList<>();

    /**
     * Replaced by an element of issuerInfoList whenever a radio becomes checked; the dialog reads
     * it back through getSelectedIssuerInfo.
     */
    public QuickBindIssuerInfo selectedIssuerInfo;

    /**
     * The last non-empty bank code seen in initData; it keys the promotion request and is matched
     * against the response and the list entries.
     */
    public String bankCode;

    /**
     * Receives isSupportOnlyPetal of the new selection each time a radio turns checked.
     */
    public final CommOneCallback<Boolean> selectCallback;

    public CardBiInfo cardBiInfo;

    public UnionBankCardTypeViewManager(Context context, CardBiInfo cardBiInfo, CommOneCallback<Boolean> selectCallback) {
        this.creditIndex = -1;
        this.depositIndex = -1;
        // A non-null empty entry here means getSelectedIssuerInfo returns an object even before
        // any radio has been checked.
        this.selectedIssuerInfo = new QuickBindIssuerInfo();
        this.context = context;
        this.cardBiInfo = cardBiInfo;
        this.selectCallback = selectCallback;
        this.quickBindPresenter = new QuickBindPresenter(this.context);
    }

    /**
     * Walks the list once, showing one row per card type. For [credit "1", debit "2"], the credit
     * row is shown with creditIndex 0 but is not checked because the size is 2. The debit row is
     * then shown with depositIndex 1 and checked. That check selects list[1] and calls
     * selectCallback. Entries with any other cardAttr are only logged.
     */
    public void initData(List<QuickBindIssuerInfo> issuerInfoList) {
        this.issuerInfoList = issuerInfoList;
        for (int i = 0; i < issuerInfoList.size(); i++) {
            if (!TextUtils.isEmpty(issuerInfoList.get(i).getBankCode())) {
                this.bankCode = issuerInfoList.get(i).getBankCode();
            }
            if (TextUtils.equals(issuerInfoList.get(i).getCardAttr(), "1")) {
                this.creditCardView.setVisibility(View.VISIBLE);
                this.creditIndex = i;
                showCreditPromotion(issuerInfoList.get(i).getPromotionCrList());
                // Credit is auto-checked only when it is the sole entry; debit is always checked
                // below, so when both exist debit becomes the default.
                if (issuerInfoList.size() == 1) {
                    this.creditTypeRadio.setChecked(true);
                }
            } else if (TextUtils.equals(issuerInfoList.get(i).getCardAttr(), "2")) {
                this.debitCardView.setVisibility(View.VISIBLE);
                this.depositIndex = i;
                // Checking here fires onRadioChecked, which sets selectedIssuerInfo before the
                // bank name and logo are read below.
                this.depositTypeRadio.setChecked(true);
                showDepositPromotion(issuerInfoList.get(i).getPromotionDeList());
            } else {
                LogC.infoWithFlag(TAG, "initData other cardAttr", false);
            }
        }
        if (this.selectedIssuerInfo != null) {
            this.bankName.setText(this.selectedIssuerInfo.getBankName());
            // The divider appears only when both the credit and debit rows are visible.
            this.bankDivider.setVisibility(this.creditCardView.getVisibility() == View.VISIBLE && this.debitCardView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            WalletImageLoader.loadImage(new WalletImageRequest("UnionPayAuthorizationDialog_iv_bank_logo", this.context, this.bankLogo).setUrl(this.selectedIssuerInfo.getLogoUrl()));
            this.bankCardView.setVisibility(View.VISIBLE);
        }
        // Runs after the rows are filled so that hasPromotionMsg can see whether the entries
        // already carried promotion text.
        requestPromotion();
    }

    public final void requestPromotion() {
        // Skips the network call when a promotion line is already visible, when the entrance type
        // is an OOBE card type, or when no bank code was found.
        if (!hasPromotionMsg() && (this.cardBiInfo == null || !OOBEOpenCardHelper.isOobeCardType(this.cardBiInfo.getEntranceType())) && !TextUtils.isEmpty(this.bankCode)) {
            QueryQuickBindIssuerPromotionRequest request = new QueryQuickBindIssuerPromotionRequest();
            List<String> bankCodeList = new ArrayList<>();
            bankCodeList.add(this.bankCode);
            request.setBankCodes(bankCodeList);
            this.quickBindPresenter.queryQuickBindIssuerPromotion(request, new CommonCallBack() {
                @Override
                public void onResult3(int resultCode, Object queryQuickBindIssuerPromotionResponse, Object indexMap) {
                    // Any non-zero result code is ignored, leaving the rows as initData left them.
                    if (resultCode != 0) {
                        return;
                    }
                    if (queryQuickBindIssuerPromotionResponse instanceof QueryQuickBindIssuerPromotionResponse) {
                        IssuerPromotion promotion = UnionBankCardTypeViewManager.this.getIssuerPromotion((QueryQuickBindIssuerPromotionResponse) queryQuickBindIssuerPromotionResponse);
                        if (promotion != null) {
                            // The response callback may arrive off the main thread, so the view
                            // updates are posted to the UI thread.
                            UIUtil.runOnUiThread(() -> onPromotionLoaded(promotion));
                        }
                    }
                }

                public final void onPromotionLoaded(IssuerPromotion promotion) {
                    UnionBankCardTypeViewManager.this.applyPromotion(promotion);
                }
            });
        }
    }

    /**
     * Returns the first issuer promotion whose bank code equals bankCode; null when the response
     * is null or nothing matches.
     */
    public final IssuerPromotion getIssuerPromotion(QueryQuickBindIssuerPromotionResponse response) {
        if (response != null) {
            for (int i = 0; i < response.getIssuerPromotions().size(); i++) {
                if (TextUtils.equals(this.bankCode, response.getIssuerPromotions().get(i).getBankCode())) {
                    return response.getIssuerPromotions().get(i);
                }
            }
        }
        return null;
    }

    /**
     * Updates only the rows that initData made visible. It then stores the fetched lists into the
     * credit and debit entries, so a later selection carries them. bankCode is non-empty here
     * because requestPromotion required it.
     */
    public void applyPromotion(IssuerPromotion issuerpromotion) {
        if (this.creditCardView.getVisibility() == View.VISIBLE) {
            showCreditPromotion(issuerpromotion.getPromotionCrList());
        }
        if (this.debitCardView.getVisibility() == View.VISIBLE) {
            showDepositPromotion(issuerpromotion.getPromotionDeList());
        }
        if (this.depositIndex != -1 && this.bankCode.equals(this.issuerInfoList.get(this.depositIndex).getBankCode())) {
            this.issuerInfoList.get(this.depositIndex).setPromotionDeList(issuerpromotion.getPromotionDeList());
        }
        if (this.creditIndex != -1 && this.bankCode.equals(this.issuerInfoList.get(this.creditIndex).getBankCode())) {
            this.issuerInfoList.get(this.creditIndex).setPromotionCrList(issuerpromotion.getPromotionCrList());
        }
    }

    /**
     * Binds every view field from the given layout; it must run before initData and
     * applyPromotion, which dereference these fields.
     */
    public void initView(View view) {
        this.bankCardView = (HwAdvancedCardView) view.findViewById(R.id.bank_card_view);
        this.bankLogo = (HwImageView) view.findViewById(R.id.bank_logo);
        this.bankName = (HwTextView) view.findViewById(R.id.bank_name);
        this.bankDivider = view.findViewById(R.id.bank_divider);
        this.debitCardView = (RelativeLayout) view.findViewById(R.id.card_de_view);
        this.depositTypeRadio = (HwRadioButton) view.findViewById(R.id.deposit_type);
        this.creditCardView = (RelativeLayout) view.findViewById(R.id.card_cr_view);
        this.creditTypeRadio = (HwRadioButton) view.findViewById(R.id.credit_type);
        this.creditPromotionMsg = (HwTextView) view.findViewById(R.id.tv_credit_promotion_msg);
        this.depositPromotionMsg = (HwTextView) view.findViewById(R.id.tv_deposit_promotion_msg);
        // 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, so a screen reader skips the bare radios and
        // focuses the whole row instead.
        if (TalkBackUtils.isScreenReaderEnabled(view.getContext())) {
            this.depositTypeRadio.setImportantForAccessibility(2);
            this.creditTypeRadio.setImportantForAccessibility(2);
            setupAccessibility(this.debitCardView);
            setupAccessibility(this.creditCardView);
        }
        bindRadioButtons();
        applyElderPadding(view);
    }

    /**
     * In elder mode, adds equal top and bottom padding from UIElderUtils to the bank row and both
     * card-type rows; otherwise the layout padding is left alone.
     */
    public final void applyElderPadding(View rootViwe) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        View bankViewLayout = (LinearLayout) rootViwe.findViewById(R.id.bank_view);
        int paddingSize = UIElderUtils.getElderMarginSize(this.context);
        bankViewLayout.setPadding(0, paddingSize, 0, paddingSize);
        this.debitCardView.setPadding(0, paddingSize, 0, paddingSize);
        this.creditCardView.setPadding(0, paddingSize, 0, paddingSize);
    }

    public QuickBindIssuerInfo getSelectedIssuerInfo() {
        return this.selectedIssuerInfo;
    }

    /**
     * Links each radio to the other, so checking one clears the other in either direction.
     */
    public final void bindRadioButtons() {
        linkRadioButtons(this.creditTypeRadio, this.depositTypeRadio);
        linkRadioButtons(this.depositTypeRadio, this.creditTypeRadio);
    }

    public final void linkRadioButtons(HwRadioButton radio1, HwRadioButton radio2) {
        radio1.setOnCheckedChangeListener((compoundButton, isChecked) -> onRadioChecked(radio2, compoundButton, isChecked));
    }

    @HAInstrumented
    public final void onRadioChecked(HwRadioButton button2, CompoundButton button1, boolean isChecked) {
        // Forces the partner radio to the opposite state. If credit becomes checked, debit is set
        // false; debit's listener then sets credit true, which is already true, so the chain
        // stops. Unchecking a radio checks the other.
        button2.setChecked(!isChecked);
        if (isChecked) {
            // The entry is chosen by which radio is checked now, not by which one fired.
            // creditIndex or depositIndex is therefore assumed valid for the checked row.
            if (this.creditTypeRadio.isChecked()) {
                this.selectedIssuerInfo = this.issuerInfoList.get(this.creditIndex);
            } else {
                this.selectedIssuerInfo = this.issuerInfoList.get(this.depositIndex);
            }
            this.selectCallback.callback(Boolean.valueOf(this.selectedIssuerInfo.isSupportOnlyPetal()));
        }
        // Every change, checked or not, is reported to the analytics click instrumentation.
        ViewClickInstrumentation.clickOnView(button1);
    }

    /**
     * The row id decides whether the credit or the deposit radio and title are used. The delegate
     * announces the row as a checkable radio, mirrors the inner radio's checked state and reads
     * the title text as the description.
     */
    public final void setupAccessibility(RelativeLayout view) {
        if (view != null) {
            final HwRadioButton button = (HwRadioButton) view.findViewById(view.getId() == R.id.card_cr_view ? R.id.credit_type : R.id.deposit_type);
            final HwTextView title = (HwTextView) view.findViewById(view.getId() == R.id.card_cr_view ? R.id.credit_tv : R.id.deposit_tv);
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityEvent(@NonNull View host, @NonNull AccessibilityEvent event) {
                    super.onInitializeAccessibilityEvent(host, event);
                    event.setClassName(RadioButton.class.getName());
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfo nodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, nodeInfo);
                    nodeInfo.setClassName(RadioButton.class.getName());
                    nodeInfo.setCheckable(true);
                    nodeInfo.setChecked(button.isChecked());
                    nodeInfo.setContentDescription(title.getText());
                }
            });
            // A tap on the row is forwarded as a click on its inner radio, so the row and the
            // radio select the same way.
            view.setOnClickListener(v -> clickRadioButton(button, v));
        }
    }

    @HAInstrumented
    public static void clickRadioButton(HwRadioButton button, View v) {
        button.performClick();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Only the first promotion's show message is used, formatted by InputCardNumActivityUtil. An
     * empty result leaves the line's current visibility and text unchanged, so this never hides a
     * message already shown.
     */
    public final void showCreditPromotion(List<Promotion> list) {
        String msg;
        if (ListUtils.isEmpty(list) || list.get(0) == null) {
            msg = "";
        } else {
            msg = InputCardNumActivityUtil.getCashierInfoMsg(list.get(0).getShowMsg());
        }
        if (!TextUtils.isEmpty(msg)) {
            this.creditPromotionMsg.setVisibility(View.VISIBLE);
            this.creditPromotionMsg.setText(msg);
        }
    }

    /**
     * Same rule as the credit line: the first promotion only, and nothing changes when the message
     * is empty.
     */
    public final void showDepositPromotion(List<Promotion> list) {
        String msg;
        if (ListUtils.isEmpty(list) || list.get(0) == null) {
            msg = "";
        } else {
            msg = InputCardNumActivityUtil.getCashierInfoMsg(list.get(0).getShowMsg());
        }
        if (!TextUtils.isEmpty(msg)) {
            this.depositPromotionMsg.setVisibility(View.VISIBLE);
            this.depositPromotionMsg.setText(msg);
        }
    }

    /**
     * True when either promotion line is visible; requestPromotion uses it to avoid fetching
     * promotions that are already displayed.
     */
    public boolean hasPromotionMsg() {
        if (this.depositPromotionMsg.getVisibility() == View.VISIBLE || this.creditPromotionMsg.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }
}
