/*
 * Adds no fields or methods of its own to BaseLibCardServerBaseRequest; only its type sets it
 * apart.
 */
package com.huawei.wallet.base.crossdevice.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryAllDevicesRequest
  extends BaseLibCardServerBaseRequest
{}
