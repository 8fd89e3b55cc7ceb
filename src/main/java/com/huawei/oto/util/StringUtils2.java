package com.huawei.oto.util;

/**
 * The shop text helpers under their other package name; see the common ones.
 */
public class StringUtils2 extends com.huawei.oto.common.StringUtils2 {
}
