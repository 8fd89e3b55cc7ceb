/*
 * Static helpers that read a precharge order and turn it into display text, status codes and
 * navigation for its shipments and logistics. Most lookups start from the first order detail and
 * pull its shipment, logistics or unshipped-product list, falling back to an empty list or null.
 * getOrderStatus and getOrderStatusHuge merge order-level and shipment-level codes into one int.
 * getOrderStatusString and canViewLogistics read that int. The jump methods use the package count
 * to choose between the single-package logistics screen and the multi-package list. Clipboard
 * copying, a top-activity check and date parsing support the screens.
 */
package com.huawei.wallet.business.paychange.function.zero.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.zero.model.OrderDetailInfo;
import com.huawei.wallet.business.paychange.function.zero.model.OrderLogistics;
import com.huawei.wallet.business.paychange.function.zero.model.OrderLogisticsLog;
import com.huawei.wallet.business.paychange.function.zero.model.OrderProduct;
import com.huawei.wallet.business.paychange.function.zero.model.OrderShipment;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.ShipProduct;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroOrderLogisticsActivity;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroOrderMorePackageActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ZeroVmallUtil {
    public static final String TAG = "ZeroVmallUtil";

    public static final String DATE_FORMAT_MONTH_DAY = "MM-dd";

    public static final String TIME_FORMAT_HOUR_MINUTE = "HH:mm";

    /**
     * Shipment-level codes from 10 to 99. getOrderStatus can also return these in place of an
     * order code when an order has one shipment, so both ranges must stay apart.
     */
    public static final int SHIPMENT_STATUS_TO_BE_DELIVERED = 10;

    public static final int SHIPMENT_STATUS_CANCELED = 11;

    public static final int SHIPMENT_STATUS_OUT_OF_STOCK = 15;

    public static final int SHIPMENT_STATUS_DELIVERED = 20;

    public static final int SHIPMENT_STATUS_SIGNED = 30;

    public static final int SHIPMENT_STATUS_REJECT = 31;

    public static final int SHIPMENT_STATUS_LOST = 40;

    /**
     * 99 is also given to the placeholder shipment built by getUnShipOrderShipment for products
     * not yet shipped.
     */
    public static final int SHIPMENT_STATUS_UNSHIPPED = 99;

    /**
     * Order-level codes run from 1 to 6. -99 is returned only when the order has no detail entry.
     */
    public static final int ORDER_STATUS_TO_BE_DELIVERED = 1;

    public static final int ORDER_STATUS_TO_BE_RECEIVED = 2;

    public static final int ORDER_STATUS_FINISHED = 3;

    public static final int ORDER_STATUS_CANCELED = 4;

    public static final int ORDER_STATUS_NO_SHIPMENT = 5;

    public static final int ORDER_STATUS_PARTIAL_DELIVERED = 6;

    public static final int ORDER_STATUS_INVALID = -99;

    /**
     * Compared, as the literal 1, against each log's sign flag in getSignDate.
     */
    public static final int SIGN_STATUS_SIGNED = 1;

    /**
     * Orders logs newest first by swapping the operands. If either time fails to parse, it reports
     * the pair as equal, so those logs keep whatever position the sort leaves them in.
     */
    public static final Comparator<OrderLogisticsLog> LOG_TIME_COMPARATOR = new Comparator<OrderLogisticsLog>() {
        @Override
        public int compare(OrderLogisticsLog log1, OrderLogisticsLog log2) {
            Date createDate1 = ZeroVmallUtil.dateByFormat(log1.getLogTime(), "yyyy-MM-dd HH:mm:ss");
            Date createDate2 = ZeroVmallUtil.dateByFormat(log2.getLogTime(), "yyyy-MM-dd HH:mm:ss");
            if (createDate1 != null && createDate2 != null) {
                return createDate2.compareTo(createDate1);
            }
            return 0;
        }
    };

    /**
     * A single character, which getProductNames relies on when it cuts exactly one trailing
     * character.
     */
    public static final String PRODUCT_NAME_SEPARATOR = "、";

    /**
     * Does nothing and shows no toast on a null argument or an empty number. The toast appears
     * only after the clip is set.
     */
    public static void copyData(BaseActivity activity, Context context, String number) {
        if (activity == null || context == null || TextUtils.isEmpty(number)) {
            LogPayChange.logWarn(TAG, "copyCardNum params illegal", false);
            return;
        }
        LogPayChange.logWarn(TAG, "copyData", false);
        // Checking the service type before the cast avoids a ClassCastException if the lookup
        // returns something else.
        if (activity.getSystemService("clipboard") instanceof ClipboardManager) {
            ((ClipboardManager) activity.getSystemService("clipboard")).setPrimaryClip(
                    ClipData.newPlainText("text", number));
            activity.showToast(context.getResources().getString(R.string.common_copy_data_success_tips));
        }
    }

    public static boolean isInTopStack(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        if (am == null) {
            LogC.errorWithFlagRaw(TAG, "isInTopStack == false am is null", false);
            return false;
        }
        // Asks for at most one task, the most recently active. Only its top activity's fully
        // qualified class name is compared. On newer Android versions this call is limited to the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> getTasks = am.getRunningTasks(1);
        if (getTasks != null && !getTasks.isEmpty()) {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : getTasks) {
                ComponentName componentName = runningTaskInfo.topActivity;
                if (componentName != null && TextUtils.equals(className, componentName.getClassName())) {
                    LogC.infoWithFlag(TAG, "isInTopStack == true", false);
                    return true;
                }
            }
        }
        LogC.infoWithFlag(TAG, "isInTopStack == false end", false);
        return false;
    }

    /**
     * Only the first detail entry is ever used. Every other lookup in this class goes through
     * here, so extra entries are ignored everywhere.
     */
    public static OrderDetailInfo getOrderDetailInfo(PrechargeOrder prechargeOrder) {
        if (prechargeOrder == null || Util.isListEmpty(prechargeOrder.getOrderDetailList())) {
            return null;
        }
        return prechargeOrder.getOrderDetailList().get(0);
    }

    /**
     * On a null detail or an empty list, it hands back a new empty list instead of null.
     */
    public static ArrayList<OrderLogistics> getOrderLogisticsList(OrderDetailInfo orderDetailInfo) {
        ArrayList<OrderLogistics> logisticsList = new ArrayList();
        if (orderDetailInfo == null || Util.isListEmpty(orderDetailInfo.getOrderLogisticsList())) {
            return logisticsList;
        }
        return orderDetailInfo.getOrderLogisticsList();
    }

    /**
     * Returns the first logistics entry whose shipment number matches, or null. TextUtils.equals
     * treats two nulls as equal, so a null number matches an entry with no number.
     */
    public static OrderLogistics getOrderLogistics(String logisticsNo, OrderDetailInfo orderDetailInfo) {
        ArrayList<OrderLogistics> logisticsList = getOrderLogisticsList(orderDetailInfo);
        if (!Util.isListEmpty(logisticsList)) {
            Iterator it = logisticsList.iterator();
            while (it.hasNext()) {
                OrderLogistics orderLogistics = (OrderLogistics) it.next();
                if (TextUtils.equals(logisticsNo, orderLogistics.getShipmentNumber())) {
                    return orderLogistics;
                }
            }
        }
        return null;
    }

    /**
     * Same fallback as getOrderLogisticsList: a new empty list on a null detail or an empty list.
     */
    public static ArrayList<OrderShipment> getOrderShipmentList(OrderDetailInfo orderDetailInfo) {
        ArrayList<OrderShipment> orderShipmentList = new ArrayList();
        if (orderDetailInfo == null || Util.isListEmpty(orderDetailInfo.getOrderShipmentList())) {
            return orderShipmentList;
        }
        return orderDetailInfo.getOrderShipmentList();
    }

    public static OrderShipment getOrderShipment(String shipmentNumber, OrderDetailInfo orderDetailInfo) {
        ArrayList<OrderShipment> orderShipmentList = getOrderShipmentList(orderDetailInfo);
        if (!Util.isListEmpty(orderShipmentList)) {
            Iterator it = orderShipmentList.iterator();
            while (it.hasNext()) {
                OrderShipment orderShipment = (OrderShipment) it.next();
                if (TextUtils.equals(shipmentNumber, orderShipment.getShipmentNumber())) {
                    return orderShipment;
                }
            }
        }
        return null;
    }

    /**
     * The empty-list check runs first, so a null detail gives 0 before orderDetailInfo is
     * dereferenced.
     */
    public static int getOrderShipmentCount(OrderDetailInfo orderDetailInfo) {
        if (Util.isListEmpty(getOrderShipmentList(orderDetailInfo))) {
            return 0;
        }
        return orderDetailInfo.getOrderShipmentList().size();
    }

    /**
     * Status 10 and any code without a case give the empty string, as does a null context. The
     * unshipped placeholder code 99 is shown with the to-be-delivered text.
     */
    public static String getOrderLogisticsLogStatus(Context context, int logisticsLogStatus) {
        if (context == null) {
            LogPayChange.logDebug(TAG, "getOrderLogisticsLogStatus null", false);
            return "";
        }
        String logisticsLogStatusString = "";
        switch (logisticsLogStatus) {
            case SHIPMENT_STATUS_CANCELED /*11*/:
                return context.getResources().getString(R.string.paychange_zero_bond_stauts_canceled);
            case SHIPMENT_STATUS_OUT_OF_STOCK /*15*/:
                return context.getResources().getString(R.string.paychange_zero_status_out_of_stock);
            case 20:
                return context.getResources().getString(R.string.paychange_zero_status_delivered);
            case SHIPMENT_STATUS_SIGNED /*30*/:
                return context.getResources().getString(R.string.paychange_zero_status_signed);
            case SHIPMENT_STATUS_REJECT /*31*/:
                return context.getResources().getString(R.string.paychange_zero_status_reject);
            case SHIPMENT_STATUS_LOST /*40*/:
                return context.getResources().getString(R.string.paychange_zero_status_lost);
            case 99:
                return context.getResources().getString(R.string.paychange_zero_status_to_be_delivered);
            default:
                return logisticsLogStatusString;
        }
    }

    /**
     * 0 means no shipment has that number. 0 is not one of the defined status codes.
     */
    public static int getShipmentStatus(String shipmentNumber, OrderDetailInfo orderDetailInfo) {
        OrderShipment orderShipment = getOrderShipment(shipmentNumber, orderDetailInfo);
        if (orderShipment != null) {
            return orderShipment.getStatus();
        }
        return 0;
    }

    /**
     * Codes 1 and 4 pass through unchanged. Code 3 with exactly one shipment is replaced by that
     * shipment's status. Any other code, for example 2, 5 or 6, is recomputed from the shipments.
     * For example, a stored 2 with shipments at 30 and 20 is recomputed by getOrderStatusHuge to
     * 2, because one shipment is still at 20.
     */
    public static int getOrderStatus(PrechargeOrder prechargeOrder) {
        OrderDetailInfo orderDetailInfo = getOrderDetailInfo(prechargeOrder);
        if (orderDetailInfo == null) {
            LogPayChange.logDebug(TAG, "getOrderStatus orderDetailInfo null", false);
            return ORDER_STATUS_INVALID;
        }
        LogC.infoWithFlag(TAG, "getOrderStatus before orderStatus = " + orderDetailInfo.getOrderStatus(), false);
        int status;
        switch (orderDetailInfo.getOrderStatus()) {
            case 1:
                status = orderDetailInfo.getOrderStatus();
                break;
            case 3:
                ArrayList<OrderShipment> orderShipmentList = getOrderShipmentList(getOrderDetailInfo(prechargeOrder));
                // With one package, the order shows the package's own state, such as signed (30)
                // or rejected (31), instead of a plain finished.
                if (!Util.isListEmpty(orderShipmentList) && orderShipmentList.size() == 1) {
                    return (orderShipmentList.get(0)).getStatus();
                }
                status = orderDetailInfo.getOrderStatus();
                break;
            case 4:
                status = orderDetailInfo.getOrderStatus();
                break;
            default:
                status = getOrderStatusHuge(prechargeOrder);
                break;
        }
        LogC.infoWithFlag(TAG, "getOrderStatus after orderStatus = " + status, false);
        return status;
    }

    // Derives the order status from its shipments and unshipped products.
    public static int getOrderStatusHuge(PrechargeOrder prechargeOrder) {
        // The checks run in order, and the first match wins. With no shipments the result is 5. If
        // any product is still unshipped, the result is 6, even when shipments exist.
        if (Util.isListEmpty(getOrderShipmentList(getOrderDetailInfo(prechargeOrder)))) {
            return 5;
        }
        if (!Util.isListEmpty(getUnShipProductList(getOrderDetailInfo(prechargeOrder)))) {
            return 6;
        }
        ArrayList<OrderShipment> orderShipmentList = getOrderShipmentList(getOrderDetailInfo(prechargeOrder));
        if (!Util.isListEmpty(orderShipmentList)) {
            if (orderShipmentList.size() == 1) {
                LogPayChange.logWarn(TAG, "getOrderStatusHuge orderStatus is same as shipment", false);
                // A single shipment's status is returned directly, so the result here can be any
                // shipment code, including 10.
                return (orderShipmentList.get(0)).getStatus();
            }
            Iterator it = orderShipmentList.iterator();
            while (it.hasNext()) {
                OrderShipment orderShipment = (OrderShipment) it.next();
                // With several packages, one still out of stock (15) or delivered but unsigned
                // (20) makes the order to be received (2). For example, statuses 30 and 31 fall
                // through to 3, while 30 and 20 give 2.
                if (SHIPMENT_STATUS_OUT_OF_STOCK == orderShipment.getStatus() || 20 == orderShipment.getStatus()) {
                    return 2;
                }
            }
        }
        return 3;
    }

    /**
     * Unlike getOrderLogisticsLogStatus, it does not check context, so the caller must pass a
     * non-null one. Codes 1, 5 and 10 all show to-be-delivered text. Unlisted codes, including -99
     * and 99, also fall back to that text.
     */
    public static String getOrderStatusString(Context context, PrechargeOrder prechargeOrder) {
        int orderStatus = getOrderStatus(prechargeOrder);
        String orderStatusString = context.getResources().getString(R.string.paychange_zero_status_to_be_delivered);
        switch (orderStatus) {
            case 1:
            case 5:
                return context.getResources().getString(R.string.paychange_zero_status_to_be_delivered);
            case 2:
                return context.getResources().getString(R.string.paychange_zero_to_be_received);
            case 3:
                return context.getResources().getString(R.string.paychange_zero_finished);
            case 4:
                return context.getResources().getString(R.string.paychange_zero_bond_stauts_canceled);
            case 6:
                return context.getResources().getString(R.string.paychange_zero_status_partial_delivered);
            case 10:
                return context.getResources().getString(R.string.paychange_zero_status_to_be_delivered);
            case SHIPMENT_STATUS_OUT_OF_STOCK /*15*/:
                return context.getResources().getString(R.string.paychange_zero_status_out_of_stock);
            case 20:
                return context.getResources().getString(R.string.paychange_zero_status_delivered);
            case SHIPMENT_STATUS_SIGNED /*30*/:
                return context.getResources().getString(R.string.paychange_zero_status_signed);
            case SHIPMENT_STATUS_REJECT /*31*/:
                return context.getResources().getString(R.string.paychange_zero_status_reject);
            case SHIPMENT_STATUS_LOST /*40*/:
                return context.getResources().getString(R.string.paychange_zero_status_lost);
            default:
                return orderStatusString;
        }
    }

    /**
     * Returns null when nothing is left unshipped. Otherwise it returns a new shipment holding the
     * unshipped products with status 99 and no shipment number, so getOrderShipment cannot find it
     * by number.
     */
    public static OrderShipment getUnShipOrderShipment(OrderDetailInfo orderDetailInfo) {
        ArrayList<ShipProduct> shipProductList = getUnShipProductList(orderDetailInfo);
        OrderShipment orderShipment = null;
        if (!Util.isListEmpty(shipProductList)) {
            orderShipment = new OrderShipment();
            orderShipment.setShipProductList(shipProductList);
            orderShipment.setStatus(99);
        }
        return orderShipment;
    }

    /**
     * An empty list when no shipment has that number.
     */
    public static ArrayList<ShipProduct> getShipProductList(String shipmentNumber, OrderDetailInfo orderDetailInfo) {
        OrderShipment orderShipment = getOrderShipment(shipmentNumber, orderDetailInfo);
        ArrayList<ShipProduct> shipProductList = new ArrayList();
        if (orderShipment != null) {
            shipProductList = orderShipment.getShipProductList();
        }
        return shipProductList;
    }

    /**
     * A product with a name is used as is. A nameless one is matched by SBOM code against the
     * order's product list, and each matching product's name is appended. A nameless product with
     * no match adds nothing. Each name is followed by the separator, and the last one is cut at
     * the end. For example, products named A and B build "A、B、" and return "A、B".
     */
    public static String getProductNames(ArrayList<ShipProduct> shipProductList, PrechargeOrder prechargeOrder) {
        StringBuffer productNamePath = new StringBuffer();
        if (!Util.isListEmpty(shipProductList)) {
            Iterator it = shipProductList.iterator();
            while (it.hasNext()) {
                ShipProduct shipProduct = (ShipProduct) it.next();
                if (TextUtils.isEmpty(shipProduct.getName())) {
                    OrderDetailInfo orderDetailInfo = getOrderDetailInfo(prechargeOrder);
                    if (!(orderDetailInfo == null || Util.isListEmpty(orderDetailInfo.getProductList()))) {
                        Iterator it2 = orderDetailInfo.getProductList().iterator();
                        while (it2.hasNext()) {
                            OrderProduct orderProduct = (OrderProduct) it2.next();
                            if (TextUtils.equals(shipProduct.getSbomCode(), orderProduct.getSbomCode())) {
                                productNamePath.append(orderProduct.getName() + PRODUCT_NAME_SEPARATOR);
                            }
                        }
                    }
                } else {
                    productNamePath.append(shipProduct.getName() + PRODUCT_NAME_SEPARATOR);
                }
            }
        }
        // The trim runs only when something was appended, so an empty result stays empty instead
        // of failing substring with -1.
        if (!TextUtils.isEmpty(productNamePath)) {
            return productNamePath.substring(0, productNamePath.length() - 1);
        }
        return productNamePath.toString();
    }

    /**
     * Every log flagged as signed overwrites signDate, so the last signed log in list order wins.
     * The result is an empty string when there is no logistics entry or no signed log.
     */
    public static String getSignDate(OrderLogistics orderLogistics) {
        String signDate = "";
        if (!(orderLogistics == null || Util.isListEmpty(orderLogistics.getOrderLogisticsLogs()))) {
            Iterator it = orderLogistics.getOrderLogisticsLogs().iterator();
            while (it.hasNext()) {
                OrderLogisticsLog orderLogisticsLog = (OrderLogisticsLog) it.next();
                if (1 == orderLogisticsLog.getIsSign()) {
                    // Converts the sign time from an ISO-style timestamp with a zone offset into a
                    // year/month/day string.
                    signDate = DateUtil.formatDateString(orderLogisticsLog.getSignTime(), "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy/MM/dd");
                }
            }
        }
        return signDate;
    }

    // True when nothing is left unshipped and there is at most one package.
    public static boolean isSinglePackage(OrderDetailInfo orderDetailInfo) {
        // The check also passes when there are no shipments and nothing unshipped.
        // jumpToViewLogisticsInfoPage then only logs.
        if (!Util.isListEmpty(getUnShipProductList(orderDetailInfo)) || getOrderShipmentCount(orderDetailInfo) > 1) {
            LogPayChange.logWarn(TAG, "isExistUnShipProduct", false);
            return false;
        }
        return true;
    }

    /**
     * Looks only at whether logistics entries exist, not at whether they match any shipment.
     */
    public static boolean isExistLogisticsData(PrechargeOrder prechargeOrder) {
        OrderDetailInfo orderDetailInfo = getOrderDetailInfo(prechargeOrder);
        if (orderDetailInfo == null || Util.isListEmpty(orderDetailInfo.getOrderLogisticsList())) {
            LogC.infoWithFlag(TAG, "isExistLogisticsData return false", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "isExistLogisticsData return true", false);
        return true;
    }

    /**
     * Same fallback as the other list getters: a new empty list on a null detail or an empty list.
     */
    public static ArrayList<ShipProduct> getUnShipProductList(OrderDetailInfo orderDetailInfo) {
        ArrayList<ShipProduct> unShipProductList = new ArrayList();
        if (orderDetailInfo == null || Util.isListEmpty(orderDetailInfo.getUnShipProductList())) {
            return unShipProductList;
        }
        return orderDetailInfo.getUnShipProductList();
    }

    /**
     * Uses the merged status from getOrderStatus. Invalid (-99), to be delivered (1), canceled (4)
     * and no shipment (5) are refused. Every other code, including a single shipment's 10, is
     * allowed if logistics entries exist. For example, partial delivery (6) with one logistics
     * entry returns true.
     */
    public static boolean canViewLogistics(PrechargeOrder prechargeOrder) {
        int orderStatus = getOrderStatus(prechargeOrder);
        if (-99 == orderStatus || 1 == orderStatus || 4 == orderStatus || 5 == orderStatus || !isExistLogisticsData(prechargeOrder)) {
            return false;
        }
        return true;
    }

    /**
     * A null order only logs. A single package opens the logistics screen for the first shipment.
     * Several packages, or unshipped products left over, open the multi-package screen, which gets
     * the whole order.
     */
    public static void jumpToViewLogisticsInfoPage(Context context, PrechargeOrder prechargeOrder) {
        if (prechargeOrder == null) {
            LogPayChange.logDebug(TAG, "jumpToViewLogisticsInfoPage", false);
        } else if (isSinglePackage(getOrderDetailInfo(prechargeOrder))) {
            ArrayList<OrderShipment> orderShipmentList = getOrderShipmentList(getOrderDetailInfo(prechargeOrder));
            if (!Util.isListEmpty(orderShipmentList)) {
                jumpToLogisticsPage(context, prechargeOrder, orderShipmentList.get(0).getShipmentNumber());
            } else {
                LogPayChange.logDebug(TAG, "judgeToViewLogisticsInfoPage no OrderShipment", false);
            }
        } else {
            SafeIntent containerIntent = new SafeIntent(new Intent());
            containerIntent.setClass(context, ZeroOrderMorePackageActivity.class);
            // Passing the order as an extra requires PrechargeOrder to be Serializable or
            // Parcelable.
            containerIntent.putExtra("prechargeOrder", prechargeOrder);
            SafeStartActivityUtil.startContextActivity(context, containerIntent);
        }
    }

    /**
     * Both the order and the chosen shipment number travel as extras, under the string keys
     * "prechargeOrder" and "shipmentNumber".
     */
    public static void jumpToLogisticsPage(Context context, PrechargeOrder prechargeOrder, String shipmentNumber) {
        SafeIntent containerIntent = new SafeIntent(new Intent());
        containerIntent.setClass(context, ZeroOrderLogisticsActivity.class);
        containerIntent.putExtra("prechargeOrder", prechargeOrder);
        containerIntent.putExtra("shipmentNumber", shipmentNumber);
        SafeStartActivityUtil.startContextActivity(context, containerIntent);
    }

    /**
     * A new formatter is built on each call, so nothing is shared between threads. The English
     * locale keeps parsing independent of the device language. On a parse failure it logs the
     * input and returns null, which LOG_TIME_COMPARATOR treats as "equal".
     */
    public static Date dateByFormat(String date, String aFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(aFormat, Locale.ENGLISH);
        try {
            return simpleDateFormat.parse(date);
        } catch (ParseException e) {
            LogC.errorWithFlagRaw("DateUtil", "dateByFormat parse failed date: " + date, false);
            return null;
        }
    }
}
