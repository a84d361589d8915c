/*
 * Plain holder for a token's pstid and reverse values, filled directly by CMobileClanMemberInfo.
 */
package framework.net.clan;

public class CTokenType {
	public long pstid;
	public int reverse;	
}
