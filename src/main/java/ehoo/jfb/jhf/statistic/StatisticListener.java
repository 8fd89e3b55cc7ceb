/*
 * Callback through which Statistic receives each event type given to setType.
 */
package ehoo.jfb.jhf.statistic;

interface StatisticListener {
	public void onStatisticListener(String type);
}
