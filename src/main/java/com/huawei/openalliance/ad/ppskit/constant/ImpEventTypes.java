/*
 * A fixed-size list of six event type names; calling add or remove on it throws.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import java.util.Arrays;
import java.util.List;

public interface ImpEventTypes {
	List<String> eventTypes = Arrays.asList("imp", "phyImp", "click", "userclose", "repeatedClick", "repeatedImp");
}
