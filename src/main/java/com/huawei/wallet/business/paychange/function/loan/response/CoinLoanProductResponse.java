/*
 * Holds two lists of LoanProductInfo, loanProducts and loanProductsTotal, each with a getter and
 * setter and no link between them.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinLoanProductResponse extends PayChangeResponse {
    private List<LoanProductInfo> loanProducts;
    /**
     * Unlike loanProducts, this field is public, so code may assign it directly and skip the
     * setter; both paths reach the same field.
     */
    public List<LoanProductInfo> loanProductsTotal;

    public List<LoanProductInfo> getLoanProducts() {
        return this.loanProducts;
    }

    public List<LoanProductInfo> getLoanProductsTotal() {
        return this.loanProductsTotal;
    }

    public void setLoanProducts(List<LoanProductInfo> loanProducts) {
        this.loanProducts = loanProducts;
    }

    public void setLoanProductsTotal(List<LoanProductInfo> loanProductsTotal) {
        this.loanProductsTotal = loanProductsTotal;
    }
}
