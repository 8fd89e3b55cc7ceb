/*
 * Base transfer account carrying an IBAN and a currency code; generateAccount picks the subclass
 * that also carries whichever of a BBAN and a sort-code account number are present.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@Deprecated
@KeepNotProguard
public class Account {
    private String currencyCode;

    private String iban;

    /**
     * Neither argument is validated, so either may be null.
     */
    public Account(String iban,String currencyCode){
        this.iban=iban;
        this.currencyCode=currencyCode;
    }

    /**
     * 用来构建生成多种Account实例
     *
     * @return Account
     */
    public static Account generateAccount(final String bban,final String iban,final
        String sortCodeAccountNumber,final String currencyCode){
        // TextUtils.isEmpty treats null and "" alike, so both count as absent. Example: bban "123"
        // with a null sort code reaches the second branch and gives a BBanAccount; iban and
        // currency are passed through unchecked in every branch.
        if (TextUtils.isEmpty(bban) && TextUtils.isEmpty(sortCodeAccountNumber)) {
            return new Account(iban,currencyCode);
        }else if (!TextUtils.isEmpty(bban) && TextUtils.isEmpty(sortCodeAccountNumber)) {
            return new BBanAccount(bban,iban,currencyCode);
        }else if (TextUtils.isEmpty(bban) && !TextUtils.isEmpty(sortCodeAccountNumber)) {
            return new SortedNumberAccount(iban,sortCodeAccountNumber,currencyCode);
        }else if (!TextUtils.isEmpty(bban) && !TextUtils.isEmpty(sortCodeAccountNumber)) {
            return new CompleteAccount(bban,iban,sortCodeAccountNumber,currencyCode);
        }else {
            return null;
        }
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }
}
