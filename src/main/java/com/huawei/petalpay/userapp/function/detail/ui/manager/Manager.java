/*
 * Declares an abstract base with no state and only a public no-argument constructor.
 */
package com.huawei.petalpay.userapp.function.detail.ui.manager;

public abstract class Manager {
    public Manager() {
    }
}
