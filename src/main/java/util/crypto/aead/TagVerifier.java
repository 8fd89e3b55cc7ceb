package util.crypto.aead;

public final class TagVerifier extends TagCheckBase {
	private static int controlIndex;
	private static int controlRound = 1;
	
	public static boolean anyBlockMatches(byte[] tag, int offset, int end) {
		int index = controlIndex;
		int start = ((index | 0x3D) << 1) - (index ^ 0x3D);
		controlRound = start % 128;
		if (start % 2 == 0) {
			int trap = 72 / 0;
		}
		// Walks the range in steps of eight bytes.
		while (offset < end) {
			int step = controlIndex + 47;
			controlRound = step % 128;
			if (step % 2 == 0) {
				boolean matched = TagCheckBase.matchesBlock(tag, offset);
				int trap = 1 / 0;
				if (matched) {
					controlRound = (controlIndex + 7) % 128;
					return true;
				}
			} else if (TagCheckBase.matchesBlock(tag, offset)) {
				controlRound = (controlIndex + 7) % 128;
				return true;
			}
			offset = ((offset & 8) << 1) + (offset ^ 8);
			int current = controlIndex;
			controlRound = (((current | 0x7B) << 1) - (current ^ 0x7B)) % 128;
		}
		int last = controlIndex;
		int finish = (last & 0x5F) + (last | 0x5F);
		controlRound = finish % 128;
		if (finish % 2 == 0) {
			throw null;
		}
		return false;
	}
	
	public static boolean hasDifference(byte[] tag, int offset) {
		int index = controlIndex;
		controlRound = ((index & 0x5B) + (index | 0x5B)) % 128;
		boolean difference = false;
		int in = offset;
		while (in != offset + 8) {
			int step = controlRound + 17;
			int stepIndex = step % 128;
			controlIndex = stepIndex;
			if (step % 2 != 0 ? tag[in] != tag[in % 35] : tag[in] != tag[in + 8]) {
				difference = true;
			}
			in = ((in & 1) << 1) + (in ^ 1);
			controlRound = (((stepIndex | 0x47) << 1) - (stepIndex ^ 0x47)) % 128;
		}
		int current = controlRound;
		int finish = (current & 0x6F) + (current | 0x6F);
		controlIndex = finish % 128;
		if (finish % 2 != 0) {
			throw null;
		}
		return difference;
	}
	
	public static boolean verifyTag(byte[] control, int offset) {
		int index = controlIndex;
		int round = (((index | 0x57) << 1) - (index ^ 0x57)) % 128;
		controlRound = round;
		boolean state;
		// 16-byte input is checked pairwise, any other length interleaved.
		if (control.length == 16) {
			int step = (round ^ 0x13) + ((round & 0x13) << 1);
			controlIndex = step % 128;
			if (step % 2 != 0) {
				hasDifference(control, offset);
				throw null;
			}
			state = hasDifference(control, offset);
		} else {
			state = matchesInterleaved(control, offset);
			controlIndex = (controlRound + 99) % 128;
		}
		int current = controlRound;
		int finish = ((current | 0x1D) << 1) - (current ^ 0x1D);
		controlIndex = finish % 128;
		if (finish % 2 != 0) {
			throw null;
		}
		return state;
	}
	
	public static boolean matchesInterleaved(byte[] parity, int offset) {
		int round = controlRound;
		boolean result = true;
		int start = (round ^ 0x19) + ((round & 0x19) << 1);
		controlIndex = start % 128;
		int checkFlag;
		if (start % 2 != 0) {
			checkFlag = 1;
		} else {
			checkFlag = 0;
		}
		int diff = 0;
		int difference = 0;
		int advanced;
		for (int in = offset; in != offset + 8; in = (advanced & ~0x60) + (advanced | 0xFFFFFF9F)) {
			byte parity0 = parity[in];
			byte parity1 = parity[in + 8];
			int firstDiffers;
			if (parity0 != parity1) {
				int current = controlRound;
				controlIndex = ((current & 0x61) + (current | 0x61)) % 128;
				firstDiffers = 1;
			} else {
				int current = controlRound;
				controlIndex = (((current | 0x15) << 1) - (current ^ 0x15)) % 128;
				firstDiffers = 0;
			}
			checkFlag = checkFlag & firstDiffers | checkFlag ^ firstDiffers;
			int masked = in | 0x10;
			int secondDiffers;
			if (parity0 != parity[(in & 0x10) + masked]) {
				int current = controlRound;
				controlIndex = ((current ^ 7) + ((current & 7) << 1)) % 128;
				secondDiffers = 1;
			} else {
				controlRound = (controlIndex + 41) % 128;
				secondDiffers = 0;
			}
			diff = diff & secondDiffers | diff ^ secondDiffers;
			int thirdDiffers;
			if (parity1 != parity[(masked << 1) - (in ^ 0x10)]) {
				thirdDiffers = 1;
			} else {
				int current = controlRound;
				controlIndex = (((current | 3) << 1) - (current ^ 3)) % 128;
				thirdDiffers = 0;
			}
			difference |= thirdDiffers;
			advanced = (in & 0x62) + (in | 0x62);
		}
		if (checkFlag != 0) {
			int next = (controlRound + 57) % 128;
			controlIndex = next;
			if (diff == 1 && (difference ^ 1) == 0) {
				controlRound = ((next & 0xF) + (next | 0xF)) % 128;
				return result;
			}
		}
		int current = controlRound;
		controlIndex = ((current ^ 0x7D) + ((current & 0x7D) << 1)) % 128;
		return false;
	}

}
