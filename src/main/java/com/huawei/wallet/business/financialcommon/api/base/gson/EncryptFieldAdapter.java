/*
 * Gson serializer and deserializer that encrypts on write and decrypts on read the JSON values of
 * fields annotated with EncryptField whose type is primitive, boxed or String. Both directions
 * walk the class's own declared fields, not its superclasses', skip absent or null values, and
 * build each field's handler from the annotation's handler class. serialize overwrites default
 * output with encrypted strings; deserialize rewrites the incoming object in place with decrypted
 * values, then lets a plain Gson build the object. A new Gson has no adapters registered, so these
 * inner calls do not come back into this class.
 */
package com.huawei.wallet.business.financialcommon.api.base.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.base.annotation.EncryptField;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * gson中根据注解过滤加密或解密字段，适用于类型为String以及基础类型的字段
 */
public class EncryptFieldAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {
    public static final String LOG_TAG = "EncryptFieldAdapter";

    /**
     * Only the keys are consulted: with the primitive classes they form the accepted field types,
     * and String is included so text fields pass.
     */
    public static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE = new HashMap<>();

    static {
        // 实现将包装类型转化成基础类型的map
        WRAPPER_TO_PRIMITIVE.put(Boolean.class, boolean.class);
        WRAPPER_TO_PRIMITIVE.put(Byte.class, byte.class);
        WRAPPER_TO_PRIMITIVE.put(Short.class, short.class);
        WRAPPER_TO_PRIMITIVE.put(Integer.class, int.class);
        WRAPPER_TO_PRIMITIVE.put(Long.class, long.class);
        WRAPPER_TO_PRIMITIVE.put(Float.class, float.class);
        WRAPPER_TO_PRIMITIVE.put(Double.class, double.class);
        WRAPPER_TO_PRIMITIVE.put(Character.class, char.class);
        WRAPPER_TO_PRIMITIVE.put(String.class, String.class);
    }

    /**
     * A null type counts as unsupported; for example int, Long and String pass, while a List or a
     * nested object type is skipped.
     */
    public static boolean isNotSupportedType(Class<?> fieldType) {
        return fieldType == null ? true
                : !fieldType.isPrimitive() && !WRAPPER_TO_PRIMITIVE.containsKey(fieldType);
    }

    /**
     * Uses the SerializedName value when present so the lookup matches the key Gson writes;
     * alternate names are not consulted.
     */
    public String getSerializedName(Field field) {
        String fieldName = field.getName();
        SerializedName annotation = field.getAnnotation(SerializedName.class);
        return annotation != null ? annotation.value() : fieldName;
    }

    /**
     * Only primitive classes and String match a branch; a boxed field such as Long reaches the
     * last branch and its JSON value stays as it was. Integral types become a number through
     * NumberUtils.parseLong, e.g. decrypted "42" for an int field becomes 42; text BigDecimal
     * cannot parse throws NumberFormatException, which is not caught here.
     */
    public void addConvertedProperty(JsonObject jsonObject, Field field, String fieldName, String fieldValue) {
        Class fieldType = field.getType();
        if (fieldType == byte.class || fieldType == short.class
                || fieldType == int.class || fieldType == long.class) {
            jsonObject.addProperty(fieldName, NumberUtils.parseLong(fieldValue));
        } else if (fieldType == float.class) {
            jsonObject.addProperty(fieldName, new BigDecimal(fieldValue).floatValue());
        } else if (fieldType == double.class) {
            jsonObject.addProperty(fieldName, new BigDecimal(fieldValue).doubleValue());
        } else if (fieldType == boolean.class) {
            jsonObject.addProperty(fieldName, Boolean.parseBoolean(fieldValue));
        } else if (fieldType == char.class) {
            jsonObject.addProperty(fieldName, fieldValue.charAt(0));
        } else if (fieldType == String.class) {
            jsonObject.addProperty(fieldName, fieldValue);
        } else {
            LogC.errorWithFlag(LOG_TAG, "this fieldType of field isn't support", false);
        }
    }

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        // Parameterized and other non-Class types yield null instead of an object.
        if (!(type instanceof Class<?>)) {
            return null;
        }
        // Throws IllegalStateException if the element is not a JSON object; the object is modified
        // in place, so the caller's element changes too.
        JsonObject objJsonEle = jsonElement.getAsJsonObject();
        Class<?> clazz = (Class<?>) type;
        for (Field field : clazz.getDeclaredFields()) {
            EncryptField fieldAnnotation = field.getAnnotation(EncryptField.class);
            if (fieldAnnotation == null) {
                continue;
            }
            if (isNotSupportedType(field.getType())) {
                continue;
            }
            String fieldName = getSerializedName(field);
            JsonElement fieldJsonElement = objJsonEle.get(fieldName);
            if (fieldJsonElement == null || fieldJsonElement.isJsonNull()) {
                continue;
            }
            try {
                // A new handler for each field; if it cannot be instantiated, the exceptions below
                // are logged and the field keeps its encrypted value.
                IEncryptFieldHandler fieldHandler = fieldAnnotation.encryptFieldHandler().newInstance();
                String originFieldValue = fieldJsonElement.getAsString();
                String encryptFieldValue = fieldHandler.decrypt(originFieldValue);
                // An empty decryption result leaves the encrypted string in place, which the plain
                // Gson below may fail to parse into a non-String field.
                if (TextUtils.isEmpty(encryptFieldValue)) {
                    continue;
                }
                addConvertedProperty(objJsonEle, field, fieldName, encryptFieldValue);
            } catch (IllegalAccessException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "this catch IllegalAccessException while creating handler", false);
            } catch (InstantiationException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "this catch InstantiationException while creating handler", false);
            }
        }
        Object result = null;
        try {
            // A syntax error, such as an encrypted string left in a numeric field, makes the whole
            // result null rather than a partly filled object.
            result = new Gson().fromJson(jsonElement, type);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "objJsonEle JsonSyntaxException", false);
        }
        return result;
    }

    @Override
    public JsonElement serialize(Object object, Type type, JsonSerializationContext jsonSerializationContext) {
        // Values are encrypted from Gson's default output, so a field first appears as a normal
        // JSON value, e.g. 42, and is then replaced by the encrypted string of "42".
        JsonElement objJsonEle = new Gson().toJsonTree(object, type);
        JsonObject objJsonObj = objJsonEle.getAsJsonObject();
        Class<?> clazz = object.getClass();
        for (Field field : clazz.getDeclaredFields()) {
            EncryptField fieldAnnotation = field.getAnnotation(EncryptField.class);
            if (fieldAnnotation == null) {
                continue;
            }
            if (isNotSupportedType(field.getType())) {
                continue;
            }
            String fieldName = getSerializedName(field);
            JsonElement fieldJsonElement = objJsonObj.get(fieldName);
            if (fieldJsonElement == null || fieldJsonElement.isJsonNull()) {
                continue;
            }
            try {
                IEncryptFieldHandler fieldHandler = fieldAnnotation.encryptFieldHandler().newInstance();
                String originFieldValue = fieldJsonElement.getAsString();
                String encryptFieldValue = fieldHandler.encrypt(originFieldValue);
                // When encryption yields nothing, the plaintext value is kept.
                if (TextUtils.isEmpty(encryptFieldValue)) {
                    continue;
                }
                objJsonObj.addProperty(fieldName, encryptFieldValue);
            } catch (IllegalAccessException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "this catch IllegalAccessException while creating handler", false);
            } catch (InstantiationException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "this catch InstantiationException while creating handler", false);
            }
        }
        return objJsonEle;
    }
}
