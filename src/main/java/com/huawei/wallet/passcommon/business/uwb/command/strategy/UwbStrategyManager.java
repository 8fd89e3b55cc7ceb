/*
 * Dispatches a command string to a registered UwbCommand method and turns the method's result back
 * into a string. execute reads the first four characters as the command id and has
 * UwbMethodManager find the method. It builds an instance of the method's first parameter type
 * from the rest of the data with parseRequest, invokes the method with that request and the
 * rangeId, and prefixes the id to buildResponse's output. parseRequest and buildResponse both walk
 * getAllFields and handle only @TlvValue fields of type byte, byte[] or String, keyed by the
 * annotation's tag. Each failure in execute logs and returns failCode, prefixed with the command
 * id once one could be read.
 */
package com.huawei.wallet.passcommon.business.uwb.command.strategy;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.passcommon.business.bluetooth.model.Tlv;
import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *  功能描述:
 *  指令策略管理器
 */
public final class UwbStrategyManager {
    public static final String logTag = UwbStrategyManager.class.getSimpleName();

    //command execute fail code
    public static final String failCode = "000101";

    public static volatile UwbStrategyManager instance;

    public static final byte[] lock = new byte[0];

    /**
     * Registration happens here, so getInstance has the command table filled before the first
     * execute. Each further construction runs it again and overwrites the same ids.
     */
    public UwbStrategyManager() {
        // register commands of UwbMethodManager
        UwbMethodManager.getInstance().registerCommands();
    }

    /**
     * Get all fields
     *
     * @param object object
     * @return fields array
     */
    public static <T> Field[] getAllFields(T object) {
        // Returns the direct superclass's declared fields followed by the class's own. Ancestors
        // above the direct superclass are not included, so for C extends B extends A only B's and
        // C's fields are walked.
        Field[] superFields = new Field[0];
        Class cls = object.getClass().getSuperclass();
        if (cls != null) {
            superFields = cls.getDeclaredFields();
        }
        final Field[] ownFields = object.getClass().getDeclaredFields();
        final Field[] fields = new Field[ownFields.length + superFields.length];
        System.arraycopy(superFields, 0, fields, 0, superFields.length);
        System.arraycopy(ownFields, 0, fields, superFields.length, ownFields.length);
        return fields;
    }

