/*
 * Shows the result of a ride-code repayment. onCreate sets the layout, reads repay_status from the
 * intent and, if parsing succeeds, binds views and calls showResult. Success fills the amount, bus
 * line and time texts; failure swaps in the failed layout and labels the finish button by
 * nextAction. A click on the finish button, unless it is a repeat tap, finishes the screen, opens
 * the open-card guide, or runs the default action, again chosen by nextAction.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import huawei.widget.HwButton;

public class RideCodeRePayResultActivity extends NFCBaseActivity implements View.OnClickListener{

    private final static String TAG = RideCodeRePayResultActivity.class.getSimpleName();
    /**
     * Compared with nextAction to choose the button label and the click action.
     */
    private static int OPEN_CARD_ACTION = 1000;

    private TextView repayTimeText;
    private TextView repayAmountText;
    private TextView busLineText;
    private LinearLayout paySuccessLayout;
    private LinearLayout payFailedLayout;
    private TextView failedReasonText;
    private TextView analyzeText;
    private TextView solutionText;
    private HwButton finishButton;
    private CardBanner repayBanner;

    private String busLine;
    private String repayTime;
    private String repayAmount;
    /**
     * Defaults to true, so a missing extra shows the success layout.
     */
    private boolean repayStatus = true;
    /**
     * -1 means no follow-up step: the finish button just closes the screen.
     */
    private int nextAction = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridecode_repay_result_activity);

        // Returning after finish keeps initViews from touching views when parsing fails.
        if(!parseIntent()){
            LogC.i(TAG,"init params is null");
            finish();
            return;
        }
        initViews();
    }

    private void initViews(){
        setTitle(R.string.transportation_ridecode_pay_result_title);
        paySuccessLayout = findViewById(R.id.pay_success_ll);
        repayAmountText = findViewById(R.id.repay_amount_tv);
        busLineText = findViewById(R.id.bus_line_tv);
        repayTimeText = findViewById(R.id.repay_time_tv);
        repayBanner = findViewById(R.id.repay_banner);
        payFailedLayout = findViewById(R.id.pay_failed_ll);
        failedReasonText = findViewById(R.id.failed_reason_tv);
        analyzeText = findViewById(R.id.analyze_tv);
        solutionText = findViewById(R.id.solution_tv);
        finishButton = findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(this);

        // Runs after every view is bound, since showResult writes to them.
        showResult();
    }

    private boolean parseIntent(){
        repayStatus = new SafeIntent(getIntent()).getBooleanExtra("repay_status",true);
        return true;
    }

    private void showResult(){
        if(repayStatus){
            repayAmountText.setText(repayAmount);
            busLineText.setText(busLine);
            repayTimeText.setText(repayTime);
        }else{
            paySuccessLayout.setVisibility(View.GONE);
            payFailedLayout.setVisibility(View.VISIBLE);
            updateFinishButton();
        }

    }

    private void updateFinishButton(){
        // The open-card action labels the button for binding a bank card; any other value offers a
        // retry.
        if(OPEN_CARD_ACTION == nextAction){
            finishButton.setText(R.string.transportation_ridecode_bind_bank_card_button);
        }else{
            finishButton.setText(R.string.nfc_retry);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onClick(View view){
        if(WalletDoubleClickUtil.isDoubleClick(view.getId())){
            LogC.i(TAG,"double click");
            return;
        }

        // Same nextAction values as updateFinishButton, so the label matches the action taken.
        if(nextAction == -1){
            finish();
        }else if(nextAction == OPEN_CARD_ACTION){
            openNonPayCardGuide();
        } else{
            handleDefaultAction();
        }
    }

    private void openNonPayCardGuide(){
        Intent intent = new SafeIntent(new Intent());
        // Setting this app's package keeps the intent inside the app; the target is named only by
        // its class string.
        intent.setPackage(getPackageName());
        intent.setClassName(this, "com.huawei.wallet.nonpay.activity.NonPayOpenCardGuideActivity");
        SafeStartActivityUtil.startActivity(this,intent);
    }

    private void handleDefaultAction(){}
}
