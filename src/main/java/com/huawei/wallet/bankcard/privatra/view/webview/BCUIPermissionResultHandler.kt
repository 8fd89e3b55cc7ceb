/*
 * Receives a permission request's outcome through one of three callbacks.
 */
package com.huawei.wallet.bankcard.privatra.view.webview

interface BCUIPermissionResultHandler {
    fun granted()
    fun denied()
    fun notGranted()
}
