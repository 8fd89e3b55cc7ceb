/*
 * Declares a holder whose only state is a private map from string keys to Manager objects.
 */
package com.huawei.petalpay.userapp.function.detail.ui.manager;

import java.util.HashMap;
import java.util.Map;

public class HomePageManager {
    private Map<String, Manager> managers = new HashMap<>();
}
