/*
 * Time statistics for a character: three ints and three timestamps, written and read in one fixed
 * order through CSerialize. Ints use setInt, and timestamps go through setTime_Long and
 * getTime_Long. The read side therefore has to mirror both the order and the helper used for each
 * field.
 */
package cynedor.model;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.sql.Timestamp;

public class Cchar_info_statistics implements ICSerialable {
	public int TotalOnlineTimeMin;   // 从建立到现在的总共在线时长ms10
    public Timestamp CreateTime;     
    public Timestamp LastLogin;      // 最近一次登录
    public Timestamp lastLogout;
    public int TodayOnlineTime;      // 从凌晨到目前的在线时长
    public int ContinuousLogin;      // 连续登陆的天数

	public void serialize(DynamicBytes content, BytePos offset) {
		// Order: TotalOnlineTimeMin, CreateTime, LastLogin, lastLogout, TodayOnlineTime,
		// ContinuousLogin. unserialize below follows the same sequence.
		CSerialize.setInt(TotalOnlineTimeMin, content, offset);
        CSerialize.setTime_Long(CreateTime, content, offset);
        CSerialize.setTime_Long(LastLogin, content, offset);
        CSerialize.setTime_Long(lastLogout, content, offset);
        CSerialize.setInt(TodayOnlineTime, content, offset);
        CSerialize.setInt(ContinuousLogin, content, offset);
	}

	public void unserialize(byte[] content, BytePos offset) throws CSerilizeException {
		TotalOnlineTimeMin = CSerialize.getInt(content, offset);
        CreateTime = CSerialize.getTime_Long(content, offset);
        LastLogin = CSerialize.getTime_Long(content, offset);
        lastLogout = CSerialize.getTime_Long(content, offset);
        TodayOnlineTime = CSerialize.getInt(content, offset);
        ContinuousLogin = CSerialize.getInt(content, offset);
	}
}
