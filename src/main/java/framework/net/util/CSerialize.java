/*
 * Static codecs for numbers, strings, a Sex enum and epoch-second times at a shared BytePos
 * cursor. Each getter reads a plain byte array starting at offset.V and advances it by the bytes
 * consumed. Each setter first grows the DynamicBytes buffer through MakeAvaliabel, then writes
 * into mBArray and advances offset.V. Composite ICSerialable types chain these calls on one
 * cursor, so fields must be read back in the order they were written. The byte order of numbers is
 * left to ByteUtils.
 */
package framework.net.util;

import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.Date;

import cynedor.constants.Sex;
import cynedor.utils.ByteUtils;
import cynedor.utils.StringInf;

/**
* 序列化支持Java版:从字节流中获取对象，所有对象均自动寻址字节流
* 所有接口参数为 ：一个字节流，一个字节偏移位置
*/

public class CSerialize {

	/**
	 * Each limit is a length plus one extra byte, e.g. 10 + 1 = 11 for the date string.
	 */
	public final static int MaxDateStringLen = 10 + 1;
	public final static int MaxCharacterNamelen = 16 + 1; /* 角色名字最大长度 */

	public final static int MaxSelfDescLen = 64 + 1; /* 自我描述 */
	public final static int MaxHobbyLen = 32 + 1; /* 兴趣爱好 */

	/**
	 * Byte widths used both to bounds-check reads and to advance the cursor.
	 */
	public  static final int CHAR_LEN = 1;
	public static final int SHORT_LEN = 2;
	public static final int INT_LEN = 4;
	public static final int LONG_LEN = 8;
	public static final int FLOAT_LEN = 4;

	/**
	 * Encodes one object into a fresh buffer from position 0. The copy returned is pos.V + 1
	 * bytes, so a lone int gives 5 bytes, the last one zero.
	 */
	public static byte[] serilizeOjb(ICSerialable o) {
		DynamicBytes bytes = new DynamicBytes();
		BytePos pos = new BytePos();

		o.serialize(bytes, pos);
		byte[] tmp = bytes.GetResultBytes(pos);
		return tmp;
	}

	public static short getShort(byte[] contents, BytePos offset)
			throws CSerilizeException {
		// Failing the check throws before the cursor moves, e.g. length 5, offset 4: 4 + 2 > 5
		// throws.
		if (offset.V + SHORT_LEN > contents.length) {
			throw new CSerilizeException();
		}
		short t = ByteUtils.N_GetShortFromByte2(contents, offset.V);
		offset.V += SHORT_LEN;
		return t;
	}

	public static void setShort(short v, DynamicBytes bytes, BytePos offset) {
		// Capacity comes first because growing replaces mBArray, so the write must read the field
		// only after this call.
		bytes.MakeAvaliabel(offset, SHORT_LEN);
		ByteUtils.N_ShortToBytes(v, bytes.mBArray, offset.V);
		offset.V += SHORT_LEN;
	}

	// 可扩展公共IO接口, BYTE 单字节
	public static int getIntFrom_1_Byte(byte[] contents, BytePos offset)
			throws CSerilizeException {
		if (offset.V + CHAR_LEN > contents.length) {
			throw new CSerilizeException();
		}
		// Java bytes are signed, so a stored 0xFF is returned as -1, not 255.
		int t = contents[offset.V];
		offset.V += CHAR_LEN;
		return t;
	}

	public static void setIntFrom_1_Byte(int v, DynamicBytes bytes,
			BytePos offset) {
		bytes.MakeAvaliabel(offset, CHAR_LEN);
		// The cast keeps only the low 8 bits, so 300 is stored as 44.
		bytes.mBArray[offset.V] = (byte) v;

		offset.V += CHAR_LEN;
	}

	public static long getUnsignedInt(byte[] contents, BytePos offset)
			throws CSerilizeException {
		if (offset.V + INT_LEN > contents.length) {
			throw new CSerilizeException();
		}
		long t = ByteUtils.N_GetLongFromByte4(contents, offset.V);
		offset.V += INT_LEN;
		return t;
	}

	public static void setUnsignedInt(long v, DynamicBytes bytes, BytePos offset) {
		bytes.MakeAvaliabel(offset, INT_LEN);
		ByteUtils.N_UnsignedIntToBytes(v, bytes.mBArray, offset.V);
		offset.V += INT_LEN;
	}

	public static int getUnsignedShort(byte[] contents, BytePos offset)
			throws CSerilizeException {
		if (offset.V + SHORT_LEN > contents.length) {
			throw new CSerilizeException();
		}
		int t = ByteUtils.N_GetIntFromByte2(contents, offset.V);
		offset.V += SHORT_LEN;
		return t;
	}

