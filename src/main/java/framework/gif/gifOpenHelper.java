/*
 * Reads a whole GIF stream into memory and decodes it at once into a list of full-size frames and
 * a matching list of delays, so the getters return nothing before read(). decode() walks the
 * blocks with the mData/mPos cursor through u8, u16, colorTable and subBlocks, draws each image
 * over one persistent screen array, and gets colour indices from lzw.
 */
package framework.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF decoder: every frame is composed onto the logical screen (global or local colour table,
 * transparency, disposal 2 and 3) and kept as a full-size ARGB bitmap.
 */
public class gifOpenHelper {
	private static final int STATUS_OK = 0;
	private static final int STATUS_FORMAT_ERROR = 1;
	private static final int STATUS_OPEN_ERROR = 2;

	/**
	 * Frame i and delay i always belong together; both are added in the same step.
	 */
	private final List<Bitmap> mFrames = new ArrayList<Bitmap>();
	private final List<Integer> mDelays = new ArrayList<Integer>();
	/**
	 * Starts at 0, so the first nextBitmap returns frame 1; with 3 frames calls return 1, 2, 0, 1.
	 */
	private int mIndex = 0;

	private byte[] mData;
	private int mPos;

	/**
	 * Decodes the whole stream and closes it. Frames decoded before an error are kept.
	 */
	public int read(InputStream is) {
		if (is == null) {
			return STATUS_OPEN_ERROR;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The whole file is buffered before decoding starts.
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			mData = bos.toByteArray();
			return decode();
		} catch (IOException e) {
			return STATUS_OPEN_ERROR;
		} catch (RuntimeException e) {
			// truncated or broken data
			return STATUS_FORMAT_ERROR;
		} finally {
			mData = null;
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 第一帧
	 */
	public Bitmap getImage() {
		return mFrames.isEmpty() ? null : mFrames.get(0);
	}

	/**
	 * Advances to the next frame, wrapping after the last, and returns it.
	 */
	public Bitmap nextBitmap() {
		if (mFrames.isEmpty()) {
			return null;
		}
		mIndex = (mIndex + 1) % mFrames.size();
		return mFrames.get(mIndex);
	}

	public int getFrameCount() {
		return mFrames.size();
	}

	/**
	 * Delay of frame i in ms; 0 for an index with no frame.
	 */
	public int getDelay(int i) {
		return (i >= 0 && i < mDelays.size()) ? mDelays.get(i) : 0;
	}

	private int u8() {
		// Reading past the end throws ArrayIndexOutOfBoundsException, which read() turns into
		// STATUS_FORMAT_ERROR.
		return mData[mPos++] & 0xff;
	}

	private int u16() {
		// Little-endian: bytes 0x40 0x01 give 320.
		return u8() | (u8() << 8);
	}

	private int[] colorTable(int size) {
		// Always 256 entries so any index byte is in range; entries past size stay 0, transparent
		// black.
		int[] tab = new int[256];
		for (int i = 0; i < size; i++) {
			tab[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
		}
		return tab;
	}

	/** Concatenates data sub-blocks up to the 0 terminator. */
	private byte[] subBlocks() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len;
		// Each sub-block starts with its length byte; a 0 length ends the list.
		while ((len = u8()) > 0) {
			bos.write(mData, mPos, len);
			mPos += len;
		}
		return bos.toByteArray();
	}

	private int decode() {
		// 13 bytes is the 6-byte signature and version plus the 7-byte screen descriptor.
		if (mData.length < 13 || mData[0] != 'G' || mData[1] != 'I' || mData[2] != 'F') {
			return STATUS_FORMAT_ERROR;
		}
		mPos = 6;
		int width = u16();
		int height = u16();
		int flags = u8();
		mPos += 2; // background index, aspect ratio
		// Table size is 2 << n: n = 7 gives 256 entries, n = 0 gives 2.
		int[] globalTab = (flags & 0x80) != 0 ? colorTable(2 << (flags & 7)) : null;

		int[] screen = new int[width * height];
		int[] saved = null;
		int dispose = 0, delay = 0, transIndex = -1;
		int lastDispose = 0, lx = 0, ly = 0, lw = 0, lh = 0;

		while (mPos < mData.length) {
			int block = u8();
			if (block == 0x3b) { // trailer
				break;
			} else if (block == 0x21) { // extension
				int label = u8();
				byte[] ext = subBlocks();
				if (label == 0xf9 && ext.length >= 4) { // graphic control
					// Packed byte: bits 2-4 disposal, bit 0 transparency flag; the delay is in
					// hundredths, so 5 becomes 50 ms.
					dispose = (ext[0] >> 2) & 7;
					transIndex = (ext[0] & 1) != 0 ? ext[3] & 0xff : -1;
					delay = ((ext[1] & 0xff) | ((ext[2] & 0xff) << 8)) * 10;
				}
			} else if (block == 0x2c) { // image
				int ix = u16(), iy = u16(), iw = u16(), ih = u16();
				int iflags = u8();
				int[] tab = (iflags & 0x80) != 0 ? colorTable(2 << (iflags & 7)) : globalTab;
				int minCode = u8();
				byte[] pix = lzw(subBlocks(), minCode, iw * ih);
				if (tab == null) {
					return STATUS_FORMAT_ERROR;
				}

				// undo the previous frame as its disposal asks
				if (lastDispose == 2) {
					for (int y = ly; y < Math.min(ly + lh, height); y++) {
						for (int x = lx; x < Math.min(lx + lw, width); x++) {
							screen[y * width + x] = 0;
						}
					}
				} else if (lastDispose == 3 && saved != null) {
					System.arraycopy(saved, 0, screen, 0, screen.length);
				}
				if (dispose == 3) {
					// Saved before this frame is drawn so the next image can restore it.
					saved = screen.clone();
				}

				boolean interlace = (iflags & 0x40) != 0;
				// Interlaced rows come in passes from row 0 step 8, row 4 step 8, row 2 step 4,
				// row 1 step 2; for 5 rows the order is 0, 4, 2, 1, 3.
				int pass = 0, step = 8, row = 0;
				for (int i = 0; i < ih; i++) {
					int line = i;
					if (interlace) {
						while (row >= ih) {
							pass++;
							row = pass == 1 ? 4 : (pass == 2 ? 2 : 1);
							step = pass == 1 ? 8 : (pass == 2 ? 4 : 2);
						}
						line = row;
						row += step;
					}
					int y = iy + line;
					// Rows and columns past the logical screen are clipped.
					if (y >= height) {
						continue;
					}
					for (int j = 0; j < iw; j++) {
						int x = ix + j;
						int idx = pix[i * iw + j] & 0xff;
						// A transparent index leaves the earlier frame's pixel showing.
						if (x < width && idx != transIndex) {
							screen[y * width + x] = tab[idx];
						}
					}
				}

				mFrames.add(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888));
				// Viewers treat 0 and 10 ms as "as fast as allowed"; 100 ms is the usual value.
				mDelays.add(delay <= 10 ? 100 : delay);
				// Disposal and rectangle are kept for the next image, which applies them.
				lastDispose = dispose;
				lx = ix;
				ly = iy;
				lw = iw;
				lh = ih;
				// A graphic control block applies only to the image after it.
				dispose = 0;
				delay = 0;
				transIndex = -1;
			} else {
				// An unknown block byte stops decoding; the frames so far stay and count as
				// success.
				break;
			}
		}
		return mFrames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
	}

	/**
	 * Variable-length LZW; pixels the data does not reach stay 0.
	 */
	private static byte[] lzw(byte[] data, int minCode, int npix) {
		// Decodes variable-width codes packed LSB first into npix colour indices, building the
		// string table in prefix and suffix and unwinding each code through stack in reverse.
		byte[] out = new byte[npix];
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		// For minCode 8: clear is 256, end 257, new entries start at 258 and codes start 9 bits
		// wide.
		int clear = 1 << minCode, end = clear + 1;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int avail = clear + 2, codeSize = minCode + 1, mask = (1 << codeSize) - 1;
		int old = -1, first = 0, bits = 0, datum = 0, pos = 0, top = 0, n = 0;
		while (n < npix) {
			if (top == 0) {
				while (bits < codeSize && pos < data.length) {
					datum |= (data[pos++] & 0xff) << bits;
					bits += 8;
				}
				// Data ran out: the rest of out stays index 0.
				if (bits < codeSize) {
					break;
				}
				int code = datum & mask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code == clear) {
					avail = clear + 2;
					codeSize = minCode + 1;
					mask = (1 << codeSize) - 1;
					old = -1;
					continue;
				}
				// A code above the next free entry cannot be decoded, so decoding stops.
				if (code == end || code > avail) {
					break;
				}
				if (old == -1) {
					stack[top++] = suffix[code];
					old = first = code;
					continue;
				}
				int in = code;
				// A code not yet in the table stands for the previous string plus its own first
				// byte.
				if (code == avail) {
					stack[top++] = (byte) first;
					code = old;
				}
				while (code >= clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				// The table holds at most 4096 entries; once full, codes are read without adding
				// more.
				if (avail < 4096) {
					prefix[avail] = (short) old;
					suffix[avail] = (byte) first;
					avail++;
					// At 9 bits mask is 511; when avail reaches 512 the width becomes 10 and mask
					// 1023.
					if ((avail & mask) == 0 && avail < 4096) {
						codeSize++;
						mask += avail;
					}
				}
				old = in;
			}
			// One pixel per loop: the stack is emptied before the next code is read.
			out[n++] = stack[--top];
		}
		return out;
	}
}
