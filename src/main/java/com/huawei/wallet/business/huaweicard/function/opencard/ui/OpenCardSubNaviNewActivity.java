/*
 * Shows the sub-navigation step of opening a card. initData reads the channel, channel_ext,
 * extend, preDesc and key_limit extras. If no limit is given, it parses extend as JSON into a
 * SilentEntity to fill limit and preDesc, and showFragment then passes these fields to an
 * OpenCardSubNaviFragment. The back key, the system back action and onHomeRetrunArrowClick show a
 * retention dialog. The header's left button, ActiveFinishEvent and OpenCardProcessEvent go to the
 * card home and finish, while OpenCardSilentEvent only finishes. EventBus registration lasts from
 * onCreate until onDestroy.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardSilentEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SilentEntity;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardSubNaviFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenCardSubNaviNewActivity extends CommonBaseActivity {
    public static final String TAG = "OpenCardSubNaviNewActivity";

    public String channel;

    public String channelExt;

    public String extend;

    public String preDesc;

    public static final String KEY_LIMIT = "key_limit";

    public String limit;

    public OpenCardSubNaviFragment subNaviFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_card_container);
        setTitle(getString(R.string.huaweicard_title));
        // initData must run before showFragment, because the fragment's arguments are copied from
        // these fields at that moment; later changes to the fields do not reach the fragment.
        initData();
        showFragment();
        initListener();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (null != getIntent()) {
            channel = intent.getStringExtra("channel");
            channelExt = intent.getStringExtra("channel_ext");
            extend = intent.getStringExtra("extend");
            preDesc = intent.getStringExtra("preDesc");
            limit = intent.getStringExtra(KEY_LIMIT);
        }

        // Runs for a null or empty limit. For example, with no key_limit extra, limit and preDesc
        // come from the extend JSON instead.
        if (TextUtils.isEmpty(limit)) {
            parseSilentEntity();
        }
    }

    public final void parseSilentEntity() {
        if (!TextUtils.isEmpty(extend)) {
            // Removes every backslash, so escaped JSON such as {\"limit\":...} becomes parseable;
            // backslashes inside values are removed as well.
            String extendJson = extend.replace("\\", "");
            SilentEntity entity = null;
            try {
                entity = new Gson().fromJson(extendJson, SilentEntity.class);
            } catch (JsonSyntaxException e) {
                // On malformed JSON the entity stays null and limit and preDesc keep the values
                // read from the intent.
                LogHuaweiCard.info(TAG, "the SilentEntity Json is error", false);
            }
            if (null != entity) {
                // Both fields are overwritten with the entity's values, so a preDesc from the
                // intent is replaced whenever the JSON parses.
                limit = entity.getLimit();
                preDesc = entity.getPreDesc();
            }
        }
    }

    private void initListener() {
        // The header's left button closes to the home page directly, without the retention dialog
        // that back shows.
        setHeadImgViewLeft(0, 0, v -> {
            closeActivity();
            ViewClickInstrumentation.clickOnView(v);
        });
    }

    private void showFragment() {
        subNaviFragment = new OpenCardSubNaviFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        bundle.putString("channel_ext", channelExt);
        // The "extend" argument carries the resolved limit, not the raw extend string.
        bundle.putString("extend", limit);
        bundle.putString("preDesc", preDesc);
        subNaviFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.hwcard_container, subNaviFragment);
        transaction.commit();
    }

    public final void closeActivity() {
        // Opens the card home before finishing, so every path through here ends on the home page.
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        this.finish();
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return "OpenCardSubNaviNewActivity";
    }

    @Override
    public void onStart() {
        super.onStart();
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_enter", getIntentBankId(),
                null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this page directly; what happens next depends on the retention
        // dialog.
        RetentionDialogManager.showRetentionDialog(this, getIntentBankId());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this)) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_go_away", getIntentBankId(),
                null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 订阅方法，接收激活完成的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent step1", false);
        closeActivity();
    }

    /**
     * 接收结束开卡流程的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (null != event) {
            LogHuaweiCard.info(TAG, "close open card process", false);
        }
        // Closes whether or not the event is null; the null check only affects logging.
        closeActivity();
    }

    /**
     * 接收静默开卡事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardSilentEvent(OpenCardSilentEvent event) {
        if (null != event) {
            LogHuaweiCard.info(TAG, "receiveOpenCardSilentEvent", false);
        }
        // Finishes without opening the card home, unlike closeActivity.
        this.finish();
    }
}
