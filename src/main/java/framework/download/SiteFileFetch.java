/*
 * Runs the download on its own thread: run() takes the byte ranges from the .info file or splits
 * the file length evenly, sizes the local file, then starts one PartFetch thread per range. Each
 * part writes its range at its own offset and moves its mStart entry forward under the outer
 * object's lock, which savePositions also holds. While any part lives, run() rewrites the .info
 * file about every 500 ms. Callers poll getWorkState and getDownloadProgress.
 */
package framework.download;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resumable download: the file is fetched in SiteInfoBean.getSplitter() parts at once with HTTP
 * range requests. The parts' positions are kept in "<file>.info" while it runs, so a new fetch
 * of the same file goes on where the last one stopped.
 */
public class SiteFileFetch extends Thread {
	/**
	 * Connect and read timeout in milliseconds for every connection.
	 */
	private static final int TIMEOUT = 10000;

	private SiteInfoBean mBean;

	private File mInfoFile;

	/**
	 * Next byte each part still has to fetch; equal to mEnd when the part is done.
	 */
	private long[] mStart;

	/**
	 * Exclusive end of each part's range.
	 */
	private long[] mEnd;

	private long mFileLength;

	/** 1 while working, 0 when done, -1 when it failed. */
	private volatile int mState = 1;

	public SiteFileFetch(SiteInfoBean bean) {
		mBean = bean;
		mInfoFile = new File(bean.getFilePath() + ".info");
	}

	public int getWorkState() {
		return mState;
	}

	/**
	 * Fraction of the file downloaded so far, 0 to 1.
	 */
	public double getDownloadProgress() {
		// Before run() has set up the ranges, progress is 0.
		if (mStart == null || mFileLength <= 0) {
			return 0;
		}
		long left = 0;
		for (int i = 0; i < mStart.length; i++) {
			// A range already finished counts 0 bytes left.
			left += Math.max(0, mEnd[i] - mStart[i]);
		}
		return (double) (mFileLength - left) / mFileLength;
	}

	@Override
	public void run() {
		try {
			if (mInfoFile.exists()) {
				readPositions();
			} else {
				mFileLength = getFileLength();
				int n = mBean.getSplitter();
				mStart = new long[n];
				mEnd = new long[n];
				for (int i = 0; i < n; i++) {
					// For 1000 bytes in 3 parts, each share is 333: ranges [0,333), [333,666),
					// [666,1000), the last taking the remainder.
					mStart[i] = i * (mFileLength / n);
					mEnd[i] = i == n - 1 ? mFileLength : (i + 1) * (mFileLength / n);
				}
			}
			RandomAccessFile file = new RandomAccessFile(mBean.getFilePath(), "rw");
			// Setting the length first lets each part seek to its offset in any order; on resume
			// the bytes already written stay.
			file.setLength(mFileLength);
			file.close();
			PartFetch[] parts = new PartFetch[mStart.length];
			for (int i = 0; i < parts.length; i++) {
				parts[i] = new PartFetch(i);
				parts[i].start();
			}
			boolean running = true;
			while (running) {
				savePositions();
				Thread.sleep(500);
				running = false;
				for (PartFetch part : parts) {
					running |= part.isAlive();
				}
			}
			// On any failure the last positions are saved so a new SiteFileFetch for the same path
			// resumes from them.
			for (PartFetch part : parts) {
				if (part.mFailed) {
					savePositions();
					mState = -1;
					return;
				}
			}
			// Deleting the .info file on success makes a later fetch start from scratch.
			mInfoFile.delete();
			mState = 0;
		} catch (Exception e) {
			e.printStackTrace();
			mState = -1;
		}
	}

	/**
	 * The length comes from Content-Length; a missing or zero length throws, so run() ends with
	 * state -1.
	 */
	private long getFileLength() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(mBean.getSiteURL()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		long length = conn.getContentLengthLong();
		conn.disconnect();
		if (length <= 0) {
			throw new IOException("unknown length: " + mBean.getSiteURL());
		}
		return length;
	}

	/**
	 * Layout: file length, part count, then start and end per part; synchronized so no part moves
	 * mStart mid-write.
	 */
	private synchronized void savePositions() throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(mInfoFile));
		out.writeLong(mFileLength);
		out.writeInt(mStart.length);
		for (int i = 0; i < mStart.length; i++) {
			out.writeLong(mStart[i]);
			out.writeLong(mEnd[i]);
		}
		out.close();
	}

	/**
	 * Must read the same layout savePositions writes.
	 */
	private void readPositions() throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(mInfoFile));
		mFileLength = in.readLong();
		int n = in.readInt();
		mStart = new long[n];
		mEnd = new long[n];
		for (int i = 0; i < n; i++) {
			mStart[i] = in.readLong();
			mEnd[i] = in.readLong();
		}
		in.close();
	}

	/**
	 * Fetches bytes mStart[index] to mEnd[index] - 1, moving mStart[index] on as they are written.
	 */
	private class PartFetch extends Thread {
		private int mIndex;

		private boolean mFailed;

		PartFetch(int index) {
			mIndex = index;
		}

		@Override
		public void run() {
			// A part already complete, as after a resume, sends no request and does not fail.
			if (mStart[mIndex] >= mEnd[mIndex]) {
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mBean.getSiteURL()).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				// The HTTP range end is inclusive, so [333,666) asks for "bytes=333-665".
				conn.setRequestProperty("Range", "bytes=" + mStart[mIndex] + "-" + (mEnd[mIndex] - 1));
				// A plain 200 answer would send the file from byte 0, so anything but 206 fails
				// the part.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("no range support: " + mBean.getSiteURL());
				}
				InputStream in = conn.getInputStream();
				RandomAccessFile file = new RandomAccessFile(mBean.getFilePath(), "rw");
				file.seek(mStart[mIndex]);
				byte[] buf = new byte[8192];
				int read;
				while (mStart[mIndex] < mEnd[mIndex] && (read = in.read(buf)) != -1) {
					// Clamping keeps extra bytes from the server out of the next part's range.
					read = (int) Math.min(read, mEnd[mIndex] - mStart[mIndex]);
					file.write(buf, 0, read);
					synchronized (SiteFileFetch.this) {
						mStart[mIndex] += read;
					}
				}
				file.close();
				in.close();
				// A stream that ended before the range was filled marks the part failed.
				mFailed = mStart[mIndex] < mEnd[mIndex];
			} catch (IOException e) {
				e.printStackTrace();
				mFailed = true;
			}
		}
	}
}
