/*
 * Forecast reply holding an int nRet followed by a list of forecast announcements. Both methods
 * keep that order, so the byte layout matches in each direction. The constructor builds the list
 * with its element class, so unserialize works on a newly created object.
 */
package framework.net.award_future;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class MobileActivityForecastInfoResEvent implements ICSerialable {
	public int nRet;
	public CListSerialable<MobileActivityForecastInfo> mobileActivityForecastInfoList;

	public MobileActivityForecastInfoResEvent() {
		this.mobileActivityForecastInfoList = new CListSerialable<MobileActivityForecastInfo>(
				MobileActivityForecastInfo.class);
	}

	public void serialize(DynamicBytes _arrData, BytePos _pos) {
		CSerialize.setInt(this.nRet, _arrData, _pos);
		this.mobileActivityForecastInfoList.serialize(_arrData, _pos);
	}

	public void unserialize(byte[] _arrData, BytePos _pos)
			throws CSerilizeException {
		this.nRet = CSerialize.getInt(_arrData, _pos);
		this.mobileActivityForecastInfoList.unserialize(_arrData, _pos);
	}
}
