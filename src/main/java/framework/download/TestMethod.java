/*
 * Starts a SiteFileFetch download described by a SiteInfoBean (remote URL, local path, 5), then
 * prints progress until its work state is no longer 1.
 */
package framework.download;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 断点续传测试程序
 */
public class TestMethod {
		public TestMethod() {
		try {
			// 所要下载的文件url
			SiteInfoBean bean = new SiteInfoBean(
					"http://files.example:30400/scripts/PageView.txt",
					"i:\\tmp\\PageView.txt", 5);
			// 初始化SiteFileFetch类
			SiteFileFetch fileFetch = new SiteFileFetch(bean);
			fileFetch.start();
			NumberFormat nf = new DecimalFormat(".#%");
			// Polls every 500 ms while getWorkState() returns 1; ".#%" prints 0.256 as 25.6%.
			while (fileFetch.getWorkState() == 1) {
				Thread.sleep(500);
				System.out.println("progress : "
						+ nf.format(fileFetch.getDownloadProgress()));
			}
		} catch (Exception e) {
			// Any exception, including an interrupted sleep, ends the polling here after its stack
			// trace is printed.
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new TestMethod();
	}
}
