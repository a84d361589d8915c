/*
 * Holds dye settings for one item: a bottle id plus brightness and saturation floats, filled by
 * unserialize, which reads the long and then the two floats.
 */
package framework.net.bag;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobilePaintInfo implements ICSerialable
{
	/** 确定哪一瓶染料 */
	public long		mPaintBottle;
	/** 亮度 */
	public float	mBrightNess;
	/** 饱和度 */
	public float	mSaturation;

	public CMobilePaintInfo()
	{
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		mPaintBottle = CSerialize.getLong(buffer, offset);
		mBrightNess = CSerialize.getFloat(buffer, offset);
		mSaturation = CSerialize.getFloat(buffer, offset);
	}
}
