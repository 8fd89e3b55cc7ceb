/*
 * Shows the details of one subscription order handed over by the list screen and lets the user
 * cancel it. The cancel button opens a confirm dialog. Confirming checks the network, shows the
 * progress bar and sends a cancel request through SubscribeImpl with parameters built from the
 * stored account. The request callback posts a message to CallBackHandler, which hides the
 * progress bar and then either shows a failure toast or finishes the screen. Every exit path that
 * calls setCancelResult writes the cancel flag, order id and list position into the result intent
 * so the list can drop the row. A one-shot layout listener equalises the widths of the title
 * column once the page has been measured.
 */
package com.huawei.wallet.withhold.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.withhold.CustomizeTextView;
import com.huawei.wallet.util.TimeParseUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.withhold.server.WithholdMerchantBean;
import com.huawei.wallet.withhold.server.subscribe.SubscribeCancelParams;
import com.huawei.wallet.withhold.server.subscribe.SubscribeImpl;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class WithholdDetailActivity extends BaseWalletActivity implements View.OnClickListener {
	/**
	 * Sent after a successful cancel; CallBackHandler finishes the screen for any code other than
	 * HANDLE_CANCEL_FAIL.
	 */
	protected static final int HANDLE_QUERY_OK = 200;
	/**
	 * Sent when the server reports that the cancel failed; the screen stays open and shows a
	 * toast.
	 */
	protected static final int HANDLE_CANCEL_FAIL = 300;
    private static final String TAG = WithholdDetailActivity.class.getSimpleName();

    private TextView appNameView;

    private TextView merchantNameView;

    private TextView timeView;
    
    private TextView orderNumberView;

    private TextView payTypeView;

    private WithholdMerchantBean merchantBean;

    private CommonBaseDialogFragment cancelDialog;
    
    private RelativeLayout rootView;
    
    private CallBackHandler callBackHandler;
    
    /**
     * Row index in the list screen, or -1 when the intent carries none; it is sent back unchanged
     * so the list knows which row to remove.
     */
    private int merchantPos = -1;

    private OTOProgressBar progressBar;
    
    /**
     * Locale countries whose title column is aligned to its widest label; other locales go through
     * UiUtil.setWithholdTextViewParam instead.
     */
    private String[] countryCodes = new String[] {"CN", "HK", "TW", "MO"};

    /**
     * One instance backs the confirm button and one backs the dismiss button; the weak reference
     * keeps the dialog from holding the activity alive.
     */
    static class MyDialogListener implements CommonBaseDialogFragment.OnClickListener{
    	private boolean isConfirm ;
    	
    	private final WeakReference<WithholdDetailActivity> activityRef;
    	public MyDialogListener(WithholdDetailActivity activity,boolean isConfirm){
    		this.isConfirm = isConfirm;
    		activityRef = new WeakReference<WithholdDetailActivity>(activity);
    	}

		@Override
		public void onClick(CommonBaseDialogFragment dialog) {
			WithholdDetailActivity activity = activityRef.get();
			if(activity == null) {
				return;
			}
			if (isConfirm) {
                  // Without a bean there is nothing to cancel, so confirming leaves the dialog
                  // open and sends no request.
                  if (activity.merchantBean != null) {
                  	dialog.dismiss();
                  	activity.startCancel(activity.merchantBean);
                  }
              } else {
            	  dialog.dismiss();
              }
		}
    }

    /**
     * Carries the cancel outcome from the request callback onto the looper of the thread that
     * created it in onCreate, where views may be touched.
     */
    static class CallBackHandler extends Handler {
        private final WeakReference<WithholdDetailActivity> activityRef;

        public CallBackHandler(WithholdDetailActivity activity) {
            activityRef = new WeakReference<WithholdDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WithholdDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The progress bar is hidden for both outcomes, before the branch.
            activity.hideProgress();
            if (msg.what == HANDLE_CANCEL_FAIL) {
                Toast.makeText(activity,
        				activity.getResources().getString(R.string.withhold_cancel_fail_tips),
        				Toast.LENGTH_LONG).show();
            } else {
			 	 	// The success result was already stored by the callback before this message
			 	 	// was posted, so the list receives it on finish.
			 	 	activity.finish();
			}
            super.handleMessage(msg);
        }

    }
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.withhold_merchant_detail);
        callBackHandler = new CallBackHandler(this);
        showHead(R.string.withhold_details);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing or of another type, merchantBean stays null and all detail
            // fields stay blank.
            Serializable object = intent.getSerializableExtra(WithholdListActivity.MERCHANT_INTENT_KEY);
            merchantPos = intent.getIntExtra(WithholdListActivity.MERCHANT_INTENT_KEY_POS, -1);
            if (object instanceof WithholdMerchantBean) {
                merchantBean = (WithholdMerchantBean) object;
                showMerchantInfo();
            }
        }
    }
    
    @Override
    public void onHomeRetrunArrowClick() {
		// The back arrow reports "not cancelled" so the list keeps the row.
		setCancelResult(false);
		finish();
	}

	
    private void initViews() {
        appNameView = (TextView) findViewById(R.id.withhold_appname_tv);
        payTypeView = (TextView) findViewById(R.id.withhold_paytype_tv);
        timeView = (TextView) findViewById(R.id.withhold_time_tv);
        merchantNameView = (TextView) findViewById(R.id.merchant_info_tv);
        orderNumberView = (TextView) findViewById(R.id.withhold_number_tv);
        progressBar = (OTOProgressBar) findViewById(R.id.progressBar_layout);
        Button cancelBtn = (Button) findViewById(R.id.withhold_cancel_btn);
        // The button wraps its text but is never narrower than half the screen width.
        cancelBtn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		cancelBtn.setMinWidth(UiUtil.getScreenWith(this) / 2);
        cancelBtn.setOnClickListener(this);

        CustomizeTextView appNameTextView = (CustomizeTextView) findViewById(R.id.withhold_app_name);
        CustomizeTextView payTypeTextView = (CustomizeTextView) findViewById(R.id.withhold_paytype_title);
        CustomizeTextView timeTextView = (CustomizeTextView) findViewById(R.id.withhold_time_title);
        CustomizeTextView merchantTextView = (CustomizeTextView) findViewById(R.id.merchant_info_title);
        CustomizeTextView orderNumberTextView = (CustomizeTextView) findViewById(R.id.withhold_number_title);
        LinearLayout layout = (LinearLayout) findViewById(R.id.info_layout);
        CustomizeTextView[] TextViewArray = {appNameTextView,payTypeTextView,timeTextView,merchantTextView,orderNumberTextView};
        rootView = (RelativeLayout) findViewById(R.id.withhold_rootview);
        // The listener is attached now because the title widths are only known after the first
        // layout pass.
        addLayoutListener(TextViewArray,layout,rootView,this);
        
        if(getResources().getBoolean(R.bool.IsSupportOrientation))
		{
			UIUtil.setPadPageOffset(this, rootView, true);
		}
    }
    
    private void addLayoutListener(final CustomizeTextView[] TextViewArray,final View layout,final View rootView,final Context context){
		ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
		MyOnGlobalLayoutListener layoutListeners = new MyOnGlobalLayoutListener(this, rootView, TextViewArray);
		if(viewTreeObserver != null){
			viewTreeObserver.addOnGlobalLayoutListener(layoutListeners);
		}
	}
	
	/**
	 * Layout passes that report a root width of 0 are ignored and the listener stays registered;
	 * the first pass with a positive width adjusts the titles and unregisters it, so the
	 * adjustment runs once.
	 */
	static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		private View view;
		
		private CustomizeTextView[] views;
		
		private final WeakReference<WithholdDetailActivity> activityRef;
		
		public MyOnGlobalLayoutListener(WithholdDetailActivity activity,View view,CustomizeTextView[] views){
			this.view = view;
			this.views = views;
			activityRef = new WeakReference<WithholdDetailActivity>(activity);
		}

		@Override
		public void onGlobalLayout() {
			WithholdDetailActivity activity = activityRef.get();
			if (activity == null) {
                return;
            }
			if(view != null && views != null){
				ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
				if (view.getMeasuredWidth() > 0) {
					// The locale decides whether the titles are aligned to the widest one or
					// handed to UiUtil.
					if (activity.isSupportedCountry(activity.getResources())) {
						activity.alignTextViewWidths(views);
					} else {
						UiUtil.setWithholdTextViewParam(views, activity);
					}
					// The observer can die and be replaced between passes, and removing a listener
					// from a dead observer throws, so the code checks isAlive first.
					if (viewTreeObserver.isAlive()) {
						viewTreeObserver.removeGlobalOnLayoutListener(this);
					}
					
				}
	   	   }
			
		}
		
	}

    private void showMerchantInfo() {
        if (merchantBean != null) {
            appNameView.setText(merchantBean.getProductName());
            showPayType(merchantBean.getChannel());
            //格式化下单时间
            timeView.setText(TimeParseUtil.getFormatRightTime(merchantBean.getOrderTime(),
            		"yyyy/MM/dd HH:mm:ss", this));
            merchantNameView.setText(merchantBean.getMerchantName());
            orderNumberView.setText(merchantBean.getOrderNo());
        }
    }

    /**
     * The two known channel ids map to localised names, any other value is shown as is, and null
     * leaves the previous text in place.
     */
    private void showPayType(String channel) {
        if (channel == null) {
            return ;
        }
        if ("AliPay".equals(channel)) {
            payTypeView.setText(getResources().getString(R.string.paytype_alipay));
        } else if ("TenPay".equals(channel)) {
            payTypeView.setText(getResources().getString(R.string.huaweipay_wechat_pay));
        } else {
            payTypeView.setText(channel);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.withhold_cancel_btn) {
            showCancelDialog();
        }
    }

    private void startCancel(WithholdMerchantBean merchantBean) {
        // When offline, the user gets a toast, the progress bar is never shown and no request is
        // sent.
        if (!Util.isNetworkAvailable(mContext)) {
            showToast(R.string.huaweipay_network_error);
            return;
        }

        if (progressBar != null) {
	    		progressBar.setVisibility(View.VISIBLE);
	    }
        requestCancelSubscribe(merchantBean);
    }
    
    private void requestCancelSubscribe(WithholdMerchantBean merchantBean){
    	IRequestCallback<RequestResponseBase> requestCallback = new IRequestCallback<RequestResponseBase>() {
			@Override
			public void onResult(RequestResponseBase subscribeCancelResponse) {
				// A null handler or response is only logged; no message is posted.
				if(callBackHandler == null || subscribeCancelResponse == null){
					LogC.e(TAG, "WithholdDetailActivity : run() handler or result is null", false);
					return;
				}
			
				if(!subscribeCancelResponse.isReturnSuccess()){
					LogC.e(TAG, "WithholdDetailActivity : cancel fail beacause "
							+ subscribeCancelResponse.getReturnCode(), false);
					callBackHandler.sendEmptyMessage(HANDLE_CANCEL_FAIL);

				}else{
					// The result is stored before the message is posted so it is already in place
					// when the handler calls finish.
					setCancelResult(true);
					callBackHandler.sendEmptyMessage(HANDLE_QUERY_OK);
				}
			}
    	};
    	
    	SubscribeImpl subscribeImpl = new SubscribeImpl();
    	subscribeImpl.cancelSubscribeOrder(this, createCancelParams2(merchantBean), requestCallback);
    }
    
    /**
     * Reads the current user id, then looks up that user's pay account. If the lookup returns
     * null, the params object is returned without any fields set and the null case is logged. The
     * bean's order id goes into the application id field, the product name into the package name
     * field and the order number into the pact number field. The site id is turned into a string
     * by concatenation, for example 5 becomes "5".
     */
    private SubscribeCancelParams createCancelParams2(WithholdMerchantBean merchantBean){
    	SubscribeCancelParams cancelParams = new SubscribeCancelParams();
    	String userId = AccountManager.getInstance().getAccountInfo().getUserId();
    	AccountInfo accountInfo = PayAccountManager.queryAccountInfo(userId);
    	if(accountInfo != null){
    		cancelParams.setUserId(userId);
    		cancelParams.setDeviceParamsID(accountInfo.getDeviceId());
    		cancelParams.setRequestId(com.huawei.pay.server.payapi.util.Util.generateRequestID());
    		cancelParams.setSt(accountInfo.getServiceToken());
    		cancelParams.setStSite(accountInfo.getSiteId() + "");
    		cancelParams.setMerchantId(merchantBean.getMerchantId());
    		cancelParams.setApplicationID(merchantBean.getOrderId());
    		cancelParams.setPackageName(merchantBean.getProductName());
    		cancelParams.setPactNo(merchantBean.getOrderNo());
    		cancelParams.setSdkVersion(String.valueOf(Build.VERSION.SDK_INT));
    	}
    	else{
    		LogC.e(TAG, "WithholdDetailActivity : createCancelParams() accountInfo is null", false);
    	}
    	return cancelParams;
    }


    private void showCancelDialog() {
        // The dialog is built on the first click and reused on later clicks.
        if (cancelDialog == null) {
            cancelDialog = new CommonBaseDialogFragment(
                    null,
                    this.getString(R.string.withhold_cancel_tips),
                    this.getString(R.string.withhold_cancel),
                    new MyDialogListener(this,true),
                    this.getString(R.string.cancel),
                    new MyDialogListener(this,false),
                    null,
                    true);
        }
        showDialogFragment(cancelDialog);
    }

    /**
     * Reuses the launching intent as the result and adds the cancel flag, the order id and the row
     * position. Nothing is returned when no bean was loaded.
     */
    private void setCancelResult(boolean resultFlag) {
		if (merchantBean != null) {
			Intent intent = getIntent();
			intent.putExtra(WithholdListActivity.CANCEL_INTENT_KEY,
					resultFlag);
			intent.putExtra(WithholdListActivity.ORDERID_INTENT_KEY,
					merchantBean.getOrderId());
			intent.putExtra(WithholdListActivity.ORDERID_INTENT_KEY_POS,
					merchantPos);
			// RESULT_OK is used even when the flag is false; the list decides by the flag alone.
			setResult(RESULT_OK, intent);
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reports "not cancelled" and finishes, and the key event is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setCancelResult(false);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    private void hideProgress(){
    	 if (progressBar != null) {
             progressBar.setVisibility(View.GONE);
         }
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The tablet page offset depends on the current orientation, so it is applied again after
		// each configuration change.
		if(getResources().getBoolean(R.bool.IsSupportOrientation)){
			UIUtil.setPadPageOffset(this, rootView, true);
		}
	}
    
    /**
     * Matches the locale country exactly and case-sensitively against countryCodes, so "HK"
     * matches and "hk" does not. A null resources object or configuration yields false.
     */
    private boolean isSupportedCountry(Resources res) {
		boolean isSupported = false;
		if (res != null) {
			Configuration conf = res.getConfiguration();
			if (conf != null) {
				String country = conf.locale.getCountry();
				for (String code : countryCodes) {
					if (code.equals(country)) {
						isSupported = true;
						break;
					}
				}
			}
		}
		return isSupported;
	}
	
	/**
	 * Works in two passes: first it finds the largest measured width, then it widens every
	 * narrower view to that width. For widths 120, 200 and 150, the first and third views are set
	 * to 200 and the second is left untouched.
	 */
	private void alignTextViewWidths(CustomizeTextView[] txtViews) {
		int length = txtViews.length;
        int maxWidth = 0;
        for (int i = 0; i < length; i++) {
        	TextView textView = txtViews[i];
			if (maxWidth < textView.getMeasuredWidth()) {
				maxWidth = textView.getMeasuredWidth();
			}
		}
        for(CustomizeTextView txtView : txtViews){
		    if (maxWidth != txtView.getMeasuredWidth()) {
			  ViewGroup.LayoutParams paramsTextView = txtView.getLayoutParams();
			  paramsTextView.width = maxWidth;
			  // The extra padding call is made only for views whose width changed.
			  txtView.setxPaddingCumtomize(maxWidth, getResources().getColor(R.color.huaweipay_black_a_80));
			  txtView.setLayoutParams(paramsTextView);
		    }
        }
	}
}
