/*
 * Hosts the in-progress step of card opening: an OpenCardProcessFragment built from the intent's
 * bank id and card flag, under a title from the intent or the default open-card title. Leaving by
 * the back key or onBackPressed calls closeProcess. That method posts an OpenCardProcessEvent on
 * the default EventBus, so subscribers such as OpenCardNaviActivity finish, and then opens the
 * home entrance. Enter and leave reports are sent when the card service is supported, and
 * setReportData adds bank id, verification and protocol fields to the base report parameters.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardProcessFragment;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * open card process
 */
public class OpenCardProcessActivity extends CommonBaseActivity {
    public static final String TAG = "OpenCardProcessActivity";

    public static final String KEY_OPEN_PROCESS_TILE = "key_open_process_tile";

    public OpenCardProcessFragment processFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_card_container);
        // A missing or empty extra falls back to the default open-card title.
        String failTitle = new SafeIntent(getIntent()).getStringExtra(KEY_OPEN_PROCESS_TILE);
        if (TextUtils.isEmpty(failTitle)) {
            setTitle(R.string.huaweicard_opencard_title);
        } else {
            setTitle(failTitle);
        }
        addFragment();
    }

    private void addFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Bank id and card flag come from the intent through base-class getters; both trailing
        // arguments are null.
        processFragment = OpenCardProcessFragment.newInstance(getIntentBankId(), getIntentCardFlag(),
                null, null);
        ft.replace(R.id.hwcard_container, processFragment);
        ft.commit();
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The process is closed before the default key handling runs.
            closeProcess();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        closeProcess();
        super.onBackPressed();
    }

    @Override
    public void setReportData(Map<String, String> params) {
        super.setReportData(params);
        params.put("bank_id", getIntentBankId());
        params.put("verification_required",
                "0");
        // Falls back to "-1" when no license state has been stored.
        params.put("protocol_type",
                HuaweiCardSPUtil.getInstance(this).getString("hbm_license_state", "-1"));
    }

    private void closeProcess() {
        // Posted first so that open pages are finishing before the home entrance is opened; this
        // activity never registers, so it only notifies others.
        EventBus.getDefault().post(new OpenCardProcessEvent());
        EntranceJump.jumpToHome(this);
    }

    @Override
    public void onStart() {
        super.onStart();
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
}
