/*
 * Carries a two-integer reply, nRet then nGot. serialize writes them and unserialize reads them
 * back in that same order through the shared offset, so the two methods must keep the same field
 * sequence.
 */
package framework.net.reward;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileGetGuildSalaryResEvent implements ICSerialable {
	public int nRet;
	public int nGot;
	
	@Override
	public void serialize(DynamicBytes contents, BytePos offset) {
		CSerialize.setInt(nRet, contents, offset);
		CSerialize.setInt(nGot, contents, offset);
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
		nRet = CSerialize.getInt(contents, offset);
		nGot = CSerialize.getInt(contents, offset);
	}
}
