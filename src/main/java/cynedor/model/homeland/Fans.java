/*
 * Records one follow relation between two users as two matching groups of fields: the followed
 * user's homeid, pstid, zoneid, qq and nickname, and the same set for the fan. fanTime marks when
 * the relation was recorded. Every value is a public field with a plain getter and setter, and the
 * class is Serializable.
 */
package cynedor.model.homeland;

import java.io.Serializable;

public class Fans implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized relations compatible across builds with the same
	 * field layout.
	 */
	private static final long serialVersionUID = -5903745828266990464L;
	public long homeid;
	public long fanHomeid;
	public long pstid;
	public int zoneid;
	public long qq;
	public String nickname;
	public long fanPstid;
	public int fanZoneid;
	public long fanQq;
	public String fanNickname;
	/**
	 * fanTime is a raw long, unlike the Timestamp fields in the sibling classes; this class
	 * applies no unit or conversion to it.
	 */
	public long fanTime;

	/**
	 * Only Object's constructor runs, so every numeric field is 0 and both nicknames are null
	 * until they are set.
	 */
	public Fans() {
		super();
	}

	public long getHomeid() {
		return homeid;
	}

	public void setHomeid(long homeid) {
		this.homeid = homeid;
	}

	public long getFanHomeid() {
		return fanHomeid;
	}

	public void setFanHomeid(long fanHomeid) {
		this.fanHomeid = fanHomeid;
	}

	public long getPstid() {
		return pstid;
	}

	public void setPstid(long pstid) {
		this.pstid = pstid;
	}

	public int getZoneid() {
		return zoneid;
	}

	public void setZoneid(int zoneid) {
		this.zoneid = zoneid;
	}

	public long getQq() {
		return qq;
	}

	public void setQq(long qq) {
		this.qq = qq;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getFanPstid() {
		return fanPstid;
	}

	public void setFanPstid(long fanPstid) {
		this.fanPstid = fanPstid;
	}

	public int getFanZoneid() {
		return fanZoneid;
	}

	public void setFanZoneid(int fanZoneid) {
		this.fanZoneid = fanZoneid;
	}

	public long getFanQq() {
		return fanQq;
	}

	public void setFanQq(long fanQq) {
		this.fanQq = fanQq;
	}

	public String getFanNickname() {
		return fanNickname;
	}

	public void setFanNickname(String fanNickname) {
		this.fanNickname = fanNickname;
	}

	public long getFanTime() {
		return fanTime;
	}

	public void setFanTime(long fanTime) {
		this.fanTime = fanTime;
	}

}
