/*
 * Loads the list of server data centres from an XML file in the app's data directory, or from the
 * copy packaged in the APK assets, and sorts each entry into named groups. parseFile_InUI opens
 * the data-directory file and hands a pull parser to parseIdcListXml; if the file is missing or
 * fails to parse, it parses the asset copy into the same list. computeMD5 stores a digest of
 * whichever file can be hashed in mMD5, the only state kept between calls. WriteDataToSdCard
 * replaces the data-directory file, which later parses then prefer.
 */
package cynedor.model.selectServer;

import android.util.Xml;

import framework.constants.Config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cynedor.app.XApplication;
import cynedor.constants.Sex;
import cynedor.model.ServerGroup;
import cynedor.model.ServerInfo;
import cynedor.model.ServerInfo.IPAddress;
import cynedor.service.Char.CharService;
import cynedor.service.Settings;
import cynedor.utils.FileUtils;
import cynedor.utils.MobileUtils;

public class IdcListManager {
	private static final Logger logger = Logger.getLogger("h3d");

	/**
	 * Digest of the last list file hashed by computeMD5; it keeps its earlier value whenever
	 * hashing fails.
	 */
	private String mMD5 = "";

	public String getMD5() {
		return mMD5;
	}

	/**
	 * Walks the pull events once: an IDC start tag creates a ServerInfo from its attributes, each
	 * addr tag builds addresses, and the IDC end tag files the finished server into its group.
	 * Returns false on a null argument or a parser or IO error, but groups already appended stay
	 * in serverInfos.
	 */
	public boolean parseIdcListXml(List<ServerGroup> serverInfos,
			XmlPullParser parser) {
		if (parser == null) {
			logger.error("parser is null");
			return false;
		}

		if (serverInfos == null) {
			logger.error("serverInfos is null");
			return false;
		}

		try {
			int eventType = parser.getEventType();
			// These carry state from a start tag to its end tag, so addr tags are expected inside
			// an IDC element.
			ServerInfo currentServerInfo = null;
			List<IPAddress> currentAddressList = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (parser.getName().equals("IDC")) {
						currentServerInfo = new ServerInfo();
						currentServerInfo.addresses = new ArrayList<ServerInfo.IPAddress>();

						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String attNameString = parser.getAttributeName(i);
							if (attNameString.equalsIgnoreCase("name")) {
								currentServerInfo.title = parser
										.getAttributeValue(i);
							} else if (attNameString.equalsIgnoreCase("group")) {
								currentServerInfo.group = parser
										.getAttributeValue(i);
							} else if (attNameString
									.equalsIgnoreCase("provider")) {
								currentServerInfo.provider = parser
										.getAttributeValue(i);
							} else if (attNameString
									.equalsIgnoreCase("recommend")) {
								// A non-numeric value throws NumberFormatException, which the
								// catches below do not handle.
								currentServerInfo.recommend = Integer
										.valueOf(parser.getAttributeValue(i));
							}
						}
					} else if (parser.getName().equals("addr")) {
						currentAddressList = new LinkedList<ServerInfo.IPAddress>();

						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String attNameString = parser.getAttributeName(i);
							if (attNameString.equalsIgnoreCase("host")) {
								// comma-separated list of hosts
								String[] hosts = parser.getAttributeValue(i)
										.split(",");
								// split drops trailing empty strings, so ",," gives length 0 and
								// is skipped, while an empty value gives one empty host.
								if (hosts.length == 0) {
									continue;
								}
								for (int j = 0; j < hosts.length; j++) {
									IPAddress currentAddress = new IPAddress();
									currentAddress.host = hosts[j];
									currentAddressList.add(currentAddress);
								}
							} else if (attNameString.equalsIgnoreCase("port")) {
								// Only addresses made by a host attribute earlier in the same tag
								// get the port: host="a,b" port="8000" gives two addresses on
								// 8000.
								for (IPAddress currentAddress : currentAddressList) {
									currentAddress.port = Integer.valueOf(parser
											.getAttributeValue(i));
								}
							}

						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("addr")) {
						currentServerInfo.addresses.addAll(currentAddressList);
					} else if (parser.getName().equals("IDC")) {
						// 将currentServerInfo加入到合适的group中
						currentServerInfo.available = 1;
						currentServerInfo.hasChar = Settings.HasChar(
								currentServerInfo.title,
								CharService.currentQQ);
						Sex sex = Settings.FindCharSex(currentServerInfo.title,
								CharService.currentQQ);

						if (sex != null) {
							currentServerInfo.sex = sex;
						}

						// Groups are created on first use, so they follow the order in which group
						// names first appear in the file.
						ServerGroup tmpServerGroup = ServerGroup.FindGroup(
								serverInfos, currentServerInfo.group);
						if (tmpServerGroup == null) {
							tmpServerGroup = new ServerGroup();
							tmpServerGroup.mGroupName = currentServerInfo.group;
							serverInfos.add(tmpServerGroup);
						}
						tmpServerGroup.mServers.add(currentServerInfo);

						// 将推荐的服务器加入到推荐分组的列表中
						if (currentServerInfo.recommend == 1) {
							ServerGroup recomGroup = ServerGroup.FindGroup(
									serverInfos, "推荐");
							if (recomGroup == null) {
								recomGroup = new ServerGroup();
								recomGroup.mGroupName = "推荐";
								serverInfos.add(recomGroup);
							}
							recomGroup.mServers.add(currentServerInfo);
						}
					}
					break;
				case XmlPullParser.TEXT:
					break;
				}

