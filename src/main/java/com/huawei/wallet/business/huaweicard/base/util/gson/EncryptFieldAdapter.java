/*
 * Gson adapter that encrypts and decrypts the JSON values of fields marked with EncryptField.
 * Serialization builds the plain JSON tree and then replaces each marked value with the handler's
 * cipher string. Deserialization decrypts those values in the incoming tree, turns each one back
 * into the field's JSON type, and then lets a plain Gson build the object. Both paths find the
 * JSON key through getSerializedName and skip fields that isTypeIllegal rejects.
 */
package com.huawei.wallet.business.huaweicard.base.util.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.entity.annotation.EncryptField;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class EncryptFieldAdapter implements JsonDeserializer<Object>, JsonSerializer<Object> {
    private static final String TAG = "EncryptFieldAdapter";
    /**
     * Only the keys are consulted, by isTypeIllegal; String is included so that text fields pass
     * the type check.
     */
    private static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE = new HashMap();

    static {
        WRAPPER_TO_PRIMITIVE.put(Boolean.class, Boolean.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Byte.class, Byte.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Short.class, Short.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Integer.class, Integer.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Long.class, Long.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Float.class, Float.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Double.class, Double.TYPE);
        WRAPPER_TO_PRIMITIVE.put(Character.class, Character.TYPE);
        WRAPPER_TO_PRIMITIVE.put(String.class, String.class);
    }

    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // A new default Gson builds the tree, so this adapter is not re-entered for src; the tree
        // must be a JSON object, or getAsJsonObject throws.
        JsonElement jsonObj = new Gson().toJsonTree(src, typeOfSrc);
        JsonObject jsonObject = jsonObj.getAsJsonObject();
        // Only fields declared on the runtime class itself are checked; inherited fields are
        // serialized in plain form.
        Field[] fields = src.getClass().getDeclaredFields();
        for (Field eachField : fields) {
            EncryptField annotation = eachField.getAnnotation(EncryptField.class);
            if (annotation != null && !isTypeIllegal(eachField.getType())) {
                String fieldName = getSerializedName(eachField);
                JsonElement jeleValue = jsonObject.get(fieldName);
                if (!(jeleValue == null || jeleValue.isJsonNull())) {
                    try {
                        // A new handler is created for each field and needs an accessible no-arg
                        // constructor; if creation fails, the error is logged and the plaintext
                        // stays. Numbers and booleans are encrypted from their string form.
                        String strEncrypt = ((IEncryptFieldHandler) annotation.encryptFieldHandler().newInstance()).encrypt(jeleValue.getAsString());
                        // An empty cipher result leaves the plaintext in place instead of writing
                        // an empty string.
                        if (!TextUtils.isEmpty(strEncrypt)) {
                            jsonObject.addProperty(fieldName, strEncrypt);
                        }
                    } catch (IllegalAccessException e) {
                        LogHuaweiCard.error(TAG, "this catch IllegalAccessException while creating handler", false);
                    } catch (InstantiationException e2) {
                        LogHuaweiCard.error(TAG, "this catch InstantiationException while creating handler", false);
                    }
                }
            }
        }
        return jsonObj;
    }

    public Object deserialize(JsonElement jsonEle, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Parameterized and other non-Class types are not handled and yield null.
        if (!(typeOfT instanceof Class)) {
            return null;
        }
        JsonObject jsonObject = jsonEle.getAsJsonObject();
        Field[] fields = ((Class) typeOfT).getDeclaredFields();
        for (Field eachField : fields) {
            EncryptField annotation = eachField.getAnnotation(EncryptField.class);
            if (annotation != null && !isTypeIllegal(eachField.getType())) {
                String fieldName = getSerializedName(eachField);
                JsonElement jeleValue = jsonObject.get(fieldName);
                if (!(jeleValue == null || jeleValue.isJsonNull())) {
                    try {
                        String strDecrypt = ((IEncryptFieldHandler) annotation.encryptFieldHandler().newInstance()).decrypt(jeleValue.getAsString());
                        if (!TextUtils.isEmpty(strDecrypt)) {
                            // The decrypted value is written back into the same tree, so the final
                            // fromJson reads plaintext.
                            setFieldValue(jsonObject, eachField, fieldName, strDecrypt);
                        }
                    } catch (IllegalAccessException e) {
                        LogHuaweiCard.error(TAG, "this catch IllegalAccessException while creating handler", false);
                    } catch (InstantiationException e2) {
                        LogHuaweiCard.error(TAG, "this catch InstantiationException while creating handler", false);
                    }
                }
            }
        }
        return new Gson().fromJson(jsonEle, typeOfT);
    }

    /**
     * Turns a decrypted string into a JSON value that Gson can read into the field's type. For
     * example, an int field decrypted to "42" is stored as the number 42L, and Gson narrows it
     * when reading. Only primitive types and String are converted; any other type is logged and
     * keeps its encrypted value.
     */
    protected void setFieldValue(JsonObject jsonObject, Field eachField, String fieldName, String fieldValue) {
        Class<?> typeField = eachField.getType();
        if (typeField == Byte.TYPE || typeField == Short.TYPE || typeField == Integer.TYPE || typeField == Long.TYPE) {
            jsonObject.addProperty(fieldName, Long.valueOf(NumberUtils.toLong(fieldValue)));
        } else if (typeField == Float.TYPE) {
            // BigDecimal throws NumberFormatException on non-numeric text, and nothing here
            // catches it.
            jsonObject.addProperty(fieldName, Float.valueOf(new BigDecimal(fieldValue).floatValue()));
        } else if (typeField == Double.TYPE) {
            jsonObject.addProperty(fieldName, Double.valueOf(new BigDecimal(fieldValue).doubleValue()));
        } else if (typeField == Boolean.TYPE) {
            jsonObject.addProperty(fieldName, Boolean.valueOf(Boolean.parseBoolean(fieldValue)));
        } else if (typeField == Character.TYPE) {
            // Only the first character is kept; the caller never passes an empty string here.
            jsonObject.addProperty(fieldName, Character.valueOf(fieldValue.charAt(0)));
        } else if (typeField == String.class) {
            jsonObject.addProperty(fieldName, fieldValue);
        } else {
            LogHuaweiCard.warn(TAG, "this fieldType of field isn't support", false);
        }
    }

    /**
     * Returns the key that a default Gson writes: the SerializedName value when present, otherwise
     * the Java field name; alternate names are ignored.
     */
    protected String getSerializedName(Field field) {
        String fieldName = field.getName();
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        if (serializedName != null) {
            return serializedName.value();
        }
        return fieldName;
    }

    protected static boolean isTypeIllegal(Class<?> type) {
        // True for null and for any reference type other than the eight wrappers and String; for
        // example, Integer.class passes and List.class is rejected.
        return type == null || (!type.isPrimitive() && !WRAPPER_TO_PRIMITIVE.containsKey(type));
    }
}
