/*
 * Routes home screen clicks to activities. Navigation drawer items arrive as a MenuItem, and the
 * row of buttons under the balance arrives as a view id. The two are checked independently, so a
 * call with a non-null item and an id other than -1 can start two screens. The caller stores the
 * balance with setWalletBal before onClick so the collection screen receives it. Most screens
 * start from the activity given to the constructor; a few steps use the application context from
 * getContext.
 */
package com.huawei.dcep.function.account.main.view.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.huawei.dcep.R;
import com.huawei.dcep.function.account.bankcard.manger.view.DcepBankCardMangerActivity;
import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;
import com.huawei.dcep.function.account.record.view.activity.DcepRecordActivity;
import com.huawei.dcep.function.account.setting.DcepSettingActivity;
import com.huawei.dcep.function.trade.collection.view.DcepCollectionInputActivity;
import com.huawei.dcep.function.trade.recharge.view.DcepRechargeInputActivity;
import com.huawei.dcep.function.trade.redpacket.view.DcepRedpacketListActivity;
import com.huawei.dcep.function.trade.synchronize.view.DcepSyncActivity;
import com.huawei.dcep.function.trade.withdraw.view.DcepWithdrawInputActivity;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HomeOnClickItemListener {
    /**
     * Last balance passed in by the caller; it is forwarded as the totalMoney extra and stays null
     * if never set.
     */
    private String walletBal;

    public void setWalletBal(String walletBal) {
        this.walletBal = walletBal;
    }

    /**
     * Application context from BaseCommonContext, used for this app's package name and for the red
     * packet intent.
     */
    public static Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    private Activity context;



    public HomeOnClickItemListener(Activity activity) {
        this.context = activity;
    }

    /**
     * An id of -1 means no button was clicked and a null item means no menu item; either part may
     * apply on its own.
     */
    public void onClick(int id, MenuItem item) {
        // 侧滑navigationView
        if (item != null) {
            // An item id that matches none of the branches starts nothing.
            int itemId = item.getItemId();
            if (itemId == R.id.dcep_menu_userinfo) { // 用户信息
                context.startActivity(new Intent(context, DcepUserDetailActivity.class));
            } else if (itemId == R.id.dcep_menu_bankcard_manger) { // 银行卡管理
                context.startActivity(new Intent(context, DcepBankCardMangerActivity.class));
            } else if (itemId == R.id.dcep_menu_setting) { // 设置
                context.startActivity(new Intent(context, DcepSettingActivity.class));
            } else if (itemId == R.id.dcep_menu_record) { // 交易明细
                context.startActivity(new Intent(context, DcepRecordActivity.class));
            } else if (itemId == R.id.dcep_menu_sync) { // 立即同步
                context.startActivity(new Intent(context, DcepSyncActivity.class));
            }
        }
        // 界面数字人民币余额下面那一排按钮
        if (id != -1) { // item 按钮
            if (id == R.id.dcep_payment) {// 扫码付
                // The NFC swipe action is restricted to this app's package, and
                // SwipeCardProcessUtil is applied to the intent before the extras are added.
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
                intent.setPackage(getContext().getPackageName());
                SwipeCardProcessUtil.setSwipeClassName(context, intent);
                intent.putExtra("key_enterance", 21);
                // The target card aid is read from the card that WalletTaManager returns for a
                // fixed identifier string.
                intent.putExtra("target_transaction_card_aid",(WalletTaManager.getInstance(context).getCard("6170706C65742E6563646170703033").getAid()));
                intent.putExtra("jump_src","card_detail");
                // NEW_TASK is added and the start goes through SafeStartActivityUtil, unlike the
                // plain startActivity calls in the other branches.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, intent);
            } else if (id == R.id.dcep_collection) { // 收款
                Intent intent = new Intent();
                // The balance stored by setWalletBal goes to the collection screen as totalMoney.
                intent.putExtra("totalMoney", walletBal);
                intent.setClass(context,DcepCollectionInputActivity.class);
                context.startActivity(intent);
            } else if (id == R.id.dcep_withdraw) { // 提现
                context.startActivity(new Intent(context, DcepWithdrawInputActivity.class));
            } else if (id == R.id.dcep_recharge) { // 充值
                context.startActivity(new Intent(context, DcepRechargeInputActivity.class));
            } else if (id == R.id.dcep_main_title_redpacket_iv) { // 红包
                // This intent is built with the application context but started from the activity.
                context.startActivity(new Intent(getContext(), DcepRedpacketListActivity.class));
            }
        }
    }

}
