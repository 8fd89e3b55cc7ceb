/*
 * Lazily created singleton that sends a user setting change through a UserSettingsUpdateTask on
 * ThreadPoolFactory. updateUserSettings does not block, and the response arrives later through the
 * ResultCall.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.servicenotice.request.UserSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.task.UserSettingsUpdateTask;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * UserSettingUpdateModel
 */
public class UserSettingUpdateModel {
    public static final String TAG;

    static {
        TAG = "UserSettingUpdateModel";
    }

    /**
     * Holder class so INSTANCE is created on first getInstance call, exactly once, under JVM class
     * initialisation rules.
     */
    public static class Singleton {
        public static final UserSettingUpdateModel INSTANCE = new UserSettingUpdateModel();
    }

    public static UserSettingUpdateModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * updateUserSettings
     *
     * @param context context
     * @param callback callback
     * @param request request
     */
    public void updateUserSettings(Context context, ResultCall<UserSettingUpdateResponse> callback,
            UserSettingUpdateRequest request) {
        UserSettingsUpdateTask userSettingsUpdateTask = new UserSettingsUpdateTask(context, callback, request);
        // UserSettingsUpdatePresenter.updateUserSetting is the caller shown; its lambda forwards
        // the response to handleUpdateResult.
        ThreadPoolFactory.executeByType(10010, TAG, "userSettingsUpdate", userSettingsUpdateTask);
    }
}
