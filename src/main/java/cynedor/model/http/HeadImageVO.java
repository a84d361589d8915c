/*
 * Serializable head-image record filled once by its constructor from pstid, headImageUrl,
 * authorLevel, darenMonth, authorizedDesc and sex.
 */
package cynedor.model.http;

import java.io.Serializable;

import cynedor.constants.enums.AuthorizedUserLevel;

public class HeadImageVO implements Serializable {

	private static final long serialVersionUID = 1314960484411756452L;
	
	public long pstid;
	public String headImageUrl;
	
	public int authorLevel = 0;
	public int darenMonth = 0;
	/**
	 * The empty default is what readers get for every non-VIP level, so it is "" rather than null.
	 */
	public String authorizedDesc = "";
	public int sex = 0;
	
	public HeadImageVO(long pstid, String headImageUrl, int authorLevel, int darenMonth, String authorizedDesc, int sex) {
		this.pstid = pstid;
		this.headImageUrl = headImageUrl;
		
		this.authorLevel = authorLevel;
		
		// 达人月份
		this.darenMonth = darenMonth;
		
		this.sex = sex;
		
		// 只有VIP用户保留认证描述
		if (authorLevel == AuthorizedUserLevel.VIP.value){
			this.authorizedDesc = authorizedDesc;
		}
	}
}
