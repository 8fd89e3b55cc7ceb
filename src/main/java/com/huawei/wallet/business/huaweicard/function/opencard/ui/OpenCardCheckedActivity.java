/*
 * Hosts the checked step of card opening in a container layout and handles back navigation and
 * reporting around it. onCreate sets the secure keyboard, applies an immersive status bar and
 * places an OpenCardCheckedFragment built from the intent's bank id and card flag. It then
 * registers on the default EventBus and posts an OpenCardResultEvent and an EntranceEvent. Back
 * navigation, by key or by onBackPressed, first opens the home entrance through EntranceJump.
 * Enter and leave reports are sent when the card service is supported, and an ActiveFinishEvent
 * closes the page.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.ImmersiveStatusBarUtils;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardCheckedFragment;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * open card easy process
 */
public class OpenCardCheckedActivity extends CommonBaseActivity {
    public static final String TAG = "OpenCardCheckedActivity";

    /**
     * Assigned in addFragment during onCreate.
     */
    public OpenCardCheckedFragment checkedFragment;

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate, before any setup done by the base class.
        SecureKeyboardUtil.setSecureKeyboard(this);
        super.onCreate(savedInstanceState);
        ImmersiveStatusBarUtils.create(this).applyImmersive();
        setContentView(R.layout.huawei_card_container);
        setTitle(R.string.huaweicard_opencard_title);
        addFragment();
        // OpenCardNaviActivity subscribes to OpenCardResultEvent and finishes when the first post
        // arrives.
        EventBus.getDefault().register(this);
        // 开卡成功后，注销其他已经打开的页面
        EventBus.getDefault().post(new OpenCardResultEvent());
        EventBus.getDefault().post(new EntranceEvent(true));
    }

    private void addFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Bank id and card flag come from the intent through base-class getters.
        checkedFragment = OpenCardCheckedFragment.newInstance(
                getIntentBankId(), getIntentCardFlag(), null);
        ft.replace(R.id.hwcard_container, checkedFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // The home entrance is opened before the default back handling runs.
        jumpToEntrance();
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Enter and leave reports are sent as a pair on start and stop, only while the card
        // service check passes.
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this)) {
            BusinessBiUtil.reportBiWithExtras(this,
                    "action_huaweicard_enter",
                    getIntentBankId(),
                    null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_go_away",
                    getIntentBankId(), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key triggers the entrance jump, then falls through to the default key
            // handling.
            jumpToEntrance();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void jumpToEntrance() {
        EntranceJump.jumpToHome(this);
    }

    /**
     * Delivered on the main thread, so finish() is called on the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        finish();
    }

    /**
     * Adds to the base parameters: verification_required is always "0", and protocol_type falls
     * back to "-1" when no license state is stored.
     */
    @Override
    public void setReportData(Map<String, String> params) {
        super.setReportData(params);
        params.put("bank_id", getIntentBankId());
        params.put("verification_required",
                "0");
        params.put("protocol_type",
                HuaweiCardSPUtil.getInstance(this).getString("hbm_license_state", "-1"));
    }
}
