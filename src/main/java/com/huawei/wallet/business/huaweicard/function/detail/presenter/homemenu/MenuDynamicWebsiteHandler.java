/*
 * Handles home-menu entries whose function set id is given at construction rather than fixed,
 * sending each to MenuInterimActivity tagged as a dynamic H5 function. filterInfo drops null
 * entries and entries whose category DynamicWebsiteRuleHelper does not support, then defers to the
 * base filter. launch forwards the id plus the entry's category and sub-category as extras.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetType;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.MenuInterimActivity;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper.DynamicWebsiteRuleHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 动态H5网站处理器
 *
 */
public class MenuDynamicWebsiteHandler extends AbsHomeMenuBaseHandler {
    public static final String TAG = "MenuDynamicWebsiteHandler";
    /**
     * Returned as the function set id, so each handler instance serves exactly one configured id.
     */
    public final String factoryId;

    public MenuDynamicWebsiteHandler(Activity activity, String bankId, String customerNumber, String factoryId) {
        super(activity, bankId, customerNumber);
        this.factoryId = factoryId;
    }

    @Override
    public String getFunctionSetId() {
        return factoryId;
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        SafeIntent intent = newIntent();
        intent.setClass(fragment, MenuInterimActivity.class);
        // The factory type extra marks this as a dynamic H5 entry, unlike the nine-points handler,
        // which uses the same interim activity with the fixed type.
        intent.putExtra("intent_key_factory_id", getFunctionSetId());
        intent.putExtra("intent_key_factory_type",
            TerminalFunctionSetType.FUNCTION_DYNAMIC_H5.getValue());
        intent.putExtra("intent_key_url_category", info.getFunctionCategory());
        intent.putExtra("intent_key_url_sub_category", info.getFunctionSubCategory());

        SafeStartActivityUtil.startActivityPlain(fragment, intent);
    }

    @Override
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo info) {
        if (info == null) {
            LogHuaweiCard.debug(TAG, "function set is null...", false);
            return null;
        }

        // 过滤不需要的分类
        String category = info.getFunctionCategory();
        // The base class filter runs only after the category passes the helper's rule, so both
        // must accept the entry for it to be returned.
        if (!DynamicWebsiteRuleHelper.getInstance().isCategorySupported(category)) {
            return null;
        }

        return super.filterInfo(info);
    }
}
