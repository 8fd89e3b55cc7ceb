package util.json;

import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import util.internal.decode.state.DecodeState4;

public final class JsonFieldExtractor {
	
	private static char[] rollingBuffer;
	private static boolean useReverse;
	private static boolean skipNextMarker;
	private static int seed;
	private static int offset;
	private static int counter;
	
	static {
		initState();
	}
	
	// Maps each encoded value, read back to front, through rollingBuffer and subtracts offset.
	private static String decodeString(String encoded, int pos, int[] lengths, String input) throws UnsupportedEncodingException {
		char[] charData = (encoded != null) ? encoded.toCharArray() : null;
		byte[] translationArray = (input != null) ? input.getBytes("ISO-8859-1") : null;
		synchronized (DecodeState4.stateCounterSaved) {
			char[] out;
			char[] table = rollingBuffer;
			int tableSize = offset;
			if (useReverse) {
				out = new char[translationArray.length];
				DecodeState4.stateCounter = translationArray.length;
				for (DecodeState4.secondFlag = 0; DecodeState4.secondFlag < DecodeState4.stateCounter; DecodeState4.secondFlag++) {
					out[DecodeState4.secondFlag] = (char) (table[translationArray[DecodeState4.stateCounter - 1 - DecodeState4.secondFlag] + pos] - tableSize);
				}
			} else if (skipNextMarker) {
				out = new char[charData.length];
				DecodeState4.stateCounter = charData.length;
				for (DecodeState4.secondFlag = 0; DecodeState4.secondFlag < DecodeState4.stateCounter; DecodeState4.secondFlag++) {
					out[DecodeState4.secondFlag] = (char) (table[charData[DecodeState4.stateCounter - 1 - DecodeState4.secondFlag] - pos] - tableSize);
				}
			} else {
				out = new char[lengths.length];
				DecodeState4.stateCounter = lengths.length;
				for (DecodeState4.secondFlag = 0; DecodeState4.secondFlag < DecodeState4.stateCounter; DecodeState4.secondFlag++) {
					out[DecodeState4.secondFlag] = (char) (table[lengths[DecodeState4.stateCounter - 1 - DecodeState4.secondFlag] - pos] - tableSize);
				}
			}
			return new String(out);
		}
	}
	
	private static void initState() {
		rollingBuffer = new char[0];
		offset = 208;
		useReverse = (7 << 3) - 55 == 1;
		seed = 1;
		skipNextMarker = true;
	}
	
	// Reads a flat JSON object and returns the bytes of each string or number value at the index of its name in params.
	public static byte[][] extract(byte[] json, List<String> params) throws IOException {
		byte[][] result = new byte[params.size()][];
		byte[] jsonBytes = json;
		InputStream in = new ByteArrayInputStream(jsonBytes);
		String enc = decodeString(null, 127 - Color.blue(0), null, "").intern();
		JsonReader jr = new JsonReader(new InputStreamReader(in, enc));
		try {
			jr.beginObject();
			while (!!jr.hasNext()) {
				counter = (seed + 45) % 128;
				String name = jr.nextName();
				JsonToken tok = jr.peek();
				if (tok == JsonToken.STRING || tok == JsonToken.NUMBER) {
					int i = params.indexOf(name);
					if (i > -1) {
						counter = (seed + 37) % 128;
						byte[] b = jr.nextString().getBytes();
						result[i] = b;
						counter = (seed + 5) % 128;
					} else {
						jr.skipValue();
					}
				} else {
					jr.skipValue();
				}
			}
			jr.endObject();
		} finally {
			jr.close();
			in.close();
		}
		int next = seed + 123;
		counter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return result;
	}
}
