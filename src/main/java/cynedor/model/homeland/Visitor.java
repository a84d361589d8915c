/*
 * Records one visit between two users: one user's homeid, pstid and zoneid, the visitor's homeid,
 * pstid and zoneid, and the visit time. It is a plain Serializable bean with no declared
 * constructor, so new instances hold 0 and null until they are set.
 */
package cynedor.model.homeland;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 访问者数据表对象
 * 
 */
public class Visitor implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized visit records compatible across builds with the
	 * same field layout.
	 */
	private static final long serialVersionUID = 5130104827169578326L;
	public long homeid;
	/**
	 * 访问者的homeid
	 */
	public long visitorHomeid;
	/**
	 * 被访问者pstid
	 */
	public long pstid;
	/**
	 * 被访问者zoneid
	 */
	public int zoneid;
	/**
	 * 访问者的pstid
	 */
	public long visitorPstid;
	/**
	 * 访问者的zoneid
	 */
	public int visitorZoneid;
	/**
	 * 访问时间
	 */
	public Timestamp visitTime;

	public long getHomeid() {
		return homeid;
	}

	public void setHomeid(long homeid) {
		this.homeid = homeid;
	}

	public long getVisitorHomeid() {
		return visitorHomeid;
	}

	public void setVisitorHomeid(long visitorHomeid) {
		this.visitorHomeid = visitorHomeid;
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

	public long getVisitorPstid() {
		return visitorPstid;
	}

	public void setVisitorPstid(long visitorPstid) {
		this.visitorPstid = visitorPstid;
	}

	public int getVisitorZoneid() {
		return visitorZoneid;
	}

	public void setVisitorZoneid(int visitorZoneid) {
		this.visitorZoneid = visitorZoneid;
	}

	public Timestamp getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(Timestamp visitTime) {
		// The Timestamp reference is stored as given, not copied, so later changes to that object
		// are visible through this record.
		this.visitTime = visitTime;
	}

}
