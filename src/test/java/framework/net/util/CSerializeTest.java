package framework.net.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Every protocol message is written and read through CSerialize, which rests on ByteUtils.
@RunWith(RobolectricTestRunner.class)
public class CSerializeTest {

	@Test
	public void fieldsWrittenInARowReadBackAtTheirOffsets() throws Exception {
		DynamicBytes bytes = new DynamicBytes();
		BytePos pos = new BytePos();
		CSerialize.setInt(-123456, bytes, pos);
		CSerialize.setLong(1234567890123L, bytes, pos);
		CSerialize.setStr_CArray_GBK("舞团", bytes, pos);
		CSerialize.setStr_CArray_UTF8("舞团助手", bytes, pos);
		CSerialize.setInt(7, bytes, pos);
		byte[] b = bytes.GetResultBytes(pos);

		assertArrayEquals(new byte[] { (byte) 0xC0, 0x1D, (byte) 0xFE, (byte) 0xFF }, Arrays.copyOf(b, 4));
		BytePos in = new BytePos();
		assertEquals(-123456, CSerialize.getInt(b, in));
		assertEquals(1234567890123L, CSerialize.getLong(b, in));
		assertEquals(12, in.V);
		assertEquals("舞团", CSerialize.getStr_CArray_GBK(b, in));
		assertEquals(12 + 4 + 4 + 1, in.V);
		assertEquals("舞团助手", CSerialize.getStr_CArray_UTF8(b, in));
		assertEquals(21 + 4 + 12 + 1, in.V);
		assertEquals(7, CSerialize.getInt(b, in));
		assertEquals(42, in.V);
	}
}
