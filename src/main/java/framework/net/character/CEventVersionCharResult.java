/*
 * Decodes a character and version reply from a byte array: a flag, level and name, a sex code, two
 * timestamps, then gateway and predownload lists and a map from GBK string to GBK string list.
 * Each read advances the same BytePos, so the fields must be read in this fixed order. serialize
 * leaves the buffer and offset untouched, so this type is only filled from incoming bytes.
 */
package framework.net.character;

import framework.net.util.BytePos;
import framework.net.util.CGBKStringSerialable;
import framework.net.util.CHostInfo;
import framework.net.util.CListGBKStringSerial;
import framework.net.util.CListSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

import cynedor.constants.Sex;

public class CEventVersionCharResult implements ICSerialable
{
	public boolean Error;
    public int Level;
    public String Char_Name = "";
    public Sex Char_Sex;
    public Timestamp Last_Visit_Time;
    public Timestamp Current_Time;
    public int Zone_Load;
    public String Version;
    /**
     * The three collections are created up front with their element classes, so unserialize fills
     * these existing instances in place instead of assigning new ones.
     */
    public CListSerialable<CHostInfo> Gateway_List = new CListSerialable<CHostInfo>(CHostInfo.class);
    public int Can_Watch;
    public CListSerialable<CGBKStringSerialable> Predownload_List = new CListSerialable<CGBKStringSerialable>(CGBKStringSerialable.class);
    public int Speed;
    public int Dltype;
    public String Reporturl = "";
    public CMapSerialable<CGBKStringSerialable, CListGBKStringSerial> File_Md5 = new CMapSerialable<CGBKStringSerialable, CListGBKStringSerial>(CGBKStringSerialable.class, CListGBKStringSerial.class);

	
	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
		
	}

	@Override
	public void unserialize(byte[] source, BytePos offset)
			throws CSerilizeException {
		Error = CSerialize.getBoolean(source, offset);
		Level = CSerialize.getInt(source, offset);
        Char_Name = CSerialize.getStr_CArray_GBK(source, offset);
        // Sex arrives as an int and both times as longs; CSerialize turns them into Sex and
        // Timestamp values.
        Char_Sex = CSerialize.getSex_Int(source, offset);
        Last_Visit_Time = CSerialize.getTime_Long(source, offset);
        Current_Time = CSerialize.getTime_Long(source, offset);
        Zone_Load = CSerialize.getInt(source, offset);
        Version = CSerialize.getStr_CArray_GBK(source, offset);
        Gateway_List.unserialize(source, offset);
        Can_Watch = CSerialize.getInt(source, offset);
        Predownload_List.unserialize(source, offset);
        Speed = CSerialize.getInt(source, offset);
        Dltype = CSerialize.getInt(source, offset);
        Reporturl = CSerialize.getStr_CArray_GBK(source, offset);
        File_Md5.unserialize(source, offset);
        
	}

}
