/*
 * Entry screen shown when the user has no credit card to repay yet, offering two actions: adding a
 * card by hand, or going to credit card application. onCreate reads the caller's sign source from
 * the intent and keeps it in signSource, which both actions forward to the next screen. Leaving by
 * back or the home arrow returns result code 1201. The result of the add-card flow is passed back
 * only for the pair 1017/1200, and then the screen closes.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeAddCardBean;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ImageSizeMangerUtil;

public class RepaymentCardNavActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener {

    /**
     * Log tag.
     */
    private static final String REPAYMENT_CARD_NAV_TAG = RepaymentCardNavActivity.class.getSimpleName();

    /**
     * Signing source.
     */
    private CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_card_navi);
        showHead(R.string.paychange_repayment_title);
        initView();
        SafeIntent intent = new SafeIntent(getIntent());
        String passedIn = intent.getStringExtra("TheComingSource");
        // A value that maps to UNKNOWN is logged and reported, but the screen still opens and
        // signSource stays UNKNOWN for the later jumps.
        signSource = CoinConstants.SignSource.formString(passedIn);
        if (signSource == CoinConstants.SignSource.UNKNOWN) {
            LogPayChange.logDebug(REPAYMENT_CARD_NAV_TAG, "Bad source was passed in " + passedIn, false);
            PayChangeBiReportUtil.reportPassedInSourceMissing(passedIn, REPAYMENT_CARD_NAV_TAG, "initData", bankId);
        }
    }

    /**
     * bind view.
     */
    private void initView() {
        ImageView cardLogo = findViewById(R.id.logo);
        HwButton addCardBtn = findViewById(R.id.repayment_btn);
        HwTextView applyBtn = findViewById(R.id.repayment_btn_apply);
        TextView tvSub = findViewById(R.id.tv_sub);
        // This activity handles both buttons through onClick, which tells them apart by view id.
        addCardBtn.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
        addCardBtn.setEnabled(true);
        applyBtn.setEnabled(true);
        tvSub.setText(getString(R.string.paychange_repayment_add_new_card_sub_title_new));
        ImageSizeMangerUtil.a(this, cardLogo);
        // The logo is loaded from the cloud resource URL, and the tag string joins the class name
        // with this call site.
        WalletImageLoader.loadImage(new WalletImageRequest(REPAYMENT_CARD_NAV_TAG + "_initView_logo", this,
                cardLogo).setUrl(PayChangeCloudRes.repaymentNewCardLogo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only this request and result pair forwards the result code and data to the caller and
        // closes the screen; every other result goes only to super.
        if (requestCode == 1017 && resultCode == 1200) {
            setResult(resultCode, new SafeIntent(intent));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The home arrow and back both go through finishActivity, so either exit gives the caller
        // result code 1201 with an empty intent.
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        Intent activityResult = new Intent();
        setResult(1201, new SafeIntent(activityResult));
        finish();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A repeated click on the same view is ignored but is still passed to clickOnView, so each
        // path through onClick reports the click exactly once.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogPayChange.logDebugPair(REPAYMENT_CARD_NAV_TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.repayment_btn) {
            //add credit card button
            LogPayChange.logWarn(REPAYMENT_CARD_NAV_TAG, "onClick|repayment_add_credit", false);
            addCreditCard();
        } else if (viewId == R.id.repayment_btn_apply) {
            //apply credit card button
            LogPayChange.logWarn(REPAYMENT_CARD_NAV_TAG, "onClick|repayment_btn_apply", false);
            PayChangeBiReportUtil.reportOpenBi(this, REPAYMENT_CARD_NAV_TAG, bankId, "success", "action_paychange_click_list_apply_credit");
            // The sign source read in onCreate is passed on so the credit management flow knows
            // where the user came from.
            PaychangeJumpPageUtil.getInstance().jumpToCreditManage(RepaymentCardNavActivity.this, signSource);
        } else {
            LogPayChange.logWarn(REPAYMENT_CARD_NAV_TAG, "onClick|other.", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * add credit card by manual.
     */
    private void addCreditCard() {
        PayChangeBiReportUtil.reportOpenBi(this, REPAYMENT_CARD_NAV_TAG, bankId, "success", "action_paychange_click_list_add_credit");
        PayChangeAddCardBean addCardBean = new PayChangeAddCardBean();
        addCardBean.setActivity(this);
        addCardBean.setCardId("cardType_credit");
        // The add-card bean takes the account name for bankId as its card number and bankId as its
        // alias, with the fixed card id "cardType_credit".
        addCardBean.setCardNumber(MultiPayChangeAccountManage.getInstance().getAccountName(bankId));
        addCardBean.setCardAlias(bankId);
        addCardBean.setSignSource(signSource.value);
        PaychangeJumpPageUtil.getInstance().jumpToAddCard(addCardBean);
    }
}
