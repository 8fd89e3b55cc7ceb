/*
 * Turns a menu entry's type and id into the AbsHomeMenuBaseHandler that will handle its clicks.
 * Fixed entries are looked up in a static table from TerminalFunctionSetId to handler class and
 * built by reflection. Dynamic and static H5 entries get website handlers, built directly and
 * given the id. Every handler receives the cardId and cardType given to the factory. An unknown
 * type, an unknown id or a failed construction yields null, so callers must null-check.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetType;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomeMenuHandlerFactory {
    /**
     * Filled once in the static block and only read afterwards. Each listed class needs an
     * accessible (Activity, String, String) constructor, or createHandler returns null for its id.
     */
    public static final Map<TerminalFunctionSetId, Class<? extends AbsHomeMenuBaseHandler>> HANDLER_CLASSES = new ConcurrentHashMap<>();
    public static final String TAG = "HomeMenuHandlerFactory";
    public final String cardId;
    public final String cardType;

    static {
        HANDLER_CLASSES.put(TerminalFunctionSetId.BILL_DETAIL, MenuBillDetailHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.CARD_CONSUMPTION, MenuCardConsumptionHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.CARD_CUSTOM, MenuCardCustomHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.CARD_MANAGE, MenuCardManageHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.EQUITY, MenuEquityHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.FINANCIAL_REPAYMENT, MenuFinancialRepaymentHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.INSTALLMENT, MenuInstallmentHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.LIMIT, MenuLimitHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.QR_CODE, MenuPayCodeHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.PHYSICAL_CARD, MenuPhysicalCardHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.RECOMMEND_GIFT, MenuRecommendGiftHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.REPAYMENT, MenuRepaymentHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.SUB_CARD, MenuSubCardHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.SWIPE_CARD, MenuSwipeHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.NINE_FEN, MenuNinePointsHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.THIRD_BIND, ThirdBindHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.LOAN, MenuLoanHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.MEAL_TICKET, MealTicketHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.CASH_WITHDRAWAL, MenuCashWithdrawalHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.HCARD_LITE_EQUITY, HcardLiteEquityHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.TOP_UP, HcardLiteTopUpHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.WITHDRAW_CASH, HcardLiteWithdrawCashHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.ZERO_BUY, HcardLiteZeroBuyHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.FUND, HcardLiteFundHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.BORROW_MONEY, HcardLiteBorrowMoneyHandler.class);
        HANDLER_CLASSES.put(TerminalFunctionSetId.HELP_CUSTOMER, HcardHelpCustomerHandler.class);
    }

    /**
     * The card fields are passed to each handler created, so one factory serves one card.
     */
    public HomeMenuHandlerFactory(final String cardId2, final String cardType2) {
        this.cardId = cardId2;
        this.cardType = cardType2;
    }

    // Handlers are created reflectively through their (Activity, String, String) constructor.
    public final AbsHomeMenuBaseHandler createHandler(Activity activity, String functionSetId) {
        // The string id is resolved to the enum, the enum to a class, and the class is
        // instantiated. A null at either lookup returns null without logging.
        TerminalFunctionSetId setId = TerminalFunctionSetId.getFunctionSetId(functionSetId);
        if (setId == null) {
            return null;
        }
        Class<? extends AbsHomeMenuBaseHandler> handlerClass = HANDLER_CLASSES.get(setId);
        if (handlerClass == null) {
            return null;
        }
        try {
            // Parameter types must match exactly: a constructor declared with a subtype of
            // Activity would not be found and would fall into the NoSuchMethodException branch.
            // Exceptions thrown inside the constructor arrive wrapped as
            // InvocationTargetException.
            return handlerClass.getDeclaredConstructor(new Class[]{Activity.class, String.class, String.class}).newInstance(new Object[]{activity, this.cardId, this.cardType});
        } catch (NoSuchMethodException e) {
            LogHuaweiCard.warn(TAG, "no such handler constructor: " + handlerClass, false);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e2) {
            LogHuaweiCard.warn(TAG, "new instance failed: " + handlerClass, false);
        }
        // Reached only when construction failed; the failure is logged with the class name and not
        // rethrown.
        return null;
    }

    public AbsHomeMenuBaseHandler createHandlerByType(Activity activity, String functionType, String functionId) {
        // Only the fixed type goes through the class table. For the two H5 types, functionId is
        // handed to the website handler as an extra argument rather than looked up.
        if (TextUtils.equals(functionType, TerminalFunctionSetType.FUNCTION_FIXED.getValue())) {
            return createHandler(activity, functionId);
        }
        if (TextUtils.equals(functionType, TerminalFunctionSetType.FUNCTION_DYNAMIC_H5.getValue())) {
            return new MenuDynamicWebsiteHandler(activity, this.cardId, this.cardType, functionId);
        }
        if (TextUtils.equals(functionType, TerminalFunctionSetType.FUNCTION_STATIC_H5.getValue())) {
            return new MenuStaticWebsiteHandler(activity, this.cardId, this.cardType, functionId);
        }
        // Any other type string is logged and yields null.
        LogHuaweiCard.warn(TAG, "the functionType doesn't support... | functionType: " + functionType, false);
        return null;
    }
}
