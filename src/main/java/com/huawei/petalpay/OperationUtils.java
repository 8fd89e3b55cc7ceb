package com.huawei.petalpay;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the server's next-operation hint (ResultExtend: type "OtherOper" with an operation) and
 * tells in-progress order statuses, which are queried again, from final ones.
 */
public final class OperationUtils {
    /**
     * Order and red-packet statuses of an order that is not final yet.
     */
    public static final Set<String> PROCESSING_STATUSES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
        "TRX_APPLY", "TRX_CHECK", "TRX_PAYING", "TRX_CONFIRM", "TRX_PROCESSING", "ORDER_PROCESSING",
        "APPLY", "CHECK", "PAYING", "CONFIRM", "PROCESSING")));

    private static final String OTHER_OPER = "OtherOper";

    private OperationUtils() {
    }

    /**
     * The password or token has to be verified again.
     */
    public static boolean isRetryVerifyOperation(String nextOperType, String nextOperation) {
        return isOther(nextOperType) && ("VerifyPwd".equals(nextOperation) || "VerifyToken".equals(nextOperation));
    }

    public static boolean isChangePayTypeOperation(String nextOperType, String nextOperation) {
        return isOther(nextOperType) && "ChangePayType".equals(nextOperation);
    }

    public static boolean isUploadIdOperation(String nextOperType, String nextOperation) {
        return isOther(nextOperType) && "UploadIDImage".equals(nextOperation);
    }

    public static boolean isProcessingStatus(String orderStatus) {
        return orderStatus != null && PROCESSING_STATUSES.contains(orderStatus);
    }

    private static boolean isOther(String nextOperType) {
        return TextUtils.equals(OTHER_OPER, nextOperType);
    }
}
