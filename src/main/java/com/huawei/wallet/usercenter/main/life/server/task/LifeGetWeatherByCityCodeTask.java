/*
 * Builds a weather query keyed by city code and turns the reply into a
 * LifeGetWeatherByLatitudeResponse, the same response type the latitude query uses. The base class
 * LifeWeatherHttpConnTask calls prepareRequestStr to get the body, then readSuccessResponse with
 * the reply text or readErrorResponse with a numeric code.
 */
package com.huawei.wallet.usercenter.main.life.server.task;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.server.request.LifeWeatherByCityCodeRequest;
import com.huawei.wallet.usercenter.main.life.server.response.LifeGetWeatherByLatitudeResponse;

public class LifeGetWeatherByCityCodeTask
        extends LifeWeatherHttpConnTask<LifeGetWeatherByLatitudeResponse, LifeWeatherByCityCodeRequest> {
    public LifeGetWeatherByCityCodeTask(Context context, String str) {
        super(context, str);
    }

    @Override
    protected String prepareRequestStr(LifeWeatherByCityCodeRequest lifeWeatherByCityCodeRequest) {
        // A null request is logged and yields a null body rather than throwing.
        if (lifeWeatherByCityCodeRequest != null) {
            return lifeWeatherByCityCodeRequest.createCituCodeRequestData().toString();
        }
        LogC.e("LifeGetWeatherByCityCodeTask", "prepareRequestStr request is null", false);
        return null;
    }

    @Override
    protected LifeGetWeatherByLatitudeResponse readErrorResponse(int i) {
        LogC.i("LifeGetWeatherByCityCodeTask", "readErrorResponse Latitude errorCode is " + i, false);
        LifeGetWeatherByLatitudeResponse lifeGetWeatherByLatitudeResponse = new LifeGetWeatherByLatitudeResponse();
        lifeGetWeatherByLatitudeResponse.returnCode = i;
        return lifeGetWeatherByLatitudeResponse;
    }

    @Override
    protected LifeGetWeatherByLatitudeResponse readSuccessResponse(String str) {
        LogC.i("LifeGetWeatherByCityCodeTask", "readSuccessResponse Latitude start", false);
        return LifeUtils.resolveWeatherResponse(str);
    }
}
