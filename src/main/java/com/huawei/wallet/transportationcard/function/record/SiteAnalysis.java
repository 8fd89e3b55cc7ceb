/*
 * Extracts a station segment from a transaction's raw data, driven by a JSON rule. With no "info"
 * array, the top-level "op" applies to the original 1E info. With an "info" array, the first entry
 * whose type is stationId_1E or stationId_18 picks the original 1E info or terminal ID 18 as the
 * source. The chosen op code is a comma-separated "cut" rule whose last part gives the start-end
 * range to cut, and any failure yields an empty string.
 */
package com.huawei.wallet.transportationcard.function.record;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Site Analysis
 */
public class SiteAnalysis {
    private static final String TAG = SiteAnalysis.class.getSimpleName();

    private static final String TYPE_STATION_ID_1E = "stationId_1E";

    private static final String TYPE_STATION_ID_18 = "stationId_18";

    private final String analysisJson;

    private Transactions transactions;

    private Operation operation;

    public SiteAnalysis(Transactions transactions, String analysisJson) {
        this.transactions = transactions;
        this.analysisJson = analysisJson;
    }

    /**
     * Returns an empty string when the JSON is empty, is unparsable, or has no matching entry. It
     * also returns empty when the op rule cannot be applied.
     */
    public String getSite() {
        if (parseOperation() && operation != null) {
            return operation.extractSegment();
        }
        return "";
    }

    private boolean parseOperation() {
        if (!TextUtils.isEmpty(analysisJson) && transactions != null) {
            try {
                JSONObject jsonObject = new JSONObject(analysisJson);
                JSONArray infoArray = new JSONArray();
                if (jsonObject.has("info")) {
                    infoArray = jsonObject.getJSONArray("info");
                } else {
                    String source = transactions.getOriginal1EInfo();
                    String opCode = JSONHelper.getStringValue(jsonObject, "op");
                    operation = new Operation(source, opCode);
                    return true;
                }

                // Entries are scanned in order and the first matching type wins; later entries are
                // never looked at.
                for (int index = 0; index < infoArray.length(); index++) {
                    JSONObject infoJsonIndex = infoArray.getJSONObject(index);
                    String stationType = JSONHelper.getStringValue(infoJsonIndex, "type");
                    if (TextUtils.equals(stationType, TYPE_STATION_ID_1E)) {
                        String source = transactions.getOriginal1EInfo();
                        String opcode = JSONHelper.getStringValue(infoJsonIndex, "op");
                        operation = new Operation(source, opcode);
                        return true;
                    } else if (TextUtils.equals(stationType, TYPE_STATION_ID_18)) {
                        String source = transactions.getTerminalId18();
                        String opcode = JSONHelper.getStringValue(infoJsonIndex, "op");
                        operation = new Operation(source, opcode);
                        return true;
                    }
                }
            } catch (JSONException e) {
                LogC.info(TAG, "SiteAnalysis, JSONException.");
            }
        } else {
            LogC.info(TAG, "isParamValid, analysis or transactions is null.");
        }
        return false;
    }

    public static String getTag() {
        return TAG;
    }

    private static class Operation {
        private String sourceId;

        private String opCode;

        public Operation(String source, String opcode) {
            this.sourceId = source;
            this.opCode = opcode;
        }

        /**
         * Needs at least three comma-separated parts, the first being "cut"; the middle parts are
         * not read. For example, op "cut,x,2-6" on source "0123456789" gives "2345". A range such
         * as "6-2", or an end past the source length, returns an empty string.
         */
        private String extractSegment() {
            if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(opCode)) {
                return "";
            }

            String[] segments = opCode.split(",");
            if (segments.length < MIN_SEGMENT_COUNT) {
                LogC.info(TAG, "Operation analysis, segments error.");
                return "";
            }

            if (!TextUtils.equals(segments[0], CUT_MARKER)) {
                return "";
            }

            // last segment holds the "start-end" range to cut from the source
            String[] range = segments[segments.length - 1].split("-");
            if (range.length == RANGE_PART_COUNT) {
                int startIndex = TransportNumberUtil.parseInt(range[0]);
                int endIndex = TransportNumberUtil.parseInt(range[1]);
                if (startIndex >= endIndex) {
                    LogC.info(TAG, "Operation analysis, startIndex >= endIndex.");
                    return "";
                }
                if (endIndex > sourceId.length()) {
                    LogC.info(TAG, "Operation analysis, endIndex out of range.");
                    return "";
                }
                return sourceId.substring(startIndex, endIndex);
            } else {
                return "";
            }
        }
    }

    private static final String CUT_MARKER = "cut";

    private static final String ORIGINAL_1E_MARKER = "1e";

    private static final int RANGE_PART_COUNT = 2;

    private static final int MIN_SEGMENT_COUNT = 3;
}
