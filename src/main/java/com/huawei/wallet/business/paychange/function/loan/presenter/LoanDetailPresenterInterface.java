/*
 * Declares loading one loan's detail and uploading images from file paths for that loan.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter;

import java.util.List;

public interface LoanDetailPresenterInterface {
    void queryLoanDetail(String loanNo);

    void uploadImages(List<String> imagePaths, String loanNo);
}
