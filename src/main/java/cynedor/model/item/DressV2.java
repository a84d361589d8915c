/*
 * Binary codec for a dress item. getBytes writes the fields big-endian into one length-prefixed
 * record, and toDress reads them back in the same order. Each string is an int byte count followed
 * by its bytes in the caller's encoding. Each list is an int entry count followed by such strings.
 * Adding a field means editing the size sum, the writes and the reads together.
 */
package cynedor.model.item;

import framework.constants.enums.BooleanValue;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DressV2 extends AbstractItem {

    private static final long serialVersionUID = -1085889787158405971L;

    public long id = 0;

    public String name = "";

    public int gender = 2;

    public int type = 0;

    public int subtype = 0;

    public boolean bind = false;

    public boolean destroy = false;

    public String icon = "";

    public String intro = "";

    public String tip = "";

    public int appearancetype = 0;

    public int hair_accessories_offset = 0;

    public List<String> bodypartlist = new ArrayList<String>();

    public List<String> adornmentlist = new ArrayList<String>();

    public List<String> custompairs = new ArrayList<String>();

    public int pet_level = 0;

    public int add_attr_type = 0;

    public int add_attr_value = 0;

    public DressV2() {
    }

    /**
     * Sizes the buffer exactly first, because ByteBuffer.allocate cannot grow and a put past
     * capacity throws. An unknown encoding throws UnsupportedEncodingException before any byte is
     * written.
     */
    public byte[] getBytes(String encoding) throws UnsupportedEncodingException {
        // Fixed costs are 16 for the prefix, id, name count and name, 14 for three ints and two
        // flag bytes, and 20 for three string counts and two ints, plus the string bytes. With
        // empty strings and lists the total is 16 + 14 + 20 + 12 + 12 = 74.
        int length = (4 + 8 + name.getBytes(encoding).length + 4) + (4 + 4 + 4 + 1 + 1)
                + (4 + icon.getBytes(encoding).length + 4 + intro.getBytes(encoding).length + 4 + tip
                        .getBytes(encoding).length + 4 + 4);

        // Each list costs 4 for its count, plus 4 and its byte length per entry. For example, one
        // two-byte entry adds 4 + 6 = 10.
        length += 4;
        for (String str : bodypartlist) {
            length += 4 + str.getBytes(encoding).length;
        }
        length += 4;
        for (String str : adornmentlist) {
            length += 4 + str.getBytes(encoding).length;
        }
        length += 4;
        for (String str : custompairs) {
            length += 4 + str.getBytes(encoding).length;
        }
        length += 4 + 4 + 4;

        ByteBuffer byteBuffer = ByteBuffer.allocate(length);

        // The leading int counts the bytes after itself, so a 74-byte record starts with 70.
        // toDress does not read this int and expects offset to point at the id.
        byteBuffer.putInt(length - 4);
        byteBuffer.putLong(id);
        byteBuffer.putInt(name.getBytes(encoding).length);
        byteBuffer.put(name.getBytes(encoding));

        byteBuffer.putInt(gender);
        byteBuffer.putInt(type);
        byteBuffer.putInt(subtype);
        // Flags take one byte each through BooleanValue, matching the two single-byte reads in
        // toDress.
        byteBuffer.put(BooleanValue.toBooleanValue(bind).value);
        byteBuffer.put(BooleanValue.toBooleanValue(destroy).value);
        byteBuffer.putInt(icon.getBytes(encoding).length);
        byteBuffer.put(icon.getBytes(encoding));
        byteBuffer.putInt(intro.getBytes(encoding).length);
        byte[] tmpB = intro.getBytes(encoding);
        byteBuffer.put(tmpB);
        byteBuffer.putInt(tip.getBytes(encoding).length);
        byteBuffer.put(tip.getBytes(encoding));
        byteBuffer.putInt(appearancetype);
        byteBuffer.putInt(hair_accessories_offset);
        byteBuffer.putInt(bodypartlist.size());
        for (String str : bodypartlist) {
            byteBuffer.putInt(str.getBytes(encoding).length);
            byteBuffer.put(str.getBytes(encoding));
        }
        byteBuffer.putInt(adornmentlist.size());
        for (String str : adornmentlist) {
            byteBuffer.putInt(str.getBytes(encoding).length);
            byteBuffer.put(str.getBytes(encoding));
        }
        byteBuffer.putInt(custompairs.size());
        for (String str : custompairs) {
            byteBuffer.putInt(str.getBytes(encoding).length);
            byteBuffer.put(str.getBytes(encoding));
        }
        byteBuffer.putInt(pet_level);
        byteBuffer.putInt(add_attr_type);
        byteBuffer.putInt(add_attr_value);

        return byteBuffer.array();
    }

    /**
     * Decodes into this instance. Returns offset + length on success, or -1 when any read fails,
     * for example a count beyond the remaining bytes or an unknown encoding. Fields read before a
     * failure keep their new values, and list entries are appended to existing contents.
     */
    public int toDress(byte[] buffer, int offset, int length, String encoding) {
        int result = -1;

        try {
            // wrap sets position to offset and limit to offset + length, so every read stays
            // inside this slice and an overrun throws BufferUnderflowException.
            ByteBuffer byteB = ByteBuffer.wrap(buffer, offset, length);
            this.id = byteB.getLong();

            byte[] tmpBuffer;
            int tmpStrLength = byteB.getInt();
            // A zero or negative count reads no bytes and leaves the field unchanged. An empty
            // name on the wire keeps name as it was.
            if (tmpStrLength > 0) {
                tmpBuffer = readBytes(byteB, tmpStrLength);
                this.name = new String(tmpBuffer, encoding);
            }

            this.gender = byteB.getInt();
            this.type = byteB.getInt();
            this.subtype = byteB.getInt();
            this.bind = BooleanValue.toBooleanValue(byteB.get()).trueorfalse;
            this.destroy = BooleanValue.toBooleanValue(byteB.get()).trueorfalse;

            tmpStrLength = byteB.getInt();
            if (tmpStrLength > 0) {
                tmpBuffer = readBytes(byteB, tmpStrLength);
                this.icon = new String(tmpBuffer, encoding);
            }

            tmpStrLength = byteB.getInt();
            if (tmpStrLength > 0) {
                tmpBuffer = readBytes(byteB, tmpStrLength);
                this.intro = new String(tmpBuffer, encoding);
            }

            tmpStrLength = byteB.getInt();
            if (tmpStrLength > 0) {
                tmpBuffer = readBytes(byteB, tmpStrLength);
                this.tip = new String(tmpBuffer, encoding);
            }

            this.appearancetype = byteB.getInt();
            this.hair_accessories_offset = byteB.getInt();

            int size = byteB.getInt();
            // Entry bytes are read only for a positive count, so a zero-length entry is consumed
            // but not added: ["a", ""] comes back as ["a"].
            for (int i = 0; i < size; i++) {
                tmpStrLength = byteB.getInt();
                if (tmpStrLength > 0) {
                    tmpBuffer = readBytes(byteB, tmpStrLength);
                    bodypartlist.add(new String(tmpBuffer, encoding));
                }
            }

            size = byteB.getInt();
            for (int i = 0; i < size; i++) {
                tmpStrLength = byteB.getInt();
                if (tmpStrLength > 0) {
                    tmpBuffer = readBytes(byteB, tmpStrLength);
                    adornmentlist.add(new String(tmpBuffer, encoding));
                }
            }

            size = byteB.getInt();
            for (int i = 0; i < size; i++) {
                tmpStrLength = byteB.getInt();
                if (tmpStrLength > 0) {
                    tmpBuffer = readBytes(byteB, tmpStrLength);
                    custompairs.add(new String(tmpBuffer, encoding));
                }
            }

            this.pet_level = byteB.getInt();
            this.add_attr_type = byteB.getInt();
            this.add_attr_value = byteB.getInt();

            // Returns the end of the given slice, not the position actually reached.
            result = offset + length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Checks remaining before allocating, so a huge count from bad input throws
     * BufferUnderflowException instead of building a large array. toDress catches it and returns
     * -1.
     */
    private static byte[] readBytes(ByteBuffer byteB, int len) {
        if (len > byteB.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[len];
        byteB.get(bytes);
        return bytes;
    }
}
