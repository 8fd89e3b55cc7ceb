/*
 * Sleeps once on its own thread for the given number of milliseconds, then posts message 1 to the
 * owner's handler unless stopRun was called first.
 */
package ehoo.jfb.jhf.common;

import android.os.Message;

class Timer extends Thread {
	final UnionHelper owner;

	private int time_count = 30000;
	private volatile boolean flag = true;

	public Timer(UnionHelper uHelper, int time_count) {
		super();
		this.owner=uHelper;
		this.time_count = time_count;
		start();
	}

	@Override
	public void run() {
		if (flag) {
			try {
				Thread.sleep(time_count);
			} catch (InterruptedException e) {
			}
			// Checked again after sleeping, so a stop during the wait suppresses the message.
			if (flag) {
				Message m = new Message();
				m.what = 1;
				owner.mHandler.sendMessage(m);
			}
		}
	}

	public void stopRun() {
		flag = false;
	}

}
