package framework.net.util;

public class DynamicBytes {
	public byte[]	mBArray = new byte[4096];

	/**
	 * 每次操作都会检测是否需要扩容
	 */
	public void MakeAvaliabel(BytePos pos, int len) {
		// Doubles until pos.V + len fits; 4096 bytes with 9000 needed grows to 16384.
		if( pos.V + len > mBArray.length) {
			DoubleBytesLen();
			if( pos.V + len > mBArray.length) {
				MakeAvaliabel(pos, len);
			}
		}
	}

	private void DoubleBytesLen() {
		int newLen = mBArray.length*2;
		byte[] tmp = new byte[newLen];
		for(int i = 0; i < mBArray.length; i++) {
			tmp[i] = mBArray[i];
		}
		mBArray = tmp;
	}

	public byte[] GetResultBytes(BytePos pos) {
		// The result is one byte longer than pos.V, and that byte is zero unless data was written
		// there.
		byte[] rt = new byte[ pos.V + 1];
		// the written data may fill the buffer exactly, leaving no room for the extra byte
		for(int i = 0; i < rt.length && i < mBArray.length; i++) {
			rt[i] = mBArray[i];
		}
		return rt;
	}
}
