/*
 * Request that builds its own body string from a context.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

public interface IRequest {
    String createRequestDataString(Context context);
}
