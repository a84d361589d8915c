/*
 * Decodes a response made of an int return code and a map from long keys to CMobileProcessParam
 * lists. GetMap then offers a flattened view of that map keyed by the plain long value.
 */
package framework.net.bag;

import framework.net.util.BytePos;
import framework.net.util.CLongSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import java.util.HashMap;
import java.util.Map;

public class CMobileGetItemsProcessParamResEvent implements ICSerialable
{
	public int	                                                      mRet;
	public CMapSerialable<CLongSerialable, CMobileProcessParam>	mResult;

	private Map<Long, CMobilePaintInfo>	                            mNormalMap;

	public CMobileGetItemsProcessParamResEvent()
	{
		mResult = new CMapSerialable<CLongSerialable, CMobileProcessParam>(CLongSerialable.class, CMobileProcessParam.class);
	}

	/**
	 * Builds the view lazily. On the first call it keeps element 0 of each entry whose param list
	 * is non-empty, and leaves out entries whose list is empty. Later calls return that same map
	 * without rebuilding it, and unserialize does not reset it, so call this only after
	 * unserialize.
	 */
	public Map<Long, CMobilePaintInfo> GetMap()
	{
		if (mNormalMap == null)
		{
			mNormalMap = new HashMap<Long, CMobilePaintInfo>();
			for (Map.Entry<CLongSerialable, CMobileProcessParam> entity : mResult.MapContent.entrySet())
			{
				if (entity.getValue().mParams.size() > 0)
				{
					mNormalMap.put(entity.getKey().V, entity.getValue().mParams.ListContent.get(0));
				}
			}
		}

		return mNormalMap;
	}

	@Override
	public void serialize(DynamicBytes stream, BytePos offset)
	{
		CSerialize.setInt(mRet, stream, offset);
		mResult.serialize(stream, offset);
	}

	@Override
	public void unserialize(byte[] buffer, BytePos offset) throws CSerilizeException
	{
		mRet = CSerialize.getInt(buffer, offset);
		mResult.unserialize(buffer, offset);
	}
}
