/*
 * Static readers and writers that move shorts, ints, longs, floats and zero-terminated strings
 * between values and byte arrays at a given offset. Writers and readers of the same width are
 * symmetric, so writing and then reading gives back the value. No bounds are checked beyond what
 * Java array access does.
 */
package cynedor.utils;

import java.io.UnsupportedEncodingException;

/**
 * Byte readers and writers of the game protocol. The N_ functions use the peer's native order
 * (little-endian); intToNetworkByteOrder and makeIntFromByte4 use network order (big-endian).
 */
public class ByteUtils {

	public static short N_GetShortFromByte2(byte[] b, int o) {
		// Low byte first; bytes 0x34, 0x12 give 0x1234. Masking each byte with 0xff stops sign
		// extension of negative bytes.
		return (short) ((b[o] & 0xff) | (b[o + 1] & 0xff) << 8);
	}

	public static void N_ShortToBytes(short v, byte[] b, int o) {
		b[o] = (byte) v;
		b[o + 1] = (byte) (v >> 8);
	}

	public static int N_GetIntFromByte2(byte[] b, int o) {
		// Reads the same two bytes without sign; 0xff, 0xff is -1 as a short but 65535 here.
		return N_GetShortFromByte2(b, o) & 0xffff;
	}

	public static void N_UnsignedShotToBytes(int v, byte[] b, int o) {
		N_ShortToBytes((short) v, b, o);
	}

	public static int N_GetIntFromByte4(byte[] b, int o) {
		return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
	}

	public static void N_WriteInt(int v, byte[] b, int o) {
		for (int i = 0; i < 4; i++) {
			b[o + i] = (byte) (v >> (8 * i));
		}
	}

	public static long N_GetLongFromByte4(byte[] b, int o) {
		return N_GetIntFromByte4(b, o) & 0xffffffffL;
	}

	public static void N_UnsignedIntToBytes(long v, byte[] b, int o) {
		N_WriteInt((int) v, b, o);
	}

	public static long N_GetLongFromByte8(byte[] b, int o) {
		// The low half is masked to 32 bits so a set top bit cannot spread ones into the high
		// half.
		return (N_GetIntFromByte4(b, o) & 0xffffffffL) | ((long) N_GetIntFromByte4(b, o + 4)) << 32;
	}

	public static void N_LongToBytes(long v, byte[] b, int o) {
		N_WriteInt((int) v, b, o);
		N_WriteInt((int) (v >> 32), b, o + 4);
	}

	public static float N_GetFloatFromByte4(byte[] b, int o) {
		return Float.intBitsToFloat(N_GetIntFromByte4(b, o));
	}

	public static void N_WriteFloat(float v, byte[] b, int o) {
		N_WriteInt(Float.floatToIntBits(v), b, o);
	}

	/** Decodes up to the first zero byte (or the end); ByteLen counts the zero. */
	public static StringInf bytesToString(byte[] b, int o, String charset) {
		int end = o;
		// Stops at the first zero byte or at the array's end, so the string may run to the end of
		// the buffer.
		while (end < b.length && b[end] != 0) {
			end++;
		}
		return bytesToString(b, o, end - o, charset);
	}

	/** Decodes len bytes; ByteLen counts the zero that the writers put after them. */
	public static StringInf bytesToString(byte[] b, int o, int len, String charset) {
		StringInf inf = new StringInf();
		try {
			inf.V = new String(b, o, len, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name yields null rather than an exception.
			return null;
		}
		// ByteLen adds one only when a zero byte really follows, so "ab\0" gives 3 and "ab" at the
		// array's end gives 2.
		inf.ByteLen = (o + len < b.length && b[o + len] == 0) ? len + 1 : len;
		return inf;
	}

	public static void intToNetworkByteOrder(int v, byte[] dst, int o, int len) {
		// Writes the low len bytes with the most significant first; v = 0x0102 with len 2 gives
		// 0x01, 0x02. The unsigned shift keeps high bits from coming back in.
		for (int i = len - 1; i >= 0; i--, v >>>= 8) {
			dst[o + i] = (byte) v;
		}
	}

	public static int makeIntFromByte4(byte[] b) {
		return makeIntFromByte4(b, 0);
	}

	public static int makeIntFromByte4(byte[] b, int o) {
		return (b[o] & 0xff) << 24 | (b[o + 1] & 0xff) << 16 | (b[o + 2] & 0xff) << 8 | (b[o + 3] & 0xff);
	}
}
