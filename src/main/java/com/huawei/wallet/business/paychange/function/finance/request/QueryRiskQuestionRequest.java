/*
 * Request for the risk questionnaire, carrying exactly the fields of QueryFinanceAccountRequest
 * under a separate type.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryRiskQuestionRequest extends QueryFinanceAccountRequest {
}
