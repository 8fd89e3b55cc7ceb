package com.huawei.nfc.carrera.logic.cardinfo.model;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import java.util.List;

public class ReadPlasticCardData {
    private List<RecordInfo> records;
    private String balance;
    private String cardNo;

    public List<RecordInfo> getRecords() {
        return records;
    }

    public void setRecords(List<RecordInfo> records) {
        this.records = records;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
