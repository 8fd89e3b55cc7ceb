/*
 * Declares no members, so implementing it only adds this type.
 */
package com.huawei.petalpay;

public interface GuideMarker {
}
