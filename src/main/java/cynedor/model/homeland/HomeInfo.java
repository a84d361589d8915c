/*
 * Describes a user's profile as public fields with getters and setters. It also has two members
 * that only the client uses: mBtm, a transient Bitmap, and mLaodBack, a flag. Both are marked
 * @UnJson. equals and hashCode use only pstid, worldid and zoneid, so two instances that differ
 * only in nickname or homeid count as the same user in sets and maps. toString shows the nickname
 * with zoneid and pstid.
 */
package cynedor.model.homeland;

import android.graphics.Bitmap;

import framework.net.home.UnJson;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 用户个人信息
 */
public class HomeInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized profiles compatible; mBtm is transient and is left
	 * out of that stream.
	 */
	private static final long serialVersionUID = 1581794955972600458L;
	/**
	 * 所处世界SID
	 */
	public int worldid;
	/**
	 * zoneid
	 */
	public int zoneid;
	/**
	 * 用户pstid
	 */
	public long pstid;
	/**
	 * homeid
	 */
	public long homeid;
	/**
	 * 用户昵称
	 */
	public String nickname;
	/**
	 * 头像储存路径
	 */
	public String headImageUrl;
	/**
	 * 头像内容
	 */
	@UnJson
	public transient Bitmap mBtm;
	/**
	 * 性别
	 */
	public int sex;
	/**
	 * 用户peerage值
	 */
	public int peerageLevel;
	/**
	 * 加入时间
	 */
	public Timestamp registerTime;

	/**
	 * 用户所在地区
	 */
	public String address;
	/**
	 * 用户爱好
	 */
	public String interest;
	/**
	 * 用户是否是达人
	 */
	public int blockLevel = 0;
	/**
	 * 用户是否是达人
	 */
	public int darenMonth = 0;
	/**
	 * 达人到期时间
	 */
	public Timestamp blockTime;
	/**
	 * 标识头像存储的id
	 */
	public String fileid;
	/**
	 * 上传时间
	 */
	public Timestamp headUploadTime;

	/**
	 * 查询是否为vo用户
	 */
	public int vo = 0;
	/**
	 * 用户的官方认证等级
	 */
	public int authorLevel = 0;
	/**
	 * 判断新手是否成功
	 */
	public int passNewbie = 0;
	/**
	 * 官方认证信息
	 */
	public String authorizedDesc = "";

	@UnJson
	public boolean mLaodBack = false;

	/**
	 * @param mLaodBack
	 *            the mLaodBack to set
	 */
	public void setmLaodBack(boolean mLaodBack) {
		this.mLaodBack = mLaodBack;
	}

	/**
	 * @return the mLaodBack
	 */
	public boolean ismLaodBack() {
		return mLaodBack;
	}

	/*
	 * ========================================================================
	 * 
	 * Getters & Setters
	 */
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
		this.blockTime = blockTime;
	}

	public Timestamp getHeadUploadTime() {
		return headUploadTime;
	}

	public void setHeadUploadTime(Timestamp headUploadTime) {
		this.headUploadTime = headUploadTime;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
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

	public int getPeerageLevel() {
		return peerageLevel;
	}

	public void setPeerageLevel(int peerageLevel) {
		this.peerageLevel = peerageLevel;
	}

	public int getPassNewbie() {
		return passNewbie;
	}

	public void setPassNewbie(int passNewbie) {
		this.passNewbie = passNewbie;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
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

	public Timestamp getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(Timestamp registerTime) {
		this.registerTime = registerTime;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getZoneid() {
		return zoneid;
	}

	public void setZoneid(int zoneid) {
		this.zoneid = zoneid;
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
		this.authorizedDesc = authorizedDesc;
	}

	@Override
	public String toString() {
		// For example, nickname "abc", zoneid 3 and pstid 1001 give "abc(3,1001)"; a null nickname
		// prints as "null(3,1001)".
		return nickname + "(" + zoneid + "," + pstid + ")";
	}

	/**
	 * The initializers set blockLevel, darenMonth, vo, authorLevel and passNewbie to 0,
	 * authorizedDesc to an empty string and mLaodBack to false.
	 */
	public HomeInfo() {
	}

	/**
	 * 以pstid、worldid、zoneid判断唯一性
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// XOR of the upper and lower 32 bits folds the long pstid into an int. For example, pstid
		// 5, worldid 1 and zoneid 2 give 31+5=36, then 36*31+1=1117, then 1117*31+2=34629.
		result = prime * result + (int) (pstid ^ (pstid >>> 32));
		result = prime * result + worldid;
		result = prime * result + zoneid;
		return result;
	}

	/**
	 * 以pstid、worldid、zoneid判断唯一性
	 */
	@Override
	public boolean equals(Object obj) {
		// The same reference skips all checks. Otherwise, null or a different runtime class
		// returns false, and getClass is used rather than instanceof, so a subclass instance never
		// equals a plain HomeInfo. The three compared fields match those hashed above, which keeps
		// equal objects at equal hash codes.
		if (this != obj) {
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			HomeInfo other = (HomeInfo) obj;
			if (pstid != other.pstid)
				return false;
			if (worldid != other.worldid)
				return false;
			if (zoneid != other.zoneid)
				return false;
		}
		// Reached only for the same reference or when pstid, worldid and zoneid all match.
		return true;
	}

}
