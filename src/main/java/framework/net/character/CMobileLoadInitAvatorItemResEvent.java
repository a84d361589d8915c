/*
 * Holds a result code and two fixed 48-slot arrays of longs, read and written as one int, then 48
 * EquipTypeID values, then 48 EquipPstID values.
 */
package framework.net.character;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobileLoadInitAvatorItemResEvent implements ICSerialable {
    public int Ret = 0;
    /**
     * Both loops index 0 to 47 without checking length, so replacing either array with a shorter
     * one makes serialize or unserialize throw ArrayIndexOutOfBoundsException.
     */
    public long[] EquipTypeID = new long[48];
    public long[] EquipPstID = new long[48];

    public CMobileLoadInitAvatorItemResEvent() {
    }

    @Override
    public void serialize(DynamicBytes source, BytePos offset) {
        CSerialize.setInt(Ret, source, offset);

        for (int i = 0; i < 48; ++i) {
            CSerialize.setLong(EquipTypeID[i], source, offset);
        }

        for (int i = 0; i < 48; ++i) {
            CSerialize.setLong(EquipPstID[i], source, offset);
        }
    }

    @Override
    public void unserialize(byte[] source, BytePos offset) throws CSerilizeException {
        Ret = CSerialize.getInt(source, offset);

        for (int i = 0; i < 48; ++i) {
            EquipTypeID[i] = CSerialize.getLong(source, offset);
        }

        for (int i = 0; i < 48; ++i) {
            EquipPstID[i] = CSerialize.getLong(source, offset);
        }
    }
}
