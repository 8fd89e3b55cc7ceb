package com.huawei.ohos.localability;

import android.content.Intent;

import java.util.List;

/**
 * The host's answer when the form manager asks it to add or delete forms; 0 is success.
 */
public interface IFormHostCallback {
    int onDeleteForm(List<Long> formIds);

    int onAddForm(List<Intent> intents, int type);
}
