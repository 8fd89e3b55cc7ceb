/*
 * Lets Gson write and read values whose runtime class differs from the declared type. Each value
 * is wrapped in an object with two properties: CLASSNAME holds the runtime class name and DATA
 * holds the serialized value. serialize builds that wrapper; deserialize loads the named class
 * with Class.forName and reads DATA as that class, so both sides must agree on the two property
 * names.
 */
package com.huawei.petalpay;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class InterfaceAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
    @Override
    public final T deserialize(JsonElement jsonElement, Type type,
                               JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // getAsJsonObject throws when the element is not a JSON object. A wrapper missing either
        // property, or naming a class that cannot be loaded, yields null instead. For example,
        // {"CLASSNAME":"a.b.Foo","DATA":{}} reads DATA as a.b.Foo.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        T t = null;
        if (jsonObject == null || jsonDeserializationContext == null ||
                !jsonObject.has("CLASSNAME") || !jsonObject.has("DATA")) {
            PetalPayLogger.logWithTag("InterfaceAdapter", "jsonObject or context is null, not have classname or data", false);
        } else {
            // CLASSNAME must hold a JSON primitive; any other element type fails this cast.
            Class<T> objectClass = getObjectClass(((JsonPrimitive) jsonObject.get("CLASSNAME")).getAsString());
            if (objectClass == null) {
                PetalPayLogger.logWithTag("InterfaceAdapter", "not get classname", false);
            } else {
                t = (T) jsonDeserializationContext.deserialize(jsonObject.get("DATA"), objectClass);
            }
        }
        return t;
    }

    @Override
    public final JsonElement serialize(T t, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = null;
        // A null value returns null rather than an empty wrapper.
        if (t == null || jsonSerializationContext == null) {
            PetalPayLogger.logWithTag("InterfaceAdapter", "jsonElement or context is null", false);
        } else {
            jsonObject = new JsonObject();
            jsonObject.addProperty("CLASSNAME", t.getClass().getName());
            jsonObject.add("DATA", jsonSerializationContext.serialize(t));
        }
        return jsonObject;
    }

    private Class<T> getObjectClass(String str) {
        Class<T> cls;
        try {
            cls = (Class<T>) Class.forName(str);
        } catch (ClassNotFoundException unused) {
            PetalPayLogger.logWithTag("InterfaceAdapter", "getObjectClass ClassNotFoundException", false);
            cls = null;
        }
        return cls;
    }
}
