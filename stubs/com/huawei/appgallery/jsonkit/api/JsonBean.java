/*
 * Stand-in for the app-store JSON kit's base class of serialisable beans.
 */
package com.huawei.appgallery.jsonkit.api;

public class JsonBean {
}
