/*
 * Login reply holding character info, the current time and a return code. serialize writes the
 * character info first, then the time, then the return code, and unserialize reads them back in
 * that same order through one shared position cursor.
 */
package framework.net.login;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import cynedor.model.CMobileCharInfo;

public class CMobileAccountLoginResEvent implements ICSerialable
{
	public int Ret;
	public CMobileCharInfo CharInf = new CMobileCharInfo();
	
	public Timestamp mCurTime;	
	
	public CMobileAccountLoginResEvent()	{
		// Starts at the epoch (zero millis), so a fresh reply has a time to write even if the
		// caller never sets one.
		mCurTime = new Timestamp(0L);
	}
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos) {
		CharInf.serialize(bytes, kBytePos);
		CSerialize.setTime_Long(mCurTime, bytes, kBytePos);
		CSerialize.setInt(Ret, bytes, kBytePos);
	}
	
	@Override
	public void unserialize(byte[] contents,BytePos kBytePos) throws CSerilizeException {
		CharInf.unserialize(contents, kBytePos);
		mCurTime = CSerialize.getTime_Long(contents, kBytePos);
		Ret      = CSerialize.getInt(contents, kBytePos);
	}
}
