/*
 * Maps short page aliases to full activity class names and starts those activities by class name.
 * A static block fills the alias table once. Callers resolve an alias with getTargetPageByAlias,
 * then pass the class name to startActivity or startActivityForResult.
 */
package com.huawei.petalpay.userapi.impl.common.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class PetalPage {
    public interface Alias {
        String ACCOUNT_MANAGE_PAGE = "accountManage";
    }

    /**
     * Holds one entry, accountManage mapped to ACCOUNT_MANAGE_PAGE; a new alias needs its own put
     * in the static block.
     */
    private static final Map<String, String> ALIAS_MAP = new HashMap<>();

    public static final String PETAL_PAY_BIND_CARD_PAGE = "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity";

    public static final String ACCOUNT_MANAGE_PAGE = "com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountManageActivity";

    static {
        ALIAS_MAP.put(Alias.ACCOUNT_MANAGE_PAGE, ACCOUNT_MANAGE_PAGE);
    }

    public static String getTargetPageByAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            // A null or empty alias gives an empty string, while a non-empty alias with no entry
            // gives null from the map, so callers must handle both results.
            return "";
        }
        // Example: "accountManage" returns the full PetalPayAccountManageActivity class name.
        return ALIAS_MAP.get(alias);
    }

    public static void startActivity(Context context, String className, @Nullable Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        // setClassName(Context, String) pairs className with the context's package, so the target
        // must be a component of that package.
        safeIntent.setClassName(context, className);
        SafeStartActivityUtil.startContextActivity(context, safeIntent);
    }

    public static void startActivityForResult(Activity activity, String className, @Nullable Intent intent,
        int requestCode) {
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClassName(activity, className);
        // Resolves the target the same way as startActivity and passes requestCode through
        // unchanged.
        SafeStartActivityUtil.startActivityForResultPlain(activity, safeIntent, requestCode);
    }
}
