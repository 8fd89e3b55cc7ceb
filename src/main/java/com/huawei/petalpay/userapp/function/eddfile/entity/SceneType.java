/*
 * Declares an interface with no members, so it places no requirements on implementers.
 */
package com.huawei.petalpay.userapp.function.eddfile.entity;

public interface SceneType {

}
