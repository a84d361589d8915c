/*
 * Public-field pair of an int ByteLen and a String V.
 */
package cynedor.utils;

public class StringInf 
{
	public int ByteLen;
	public String V; 
}
