/*
 * Lets the user pick or type a recharge amount for the channel passed in "myPayType", then starts
 * the payment page for that channel. onCreate checks the account and channel, sets the title by
 * channel type, wires the six preset buttons and the input, and registers for pay events. A preset
 * button copies its label, minus the unit text, into the input. isAmountValid keeps the next
 * button enabled only for a nonzero amount up to maxAmount with no nonzero digits past two
 * decimals. The next button writes the amount, formatted to two decimals, into mInitParams and
 * routes by channel type; the bank card route comes back through onActivityResult.
 */
package com.huawei.pay.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.huawei.pay.ColorRes;
import com.huawei.pay.DrawableRes;
import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.model.PayChannel;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.alipay.AlipayActivity;
import com.huawei.pay.ui.card.CardInputNumActivity;
import com.huawei.pay.ui.helper.ActivityUtil;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.PayLog;

import java.text.DecimalFormat;
import java.util.List;

public class RechargeSelectMoneyActivity extends CommonBaseActivity implements View.OnClickListener,
        PayEventListener
{
    /**
     * Amount text field, read by isAmountValid, resetAmountButtons and the next button.
     */
    EditText moneyInput;
	
    /**
     * Channel read from the "myPayType" extra; onCreate rejects the intent when it is missing or
     * has type -1, so later code can rely on its type.
     */
    PayChannel selectedPayChannel;

    private Button fiftyButton;
    
    private Button oneHundredButton;
    
    private Button twoHundredButton;
    
    private Button threeHundredButton;
    
    private Button fiveHundredButton;
    
    private Button eightyButton;
    
    private Button lastButton;
    
    private Button nextButton;
    
    private final String TAG = RechargeSelectMoneyActivity.class.getSimpleName();

    /**
     * Upper limit for the amount, shown in the input hint and enforced by isAmountValid; a value
     * equal to it is allowed.
     */
    private final int maxAmount = 2000;
    
    /**
     * Resets the style of the amount buttons, except the selected one while its amount is still in the input.
     */
    static void resetAmountButtons(RechargeSelectMoneyActivity activity, int selectedId) {
        // A button keeps its highlight only if it is the selected one and its label, minus the
        // unit text, still equals the input. For example, if the selected label reads 50 plus the
        // unit and the input becomes "51", that button is reset too.
        for (int i = 0; i < activity.amountButtonIds.length; i++) {
            Button button = (Button) activity.findViewById(activity.amountButtonIds[i]);
            String money = button.getText().toString()
                    .replace(activity.getResources().getString(PayStringIds.huaweipay_unit), "");
            if (selectedId != activity.amountButtonIds[i] || !money.equals(activity.moneyInput.getText().toString())) {
                button.setBackgroundResource(DrawableRes.hwpay_select_money_normal);
                button.setTextColor(activity.getResources().getColorStateList(ColorRes.hwpay_select_money));
            }
        }
    }
    
    /**
     * Valid amount check
     * @return true if the amount is valid
     */
    final boolean isAmountValid() {
		boolean valid = false;
        // Each rejection disables the next button and only the final branch enables it, so the
        // button follows the latest result.
        String input = moneyInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
        	disableNextButton();
        } else {
            int pointIndex = input.indexOf(".");
            if(pointIndex>=0){
            	// A lone "." cannot be parsed, so it is rejected before parseDouble runs.
            	if (input.length() == 1) {
            		disableNextButton();
            		return valid;
            	}
            	
            	String afterPoint = input.substring(input.indexOf(".") + 1);
            	// Digits past the second decimal are allowed only if they are all zero: "12.300"
            	// passes as 12.3, while "12.305" fails because its tail "5" is above zero.
            	if (afterPoint.length() > 2) {
            		String sub = afterPoint.substring(2);
            		if (Double.parseDouble(sub) > 0) {
            			disableNextButton();
            			return valid;
            		}
            	}
            }
            
            // Zero and amounts above maxAmount fail: "2000" passes and "2000.01" fails, while "5."
            // parses as 5.0 and passes.
            double money = Double.parseDouble(input);
            if (money == 0) {
            	disableNextButton();
            } else if (money > maxAmount) {
            	disableNextButton();
            } else {
            	nextButton.setEnabled(true);
                valid = true;
            }
        }
        return valid;
    }
    
    private void disableNextButton() {
		nextButton.setEnabled(false);
	}
    
    /**
     * Ids scanned by resetAmountButtons; their order differs from the button fields, but only
     * membership matters there.
     */
    final int[] amountButtonIds = new int[] {
            PayIdRes.fifty_yuan,
            PayIdRes.one_hundred_yuan,
            PayIdRes.two_hundred_yuan,
            PayIdRes.five_hundred_yuan,
            PayIdRes.eighty_yuan,
            PayIdRes.three_hundred_yuan };
    
    /**
     * Id of the last tapped preset button, or -1 before any tap.
     */
    int selectedButtonId = -1;
    
    /**
     * Pay event callback
     */
    @Override
    public final void onPayEvent(PayEvent payEvent, PayResponse response) {
        // Events with another pid, or any event while appPid is null, are ignored.
        if (mInitParams.appPid == null || !mInitParams.appPid.equals(payEvent.getPid())) {
            return;
        }
        
        switch (payEvent.getEventCode()) {
            // Event code 2 closes this page without setting a result.
            case 2:
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        switch (requestCode) {
            // Only the bank card route starts an activity with this request code. On RESULT_OK the
            // page finishes, and in each case the request code itself is set as this page's result
            // code.
            case 52116:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                setResult(requestCode);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View view) {
        if (view.equals(eightyButton)
                || view.equals(fiftyButton)
                || view.equals(oneHundredButton) 
                || view.equals(twoHundredButton)
                || view.equals(threeHundredButton) 
                || view.equals(fiveHundredButton)) {
            // The label minus the unit text becomes the input, the button gets the highlighted
            // style, and the cursor moves to the end of the new text.
            Button btn = (Button) this.findViewById(view.getId());
            String money = btn.getText().toString()
                    .replace(getResources().getString(PayStringIds.huaweipay_unit), "");
            btn.setBackgroundResource(DrawableRes.hwpay_default_focus_btn);
            btn.setTextColor(getResources().getColor(ColorRes.hwpay_select_money_color));
            selectedButtonId = view.getId();
            moneyInput.setText(money);
            Selection.setSelection(moneyInput.getText(), money.length());
        } else if (view.equals(lastButton)) {
            finish();
        } else if (view.equals(nextButton)) {
            // Parses the input that isAmountValid accepted; DecimalFormat "0.00" pads it, so
            // "12.3" becomes "12.30", and "12.300" also gives "12.30".
            double amount = Double.parseDouble(moneyInput.getText().toString());
            // round the value to 2 decimals.
            DecimalFormat df = new DecimalFormat("0.00");
            mInitParams.amount = df.format(amount);
            
            // jump to payment page by different channels
            if (5 == selectedPayChannel.type) {// Alipay
                Intent alipayIntent = new Intent(this, AlipayActivity.class);
                mInitParams.channel = "AliPay";
                setInitParamsToIntent(alipayIntent, mInitParams);
                startActivity(alipayIntent);
                
            } else if (2 == selectedPayChannel.type) {// YeePay
                Intent mobileCardIntents = new Intent(this, AlipayActivity.class);
                mInitParams.channel = "YeePay";
                setInitParamsToIntent(mobileCardIntents, mInitParams);
                startActivity(mobileCardIntents);
                
            } else if (4 == selectedPayChannel.type) {// bankcard
                // With no saved cards for the user it opens card number entry, otherwise
                // BankRechargeActivity; both return through onActivityResult with request code
                // 52116.
                mInitParams.channelType = selectedPayChannel.type;
                mInitParams.channelExtra = selectedPayChannel.extra;
                Intent bankCardIntents;
                
                List list = WalletInfoManager.getInstance().getBankCards(mInitParams.userId);
                if (list == null || list.size() <= 0) {
                    bankCardIntents = new Intent(this, CardInputNumActivity.class);
                } else {
                    bankCardIntents = new Intent(this, BankRechargeActivity.class);
                }
                
                setInitParamsToIntent(bankCardIntents, mInitParams);
                startActivityForResult(bankCardIntents, 52116);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityUtil.initActivity(this, false);

        boolean isIntentDataRight = true;
        Intent intent = this.getIntent();
        if (intent == null) {
            isIntentDataRight = false;
        } else {
            Bundle b = intent.getExtras();
            if (b == null) {
                isIntentDataRight = false;
            } else {
                // The user id in mInitParams must already have an account in AccountManager.
                if (AccountManager.getAccount(mInitParams.userId) == null) {
                    isIntentDataRight = false;
                } else {
                    if (b.getSerializable("myPayType") != null) {
                        selectedPayChannel = (PayChannel) b
                                .getSerializable("myPayType");
                    }
                    
                    if ((selectedPayChannel == null)
                            || (selectedPayChannel.type == -1)) {
                        isIntentDataRight = false;
                    }
                }
            }
        }
        
        if (isIntentDataRight) {
            // Any type other than 5, 2 or 4 keeps the generic recharge title.
            int titleId = PayStringIds.recharge_title;
            if (5 == selectedPayChannel.type) {// Alipay
                titleId = PayStringIds.huaweipay_recharge_alipay;
            } else if (2 == selectedPayChannel.type) {// YeePay
                titleId = PayStringIds.huaweipay_recharge_mobiled;
            } else if (4 == selectedPayChannel.type) {// bankcard
                titleId = PayStringIds.huaweipay_recharge_bank_card;
            }
            this.showHead(titleId);
            
            setContentView(LayoutIds.recharge_select_money_ui);
            ScrollView scrollView = (ScrollView) findViewById(PayIdRes.recharge_select_top);
            final ScrollView scrollView2 = scrollView;
            // Scroll handling is delegated to ScrollToSelectedListener, which is attached to the
            // scroll view's global layout events.
            scrollView
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ScrollToSelectedListener(this, scrollView2));
            
            moneyInput = (EditText) findViewById(PayIdRes.recharge_money_input);
            // The hint is formatted with maxAmount, so changing the limit updates the hint as
            // well.
            moneyInput.setHint(getResources().getString(PayStringIds.recharge_limit_hint, maxAmount));
            moneyInput.addTextChangedListener(
                    new MoneyTextWatcher(this));
            
            twoHundredButton = (Button) this.findViewById(PayIdRes.two_hundred_yuan);
            twoHundredButton.setOnClickListener(this);
            
            oneHundredButton = (Button) this.findViewById(PayIdRes.one_hundred_yuan);
            oneHundredButton.setOnClickListener(this);
            
            fiftyButton = (Button) this.findViewById(PayIdRes.fifty_yuan);
            fiftyButton.setOnClickListener(this);
            
            fiveHundredButton = (Button) this.findViewById(PayIdRes.five_hundred_yuan);
            fiveHundredButton.setOnClickListener(this);
            
            eightyButton = (Button) this.findViewById(PayIdRes.eighty_yuan);
            eightyButton.setOnClickListener(this);
            
            threeHundredButton = (Button) this.findViewById(PayIdRes.three_hundred_yuan);
            threeHundredButton.setOnClickListener(this);
            
            lastButton = (Button) this.findViewById(PayIdRes.select_money_last);
            lastButton.setOnClickListener(this);
            
            nextButton = (Button) this.findViewById(PayIdRes.select_money_next);
            nextButton.setOnClickListener(this);
            // Sets the next button's starting state; with an empty input this disables it.
            this.isAmountValid();
        } else {
            PayLog.info("isIntentDataRight wrong", false);
            this.finish();
        }
        
        // onDestroy unregisters with the same key, so appPid must not change in between.
        AppEnvironment.instance.register(TAG + mInitParams.appPid, this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEnvironment.instance.unregister(TAG + mInitParams.appPid);
    }
}
