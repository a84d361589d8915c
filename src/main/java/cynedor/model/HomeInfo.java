/*
 * Holds one profile record as a serializable bean. Every field is public and also has a plain
 * getter and setter pair. The setters store values as given, with no checks. toString builds a
 * short label from the nickname, zone and pstid, and HomeInfoVO copies a subset of these fields
 * through the getters.
 */
package cynedor.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class HomeInfo implements Serializable  {

	/**
	 * Fixed so that serialized copies stay readable after the class changes; altering it makes
	 * older streams fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8485102633713948193L;
	
	public long pstid;
	public long homeid;
	public int  worldid;
	public String headImageUrl;
	/**
	 * The three Timestamp fields hold mutable objects by reference, so the getters hand out the
	 * same instance and changing it changes this record.
	 */
	public Timestamp registerTime;
	public Timestamp blockTime;
	public Timestamp headUploadTime;
	public long qq;
	public int peerageLevel;
	/**
	 * These explicit defaults of 0 match what Java gives the other numeric fields anyway, while
	 * strings and timestamps start null.
	 */
	public int passNewbie = 0;
	public String address;
	public int sex;
	public int zoneid;
	public int blockLevel = 0;
	public int darenMonth = 0;
	/**
	 * vo has no getter or setter, so other code reads or writes it only through the public field.
	 */
	public int vo  = 0;
	public int authorLevel = 0;

	public String nickname;
	
	public String interest;
	
	public String fileid;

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

	public long getQq() {
		return qq;
	}

	public void setQq(long qq) {
		this.qq = qq;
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

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		// A null nickname is appended as the text null; for example nickname abc, zoneid 3 and
		// pstid 42 give abc(3,42).
		sb.append(this.nickname).append("(").append(this.zoneid).append(",").append(this.pstid).append(")");
		return sb.toString();
	}
	
}
