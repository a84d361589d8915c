/*
 * Serializable record of one follow relation: pstid, zoneid, qq, nickname and homeid of the
 * follower, the matching beAttention values of the followed side, and attentionTime. Every field
 * is public and also has a plain getter and setter, so both routes touch the same state.
 */
package cynedor.model.homeland;

import java.io.Serializable;

public class Attention implements Serializable {

	/**
	 * Fixed id, so Java serialization accepts streams written before compatible field additions;
	 * fields absent from such a stream take their default values.
	 */
	private static final long serialVersionUID = 415098364186271985L;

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

	public long getBeAttentionPstid() {
		return beAttentionPstid;
	}

	public void setBeAttentionPstid(long beAttentionPstid) {
		this.beAttentionPstid = beAttentionPstid;
	}

	public int getBeAttentionZoneid() {
		return beAttentionZoneid;
	}

	public void setBeAttentionZoneid(int beAttentionZoneid) {
		this.beAttentionZoneid = beAttentionZoneid;
	}

	public long getBeAttentionQq() {
		return beAttentionQq;
	}

	public void setBeAttentionQq(long beAttentionQq) {
		this.beAttentionQq = beAttentionQq;
	}

	public String getBeAttentionNickname() {
		return beAttentionNickname;
	}

	public void setBeAttentionNickname(String beAttentionNickname) {
		this.beAttentionNickname = beAttentionNickname;
	}

	public long getAttentionTime() {
		return attentionTime;
	}

	public void setAttentionTime(long attentionTime) {
		this.attentionTime = attentionTime;
	}

	public long pstid;

	public int zoneid;

	public long qq;

	public String nickname;

	public long beAttentionPstid;

	public int beAttentionZoneid;

	public long beAttentionQq;

	public String beAttentionNickname;

	/**
	 * A plain long here, whereas AttentionInfo keeps its follow time as a Timestamp; converting
	 * between them is left to callers.
	 */
	public long attentionTime;

	/**
	 * homeid and beAttentionHomeid stay 0 unless set, since no constructor assigns them.
	 */
	public long homeid;
	
	public long beAttentionHomeid;
	
	public long getHomeid() {
		return homeid;
	}

	public void setHomeid(long homeid) {
		this.homeid = homeid;
	}

	public long getBeAttentionHomeid() {
		return beAttentionHomeid;
	}

	public void setBeAttentionHomeid(long beAttentionHomeid) {
		this.beAttentionHomeid = beAttentionHomeid;
	}

	@Override
	public void finalize() throws Throwable {

	}

}
