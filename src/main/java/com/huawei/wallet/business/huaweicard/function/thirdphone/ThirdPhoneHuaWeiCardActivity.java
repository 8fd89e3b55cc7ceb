/*
 * Hosts the card screen as a single fragment. launch() starts this activity with the deeplink as
 * an intent extra, and onCreate() reads it back and places a new ThirdPhoneHuaWeiCardFragment,
 * tagged MainPage, in the container. Back presses are offered to that fragment first.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.mvp.IWalletMainActivityFragmentExtView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ThirdPhoneHuaWeiCardActivity extends BaseMvpActivity {
    public static final String KEY_DEEPLINK = "intent_param_key_deeplink";
    public static final String TAG = "ThirdPhoneHuaWeiCardActivity";
    public static final String TAG_MAIN_PAGE = "MainPage";

    public static void launch(Activity activity, String deeplinks) {
        SafeIntent intent = new SafeIntent(new Intent());
        // With CLEAR_TOP, an existing instance of this activity in the task is brought forward and
        // the activities above it are closed.
        intent.setClass(activity, ThirdPhoneHuaWeiCardActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_DEEPLINK, deeplinks);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    private void setTransparentStatusBar() {
        // LAYOUT_STABLE | LAYOUT_FULLSCREEN
        getWindow().getDecorView().setSystemUiVisibility(1280);
        // Color 0 is fully transparent, so content laid out under the status bar shows through.
        getWindow().setStatusBarColor(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.huawei_card_container;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        String deeplink = new SafeIntent(getIntent()).getStringExtra(KEY_DEEPLINK);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace runs on every onCreate, including recreation, so a restored MainPage fragment is
        // swapped for a new one built from the intent's deeplink.
        transaction.replace(R.id.hwcard_container, ThirdPhoneHuaWeiCardFragment.newInstance(deeplink), TAG_MAIN_PAGE);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment realMainPage = getSupportFragmentManager().findFragmentByTag(TAG_MAIN_PAGE);
        // The fragment returns true when its WebView stepped back a page; only otherwise does the
        // activity handle back and close.
        if (!(realMainPage instanceof IWalletMainActivityFragmentExtView) || !((IWalletMainActivityFragmentExtView) realMainPage).onBackPressed()) {
            super.onBackPressed();
        } else {
            LogHuaweiCard.debug(TAG, "handle back press by fragment...", false);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void addPresenters() {
    }
}
