package framework.net.util;

/**
 * Receives the raw event bytes; each handler here unserializes them from offset zero.
 */
public interface IMobileECallback {

	/**
	 * 回调反序列化对象
	 * 
	 * @param data
	 *            字节流
	 */
	public void OnCallBack(byte[] data);
	

}
