/*
 * Shows the recharge channels for a fixed self-recharge product and opens the next page for the
 * channel tapped. onCreate checks the account from the intent extras and fills mInitParams with
 * fixed product values. It then registers for pay events under TAG plus appPid, and either logs in
 * through ChannelLoadCallback or calls initViews at once. initViews starts the channel query.
 * onChannelsLoaded builds the list, and onNetError shows a retry panel whose buttons run the query
 * again. Each way out goes through finishWithResult, which maps return code "0" to RESULT_OK and
 * anything else to RESULT_CANCELED.
 */
package com.huawei.pay.ui.recharge;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.model.PayChannel;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.dispatch.event.PayCallback;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.logic.store.ChannelConfigStore;
import com.huawei.pay.ui.AccountResultHandler;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.adapter.ChannelListAdapter;
import com.huawei.pay.ui.helper.ActivityUtil;
import com.huawei.pay.ui.mobilecard.MobileCardInfoActivity;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.PayLog;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the recharge channels configured for this product and opens the amount or card page for
 * the one picked. Pay events are filtered by mInitParams.appPid.
 */
public class RechargeSelectChannelActivity extends CommonBaseActivity implements View.OnClickListener,
        PayEventListener
{
    /**
     * Prefix of the key this activity registers under in AppEnvironment; onDestroy unregisters
     * with the same TAG plus appPid, so appPid must stay unchanged between the two calls.
     */
    private final String TAG = RechargeSelectChannelActivity.class.getSimpleName();
    
    /**
     * Retry panel that onNetError shows and that initViews and onClick hide; it is null until
     * initViews runs, which is why the helpers check it before use.
     */
    private View netUnavailableView = null;
    
    private Button refreshButton = null;
    
    private ImageButton netCloseButton = null;
    
    /**
     * Queries the account info of the current user and hands the result to the callback.
     */
    static void queryAccount(RechargeSelectChannelActivity activity, PayCallback callback) {
        // The result goes to an AccountResultHandler wrapping the caller's callback, and the user
        // id is the one set into mInitParams by onCreate.
        AccountManager.getInstance().queryAccountInfo(activity, activity.mInitParams.userId,
                new AccountResultHandler(activity, callback));
    }
    
    /**
     * Opens the page that belongs to the selected channel.
     */
    static void openRechargePage(RechargeSelectChannelActivity activity, PayChannel channel) {
        // Channel type 2 opens MobileCardInfoActivity with only the init params; every other type
        // opens RechargeSelectMoneyActivity, which also needs the channel under "myPayType" and
        // finishes at once without it.
        if (2 == channel.type) {
            Intent intent = new Intent(activity, MobileCardInfoActivity.class);
            setInitParamsToIntent(intent, activity.mInitParams);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, RechargeSelectMoneyActivity.class);
            setInitParamsToIntent(intent, activity.mInitParams);
            intent.putExtra("myPayType", channel);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Static bridge that lets helper classes end the page with a return code and no message.
     */
    static void finishWithReturnCode(RechargeSelectChannelActivity activity, String returnCode) {
        activity.finishWithResult(returnCode, null);
    }
    
    /**
     * Initialize views
     */
    final void initViews() {
        setContentView(LayoutIds.recharge_select_channel_ui);
        netUnavailableView = this.findViewById(PayIdRes.net_unavailable_ui);
        refreshButton = (Button) this.findViewById(PayIdRes.hwpay_net_refresh);
        refreshButton.setOnClickListener(this);
        netCloseButton = (ImageButton) this.findViewById(PayIdRes.hwpay_net_un);
        netCloseButton.setOnClickListener(this);
        
        // The panel starts hidden, and only onNetError makes it visible again.
        hideNetUnavailable();
        this.loadChannelData();
    }
    
    private void loadChannelData() {
        // This progress dialog can be cancelled through CancelProgressListener, and cancelProgress
        // closes it in onChannelsLoaded or onNetError.
        this.showProgress(getString(PayStringIds.loading), true, new CancelProgressListener(this));
        this.queryPayChannels(mInitParams);
    }
    
    private void hideNetUnavailable() {
        if (netUnavailableView != null) {
            netUnavailableView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Moves the close button down only while the retry panel is visible: 70 dip in landscape and
     * 160 dip otherwise, converted to pixels for the current screen. It runs after the panel
     * appears and on each configuration change.
     */
    private void adjustNetUnavailableMargin(){
        if(netUnavailableView != null  
                && netUnavailableView.getVisibility() == View.VISIBLE){
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)netCloseButton.getLayoutParams(); 
            Resources resources = getResources();  
            Configuration config = resources.getConfiguration();
            
            if(config.orientation==Configuration.ORIENTATION_LANDSCAPE){
                params.topMargin=DensityUtils.dipToPx(RechargeSelectChannelActivity.this, 70.0F); 
            }else{
                params.topMargin=DensityUtils.dipToPx(RechargeSelectChannelActivity.this, 160.0F); 
            }
       }
    }    
    
    /**
     * Ensure bank card option in list
     */
    private static List ensureBankCardOption(List<PayChannel> options) {
        // Appends one type-4 channel unless the list already has one, so type 4 appears at most
        // once; the given list is changed and returned. For example, ids [4, 5, 4] in
        // onChannelsLoaded give channels of type 4 and then 5.
        int size = options.size();
        for (int i = 0; i < size; i++) {
            PayChannel channel = options.get(i);
            if (channel.type == 4) {
                return options;
            }
        }
        
        PayChannel channel = new PayChannel();
        channel.type = 4;
        options.add(channel);
        
        return options;
    }
    
    /**
     * Pay event call-back.
     */
    @Override
    public final void onPayEvent(PayEvent payEvent, PayResponse response) {
        // Events with another pid, or any event while appPid is null, are ignored, so only events
        // tagged with this session's pid can end the page.
        if (mInitParams.appPid == null || !mInitParams.appPid.equals(payEvent.getPid())) {
            return;
        }
        
        switch (payEvent.getEventCode()) {
            // Event code 2 ends the page with the return code and message from the response; other
            // codes are ignored.
            case 2:
                String returnCode = response.returnCode;
                String errMsg = response.errMsg;
                PayLog.debug("hwpaysdk", "payEvent" + payEvent.getEventCode()
                        + " returnCode " + returnCode, false);
                this.finishWithResult(returnCode, errMsg);
                break;
            default:
                break;
        }
    }
    
    //network out
    @Override
    protected final void onNetError(String errorCode) {
        // Closes the loading dialog and shows the retry panel, then picks the reason text by
        // current connectivity.
        super.onNetError(errorCode);
        cancelProgress();
        if (netUnavailableView != null) {
            netUnavailableView.setVisibility(View.VISIBLE);
        }
        
        TextView tv = (TextView) findViewById(PayIdRes.hwpay_net_error_reason);
        // When the device has a network the failure is shown as the server being unavailable,
        // otherwise as no network.
        if (DensityUtils.isNetworkAvailable(RechargeSelectChannelActivity.this)) {
            tv.setText(PayStringIds.hwpay_net_server_unavailable);
        } else {
            tv.setText(PayStringIds.hwpay_net_unavailable_desc);
        }
        adjustNetUnavailableMargin();
    }
    
    @Override
    protected final void onChannelsLoaded() {
        super.onChannelsLoaded();
        cancelProgress();

        // Removes id 1 from the list the store returns for this product, when there is one.
        List<Integer> channelIdList = ChannelConfigStore.instance.getChannelIds(mInitParams.productId);
        if (channelIdList != null) {
            channelIdList.remove(Integer.valueOf(1));
        }
        
        ListView channelListView = (ListView) this.findViewById(PayIdRes.hwpay_select_channel);
        View rechargeText = this.findViewById(PayIdRes.hwpay_recharge_text);
        // The heading and separator become visible only once channels have loaded.
        rechargeText.setVisibility(View.VISIBLE);
        
        View rechargeSep = this.findViewById(PayIdRes.hwpay_recharge_sep);
        rechargeSep.setVisibility(View.VISIBLE);
        
        List<Integer> channelIds = ChannelConfigStore.instance.getChannelIds(mInitParams.productId);
        // A missing id list leaves supportedChannels empty, and the adapter then has no rows.
        List<PayChannel> supportedChannels = new ArrayList<PayChannel>();
        if (channelIds != null) {
            for (Integer channelId : channelIds) {
                // Type 4 goes through ensureBankCardOption, so repeated 4s give a single entry;
                // other ids are added once per occurrence, in store order.
                if (channelId == 4) {
                    supportedChannels = ensureBankCardOption(supportedChannels);
                } else {
                    PayChannel channel = new PayChannel();
                    channel.type = channelId;
                    supportedChannels.add(channel);
                }
            }
        }
        channelListView.setAdapter(new ChannelListAdapter(supportedChannels, this));
        // The click listener gets the same list as the adapter, so a row position maps to the
        // channel shown in that row.
        channelListView.setOnItemClickListener(new ChannelItemClickListener(this, supportedChannels));
    }
    
    /**
     * finish activity and set result.
     * @param returnCode return code
     * @param message return message
     */
    final void finishWithResult(String returnCode, String message) {
        // The caller receives the returnCode and errMsg extras; only "0" counts as success, so
        // null or any other code gives RESULT_CANCELED.
        Intent intent = new Intent();
        intent.putExtra("returnCode", returnCode);
        intent.putExtra("errMsg", message);
        if ("0".equals(returnCode)) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        
        finish();
    }
    
    @Override
    public void onClick(View view) {
        // Both the refresh and the close button run the channel query again; the query starts
        // before the panel is hidden.
        if (view.equals(netCloseButton) || view.equals(refreshButton)) {
            this.loadChannelData();
            hideNetUnavailable();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Applies the close button margin for the new orientation before the base class handles
        // the change.
        adjustNetUnavailableMargin();
        super.onConfigurationChanged(newConfig);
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
                // Account info in the extras is optional; without it, AccountManager must already
                // know an account for mInitParams.userId.
                AccountInfo accountInfo = (AccountInfo) b.getSerializable("mAccountInfo");
                if (accountInfo != null) {
                    // An empty access token, user id or service token rejects the intent, and the
                    // account is not saved.
                    if (TextUtils.isEmpty(accountInfo.getAccessToken())
                            || TextUtils.isEmpty(accountInfo.getUserId())
                            || TextUtils.isEmpty(accountInfo.getServiceToken())) {
                        isIntentDataRight = false;
                    } else {
                        mInitParams.userId = accountInfo.getUserId();
                        mInitParams.accountToken = accountInfo.getAccessToken();
                        AccountManager.getInstance().saveAccount(accountInfo);
                    }
                }
                
                // incomplete account info skips the account check
                if (isIntentDataRight) {
                    // Reached either with the account just saved or with one stored earlier; an
                    // unknown user rejects the intent.
                    if (AccountManager.getAccount(mInitParams.userId) == null) {
                        isIntentDataRight = false;
                    } else {
                        // Product, merchant and caller fields are fixed and overwrite any values
                        // passed in; only amount and appPid keep incoming values when they are
                        // usable.
                        mInitParams.productId = "10060708";
                        mInitParams.merchantId = "260086000000068459";
                        mInitParams.productName = getString(PayStringIds.self_product_name);
                        mInitParams.productDesc = getString(PayStringIds.self_product_desc);
                        mInitParams.userName = getString(PayStringIds.self_username);
                        mInitParams.packageName = "com.huawei.android.hwpay";
                        mInitParams.requestTime = DateUtil.formatDate("yyyy-MM-dd-hh-mm-ss-SSS");
                        
                        String amount = mInitParams.amount;
                        // The amount must be 1 to 8 digits, a point and exactly two decimals:
                        // "25.00" is kept, while "25", "25.5" or an empty amount becomes "10.00".
                        if (TextUtils.isEmpty(amount) || !amount.matches("\\d{1,8}\\.\\d{2}")) {
                            mInitParams.amount = "10.00";
                        } 
                        
                        mInitParams.serviceCode = "H0";
                        mInitParams.flag = 0;
                        
                        // appPid gets a default when empty; it keys event filtering, the session
                        // and the AppEnvironment registration, so it must be set before them.
                        if (TextUtils.isEmpty(mInitParams.appPid)) {
                            mInitParams.appPid = "com.huawei.wallet";
                        }
                        mInitParams.session = new PaySession(mInitParams.appPid, 2);
                    }
                }
            }
        }

        if (isIntentDataRight) {
            showHead(PayStringIds.huaweipay_recharge_channel_list);
            // Unlike the one in loadChannelData, this progress dialog cannot be cancelled.
            showProgress(getString(PayStringIds.loading), false, null);
            AppEnvironment.instance.register(TAG + mInitParams.appPid, this);
            
            AccountManager am = AccountManager.getInstance();
            // With a logged-in wallet account, loginAccount runs with ChannelLoadCallback;
            // otherwise initViews runs at once and starts the channel query.
            if (com.huawei.wallet.logic.account.AccountManager.getInstance().isAccountLogin(mContext)) {
                am.loginAccount(RechargeSelectChannelActivity.this, false,
                        new ChannelLoadCallback(this));
            } else {
                this.initViews();
            }
        } else {
            PayLog.info("isIntentDataRight wrong", false);
            // A rejected intent ends the page with return code "30001" and no message.
            finishWithResult("30001", null);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as the registration in onCreate.
        AppEnvironment.instance.unregister(TAG + mInitParams.appPid);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the page with return code "30000", and the base key handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.finishWithResult("30000", null);
        }
        return super.onKeyDown(keyCode, event);
    }
}
