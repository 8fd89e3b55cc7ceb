/*
 * Turns an order record into the title, amount, colors and labels a bill entry shows. initDisplay
 * is the entry point: it prefixes the product name with a catalog label and derives the
 * withdrawal, adjust, legacy, refund and simple-amount flags from the service catalog, pay type,
 * status and refund money. It then calls buildTitle, buildAmountText and parseExtraInfo in that
 * order, so each reads flags that are already set. The status text comes from getStatusResId,
 * which picks one of five status-to-string tables by refund state and catalog, and the amount sign
 * comes from getSignPrefix. The resulting fields are then read through the getters and by
 * getPayTypeLabel, getTypeLabelRes and getTimeLabelRes.
 */
package com.huawei.pay.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.R;
import com.huawei.pay.server.payapi.model.OrderItem;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * BillItem.
 * 
 */
public class BillItem extends OrderItem {

/**
 * LOG_TAG.
 */
    public static final String LOG_TAG = BillItem.class.getSimpleName();

    /**
     * ORDER_LIST_ACTION.
     */
    public static final String ORDER_LIST_ACTION = "com.huawei.oto.intent.action.ORDER_LIST";

    /**
     * ORDER_LIST_REQUEST_CODE.
     */
    public static final int ORDER_LIST_REQUEST_CODE = 2748;

    /**
     * ORDER_LIST_RECHARGE_ACTION.
     */
    public static final String ORDER_LIST_RECHARGE_ACTION = "com.huawei.wallet.intent.action.ORDER_LIST_RECHARGE";

    /**
     * ORDER_LIST_RECHARGE_REQUEST_CODE.
     */
    public static final int ORDER_LIST_RECHARGE_REQUEST_CODE = 2763;
    
    /**
     * WHICH_ACTIVITY_FROM_KEY.
     */
    public static final String WHICH_ACTIVITY_FROM_KEY = "which.activity.from";
    
    /**
     * TYPE_PURCHASE.
     */
    public static final String TYPE_PURCHASE = "PURCHASE";

    /**
     * TYPE_RECHARGE.
     */
    public static final String TYPE_RECHARGE = "RECHARGE";

    /**
     * TYPE_REFUND.
     */
    public static final String TYPE_REFUND = "REFUND";
    
    /**
     * TYPE_RECH_ADJUST.
     */
    public static final String TYPE_RECH_ADJUST = "RECHADJT";

    /**
     * STATUS_FAILED.
     */
    public static final String STATUS_FAILED = "2";
    
    /**
     * STATUS_PROCESSING.
     */
    public static final String STATUS_PROCESSING = "4";
    
    /**
     * STATUS_NORMAL.
     */
    public static final String STATUS_NORMAL = "0";
    
    /**
     * STATUS_SUCCESS.
     */
    public static final String STATUS_SUCCESS = "0";
    
    /**
     * STATUS_REFUNDED.
     */
    public static final String STATUS_REFUNDED = "1";
    
