/*
 * Mutable read/write cursor passed by reference between serializers, starting at zero.
 */
package framework.net.util;

public class BytePos {
	public int V;
	public BytePos()
	{
		V=0;
	}
}
