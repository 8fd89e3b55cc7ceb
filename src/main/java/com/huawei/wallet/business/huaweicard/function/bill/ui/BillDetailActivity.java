/*
 * Shows the details of one bill transaction, taking every value from the launching intent's
 * extras. init binds the views in initView and then fills them in initData, so the view fields
 * must be set before any data is written. The amount is an int in fen and is shown with its sign.
 * The cash-back row is hidden when the cash-back is blank or zero. The full-cash-back tag depends
 * on the cash-back being equal to the amount. Closing the screen reports an analytics event with
 * the intent's bank id.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

public class BillDetailActivity extends BaseMvpActivity {
    /**
     * The KEY_ constants name the extras that initData reads, but initData passes the same literal
     * strings, so renaming a constant alone does not change what is read.
     */
    public static final String KEY_AMOUNT = "mAmount";

    public static final String KEY_CASH_BACK = "mCashBack";

    public static final String KEY_DESC = "mDesc";

    public static final String KEY_PAY_CHANNEL = "mPayChannel";

    public static final String KEY_PAY_TIME = "mPayTime";

    public static final String KEY_TRANS_NAME = "mTransName";

    public static final String KEY_TRANS_NO = "mTransNo";

    /**
     * Compared against the raw cash-back string, while ZERO_AMOUNT is compared against the
     * fenToYuan result, so both forms of a zero value hide the cash-back row.
     */
    public static final String NEGATIVE_ZERO = "-0";

    public static final String TAG = "BillDetailActivity";

    public static final String ZERO_AMOUNT = "0.00";

    public TextView amountView;

    public TextView cashBackTagView;

    public TextView cashBackView;

    public LinearLayout cashBackLayout;

    public TextView payTimeView;

    public TextView payTypeView;

    public TextView titleView;

    public TextView transNoView;

    /**
     * Writes into the view fields that initView assigns, which is why init calls initView first.
     */
    private void initData() {
        SafeIntent intent=new SafeIntent(getIntent());
        // The amount is read as an int in fen and defaults to 0 when the extra is missing, which
        // shows a zero amount.
        int entity=intent.getIntExtra("mAmount",0);
        String channel=intent.getStringExtra("mPayChannel");
        String time=intent.getStringExtra("mPayTime");
        String cashBack=intent.getStringExtra("mCashBack");
        String transNo=intent.getStringExtra("mTransNo");
        String tex=intent.getStringExtra("mTransName");
        if(!TextUtils.isEmpty(tex)){
            titleView.setText(tex.trim());
        }
        if(entity<0){
            amountView.setText("-"+HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(""+Math.abs(entity)));
        }else{
            amountView.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(""+Math.abs(entity)));
        }
        payTypeView.setText(getPayChannelName(channel));
        payTimeView.setText(time);
        // cashYuan is only used to detect a cash-back that converts to "0.00", such as "0".
        String cashYuan=HuaweiCardMoneyUtil.getInstance().fenToYuan(cashBack);
        // The row is hidden for a blank cash-back, one that converts to "0.00", or the literal
        // "-0", and the text is cleared so no stale value remains.
        if(StringUtil.isEmpty(cashBack,true)||TextUtils.equals(ZERO_AMOUNT,cashYuan)||TextUtils.equals(NEGATIVE_ZERO,cashBack)){
            cashBackView.setText("");
            cashBackLayout.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(cashBack)&&!TextUtils.equals(ZERO_AMOUNT,cashYuan)){
            // If the cash-back cannot be parsed, the value stays 0 after the failure is logged,
            // and the row still becomes visible with a formatted zero.
            long longCashBack=0L;
            try{
                longCashBack=Long.parseLong(cashBack);
            }catch(NumberFormatException e){
                LogHuaweiCard.info(TAG,"mCashBack NumberFormatException",false);
            }
            cashBackView.setText(HuaweiCardMoneyUtil.getInstance().formatYuanFromLong(Long.valueOf(longCashBack)));
            cashBackLayout.setVisibility(View.VISIBLE);
        }else{
            cashBackLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(cashBack)){
            // A cash-back that does not parse as an int stays 0, which hides the tag. For example,
            // an amount of 500 with cash-back "500" shows the tag, while "300" hides it. When the
            // cash-back is empty, the tag keeps its visibility from the layout.
            int intcashBack=0;
            try{
                intcashBack=Integer.parseInt(cashBack);
            }catch(NumberFormatException e){
                LogHuaweiCard.info(TAG,"mCashBack NumberFormatException",false);
            }
            // the cash back tag is shown only when the whole amount was returned
            if(entity<=0||intcashBack<=0||entity!=intcashBack){
                cashBackTagView.setVisibility(View.GONE);
            }else{
                cashBackTagView.setVisibility(View.VISIBLE);
            }
        }
        transNoView.setText(transNo);
    }

    private void initView(){
        titleView=(TextView)findViewById(R.id.hcard_bill_detail_title);
        amountView=(TextView)findViewById(R.id.hcard_bill_detail_amount);
        payTypeView=(TextView)findViewById(R.id.hcard_bill_detail_pay_type);
        payTimeView=(TextView)findViewById(R.id.hcard_bill_detail_pay_time);
        cashBackView=(TextView)findViewById(R.id.hcard_bill_detail_cash_back);
        transNoView=(TextView)findViewById(R.id.hcard_bill_detail_trans_no);
        cashBackLayout=(LinearLayout)findViewById(R.id.hcard_bill_detail_cash_back_layout);
        cashBackTagView=(TextView)findViewById(R.id.hcard_cash_back);
        TextView textviewCashBack=(TextView)findViewById(R.id.tv_cash_back);
        // The cash-back label text depends on whether the bank-function set for the intent's bank
        // id contains function "1028".
        if(BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1028",getIntentBankId())){
            textviewCashBack.setText(getResources().getString(R.string.wb_swipe_result_cash_back_global_union));
        }else{
            textviewCashBack.setText(getResources().getString(R.string.huaweicard_cashback_tip));
        }
    }

    @Override
    public void addPresenters(){
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_bill_detail;
    }

    @Override
    public String getPrefixTag(){
        return TAG;
    }

    @Override
    public void init(){
        initView();
        initData();
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        showHead(R.string.bankcard_trans_detail_title);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The finish event is sent after the base-class teardown and carries the bank id from the
        // intent.
        BusinessBiUtil.reportBiWithExtras(this,"action_bill_detail_finish",getIntentBankId(),null);
    }

    /**
     * Maps the channel codes "1" to "6" to display names. Code "5" and any other value, including
     * null, share the same resource, which is looked up by name at runtime.
     */
    public final String getPayChannelName(String payChannel){
        String hispay;
        if(TextUtils.equals("1",payChannel)){
            hispay=getString(R.string.nfc_name);
        }else if(TextUtils.equals("2",payChannel)){
            hispay=getString(R.string.huaweipay_alipay);
        }else if(TextUtils.equals("3",payChannel)){
            hispay=getString(R.string.huaweicard_bill_detail_trade_channel3);
        }else if(TextUtils.equals("4",payChannel)){
            hispay=getString(R.string.bankcard_fenvetix_unionpay);
        }else if(TextUtils.equals("5",payChannel)){
            hispay=getString(ResourceUtil.getStringId(mContext,"paychange_bill_fragment_title_others"));
        }else if(TextUtils.equals("6",payChannel)){
            hispay=getString(R.string.bankcard_petal_pay);
        }else{
            hispay=getString(ResourceUtil.getStringId(mContext,"paychange_bill_fragment_title_others"));
        }
        return hispay;
    }
}
