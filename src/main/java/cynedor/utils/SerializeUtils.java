/*
 * Rebuilds a map of DressV2 objects keyed by id from a binary file. The file holds a record count,
 * then for each record a length followed by a body that DressV2.toDress parses.
 */
package cynedor.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import cynedor.model.item.DressV2;

public class SerializeUtils {
	public static Map<Long, DressV2> unserializeDressV2Map()
			throws IOException {
		Map<Long, DressV2> map = new HashMap<Long, DressV2>();
		FileInputStream fis = new FileInputStream("i:\\dress.bin");
		try {
		byte[] bytes = new byte[fis.available()];
		fis.read(bytes);
		int i = 0;
		int len = ByteUtils.makeIntFromByte4(bytes);
		i += 4;
		for (int n = 0; n < len; n++) {
			// 读取成员数据长度
			int structlen = ByteUtils.makeIntFromByte4(bytes, i);
			DressV2 d = new DressV2();
			i += 4;
			// toDress returns the offset just past the record, which becomes the next read
			// position.
			i = d.toDress(bytes, i, structlen, "UTF-8");
			// A repeated id replaces the earlier entry.
			map.put(d.id, d);
		}
		System.out.println("after restore: " + map.size());
		} finally {
			fis.close();
		}
		return map;
	}
}
