/*
 * Entry activity of card opening; hosts an OpenCardNaviFragment and passes intent extras to it.
 * initData runs from onCreate and again from onNewIntent. It first sets the bind list as fragment
 * arguments and commits a replace, then passes channel, extend, channel extension, diversion bank
 * id and reward package value through setters. The page finishes on ActiveFinishEvent,
 * OpenCardResultEvent or OpenCardProcessEvent from the default EventBus; the checked, fail and
 * process pages post the last two. On back, a bank id passed under the old-bank key is written
 * back to encrypted preferences.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardNaviFragment;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Open card navi activity.
 */
public class OpenCardNaviActivity extends CommonBaseActivity {
    public static final String TAG = "OpenCardNaviActivity";

    public static final String KEY_CHANNEL = "channel";

    public static final String KEY_CHANNEL_EXT = "channel_ext";

    public static final String KEY_EXTEND = "extend";

    public static final String KEY_BINDCARD_BINDLIST = "bindcard_bindlist";

    @Deprecated
    public static final String KEY_OLD_BANKID = "key_old_bankid";

    public static final String KEY_DIVERSION_BANK_ID = "diversionBankId";

    public static final String KEY_REWARD_PACKAGE_VALUE = "rewardPackageValue";

    /**
     * Created once in addFragment and reused on later initData calls.
     */
    public OpenCardNaviFragment naviFragment;

    /**
     * Null unless the intent carries KEY_OLD_BANKID; only a non-null value is restored on back.
     */
    public String oldBankId;

    /**
     * Sent to the fragment and also used as the bank id in the enter and leave reports.
     */
    public String diversionBankId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_card_container);
        setTitle(R.string.huaweicard_opencard_title);
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Runs first because the setters below need naviFragment, which addFragment creates when
        // it is null.
        addFragment(safeIntent);
        if (getIntent() != null) {
            // A missing extra passes null to the matching setter.
            String channel = safeIntent.getStringExtra(KEY_CHANNEL);
            naviFragment.setChannel(channel);
            String extend = safeIntent.getStringExtra(KEY_EXTEND);
            naviFragment.setExtend(extend);
            String channelExt = safeIntent.getStringExtra(KEY_CHANNEL_EXT);
            naviFragment.setChannelExt(channelExt);
            oldBankId = safeIntent.getStringExtra(KEY_OLD_BANKID);
            diversionBankId = safeIntent.getStringExtra(KEY_DIVERSION_BANK_ID);
            naviFragment.setDiversionBankId(diversionBankId);
            // 保存奖励金值
            String rewardValue = safeIntent.getStringExtra(KEY_REWARD_PACKAGE_VALUE);
            naviFragment.setRewardPackageValue(rewardValue);
        }
    }

    private void addFragment(SafeIntent safeIntent) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // When initData runs again from onNewIntent, the same instance is kept and receives the
        // new extras.
        if (naviFragment == null) {
            naviFragment = new OpenCardNaviFragment();
        }
        if (getIntent() != null) {
            Bundle bundle = new Bundle();
            // The extra is read under "bindcard_bindlist" but stored in the arguments as
            // "key_bindcard_bindlist".
            bundle.putParcelableArrayList("key_bindcard_bindlist", safeIntent
                    .getParcelableArrayListExtra(KEY_BINDCARD_BINDLIST));
            naviFragment.setArguments(bundle);
        }
        ft.replace(R.id.hwcard_container, naviFragment);
        ft.commit();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // onBackPressed runs first so the old bank id is restored before the base return handling.
        onBackPressed();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the fragment after the base handling; naviFragment is set from
        // onCreate onward.
        naviFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before initData, which reads getIntent(); without it the extras of the first
        // intent would be read again.
        setIntent(intent);
        LogHuaweiCard.info(TAG, "onNewIntent", false);
        initData();
        if (naviFragment != null) {
            naviFragment.refreshPage();
        }
    }

    @Override
    public void onBackPressed() {
        if (oldBankId != null) {
            LogHuaweiCard.info(TAG, "reset bankId | oldBankId = " + oldBankId, false);
            // Stored encrypted under "huawei_card_bank", overwriting whatever value was there.
            HuaweiCardSPUtil.getInstance(getApplicationContext()).putEncryptedString(
                    "huawei_card_bank", oldBankId);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent to onBackPressed, so the restore runs once and
        // the default key handling never sees the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported with diversionBankId, which is null when the intent did not carry one.
        if (HuaweiCardSupportImpl.isCardSupportedWithService(getApplicationContext())) {
            BusinessBiUtil.reportBiWithExtras(getApplicationContext(),
                    "action_huaweicard_enter",
                    diversionBankId,
                    null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (HuaweiCardSupportImpl.isCardSupportedWithService(getApplicationContext())) {
            BusinessBiUtil.reportBiWithExtras(getApplicationContext(),
                    "action_huaweicard_go_away",
                    diversionBankId,
                    null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (naviFragment != null) {
            // Calls the fragment's onResume from the activity's resume.
            naviFragment.onResume();
        }
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent step1", false);
        finish();
    }

    /**
     * OpenCardCheckedActivity posts this when it is created, so this page closes once the checked
     * step opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        //close when receive event
        LogHuaweiCard.info(TAG, "OpenCardResult Close page before", false);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * OpenCardFailActivity and OpenCardProcessActivity post this when the user leaves them; the
     * page finishes whatever the event value is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        // 关闭page
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open card process", false);
        }
        finish();
    }
}