				eventType = parser.next(); // go to next element
			}
		} catch (XmlPullParserException e) {
			logger.error(e);
			return false;
		} catch (IOException e) {
			logger.error(e);
			return false;
		}
		return true;
	}

	/**
	 * Returns false only when the asset fallback also fails. The same parser is reused with new
	 * input, and entries from a partly failed first parse stay in serverInfos when the asset copy
	 * is appended.
	 */
	public boolean parseFile_InUI(List<ServerGroup> serverInfos, boolean bMd5) {

		InputStream inStream = null;
		boolean bFileNotFound = false;
		boolean bParserError = false;
		XmlPullParser parser = Xml.newPullParser();
		try {
			File file = new File(getExtendIdcListStoragePath());
			inStream = new BufferedInputStream(new FileInputStream(file));
			parser.setInput(inStream, "UTF-8");

			if (!parseIdcListXml(serverInfos, parser)) {
				bParserError = true;
			}

		} catch (FileNotFoundException e) {
			logger.error(e);
			bFileNotFound = true;

		} catch (XmlPullParserException e) {
			logger.error(e);
			bParserError = true;
		}

		if (bFileNotFound || bParserError) {
			try {
				closeStream(inStream);

				inStream = XApplication.getAppContext().getAssets()
						.open(Config.ApkIdcListPath);
				parser.setInput(inStream, "UTF-8");

				if (!parseIdcListXml(serverInfos, parser)) {
					closeStream(inStream);
					return false;
				}

			} catch (IOException e) {
				logger.error(e);
				closeStream(inStream);
				return false;
			} catch (XmlPullParserException e) {
				logger.error(e);
				closeStream(inStream);
				return false;
			}
		}

		// Closes whichever stream is open now, the data file or the asset.
		if (inStream != null) {
			try {
				inStream.close();
			} catch (IOException e) {
				logger.error(e);
			}
		}

		// The digest is taken from the files on storage, not from the parsed data.
		if (bMd5) {
			computeMD5();
		}

		return true;
	}

	private void closeStream(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Returns false when the data-directory file is missing or hashing throws, letting computeMD5
	 * fall back to the asset.
	 */
	private boolean ComputeMD5_SDCardFile() {
		try {
			File file = new File(getExtendIdcListStoragePath());
			mMD5 = FileUtils.getFileMD5(file);
		} catch (FileNotFoundException e) {
			logger.info(e);
			return false;
		} catch (Exception e) {
			logger.info(e);
			return false;
		}

		return true;
	}

	/**
	 * Errors are only logged, so mMD5 keeps its previous value.
	 */
	private void ComputeMD5_ApkFile() {
		InputStream inStream = null;
		try {
			inStream = XApplication.getAppContext().getAssets()
					.open(Config.ApkIdcListPath);

			mMD5 = FileUtils.getFileMD5(inStream);
		} catch (IOException e1) {
			logger.error(e1);
		} catch (Exception e) {
			logger.error(e);
		}

		try {
			inStream.close();
		} catch (Exception e) {
		}
	}

	public void computeMD5() {
		// 如果SD卡上没有这个文件或者SD卡上这个文件的MD5值计算发生错误，文件数据来自Apk里的assets
		// 计算他的MD5值
		boolean parseSuccessful = ComputeMD5_SDCardFile();
		if (!parseSuccessful) {
			ComputeMD5_ApkFile();
		}
	}

	private String getExtendIdcListStoragePath() {
		String dirPath = MobileUtils.getDataDir(XApplication.getAppContext());
		// Path is the app data directory, a separator, then the configured file name.
		String filePath = dirPath + File.separator + Config.SdCardIdcListName;

		return filePath;
	}

	/**
	 * The old file is deleted first, so when the write fails no data-directory file remains and
	 * the next parse uses the asset copy.
	 */
	public boolean WriteDataToSdCard(String content) {
		deleteSdCardFile();

		File file = getFileFromBytes(content, getExtendIdcListStoragePath());
		if (file == null) {
			logger.info("can't write idcList.xml to sdcard from net data");
			return false;
		} else if (!file.exists()) {
			logger.info("can't write idcList.xml to sdcard from net data");
			return false;
		}

		return true;
	}

	private File getFileFromBytes(String content, String path) {
		// Encodes with the platform default charset, while parseFile_InUI reads the file as UTF-8.
		byte[] b = content.getBytes();
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(path);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			logger.error(e.getMessage());
			// A failed write deletes the partial file yet still returns the File object, which is
			// why callers check exists().
			if (file != null) {
				file.delete();
			}
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					logger.error(e1.getMessage());
					file.delete();
				}
			}
		}
		return file;
	}

	public void deleteSdCardFile() {
		File sdFile = new File(getExtendIdcListStoragePath());
		if (sdFile.exists()) {
			sdFile.delete();
		}
	}
}
