/*
 * Login request carrying an account id and a login key. It is written to and read from the byte
 * buffer as a long followed by a string.
 */
package framework.net.login;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileAccountLoginEvent implements ICSerialable
{
	public long accId;				//通行证账号
	/**
	 * Starts as an empty string, so a fresh instance has a string to write.
	 */
	public String loginKey = "";
	
	@Override
	public void serialize(DynamicBytes bytes, BytePos kBytePos){
		CSerialize.setLong(accId, bytes, kBytePos);
		CSerialize.setStr_CArray_GBK(loginKey, bytes, kBytePos); 
	}
	
	@Override
	public void unserialize(byte[] contents, BytePos kBytePos) throws CSerilizeException{
		
		accId        = CSerialize.getLong(contents, kBytePos);
		loginKey     = CSerialize.getStr_CArray_GBK(contents, kBytePos);
	}
}
