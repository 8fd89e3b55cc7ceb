/*
 * Turns typed values into a small JSON envelope with a "type" class name and a "value" string, and
 * arrays of such envelopes, then turns them back into TypedObject instances. serializeObject
 * writes primitives and strings through toString and RSerializable values through serialize().
 * parseObject reverses this: typeToClass resolves the type name, then the value string is parsed
 * by type, matched to an enum constant by name, or handed to instantiate, which builds the object
 * by reflection and calls its deserialize method. JSON and reflection failures are logged and give
 * an empty TypedObject, an empty array or null instead of an exception. The context field is only
 * used to construct RObjectStub, whose constructor takes a Context.
 */
package com.huawei.hwddmp;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser implements RSerializer<JSONObject> {
    public static final String LOG_TAG = "CtrlBus";
    public final Context context;

    /**
     * Constructor.
     *
     * @param context   context
     */
    public JsonParser(Context context) {
        this.context = context;
    }

    /**
     * Compares each constant's name() exactly, so the match is case-sensitive. Returns null when
     * nothing matches, or when getEnumConstants yields null because the class is not an enum.
     */
    public static Enum<?> findEnum(Class<? extends Enum<?>> type, String value) {
        Enum<?>[] constants = type.getEnumConstants();
        if (constants != null) {
            for (Enum<?> e : constants) {
                if (e.name().equals(value)) {
                    return e;
                }
            }
        }
        return null;
    }

    @Override
    public String toJsonString(Object... args) {
        JSONObject jo = new JSONObject();
        // Reads args as key/value pairs, and the i + 1 bound drops an unpaired trailing key. With
        // 5 args, pairs (0,1) and (2,3) are written and args[4] is ignored.
        for (int i = 0; i < args.length && i + 1 < args.length; i += 2) {
            try {
                // JSONObject.put with a null value removes the key, so JSONObject.NULL is stored
                // instead. The key then appears as null, and getString maps it back to null.
                if (args[i + 1] == null) {
                    jo.put(args[i].toString(), JSONObject.NULL);
                } else {
                    jo.put(args[i].toString(), args[i + 1]);
                }
            } catch (JSONException e) {
                // A pair that put rejects is logged and skipped, and the other pairs are still
                // written.
                Log.e(LOG_TAG, "serialization occurs JSONException: " + e.getMessage());
            }
        }
        return jo.toString();
    }

    @Override
    public String serializeObjects(TypedObject[] tobjs) {
        JSONArray ja = new JSONArray();
        for (TypedObject to : tobjs) {
            // Each element is the envelope's JSON text stored as a string, not a nested object.
            // deserializeObjects reads it back with getString and parseObject.
            ja.put(serializeObject(to));
        }
        return ja.toString();
    }

    @Override
    public String serializeObject(TypedObject tobj) {
        // Stays null when the value is null or its type can't be serialized, so the envelope then
        // carries "value": null.
        String valueStr = null;
        if (tobj != null && tobj.type != null) {
            if (tobj.value != null) {
                if (CtrlBus.isPrimitiveOrString(tobj.type)) {
                    valueStr = tobj.value.toString();
                } else if ((CtrlBus.isSerializable(tobj.type)) && (tobj.value instanceof RSerializable)) {
                    valueStr = ((RSerializable) tobj.value).serialize();
                } else {
                    Log.e(LOG_TAG, "the type can not be serialized");
                }
            }
            // Class.getName gives names such as "int" or "java.lang.String", which typeToClass
            // maps back.
            return toJsonString("type", tobj.type.getName(),
                    "value", valueStr);
        }
        // A null object or a null type is written as type "Null", which typeToClass resolves to no
        // class.
        return toJsonString("type", "Null",
                "value", null);
    }

    @Override
    public TypedObject[] deserializeObjects(String json) {
        if (json == null) {
            Log.e(LOG_TAG, "parseObjectArray json null");
            return new TypedObject[0];
        }

        try {
            JSONArray ja = new JSONArray(json);
            int count = ja.length();
            TypedObject[] objs = new TypedObject[count];
            for (int i = 0; i < count; ++i) {
                objs[i] = parseObject(ja.getString(i));
            }
            return objs;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "JSONException: parse object array failed, " + e.getMessage());
        }
        return new TypedObject[0];
    }

    @Override
    public String getString(JSONObject jo, String fieldName) {
        // Returns null for a null object, a missing field (get throws and it is logged) or an
        // explicit JSON null. Any other value comes back in string form, so the number 42 becomes
        // "42".
        if (jo != null) {
            try {
                Object valObj = jo.get(fieldName);
                if (valObj != JSONObject.NULL) {
                    return valObj.toString();
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "json field not found," + fieldName);
            }
        }
        return null;
    }

    @Override
    public JSONObject toJsonObject(String json) {
        if (json == null) {
            Log.e(LOG_TAG, "parse json null");
            return null;
        }
        // Starting from an empty object means unparseable text yields an empty JSONObject, on
        // which every getString returns null. Only null input returns null.
        JSONObject jo = new JSONObject();
        try {
            jo = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "parsing json occurs JSONException: " + e.getMessage());
        }
        return jo;
    }

    /**
     * RObjectStub is built through its Context constructor, and any other type needs a public
     * no-arg constructor. The result is whatever deserialize returns, not the fresh instance.
     * Reflection failures return null.
     */
    public final Object instantiate(Class<?> objectType, String data) {
        Object object = null;
        try {
            if (objectType.equals(RObjectStub.class)) {
                Constructor<?> constructor = objectType.getConstructor(Context.class);
                object = constructor.newInstance(context);
            } else {
                object = objectType.newInstance();
            }
            Method serialization = objectType.getMethod("deserialize", String.class);
            object = serialization.invoke(object, data);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NoSuchMethodException e) {
            Log.e(LOG_TAG, "parseObject: reflect failed, " + e.getMessage());
            object = null;
        }
        return object;
    }

    /**
     * Primitive names such as "int" are matched one by one because Class.forName cannot resolve
     * them. forName runs with initialize=false, so static initializers don't run here. Null,
     * empty, "Null" or unknown names return null.
     */
    public final Class<?> typeToClass(String typeName) {
        Class<?> type;
        if (typeName == null || typeName.isEmpty() || typeName.equals("Null")) {
            type = null;
        } else if (typeName.equals(byte.class.getName())) {
            type = byte.class;
        } else if (typeName.equals(short.class.getName())) {
            type = short.class;
        } else if (typeName.equals(int.class.getName())) {
            type = int.class;
        } else if (typeName.equals(long.class.getName())) {
            type = long.class;
        } else if (typeName.equals(float.class.getName())) {
            type = float.class;
        } else if (typeName.equals(double.class.getName())) {
            type = double.class;
        } else if (typeName.equals(char.class.getName())) {
            type = char.class;
        } else if (typeName.equals(boolean.class.getName())) {
            type = boolean.class;
        } else {
            try {
                type = Class.forName(typeName, false, JsonParser.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                type = null;
                Log.e(LOG_TAG, "ClassNotFoundException" + e.getMessage());
            }
        }
        return type;
    }

    @Override
    public TypedObject parseObject(String json) {
        if (json == null) {
            Log.e(LOG_TAG, "input json is empty");
            return TypedObject.empty();
        }

        JSONObject jo = toJsonObject(json);

        // Malformed input leaves jo empty, so typeName is null and an empty TypedObject is
        // returned.
        String typeName = getString(jo, "type");

        Class<?> type = typeToClass(typeName);
        if (type == null) {
            return TypedObject.empty();
        }

        String valStr = getString(jo, "value");
        Object val = null;

        // A missing or null value still returns a TypedObject of the resolved type with a null
        // value, which is different from the empty result.
        if (valStr != null) {
            if (type.equals(String.class)) {
                val = valStr;
            } else if (type.equals(byte.class) || type.equals(Byte.class)) {
                // For type "int" and value "42", the int branch below yields a boxed Integer 42.
                // Out-of-range or non-numeric text throws NumberFormatException, which is not
                // caught here.
                val = Byte.parseByte(valStr);
            } else if (type.equals(short.class) || type.equals(Short.class)) {
                val = Short.parseShort(valStr);
            } else if (type.equals(int.class) || type.equals(Integer.class)) {
                val = Integer.parseInt(valStr);
            } else if (type.equals(long.class) || type.equals(Long.class)) {
                val = Long.parseLong(valStr);
            } else if (type.equals(float.class) || type.equals(Float.class)) {
                val = Float.parseFloat(valStr);
            } else if (type.equals(double.class) || type.equals(Double.class)) {
                val = Double.parseDouble(valStr);
            } else if (type.equals(char.class) || type.equals(Character.class)) {
                // Only the first character is kept, and an empty string leaves val null.
                if (valStr.length() > 0) {
                    val = valStr.charAt(0);
                }
            } else if (type.equals(boolean.class) || type.equals(Boolean.class)) {
                // Gives true only for "true" in any case, and false for any other text.
                val = Boolean.parseBoolean(valStr);
            } else if (type.isEnum()) {
                @SuppressWarnings("unchecked")
                Class<? extends Enum<?>> enumType = (Class<? extends Enum<?>>) type;
                // An unknown constant name leaves val null but keeps the enum type.
                val = findEnum(enumType, valStr);
            } else if (RSerializable.class.isAssignableFrom(type)) {
                val = instantiate(type, valStr);
                if (val == null) {
                    return TypedObject.empty();
                }
            } else {
                // A non-null value of any other type gives an empty TypedObject.
                return TypedObject.empty();
            }
        }
        return new TypedObject(val, type);
    }
}
