package framework.net.util;

import java.util.HashMap;
import java.util.Map;

/*
 * A Generic for Serialable Map
 * a generic 
 * the key and value should be classes can be implement from ICSerialable
 */
public class CMapSerialable<Key extends ICSerialable, Value extends ICSerialable>
		implements ICSerialable {
	// 存放内容
	public Map<Key, Value> MapContent = new HashMap<Key, Value>();
	// / 这里存类名
	protected Class<?> KeyClass;
	protected Class<?> VauleClass;

	/*
	 * Attention:: the value class or key class should have a default constructor
	 * The Generic Constuctor function
	 * sample CMapSerialable<CIntSerialable,CIntSerialable> TestType=new
	 * CMapSerialable<CIntSerialable,CIntSerialable>(CIntSerialable.class,
	 * CIntSerialable.class);
	 */
	public CMapSerialable(Class<?> keyCls, Class<?> valueCls) {
		// we store the Key and value class
		KeyClass = keyCls;
		VauleClass = valueCls;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		CSerialize.setInt(MapContent.size(), bytes, offset);

		// Entries are written in HashMap iteration order, so the byte order of entries is not
		// fixed.
		for (Map.Entry entry : MapContent.entrySet()) {
			((ICSerialable) entry.getKey()).serialize(bytes, offset);
			((ICSerialable) entry.getValue()).serialize(bytes, offset);
		}
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {

		int mapSize = CSerialize.getInt(contents, offset);
		// A count larger than the bytes remaining is rejected before any key or value is read.
		if (mapSize > contents.length - offset.V) {
			throw new CSerilizeException();
		}
		for (int i = 0; i < mapSize; i++) {
			try {
				@SuppressWarnings("unchecked")
				Key ktemp = (Key) KeyClass.newInstance();
				ktemp.unserialize(contents, offset);

				@SuppressWarnings("unchecked")
				Value vtemp = (Value) VauleClass.newInstance();
				vtemp.unserialize(contents, offset);

				// Existing entries are kept. Key types that keep identity equals, like the boxed
				// classes here, never collide, so equal keys from the stream become separate
				// entries.
				MapContent.put(ktemp, vtemp);
			} catch (InstantiationException e) {
				e.printStackTrace();
				throw new CSerilizeException();

			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new CSerilizeException();

			}
		}
	}
}
