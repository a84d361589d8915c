/*
 * Wraps a single map from long key to CMobileCharInfo as a message body. Both directions hand the
 * same BytePos straight to the map, so the map's own layout is the whole wire format of this
 * message.
 */
package framework.net.character;

import framework.net.util.BytePos;
import framework.net.util.CLongSerialable;
import framework.net.util.CMapSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.model.CMobileCharInfo;

public class CMobileLoadAllRolesResEvent implements ICSerialable {
	public CMapSerialable<CLongSerialable, CMobileCharInfo> Char_Map = new CMapSerialable<CLongSerialable, CMobileCharInfo>(CLongSerialable.class, CMobileCharInfo.class);

	@Override
	public void serialize(DynamicBytes source, BytePos offset) {
		Char_Map.serialize(source, offset);
	}

	@Override
	public void unserialize(byte[] source, BytePos offset) throws CSerilizeException {
		Char_Map.unserialize(source, offset);
	}

}
