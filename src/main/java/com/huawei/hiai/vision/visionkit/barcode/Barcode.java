package com.huawei.hiai.vision.visionkit.barcode;

/**
 * A barcode found by the vision kit; ScanKitBarcode adds the zoom hint.
 */
public class Barcode {
}
