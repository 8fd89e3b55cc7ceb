/*
 * Assembles the deeplink action handlers into one ordered list: getRegisterObjectList takes no
 * input, creates a new instance of each of twenty-five AbsActionHandler subclasses, and returns
 * them in an ArrayList. No fields are shared, so every call yields independent handler objects in
 * a list the caller owns.
 */
package com.huawei.wallet.apt.factory;

import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.AbsActionHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfActiveResultHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfCashBackHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfChangeBenefitResultHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfEntranceHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfH5ApplyCard;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfH5CardUsageHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfH5InstalmentHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfH5InstalmentRecordHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfInformationHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfLaunchPayChangeHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfLostActiveHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfManagementHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfOpenCardComplianceHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfOpenCardHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfOpenCardReapprovalHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfOpenCardSilentHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfOpenLiteCardHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfRelationHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.ActionOfThirdBindHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfBillHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfCashBackOldHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfEquityGoalHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfEquityHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfFaqHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfRepaymentHandler;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * Deeplink解析类
 */
@KeepNotProguard
public class HcardDeeplinkHandlerFactory {
    /**
     * List order is registration order; if a caller scans the list and stops at the first handler
     * that accepts an action, an earlier entry would shadow a later one, so the position of a
     * newly added handler matters.
     */
    public List<AbsActionHandler> getRegisterObjectList() {
        List<AbsActionHandler> handlerList = new ArrayList<>();

        // ActionOfLaunchPayChangeHandler stands alone ahead of the main group at index zero, so it
        // is the first element any in-order walk reaches.
        handlerList.add(new ActionOfLaunchPayChangeHandler());

        handlerList.add(new ActionOfInformationHandler());
        handlerList.add(new ActionOfOpenCardReapprovalHandler());
        handlerList.add(new ActionOfLostActiveHandler());
        handlerList.add(new ActionOfH5CardUsageHandler());
        handlerList.add(new ActionOfEntranceHandler());
        handlerList.add(new ActionOfManagementHandler());
        handlerList.add(new ActionOfH5InstalmentRecordHandler());
        handlerList.add(new ActionOfActiveResultHandler());
        handlerList.add(new ActionOfOpenLiteCardHandler());
        handlerList.add(new ActionOfThirdBindHandler());
        // These six entries, from ActionOfBillHandler to ActionOfEquityHandler, come from the
        // handler.obsolete subpackage yet are registered exactly like the rest, occupying indices
        // eleven to sixteen of the returned list.
        handlerList.add(new ActionOfBillHandler());
        handlerList.add(new ActionOfFaqHandler());
        handlerList.add(new ActionOfCashBackOldHandler());
        handlerList.add(new ActionOfRepaymentHandler());
        handlerList.add(new ActionOfEquityGoalHandler());
        handlerList.add(new ActionOfEquityHandler());
        handlerList.add(new ActionOfH5InstalmentHandler());
        // ActionOfOpenCardHandler lands at index eighteen, ahead of the Silent and Compliance
        // open-card variants at indices twenty-one and twenty-two.
        handlerList.add(new ActionOfOpenCardHandler());
        handlerList.add(new ActionOfCashBackHandler());
        handlerList.add(new ActionOfChangeBenefitResultHandler());
        handlerList.add(new ActionOfOpenCardSilentHandler());
        handlerList.add(new ActionOfOpenCardComplianceHandler());

        // ActionOfRelationHandler is set apart by blank lines but is still an ordinary entry, at
        // index twenty-three.
        handlerList.add(new ActionOfRelationHandler());

        // ActionOfH5ApplyCard is the last of the twenty-five entries, at index twenty-four; it is
        // added as an AbsActionHandler like the others.
        handlerList.add(new ActionOfH5ApplyCard());
        return handlerList;
    }
}
