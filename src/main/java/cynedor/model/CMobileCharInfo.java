/*
 * Character record that writes and reads itself through CSerialize, with every call moving the one
 * shared BytePos forward. unserialize must read in exactly the order serialize writes, because
 * each read starts where the previous one left the offset. The nested property_info writes its
 * three ints in the middle of the record. Fields start with placeholder values that a successful
 * read overwrites.
 */
package cynedor.model;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.Sex;

public class CMobileCharInfo implements ICSerialable {
	public long Accid;
	public long Pstid;
	public String Nick = "WWWWWWWWWWWWWWWW";
	public Sex Sex;
	public int Exp = 1;
	public String Birthday = "1990-1-1";
	
	public int  RepuValue = 1;
	 public int PeerageLevel = 1;
	 public int PeerageStage = 1;
	public String SelfDesc = "";  
	public int Location;
    public String Hobby = "";
    public Cchar_info_property property_info = new Cchar_info_property();
	public int purple_level = 0;
	public int pet_sex = 0;
	public int MaskEndTime;

	public void serialize(DynamicBytes content, BytePos offset) {
		CSerialize.setLong(Accid, content, offset);
		CSerialize.setLong(Pstid, content, offset);
		CSerialize.setStr_CArray_GBK(Nick, content, offset);
		CSerialize.setSex_Char(Sex, content, offset);
		CSerialize.setInt(Exp, content, offset);
        CSerialize.setStr_CArray_GBK(Birthday, content, offset);
        CSerialize.setInt(RepuValue, content, offset);
        CSerialize.setInt(PeerageLevel, content, offset);
        // PeerageStage alone goes through the one-byte helper while its neighbours use setInt, and
        // unserialize pairs it with getIntFrom_1_Byte. Both sides have to change together.
        CSerialize.setIntFrom_1_Byte(PeerageStage, content, offset);
        CSerialize.setStr_CArray_GBK(SelfDesc, content, offset);
        CSerialize.setInt(Location, content, offset);
        CSerialize.setStr_CArray_GBK(Hobby, content, offset);
        // MaskEndTime is declared last but is written before property_info. Wire order follows
        // these calls, not the order of the fields.
        CSerialize.setInt(MaskEndTime, content, offset);
        // Delegates to the nested object, which advances the same offset before purple_level is
        // written.
        property_info.serialize(content, offset);
		CSerialize.setInt(purple_level, content, offset);
		CSerialize.setInt(pet_sex, content, offset);
	}

	public void unserialize(byte[] content, BytePos offset) throws CSerilizeException {
		Accid = CSerialize.getLong(content, offset);
		Pstid = CSerialize.getLong(content, offset);
		Nick = CSerialize.getStr_CArray_GBK(content, offset);
		Sex = CSerialize.getSex_Char(content, offset);
		Exp = CSerialize.getInt(content, offset);
        Birthday = CSerialize.getStr_CArray_GBK(content, offset);
        RepuValue  = CSerialize.getInt(content, offset);
        PeerageLevel = CSerialize.getInt(content, offset);
        PeerageStage = CSerialize.getIntFrom_1_Byte(content, offset);
        SelfDesc = CSerialize.getStr_CArray_GBK(content, offset);
        Location = CSerialize.getInt(content, offset);
        Hobby = CSerialize.getStr_CArray_GBK(content, offset);
        MaskEndTime = CSerialize.getInt(content, offset);
        property_info.unserialize(content, offset);
		purple_level = CSerialize.getInt(content, offset);
		pet_sex = CSerialize.getInt(content, offset);
	}
}
