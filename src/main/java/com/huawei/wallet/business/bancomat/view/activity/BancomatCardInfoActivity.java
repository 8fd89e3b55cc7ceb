/*
 * Shows a Bancomat card that is about to be added and, on confirm, moves on to the instruction
 * screen. onCreate runs initView and then initData. initData needs the views that initView finds.
 * It copies the card and license extras from the launching intent and binds the confirm button
 * with that card captured. On confirm, the license extras, the reference id (only in the backup
 * case) and the encrypted card number go to BancomatInstructionActivity, and this screen then
 * finishes.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.bancomat.inapp.view.BancomatInstructionActivity;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.ui.cardpackage.view.BancomatCardsView;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class BancomatCardInfoActivity extends BaseWalletActivity {
    public static final String PAGE_NAME = "BancomcatCardInfoPage";

    public static final String TAG = BancomatCardInfoActivity.class.getSimpleName();

    public BancomatCardsView cardsView;

    /**
     * This field and the next three are copied from the launching intent in initData and passed on
     * unchanged in onConfirmClick.
     */
    public String licenseUrl;

    public String licenseType;

    public boolean isBackUp;

    public String cardReferenceId;

    public HwButton confirmButton;

    /**
     * Sets the title and the layout, then finds the card view and the confirm button that initData
     * fills and binds.
     */
    private void initView() {
        setTitle(R.string.bankcard_bancomat_add_payment_card);
        setContentView(com.huawei.wallet.business.bancomat.R.layout.activity_bancomat_card_info_layout);
        cardsView = findViewById(com.huawei.wallet.business.bancomat.R.id.card_view);
        confirmButton = findViewById(com.huawei.wallet.business.bancomat.R.id.confirm_btn);
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        BancomatCardsViewInfo cardInfo = (BancomatCardsViewInfo) safeIntent.getSerializableExtra("bancomatCardInfo");
        cardsView.setCardInfo(cardInfo);
        licenseUrl = safeIntent.getStringExtra("licenseUrl");
        licenseType = safeIntent.getStringExtra("licenseType");
        isBackUp = safeIntent.getBooleanExtra("isBackUp", false);
        cardReferenceId = safeIntent.getStringExtra("cardReferenceId");
        // The lambda captures the card read from the intent, so a confirm always sends that same
        // card's number.
        confirmButton.setOnClickListener(view -> onConfirmClick(cardInfo, view));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        initData();
    }

    @HAInstrumented
    public final void onConfirmClick(BancomatCardsViewInfo cardInfo, View view) {
        NfcHianalyticsUtil.reportUserEventWithPage("action_next_step", PAGE_NAME);
        Intent intent = new Intent(mContext, BancomatInstructionActivity.class);
        intent.putExtra("licenseUrl", licenseUrl);
        intent.putExtra("licenseType", licenseType);
        // The reference id is forwarded only when the isBackUp extra was true; otherwise the next
        // screen gets no such extra.
        if (isBackUp) {
            intent.putExtra("cardReferenceId", cardReferenceId);
        }
        // The card number is encrypted with CommonAegisAESManager before it is placed in the
        // intent, so the raw number is not sent on as an extra.
        intent.putExtra(
            "icsCardNum", CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardInfo.getCardNum()));
        SafeStartActivityUtil.startContextActivity(mContext, intent);
        // Finishing here removes this screen from the back stack, so going back from the
        // instruction screen does not return to it.
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }
}
