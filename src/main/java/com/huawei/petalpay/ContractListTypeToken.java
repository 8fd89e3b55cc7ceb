/*
 * Gson type token that captures List<ContractInterface>, so JSON can be deserialized into that
 * generic list type.
 */
package com.huawei.petalpay;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;

import java.util.List;

public final class ContractListTypeToken extends TypeToken<List<ContractInterface>> {
}
