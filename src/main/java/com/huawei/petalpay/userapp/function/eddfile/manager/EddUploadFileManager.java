/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.huawei.petalpay.userapp.function.eddfile.manager;

public class EddUploadFileManager {
}
