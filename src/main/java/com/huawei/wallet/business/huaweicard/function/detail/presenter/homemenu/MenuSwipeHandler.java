/*
 * Swipe-card menu entry that opens no page. launch posts a SwipeCardNoticeEvent carrying the bank
 * id and card flag on the default EventBus, and the subscribers to that event act on it.
 * filterInfo keeps the entry only when CommonUtil.isDeviceUnsupported returns true, and
 * isAllowedWithoutCard returns false.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.eventbus.SwipeCardNoticeEvent;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class MenuSwipeHandler extends AbsHomeMenuBaseHandler {
    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public boolean isAllowedWithoutCard() {
        return false;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public String getFunctionSetId() {
        return TerminalFunctionSetId.SWIPE_CARD.getValue();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // What happens next depends on the registered subscribers; if none are registered, the
        // click has no visible effect.
        EventBus.getDefault().post(new SwipeCardNoticeEvent(this.bankId, this.cardFlag));
    }

    public MenuSwipeHandler(@NonNull Activity activity, @NonNull String cardId, String cardFlag) {
        super(activity, cardId, cardFlag);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    @Nullable
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // The entry is kept only when isDeviceUnsupported returns true; in every other case null
        // removes it.
        if (CommonUtil.isDeviceUnsupported()) {
            return terminalFunctionSetInfo;
        }
        return null;
    }
}
