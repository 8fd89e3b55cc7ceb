/*
 * Shows the result of a sub card application, with an icon, a result line and a description taken
 * from the launching intent. Leaving the page posts OpenSubCardEvent so OpenSubCardNaviActivity
 * closes. The confirm button opens SubCardManagementActivity only on success. Back, whether by key
 * or onBackPressed, always posts the event and then opens the management page with CLEAR_TOP and
 * the quick-approval extra. The home arrow does the same without posting the event.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.os.BaseBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.subcard.event.OpenSubCardEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.greenrobot.eventbus.EventBus;

public class SubCardApplyStatusActivity extends BaseMvpActivity {
    public static final String TAG = "SubCardApplyStatusActivity";
    public static final String RESULT_KEY = "result";
    public static final String RESULT_DESC_KEY = "resultDesc";
    public static final String SUCCESS_KEY = "success";
    public static final String ERROR_CODE_KEY = "errorCode";
    public static final String QUICK_APPROVAL_PROCESS_KEY = "sub_card_quick_approval_process";
    public static final String QUICK_APPROVAL_VALUE = "subCardQuickApproval";
    /**
     * The three result fields are filled once by initData, before initView reads them.
     */
    public String resultText;
    public String resultDesc;
    public boolean applySuccess;

    private void initData() {
        BaseBundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            resultText = bundle.getString(RESULT_KEY);
            resultDesc = bundle.getString(RESULT_DESC_KEY);
            // A missing success flag reads as false, so the failure icon is shown.
            applySuccess = bundle.getBoolean(SUCCESS_KEY);
        }
    }

    private void initView() {
        setTitle(getString(R.string.huaweicard_subcard_apply_title));
        ImageView iconIv = this.findViewById(R.id.huaweicard_subcard_apply_result_img);
        TextView resultTv = this.findViewById(R.id.huaweicard_subcard_apply_result_text);
        TextView descTv = this.findViewById(R.id.huaweicard_subcard_apply_result_desc_text);
        HwButton confirmBtn = this.findViewById(R.id.huaweicard_result_page_bt_know);
        if (applySuccess) {
            iconIv.setImageResource(R.drawable.ic_success);
        } else {
            iconIv.setImageResource(R.drawable.ic_card_cancellation);
        }
        resultTv.setText(resultText);
        descTv.setText(resultDesc);
        confirmBtn.setOnClickListener(v -> onConfirmClick(v));
    }

    @HAInstrumented
    private void onConfirmClick(View v) {
        LogHuaweiCard.debug(TAG, "finish result page", false);
        // The event is posted before any navigation, so the intro page closes whichever branch
        // follows.
        EventBus.getDefault().post(new OpenSubCardEvent());
        if (applySuccess) {
            // Only a successful application leads on to the management page; on failure the user
            // simply leaves the result page.
            SafeIntent safeIntent = new SafeIntent(null);
            safeIntent.setClass(SubCardApplyStatusActivity.this, SubCardManagementActivity.class);
            SafeStartActivityUtil.startActivityPlain(SubCardApplyStatusActivity.this, safeIntent);
        }
        finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_subcard_apply_result;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new OpenSubCardEvent());
        super.onBackPressed();
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra(QUICK_APPROVAL_PROCESS_KEY, QUICK_APPROVAL_VALUE);
        safeIntent.setClass(this, SubCardManagementActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent to onBackPressed, so the event and the management
        // redirect run exactly once per key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra(QUICK_APPROVAL_PROCESS_KEY, QUICK_APPROVAL_VALUE);
        safeIntent.setClass(this, SubCardManagementActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }
}
