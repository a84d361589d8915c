/*
 * Response holding a list of CMobilePeerageDetails. The list is given the element class when it is
 * built, and both methods pass the buffer and offset straight to it, so the list's own encoding of
 * its level-and-name entries is the whole payload.
 */
package framework.net.peerage;

import framework.net.util.BytePos;
import framework.net.util.CListSerialable;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CMobilePeerageFeatureResEvent implements ICSerialable {

    public CListSerialable<CMobilePeerageDetails> mPeerageList = new CListSerialable<CMobilePeerageDetails>(
            CMobilePeerageDetails.class);

    @Override
    public void serialize(DynamicBytes bytes, BytePos offset) {
        mPeerageList.serialize(bytes, offset);
    }

    @Override
    public void unserialize(byte[] contents, BytePos offset) throws CSerilizeException {
        mPeerageList.unserialize(contents, offset);
    }

}
