/*
 * Fixed-size card record: a version int followed by exactly Wedding_Card_Adorn_Pos_Max longs,
 * written and read in index order.
 */
package framework.net.social.lover;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoverWeddingCard implements ICSerialable {
	/**
	 * Sets both the array length at construction and the loop bound in both methods; with 10, the
	 * card encodes one int plus 10 longs.
	 */
	public static int Wedding_Card_Adorn_Pos_Max = 10; 
	//version
		public int version;  
		public long card_item[] = new long[Wedding_Card_Adorn_Pos_Max]; 
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(version, bytes, offset);
		for(int index = 0 ;index < Wedding_Card_Adorn_Pos_Max;index++){
			CSerialize.setLong(card_item[index], bytes, offset);
		}
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		version = CSerialize.getInt(contents, offset);
		for(int index = 0 ;index < Wedding_Card_Adorn_Pos_Max; index++){
			card_item[index] = CSerialize.getLong(contents, offset);
		}
	}
}
