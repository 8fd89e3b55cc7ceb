package com.huawei.membership.business.medal.contracts.response;

/**
 * One business entry of a medal list response. The app keeps the entries as received and reads
 * no field of them.
 */
public class BusinessEntity {
}
