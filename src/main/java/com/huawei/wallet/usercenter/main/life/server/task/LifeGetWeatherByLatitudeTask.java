/*
 * Builds a weather query from a latitude-based request and parses the reply into a
 * LifeGetWeatherByLatitudeResponse. LifeWeatherHttpConnTask calls prepareRequestStr for the body,
 * then readSuccessResponse or readErrorResponse. The response type and parser are the same ones
 * LifeGetWeatherByCityCodeTask uses; only the request builder differs.
 */
package com.huawei.wallet.usercenter.main.life.server.task;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.server.request.LifeWeatherByLatitudeRequest;
import com.huawei.wallet.usercenter.main.life.server.response.LifeGetWeatherByLatitudeResponse;

public class LifeGetWeatherByLatitudeTask
        extends LifeWeatherHttpConnTask<LifeGetWeatherByLatitudeResponse, LifeWeatherByLatitudeRequest> {
    public LifeGetWeatherByLatitudeTask(Context context, String str) {
        super(context, str);
    }

    @Override
    protected String prepareRequestStr(LifeWeatherByLatitudeRequest lifeWeatherByLatitudeRequest) {
        // A null request is logged and yields a null body instead of an exception.
        if (lifeWeatherByLatitudeRequest != null) {
            return lifeWeatherByLatitudeRequest.createLatitudeRequestData().toString();
        }
        LogC.e("LifeGetWeatherByLatitudeTask", "prepareRequestStr lifeWeatherRequest is null", false);
        return null;
    }

    @Override
    protected LifeGetWeatherByLatitudeResponse readErrorResponse(int i) {
        LogC.i("LifeGetWeatherByLatitudeTask", "readErrorResponse WeatherByLatitude errorCode is " + i, false);
        LifeGetWeatherByLatitudeResponse lifeGetWeatherByLatitudeResponse = new LifeGetWeatherByLatitudeResponse();
        lifeGetWeatherByLatitudeResponse.returnCode = i;
        return lifeGetWeatherByLatitudeResponse;
    }

    @Override
    protected LifeGetWeatherByLatitudeResponse readSuccessResponse(String str) {
        LogC.i("LifeGetWeatherByLatitudeTask", "readSuccessResponse WeatherByLatitude begin", false);
        return LifeUtils.resolveWeatherResponse(str);
    }
}
