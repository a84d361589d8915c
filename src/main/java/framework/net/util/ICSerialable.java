package framework.net.util;

/**
 * Implementations must read fields in the same order and widths that serialize writes them,
 * advancing the shared cursor.
 */
public interface ICSerialable {

	/**
	 * 序列化到字节流
	 * 
	 * 序列化但不接手最终有效字节流的所有权
	 * 
	 * @param bytes
	 *            构建中需要分配的字节流
	 * @param offset
	 *            构建中需要累加的字符偏移量
	 */
	void serialize(DynamicBytes bytes, BytePos offset);

	/**
	 * 根据最终接收到的字节流反序列化
	 * 
	 * @param contents
	 *            原生字节流
	 * @param offset
	 *            从原生字节流哪个偏移位置开始
	 */
	void unserialize(byte[] contents, BytePos offset) throws CSerilizeException;
}
