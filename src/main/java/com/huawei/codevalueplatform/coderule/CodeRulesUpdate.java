package com.huawei.codevalueplatform.coderule;

import android.content.Context;

import com.huawei.codevalueplatform.bean.Rule;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the code value rules page by page. A failed page ends the download with the rules
 * read so far, and the result then counts as not full.
 */
public class CodeRulesUpdate {
    private boolean isFullList;

    private int cacheVersion;

    public List<Rule> downloadRules() {
        Context context = BaseCommonContext.getContext();
        String url = AddressNameMgr.getInstance().getRestfulAddress("barcode/v1/rules/cache",
            AddressNameMgr.WALLET_SERVER, null, context);
        CodeRulesRequest request = new CodeRulesRequest();
        request.setAppPkgName(context.getPackageName());
        request.setCacheVersion(new CodeValueSharedPreference().getInt("cacheVersion", 0));
        List<Rule> rules = new ArrayList<>();
        isFullList = false;
        while (true) {
            CodeRulesQueryTask task = new CodeRulesQueryTask(context, url);
            CodeRulesResponse response = task.processTask(request);
            if (response == null) {
                return rules;
            }
            if (response.getRuleList() != null) {
                rules.addAll(response.getRuleList());
            }
            cacheVersion = response.getCacheVersion();
            if (!task.hasNextPage() || response.getNextIdx() <= request.getStartIdx()) {
                isFullList = !task.hasNextPage();
                return rules;
            }
            request.setStartIdx(response.getNextIdx());
        }
    }

    public boolean isFullList() {
        return isFullList;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }
}
