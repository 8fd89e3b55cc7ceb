/*
 * Turns the APDU responses of one card read into a flat map of named fields. Each inner list is
 * one response. Entry 0 supplies card identity and validity fields, and entries 1 to 5 supply one
 * value each: a file's content, the balance, metro and bus transaction info, and credit record
 * info. An empty response list yields an empty map.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.List;

public class MOCCardInfoReader extends InfoReader<HashMap<String, String>> {
    public MOCCardInfoReader(IAPDUService iapduService) {
        super(iapduService);
    }

    @Override
    protected HashMap<String, String> handleResultHashMap(List<HashMap<String, String>> apduResult) throws AppletCardException {
        // The map-shaped result path is not used by this reader and always yields an empty map.
        return new HashMap<>();
    }

    @Override
    protected HashMap<String, String> handleResult(List<List<String>> apduResult) throws AppletCardException {
        HashMap<String, String> resultHash = new HashMap<>();
        String readerName = "MOCCardInfoReader";
        // Apart from the empty case, at least six responses are needed; fewer throws
        // IndexOutOfBoundsException partway through.
        if (apduResult.isEmpty()) {
            LogC.d(readerName, "Apdu result is empty, return nothing.", false);
        } else {
            List<String> contents = apduResult.get(0);
            checkData(readerName, contents);
            resultHash.put("CardCode", contents.get(1));
            resultHash.put("EnableFlag", contents.get(2));
            resultHash.put("CardType", contents.get(3));
            resultHash.put("IssueDate", contents.get(4));
            resultHash.put("ExpireDate", contents.get(5));
            // Index 6 of the first response is skipped; CardDep comes from index 7.
            resultHash.put("CardDep", contents.get(7));
            contents = apduResult.get(1);
            checkData(readerName, contents);
            resultHash.put("File0005Content", contents.get(1));
            contents = apduResult.get(2);
            checkData(readerName, contents);
            // The balance sits at index 2 of the third response, not index 1 like the other
            // single-value entries.
            resultHash.put("CardBalance", contents.get(2));
            contents = apduResult.get(3);
            checkData(readerName, contents);
            resultHash.put("MetroTxnInfo", contents.get(1));
            contents = apduResult.get(4);
            checkData(readerName, contents);
            resultHash.put("BusTxnInfo", contents.get(1));
            contents = apduResult.get(5);
            // This sixth response is read without a checkData call.
            resultHash.put("CreditRecordInfo", contents.get(1));
        }
        return resultHash;
    }
}
