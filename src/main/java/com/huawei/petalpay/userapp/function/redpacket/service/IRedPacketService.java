package com.huawei.petalpay.userapp.function.redpacket.service;

/**
 * red packet service.
 */
public interface IRedPacketService {
}