	public static void setUnsignedShort(int v, DynamicBytes bytes,
			BytePos offset) {
		bytes.MakeAvaliabel(offset, SHORT_LEN);
		ByteUtils.N_UnsignedShotToBytes(v, bytes.mBArray, offset.V);
		offset.V += SHORT_LEN;
	}

	public static int getInt(byte[] contents, BytePos offset)
			throws CSerilizeException {
		if (offset.V + INT_LEN > contents.length) {
			throw new CSerilizeException();
		}
		int t = ByteUtils.N_GetIntFromByte4(contents, offset.V);
		offset.V += INT_LEN;
		return t;
	}
    
	public static void setFloat(float v, DynamicBytes bytes, BytePos offset){
		bytes.MakeAvaliabel(offset, FLOAT_LEN);
		ByteUtils.N_WriteFloat(v, bytes.mBArray, offset.V);
		offset.V += FLOAT_LEN;
	}

	public static float getFloat(byte[] contents, BytePos offset)
			throws CSerilizeException {
		if (offset.V + FLOAT_LEN > contents.length) {
			throw new CSerilizeException();
		}
		float t = ByteUtils.N_GetFloatFromByte4(contents, offset.V);
		offset.V += FLOAT_LEN;
		return t;
	}

	
	/**
	 * Setters never throw, because the buffer grows as needed instead of being bounds-checked.
	 */
	public static void setInt(int v, DynamicBytes bytes, BytePos offset) {
		bytes.MakeAvaliabel(offset, INT_LEN);
		ByteUtils.N_WriteInt(v, bytes.mBArray, offset.V);
		offset.V += INT_LEN;
	}

	public static long getLong(byte[] contents, BytePos offset)
			throws CSerilizeException {
		if (offset.V + LONG_LEN > contents.length) {
			throw new CSerilizeException();
		}
		long t = ByteUtils.N_GetLongFromByte8(contents, offset.V);
		offset.V += LONG_LEN;
		return t;
	}

	public static void setLong(long value, DynamicBytes bytes, BytePos offset) {
		bytes.MakeAvaliabel(offset, LONG_LEN);
		ByteUtils.N_LongToBytes(value, bytes.mBArray, offset.V);
		offset.V += LONG_LEN;
	}

	public static String getStr_GBK(byte[] contents, BytePos offset)
			throws CSerilizeException {
		// No length prefix is read; ByteUtils finds the string's extent and reports the bytes
		// consumed in ByteLen.
		StringInf strInf = ByteUtils.bytesToString(contents, offset.V,
				"GBK");
		// A null result from ByteUtils is the only failure signal and becomes CSerilizeException
		// with the cursor unchanged.
		if (strInf == null) {
			throw new CSerilizeException();
		}
		offset.V += strInf.ByteLen;
		return strInf.V;
	}

	/**
	 * Reads a four-byte length, then that many bytes decoded as gb2312. It never throws: a bad
	 * offset, or a length below 0, above 50000, or beyond the remaining bytes, returns "" and
	 * leaves the cursor at the prefix. Example: 10 bytes, offset 0, len 8: 8 > 10 - 0 - 4 = 6
	 * gives "".
	 */
	public static String getStr_CArray_GBK(byte[] contents, BytePos offset) {
		if (offset.V < 0 || offset.V + INT_LEN > contents.length) {
			return "";
		}
		int len = ByteUtils.N_GetIntFromByte4(contents, offset.V);
		String s;
		if (len < 0 || len > 50000
				|| len > contents.length - offset.V - INT_LEN) {
			s = "";

		} else {
			// The prefix is consumed only once the length is accepted.
			offset.V += INT_LEN;
			StringInf strInf = ByteUtils.bytesToString(contents, offset.V,
					len, "gb2312");
			// The cursor advances by the ByteLen that ByteUtils reports, not by len.
			offset.V += strInf.ByteLen;
			s = strInf.V;
		}

		return s;
	}

	/**
	 * Same framing and rejection rules as the gb2312 reader, decoding as UTF-8.
	 */
	public static String getStr_CArray_UTF8(byte[] contents, BytePos offset) {
		if (offset.V < 0 || offset.V + INT_LEN > contents.length) {
			return "";
		}
		int len = ByteUtils.N_GetIntFromByte4(contents, offset.V);
		String s;
		if (len < 0 || len > 50000
				|| len > contents.length - offset.V - INT_LEN) {
			s = "";

		} else {
			offset.V += INT_LEN;
			StringInf strInf = ByteUtils.bytesToString(contents, offset.V,
					len, "UTF-8");
			offset.V += strInf.ByteLen;
			s = strInf.V;
		}

		return s;
	}

