/*
 * Holds an H5Session in a package-visible field set by the constructor.
 */
package com.alipay.android.phone.inside.h5container.h5component;

import com.alipay.mobile.h5container.api.H5Session;

/**
 * Session, wraps an H5Session
 */
public class InsideH5Session {
    H5Session session;

    public InsideH5Session(H5Session session) {
        this.session = session;
    }
}
