/*
 * Stand-in for the ad SDK's base web view client of ad landing pages.
 */
package com.huawei.openalliance.ad.ppskit.views.web;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
