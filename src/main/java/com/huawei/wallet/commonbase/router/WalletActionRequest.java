package com.huawei.wallet.commonbase.router;

/**
 * The argument that LocalRouter hands to WalletAction.invoke; callers route with none, and the
 * router then passes a new one.
 */
public class WalletActionRequest {
}