    /**
     * Get instance of UwbStrategyManager
     *
     * @return UwbStrategyManager
     */
    public static UwbStrategyManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UwbStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Build response
     *
     * @param object object to response
     * @return response data
     */
    public final <T> String buildResponse(T object) {
        // A null object makes getAllFields throw NullPointerException outside the loop's try, and
        // execute's catch turns that into commandId + failCode.
        final Field[] fields = getAllFields(object);
        StringBuilder stringBuilder = new StringBuilder();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (field.isAnnotationPresent(TlvValue.class)) {
                    final TlvValue tlvValue = field.getAnnotation(TlvValue.class);
                    if (tlvValue == null) {
                        LogC.error(logTag, "buildResponse, TlvValue is null");
                        continue;
                    }
                    final String tag = tlvValue.tag();
                    if (TextUtils.isEmpty(tag)) {
                        LogC.error(logTag, "buildResponse, tag is empty");
                        continue;
                    }
                    final Object value = field.get(object);
                    if (value == null) {
                        LogC.error(logTag, "buildResponse, value is null");
                        continue;
                    }
                    // isAssignableFrom(byte.class) is true only for a primitive byte field, so a
                    // Byte wrapper field falls through. Fields of types other than byte, byte[]
                    // and String are ignored without a log line.
                    if (field.getType().isAssignableFrom(byte.class)) {
                        stringBuilder.append(new Tlv(tag, HexByteHelper.byteToHexString((byte) value)));
                    } else if (field.getType().isAssignableFrom(byte[].class)) {
                        stringBuilder.append(new Tlv(tag, HexByteHelper.bytesToHexString((byte[]) value)));
                    } else if (field.getType().isAssignableFrom(String.class)) {
                        stringBuilder.append(new Tlv(tag, (String) value));
                    }
                }
            } catch (Exception e) {
                LogC.error(logTag, "buildResponse, Exception: " + e.getClass().getSimpleName());
            }
        }
        // Values are concatenated in getAllFields order, superclass fields first, with nothing
        // between them; an object with no usable fields yields an empty string.
        return stringBuilder.toString();
    }

    /**
     * Execute command
     *
     * @param data    command data
     * @param rangeId range id
     * @return command response
     */
    public String execute(String data, String rangeId) {
        // Data shorter than four characters carries no command id, so the reply is the bare
        // failCode "000101" instead of id + failCode.
        if (TextUtils.isEmpty(data) || data.length() < 4) {
            LogC.error(logTag, "execute, data illegal");
            return failCode;
        }
        // For data "ABCD1234", commandId is "ABCD" and "1234" is what parseRequest receives.
        final String commandId = data.substring(0, 4);
        if (TextUtils.isEmpty(rangeId)) {
            LogC.error(logTag, "execute, rangeId is empty");
            // Example: commandId "ABCD" with an empty rangeId returns "ABCD000101".
            return commandId + failCode;
        }

        final UwbMethodModule methodModule = UwbMethodManager.getInstance().getMethodModule(commandId);
        if (methodModule == null) {
            LogC.error(logTag, "execute, methodModule not exist");
            return commandId + failCode;
        }
        final Object target = methodModule.getTarget();
        final Method method = methodModule.getMethod();
        final Class<?>[] parameterTypes = method.getParameterTypes();
        // Only the first parameter's type shapes the request, but invoke below always passes two
        // arguments. A method with any other parameter count therefore fails there and is reported
        // through the catch.
        if (parameterTypes.length < 1) {
            LogC.error(logTag, "execute, method parameterTypes length < 1");
            return commandId + failCode;
        }
        final Object request = parseRequest(parameterTypes[0], data.substring(4));
        // parseRequest returns null only when it cannot instantiate the class; failures on single
        // fields leave those fields at their defaults instead.
        if (request == null) {
            LogC.error(logTag, "execute, request is null");
            return commandId + failCode;
        }
        try {
            // Exceptions thrown inside the command method arrive wrapped in
            // InvocationTargetException, so only that wrapper's name is logged.
            final Object response = method.invoke(target, request, rangeId);
            // Build response data, commandId(2 bytes) + response(data)
            return commandId + buildResponse(response);
        } catch (Exception e) {
            LogC.error(logTag, "execute, method invoke, Exception: " + e.getClass().getSimpleName());
        }
        return commandId + failCode;
    }

    /**
     * Parse request data
     *
     * @param clz     request class
     * @param data    data
     * @param <T>     request type
     * @return request object
     */
    public final <T> T parseRequest(Class<T> clz, String data) {
        T object;
        try {
            // Needs a no-argument constructor that is accessible here; any exception from
            // construction ends parsing with null.
            object = clz.newInstance();
        } catch (Exception e) {
            LogC.error(logTag, "parseRequest, newInstance, Exception: " + e.getClass().getSimpleName());
            return null;
        }

        // parse by TlvValue annotation
        for (Field field : getAllFields(object)) {
            try {
                field.setAccessible(true);
                if (field.isAnnotationPresent(TlvValue.class)) {
                    TlvValue tlvValue = field.getAnnotation(TlvValue.class);
                    if (tlvValue == null) {
                        LogC.error(logTag, "parseRequest, field tlvValue is null");
                        continue;
                    }
                    final String tag = tlvValue.tag();
                    if (TextUtils.isEmpty(tag)) {
                        LogC.error(logTag, "parseRequest, field tag is empty");
                        continue;
                    }

                    if (field.getType().isAssignableFrom(byte.class)) {
                        final byte[] bytes = TlvParserUtil.getValueBytes(data, tag);
                        // A missing or empty value leaves the byte field at its default 0.
                        // Otherwise only the first byte is kept, so a two-byte value stores just
                        // its first byte.
                        if (bytes == null || bytes.length < 1) {
                            LogC.error(logTag, "parseRequest, bytes is empty");
                            continue;
                        }
                        field.set(object, bytes[0]);
                    } else if (field.getType().isAssignableFrom(byte[].class)) {
                        // Unlike the byte branch, byte[] and String fields take whatever the util
                        // returns, including null, without a length check.
                        field.set(object, TlvParserUtil.getValueBytes(data, tag));
                    } else if (field.getType().isAssignableFrom(String.class)) {
                        field.set(object, TlvParserUtil.getValueString(data, tag));
                    }
                }
            } catch (Exception e) {
                LogC.error(logTag, "parseRequest, Exception: " + e.getClass().getSimpleName());
            }
        }
        return object;
    }

}