	/**
	 * Writes a four-byte count of encoded bytes, the bytes, then one zero byte not counted in the
	 * prefix; "ab" takes 4 + 2 + 1 = 7 bytes.
	 */
	public static void setStr_CArray_GBK(String value, DynamicBytes bytes,
			BytePos offset) {
		try {
			byte[] tmpBytes = value.getBytes("gb2312");
			CSerialize.setInt(tmpBytes.length, bytes, offset);
			// Runs after the prefix has moved the cursor, so the space covers text plus
			// terminator.
			bytes.MakeAvaliabel(offset, tmpBytes.length + 1);
			for (int i = 0; i < tmpBytes.length; i++) {
				bytes.mBArray[offset.V + i] = tmpBytes[i];
			}
			bytes.mBArray[offset.V + tmpBytes.length] = 0;

			offset.V += tmpBytes.length + 1;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void setStr_CArray_UTF8(String value, DynamicBytes bytes,
			BytePos offset) {
		try {
			// The prefix counts encoded bytes, not characters: "é" gives 2.
			byte[] tmpBytes = value.getBytes("UTF-8");
			CSerialize.setInt(tmpBytes.length, bytes, offset);
			bytes.MakeAvaliabel(offset, tmpBytes.length + 1);
			for (int i = 0; i < tmpBytes.length; i++) {
				bytes.mBArray[offset.V + i] = tmpBytes[i];
			}
			bytes.mBArray[offset.V + tmpBytes.length] = 0;

			offset.V += tmpBytes.length + 1;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callers must ensure a byte remains at offset.V, since no length check runs; Sex.ParseInt
	 * maps the byte to a Sex.
	 */
	public static Sex getSex_Char(byte[] contents, BytePos offset) {
		byte tSex = contents[offset.V];
		Sex s = Sex.ParseInt(tSex);
		offset.V += CHAR_LEN;
		return s;
	}

	public static void setSex_Char(Sex s, DynamicBytes bytes, BytePos offset) {
		bytes.MakeAvaliabel(offset, CHAR_LEN);
		bytes.mBArray[offset.V] = (byte) s.value;
		offset.V += CHAR_LEN;
	}

	public static Sex getSex_Int(byte[] contents, BytePos offset)
			throws CSerilizeException {
		// Same value as getSex_Char but stored as a four-byte int, bounds-checked by getInt.
		int tSex = getInt(contents, offset);
		Sex s = Sex.ParseInt(tSex);
		return s;
	}

	public static void setSex_Int(Sex s, DynamicBytes bytes, BytePos offset) {
		setInt(s.value, bytes, offset);
	}

	public static boolean getBoolean(byte[] contents, BytePos offset) {
		boolean z = false;
		// Only positive bytes are true; zero and signed-negative bytes are false. Both branches
		// advance one byte.
		if (contents[offset.V] > 0) {
			z = true;
			offset.V += CHAR_LEN;
		} else {
			z = false;
			offset.V += CHAR_LEN;
		}
		return z;
	}

	public static void setBoolean(boolean value, DynamicBytes bytes,
			BytePos offset) {
		bytes.MakeAvaliabel(offset, CHAR_LEN);
		bytes.mBArray[offset.V] = (byte) (value == false ? 0 : 1);
		offset.V += CHAR_LEN;

	}

	public static Timestamp getTime_Long(byte[] contents, BytePos offset) {
		long lastVisit = ByteUtils.N_GetLongFromByte8(contents, offset.V);
		// The stored long is whole seconds; times 1000 gives milliseconds, e.g. 60 becomes 60000
		// ms after the epoch.
		Timestamp ts = new Timestamp(lastVisit * 1000);
		offset.V += LONG_LEN;
		return ts;
	}

	public static void setTime_Long(Timestamp time, DynamicBytes bytes,
			BytePos offset) {
		// Integer division drops sub-second precision: 1500 ms is sent as 1 and reads back as 1000
		// ms.
		long tmp = time.getTime() / 1000;
		setLong(tmp, bytes, offset);
	}
	
	//由1970 00:00:00起的秒数(时间戳)转为日期
	public static Date getDate_Long(byte[] contents, BytePos offset) {
		long lastVisit = ByteUtils.N_GetLongFromByte8(contents, offset.V);
		// Like getTime_Long, seconds are scaled to milliseconds before building the Date.
		Date dt = new Date(lastVisit * 1000);
		offset.V += LONG_LEN;
		return dt;
	}

	public static void setDate_Long(Date time, DynamicBytes bytes,
			BytePos offset) {
		// Same truncation to whole seconds as setTime_Long.
		long tmp = time.getTime() / 1000;
		setLong(tmp, bytes, offset);
	}

}
