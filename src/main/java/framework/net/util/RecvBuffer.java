/*
 * Splits a TCP byte stream into length-prefixed packets. inputBytes copies incoming data into a
 * fixed 32768-byte buffer. After each copy, generatePacks reads the 4-byte header at the start of
 * unread data, pops every complete packet (header included) into the event list, and shifts
 * leftover bytes to index 0. Callers read the live list with getEventList and empty it with
 * clearEventList; nothing here removes events on its own.
 */
package framework.net.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RecvBuffer {
	private static final Logger logger = Logger.getLogger("h3d_j_tcp");
	/**
	 * 32767 + 1 = 32768 bytes; a packet whose total length exceeds this can never complete in this
	 * buffer.
	 */
	private final int MAX_LENGTH = 32767 + 1;

	private final int HEAD_LENGTH = 4;
	private final int PACKGET_LENGTH_ERROR = 0;

	private byte[] mBuffer;
	/**
	 * Unread data lies in mBuffer[mBeginPos, mEndPos); after every generatePacks call mBeginPos is
	 * back to 0.
	 */
	private int mBeginPos;
	private int mEndPos;
	/**
	 * Total length of the packet at mBeginPos including its header, or 0 while the length is
	 * unknown or not usable.
	 */
	private int mCurPackAllLen;

	private List<byte[]> mEventList;

	public RecvBuffer() {
		mBuffer = new byte[MAX_LENGTH];
		mBeginPos = 0;
		mEndPos = 0;
		mCurPackAllLen = 0;
		mEventList = new ArrayList<byte[]>();
	}

	/**
	 * Clears positions and zeroes the whole buffer; events already collected stay in the list.
	 */
	public void reset() {
		mBeginPos = 0;
		mEndPos = 0;
		mCurPackAllLen = 0;
		for (int i = 0; i < MAX_LENGTH; i++) {
			mBuffer[i] = 0;
		}
	}

	public void inputBytes(byte[] data) {
		if (data.length >= MAX_LENGTH) {
			logger.info("recv packet large packet:" + data.length + " > buffer " + MAX_LENGTH);
		}

		int len = data.length;
		int pos = 0;
		while (pos < len) {
			// Copies at most the free tail, then lets generatePacks drain and compact so the next
			// pass has room; if no room is left, the pending partial packet is discarded.
			int space = MAX_LENGTH - mEndPos;
			if (space <= 0) {
				logger.error("recv buffer full without complete packet, pending " + (mEndPos - mBeginPos) + " bytes dropped");
				reset();
				space = MAX_LENGTH;
			}
			int count = Math.min(space, len - pos);
			System.arraycopy(data, pos, mBuffer, mEndPos, count);
			mEndPos += count;
			pos += count;
			generatePacks();
		}
	}

	private void generatePacks() {
		// Example: a header value of 10 gives a 14-byte packet; with 20 bytes buffered one packet
		// is popped, mBeginPos becomes 14, the next header is read from the 6 remaining bytes, and
		// dealFinishAllPopPack then moves them to index 0.
		while (haveFullPack()) {
			byte[] packBytes = new byte[getCurPackLength()];
			popPack(packBytes);
			mEventList.add(packBytes);
		}
		dealFinishAllPopPack();
	}

	public List<byte[]> getEventList() {
		return mEventList;
	}

	public void clearEventList() {
		mEventList.clear();
	}

	// 是否有完整的receive数据
	private boolean haveFullPack() {
		boolean result = false;
		calcCurPackLength();
		if (mCurPackAllLen >= HEAD_LENGTH) {
			int delta = (mEndPos - mBeginPos);
			if (mCurPackAllLen <= delta) {
				result = true;
			} else {
				logger.info("current event length " + mCurPackAllLen + " > all_pack_length" + delta);
			}
		}
		return result;
	}

	// 弹出完整的receive数据
	private boolean popPack(byte[] buff) {
		boolean result = false;

		if (buff.length < mCurPackAllLen) {
			logger.error("buff.length " + buff.length + " <  mCurPackAllLen " + mCurPackAllLen);
		} else {
			System.arraycopy(mBuffer, mBeginPos, buff, 0, mCurPackAllLen);

			for (int i = mBeginPos; i < (mBeginPos + mCurPackAllLen); i++) {
				mBuffer[i] = 0;
			}
			mBeginPos += mCurPackAllLen;
			mCurPackAllLen = 0;
			result = true;
		}
		return result;
	}

	private int getCurPackLength() {
		return mCurPackAllLen;
	}

	// 数组首尾位移
	private void dealFinishAllPopPack() {
		System.arraycopy(mBuffer, mBeginPos, mBuffer, 0, mEndPos - mBeginPos);
		mEndPos -= mBeginPos;
		mBeginPos = 0;
	}

	// 从头获取4个bytes
	private void calcCurPackLength() {
		if (mBeginPos == 0 && mEndPos == 0) {
			logger.debug("mBeginPos = mEndPos = 0");
		} else if (mEndPos - mBeginPos < HEAD_LENGTH) {
			// Fewer than 4 bytes cannot hold a header yet, so no length is known.
			mCurPackAllLen = 0;
		} else {
			BytePos offset = new BytePos();
			byte[] sizeBytes = new byte[HEAD_LENGTH];
			System.arraycopy(mBuffer, mBeginPos, sizeBytes, 0, HEAD_LENGTH);

			try {
				mCurPackAllLen = CSerialize.getInt(sizeBytes, offset);
				// Zero or negative header values are treated as no packet, so haveFullPack stays
				// false for that data.
				if (mCurPackAllLen > 0) {
					mCurPackAllLen += HEAD_LENGTH;
				} else {
					mCurPackAllLen = 0;
				}
			} catch (CSerilizeException e) {
				logger.error("socket haveFullPack exception: " + e);
				mCurPackAllLen = PACKGET_LENGTH_ERROR;
			}
		}
	}

	public String BytesToStr() {
		StringBuffer buf = new StringBuffer();
		for (int i = mBeginPos, j = mEndPos; i < j; i++) {
			int tmp = mBuffer[i];
			// Example: byte -1 becomes 255 and prints as "ff "; values below 16 get a leading
			// zero, so every byte shows as two hex digits.
			if (tmp < 0) {
				tmp += 256;
				buf.append(Integer.toHexString(tmp));
				buf.append(' ');
			} else if (tmp >= 0 && tmp < 16) {
				buf.append("0");
				buf.append(Integer.toHexString(tmp));
				buf.append(' ');

			} else {
				buf.append(Integer.toHexString(tmp));
				buf.append(' ');
			}
		}
		return buf.toString();
	}
}
