/*
 * Holds one user's fingerprint-pay record: warrant, flash id, client pass, a single fingerprint
 * id, an optional list of ids, a state code and a certificate serial number. SecurityObj.fromJson
 * builds it from a server reply and then sets the state and cerSN from a separate array. The two
 * toJson methods write the record back out and differ only in how fpList is encoded. The
 * constructors and setFpList clone a passed array, and getFpList and getAllFpIds return copies.
 * Callers therefore do not share the stored array through those methods. Several public methods
 * are plain aliases that forward to others.
 */
package com.huawei.pay.server.payapi.model;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FgerPriObj implements Serializable {
    public static final String TAG = FgerPriObj.class.getSimpleName();
    /**
     * These are the values fpState takes. isStatePassed and isStateBound compare against the same
     * literals rather than these constants, so a change here must be made there too.
     */
    public static final String STATE_BOUND = "1";
    public static final String STATE_DELETED = "9";
    public static final String STATE_NONE = "-1";
    public static final String STATE_PASSED = "0";
    public static final String STATE_PENDING = "2";
    private static final long serialVersionUID = -7094489762405769699L;
    public String cerSN;
    public String clientPass;
    public String flashId;
    public String fpId;
    public String[] fpList;
    public String fpState;
    public String warrant;

    public FgerPriObj() {
        // Every constructor starts fpState at STATE_NONE and cerSN at "". Until the setters run,
        // isStatePassed, isStateBound and hasCerSN all return false.
        this.fpState = STATE_NONE;
        this.cerSN = "";
    }

    public FgerPriObj(String warrant2, String flashID, String clientPass2, String fpID, String[] fpList2) {
        this.fpState = STATE_NONE;
        this.cerSN = "";
        this.warrant = warrant2;
        this.flashId = flashID;
        this.clientPass = clientPass2;
        // A null list leaves fpList null. Otherwise the array is cloned, so later writes to the
        // caller's array do not reach this object.
        if (fpList2 != null) {
            this.fpList = fpList2.clone();
        }
        this.fpId = fpID;
    }

    public FgerPriObj(String warrant2, String flashID, String clientPass2, String fpID) {
        this.fpState = STATE_NONE;
        this.cerSN = "";
        this.warrant = warrant2;
        this.flashId = flashID;
        this.clientPass = clientPass2;
        this.fpId = fpID;
    }

    /**
     * Merges fpList and fpId into one array. The list order is kept, and fpId is appended unless
     * it is already present. Duplicates inside fpList are kept. For example, list [a,b] with id c
     * gives [a,b,c], while the same list with id a gives [a,b].
     */
    public String[] getAllFpIds() {
        List<String> listfpIds = new ArrayList<>();
        if (this.fpList != null && this.fpList.length > 0) {
            for (String item : this.fpList) {
                listfpIds.add(item);
            }
        }
        if (this.fpId != null) {
            if (!listfpIds.contains(this.fpId)) {
                listfpIds.add(this.fpId);
            }
            // When fpId is set, the result is never null, even with no list: id c and a null list
            // give [c].
            return listfpIds.toArray(new String[listfpIds.size()]);
        } else if (this.fpList != null) {
            return Arrays.copyOf(this.fpList, this.fpList.length);
        } else {
            return null;
        }
    }

    /**
     * fpList is written as the text of a JSON array, or "" when the list is null or empty, not as
     * a nested array. A null warrant, flashID, clientPass or fpID is left out, because
     * JSONObject.put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("warrant", this.warrant);
        json.put("flashID", this.flashId);
        json.put("clientPass", this.clientPass);
        json.put("fpID", this.fpId);
        json.put("fpList", fpListToJson(this.fpList));
        return json;
    }

    public String getCerSN() {
        return this.cerSN;
    }

    /**
     * Unlike toJson, fpList here is Arrays.toString text: [a,b] gives "[a, b]" and a null list
     * gives the text "null". It is not valid JSON array text.
     */
    public JSONObject toJsonWithArrayString() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("warrant", this.warrant);
        json.put("flashID", this.flashId);
        json.put("clientPass", this.clientPass);
        json.put("fpID", this.fpId);
        json.put("fpList", Arrays.toString(this.fpList));
        return json;
    }

    public String getFpId() {
        return this.fpId;
    }

    public String[] getFpList() {
        if (this.fpList != null) {
            return Arrays.copyOf(this.fpList, this.fpList.length);
        }
        return null;
    }

    /**
     * Uses the given argument, not the field. The result is JSON array text such as ["a","b"]. For
     * null or an empty array it logs and returns "".
     */
    public String fpListToJson(String[] fpList2) {
        if (fpList2 == null || fpList2.length == 0) {
            LogC.infoWithFlag(TAG, "FgerPriObj_fplist_is_null", false);
            return "";
        }
        JSONArray jsonFpListArr = new JSONArray();
        for (String fp : fpList2) {
            jsonFpListArr.put(fp);
        }
        return jsonFpListArr.toString();
    }

    public String getFpState() {
        return this.fpState;
    }

    public String getWarrant() {
        return this.warrant;
    }

    /**
     * Compares with the literal "0", the same value as STATE_PASSED.
     */
    public boolean isStatePassed() {
        return this.fpState.equals("0");
    }

    public boolean isStateBound() {
        // True for STATE_PENDING ("2") or STATE_BOUND ("1"). STATE_DELETED, STATE_NONE and
        // STATE_PASSED all give false.
        return this.fpState.equals("2") || this.fpState.equals("1");
    }

    public boolean hasCerSN() {
        return !TextUtils.isEmpty(this.cerSN);
    }

    public void setCerSN(String cerSN2) {
        this.cerSN = cerSN2;
    }

    public void setFpId(String fpId2) {
        this.fpId = fpId2;
    }

    /**
     * A null argument is ignored and the current list stays, so this setter cannot clear fpList.
     */
    public void setFpList(String[] fpList2) {
        if (fpList2 != null) {
            this.fpList = fpList2.clone();
        }
    }

    public void setFpState(String fpState2) {
        this.fpState = fpState2;
    }

    public String[] getFingerprintList() {
        return getFpList();
    }

    public void setFingerprintList(String[] fingerprints) {
        setFpList(fingerprints);
    }

    public String[] getFingerprintIds() {
        return getAllFpIds();
    }

    public String[] getFpIds() {
        return getAllFpIds();
    }

    /** Fingerprint pay counts as on while the fingerprint is bound or being bound. */
    public boolean isFingerprintEnabled() {
        return isStateBound();
    }

    public boolean hasCertificate() {
        return hasCerSN();
    }

    public String getCertificateSn() {
        return getCerSN();
    }

    /**
     * The pay certificate that cerSN names, as PEM text (the form PayHccmRequestManager's
     * queryPayCertificate answers with); not sent to the server.
     */
    public transient String payCertificateData;

    public String getPayCertificateData() {
        return this.payCertificateData;
    }

    public void setPayCertificateData(String payCertificateData) {
        this.payCertificateData = payCertificateData;
    }

    /** The pay certificate is not valid now (expired, not yet valid, or not readable as X.509). */
    public boolean isCertificateExpired() {
        // Requires payCertificateData to be set, because getBytes is called on it directly. Its
        // UTF-8 bytes go to the X.509 CertificateFactory, which accepts PEM text.
        try {
            java.security.cert.X509Certificate certificate = (java.security.cert.X509Certificate)
                java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(
                    new java.io.ByteArrayInputStream(this.payCertificateData.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            // checkValidity throws CertificateExpiredException or CertificateNotYetValidException.
            // Both extend CertificateException, so they land in the same catch as a parse failure,
            // and all three cases return true.
            certificate.checkValidity();
            return false;
        } catch (java.security.cert.CertificateException e) {
            LogC.infoWithFlag(TAG, "pay certificate is not valid now", false);
            return true;
        }
    }
}
