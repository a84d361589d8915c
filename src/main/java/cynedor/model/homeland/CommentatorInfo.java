/*
 * Carries the display data for the author of a comment: identity numbers, nickname, avatar URL,
 * sex, and several level and badge integers. Every value is a public field that is also exposed
 * through a plain getter and setter. The class is Serializable and has a no-argument constructor,
 * so callers create it empty and then fill it field by field.
 */
package cynedor.model.homeland;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 评论用户信息
 * 
 */
public class CommentatorInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps streams written by earlier builds readable while the field
	 * layout stays compatible; changing the number makes those streams fail to deserialize.
	 */
	private static final long serialVersionUID = -1432373629095395666L;
	/**
	 * 昵称
	 */
	public String nickname;
	/**
	 * 世界编号
	 */
	public int worldid;
	/**
	 * 用户homeid
	 */
	public long homeid;
	/**
	 * 用户pstid
	 */
	public long pstid;
	/**
	 * 用户头像url
	 */
	public String headImageUrl;
	/**
	 * VO认证
	 */
	public int vo;
	/**
	 * 是否是达人
	 */
	public int blockLevel = 0;
	/**
	 * 用户是否是达人
	 */
	public int darenMonth = 0;
	/**
	 * 用户的官方认证等级
	 */
	public int authorLevel = 0;
	/**
	 * 用户的官方认证信息
	 */
	public String authorizedDesc = "";
	/**
	 * 达人到期时间
	 */
	public Timestamp blockTime;

	/**
	 * 用户性别
	 */
	public int sex;

	/**
	 * The field initializers run here: blockLevel, darenMonth and authorLevel start at 0 and
	 * authorizedDesc starts as an empty string. The remaining reference fields start as null, and
	 * worldid, homeid, pstid, vo and sex start at 0.
	 */
	public CommentatorInfo() {
	}

	public int getVo() {
		return vo;
	}

	public void setVo(int vo) {
		this.vo = vo;
	}

	public int getBlockLevel() {
		return blockLevel;
	}

	public void setBlockLevel(int blockLevel) {
		this.blockLevel = blockLevel;
	}

	public int getDarenMonth() {
		return darenMonth;
	}

	public void setDarenMonth(int darenMonth) {
		this.darenMonth = darenMonth;
	}

	public Timestamp getBlockTime() {
		return blockTime;
	}

	public void setBlockTime(Timestamp blockTime) {
		// The Timestamp reference is stored as given, not copied, so later changes the caller
		// makes to that object show through this instance.
		this.blockTime = blockTime;
	}

	public long getHomeid() {
		return homeid;
	}

	public void setHomeid(long homeid) {
		this.homeid = homeid;
	}

	public int getWorldid() {
		return worldid;
	}

	public void setWorldid(int worldid) {
		this.worldid = worldid;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getPstid() {
		return pstid;
	}

	public void setPstid(long pstid) {
		this.pstid = pstid;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAuthorLevel() {
		return authorLevel;
	}

	public void setAuthorLevel(int authorLevel) {
		this.authorLevel = authorLevel;
	}

	public String getAuthorizedDesc() {
		return authorizedDesc;
	}

	public void setAuthorizedDesc(String authorizedDesc) {
		// The setter accepts null, so the empty-string default only holds until something else is
		// set.
		this.authorizedDesc = authorizedDesc;
	}

}