    private static final long serialVersionUID = -7034282236107197202L;

    
    /**
     * DETAIL_PART_COUNT.
     */
    public static final int DETAIL_PART_COUNT = 4;

    
    /**
     * FOUR_DIGIT_PATTERN.
     */
    public static final Pattern FOUR_DIGIT_PATTERN = Pattern.compile("^[\\d]{4}$");

    
    /**
     * CATALOG_TEXT_MAP.
     */
    public static final HashMap<String, Integer> CATALOG_TEXT_MAP = new HashMap<String, Integer>() {
        /**
         * serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        {
            // Maps a service catalog code to the string resource that applyCatalogTitle puts in
            // front of the product name; a catalog missing here leaves the product name unchanged.
            put("X4", R.string.bill_catalog_theme); // theme
            put("X5", R.string.bill_catalog_app_market); // app market
            put("X6", R.string.bill_catalog_game); // game
            put("X7", R.string.bill_catalog_skytone); // skytone
            put("X8", R.string.bill_catalog_couldzone); // couldzone
            put("X9", R.string.bill_catalog_ebook); // ebook
            put("X10", R.string.bill_catalog_hwstudy); // hwstudy
            put("X11", R.string.bill_catalog_music); // music
            put("X12", R.string.bill_catalog_video); // video
            put("V0", R.string.bill_catalog_mall); // mall
            put("X31", R.string.bill_catalog_phonecharge); // phonecharge
            put("X32", R.string.bill_catalog_businesstravel); // businesstravel
            put("X33", R.string.bill_catalog_movietickets); // movietickets
            put("X34", R.string.bill_catalog_groupbuy); // groupbuy
            put("X35", R.string.bill_catalog_phoneperorder); // phoneperorder
            put("X36", R.string.bill_catalog_publicpay); // publicpay
            put("X37", R.string.bill_catalog_moneyfunds); // moneyfunds
            put("X38", R.string.bill_catalog_lotteryticket); // lotteryticket
            put("X39", R.string.bill_catalog_trafficrecharge); // traffic recharge
        }
    };

    /**
     * PAY_TYPE_TEXT_MAP.
     */
    public static final HashMap<Integer, Integer> PAY_TYPE_TEXT_MAP = new HashMap<Integer, Integer>() {
        /**
         * serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        {
            // Maps the number parsed from payType to its label resource; for a number not listed,
            // getPayTypeResId returns -1 and getPayTypeLabel returns null. The card entries 4 and
            // 16 are used as format strings that take the bank name and the last card digits.
            put(Integer.valueOf(1), R.string.paytype_hcoin); // Hcoin
            put(Integer.valueOf(20), R.string.paytype_balance); // balance
            put(Integer.valueOf(5), R.string.paytype_alipay); // ali pay
            put(Integer.valueOf(31), R.string.hwpay_huawei_payment); // huawei pay
            put(Integer.valueOf(2), R.string.paytype_mobole_recharge_card); // mobile card
            put(Integer.valueOf(23), R.string.paytype_calls_pay); // call pay
            put(Integer.valueOf(4), R.string.paytype_credit_card); // credit card
            put(Integer.valueOf(16), R.string.paytype_debit_card); // debit card
            put(Integer.valueOf(21), R.string.huaweipay_hcoin_card_recharge); // Hcoin tcard
            put(Integer.valueOf(17), R.string.huaweipay_wechat_pay); // wechat pay
        }
    };

    
    /**
     * refundFlag.
     */
    public boolean refundFlag = false;
    
    /**
     * isFullyRefunded.
     */
    public boolean isFullyRefunded = false;

    /**
     * amountText.
     */
    public String amountText;

    /**
     * unitText.
     */
    public String unitText;

    /**
     * amountOffset.
     */
    public int amountOffset;

    // This flag indicating whether to display H8 as recharge means.
    public boolean isWithdrawalFlag = false;
	
    // 所有H0旧订单的标识
    public boolean isLegacyOrder = false;
    
    
    /**
     * titleColor.
     */
    public int titleColor;
    
    /**
     * title.
     */
    public String title;
    
    /**
     * titleResId.
     */
    public int titleResId;
    
    /**
     * cardLastDigits.
     */
    public String cardLastDigits = "";
    
    
    // Balance recharge adjust order flag
    public boolean isAdjustFlag = false;

    /**
     * extraInfo.
     */
    public String extraInfo = "";

    /**
     * isSimpleAmount.
     */
    public boolean isSimpleAmount = false;

    /**
     * Get pay type resource ID.
     * 
     * @param key
     *            key
     * @return int
     */
    public static int getPayTypeResId(int key) {
        // A missing key is logged and reported as -1, so a caller gets -1 rather than an
        // exception.
        Integer resId = PAY_TYPE_TEXT_MAP.get(Integer.valueOf(key));
        if (resId != null) {
            return resId.intValue();
        } else {
            LogC.errorWithFlagRaw(LOG_TAG, "PayType is not exiting", false);
            return -1;
        }
    }

    /**
     * default constructor.
     */
    public BillItem() {
    }
    
    /**
     * Constructor.
     * @param billItem OrderItem OrderItem
     */
    public BillItem(OrderItem billItem) {
        // Copies the order's fields through the OrderItem constructor; the display fields keep
        // their defaults until initDisplay runs.
        super(billItem);
    }

    /**
     * Build amountText and unitText based on prerequisite fields.
     * 
     * @param ctx
     *            Context.
     * @param serviceCatalogs
     *            service catalog.
     */
    public void buildAmountText(Context ctx, String[] serviceCatalogs) {
        // handle amount text display
        String unitStr = ctx.getResources().getString(R.string.huaweipay_unit_hcoin);
        // Simple amounts show the signed value, put the huaweipay_unit_hcoin text in unitText and
        // use offset 0. Otherwise the currency symbol and a backspace character sit between the
        // sign and the value, amountOffset becomes 8, and unitText keeps whatever value it already
        // had.
        if (isSimpleAmount) {
            // Only getSignPrefix carries the sign, so the value is formatted from the absolute
            // price: prices of -300 and 300 format the same and differ only in their prefix.
            amountText = getSignPrefix(getServiceCatalog(), serviceCatalogs, getPrice()) + MoneyUtils.formatFenAsAmount(Math.abs(getPrice()));
            unitText = unitStr;
            amountOffset=0;
        } else {
            amountText = getSignPrefix(getServiceCatalog(), serviceCatalogs, getPrice()) + getCurrencySymbol(ctx) +"\b"+ MoneyUtils.formatFenAsAmount(Math.abs(getPrice()));
            amountOffset=8;
        }
        
        // This overwrites the titleColor set by buildTitle; because initDisplay calls buildTitle
        // first, the stored color ends up as the secondary color, or the fail color when the order
        // failed or was refunded.
        titleColor = ctx.getResources().getColor(getSecondaryColorRes());
    }

    /**
     * Example: catalog X6 with product Foo gives the bill_catalog_game text followed by -Foo.
     * Nothing happens for an unlisted catalog or a null context, and each call adds the prefix
     * again, so two calls stack two prefixes.
     */
    public final void applyCatalogTitle(Context ctx) {
        if (CATALOG_TEXT_MAP.containsKey(this.serviceCatalog) && ctx !=null) {
            this.productName = ctx.getResources().getString(CATALOG_TEXT_MAP.get(this.serviceCatalog)) + "-"
                    + productName;
        }
    }

    /**
     * Build item title.
     * 
     * @param ctx
     *            context
     */
    public void buildTitle(Context ctx) {
        // The status string is chosen first; the refund branches below only add an amount to it.
        titleResId = getStatusResId();
        String unitString=ctx.getResources().getString(R.string.huaweipay_unit_hcoin);
        // A partial refund shows the refunded amount in brackets after the status; a full refund
        // or a non-refund order shows the status text alone.
        if (refundFlag) {
        	if(isFullyRefunded)
        	{
        		title=ctx.getResources().getString(titleResId);
        	}
        	else
        	{
                String statusStr = ctx.getResources().getString(titleResId);
                String refundMoneyStr="";
                try{
                    // If refundMoney is not a whole number, the failure is logged and the brackets
                    // hold only the unit or the currency symbol.
                    refundMoneyStr =MoneyUtils.formatFenToYuan(Long.parseLong(getRefundMoney()));
                }catch (NumberFormatException e) {
                    LogC.infoWithThrowable(LOG_TAG, "refundMoney convert to Long exception", e, false);
                } 
                // Simple amounts put the huaweipay_unit_hcoin text after the value and the others
                // put the currency symbol before it, matching buildAmountText.
                if(isSimpleAmount)
                {
                    refundMoneyStr+=unitString;
                }
                else{
                    refundMoneyStr=getCurrencySymbol(ctx)+refundMoneyStr;
                }
                title = statusStr + " ( " + refundMoneyStr + " ) ";
        	}
        }
        else
        {
        	title=ctx.getResources().getString(titleResId);
        }
        
        // Uses the fail color when the order failed or was refunded; buildAmountText later
        // replaces this value.
        titleColor = ctx.getResources().getColor(getPrimaryColorRes());
    }

    /**
     * Get amountText.
     * 
     * @return amountText
     */
    public String getAmountText() {
        return amountText;
    }

    /**
     * Get currency symbol.
     * 
     * @param ctx
     *            context
     * @return String
     */
    public String getCurrencySymbol(Context ctx) {
    	// The result is empty unless an account with a service country code is available. With no
    	// order currency, only the country code CN yields the huaweipay_unit string. With a
    	// currency, the code itself is returned, except CNY, which becomes huaweipay_unit. For
    	// example, USD gives USD, and an empty currency with country DE gives an empty string.
    	String ret = "";
        LogC.infoWithFlag(LOG_TAG, "BillItem getCurrency begin, currency is " + getCurrency(), false);
        AccountInfo act = AccountManager.getInstance().getAccountInfo2();
        if (act != null && !TextUtils.isEmpty(act.getServiceCountryCode())) {
            String serviceCountry=act.getServiceCountryCode();
            if (TextUtils.isEmpty(getCurrency())) {
                if (!TextUtils.isEmpty(serviceCountry) && "CN".equals(serviceCountry)) {
                    ret = ctx.getResources().getString(R.string.huaweipay_unit);
                }
            } else {
                ret = getCurrency();
                if ("CNY".equals(ret)) {
                    ret = ctx.getResources().getString(R.string.huaweipay_unit);
                }
            }
        }
        return ret;
    }

    /**
     * Get the resource ID of secondary text color based on status, the fail
     * color is used if failed or refunded.
     * 
     * @return res ID
     */
    public int getSecondaryColorRes() {
        // Failed orders (status 2) and refunded orders use bill_fail_color; all others use
        // secondarycolor.
        int resId = R.color.secondarycolor;
        if (isFailed() || refundFlag) {
            resId = R.color.bill_fail_color;
        }
        return resId;
    }

    /**
     * Get the amount text color based on status, the title color is used if
     * failed or refunded.
     * 
     * @return color
     */
    public int getPrimaryColor() {
        // In the failed or refunded case this returns the stored titleColor, so it reflects
        // whichever of buildTitle or buildAmountText ran last, and it is 0 before either has run.
        if (isFailed() || refundFlag) {
            // amount will be same as title while failed
            return getTitleColor();
        }
        // Resolves the color through the shared PayCommonContext, so it needs no Context argument
        // but depends on that context being set.
        return PayCommonContext.getInstance().getContext().getResources().getColor(R.color.primarycolor);
    }

    /**
     * getPayTypeLabel.
     *
     * @return String
     */
    public String getPayTypeLabel() {
        // The bank name and last digits come from parseExtraInfo and are used only for a special
        // pay type with non-empty cardInfo; in every other case both stay empty.
        Context ctx = PayCommonContext.getInstance().getContext();
        String payInfo = ""; // bank name
        String lastDigists = ""; // last 4 number of card
        if (isSpecialPayType() && !TextUtils.isEmpty(cardInfo)) {
        	payInfo=extraInfo;
        	lastDigists=cardLastDigits;
        }
        int payTypeInt = -1;
        try {
            // An unparsable payType leaves -1, which is not a map key, so the method returns null.
            payTypeInt = Integer.parseInt(payType);
        } catch (NumberFormatException e) {
            LogC.infoWithThrowable(LOG_TAG, "payType convert to intger exception", e, false);
        }
        LogC.infoWithFlag(LOG_TAG, "current paytype is " + payTypeInt, false);

        String retType=null;
        // Every key in the map's initializer has a case below, so null is returned only for pay
        // types missing from the map.
        if (PAY_TYPE_TEXT_MAP.containsKey(Integer.valueOf(payTypeInt))) {
            switch (payTypeInt)
            {
                case 2: //[Type:]Mobile card
                case 5: //[Type:]Ali pay
                case 17: //[Type:]Wechat pay
                case 1: //[Type:]Hcoin.
                case 23: //[Type:]Mobile balance pay.
                case 20: //[Type:]Balance.
                case 21: //[Type:]Hcoin card recharge.
                case 31: //[Type:]Huawei pay.
                    retType = ctx.getString(PAY_TYPE_TEXT_MAP.get(Integer.valueOf(payTypeInt)));
                    break;
                case 4: // credit Cards
                {
                	// last 4 digits not available, show Credit card only
                    if (TextUtils.isEmpty(lastDigists) && TextUtils.isEmpty(payInfo)){
                    	retType=ctx.getString(R.string.huaweipay_cardType_credit);
                    } else{
                        retType = ctx.getString(PAY_TYPE_TEXT_MAP.get(Integer.valueOf(payTypeInt)), payInfo, lastDigists);
                    }
                    break;
                }
                case 16: // debit Cards
                {
                	// last 4 digits not available, show Debit card only
                    if (TextUtils.isEmpty(lastDigists) && TextUtils.isEmpty(payInfo)){
                    	retType=ctx.getString(R.string.huaweipay_cardType_debit);
                    } else{
                        retType = ctx.getString(PAY_TYPE_TEXT_MAP.get(Integer.valueOf(payTypeInt)), payInfo, lastDigists);
                    }
                    break;
                }
                
            }
        }
        return retType;
    }

    /**
     * getTypeLabelRes.
     *
     * @return int
     */
    public int getTypeLabelRes() {
        // The checks run in this order, so a set withdrawal or legacy flag overrides the H9
        // deposit label.
        if (isWithdrawalFlag||this.isLegacyOrder) {
            return R.string.hwpay_recharge_type;
        } else if(this.isDeposit()){
            return R.string.hwpay_bank_card_text_with_format;
        }
        else{
            return R.string.hwpay_type;
        }
    }

    /**
     * Listed catalogs get + for a positive price and - otherwise. Unlisted catalogs get + when
     * refunded, else - for a positive price and + otherwise. For example, price 300 gives + if
     * listed and - if unlisted and not refunded, while price 0 gives - if listed but + if
     * unlisted. The loop calls equals on each entry, so the array and its entries must be
     * non-null.
     */
    public final String getSignPrefix(String tCatalog, String[] tServiceCatalogs, long price) {
        boolean flag = false;
        for (String tt : tServiceCatalogs) {
            if (tt.equals(tCatalog)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            if (price > 0) {
                return "+ ";
            } else {
                return "- ";
            }
        } else {
            if (refundFlag) {
                return "+ ";
            } else {
                if (price > 0) {
                    return "- ";
                } else {
                    return "+ ";
                }
            }
        }
    }

    /**
     * getStatusResId.
     * @return int
     */
    public int getStatusResId() {
        // Refund orders, and any order whose refundMoney is not "0", use the refund table. The
        // rest choose by catalog in the order below, so the H9, H8 and H0 checks come before the
        // legacy and adjust flags. refundMoney and serviceCatalog are dereferenced here, so they
        // must be non-null.
        int resId = 0;
        if("REFUND".equals(this.serviceType))
        {
        	resId=(getRefundStatusRes(status));
        }
        else
        {
            if(!(refundMoney.equals("0")))
            {
            	resId = getRefundStatusRes(status);
            }
            else
            {
                if (serviceCatalog.equals("H9")) {
                    resId = (getWithdrawStatusRes(status));
                } else if (serviceCatalog.equals("H8")) {
                    resId=(getRechargeStatusRes(status));
                } else if(serviceCatalog.equals("H0")&&!payType.equals("1")){
                	// The label type of this category uses the balance recharge category 
                    resId=(getRechargeStatusRes(status));
                } else if ((isLegacyOrder)) {
                    // After initDisplay clears the catalog of an H0 order opened with
                    // ORDER_LIST_REQUEST_CODE, only isLegacyOrder still sends it to the recharge
                    // table.
                    resId = (getRechargeStatusRes(status));
                } else if(isAdjust()){
                	// Adjust orders are H0 with payType 1; the H0 branch above excludes payType 1,
                	// so those orders reach this check.
                	resId=(getAdjustStatusRes(status));
                } else {
                    resId=(getPayStatusRes(status));
                }
            }
        }
        // A refund success from any table becomes all-refunded when the refundMoney text equals
        // the price text. For example, price 500 with refundMoney "500" matches, while "0500"
        // would not, because the comparison is by string.
        if(resId==R.string.bill_refund_success&&refundMoney.equals(String.valueOf(price)))
        {
        	resId=R.string.bill_catalog_allrefunded;
        }
        return resId;
    }
    
    /**
     * getPrimaryColorRes.
     *
     * @return int
     */
    public int getPrimaryColorRes() {
        // Same rule as getSecondaryColorRes, with primarycolor as the normal color.
        int resId = R.color.primarycolor;
        if (isFailed() || refundFlag) {
            resId = R.color.bill_fail_color;
        }
        return resId;
    }


    /**
     * The codes match the status constants above: 0 is success, 2 failed, 4 processing and 1
     * refunded. Any other value, including null, yields R.string.unknow. The adjust and pay tables
     * use the same codes.
     */
    public final int getRechargeStatusRes(String tempStatus) {
        // preset as unknow
        int ret = R.string.unknow;
        if ("0".equals(tempStatus))
        {
        	ret = R.string.huaweipay_recharge_success_remind;
        }
        else if ("2".equals(tempStatus)){
        	ret = R.string.huaweipay_recharge_fail_remind;
        }else if ("4".equals(tempStatus)){
        	ret = R.string.deal_ing;
        }else if("1".equals(tempStatus))
        {
        	ret=R.string.bill_refund_success;
        }
        return ret;
    }

    // Obtain withdraw status resource
    public final int getWithdrawStatusRes(String tempStatus) {
        // preset as unknow
        int ret = R.string.unknow;
        // Unlike the other tables, this one has no entry for status 1, so a refunded withdrawal
        // falls to unknow.
        if ("0".equals(tempStatus)) {
            // withdraw success
            ret = R.string.bill_withdrawals_arrive;
        } else if ("2".equals(tempStatus)) {
            // withdraw fail
            ret = R.string.bill_withdrawals_failed;
        } else if ("4".equals(tempStatus)) {
            ret = R.string.bill_withdrawals_dealing;
        }
        return ret;
    }
    
   /**
    * "0" maps to refund success, which getStatusResId turns into all-refunded when the whole price
    * was returned; "1" maps to all-refunded.
    */
   public final int getRefundStatusRes(String tempStatus) {
        // Status 2 gives the refund-failed text and 4 the processing text; any other value gives
        // unknow.
        int ret = R.string.unknow;
        if ("0".equals(tempStatus)) {
        	ret = R.string.bill_refund_success;
        } else if ("2".equals(tempStatus)) {
            // refund fail
            ret = R.string.refund_failed;
        } else if ("4".equals(tempStatus)) {
            ret = R.string.deal_ing;
        } else if("1".equals(tempStatus))
        {
        	ret=R.string.bill_catalog_allrefunded;
        }
        return ret;
    }

    // Obtain adjust order status resource
    public final int getAdjustStatusRes(String tempStatus) {
        // preset as unknow
        int ret = R.string.unknow;
        // Uses the adjust success and failure texts; the processing and refunded texts are shared
        // with the other tables.
        if ("0".equals(tempStatus))
        {
        	ret = R.string.adjust_success;
        }
        else if ("2".equals(tempStatus)){
        	ret = R.string.adjust_fail;
        }else if ("4".equals(tempStatus)){
        	ret = R.string.deal_ing;
        }else if("1".equals(tempStatus))
        {
        	ret=R.string.bill_refund_success;
        }
        return ret;
    }
    
    /**
     * Default table for orders that match no catalog or flag in getStatusResId.
     */
    public final int getPayStatusRes(String tempStatus) {
        // preset as unknow
        int ret = R.string.unknow;
        if ("0".equals(tempStatus))
        {
        	ret = R.string.pay_success;
        }
        else if ("2".equals(tempStatus)){
        	ret = R.string.pay_fail;
        }else if ("4".equals(tempStatus)){
        	ret = R.string.deal_ing;
        }else if("1".equals(tempStatus))
        {
        	ret=R.string.bill_refund_success;
        }
        return ret;
    }

    /**
     * getTimeLabelRes.
     *
     * @return int
     */
    public int getTimeLabelRes() {
        // Adjust orders are checked first, then withdrawal or legacy orders, then H9 deposits,
        // following the same order as getTypeLabelRes plus the adjust case.
        if (isAdjust())
        {
        	return R.string.adjust_time;
        }
        else
        {
            if (isWithdrawalFlag||isLegacyOrder)
            {
                return R.string.huaweipay_recharge_time_disc;
            }
            else if(this.isDeposit())
            {
            	return R.string.huaweipay_deposit_time_disc;
            }else
            {
                return R.string.huaweipay_deal_time;
            }
        }
    }
    
    /**
     * getTitle.
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * getTitleColor.
     *
     * @return int
     */
    public int getTitleColor() {
        return titleColor;
    }
    
    /**
     * getUnitText.
     *
     * @return String
     */
    public String getUnitText()
    {
    	return unitText;
    }

    
    /**
     * getAmountOffset.
     *
     * @return int
     */
    public int getAmountOffset()
    {
        return amountOffset;
    }
    
    /**
     * isDeposit.
     *
     * @return boolean
     */
    public boolean isDeposit() {
        // H9 is also the catalog that getStatusResId sends to the withdraw status table.
        return "H9".equals(serviceCatalog);
    }

    /**
     * isFailed.
     *
     * @return boolean
     */
    public boolean isFailed() {
        // Only status 2 counts as failed, so a processing order (4) is neither failed nor
        // successful.
        return "2".equals(status);
    }
    
    /**
     * isAdjust.
     *
     * @return boolean
     */
    public boolean isAdjust() {
        // False until initDisplay sets it for H0 orders with payType 1.
        return this.isAdjustFlag;
    }

    /**
     * isRefundFlag.
     *
     * @return boolean
     */
    public boolean isRefundFlag() {
		return refundFlag;
	}

    /**
     * isSuccess.
     *
     * @return boolean
     */
    public boolean isSuccess()
    {
    	// Only status 0 is success; refunded (1) and processing (4) return false.
    	return "0".equals(status);
    }
    
    /**
     * Parses the bank name and the last card digits from the card info of a
     * special pay type.
     */
    public final void parseExtraInfo(){
        // Parsing needs a special pay type, non-empty cardInfo and exactly DETAIL_PART_COUNT
        // hyphen-separated parts; otherwise extraInfo and cardLastDigits keep their earlier
        // values. For example, x-y-1234-SampleBank gives SampleBank and 1234, while
        // x-y-12345-SampleBank gives empty digits. String.split drops trailing empty parts, so
        // x-y-1234- has three parts and is skipped.
        if(isSpecialPayType() && !TextUtils.isEmpty(cardInfo)){
        	String[] cardInfoItems = cardInfo.split("-");
            if(DETAIL_PART_COUNT == cardInfoItems.length){
            	// If extra info(bank name) is “unknown”, then won't be displayed
            	if(!cardInfoItems[3].contains("unknown")){
            		// gets the extra info(bank name)
            		extraInfo=cardInfoItems[3];
            	}else{
            		extraInfo="";
            	}
            	// full fill with 4 digits..
                if (FOUR_DIGIT_PATTERN.matcher(cardInfoItems[2]).matches()) {
                	cardLastDigits = cardInfoItems[2];
                }else{
                	cardLastDigits = "";
                }         	
            }
        }
    }
    
    
    /**
     * Set initialization values according to parameters.
     * 
     * @param ctx
     *            the context.
     * @param requestCode
     *            int.
     * @param serviceCatalogs
     *            String[].
     */
    public void initDisplay(Context ctx, int requestCode, String[] serviceCatalogs) {
        // handle catalog text
        applyCatalogTitle(ctx);
        // 此时处于H8列表, 记录标识...不关心支付方式
    	if(this.serviceCatalog.equals("H8"))
    	{
    		// serviceCatalog, payType and refundMoney are dereferenced with equals here and in
    		// getStatusResId, so they must be non-null before initDisplay runs.
    		isWithdrawalFlag = true;
    	}
        // 调整订单的标识
        if(this.serviceCatalog.equals("H0") && this.payType.equals("1"))
        {
        	isAdjustFlag = true;
        }
        // Set only for legacy H0 orders not opened with ORDER_LIST_REQUEST_CODE; it later forces
        // isSimpleAmount.
        boolean isBillList = false;
        if(this.serviceCatalog.equals("H0")&&!this.payType.equals("1"))
        {
        	// H0 orders with any payType other than 1 are legacy. On the order list their catalog
        	// is cleared after applyCatalogTitle has run, so later code that reads the catalog
        	// sees an empty string instead of H0.
        	isLegacyOrder = true;
    		if(requestCode == ORDER_LIST_REQUEST_CODE)
        	{
        		// 充值列表
        		serviceCatalog="";
        	}
        	else
        	{
        		// 账单列表
        		isBillList = true;
        	}
        }
        // Check if it is a refunded order
        if (TYPE_REFUND.equals(this.serviceType) || STATUS_REFUNDED.equals(this.status) ||(!"0".equals(refundMoney)))
        {
        	// Refund is flagged by service type REFUND, status 1 or any refundMoney other than
        	// "0". A full refund needs the refundMoney text to equal the price text, for example
        	// price 500 with refundMoney "500".
        	refundFlag = true;
        	if(refundMoney.equals(String.valueOf(price)))
        	{
        		isFullyRefunded = true;
        	}
        }
        // check HCoin trans type
        if (this.payType.equals("1")||isBillList) {
            // Orders with payType 1, and legacy orders in the bill list, show a plain amount with
            // the huaweipay_unit_hcoin text instead of a currency symbol.
            this.isSimpleAmount = true;
        }
        // These calls run after every flag is set: buildTitle reads refundFlag, isFullyRefunded
        // and isSimpleAmount; buildAmountText reads isSimpleAmount and refundFlag and replaces
        // buildTitle's titleColor; parseExtraInfo fills the fields getPayTypeLabel reads later.
        buildTitle(ctx);
        buildAmountText(ctx, serviceCatalogs);
        parseExtraInfo();
    }

    /** The bill's date in the list: its order time, by whose month the bills are grouped. */
    public String getBillTime() {
        return getOrderTime();
    }
}
