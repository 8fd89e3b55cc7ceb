/*
 * Builds the access-token scope list from configuration. Each of the six keys in AT_NEED_SCOPE is
 * looked up in cfg.properties, and each non-empty value becomes a Scope. The keys themselves are
 * never sent as scopes, so changing which scopes are requested means editing the configuration
 * values. Adding a new kind of scope means adding its key to AT_NEED_SCOPE.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.account;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Scope处理工具类
 */
public class ScopeUtil {
    private static final String TAG = "ScopeUtil";
    private static final String SCOPE_REAL_NAME_STATE = "author_real_name_state"; // 实名认证状态
    private static final String SCOPE_REAL_NAME_IDENTITY = "author_real_name_identity"; // 认证结果信息
    private static final String SCOPE_REAL_NAME_CTF_TYPE = "author_real_name_ctftype"; // 证件类型
    private static final String SCOPE_ACCOUNT_AGE_RANGE = "scope_account_age_range"; // 华为账号年龄段信息
    private static final String SCOPE_ACCOUNT_GUARDIAN_ID = "scope_account_guardian_id";
    private static final String SCOPE_ACCOUNT_GUARDIAN_ACCOUNT = "scope_account_guardian_account";
    /**
     * These are property keys, not scope values. The scope strings come from the values the
     * configuration file holds under these keys.
     */
    private static final ArrayList<String> AT_NEED_SCOPE = new ArrayList<String>() {
        {
            add(SCOPE_REAL_NAME_STATE);
            add(SCOPE_REAL_NAME_IDENTITY);
            add(SCOPE_REAL_NAME_CTF_TYPE);
            add(SCOPE_ACCOUNT_AGE_RANGE);
            add(SCOPE_ACCOUNT_GUARDIAN_ID);
            add(SCOPE_ACCOUNT_GUARDIAN_ACCOUNT);
        }
    };

    /**
     * 获取Petalpay 需要申请的ATscope值
     *
     * @param context context
     * @return 配置的的ATscope值列表
     */
    public static List<Scope> getPetalPayATScopes(Context context) {
        List<Scope> scopeList = new ArrayList<>();
        Map<String, String> scopeMap = PropertiesUtil.getProperties(context, "cfg.properties",
                AT_NEED_SCOPE);
        for (Map.Entry<String, String> entry : scopeMap.entrySet()) {
            // Empty values are skipped, so a key left blank adds no scope. If none is set, an
            // empty list is returned, not null.
            if (!TextUtils.isEmpty(entry.getValue())) {
                scopeList.add(new Scope(entry.getValue()));
            }
        }
        // Only the number of scopes is logged, not their values.
        LogPetalPay.info(TAG, "getPetalPayATScopes has value " + scopeList.size(), false);
        return scopeList;
    }
}
