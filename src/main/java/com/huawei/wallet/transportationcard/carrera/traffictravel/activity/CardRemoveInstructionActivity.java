/*
 * Shows a card-withdrawal screen where the user must pick a removal reason from six radio buttons
 * before the delete button works, and shows how many days a refund takes. initData reads the
 * launch intent's target type, refund-fee flag, issuer id and balance, sets the policy texts, then
 * calls startQuery to replace the default refundDays. If no balance was passed, it is first read
 * from an offline card query on a worker pool. checkRefundLimit then picks the issuer's SLA days
 * for large balances, or the card info's maximum refund days otherwise. jumpRemovePage forwards
 * the same intent to one of three pages and reports the chosen reason; any result from a started
 * page is handed back to this screen's caller, and this screen then closes.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.CollectingAccountsActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.GuideWebViewActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;

public class CardRemoveInstructionActivity extends BusBaseActivity implements CompoundButton.OnCheckedChangeListener,
    QueryTrafficCardInfoCallback
{
    /**
     * Intent extra key; when true, the refund days go into policyText and the card-fee section is
     * hidden.
     */
    public static final String REFUND_FEE = "is_refundfee";
    
    /**
     * Intent extra key choosing which page jumpRemovePage opens; when it is absent,
     * REMOVE_ACTIVITY is used.
     */
    public static final String TARGET_TYPE = "type";
    
    public static final int REMOVE_ACTIVITY = 0;
    
    public static final int COLLECT_ACCOUNT = 1;
    
    /**
     * With this type the refund-fee layout is hidden and the target page is started without
     * waiting for a result.
     */
    public static final int GUIDE_WEB = 2;
    
    /**
     * Shown in the refund text; stays 5 unless checkRefundLimit or onTrafficCardInfo replaces it
     * with a queried value.
     */
    private int refundDays = 5;
    
    private HwButton deleteButton;
    
    private boolean isRefundFee;
    
    private RadioButton reason1Button;
    
    private RadioButton reason2Button;
    
    private RadioButton reason3Button;
    
    private RadioButton reason4Button;
    
    private RadioButton reason5Button;
    
    private RadioButton reason6Button;
    
    private TextView policyText;
    
    private TextView remainingRefundText;
    
    /**
     * Kept so jumpRemovePage can retarget it, so the next page receives every extra this screen
     * was launched with.
     */
    private Intent intent;
    
    /**
     * Decimal text compared against the issuer limit; when empty on launch it is filled from the
     * offline card query.
     */
    private String balance;
    
    private String issuerId;
    
    /**
     * Tag of the last radio button that became checked; sent as the reasonlist in the analytics
     * event.
     */
    private String selectedReason;
    
    private LinearLayout refundFeeCardLayout;
    
    private LinearLayout refundFeeLayout;
    
    private int type;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_remove_instruction);
        initViews();
        initData();
    }
    
    private void initViews()
    {
        setTitle(getString(R.string.transportation_withdraw_card));
        initActionBar();
        // The delete button starts disabled and is enabled by the first checked change of any
        // reason button.
        deleteButton = findViewById(R.id.btn_delete);
        deleteButton.setClickable(false);
        deleteButton.setEnabled(false);
        
        reason1Button = findViewById(R.id.checkbox_reason1);
        reason1Button.setOnCheckedChangeListener(this);
        reason2Button = findViewById(R.id.checkbox_reason2);
        reason2Button.setOnCheckedChangeListener(this);
        reason3Button = findViewById(R.id.checkbox_reason3);
        reason3Button.setOnCheckedChangeListener(this);
        reason4Button = findViewById(R.id.checkbox_reason4);
        reason4Button.setOnCheckedChangeListener(this);
        reason5Button = findViewById(R.id.checkbox_reason5);
        reason5Button.setOnCheckedChangeListener(this);
        reason6Button = findViewById(R.id.checkbox_reason6);
        reason6Button.setOnCheckedChangeListener(this);
        
        policyText = findViewById(R.id.text_card_policy);
        remainingRefundText = findViewById(R.id.text_refund_remaining);
        refundFeeCardLayout = findViewById(R.id.card_refund_fee);
        refundFeeLayout = findViewById(R.id.refund_fee);
    }
    
    @SuppressLint("StringFormatInvalid")
    private void initData()
    {
        intent = new SafeIntent(getIntent());
        type = intent.getIntExtra(TARGET_TYPE, REMOVE_ACTIVITY);
        isRefundFee = intent.getBooleanExtra(REFUND_FEE, false);
        issuerId = intent.getStringExtra("traffic_card_issuerId");
        balance = intent.getStringExtra("balance");
        // GUIDE_WEB hides the refund section entirely; a refund-fee card puts the refund days in
        // policyText; otherwise policyText shows the company policy and the days go to
        // remainingRefundText.
        if (type == GUIDE_WEB)
        {
            refundFeeLayout.setVisibility(View.GONE);
        }
        else if (isRefundFee)
        {
            // Built with the default of 5 days for now; updateRefundText rewrites it once the
            // query finishes.
            String refundText = buildRefundText();
            policyText.setText(refundText);
            refundFeeCardLayout.setVisibility(View.GONE);
        }
        else
        {
            String promptInfo =
                getResources().getString(R.string.transportation_withdraw_text_card_company_policy);
            String refundText = buildRefundText();
            policyText.setText(promptInfo);
            remainingRefundText.setText(refundText);
        }
        // Runs after the texts are set so that the queried refund days overwrite the defaults and
        // not the other way round.
        startQuery();
    }
    
    /**
     * When the delete behavior is confirmed, opens the page for the current type and reports the chosen reason
     */
    public void jumpRemovePage(View view)
    {
        // Only the three known types open a page; any other type opens nothing, but the analytics
        // event below is still sent.
        if (type == REMOVE_ACTIVITY)
        {
            intent.setClass(CardRemoveInstructionActivity.this, RemoveBusCardActivity.class);
            // Request code 102 is not checked in onActivityResult, which forwards every result the
            // same way.
            SafeStartActivityUtil.startActivityForResult(this, intent, 102);
        }
        else if (type == COLLECT_ACCOUNT)
        {
            intent.setClass(CardRemoveInstructionActivity.this, CollectingAccountsActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, intent, 102);
        }
        else if (type == GUIDE_WEB)
        {
            intent.setClass(CardRemoveInstructionActivity.this, GuideWebViewActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
        }

        // LinkedHashMap keeps the issue_id then reasonlist order for the report.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("issue_id", issuerId);
        LogC.i("CardRemoveInstructionActivity", "Reason list is:" + selectedReason);
        linkMap.put("reasonlist", selectedReason);
        NfcHianalyticsUtil.reportTrafficEvent(this,
                "Transportation_Function_Recharge_TransportationCardDetail_Delete_Dialog_Delete_Confirm",
                        linkMap);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        if (isChecked)
        {
            // Unchecking never clears selectedReason, so it holds the most recently checked tag.
            selectedReason = (String)compoundButton.getTag();
        }
        LogC.i("CardRemoveInstructionActivity", "compoundButton:" + compoundButton.getTag() + " is checked:" + isChecked);
        // Enabling happens once; after that the button stays enabled even if a reason is later
        // unchecked.
        if (deleteButton.isEnabled())
        {
            return;
        }
        deleteButton.setEnabled(true);
        deleteButton.setClickable(true);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the child page's result code and data straight back to this screen's caller, then
        // closes this screen.
        setResult(resultCode, data);
        finish();
    }
    
    private void startQuery()
    {
        // The progress dialog is dismissed by whichever step ends the query chain: an error path,
        // the large-balance case, or onTrafficCardInfo.
        showProgress(progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), true, null);
        // A balance passed in the intent skips the offline card read.
        if (TextUtils.isEmpty(balance))
        {
            queryOfflineCardInfo();
        }
        else
        {
            checkRefundLimit();
        }
    }
    
    private void queryOfflineCardInfo()
    {
        final CardOperateLogicApi cardOperateApi =
            LogicApiFactory.createCardOperateApi(CardRemoveInstructionActivity.this);
        final QueryOfflineTrafficCardInfoCallback callback =
            new QueryOfflineTrafficCardInfoCallback()
            {
                @Override
                public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo cardInfo)
                {
                    // On a failed read, refundDays keeps its default and the progress dialog is
                    // closed.
                    if (resultCode != 0)
                    {
                        LogC.i("CardRemoveInstructionActivity",
                            "getBalance，get Card balance error,resultCode=" + resultCode);
                        dismissProgress(progressDialog);
                        return;
                    }
                    
                    if (cardInfo == null || cardInfo.getBalance() == null)
                    {
                        LogC.i("CardRemoveInstructionActivity",
                            "getBalance，get Card balance error,cardInfo is illegal");
                        dismissProgress(progressDialog);
                        return;
                    }
                    
                    // The balance is turned into text here and parsed back to a number in
                    // checkRefundLimit.
                    balance = String.valueOf(cardInfo.getBalance());
                    checkRefundLimit();
                }
            };
        // The offline query needs an issuer id; with none, nothing is queried here.
        if (!TextUtils.isEmpty(issuerId))
        {
            ThreadPoolManager.getInstance().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // The query flag passed as the second argument depends on whether this issuer
                    // supports querying in/out station status.
                    if (CardOperateLogic.getInstance(CardRemoveInstructionActivity.this).isSupportQueryInOutStationStatus(issuerId))
                    {
                        cardOperateApi.queryOfflineTrafficCardInfo(issuerId, 39, callback);
                    }
                    else
                    {
                        cardOperateApi.queryOfflineTrafficCardInfo(issuerId, 7, callback);
                    }
                
                }
            });
        }
    }
    
    private void checkRefundLimit()
    {
        double balanceValue;
        double balanceLimit;
        int slaLimit;
        // data[0] is the balance limit in hundredths and data[1] the SLA day count, as the parsing
        // below shows.
        String[] data = BusCardCommonUtil.queryCardLimit(this, issuerId);
        try
        {
            // Any unparsable value stops the check, leaving the default refund days on screen.
            balanceValue = Double.parseDouble(balance);
            balanceLimit = Double.parseDouble(data[0]) / 100.0;
            slaLimit = Integer.parseInt(data[1]);
        }
        catch (NumberFormatException e)
        {
            LogC.i("CardRemoveInstructionActivity", "getSLALimit，get Card info error,balance=" + balance
                + ",balanceLimit=" + data[0] + ",slaLimit=" + data[1]);
            dismissProgress(progressDialog);
            return;
        }
        
        
        // Strictly greater: with data[0] "10000" the limit is 100.0, so a balance of "150.00"
        // takes the SLA days from data[1], while exactly "100.00" falls through to the card info
        // query.
        if (balanceLimit < balanceValue)
        {
            LogC.i("CardRemoveInstructionActivity",
                "getSLALimit，is large balance refund,balance=" + balance + ",balanceLimit=" + balanceLimit);
            dismissProgress(progressDialog);
            
            refundDays = slaLimit;
            updateRefundText();
            return;
        }
        // This activity is the callback, so the result arrives in onTrafficCardInfo.
        LogicApiFactory.createCardManager(getApplicationContext()).queryTrafficCardInfo(issuerId, 0, this);
    }
    
    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo)
    {
        // Dismissed first so the dialog closes whether or not the card info is usable.
        dismissProgress(progressDialog);
        if (checkTrafficCardInfo(resultCode, trafficCardInfo, issuerId))
        {
            // Replaces the default only when checkTrafficCardInfo accepts the result.
            refundDays = trafficCardInfo.getRefundMaxDays();
            updateRefundText();
            LogC.i("CardRemoveInstructionActivity", "queryTrafficCardInfoCallback,refundTime=" + refundDays);
        }
        else
        {
            LogC.i("CardRemoveInstructionActivity", "queryTrafficCardInfoCallback,resultCode=" + resultCode);
        }
    }
    
    /**
     * The refund days are taken only from a successful query that returned card info; the issuer
     * id is logged with a failure.
     */
    private boolean checkTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo, String issuerId)
    {
        if (resultCode != 0 || trafficCardInfo == null)
        {
            LogC.i("CardRemoveInstructionActivity", "checkTrafficCardInfo failed, issuerId=" + issuerId);
            return false;
        }
        return true;
    }
    
    private void updateRefundText()
    {
        String refundText = buildRefundText();
        // Writes to the same view initData chose for this refund-fee mode. In GUIDE_WEB the
        // section is hidden, so the write has no visible effect.
        if (isRefundFee)
        {
            policyText.setText(refundText);
        }
        else
        {
            remainingRefundText.setText(refundText);
        }
    }
    
    private String buildRefundText()
    {
        String refundText;
        // COLLECT_ACCOUNT uses a plural resource with refundDays as both the quantity and the
        // format argument, for example 1 picks the singular form; other types format refundDays
        // into a single string.
        if (type == COLLECT_ACCOUNT)
        {
            refundText = getResources().getQuantityString(
                R.plurals.transportation_withdraw_text_card_return_funds_alipay, refundDays, refundDays);
        }
        else
        {
            refundText =
                getResources().getString(R.string.transportation_withdraw_text_card_return_funds, refundDays);
        }
        return refundText;
    }
}
