/*
 * Shows the confirmation screen after a bind completes. initView puts a string, looked up by
 * resource name, into the title view, and initListener makes the activity the done button's click
 * listener. Tapping done closes the screen. initView must run before initListener because the
 * listener is attached to the button that initView finds.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui;

import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;

public class BindPetalPaySuccessActivity extends BaseMvpActivity {
    public static final String TAG = "BindPetalPaySuccessActivity";

    /**
     * 成功提示信息
     */
    public HwTextView successTitle;

    /**
     * 完成按钮
     */
    public HwButton doneButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_petal_pay_success;
    }

    @Override
    public void init() {
        initView();
        initListener();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
    }

    private void initView() {
        successTitle = findViewById(R.id.success_title);
        doneButton = findViewById(R.id.bind_pay_done);
        // The text id is resolved at runtime from the resource name through
        // ResourceUtil.getStringId instead of a generated R constant.
        successTitle.setText(ResourceUtil.getStringId(this, "bankcard_bind_petal_already"));
    }

    private void initListener() {
        // Passing this routes taps to onClick below, so onClick is the single place where the done
        // button is handled.
        doneButton.setOnClickListener(this);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // super.onClick runs first so any base handling still happens; the tap is reported to
        // analytics after finish, so it is still recorded when the screen closes.
        super.onClick(view);
        if (view.getId() == R.id.bind_pay_done) {
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
