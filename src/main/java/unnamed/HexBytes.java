/*
 * Converts between primitive values, byte arrays and lowercase hex text, all in big-endian order.
 * Longs are split into a high and a low int by high and low, and writeLong, splitLong and the read
 * methods share that high-first layout, so each write has a matching read. Only parseHex and
 * bytesToChars clamp their lengths; the other methods throw on indexes past the array end.
 */
package unnamed;

public class HexBytes {

    /**
     * Indexed by a 4-bit value 0 to 15; parseHex accepts only these lowercase letters, so toHex
     * output parses back.
     */
    static final char[] HEX_DIGITS =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        
	public static final int low(long longVal) {
		return (int) longVal;
	}

	/**
	 * Each loop turn consumes two characters even when the pair is rejected, so the result can be
	 * below numBytes. Example: value "0g1f", index 0, numBytes 2: pair 0g fails on g and writes
	 * nothing, pair 1f writes 0x1f, and 1 is returned. Uppercase digits count as invalid.
	 */
	public static final int parseHex(String value, byte[] array, int index, int offset, int numBytes) {
		// parses up to numBytes pairs of lowercase hex characters; a pair containing an invalid char is skipped
		// returns the number of bytes written to the array

		int maxBytesPossible = (value.length() - index) >> 1;
		// Clamping to whole pairs left in value and to free slots from offset keeps charAt and the
		// array store in range.
		if (maxBytesPossible < numBytes) {
			numBytes = maxBytesPossible;
		}
		if ((array.length - offset) < numBytes) {
			numBytes = (array.length - offset);
		}

		int bytesParsed = 0;
		int pos = offset;
		boolean byteOk = true;
		byte byteParsed = 0;
		while (bytesParsed < numBytes) {
			byteParsed = 0;
			byteOk = true;
			for (int digit = 0; digit < 2; digit++) {
				byteParsed <<= 4;
				int ch = value.charAt(index++);
				if (ch >= 'a' && ch <= 'f') {
					byteParsed |= (byte) (10 + (ch - 'a'));
				} else if (ch >= '0' && ch <= '9') {
					byteParsed |= (byte) (ch - '0');
				} else {
					byteOk = false;
				}
			}
			if (byteOk) {
				array[pos++] = byteParsed;
			}
			bytesParsed++;
		}

		return pos - offset;
	}

	public static final int readInt(byte[] value, int index) {
		return
				(value[index] << 24) |
				((value[index + 1] & 0xff) << 16) |
				((value[index + 2] & 0xff) << 8) |
				(value[index + 3] & 0xff);
	}

	public static final long combine(int lower, int upper) {
		// lower is masked to 32 bits first; without it a negative lower would sign-extend and fill
		// the upper half with ones, so combine(-1, 5) would give -1 instead of 0x5FFFFFFFF.
		return ((long) upper) << 32 | (lower & 0xffffffffL);
	}

	public static final long readLongFromInts(int[] intArray, int index) {
		// The & binds tighter than |, so only the second int is masked, as in combine; splitLong
		// writes the pair in the order this reads it.
		return ((long) intArray[index]) << 32 | ((long)intArray[index + 1]) & 0xffffffffL;
	}
	
	public static final String toHex(byte[] value) {
		return toHexRange(value, 0, value.length);
	}

	public static final String toHexRange(byte[] value, int index, int len) {
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		// Sized to two chars per byte up front so setCharAt can fill it; bytes 0x1f, 0xff give
		// "1fff".
		sb.setLength(len << 1);
		int end = index + len;
		while (index < end) {	
			sb.setCharAt(pos++, HEX_DIGITS[(value[index] >> 4) & 0xf]);
			sb.setCharAt(pos++, HEX_DIGITS[value[index] & 0xf]);
			index++;
		}
		
		return sb.toString();
	}
	
	public static final void writeInt(int intVal, byte[] array, int index) {
		array[index] = (byte) ((intVal >>> 24) & 0xff);
		array[index + 1] = (byte) ((intVal >>> 16) & 0xff);
		array[index + 2] = (byte) ((intVal >>> 8) & 0xff);
		array[index + 3] = (byte) intVal;
	}
	
	public static final void writeLong(long value, byte[] array, int index) {
		int intVal = high(value);
		array[index] = (byte) ((intVal >>> 24) & 0xff);
		array[index + 1] = (byte) ((intVal >>> 16) & 0xff);
		array[index + 2] = (byte) ((intVal >>> 8) & 0xff);
		array[index + 3] = (byte) intVal;

		intVal = low(value);
		array[index + 4] = (byte) ((intVal >>> 24) & 0xff);
		array[index + 5] = (byte) ((intVal >>> 16) & 0xff);
		array[index + 6] = (byte) ((intVal >>> 8) & 0xff);
		array[index + 7] = (byte) intVal;
	}
	
	public static final void splitLong(long value, int[] array, int index) {
		array[index] = high(value);
		array[index+1] = low(value);
	}

	public static final int high(long longVal) {
		return (int) (longVal >>> 32);
	}

	public static final long readLong(byte[] value, int index) {
		return ((long)
		(
				(value[index] << 24) |
				((value[index + 1] & 0xff) << 16) |
				((value[index + 2] & 0xff) << 8) |
				(value[index + 3] & 0xff)
		)) << 32 | ((long)(
				(value[index + 4] << 24) |
				((value[index + 5] & 0xff) << 16) |
				((value[index + 6] & 0xff) << 8) |
				(value[index + 7] & 0xff)
		)) &0xffffffffL;
	}

	public static final String bytesToChars(byte[] value, int index, int len) {
		if (value.length - index < len) {
			len = value.length - index;
		}
		// Clearing the low bit drops a trailing odd byte, since each char takes a big-endian pair;
		// bytes 0x00 0x41 0x00 give one char, 0x0041.
		len&=(~1);
		StringBuffer buf = new StringBuffer();
		buf.setLength(len>>1);
		int bufIndex = 0;
		while (len > 0) {
			buf.setCharAt(bufIndex, (char) ((value[index] << 8) | (value[index + 1] & 0xff) ));
			bufIndex++;
			index+=2;
			len-=2;
		}
		return buf.toString();
	}

}
