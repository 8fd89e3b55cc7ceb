package com.huawei.petalpay.userapp;

public final class BuildConfig {}
