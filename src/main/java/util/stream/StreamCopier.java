package util.stream;

import java.util.Iterator;
import java.util.List;

import util.bytes.ByteUtils;
import util.sdk.core.session.CipherException;
import util.sdk.core.session.Session;

public final class StreamCopier {
	private static int lastState;
	private static int stateCounter = 1;

	public StreamCopier() {}

	// Copies every block of the source session, together with its value, into the destination session.
	public static void copyEntries(Session src, Session dst) throws CipherException {
		int seed = stateCounter;
		int next = (seed ^ 0x73) + ((seed & 0x73) << 1);
		lastState = next % 128;
		if (next % 2 != 0) {
			List<?> blocks = src.getBlocks();
			blocks.size();
			blocks.iterator();
			throw null;
		}

		List<?> blocks = src.getBlocks();
		blocks.size();
		Iterator<?> it = blocks.iterator();

		while (it.hasNext()) {
			lastState = (stateCounter + 25) % 128;
			byte[] block = (byte[]) it.next();
			ByteUtils.validate(block);
			dst.updateWithIv(block, src.doFinal(block));
		}
	}

	// True when the session initialises without error and is not finished yet.
	public static boolean isComplete(Session session) {
		lastState = (stateCounter + 3) % 128;
		boolean complete;

		check:
		{
			try {
				session.init();
				if (session.isFinished()) {
					complete = false;
					break check;
				}
			} catch (CipherException e) {
				complete = false;
				break check;
			}

			int state = lastState;
			stateCounter = ((state & 0x41) + (state | 0x41)) % 128;
			complete = true;
		}

		int next = lastState + 85;
		stateCounter = next % 128;
		if (next % 2 == 0) {
			int trap = 27 / 0;
		}
		return complete;
	}
}
