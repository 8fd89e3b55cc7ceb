/*
 * Builds a JSON object holding the request's channel type under the literal key "channelType".
 * Validity needs only a non-null request, so the channel value itself is never checked.
 */
package com.unionpay.tsmservice.request.wrapper;

import com.unionpay.tsmservice.request.GetCardInfoByChannelRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@code GetCardInfoByChannelRequestParams} 类参数的转化处理
 */
public class GetCardInfoByChannelRequestParamsWrapper extends BaseRequestParamsWrapper<GetCardInfoByChannelRequestParams> {

    public GetCardInfoByChannelRequestParamsWrapper(GetCardInfoByChannelRequestParams target) {
        super(target);
    }

    @Override
    public JSONObject getRequestJSONObject() throws JSONException, IllegalArgumentException {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }

        JSONObject paramsObject = new JSONObject();
        // VendorTsmConstants defines CARD_INFO_CHANNEL_NFC as 1 and CARD_INFO_CHANNEL_CAMERA as 2
        // under its channelType heading.
        paramsObject.put("channelType", target.getChannelType());

        return paramsObject;
    }

    @Override
    public boolean isParamsValid() {
        return target != null;
    }
}
