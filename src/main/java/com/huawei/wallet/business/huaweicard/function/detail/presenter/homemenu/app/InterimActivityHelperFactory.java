/*
 * Picks the helper that drives MenuInterimActivity from the function type and id passed in its
 * launch intent. createHelper compares the type with the fixed and dynamic-H5 values. A fixed type
 * goes on to createFixedHelper, which maps the id to a TerminalFunctionSetId and then to a
 * sub-card, pay-code or nine-points helper. A dynamic-H5 type always gets a
 * DynamicWebsiteActivityHelper. An unmatched type or id gives null, and the activity treats null
 * as a reason to finish.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetType;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper.AbsInterimActivityHelper;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper.DynamicWebsiteActivityHelper;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper.NinePointsActivityHelper;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper.PayCodeActivityHelper;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper.SubCardActivityHelper;

/**
 * MenuInterimActivity 辅助工厂类
 *
 */
public class InterimActivityHelperFactory
{
    public static final String LOG_TAG = "InterimActivityHelperFactory";

    /**
     * 固定功能的工厂
     */
    public static AbsInterimActivityHelper createFixedHelper(
            CommonBaseActivity activity, String id)
    {
        // If getFunctionSetId returns null, the lookup stops here and the caller gets no helper.
        TerminalFunctionSetId functionSetId = TerminalFunctionSetId.getFunctionSetId(id);
        if (functionSetId == null)
        {
            return null;
        }

        switch (functionSetId)
        {
            case SUB_CARD:
                return new SubCardActivityHelper(activity);

            case QR_CODE:
                return new PayCodeActivityHelper(activity);

            case NINE_FEN:
                return new NinePointsActivityHelper(activity);
            // Function sets without a case here also end in null. For example, an id that maps to
            // a constant other than SUB_CARD, QR_CODE or NINE_FEN gives null.
            default:
                break;
        }
        return null;
    }

    /**
     * 工厂入口
     */
    public static AbsInterimActivityHelper createHelper(CommonBaseActivity activity, String type, String id)
    {
        // TextUtils.equals accepts null arguments, so a missing type extra does not throw; it is
        // only compared.
        if (TextUtils.equals(type, TerminalFunctionSetType.FUNCTION_FIXED.getValue()))
        {
            return createFixedHelper(activity, id);
        }
        else if (TextUtils.equals(type, TerminalFunctionSetType.FUNCTION_DYNAMIC_H5.getValue()))
        {
            // The id is not used for dynamic H5. That helper reads its URL category and
            // sub-category from the activity's intent instead.
            return new DynamicWebsiteActivityHelper(activity);
        }
        else
        {
            LogHuaweiCard.warn(LOG_TAG, "the functionType doesn't support... | functionType: " + type, false);
            return null;
        }
    }
}
