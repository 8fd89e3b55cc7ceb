/*
 * Declares one call that submits wish text with an int type.
 */
package com.huawei.nfc.carrera.logic.api;

public interface CommunityWishApi {
    void submitWish(String content, int type);
}
