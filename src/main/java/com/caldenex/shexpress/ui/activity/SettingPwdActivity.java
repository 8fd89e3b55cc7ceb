/*
 * Lets a signed-in user set a login password for the mobile number held by sessionManager. The
 * user types the password twice; SettingNextClickListener handles the next button, and
 * hasInputError performs the checks. Leaving with back may notify a details screen or the main
 * screen through ActivityStack handlers.
 */
package com.caldenex.shexpress.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.caldenex.shexpress.app.ActivityStack;
import com.caldenex.shexpress.core.router.ActivityRouter;
import com.caldenex.shexpress.ui.view.EditTexts.CharsPwdViews;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.StringUtils;
import com.caldenex.shexpress.util.ToastUtils;

/***
 * 设置登录密码页面
 */
public class SettingPwdActivity extends BaseActivity {

    String mobile;
    CharsPwdViews pwdInput;
    CharsPwdViews pwdRepeatInput;

    // 校验两次输入的密码，有错误时返回 true
    static boolean hasInputError(SettingPwdActivity activity) {
        // Checks run in order and stop at the first failure, each showing its own toast and
        // returning true: an empty password, then an empty repeat, then two texts that differ.
        if (StringUtils.isEmpty(activity.pwdInput.getText().toString())) {
            ToastUtils.show(activity, activity.resourceHelper.getString("sh_setting_please_input_password"));
        } else if (StringUtils.isEmpty(activity.pwdRepeatInput.getText().toString())) {
            ToastUtils.show(activity,
                    activity.resourceHelper.getString("sh_setting_please_ensure_password_content"));
        } else if (!StringUtils.equals(activity.pwdInput.getText().toString(),
                activity.pwdRepeatInput.getText().toString())) {
            ToastUtils.show(activity, activity.resourceHelper.getString("sh_setting_twice_password_different"));
        } else if (!activity.pwdInput.validate() && !activity.pwdRepeatInput.validate()) {
            return false;
        }
        return true;
    }

    @Override
    protected final void setupLayout() {
        // Reuses the member registration layout and replaces its title.
        setContentView(resourceHelper.getIdentifier("layout", "sh_activity_member_reg"));

        String pageName = resourceHelper.getString("sh_set_login_pwd");
        setActionBarTitle(pageName);

        mobile = sessionManager.getMobile();
        TextView mobileText = (TextView) findViewById(resourceHelper.getIdentifier("id", "tv_mobile"));
        mobileText.setText(mobile);
        pwdInput = (CharsPwdViews) findViewById(resourceHelper.getIdentifier("id", "edt_pwd"));
        pwdInput.setHint(resourceHelper.getString("sh_setting_please_set_password"));
        pwdRepeatInput = (CharsPwdViews) findViewById(resourceHelper.getIdentifier("id", "edt_pwd_repeat"));
        pwdRepeatInput.setHint(resourceHelper.getString("sh_setting_please_ensure_password"));
        pwdInput.suppressSoftKeyboard(this, true, false);
        pwdRepeatInput.suppressSoftKeyboard(this, true, false);

        View nextBtn = findViewById(resourceHelper.getIdentifier("id", "btn_next"));
        nextBtn.setOnClickListener(new SettingNextClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, and then at most one other screen is notified.
        super.onBackPressed();
        ActivityStack activityStack = ActivityRouter.getActivityStack();
        // A registered ShDetailsActivity takes priority: its handler receives message 0, and it is
        // then dropped from the stack.
        if (activityStack.contains(ShDetailsActivity.class.getName())) {
            activityStack.getHandler(ShDetailsActivity.class.getName()).sendEmptyMessage(0);
            activityStack.remove(ShDetailsActivity.class.getName());
        } else if (activityStack.contains(ShMainActivity.class.getName())
                && ShMainActivity.getViewPager().getCurrentItem() != 0) {
            activityStack.getHandler(ShMainActivity.class.getName()).sendEmptyMessage(1);
            activityStack.remove(ShMainActivity.class.getName());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
    }

}
