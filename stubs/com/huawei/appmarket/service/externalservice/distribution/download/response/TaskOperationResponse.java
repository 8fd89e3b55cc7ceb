/*
 * Stand-in for the app-store service's answer to a task operation.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.response;

public class TaskOperationResponse {
}
