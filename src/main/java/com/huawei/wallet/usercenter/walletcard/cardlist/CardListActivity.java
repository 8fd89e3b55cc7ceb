/*
 * Hosts the card list screen: onCreate reads the entrance type from the launching intent, builds
 * the payment init parameters from the signed-in account, then attaches or reuses the card list
 * fragment and wires the bottom button bar to it. Taps on the add button pass an owner check, a
 * double-click check and a TA card-list check before the fragment handles them. Login results,
 * activity results and a successful pay-password check all come back through this activity. A
 * successful check opens a country-specific card entry screen carrying the encrypted init
 * parameters. Most handlers use the fragment field, so they rely on initViews having run first.
 */
package com.huawei.wallet.usercenter.walletcard.cardlist;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.card.BindCardEntryActivity;
import com.huawei.pay.ui.card.CardInputNumActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.UIUtil;

public class CardListActivity extends BaseWalletActivity implements ButtonBarLayout.OnItemClickListener
{
    private static final String TAG = "CardListActivity";
    
    /**
     * Shared by all instances, this listener only closes the dialog it is attached to. Being
     * static, it keeps no reference to any activity.
     */
    private static DialogInterface.OnClickListener dismissClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dlg, int which)
        {
            dlg.dismiss();
        }
    };
    
    protected ButtonBarLayout btCardAdd;
    
    protected View viewRefund;
    
    // 入口类型
    protected int entranceType = 19;
    
    /**
     * Set in initViews, either by finding the fragment under the "card_holder" tag or by creating
     * a new one; onActivityResult and onLoginHwAccountSuccess use it directly.
     */
    private CardListFragment cardListFragment;
    
    private ViewGroup contentView;
    
    /**
     * Read from a boolean resource in initData; when true, initViews applies the pad page offset
     * to the content container.
     */
    private boolean isSupportOrientation;
    
    @Override
    public void onItemClick(int id)
    {
        if (id == R.id.wallet_card_list_add)
        {
            LogC.i(TAG, ":Click on wallet_card_list_add", false);
            // Users who are not the device owner get the owner-only dialog, and the add flow stops
            // here.
            if (!ProductConfigUtil.isOwner())
            {
                new CommonDialogManager().showOnlyOwnerUseDialog(this, null);
                LogC.i(TAG, "!ProductConfigUtil.isOwner()", false);
                return;
            }
            // The add flow continues only when the double-click check for the fragment allows it.
            if (ProjectComonUtils.isDoubleClickAllowed(cardListFragment))
            {
                // When the payment-phone check passes but the TA manager returns no card list, TA
                // initialisation is treated as failed. The failure is logged, reported and shown
                // in a dialog instead of starting the add flow.
                if (CommonUtil.isHuaweiPayPhone() && WalletTaManager.getInstance(this).getCardList() == null)
                {
                    LogC.i(TAG, " taInit Error can not open card", false);
                    HianalyticsUtil.reportLog("taInit Analysis", TAG + " taInit Error can not open card");
                    showTaInitFailDialog();
                    return;
                }
                cardListFragment.onClickAdd();
            }
        }
        
    }
    
    private void showTaInitFailDialog()
    {
        HwDialogInterface hdi = WidgetBuilder.createDialog(mContext);
        // The dialog cannot be cancelled, so the user must press its single OK button, which
        // dismisses it through the shared listener.
        hdi.setCancelable(false);
        hdi.setMessage(mContext.getString(R.string.transportation_traffic_ta_init_fail));
        hdi.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, dismissClickListener);
        hdi.show();
    }
    
    @Override
    public void initParentView()
    {
        super.initParentView();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.i(TAG, ": onCreate", false);
        LogC.d(TAG, "CardListActivity.onCreate executed begin", false);
        super.onCreate(savedInstanceState);
        // init data
        initIntentData();
        setContentView(R.layout.act_card_holder);
        
        initData();
        // init view and listener
        initViews(savedInstanceState);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Once the fragment exists, the more item inflated in onCreateOptionsMenu is hidden on
        // every menu preparation.
        hideMoreItem(menu);
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.bankcard_list_add, menu);
        return super.onCreateOptionsMenu(menu);
        
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // The more item opens bus card refund records only when the fragment exists. In every case
        // the call still reaches the superclass.
        if (item.getItemId() == R.id.bankcard_list_more)
        {
            if (cardListFragment != null)
            {
                jumpRefundRecordsAct();
            }
        }
        return super.onMenuItemSelected(featureId, item);
    }
    
    private void hideMoreItem(Menu menu)
    {
        // Before initViews sets the fragment, the menu is left exactly as it was inflated.
        if (menu == null || cardListFragment == null)
        {
            return;
        }
        MenuItem moreItem = menu.findItem(R.id.bankcard_list_more);
        moreItem.setVisible(false);
    }
    
    public void jumpRefundRecordsAct()
    {
        startActivity(new Intent(CardListActivity.this, BuscardRefundRecordsActivity.class));
    }
    
    protected void initData()
    {
        isSupportOrientation = this.getResources().getBoolean(R.bool.IsSupportOrientation);
        mInitParams = new InitParams();
        mInitParams.setPackageName(this.getPackageName());
        mInitParams.setAmount("10.00");
        mInitParams.resetDefaults();
        mInitParams.appPid = "com.huawei.wallet";
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // With no user id, a login is started instead. onLoginHwAccountSuccess later fills in the
        // account id and reloads the fragment's data. Otherwise the id is stored here right away.
        if (TextUtils.isEmpty(userId))
        {
            LogC.i(TAG, " userID is null ", false);
            loginHwAccount(false);
        }
        else
        {
            mInitParams.setAccountId(userId);
        }
        LogC.i(TAG, "onCreate executed end", false);
    }
    
    private void initViews(Bundle savedInstanceState)
    {
        // This container holds the fragment and gets the pad offset, and initActionbarLogin shows
        // the action bar only when it was found.
        contentView = (ViewGroup)this.findViewById(R.id.content);
        btCardAdd = (ButtonBarLayout)this.findViewById(R.id.bt_card_add);
        // The two card list buttons become INVISIBLE and keep their space in the bar, while the
        // more and refund buttons below use GONE and take up none.
        btCardAdd.findViewById(R.id.wallet_card_list).setVisibility(View.INVISIBLE);
        btCardAdd.findViewById(R.id.wallet_card_list1).setVisibility(View.INVISIBLE);
        
        // 隐藏更多和退款按钮
        btCardAdd.findViewById(R.id.wallet_card_list_more).setVisibility(View.GONE);
        viewRefund = btCardAdd.findViewById(R.id.wallet_card_list_refund);
        viewRefund.setVisibility(View.GONE);
        
        if (isSupportOrientation)
        {
            UIUtil.setPadPageOffset(this, contentView, true);
        }
        // After recreation the fragment manager restores the fragment under the "card_holder" tag.
        // A new one is added only when that lookup fails, so the container never gets a second
        // copy.
        cardListFragment = (CardListFragment)this.getFragmentManager().findFragmentByTag("card_holder");
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        if (cardListFragment == null)
        {
            cardListFragment = new CardListFragment();
            cardListFragment.setEntranceType(entranceType);
            transaction.add(R.id.content, cardListFragment, "card_holder").commit();
        }
        initActionbarLogin();
        btCardAdd.setBackgroundColor(getResources().getColor(R.color.toolbar_bottom_bg_color));
        
        setNavigationBarColor(R.color.toolbar_bottom_bg_color);
        // A restored fragment skipped the creation branch above, so the entrance type read from
        // the current intent is passed to it here.
        if (savedInstanceState != null)
        {
            cardListFragment.setEntranceType(entranceType);
        }
        btCardAdd.setListener(this);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    /**
     * 设置虚拟导航栏颜色
     * 
     * @param colorId
     */
    protected void setNavigationBarColor(final int colorId)
    {
        // Window.setNavigationBarColor exists only from API 21, so older versions keep the default
        // navigation bar colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return;
        }
        getWindow().setNavigationBarColor(getResources().getColor(colorId));
    }
    
    /**
     * 设置标题
     */
    protected void initActionbarLogin()
    {
        if (contentView != null)
        {
            // Entrance type 17 gets the bank card title, and other types keep the default one. The
            // action bar is shown for every type once the content view exists.
            if (entranceType == 17)
            {
                showHead(R.string.bank_card);
            }
            getActionBar().show();
        }
    }
    
    protected void initIntentData()
    {
        SafeIntent intent = new SafeIntent(getIntent());
        
        // Without this extra, the field keeps its default of 19. For example, a launch with
        // key_enterance 17 leads initActionbarLogin to show the bank card title.
        if (intent.hasExtra("key_enterance"))
        {
            entranceType =
                intent.getIntExtra("key_enterance", 0);
        }
    }
    
    @Override
    public void onLoginHwAccountError(int resultCode)
    {
        LogC.i(TAG, " quick loginHwAccount error ", false);
        super.onLoginHwAccountError(resultCode);
    }
    
    @Override
    public void onLoginHwAccountSuccess(AccountInfo accountInfo)
    {
        LogC.i(TAG, " quick loginHwAccount onLoginHwAccountSuccess ", false);
        // A null account info changes nothing. Otherwise the returned user id goes into both the
        // shared account record and the init params before the fragment reloads its data.
        if (accountInfo != null)
        {
            AccountManager.getInstance().getAccountInfo().setUserId(accountInfo.getUserId());
            mInitParams.setAccountId(accountInfo.getUserId());
            cardListFragment.loadData();
        }
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {
        // The fragment receives every result before the superclass does.
        cardListFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onPayPassVerifySuccess(String transcationId, int offSet)
    {
        // The card input screen is started before the superclass handles the success.
        jumpToInputCardActivity();
        super.onPayPassVerifySuccess(transcationId, offSet);
    }
    
    @Override
    public void onPayPassVerifyFail(String transcationId, VerifyPwdOrQuizResponse repone)
    {
        super.onPayPassVerifyFail(transcationId, repone);
    }
    
    /**
     * 打开银行卡输入界面
     */
    public void jumpToInputCardActivity()
    {
        Intent inputCardIntent;
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        // "CN" leads to CardInputNumActivity with to_bind set. Any other non-empty code, such as
        // "FR", leads to BindCardEntryActivity with mode "1" and the code. An empty or null code
        // logs and returns without starting anything or touching mInitParams.
        if (!TextUtils.isEmpty(serviceCountryCode) && "CN".equals(serviceCountryCode))
        {
            LogC.i(TAG, "bind card, svrCountry is cn", false);
            inputCardIntent = new Intent(this, CardInputNumActivity.class);
            inputCardIntent.putExtra("to_bind", true);
        }
        else if (!TextUtils.isEmpty(serviceCountryCode))
        {
            LogC.i(TAG, "bind card, svrCountry is not cn", false);
            inputCardIntent = new Intent(this, BindCardEntryActivity.class);
            inputCardIntent.putExtra("key_mode", "1");
            inputCardIntent.putExtra("key_srvcountry", serviceCountryCode);
            
        }
        else
        {
            LogC.i(TAG, "bind card, svrCountry is null", false);
            return;
        }
        // Call channel 10 is stored on the shared params before they are encrypted into the
        // intent.
        mInitParams.setCallChannel(10);
        ParamsEncryptUtil.setInitParamsToIntent(inputCardIntent, mInitParams);
        startActivity(inputCardIntent);
        // Both passwords are cleared from the shared params right after the screen is started, so
        // later uses of mInitParams no longer carry them.
        mInitParams.fingerPassword = null;
        mInitParams.payPassword = null;
    }
}
