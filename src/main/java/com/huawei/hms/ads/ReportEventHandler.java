/*
 * Shared parent for the event report commands; it only passes the method name up to JsbCommand.
 */
package com.huawei.hms.ads;

public abstract class ReportEventHandler extends JsbCommand {
    public ReportEventHandler(String str) {
        super(str);
    }
}
