/*
 * A JsonCodec subclass with no members of its own, returned for version 2.
 */
package com.huawei.wallet.jssdk.service.hms;

public class JsonCodecV2 extends JsonCodec {
}
