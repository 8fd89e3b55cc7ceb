/*
 * Marker interface for helper types created and cached by HelperFactory.
 */
package com.huawei.oto.util.protocol;

public interface Helper {}
