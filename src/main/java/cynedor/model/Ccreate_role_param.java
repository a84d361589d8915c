/*
 * Role-creation request: Accid, then the full nested CMobileCharInfo, which carries its own Accid,
 * then PetSex. PetSex is written with setSex_Int, whereas CMobileCharInfo writes its Sex with the
 * char helper.
 */
package cynedor.model;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

import cynedor.constants.Sex;

public class Ccreate_role_param implements ICSerialable {
	public long Accid;
	public CMobileCharInfo CharInfo = new CMobileCharInfo();
	public Sex PetSex;

	public void serialize(DynamicBytes content, BytePos offset) {
		CSerialize.setLong(Accid, content, offset);
		CharInfo.serialize(content, offset);
		CSerialize.setSex_Int(PetSex, content, offset);
	}

	public void unserialize(byte[] content, BytePos offset) throws CSerilizeException {
		Accid = CSerialize.getLong(content, offset);
		CharInfo.unserialize(content, offset);
		PetSex = CSerialize.getSex_Int(content, offset);
	}
}
