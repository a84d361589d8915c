package cynedor.utils;

import android.content.res.AssetManager;

import framework.constants.DownloadStatus;
import framework.resource.IndexDownloadListener;
import framework.resource.IndexDownloader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 文件操作類
 */
public class FileUtils {
	
	/**
	 * A single shared MD5 instance. It is null if no provider offers MD5, and getFileMD5 then
	 * throws. Because the instance keeps state between updates, both getFileMD5 overloads are
	 * synchronized.
	 */
	private static MessageDigest digest = null;
	static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();
        	digest = null;
        }
	}
	
	/**
	 * 獲取MD5值
	 * 
	 * @param fis 文件流
	 * @return 返回MD5值
	 */
	public static synchronized String getFileMD5(InputStream fis) throws Exception {
		if(digest == null){
			throw new NoSuchAlgorithmException("Digest is null, Init error!");
		}
		if(fis == null){
			throw new FileNotFoundException("File is null!");
		}
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = fis.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			digest.reset();
			throw e;
		}
	    
	    // digest() also resets the shared instance, so the next call starts empty. The result is
	    // 32 lowercase hex characters for MD5's 16 bytes.
	    return asHex(digest.digest()).toLowerCase();
	}
	
	/**
	 * 獲取MD5值
	 * 
	 * @param file 文件
	 * @return 返回MD5值
	 */
	public static synchronized String getFileMD5(File file) throws Exception {
		if(digest == null){
			throw new NoSuchAlgorithmException("Digest is null, Init error!");
		}
		if(file == null){
			throw new FileNotFoundException("File is null!");
		}
		FileInputStream fis = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = fis.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} catch (IOException e) {
			digest.reset();
			throw e;
		} finally {
			fis.close();
		}
	    
	    return asHex(digest.digest()).toLowerCase();
	}   
	
	/**
	 * 驗證文件是否已版本
	 * 
	 * @param path 文件路徑
	 * @return 是否已版本
	 */
	public static boolean isLocalFileverifiedVersion(String path, String requestMD5)
	{
		File f = new File(path);
		return isLocalFileVerifiedVersion(f, requestMD5);
	}
	
	/**
	 * 驗證文件是否已版本
	 * 
	 * @param f 文件
	 * @return 是否已版本
	 */
	public static boolean isLocalFileVerifiedVersion(File f, String requestMD5)
	{
		// Returns false when the file is missing, is a directory, or hashing throws. A null
		// requestMD5 also gives false, because the equals call sits inside the try. A match needs
		// lowercase hex.
		boolean nResult = false;
		if(f.exists() && f.isFile()){
			try {
				String fileMD5 = FileUtils.getFileMD5(f);
				nResult = requestMD5.equals(fileMD5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nResult;
	}
	
	/**
	 * 從服務器下載文件
	 * 
	 * @param url 服務器路徑
	 * @param localPath 本地路徑
	 * @param requestMD5 文件MD5
	 * @param waitTime 等待時間
	 * @return 是否下載成功
	 */
	public static boolean downloadFileFromServer(String url, String localPath, String requestMD5, long waitTime) {
		boolean result = false;
		// This is a one-element array so the anonymous listener can write its result back. Locals
		// captured by an inner class cannot be reassigned.
		final boolean[] success = {false};
		IndexDownloader downloader = new IndexDownloader(url, localPath, requestMD5, new IndexDownloadListener() {
			
			@Override
			public boolean postDownload(DownloadStatus aStatus, File aResult) {
				success[0] = aStatus == DownloadStatus.RESOURCE_OK;
				return success[0];
			}
		});
		downloader.preExecution();
		downloader.start();
		try {
			// Waits at most waitTime. If the listener has not reported by then, success stays
			// false and false is returned.
			downloader.join(waitTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// An interrupted wait returns false without calling postExecution.
			return result;
		}
		
		downloader.postExecution();
		
		result = success[0];
		
		return result;
	}
	
	/**
	 * 刪除文件   
	 * 
	 * @param f 文件
	 */
	public static void deleteLocalFile(File f) {
		if(f.exists()){
			f.delete();
		}
	}
	
	/**
	 * 將二進制轉換為16進制
	 * 
	 * @param hash 二進制數字
	 * @return 返回16進制字符串
	 */
	public static String asHex(byte hash[]) {
		StringBuilder sb = new StringBuilder();
		for (byte b : hash) {
			// b & 0xFF maps the signed byte to 0..255. toHexString gives a single digit below
			// 0x10, so a leading '0' keeps two characters per byte: 0x0A gives "0a", and -1 gives
			// "ff".
			String code = Integer.toHexString(b & 0xFF);
			if ((((int) b) & 0xFF) < 0x10)
				sb.append('0');
			sb.append(code);
		}
		return sb.toString();
	}
	
	/**
	 * 獲取文件名稱
	 * 
	 * @param nameAndExt 文件名稱和後縀名
	 * @return 文件名稱
	 */
	public static String getFileName(String nameAndExt)
	{
		String strTmp = "";
		// "dir/name.ext" gives "name", and "a/b.tar.gz" gives "b.tar", since only the last
		// extension is stripped. Input of length 1 or less, or input ending in "/", gives "". A
		// name with no "." throws StringIndexOutOfBoundsException, because lastIndexOf returns -1.
		if(nameAndExt.length() > 1)
		{
			int pos = nameAndExt.lastIndexOf("/");
			if(pos + 1 < nameAndExt.length())
			{
				strTmp = nameAndExt.substring(pos + 1, nameAndExt.length());
				strTmp = strTmp.substring(0, strTmp.lastIndexOf("."));
			}
		}
				
		return strTmp;
	}
	
	/**
	 * 獲取文件名稱
	 * 
	 * @param nameAndExt 文件名稱和後縀名
	 * @return 文件名稱
	 */
	public static String getFileName2(String nameAndExt)
	{
		String strTmp = "";
		// "a/b/c.txt" gives "c.txt". Without any "/", the whole string is returned.
		strTmp = nameAndExt.substring(nameAndExt.lastIndexOf("/") + 1, nameAndExt.length());
			
		return strTmp;
	}
	
	/**
	 * 獲取文件路徑
	 * 
	 * @param nameAndExt 文件名稱和後縀名
	 * @return 文件路徑
	 */
	public static String getFilePath(String nameAndExt)
	{
		String strTmp = "";
		// "a/b/c.txt" gives "a/b". Without any "/", lastIndexOf returns -1 and substring throws.
		strTmp = nameAndExt.substring(0, nameAndExt.lastIndexOf("/"));
			
		return strTmp;
	}
	
	/**
	 * 寫入文件
	 * 
	 * @param lines 數據
	 * @param f 文件
	 * @param encode 編碼
	 * @param append 是否追加
	 * @throws IOException
	 */
	public static void writeFile(Collection<String> lines, File f, String encode, boolean append) throws IOException
	{
		// With append false, an existing file is truncated. Every line, including the last, is
		// followed by the platform line separator.
		FileOutputStream fos = new FileOutputStream(f, append);
		try {
			OutputStreamWriter osw = new OutputStreamWriter(fos, encode);
			BufferedWriter bw = new BufferedWriter(osw);
			for(String line : lines)
			{
				bw.write(line);
				bw.newLine();
			}
			bw.close();
			osw.close();
		} finally {
			fos.close();
		}
	}
	
	/**
	 * 寫入文件
	 * 
	 * @param lines 數據
	 * @param f 文件
	 * @param encode 編碼
	 * @throws IOException
	 */
	public static void writeFile(Collection<String> lines, File f, String encode) throws IOException
	{
		FileUtils.writeFile(lines, f, encode, false);
	}
	
	/**
	 * 寫入文件
	 * 
	 * @param lines 數據
	 * @param f 文件
	 * @param append 是否追加
	 * @throws IOException
	 */
	public static void writeFile(Collection<String> lines, File f, boolean append) throws IOException
	{
		FileUtils.writeFile(lines, f, "UTF-8", append);
	}
	
	/**
	 * 寫入文件
	 * 
	 * @param lines 數據
	 * @param f 文件
	 * @throws IOException
	 */
	public static void writeFile(Collection<String> lines, File f) throws IOException
	{
		FileUtils.writeFile(lines, f, "UTF-8", false);
	}
	
	/**
	 * 讀取文件
	 * 
	 * @param f 文件
	 * @param encode 編碼
	 * @return 返回數據
	 * @throws IOException
	 */
	public static List<String> readFile(File f, String encode) throws IOException
	{
		FileInputStream fis = new FileInputStream(f);
		try {
			InputStreamReader isr = new InputStreamReader(fis, encode);
			BufferedReader br = new BufferedReader(isr);
			List<String> lines = new ArrayList<String>();
			String line;
			// readLine strips line terminators, and an empty file yields an empty list.
			while((line = br.readLine()) != null)
			{
				lines.add(line);
			}
			br.close();
			isr.close();
			
			return lines;
		} finally {
			fis.close();
		}
	}
	
	/**
	 * 拷貝assets包中的文件
	 * 
	 * @param fromFile 原文件路徑
	 * @param toFile 要創建的文件路徑
	 * @param mng AssetManager
	 */
	public static void copyAssetFile(String fromFile, String toFile, AssetManager mng) {
		try {
			// Parent directories are created first so FileOutputStream can create the target. Any
			// failure is printed, not thrown.
			String _dir = getFilePath(toFile);
			File to_dir = new File(_dir);
			if (!to_dir.exists()) {
				to_dir.mkdirs();
			}
			InputStream in = mng.open(fromFile);
			try {
				OutputStream out = new FileOutputStream(toFile);
				try {
					// Transfer bytes from in to out
					copyFile(in, out);
					out.flush();
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 拷貝文件
	public static void copyFile(String fromFile, String toFile) {
		try {
			String _dir = getFilePath(toFile);
			File to_dir = new File(_dir);
			if (!to_dir.exists()) {
				to_dir.mkdirs();
			}
			InputStream in = new FileInputStream(fromFile);
			try {
				OutputStream out = new FileOutputStream(toFile);
				try {
					// Transfer bytes from in to out
					copyFile(in, out);
					out.flush();
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拷貝文件
	 * 
	 * @param in 待拷貝文件流
	 * @param out 要拷貝到的文件流
	 * @throws IOException
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies until end of stream in 1024-byte chunks. Neither stream is flushed or closed
		// here; the caller owns both.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	
	/**
	 * 讀取文件
	 * 
	 * @param f 文件
	 * @return 返回數據
	 * @throws IOException
	 */
	public static List<String> readFile(File f) throws IOException
	{
		return readFile(f, "UTF-8");
	}
	
	/**
	 * 檢查一個文件或文件夾是否存在
	 * 
	 * @param path 路徑
	 * @return 是否存在
	 */
	public static boolean isExist(String path){
		File f = new File(path);
		return f.exists();
	}
	
}
