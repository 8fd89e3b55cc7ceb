/*
 * Base class for password-entry screens. It shows fragments in a single container and keeps the
 * window's secure flag on only while the screen is in the foreground. On creation it can show a
 * hint taken from the launch intent and can turn off up navigation. Subclasses switch between set
 * and confirm fragments through showFragment.
 */
package com.huawei.petalpay.usercommon.ui.passwords;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.ui.passwords.fragment.PetalPaySetFragment;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * PetalPay password activity base function class
 */
public abstract class PetalPayPassBaseActivity extends BaseMvpActivity {
    /**
     * default PassFragment Tag
     */
    public static final String DEFAULT_PASS_FRAGMENT_TAG = "PayPasswordSetFragment";

    /**
     * current Fragment
     */
    protected PetalPaySetFragment myFragment;

    /**
     * Cleared in onCreate; nothing else in this class changes it.
     */
    protected boolean isResumeByBack = false;

    /**
     * A non-empty friendlyTips extra is written into the hint view, and the hint layout is made
     * visible. A true notShowBackBar turns off up navigation in the action bar.
     */
    private void checkAndShowFriendTip() {
        SafeIntent intent = new SafeIntent(getIntent());
        String friendTips = intent.getStringExtra("friendlyTips");
        if (!TextUtils.isEmpty(friendTips)) {
            ((HwTextView) findViewById(R.id.petal_pwd_third_hint_content)).setText(friendTips);
            findViewById(R.id.petal_pwd_third_hint_layout).setVisibility(View.VISIBLE);
        }
        // 禁用返回键
        boolean hiddenBack = intent.getBooleanExtra("notShowBackBar", false);
        if (hiddenBack) {
            mActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the overlay ban is in place before the base activity is
        // created.
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
        isResumeByBack = false; // 置为false
        checkAndShowFriendTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause and set again in onResume, so the flag is on only while the activity is
        // resumed.
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setHwSecureFlag(getWindow(), true);
    }

    /**
     * show Fragment
     *
     * @param fragment petalPaySetFragment
     * @param tag fragmentTag
     */
    public void showFragment(Fragment fragment, String tag) {
        // Once the activity is finishing, no transaction is started.
        if (isFinishing()) {
            LogPetalPay.warn(getClassName(), "activity is finishing when showFragment");
            return;
        }
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (TextUtils.isEmpty(tag)) {
                tag = DEFAULT_PASS_FRAGMENT_TAG;
            }
            // A fragment not yet added is first added under the tag, so findFragmentByTag can find
            // it, as PayPasswordActivity.onBackPressed does. replace then puts it in
            // door_contents_fl and removes whatever was there.
            if (!fragment.isAdded()) {
                transaction.add(fragment, tag);
            }
            transaction.replace(R.id.door_contents_fl, fragment);
            // Committing with state loss allowed avoids an exception after state is saved.
            // Executing pending transactions at once lets callers use the fragment immediately, as
            // PayPasswordActivity does with clearPassword.
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            // The exception is logged and swallowed; the shown fragment stays as it was.
            LogPetalPay.error(getClassName(), "IllegalStateException", false);
        }
    }
}
