package com.huawei.nfc.carrera.logic.appletcardinfo.operation;

import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;

import java.math.BigInteger;

/**
 * One step that takes a field out of an applet response (hex text). The config data name the
 * steps: "sub" with "start,end" (hex character positions, end may be left out), "hex2dec" and
 * "reverse" (byte order). A field is the result of its steps applied in order; a step may carry
 * the step that follows it.
 */
public class Operation {
    public static final String TYPE_SUB = "sub";
    public static final String TYPE_HEX_TO_DEC = "hex2dec";
    public static final String TYPE_REVERSE = "reverse";

    private final String type;
    private final String param;
    private Operation next;

    public Operation(String type, String param) {
        this.type = type;
        this.param = param;
    }

    public String getType() {
        return type;
    }

    public String getParam() {
        return param;
    }

    /** Sets the step applied to this step's result and returns it. */
    public Operation then(Operation nextStep) {
        this.next = nextStep;
        return nextStep;
    }

    public String operate(String data) throws AppletCardException {
        String result = apply(data);
        return next == null ? result : next.operate(result);
    }

    private String apply(String data) throws AppletCardException {
        if (data == null) {
            throw new AppletCardException(AppletCardException.ERROR_DATA, "operation " + type + " on null data");
        }
        try {
            if (TYPE_SUB.equals(type)) {
                String[] range = param.split(",");
                int start = Integer.parseInt(range[0].trim());
                int end = range.length > 1 ? Integer.parseInt(range[1].trim()) : data.length();
                return data.substring(start, end);
            }
            if (TYPE_HEX_TO_DEC.equals(type)) {
                return data.isEmpty() ? "0" : new BigInteger(data, 16).toString();
            }
            if (TYPE_REVERSE.equals(type)) {
                StringBuilder reversed = new StringBuilder();
                for (int i = data.length() - 2; i >= 0; i -= 2) {
                    reversed.append(data, i, i + 2);
                }
                return reversed.toString();
            }
        } catch (RuntimeException e) {
            throw new AppletCardException(AppletCardException.ERROR_DATA, "operation " + type + " failed: " + e.getMessage());
        }
        throw new AppletCardException(AppletCardException.ERROR_NO_CONFIG, "unknown operation " + type);
    }

    /** Applies the steps in order; null or no steps give the data unchanged. */
    public static String operateAll(java.util.List<Operation> operations, String data) throws AppletCardException {
        String result = data;
        if (operations != null) {
            for (Operation operation : operations) {
                result = operation.operate(result);
            }
        }
        return result;
    }
}
