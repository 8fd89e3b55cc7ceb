/*
 * Declares no members of its own; it is CardServerBaseResponse with the KeepNotProguard
 * annotation.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChangeActivityCardStatusResponse
  extends CardServerBaseResponse
{}
