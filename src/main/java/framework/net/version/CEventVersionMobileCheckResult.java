/*
 * Wire message with two ints followed by two UTF-8 strings, written and read through CSerialize in
 * the same field order at a shared, advancing offset. serialize and unserialize must keep that
 * order identical, or the reading side assigns values to the wrong fields.
 */
package framework.net.version;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CEventVersionMobileCheckResult implements ICSerialable {
	public int m_ret;
	public int m_popup_flag;
	public String m_popup_desc;
	public String m_url_path;

	@Override
	public void serialize(DynamicBytes buf, BytePos offset) {
		CSerialize.setInt(m_ret, buf, offset);
		CSerialize.setInt(m_popup_flag, buf, offset);
		CSerialize.setStr_CArray_UTF8(m_popup_desc, buf, offset);
		CSerialize.setStr_CArray_UTF8(m_url_path, buf, offset);
	}

	@Override
	public void unserialize(byte[] buf, BytePos offset) throws CSerilizeException {
		m_ret = CSerialize.getInt(buf, offset);
		m_popup_flag = CSerialize.getInt(buf, offset);
		m_popup_desc = CSerialize.getStr_CArray_UTF8(buf, offset);
		m_url_path = CSerialize.getStr_CArray_UTF8(buf, offset);
	}

}
