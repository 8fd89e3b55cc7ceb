/*
 * Card-server response holding a JSONArray of decryption results, reachable through both the
 * public field and its accessors; the setter stores the array and the getter returns that same
 * object.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import org.json.JSONArray;

/**
 * Decryption Response
 *
 */
public class DecryptionResponse extends CardServerBaseResponse
{
    public JSONArray decryptionResults;

    public JSONArray getDecryptionResults()
    {
        return decryptionResults;
    }

    public void setDecryptionResults(JSONArray decryptionResults)
    {
        this.decryptionResults = decryptionResults;
    }
}
