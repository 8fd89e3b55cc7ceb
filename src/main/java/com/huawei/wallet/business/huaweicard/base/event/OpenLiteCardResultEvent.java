/*
 * Empty marker event carrying nothing beyond its own type.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class OpenLiteCardResultEvent {
}
