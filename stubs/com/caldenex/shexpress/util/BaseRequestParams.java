// Stand-in for com.caldenex.shexpress.util.BaseRequestParams (the partner's banking module):
// request parameters.
package com.caldenex.shexpress.util;

public interface BaseRequestParams extends BaseParams {
}
