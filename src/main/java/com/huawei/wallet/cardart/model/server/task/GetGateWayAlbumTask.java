/*
 * Requests card-face albums from the card server and reads the reply into a GetCoverAlbumResponse.
 * prepareRequestStr has JSONHelper build a header for /api/v1/client/getAlbumCardFace, and
 * buildRequestBody adds the non-empty fields of the GetCoverAlbumRequest, sending groupProductId
 * as cardType and page as pageNumber. On a zero returnCode, parseResponseData turns each
 * cardfaceAlbumList entry into an AlbumItem and calls parseCardFaceList for the card faces nested
 * in that entry. The error and success readers follow the same pattern as GateWaySearchTask.
 */
package com.huawei.wallet.cardart.model.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.bean.AlbumItem;
import com.huawei.wallet.cardart.model.server.request.GetCoverAlbumRequest;
import com.huawei.wallet.cardart.model.server.response.GetCoverAlbumResponse;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.server.BaseHttpTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGateWayAlbumTask extends BaseHttpTask<GetCoverAlbumResponse, GetCoverAlbumRequest> {
    public static final String TAG = "GetGateWayAlbumTask";

    public GetGateWayAlbumTask(Context context, String str) {
        super(context, str);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onReportEvent(String str, String str2, String str3, String str4, String str5, String str6) {
    }

    @Override
    public void parseResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject) {
        // Any non-zero returnCode skips parsing and leaves albumList null.
        if (cardServerBaseResponse.returnCode == 0) {
            GetCoverAlbumResponse getCoverAlbumResponse = (GetCoverAlbumResponse) cardServerBaseResponse;
            try {
                JSONArray jsonArray;
                // Without a cardfaceAlbumList key, albumList stays null rather than becoming an
                // empty list.
                if (jsonObject.has("cardfaceAlbumList")) {
                    jsonArray = jsonObject.getJSONArray("cardfaceAlbumList");
                } else {
                    jsonArray = null;
                }
                if (jsonArray != null) {
                    ArrayList<AlbumItem> albumItems = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AlbumItem albumItem = new AlbumItem();
                        JSONObject albumJson = jsonArray.getJSONObject(i);
                        if (albumJson != null) {
                            // albumId, albumName and layout are read with getString, so a missing
                            // key throws, and the catch then drops the whole album list, not just
                            // this entry.
                            albumItem.setAlbumId(albumJson.getString("albumId"));
                            albumItem.setName(albumJson.getString("albumName"));
                            albumItem.setLayout(albumJson.getString("layout"));
                            // count is optional; when it is absent, the AlbumItem keeps the value
                            // it was constructed with.
                            if (albumJson.has("count")) {
                                albumItem.setCount(albumJson.getInt("count"));
                            }
                            // cardList is null when the entry has no cardFaceInfoList, and an
                            // empty list when that array is empty.
                            albumItem.setCardList(parseCardFaceList(albumJson));
                        }
                        // The item is added even if its JSON was null, so albumItems gets one
                        // entry per array element; a three-element array that parses gives three
                        // items.
                        albumItems.add(albumItem);
                    }
                    // Set only after the loop ends, so a JSONException on any entry leaves
                    // albumList null.
                    getCoverAlbumResponse.setAlbumList(albumItems);
                }
            } catch (JSONException e) {
                // The error is logged and swallowed, leaving returnCode 0 with no album list.
                LogC.info(TAG, "resolveResponse JSONException");
            }
        }
    }

    public final JSONObject buildRequestBody(JSONObject headerObject, GetCoverAlbumRequest getCoverAlbumRequest) {
        // A null header gives null, which prepareRequestStr turns into an empty string.
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject body = null;
        try {
            // The body exists before the first put, so a failing put still returns the partly
            // filled object.
            body = new JSONObject();
            body.put("header", headerObject);
            if (!StringUtil.isEmpty(getCoverAlbumRequest.getQueryFlag(), true)) {
                body.put("queryFlag", getCoverAlbumRequest.getQueryFlag());
            }
            if (!StringUtil.isEmpty(getCoverAlbumRequest.getCardFaceCategory(), true)) {
                body.put("cardFaceCategory", getCoverAlbumRequest.getCardFaceCategory());
            }
            if (!StringUtil.isEmpty(getCoverAlbumRequest.getCardFaceMaterial(), true)) {
                body.put("cardFaceMaterial", getCoverAlbumRequest.getCardFaceMaterial());
            }
            // service is put without an emptiness check; the other request fields need
            // StringUtil.isEmpty(value, true) to be false.
            body.put("service", getCoverAlbumRequest.getMainService());
            if (!StringUtil.isEmpty(getCoverAlbumRequest.getGroupProductId(), true)) {
                body.put("cardType", getCoverAlbumRequest.getGroupProductId());
            }
            if (!StringUtil.isEmpty(getCoverAlbumRequest.getCardfaceSize(), true)) {
                body.put("cardfaceSize", getCoverAlbumRequest.getCardfaceSize());
            }
            if (!StringUtil.isEmpty(getCoverAlbumRequest.getAlbumId(), true)) {
                body.put("albumId", getCoverAlbumRequest.getAlbumId());
            }
            if (!StringUtil.isEmpty(getCoverAlbumRequest.getPage(), true)) {
                body.put("pageNumber", getCoverAlbumRequest.getPage());
            }
            // The hardware model comes from the device, not the request, and is added only when
            // non-empty.
            if (!TextUtils.isEmpty(PhoneDeviceUtil.getHardwareModel())) {
                body.put("hwModel", PhoneDeviceUtil.getHardwareModel());
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
        }
        return body;
    }

    /**
     * Returns null for a null object or for one with no cardFaceInfoList, and otherwise a list
     * with one item per element. A JSONException propagates to the catch in parseResponseData.
     */
    public final List<TrafficCardFaceItem> parseCardFaceList(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            LogC.info(TAG, "handleItemList error param");
            return null;
        }
        JSONArray jsonArray;
        if (jsonObject.has("cardFaceInfoList")) {
            jsonArray = jsonObject.getJSONArray("cardFaceInfoList");
        } else {
            jsonArray = null;
        }
        List<TrafficCardFaceItem> list = null;
        if (jsonArray != null) {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cardFaceJson = jsonArray.getJSONObject(i);
                if (cardFaceJson != null) {
                    list.add(TrafficCardFaceItem.buildItem(cardFaceJson));
                }
            }
        }
        return list;
    }

    @Override
    public String prepareRequestStr(GetCoverAlbumRequest getCoverAlbumRequest) {
        // A null request gives null, while a null body gives an empty string through the check
        // below.
        if (getCoverAlbumRequest == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr: params invalid", false);
            return null;
        }
        JSONObject requestBody = buildRequestBody(JSONHelper.createHeaderObject(getCoverAlbumRequest.getSrcTransactionID(), "/api/v1/client/getAlbumCardFace", getCoverAlbumRequest.getIsNeedServiceTokenAuth()), getCoverAlbumRequest);
        return requestBody == null ? "" : requestBody.toString();
    }

    @Override
    public GetCoverAlbumResponse readErrorResponse(int i) {
        LogC.info(TAG, "readErrorResponse: returnCode= " + i);
        GetCoverAlbumResponse getCoverAlbumResponse = new GetCoverAlbumResponse();
        getCoverAlbumResponse.setReturnCode(i);
        return getCoverAlbumResponse;
    }

    @Override
    public GetCoverAlbumResponse readSuccessResponse(String str) {
        LogC.info(TAG, "readSuccessResponse");
        GetCoverAlbumResponse getCoverAlbumResponse = new GetCoverAlbumResponse();
        resolveResponse(getCoverAlbumResponse, str);
        return getCoverAlbumResponse;
    }
}
