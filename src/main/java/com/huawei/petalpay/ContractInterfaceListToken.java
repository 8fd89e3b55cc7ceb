/*
 * Keeps the generic type List<ContractInterface> at runtime so Gson can deserialize JSON arrays
 * into typed contract lists despite erasure.
 */
package com.huawei.petalpay;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;

import java.util.List;

public final class ContractInterfaceListToken extends TypeToken<List<ContractInterface>> {
}
