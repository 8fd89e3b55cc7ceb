// Stand-in for com.caldenex.shexpress.util.Params (the partner's banking module): request
// parameters.
package com.caldenex.shexpress.util;

public interface Params extends BaseParams {
}
