/*
 * Plain holder for one player's card details: public fields plus get/set pairs that copy values in
 * and out without checks. Because every field is public, callers can also bypass the accessors
 * entirely.
 */
package cynedor.model;

public class CardInfo {
	public long pstid;
	public long homeid;
	public int zoneid;
	/**
	 * nickname and guildName have no accessors, so they are reachable only through the public
	 * fields.
	 */
	public String nickname;
	public int exp;
	public int level;
	public int peerage;
	public int reputation;
	public long guildid;
	public String guildName;
	public String guildPosition;
	public int contribution;
	public long relationid;
	public String relationName;
	public int relationLevel;
	public String location;
		
	public long getPstid() {
		return pstid;
	}
	public void setPstid(long pstid) {
		this.pstid = pstid;
	}
	public long getHomeid() {
		return homeid;
	}
	public void setHomeid(long homeid) {
		this.homeid = homeid;
	}
	public int getZoneid() {
		return zoneid;
	}
	public void setZoneid(int zoneid) {
		this.zoneid = zoneid;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getPeerage() {
		return peerage;
	}
	public void setPeerage(int peerage) {
		this.peerage = peerage;
	}
	public int getReputation() {
		return reputation;
	}
	public void setReputation(int reputation) {
		this.reputation = reputation;
	}
	public long getGuildid() {
		return guildid;
	}
	public void setGuildid(long guildid) {
		this.guildid = guildid;
	}
	/**
	 * The accessor names use a lower-case p (getGuildposition, setGuildposition) while the field
	 * is guildPosition. Anything that derives property names from JavaBean getters will see
	 * "guildposition".
	 */
	public String getGuildposition() {
		return guildPosition;
	}
	public void setGuildposition(String position) {
		this.guildPosition = position;
	}
	public int getContribution() {
		return contribution;
	}
	public void setContribution(int contribution ) {
		this.contribution = contribution;
	}
	public long getRelationid() {
		return relationid;
	}
	public void setRelationid(long relationid) {
		this.relationid = relationid;
	}
	public String getRelationName() {
		return relationName;
	}
	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}
	/**
	 * Likewise, getRelationlevel and setRelationlevel map to the field relationLevel.
	 */
	public int getRelationlevel() {
		return relationLevel;
	}
	public void setRelationlevel(int relationlevel) {
		this.relationLevel = relationlevel;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
