/*
 * Base transaction record holding amount, merchant name and transmission time; it also acts as its
 * own comparator, so any instance can be passed to sort a list newest first.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 转账封装的交易基类
 */
@Deprecated
public class BaseTransactionInfo implements Comparator<BaseTransactionInfo>, Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -6890582795450686957L;

    public String amount;

    public long transmissionDate;

    public String merchantName;

    /**
     * 按交易时间比较，时间较晚的排在前面
     */
    @Override
    public int compare(BaseTransactionInfo baseTransactionInfo1, BaseTransactionInfo o2) {

        // Comparing explicitly instead of subtracting the longs avoids overflow when narrowing to
        // int. Example: dates 100 and 200 compare to 1, so the item dated 200 sorts first; equal
        // dates give 0, so a stable sort keeps their input order.
        if(baseTransactionInfo1.getTransmissionDate()<o2.getTransmissionDate()){
            return 1;
        } else if(baseTransactionInfo1.getTransmissionDate()>o2.getTransmissionDate()) {
            return -1;
        }else {
            return 0;
        }
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public long getTransmissionDate() {
        return transmissionDate;
    }

    public void setTransmissionDate(long transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

}
