/*
 * Card data carried between JSON and the SDK's card model. fromJson reads a JSON object field by
 * field, nested objects are handed to their own DTO parsers, and toJsonString rebuilds the text
 * through BCTokenJsonUtil. copyFrom refreshes an existing instance from a newer one, and toBCCard
 * flattens the DTO, including its bank, features, limit and overlay parts, into a BCCard.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.BCTokenJsonUtil.BCJsonEntry;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class BCTokenCardDto extends JsonModel {
    public String id;
    public String reference;
    public String state;
    public String displayName;
    public String portalUrl;
    public String webviewUrl;
    public BankInfo2 bank;
    /**
     * Kept as a long here but written out as its decimal text by toJsonString.
     */
    public long timestamp;
    public BCTokenFeaturesDto features;
    public LinkedList<TokenIdRecord> usedTokens;
    public LinkedList<Barcode> offlineBarcodes;
    public String cardSwitchParameter;
    public String contractId;
    public BCTokenDtoLimit limit;
    public BCTokenDtoOverlay overlay;
    public String barcodeColor;
    /**
     * A Boolean so that toJsonString can leave the key out while unset; fromJson always sets it,
     * defaulting to true.
     */
    public Boolean showPrivatraLogo;

    public BCTokenCardDto() {
    }

    public BCTokenCardDto(JSONObject jsonObject) throws JSONException, TokenParseException {
        fromJson(jsonObject);
    }

    @Override
    public String toJsonString() {
        // LinkedHashMap keeps insertion order, so keys come out in the order they are put,
        // starting with id.
        Map<String, BCJsonEntry> map = new LinkedHashMap<>();
        // The first six keys are written even when their value is null; every later key appears
        // only when its field is set.
        map.put("id", new BCJsonEntry(id));
        map.put("reference", new BCJsonEntry(reference));
        map.put("state", new BCJsonEntry(state));
        map.put("webview_url", new BCJsonEntry(webviewUrl));
        map.put("display_name", new BCJsonEntry(displayName));
        // Concatenating with an empty string turns the long into its decimal text, e.g. 1700
        // becomes "1700".
        map.put("timestamp", new BCJsonEntry(timestamp + ""));

        if (bank != null) {
            // Nested members pass already-serialized JSON text together with a true flag, unlike
            // the plain string fields.
            map.put("bank", new BCJsonEntry(bank.toJsonString(), true));
        }

        if (features != null) {
            map.put("features", new BCJsonEntry(features.toJsonString(), true));
        }
        if (offlineBarcodes != null) {
            // Both lists go through BCTokenJsonUtil.toJsonArray, which fromJson mirrors with
            // fromJsonArray.
            map.put("offline_barcodes", new BCJsonEntry(BCTokenJsonUtil.toJsonArray(offlineBarcodes), true));
        }

        if (usedTokens != null) {
            map.put("used_tokens", new BCJsonEntry(BCTokenJsonUtil.toJsonArray(usedTokens), true));
        }

        if (portalUrl != null) {
            map.put("portal_url", new BCJsonEntry(portalUrl));
        }

        if (cardSwitchParameter != null) {
            map.put("card_switch_parameter", new BCJsonEntry(cardSwitchParameter));
        }

        if (contractId != null) {
            map.put("contract_id", new BCJsonEntry(contractId));
        }

        if (limit != null) {
            map.put("limit", new BCJsonEntry(limit.toJson(), true));
        }

        if (overlay != null) {
            map.put("overlay", new BCJsonEntry(overlay.toJson(), true));
        }

        if (barcodeColor != null) {
            map.put("barcode_color", new BCJsonEntry(barcodeColor));
        }

        if (showPrivatraLogo != null) {
            // Written as the text "true" or "false", the same way as the timestamp.
            map.put("show_privatra_logo", new BCJsonEntry(showPrivatraLogo + ""));
        }


        return BCTokenJsonUtil.toJsonObject(map);

    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException, TokenParseException {
        if (!jsonObject.isNull("id")) {
            id = jsonObject.getString("id");
        }
        if (!jsonObject.isNull("reference")) {
            reference = jsonObject.getString("reference");
        }
        if (!jsonObject.isNull("state")) {
            state = jsonObject.getString("state");
        }
        if (!jsonObject.isNull("webview_url")) {
            webviewUrl = jsonObject.getString("webview_url");
        }
        if (!jsonObject.isNull("display_name")) {
            displayName = jsonObject.getString("display_name");
        }
        if (!jsonObject.isNull("timestamp")) {
            timestamp = jsonObject.getLong("timestamp");
        }
        if (!jsonObject.isNull("bank")) {
            JSONObject bankJsonObject = jsonObject.getJSONObject("bank");
            bank = new BankInfo2(bankJsonObject);
        }
        if (!jsonObject.isNull("features")) {
            JSONObject featuresJsonObject = jsonObject.getJSONObject("features");
            features = new BCTokenFeaturesDto(featuresJsonObject);
        }

        if (!jsonObject.isNull("offline_barcodes")) {
            offlineBarcodes = new LinkedList<>();
            // The array is turned back into JSON text and parsed again by element class; the
            // target list is only replaced when the key is present.
            List<Barcode> list = BCTokenJsonUtil.fromJsonArray(Barcode.class, jsonObject.getJSONArray("offline_barcodes").toString());
            offlineBarcodes.addAll(list);
        }

        if (!jsonObject.isNull("used_tokens")) {
            usedTokens = new LinkedList<>();
            List<TokenIdRecord> list = BCTokenJsonUtil.fromJsonArray(TokenIdRecord.class, jsonObject.getJSONArray("used_tokens").toString());
            usedTokens.addAll(list);
        }
        if (!jsonObject.isNull("portal_url")) {
            portalUrl = jsonObject.getString("portal_url");
        }

        if (!jsonObject.isNull("card_switch_parameter")) {
            cardSwitchParameter = jsonObject.getString("card_switch_parameter");
        }

        if(!jsonObject.isNull("contract_id")) {
            contractId = jsonObject.getString("contract_id");
        }

        if (!jsonObject.isNull("limit")) {
            // optString yields the nested object's JSON text, which the limit parser reads on its
            // own.
            limit = BCTokenDtoLimit.Companion.fromJson(jsonObject.optString("limit", null));
        }

        if (!jsonObject.isNull("overlay")) {
            overlay = BCTokenDtoOverlay.Companion.fromJson(jsonObject.optString("overlay", null));
        }

        if (!jsonObject.isNull("barcode_color")) {
            barcodeColor = jsonObject.getString("barcode_color");
        }

        // Missing or null means the logo is shown: showPrivatraLogo becomes true rather than
        // staying null.
        if (!jsonObject.isNull("show_privatra_logo")) {
            showPrivatraLogo = jsonObject.getBoolean("show_privatra_logo");
        } else {
            showPrivatraLogo = true;
        }

    }

    @Override
    public String toString() {
        return toJsonString();
    }

    /**
     * Copies every field except portalUrl, offlineBarcodes and usedTokens, which keep this
     * instance's values. Object fields such as bank, features, limit and overlay are assigned by
     * reference, so both DTOs then share them.
     */
    public void copyFrom(BCTokenCardDto cardDto) {
        id = cardDto.id;
        reference = cardDto.reference;
        state = cardDto.state;
        webviewUrl = cardDto.webviewUrl;
        displayName = cardDto.displayName;
        bank = cardDto.bank;
        features = cardDto.features;
        timestamp = cardDto.timestamp;
        cardSwitchParameter = cardDto.cardSwitchParameter;
        contractId = cardDto.contractId;
        limit = cardDto.limit;
        overlay = cardDto.overlay;
        barcodeColor = cardDto.barcodeColor;
        showPrivatraLogo = cardDto.showPrivatraLogo;
    }

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }

    public void setOfflineBarcodes(LinkedList<Barcode> offlineBarcodes) {
        this.offlineBarcodes = offlineBarcodes;
    }

    public String getId() {
        return id;
    }

    public void setUsedTokens(LinkedList<TokenIdRecord> exportedTokens) {
        this.usedTokens = exportedTokens;
    }

    public LinkedList<Barcode> getOfflineBarcodes() {
        return offlineBarcodes;
    }

    public String getReference() {
        return reference;
    }

    public String getState() {
        return state;
    }

    public LinkedList<TokenIdRecord> getUsedTokens() {
        return usedTokens;
    }

    /**
     * Enum valueOf throws NullPointerException when state is null and IllegalArgumentException
     * when it names no BCCardState constant. A missing bank yields null for all five bank fields,
     * and missing features yield false for the bluebuy flag.
     */
    public BCCard toBCCard() {
        BCCard bccard = new BCCard(
                id,
                reference,
                BCCardState.valueOf(state),
                bank != null ? bank.getCountry() : null,
                bank != null ? bank.getName() : null,
                bank != null ? bank.getLogoUrl() : null,
                bank != null ? bank.getBackgroundColor() : null,
                features != null && features.isBluebuyEnabled(),
                displayName,
                bank != null ? bank.getLogoHeaderUrl() : null,
                webviewUrl,
                timestamp,
                portalUrl,
                cardSwitchParameter,
                contractId,
                limit != null ? BCTokenRestMappingKt.toBCLimit(limit) : null,
                overlay != null ? BCTokenRestMappingKt.toBCOverlay(overlay) : null,
                barcodeColor,
                showPrivatraLogo
        );
        return bccard;
    }
}
