package util.codec;

import java.util.Iterator;
import java.util.List;

public final class HandlerChain {
	private static int cursor;
	private static int cursorNext = 1;
	private final List<EnrollmentHandler> handlers;

	public HandlerChain(List<EnrollmentHandler> handlers) {
		this.handlers = handlers;
	}

	// Returns the first non-null result a handler gives for the payload.
	public EnrollmentHandler findHandler(ByteBlob payload) {
		int start = cursor;
		cursorNext = (((start | 0x1f) << 1) - (start ^ 0x1f)) % 128;
		Iterator<EnrollmentHandler> it = handlers.iterator();
		int current = cursorNext;
		cursor = ((current ^ 0x31) + ((current & 0x31) << 1)) % 128;

		while (it.hasNext()) {
			cursor = (cursorNext + 53) % 128;
			EnrollmentHandler next = it.next().handle(payload);
			if (next != null) {
				int step = cursor + 119;
				cursorNext = step % 128;
				if (step % 2 == 0) {
					throw null;
				}

				return next;
			}

			cursor = (cursorNext + 69) % 128;
		}

		int last = cursor;
		cursorNext = ((last & 0x17) + (last | 0x17)) % 128;
		return null;
	}
}
