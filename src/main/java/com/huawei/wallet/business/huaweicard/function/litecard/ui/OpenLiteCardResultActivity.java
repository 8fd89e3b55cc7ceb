/*
 * Shows the outcome of opening a lite card, choosing a success or failure fragment from the
 * RESULT_STATUS extra that launchResultPage places in the intent. While it lives, the activity is
 * registered on EventBus. On creation it announces itself with OpenLiteCardResultEvent. An
 * ActiveFinishEvent closes it. On destroy it posts a refresh event for the card page. The back
 * key, the toolbar arrow and onBackPressed all send the user to the wallet card tab.
 * Business-intelligence enter and leave events are reported in onStart and onStop.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenLiteCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCardInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.fragment.OpenLiteCardResultFailedFragment;
import com.huawei.wallet.business.huaweicard.function.litecard.fragment.OpenLiteCardResultFragment;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenLiteCardResultActivity extends CommonBaseActivity {

    public static final String TAG = "OpenLiteCardResultActivity";

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    private void initFragment() {
        LogHuaweiCard.debug(TAG, "initFragment", false);
        WalletBaseFragment fragment;
        Intent intent = new SafeIntent(getIntent());
        SafeBundle extra = new SafeBundle(intent.getExtras());

        String applyResult = extra.getString("RESULT_STATUS");
        LogHuaweiCard.debug(TAG, "applyResult = " + applyResult, false);

        // Only the exact status "STATUS_SUCCESS" shows the success fragment; a missing extra or
        // any other value shows the failure fragment.
        if (TextUtils.equals(applyResult, "STATUS_SUCCESS")) {
            fragment = new OpenLiteCardResultFragment();
        } else {
            fragment = new OpenLiteCardResultFailedFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The container exists only after setContentView, so initFragment has to run after it in
        // onCreate.
        fragmentTransaction.replace(R.id.hwcard_container, fragment);
        fragmentTransaction.commit();
    }

    public static void launchResultPage(Activity currentActivity, LiteCardInfo liteCardInfo,
        String userTransactionId, String status) {
        Intent intent = new SafeIntent(null);
        intent.setClass(currentActivity, OpenLiteCardResultActivity.class);
        // With SINGLE_TOP, an instance already on top of the task is reused instead of a second
        // one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With a null liteCardInfo no extras are attached at all, including the status, so the
        // page shows the failure fragment.
        if (liteCardInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("lite_card_info", liteCardInfo);
            bundle.putString("USER_TRANSACTIONID", userTransactionId);
            bundle.putString("RESULT_STATUS", status);
            intent.putExtras(bundle);
        }
        SafeStartActivityUtil.startActivityPlain(currentActivity, intent);
    }

    @Override
    public void onBackPressed() {
        SafeIntent intent = new SafeIntent(new Intent());

        intent.putExtra("bankId", "CGB");
        // Back jumps to the wallet card tab with "PayChange" and bankId "CGB" and then finishes,
        // instead of simply returning to the previous screen.
        HuaweiCardPageJumpUtil.getInstance()
            .jumpToWalletHuaweiCardTab(this, "PayChange", intent);
        finish();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        SecureKeyboardUtil.setSecureKeyboard(this);
        // Android requires window features to be requested before content is set, so this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(paramBundle);
        setContentView(R.layout.huawei_card_container);

        initFragment();

        // Registration lets an ActiveFinishEvent close this page. The posted
        // OpenLiteCardResultEvent tells other subscribers that the result page is showing.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new OpenLiteCardResultEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The card id "CGB" and a refresh marker in the card-number field are posted before
        // unregistering, which pairs with the registration in onCreate.
        ConvCardChangeEvent event = new ConvCardChangeEvent();
        event.setCardId("CGB");
        event.setCardNumber("paychange_main_page_refresh_from_hcard_open_lite_finish");
        EventBus.getDefault().post(event);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The toolbar arrow takes the same path as the back key.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is consumed and routed through onBackPressed, so both ways of going back
        // behave alike.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "ActiveFinishEvent", false);
        }
        // The page finishes even for a null event; the null check only affects logging.
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Enter and leave reports are sent only when the card service is supported, and the same
        // check is applied in onStop so that they stay paired.
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_enter", getIntentBankId(), null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_go_away", getIntentBankId(), null);
        }
    }
}
