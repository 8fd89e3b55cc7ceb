/*
 * Hosts the lite-card opening flow by placing an OpenLiteCardFragment and handing it the channel,
 * extend, channel_ext and bank-info extras from the launching intent. When the "smooth2Second"
 * extra is true, no layout is inflated, the window background is made transparent, and the
 * fragment is added without a container. The activity registers with EventBus in onCreate and
 * finishes when any of three close events arrives. Enter and leave BI events are reported in
 * onStart and onStop when the card feature is supported. Activity results are forwarded to the
 * fragment.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenLiteCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.fragment.OpenLiteCardFragment;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HcLiteStaticDataModel;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开启轻卡流程导航页面
 *
 */
public class OpenLiteCardNaviActivity extends CommonBaseActivity {
    public static final String KEY_CHANNEL = "channel";

    public static final String KEY_EXTEND = "extend";

    public static final String KEY_CHANNEL_EXT = "channel_ext";

    /**
     * This tag string differs from the class name.
     */
    public static final String TAG = "OpenCardNaviActivity";

    /**
     * In the smooth path this tag is used to find and remove an earlier fragment before adding the
     * new one.
     */
    public static final String LITE_CARD_FRAGMENT_TAG = "openLiteCardFragment";

    public OpenLiteCardFragment liteCardFragment;

    public BankInfo bankInfo;

    /**
     * It is set in onCreate before initData, because addLiteCardFragment passes it to the fragment
     * and uses it to choose the transaction.
     */
    public boolean isSmoothToSecond;


    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHuaweiCard.info(TAG, "onActivityResult", false);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment created in initData during onCreate.
        liteCardFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first, because it decides both the layout path below and how the fragment is added.
        isSmoothToSecond = new SafeIntent(getIntent()).getBooleanExtra("smooth2Second", false);
        LogHuaweiCard.debug(TAG, "initFragment|isSmoothToSecond = " + isSmoothToSecond, false);

        if (isSmoothToSecond) {
            // The smooth path skips setContentView, so there is no toolbar or container and only
            // the transparent window is shown.
            UIUtil.setBackgroundColor(this, getResources().getColor(R.color.transparent));
        } else {
            setContentView(R.layout.activity_lite_card_open_navi);

            setActionBar((Toolbar) findViewById(R.id.tb_aes_page_navigation));

            if (getActionBar() != null) {
                getActionBar().setDisplayHomeAsUpEnabled(true);
                getActionBar().setDisplayShowTitleEnabled(true);
            }

            setTitle(R.string.huaweicard_lite_open_page_title_new1);
        }
        // initData runs after the layout is set, so that in the normal path R.id.hwcard_container
        // exists for the replace.
        initData();
        // Registered after the fragment is set up and unregistered in onDestroy, so the three
        // subscribers below only fire while the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The back handling runs first, then the base class's own arrow handling.
        onBackPressed();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after onBackPressed runs, so the base class's onKeyDown never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent activeFinishEvent) {
        if (activeFinishEvent != null) {
            LogHuaweiCard.info(TAG, "ActiveFinishEvent", false);
        }
        // Finishes even when the event is null; the null check only controls logging.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The enter event is reported on every start while the feature is supported; onStop
        // reports the matching leave event.
        if (HuaweiCardSupportImpl.isSupported(getApplicationContext())) {
            BusinessBiUtil.reportEvent(getApplicationContext(), "action_huaweicard_enter", getIntentBankId(), null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (HuaweiCardSupportImpl.isSupported(getApplicationContext())) {
            BusinessBiUtil.reportEvent(getApplicationContext(), "action_huaweicard_go_away", getIntentBankId(), null);
        }
    }

    /**
     * 接收开卡流程闭屏事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open lite card process", false);
        }
        finish();
    }

    /**
     * 接收开卡结果闭屏事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenLiteCardResultEvent(OpenLiteCardResultEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open lite card process", false);
        }
        finish();
    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // The fragment must exist before the setters below run.
        addLiteCardFragment(intent);
        // SafeIntent wraps getIntent(), and the extras are copied only when an intent is present.
        if (getIntent() != null) {
            String channel = intent.getStringExtra(KEY_CHANNEL);
            liteCardFragment.setChannel(channel);
            String extend = intent.getStringExtra(KEY_EXTEND);
            liteCardFragment.setExtend(extend);
            String channelEXT = intent.getStringExtra(KEY_CHANNEL_EXT);
            liteCardFragment.setChannelExt(channelEXT);
            bankInfo = intent.getParcelableExtra("key_bank_info_lite");
            liteCardFragment.setBankInfo(bankInfo);
        }
        // Lite-card static data is queried asynchronously on every creation of this activity.
        HcLiteStaticDataModel.getInstance().queryStaticDataAsync(this);
    }

    /**
     * 把轻卡开卡Fragment加载进去
     *
     */
    public final void addLiteCardFragment(@NonNull SafeIntent intent) {
        liteCardFragment = new OpenLiteCardFragment();

        Bundle bundle = new Bundle();
        // The smooth flag and the chosen service travel to the fragment as arguments, set before
        // the transaction.
        bundle.putBoolean("smooth2Second", isSmoothToSecond);
        bundle.putString("liteChosenService", intent.getStringExtra("liteChosenService"));
        liteCardFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Smooth path: any fragment left under the tag is removed, then the new one is added with
        // no container id, so it has no place in a view hierarchy.
        if (isSmoothToSecond) {
            Fragment fragment = fm.findFragmentByTag(LITE_CARD_FRAGMENT_TAG);
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.add(liteCardFragment, LITE_CARD_FRAGMENT_TAG);
        } else {
            // Normal path: the fragment takes the container view in the inflated layout.
            ft.replace(R.id.hwcard_container, liteCardFragment);
        }
        // commitAllowingStateLoss commits even after state has been saved, at the cost of losing
        // the transaction if the activity is recreated.
        ft.commitAllowingStateLoss();
    }
}
