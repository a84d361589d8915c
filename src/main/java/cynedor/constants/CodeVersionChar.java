/*
 * Outcome states of a version-data request, each holding an int value from 0 to 2.
 */
package cynedor.constants;

/**
 * CodeVersionActivity的数据请求相关返回状态。
 * 
 *
 */
public enum CodeVersionChar {
	NET_CANT_CNNT(0),// 网络不给力
	TIME_OUT(1), //等待超时
	SUCCESS(2); //得到服务器信息
	private CodeVersionChar(int value){
		this.value = value;
	}
	public int value;
}
