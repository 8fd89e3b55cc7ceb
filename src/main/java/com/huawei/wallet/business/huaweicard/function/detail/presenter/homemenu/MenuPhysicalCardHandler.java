/*
 * Handles the physical card menu entry. filterInfo keeps the entry only when the incoming info is
 * non-null and enabled and the card's activation status is not "2". The status is read from
 * per-bank preferences first; when that value is empty, queryActiveStatus fetches it with a card
 * detail request. launch opens the entity card management page unless
 * CardManager.dealLostWithDialog takes over the click for this bank.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcardEntityInfo;
import com.huawei.wallet.business.huaweicard.function.detail.request.CardDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.entitycard.ui.HCardEntityManagementActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MenuPhysicalCardHandler extends AbsHomeMenuBaseHandler {
    public static final String LOG_TAG = "MenuPhysicalCardHandler";

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public String getFunctionSetId() {
        return TerminalFunctionSetId.PHYSICAL_CARD.getValue();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // A true result from dealLostWithDialog ends the click without opening the management
        // page.
        if (CardManager.dealLostWithDialog(fragmentActivity, this.bankId)) {
            return;
        }
        // The base route intent is retargeted at the management activity and keeps whatever extras
        // it already carries.
        Intent intent = createRouteIntent();
        intent.setClass(fragmentActivity, HCardEntityManagementActivity.class);
        SafeStartActivityUtil.startActivityPlain(fragmentActivity, intent);
    }

    public MenuPhysicalCardHandler(@NonNull Activity activity, @NonNull String cardId, String cardFlag) {
        super(activity, cardId, cardFlag);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // Each rejection returns null, which removes the entry. A null input and a disabled entry
        // are logged as warnings before that.
        if (terminalFunctionSetInfo == null) {
            LogHuaweiCard.warn(LOG_TAG, "original data is null...", false);
            return null;
        } else if (!terminalFunctionSetInfo.isEnabled()) {
            LogHuaweiCard.warn(LOG_TAG, "menu had disable...", false);
            return null;
        } else {
            // The cached status is stored per bank under this key, with null as the default when
            // nothing is stored.
            String stringMultiBank = HuaweiCardSPUtil.getInstance(this.activityRef.get()).getStringMultiBank("huawei_card_entity_active_status", null, this.bankId);
            // A missing or an empty cached value triggers the query. queryActiveStatus itself
            // returns "" on failure, so a failed query leaves the entry visible.
            if (TextUtils.isEmpty(stringMultiBank)) {
                stringMultiBank = queryActiveStatus();
            }
            LogHuaweiCard.debug(LOG_TAG, "user entity card status is " + stringMultiBank, false);
            // Only the exact value "2" hides the entry; any other value, including "" or null,
            // keeps it.
            if (TextUtils.equals(stringMultiBank, "2")) {
                return null;
            }
            return terminalFunctionSetInfo;
        }
    }

    /**
     * Builds a detail request for this bank id and runs it through CardDetailQueryServiceImpl
     * using the activity held in activityRef. It returns "" when the response or its entity info
     * is null, and otherwise returns the entity's active status.
     */
    public final String queryActiveStatus() {
        LogHuaweiCard.info(LOG_TAG, "begin to query user card detail...", false);
        CardDetailQueryRequest cardDetailQueryRequest = new CardDetailQueryRequest(this.bankId);
        cardDetailQueryRequest.setBankId(this.bankId);
        CardDetailQueryResponse queryCardDetail = new CardDetailQueryServiceImpl(this.activityRef.get()).queryCardDetail(cardDetailQueryRequest);
        if (queryCardDetail == null) {
            LogHuaweiCard.error(LOG_TAG, "failed to query user card detail...", false);
            return "";
        }
        HcardEntityInfo hcardEntityInfo = queryCardDetail.getHcardEntityInfo();
        return hcardEntityInfo != null ? hcardEntityInfo.getActiveStatus() : "";
    }
}
