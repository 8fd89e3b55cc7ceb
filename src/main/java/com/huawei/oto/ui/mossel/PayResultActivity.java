/*
 * Shows the outcome of a payment for the order passed in the launch bundle, and lets the user
 * retry a failed payment or move on. initBundleData reads the result flag and the serialized
 * OrderData, and onCreate builds the views and calls updateResultView to fit them to paySuccess. A
 * retry goes through PayManager.startPay. The outcome comes back to onActivityResult, which on
 * success redraws the view and reports to the order's payListener. The same payListener also
 * handles leaving the screen.
 */
package com.huawei.oto.ui.mossel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.logic.order.OrderData;
import com.huawei.oto.logic.order.PayManager;
import com.huawei.oto.model.bean.OrderInfo;
import com.huawei.oto.system.context.AppContextManager;
import com.huawei.oto.ui.OTOBaseActivity;
import com.huawei.oto.util.StringUtils2;
import com.huawei.oto.util.log.HwLog;

import java.util.ArrayList;

public class PayResultActivity extends OTOBaseActivity implements View.OnClickListener
{
    /**
     * Chooses between the success layout and the retry layout, and is set again when a repeated
     * payment returns.
     */
    private boolean paySuccess = false;

    /**
     * Deserialized from the "order" extra and used for its amount, its products and its
     * payListener callbacks.
     */
    protected OrderData order = null;
    
    private String orderId = null;

	private ImageView resultImage = null;

	private TextView resultText = null;
	
	private TextView resultDetailText = null;

	private Button checkOrderButton = null;
	
	private Button keepShoppingButton = null;
	
	private Button payAgainButton = null;
	
	private Button cancelPayButton = null;
	
