/*
 * Shows the open-card failure screen: an OpenCardNewFailFragment in the container layout, under a
 * title from the intent or, if the intent has none, the default open-card title. Leaving by the
 * back key, onBackPressed or the toolbar return arrow goes through closeOtherPage. That method
 * posts an OpenCardProcessEvent on the default EventBus, so subscribers such as
 * OpenCardNaviActivity finish. Passing false under KEY_IS_NEED_CLOSE_OTHER_PAGE turns this off,
 * and then only a log line is written.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardNewFailFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Open card fail activity
 */
public class OpenCardFailActivity extends CommonBaseActivity {
    public static final String TAG = "OpenCardFailActivity";

    public static final String KEY_OPEN_FAIL_TILE = "key_open_fail_tile";

    public static final String KEY_IS_NEED_CLOSE_OTHER_PAGE = "key_is_need_close_other_page";

    public String failTitle;

    public boolean needCloseOtherPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huawei_card_container);
        // Read before the title is chosen, because the title depends on failTitle.
        readIntent();
        if (TextUtils.isEmpty(failTitle)) {
            setTitle(R.string.huaweicard_opencard_title);
        } else {
            setTitle(failTitle);
        }
        addFragment();
    }

    private void addFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        OpenCardNewFailFragment newFailFragment = new OpenCardNewFailFragment();
        ft.replace(R.id.hwcard_container, newFailFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        closeOtherPage();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Routed through onBackPressed so the toolbar arrow also closes the other pages.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeOtherPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void closeOtherPage() {
        // Posting alone is enough; this activity never registers on the bus, so only other pages
        // react.
        if (needCloseOtherPage) {
            EventBus.getDefault().post(new OpenCardProcessEvent());
        } else {
            LogHuaweiCard.info(TAG, "this case no need to close other page", false);
        }
    }

    private void readIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Defaults to true, so the other pages are closed unless the caller passes false
        // explicitly.
        needCloseOtherPage = safeIntent.getBooleanExtra(KEY_IS_NEED_CLOSE_OTHER_PAGE, true);
        failTitle = safeIntent.getStringExtra(KEY_OPEN_FAIL_TILE);
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }
}
