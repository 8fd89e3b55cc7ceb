/*
 * Drives a two-option card-type chooser, credit versus deposit, for quick binding. initView must
 * run before initData, because initData writes to the radio buttons and card views that initView
 * looks up. initData fills issuerInfoList from an intent extra, shows a card view per recognised
 * entry and may pre-check a button. Once linked, the two radio buttons stay mutually exclusive.
 * Each new check sets selectedIssuerInfo from the stored index and passes its isSupportPetal()
 * value to the callback.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.business.financialcommon.api.model.Token2BankInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Token2BankCardTypeViewManager {
    public static final String LOG_TAG = "Token2BankCardTypeViewManager";
    public final CommOneCallback<Boolean> callback;
    /**
     * Position in issuerInfoList of the entry with card attribute "1". It stays -1 when there is
     * none, and the last match wins when there are several.
     */
    public int creditIndex = -1;
    public HwRadioButton creditRadioButton;
    public HwAdvancedCardView creditCardView;
    /**
     * Position in issuerInfoList of the entry with card attribute "2". It stays -1 when there is
     * none, and the last match wins when there are several.
     */
    public int depositIndex = -1;
    public HwRadioButton depositRadioButton;
    public HwAdvancedCardView depositCardView;
    /**
     * Hidden only when the list holds exactly one entry with a recognised attribute.
     */
    public View emptyTypeView;
    public List<QuickBindIssuerInfo> issuerInfoList = new ArrayList();
    /**
     * Starts as an empty object so that addBankInfo can fill it in place.
     */
    public QuickBindIssuerInfo selectedIssuerInfo = new QuickBindIssuerInfo();

    public Token2BankCardTypeViewManager(@NonNull CommOneCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void initData(Intent data) {
        // The extra may carry one QuickBindIssuerInfo, one Token2BankInfo or an ArrayList of
        // issuer infos, and any other type leaves the list as it was. A missing extra returns
        // before any view is touched.
        Serializable quickBindIssuerInfoSerializable = data.getSerializableExtra("quickBindIssuerInfo");
        if (quickBindIssuerInfoSerializable == null) {
            LogC.warn(LOG_TAG, "quickBindIssuerInfo is null", false);
            return;
        }
        if (quickBindIssuerInfoSerializable instanceof QuickBindIssuerInfo) {
            this.selectedIssuerInfo = (QuickBindIssuerInfo) quickBindIssuerInfoSerializable;
            this.issuerInfoList.add(this.selectedIssuerInfo);
        } else if (quickBindIssuerInfoSerializable instanceof Token2BankInfo) {
            addBankInfo((Token2BankInfo) quickBindIssuerInfoSerializable);
        } else if (quickBindIssuerInfoSerializable instanceof ArrayList) {
            try {
                // An ArrayList replaces the current list as a whole, and the loop below reads its
                // elements as QuickBindIssuerInfo.
                this.issuerInfoList = (List) quickBindIssuerInfoSerializable;
            } catch (ClassCastException e) {
                LogC.e(LOG_TAG,
                        "quickBindIssuerInfo cast error: " + String.valueOf(quickBindIssuerInfoSerializable.getClass()));
            }
        }
        int i = 0;
        // Attribute "1" shows the credit card and always checks its button. Attribute "2" shows
        // the deposit card but checks its button only when it is the sole entry. Example: the list
        // [deposit, credit] gives depositIndex 0 and creditIndex 1, checks credit, and leaves the
        // empty view visible.
        while (i < this.issuerInfoList.size()) {
            if (TextUtils.equals(this.issuerInfoList.get(i).getCardAttr(), "1")) {
                this.creditCardView.setVisibility(View.VISIBLE);
                this.creditIndex = i;
                // If the button was unchecked, this fires the listener installed by
                // linkRadioButtons. That listener unchecks deposit, sets selectedIssuerInfo from
                // creditIndex (already set above) and invokes the callback.
                this.creditRadioButton.setChecked(true);
                if (this.issuerInfoList.size() == 1) {
                    this.emptyTypeView.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(this.issuerInfoList.get(i).getCardAttr(), "2")) {
                this.depositCardView.setVisibility(View.VISIBLE);
                this.depositIndex = i;
                if (this.issuerInfoList.size() == 1) {
                    this.depositRadioButton.setChecked(true);
                    this.emptyTypeView.setVisibility(View.GONE);
                }
            } else {
                LogC.info(LOG_TAG, "initData other cardAttr", false);
            }
            i++;
        }
    }

    public void initView(View rootView) {
        this.creditRadioButton = (HwRadioButton) rootView.findViewById(R.id.rb_credit_type);
        this.depositRadioButton = (HwRadioButton) rootView.findViewById(R.id.rb_deposit_type);
        this.creditCardView = (HwAdvancedCardView) rootView.findViewById(R.id.view_credit_type);
        this.depositCardView = (HwAdvancedCardView) rootView.findViewById(R.id.view_deposit_type);
        this.emptyTypeView = rootView.findViewById(R.id.view_empty_type);
        LinearLayout creditView = (LinearLayout) rootView.findViewById(R.id.rl_credit_type);
        LinearLayout depositView = (LinearLayout) rootView.findViewById(R.id.rl_deposit_type);
        // In elder mode both option rows get height -2, which is WRAP_CONTENT, so each row takes
        // the height of its content.
        if (ElderModeUtil.isElderMode()) {
            FrameLayout.LayoutParams creditViewLp = (FrameLayout.LayoutParams) creditView.getLayoutParams();
            creditViewLp.height = -2;
            creditView.setLayoutParams(creditViewLp);
            FrameLayout.LayoutParams depositViewLp = (FrameLayout.LayoutParams) depositView.getLayoutParams();
            depositViewLp.height = -2;
            depositView.setLayoutParams(depositViewLp);
        }
        // With TalkBack on, both radio buttons are set to importance 2
        // (IMPORTANT_FOR_ACCESSIBILITY_NO). Each whole card then carries the radio semantics, so
        // an option is announced once.
        if (TalkBackUtils.isTalkBackEnabled(rootView.getContext())) {
            this.creditRadioButton.setImportantForAccessibility(2);
            this.depositRadioButton.setImportantForAccessibility(2);
            setupAccessibility(this.depositCardView);
            setupAccessibility(this.creditCardView);
        }
        linkRadioButtons();
    }

    /**
     * Finds the radio button and title inside the card by comparing the card's id with the credit
     * card view's id, and treats any other card as the deposit one. A null card is ignored.
     */
    public final void setupAccessibility(HwAdvancedCardView advancedCard) {
        if (advancedCard != null) {
            final HwRadioButton radioButton;
            final HwTextView titleView;
            if (advancedCard.getId() == R.id.view_credit_type) {
                radioButton = (HwRadioButton) advancedCard.findViewById(R.id.rb_credit_type);
                titleView = (HwTextView) advancedCard.findViewById(R.id.tv_credit_type);
            } else {
                radioButton = (HwRadioButton) advancedCard.findViewById(R.id.rb_deposit_type);
                titleView = (HwTextView) advancedCard.findViewById(R.id.tv_deposit_type);
            }
            // Let the whole card be announced as a radio button
            advancedCard.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onInitializeAccessibilityEvent(host, event);
                    event.setClassName(RadioButton.class.getName());
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(RadioButton.class.getName());
                    info.setCheckable(true);
                    // The checked state is read on each node refresh, so the announcement follows
                    // the current selection.
                    info.setChecked(radioButton.isChecked());
                    info.setContentDescription(titleView.getText());
                }
            });
            // A tap on the card is forwarded to its radio button, so card and button share one
            // selection path.
            advancedCard.setOnClickListener(v -> onCardViewClick(radioButton, v));
        }
    }

    @HAInstrumented
    public static void onCardViewClick(HwRadioButton radioButton, View v) {
        // The forwarded click reaches the checked-change listener when the button's state changes.
        // The card click is then recorded with the analytics instrumentation.
        radioButton.performClick();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Each button gets a listener that sets the other button to the opposite state. Both
     * registrations are needed so that either button can drive the pair.
     */
    public final void linkRadioButtons() {
        setMutualExclusive(this.creditRadioButton, this.depositRadioButton);
        setMutualExclusive(this.depositRadioButton, this.creditRadioButton);
    }

    @HAInstrumented
    private void onRadioChecked(HwRadioButton other, CompoundButton thisButton, boolean checked) {
        // Example: checking credit calls deposit.setChecked(false). If deposit was checked, its
        // listener runs with checked false and calls credit.setChecked(true). Credit is already
        // checked, so nothing more fires and the nesting stops after one level.
        other.setChecked(!checked);
        // Only the call for the newly checked button chooses the issuer and notifies the callback,
        // so one user choice gives one callback.
        if (checked) {
            if (this.creditRadioButton.isChecked()) {
                this.selectedIssuerInfo = this.issuerInfoList.get(this.creditIndex);
            } else {
                this.selectedIssuerInfo = this.issuerInfoList.get(this.depositIndex);
            }
            this.callback.callback(this.selectedIssuerInfo.isSupportPetal());
        }
        ViewClickInstrumentation.clickOnView(thisButton);
    }

    public final void setMutualExclusive(HwRadioButton current, HwRadioButton other) {
        current.setOnCheckedChangeListener((button, checked) -> onRadioChecked(other, button, checked));
    }

    /**
     * Copies the bank fields into the existing selectedIssuerInfo rather than a new object, then
     * adds that same object to the list. The list entry and the selection are therefore one
     * instance.
     */
    public final void addBankInfo(Token2BankInfo bankInfo) {
        this.selectedIssuerInfo.setBankName(bankInfo.getBankName());
        this.selectedIssuerInfo.setBankInsId(bankInfo.getBankInsId());
        this.selectedIssuerInfo.setCardAttr(bankInfo.getCardAttr());
        this.selectedIssuerInfo.setAdUrl(bankInfo.getAdUrl());
        this.selectedIssuerInfo.setWebUrl(bankInfo.getWebUrl());
        this.selectedIssuerInfo.setLogoUrl(bankInfo.getLogoUrl());
        this.selectedIssuerInfo.setAdAppId(bankInfo.getAdAppId());
        this.issuerInfoList.add(this.selectedIssuerInfo);
    }

    public QuickBindIssuerInfo getSelectedIssuerInfo() {
        return this.selectedIssuerInfo;
    }
}
