package com.huawei.cp3.widget.custom.actionbar;

/**
 * Marks an action bar that offers the cp3 extended calls (ActionBarExImpl).
 */
public interface IActionBarEx {
}
