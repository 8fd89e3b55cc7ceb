package com.huawei.ohos.localability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts abilities (pages of other apps or services) by intent. Abilities are reached through the
 * system's activity resolution, so an action stands for the implicit intent of that action.
 */
public class AbilityUtils {
    /** The intents that start the abilities of an action. */
    public static List<Intent> queryIntents(String action) {
        List<Intent> intents = new ArrayList<>();
        if (action != null && !action.isEmpty()) {
            intents.add(new Intent(action));
        }
        return intents;
    }

    /** Starts the ability that the intent names; a context that is no Activity starts a new task. */
    public static void startAbility(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
