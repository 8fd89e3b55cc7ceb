/*
 * Stand-in for the app-store service's request for all download tasks.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

public class QueryTaskIPCRequest {
}
