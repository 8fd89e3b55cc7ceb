/*
 * An empty class with no fields or methods, so only its type can tell its instances apart.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class OpenCardAreaNotSupportEvent {
}
