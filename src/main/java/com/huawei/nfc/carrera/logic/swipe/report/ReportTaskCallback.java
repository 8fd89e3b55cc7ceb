package com.huawei.nfc.carrera.logic.swipe.report;

/**
 * 通知Service上报完毕
 *
 */
public interface ReportTaskCallback
{
	/**
	 * 上报完毕
	 */
	public void onReportFinished();
}
