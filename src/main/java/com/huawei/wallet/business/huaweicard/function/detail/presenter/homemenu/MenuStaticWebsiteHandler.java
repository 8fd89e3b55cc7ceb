/*
 * Menu entry for a web link whose function id is given at construction rather than fixed, so one
 * class can serve several configured entries. launch opens the entry's jump address in a web page
 * titled with the function name, and only does so when the address is an http or https URL.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;

public class MenuStaticWebsiteHandler extends AbsHomeMenuBaseHandler {
    public final String functionId;

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public String getFunctionSetId() {
        return this.functionId;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // terminalFunctionSetInfo must be non-null. A null or non-network address fails this
        // check, and the click then does nothing.
        if (URLUtil.isNetworkUrl(terminalFunctionSetInfo.getFunctionJumpAddr())) {
            HuaweiCardPageJumpUtil.getInstance().openWebPage(fragmentActivity, terminalFunctionSetInfo.getFunctionJumpAddr(), terminalFunctionSetInfo.getFunctionName(), this.bankId);
        }
    }

    public MenuStaticWebsiteHandler(Activity activity, String cardId, String cardFlag, String functionId) {
        super(activity, cardId, cardFlag);
        this.functionId = functionId;
    }
}
