/*
 * Wraps a byte stream in a Reader whose encoding is fixed on the first read() by init(), which
 * peeks at up to four bytes, picks a charset from a byte order mark and pushes back the bytes
 * after the mark.
 */
package framework.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads text in the encoding its byte order mark names, skipping the mark; without a mark the
 * default encoding is used. The mark is looked for on the first read.
 */
public class UnicodeReader extends Reader {
	/**
	 * The longest mark is four bytes; the pushback buffer must hold all bytes peeked.
	 */
	private static final int BOM_SIZE = 4;

	private PushbackInputStream mIn;

	private String mDefaultEncoding;

	private InputStreamReader mReader;

	public UnicodeReader(InputStream in, String defaultEncoding) {
		mIn = new PushbackInputStream(in, BOM_SIZE);
		mDefaultEncoding = defaultEncoding;
	}

	private void init() throws IOException {
		byte[] bom = new byte[BOM_SIZE];
		// May read fewer than 4 bytes, or -1 on an empty stream, so each test checks n.
		int n = mIn.read(bom, 0, BOM_SIZE);
		String encoding = mDefaultEncoding;
		int skip = 0;
		// UTF-32LE is tested before UTF-16LE because its mark FF FE 00 00 begins with the UTF-16LE
		// mark.
		if (n >= 4 && bom[0] == 0 && bom[1] == 0 && (bom[2] & 0xff) == 0xFE && (bom[3] & 0xff) == 0xFF) {
			encoding = "UTF-32BE";
			skip = 4;
		} else if (n >= 4 && (bom[0] & 0xff) == 0xFF && (bom[1] & 0xff) == 0xFE && bom[2] == 0 && bom[3] == 0) {
			encoding = "UTF-32LE";
			skip = 4;
		} else if (n >= 3 && (bom[0] & 0xff) == 0xEF && (bom[1] & 0xff) == 0xBB && (bom[2] & 0xff) == 0xBF) {
			encoding = "UTF-8";
			skip = 3;
		} else if (n >= 2 && (bom[0] & 0xff) == 0xFE && (bom[1] & 0xff) == 0xFF) {
			encoding = "UTF-16BE";
			skip = 2;
		} else if (n >= 2 && (bom[0] & 0xff) == 0xFF && (bom[1] & 0xff) == 0xFE) {
			encoding = "UTF-16LE";
			skip = 2;
		}
		// For EF BB BF 41, three bytes are skipped and 41 is pushed back to be read as "A".
		if (n > skip) {
			mIn.unread(bom, skip, n - skip);
		}
		// A null default uses the platform charset.
		mReader = encoding == null ? new InputStreamReader(mIn) : new InputStreamReader(mIn, encoding);
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		// Detection waits until the first read, so constructing never reads the stream.
		if (mReader == null) {
			init();
		}
		return mReader.read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		mIn.close();
	}
}
