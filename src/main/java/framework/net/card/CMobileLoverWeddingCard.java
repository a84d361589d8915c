/*
 * Holds a wedding card's version and a fixed-length array of card ids, sized from the static
 * Wedding_Card_Adorn_Pos_Max at construction. Both methods move the version int and then exactly
 * that many longs, index 0 first.
 */
package framework.net.card;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoverWeddingCard implements ICSerialable{
	// 婚礼装饰卡收录的位置数
	public static int Wedding_Card_Adorn_Pos_Max = 10;
	/** 当前结婚戒指的版本id */
	public int version;
	/** 里面具体的卡片id */
	public long[] card_item;
	
	public CMobileLoverWeddingCard(){
		card_item = new long[Wedding_Card_Adorn_Pos_Max];
	}
	@Override
	public void serialize(DynamicBytes stream, BytePos offset) {
		CSerialize.setInt(version, stream, offset);
		// With the value 10, serialize emits one int followed by ten longs, and unserialize
		// overwrites all ten slots in place.
		for(int i = 0; i < Wedding_Card_Adorn_Pos_Max; ++i){
			CSerialize.setLong(card_item[i], stream, offset);
		}
	}
	@Override
	public void unserialize(byte[] buffer, BytePos offset)
			throws CSerilizeException {
		version = CSerialize.getInt(buffer, offset);
		for(int i = 0; i < Wedding_Card_Adorn_Pos_Max; ++i){
			card_item[i] = CSerialize.getLong(buffer, offset);
		}
	}

}
