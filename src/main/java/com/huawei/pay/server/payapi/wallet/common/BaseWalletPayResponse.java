/*
 * Base type for wallet pay replies. Gson reads it through the RawJson factory named in its
 * @JsonAdapter annotation, which binds the reply's fields as usual and also stores the whole JSON
 * object as text in mResponseJson. Typed results come from the parse methods, in the forms
 * declared by IBaseWalletPayResponse.
 */
package com.huawei.pay.server.payapi.wallet.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.IOException;

@KeepNotProguard
@JsonAdapter(BaseWalletPayResponse.RawJson.class)
public class BaseWalletPayResponse<T> extends CardServerBaseResponse implements IBaseWalletPayResponse {
    /**
     * Raw JSON text of the reply; null until RawJson or setResponseJson sets it, and RawJson
     * stores it only for JSON objects.
     */
    private String mResponseJson;

    @Override
    public T parseWalletResponse(BaseWalletPayResponse response) {
        return (T) new Object();
    }

    @Override
    public T parseIapResponse(String responseData) {
        return (T) new Object();
    }

    @Override
    public T parseWalletResponse(String authKey, String authIv, BaseWalletPayResponse response) {
        return (T) new Object();
    }

    @Override
    public T parseIapResponse(String encData, String authKey, String authIv) {
        return (T) new Object();
    }

    public String getResponseJson() {
        return this.mResponseJson;
    }

    public void setResponseJson(String responseJson) {
        this.mResponseJson = responseJson;
    }

    /** Reads a reply as its fields do and keeps the reply's JSON with it, which the parse methods read. */
    static final class RawJson implements TypeAdapterFactory {
        @Override
        public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
            // getDelegateAdapter skips this factory, so the delegate does plain field binding
            // instead of calling back into this adapter and recursing.
            TypeAdapter<R> fields = gson.getDelegateAdapter(this, type);
            TypeAdapter<JsonElement> json = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<R>() {
                @Override
                public void write(JsonWriter out, R value) throws IOException {
                    fields.write(out, value);
                }

                @Override
                public R read(JsonReader in) throws IOException {
                    // The reply is read once into a tree because the stream cannot be read twice;
                    // the tree then feeds both the field binding and the kept text.
                    JsonElement reply = json.read(in);
                    R value = fields.fromJsonTree(reply);
                    // A reply that is not a JSON object, such as an array, leaves mResponseJson
                    // unset.
                    if (value instanceof BaseWalletPayResponse && reply.isJsonObject()) {
                        ((BaseWalletPayResponse<?>) value).setResponseJson(reply.toString());
                    }
                    return value;
                }
            };
        }
    }
}
