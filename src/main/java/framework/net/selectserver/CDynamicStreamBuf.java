/*
 * Reads a length-prefixed byte block off the wire into m_bytes; convertToString later decodes that
 * copy as a GBK C-array string.
 */
package framework.net.selectserver;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import org.apache.log4j.Logger;

public class CDynamicStreamBuf implements ICSerialable {

	private static final Logger logger = Logger
			.getLogger("h3d_dynamic_stream_buf");
	public byte[] m_bytes = null;
	public int m_deflen = 0;

	public void logInfo() {
		logger.info("CDynamicStreamBuf 信息：");

		logger.info("m_bytes:" + m_bytes);
		logger.info("m_deflen:" + m_deflen);
		logger.info("CDynamicStreamBuf 信息结束");

	}

	@Override
	public void serialize(DynamicBytes byteBuffer, BytePos nPos) {

	}

	@Override
	public void unserialize(byte[] byteBuffer, BytePos nPos)
			throws CSerilizeException {

		m_deflen = CSerialize.getInt(byteBuffer, nPos);
		// The length must fit in what remains after the prefix. With a 20-byte buffer and nPos.V
		// at 8, a length of 12 passes and 13 throws, as does any negative length.
		if (m_deflen < 0 || m_deflen > byteBuffer.length - nPos.V) {
			throw new CSerilizeException();
		}

		m_bytes = new byte[m_deflen];
		for (int i = 0; i < m_deflen; i++) {
			m_bytes[i] = byteBuffer[nPos.V + i];
		}
		// Moves the shared cursor past the copied block so the caller's next read starts after it.
		nPos.V += m_deflen;
	}

	public String convertToString() {
		if (null == m_bytes || m_deflen <= 0){
			return null;
		}
		return CSerialize.getStr_CArray_GBK(m_bytes, new BytePos());
	}

}
