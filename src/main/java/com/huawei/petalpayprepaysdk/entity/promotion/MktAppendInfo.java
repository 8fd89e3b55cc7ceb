/*
 * Parses a JSON string into an object that exposes one field, recPaymentType.
 */
package com.huawei.petalpayprepaysdk.entity.promotion;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.petalpayprepaysdk.PayUtils;

public class MktAppendInfo
{
    private String recPaymentType;

    public static MktAppendInfo fromJson(String jsonStr)
    {
        Gson gson = new GsonBuilder().create();
        MktAppendInfo mktAppendInfo = null;
        try
        {
            // JsonSanitizer first coerces the input into well-formed JSON, then Gson maps matching
            // keys onto fields by reflection and skips unknown keys. Syntax or IO failures are
            // caught and logged with a fixed message that excludes the input, and the method then
            // returns null, so callers must check the result.
            mktAppendInfo = gson.fromJson(
                    JsonSanitizer.sanitize(jsonStr), new TypeToken<MktAppendInfo>()
                    {
                    }.getType());
        }
        catch (JsonSyntaxException | JsonIOException e)
        {
            PayUtils.logError("MktAppendInfo Exception", false);
        }
        return mktAppendInfo;
    }

    public String getRecPaymentType() {
        return recPaymentType;
    }

    public void setRecPaymentType(String recPaymentType) {
        this.recPaymentType = recPaymentType;
    }
}
