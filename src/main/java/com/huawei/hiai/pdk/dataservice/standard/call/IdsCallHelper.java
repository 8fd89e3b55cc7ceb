/*
 * Sends a StandardData request to the content provider at a fixed authority and turns its reply
 * into an IdsResponse. callIds checks the URI and acquires a provider client. It then puts the
 * request as JSON into a Bundle under the request key and calls the provider with the request's
 * method name. parseResponse reads the JSON under the response key and deserializes it. Every
 * failure path logs and returns an empty Optional instead of throwing.
 */
package com.huawei.hiai.pdk.dataservice.standard.call;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.pdk.dataservice.standard.Entity;
import com.huawei.hiai.pdk.dataservice.standard.IdsResponse;
import com.huawei.hiai.pdk.dataservice.standard.Option;
import com.huawei.hiai.pdk.dataservice.util.SecurityUtil;
import com.huawei.hiai.pdk.utils.GsonUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.lang.reflect.Type;
import java.util.Objects;
import java.util.Optional;

public class IdsCallHelper {
    private static final String REQUEST_KEY = "ids_standard_request";

    private static final String RESPONSE_KEY = "ids_standard_response";

    private static final String TAG = "IdsCallHelper";

    public static <T extends Entity, R extends Option> Optional<IdsResponse<T>> callIds(
        StandardData<T, R> standardData, Class dataType, Context context) {
        // The authority of this URI selects the provider, and the same value is passed to
        // acquireUnstableContentProviderClient below.
        Uri uri = Uri.parse("content://com.huawei.provider.hiaiengine");
        if (!SecurityUtil.isUriValid(uri, context)) {
            HiAILog.e(TAG, "check url failed");
            return Optional.empty();
        }
        // With an unstable client, the provider process dying surfaces here as an exception rather
        // than killing the caller. Try-with-resources closes the client on every return path.
        try (ContentProviderClient contentProviderClient =
            context
                .getContentResolver()
                .acquireUnstableContentProviderClient(Objects.requireNonNull(uri.getAuthority()))) {
            if (contentProviderClient == null) {
                HiAILog.e(TAG, "contentProviderClient is null");
                return Optional.empty();
            }
            Bundle bundle = new Bundle();
            Type standardDataType = new TypeToken<StandardData<T, R>>() {}.getType();
            bundle.putString(REQUEST_KEY, GsonUtil.getGson().toJson(standardData, standardDataType));
            Bundle responseBundle =
                contentProviderClient.call(standardData.getMethod(), null, bundle);
            // dataType supplies the element type at run time, since T is erased; for example,
            // FileInfo.class gives IdsResponse<FileInfo>.
            return parseResponse(responseBundle,
                TypeToken.getParameterized(IdsResponse.class, new Type[] {dataType}).getType());
        } catch (Exception e) {
            HiAILog.e(TAG, "call provider exception");
            return Optional.empty();
        }
    }

    public static <T extends Entity> Optional<IdsResponse<T>> parseResponse(Bundle bundle, Type type) {
        if (bundle == null) {
            HiAILog.e(TAG, "response is null");
            return Optional.empty();
        }
        bundle.setClassLoader(IdsCallHelper.class.getClassLoader());
        // If the response key is absent, getString yields null, Gson returns null for it, and the
        // result is empty.
        return Optional.ofNullable((IdsResponse) GsonUtil.getGson().fromJson(bundle.getString(RESPONSE_KEY), type));
    }
}