	/**
	 * Success shows the "free" or normal title according to payAmount, then the first product's
	 * detail text and the order and shopping buttons. Failure shows the error image and only the
	 * retry and cancel buttons. With an empty product list the detail view's visibility is left
	 * unchanged.
	 */
	@SuppressWarnings("deprecation")
	private void updateResultView()
	{
		if (paySuccess)
		{
		    if (order.payAmount == 0)
	        {
		        setHeaderTitle(getString(R.string.pay_ok_free));
	            resultText.setText(R.string.pay_ok_free);
	        }
		    else
	        {
		        setHeaderTitle(getString(R.string.pay_ok));
	            resultText.setText(R.string.pay_ok);
	        }
		    
	        resultImage.setImageResource(R.drawable.ok);
	        
	        ArrayList<com.huawei.oto.model.bean.OrderProduct> productList = order.orderInfo.products;
	        if (productList != null && productList.size() > 0)
            {
                // Only the first product's detail text is shown, even when the order has several
                // products.
                com.huawei.oto.model.bean.OrderProduct orderPro = (productList.iterator().next());
                if (orderPro.detail != null && !StringUtils2.isEmpty(orderPro.detail.text))
                {
                    resultDetailText.setText(orderPro.detail.text);
                    resultDetailText.setVisibility(View.VISIBLE);
                }
                else
                {
                    resultDetailText.setVisibility(View.GONE);
                }
            }

	        checkOrderButton.setVisibility(View.VISIBLE);
	        keepShoppingButton.setVisibility(View.VISIBLE);
	        payAgainButton.setVisibility(View.GONE);
	        cancelPayButton.setVisibility(View.GONE);
		}
		else
		{
			setHeaderTitle(getString(R.string.pay_error));
			resultImage.setImageResource(R.drawable.error);
			resultText.setText(R.string.pay_unfinished);
			resultDetailText.setVisibility(View.GONE);

			checkOrderButton.setVisibility(View.GONE);
	        keepShoppingButton.setVisibility(View.GONE);
			
			
			payAgainButton.setVisibility(View.VISIBLE);
			cancelPayButton.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Returns true only when the bundle holds an order whose OrderInfo has a non-empty orderId. A
	 * missing order or OrderInfo leaves orderId null, so the result is false.
	 */
	@Override
	protected final boolean initBundleData(Bundle extras)
	{
		paySuccess = extras.getBoolean("payResult");
		
		HwLog.debug("HwOTO", "init data payResult " + paySuccess, true);
		
		order = (OrderData)extras.getSerializable("order");		
        if ( order != null)
        {
            OrderInfo orderInfo = order.orderInfo;
            if (orderInfo != null)
            {
                orderId = orderInfo.orderId;
            }
        }
        
        hasOrderId = !StringUtils2.isEmpty(orderId);
		return hasOrderId;
	}
	
	protected void setContentLayout()
	{
	    setContentViewForMode(R.layout.pay_result_main, R.layout.net_pay_result_main);
	}
	
	protected void initView()
	{
		resultImage = (ImageView)findViewById(R.id.pay_result_image);
		resultText = (TextView)findViewById(R.id.pay_result_text);
		resultDetailText = (TextView)findViewById(R.id.pay_result_text_detail);
		checkOrderButton = (Button)findViewById(R.id.check_order);
		checkOrderButton.setOnClickListener(this);
		keepShoppingButton = (Button)findViewById(R.id.keep_shopping);
		keepShoppingButton.setOnClickListener(this);
		payAgainButton = (Button)findViewById(R.id.pay_again_btn);
		payAgainButton.setOnClickListener(this);
		cancelPayButton = (Button)findViewById(R.id.cancle_pay_btn);
		cancelPayButton.setOnClickListener(this);
	}
	
	/**
	 * Set when a retry starts so that repeated taps on the retry button don't start a second
	 * payment.
	 */
	boolean payInProgress = false;
	
	/**
	 * Created in onCreate and passed to PayManager and payListener. Its pending messages are
	 * cleared in onDestroy.
	 */
	protected PayHandler payHandler = null;
	
	protected boolean hasOrderId = false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    HwLog.info("HwOTO", "onActivityResult "  + ", resultCode:" + resultCode + " , requestCode:" + requestCode, false);
	    // Only request code 4001 is handled. PayManager parses the returned Intent against this
	    // order, and only the string "0" counts as success.
	    switch (requestCode)
	    {
        	case 4001:
        	    PayManager pm = PayManager.getInstance();
        	    String retMsg = pm.parsePayResult(data,order);
        	    if ("0".equals(retMsg)) 
        	    {        	        
        	        paySuccess = true;
        	        updateResultView();
        	        // The listener is told about success only after the view already shows the
        	        // success state.
        	        order.payListener.onPayResult(this, true, payHandler);
        	    }
        	    else
        	    {
        	        // On failure the retry layout stays as it is, so the user can tap pay again.
        	        paySuccess = false;
        	        HwLog.info("HwOTO", "repay failed! , orderId: "+orderId, true);
        	    }
        	    break;
        	default:
        	    break;
	    }
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (R.id.check_order == id)
		{			
		    
		    // Opens the order list through an implicit action. It is limited to the app's own
		    // package when that name is known, and otherwise it resolves against any matching app.
		    Intent it = new Intent();
            it.setAction("com.huawei.oto.intent.action.ORDER_LIST");
            if (!StringUtils2.isEmpty(AppContextManager.getInstance().packageName))
            {
                it.setPackage(AppContextManager.getInstance().packageName);
            }
            else
            {
                HwLog.warn("HwOTO", "setPackage:OTOContext.getInstance().packageName is Empty!", false);
            }
            startActivity(it);
		}
		else if ((R.id.keep_shopping == id) || (R.id.cancle_pay_btn == id))
		{
		    // Keep shopping and cancel both leave through the order's listener, so the listener
		    // decides where the user goes.
		    order.payListener.goBack(this);
		}
		else if (R.id.pay_again_btn == id)
		{
		    if (payInProgress)
		    {
		        HwLog.error("HwOTO", "pay doing , do nothing.", false);
		    }
		    else
		    {
    		    payInProgress = true;	
    		    PayManager.getInstance().startPay(this,order,payHandler);
    		    
		    }
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Stops setup when the intent check fails, so no views or handler are created.
		if (!checkCurrentIntent())
		{
		    return;
		}
		
        setContentLayout();
	    setPageTitle(getString(R.string.pay_ok));
		initView();
		
		payHandler = new PayHandler(this);
		updateResultView();
	}
	

	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (payHandler != null)
        {
            // Passing null removes every pending callback and message, so none of them runs
            // against a destroyed activity.
            payHandler.removeCallbacksAndMessages(null);
        }
        HwLog.debug("HwOTO", "onDestroy", false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            HwLog.debug("HwOTO", "keyCode == KeyEvent.KEYCODE_BACK", false);
            // After success the listener's goBack runs first. The key is still passed to the
            // superclass, so normal back handling goes on in both cases.
            if(paySuccess)
            {
                order.payListener.goBack(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
