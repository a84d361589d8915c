/*
 * Maps one guild record to the tb_guild_info table through the framework's @Table, @Column and @PK
 * annotations, on top of AbstractEntity. The fields hold the chief's identity, level, gold,
 * silver, copper and glory amounts, intro and bulletin text, color and badge settings, creation
 * time, peak activity and peak online counts with their times, member count and an apply flag,
 * each behind a plain getter and setter. The key is guildId: getPK reads it, but setPK discards
 * its argument, so the key can only be set through setGuildId.
 */
package cynedor.model.db.guild;

import framework.db.Column;
import framework.db.PK;
import framework.db.Table;

import java.sql.Timestamp;

import cynedor.model.db.AbstractEntity;

@Table(name = "tb_guild_info")
public class GuildInfo extends AbstractEntity {
	
	/**
	 * Primary key column guild_id, and the value getPK returns.
	 */
	@PK
	@Column(name = "guild_id")
	private long guildId;
	@Column(name = "chief_id")
	private long chiefId;
	@Column(name = "chief_name")
	private String chiefName;
	@Column(name = "chief_qq")
	private long chiefQQ;
	
	@Column(name = "level")
	private int level;
	private int gold;
	private int silver;
	private int copper;
	private int glory;
	private String intro;
	private String bulletin;
	
	private int color;
	
	/**
	 * Stored apart from color; no method here keeps the two in step, so a caller changing one
	 * decides whether the other must change too.
	 */
	@Column(name = "color_rgb")
	private int colorRGB;
	
	private int badge;
	/**
	 * The getter and setter pass the array reference straight through, so changing the bytes of a
	 * returned array changes this entity's badge.
	 */
	@Column(name = "custom_badge")
	private byte[] customBadge;
	@Column(name = "create_time")
	private Timestamp createTime;
	@Column(name = "max_activity")
	private int maxActivity;
	/**
	 * Nothing here stamps this time when maxActivity changes; callers set both, and the same holds
	 * for maxOnline and maxOnlineTime.
	 */
	@Column(name = "max_activity_time")
	private Timestamp maxActivityTime;
	@Column(name = "max_online")
	private int maxOnline;
	@Column(name = "max_online_time")
	private Timestamp maxOnlineTime;
	
	@Column(name = "member_count")
	private int memberCount;
	
	@Column(name = "apply_enable")
	private int applyEnable;
	
	@Override
	public long getPK() {
		return guildId;
	}

	@Override
	public void setPK(long id) {
		
	}

	public long getGuildId() {
		return guildId;
	}

	public void setGuildId(long guildId) {
		this.guildId = guildId;
	}

	public long getChiefId() {
		return chiefId;
	}

	public void setChiefId(long chiefId) {
		this.chiefId = chiefId;
	}

	public String getChiefName() {
		return chiefName;
	}

	public void setChiefName(String chiefName) {
		this.chiefName = chiefName;
	}

	public long getChiefQQ() {
		return chiefQQ;
	}

	public void setChiefQQ(long chiefQQ) {
		this.chiefQQ = chiefQQ;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getSilver() {
		return silver;
	}

	public void setSilver(int silver) {
		this.silver = silver;
	}

	public int getCopper() {
		return copper;
	}

	public void setCopper(int copper) {
		this.copper = copper;
	}

	public int getGlory() {
		return glory;
	}

	public void setGlory(int glory) {
		this.glory = glory;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getBulletin() {
		return bulletin;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColorRGB() {
		return colorRGB;
	}

	public void setColorRGB(int colorRGB) {
		this.colorRGB = colorRGB;
	}

	public int getBadge() {
		return badge;
	}

	public void setBadge(int badge) {
		this.badge = badge;
	}

	public byte[] getCustomBadge() {
		return customBadge;
	}

	public void setCustomBadge(byte[] customBadge) {
		this.customBadge = customBadge;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public int getMaxActivity() {
		return maxActivity;
	}

	public void setMaxActivity(int maxActivity) {
		this.maxActivity = maxActivity;
	}

	public Timestamp getMaxActivityTime() {
		return maxActivityTime;
	}

	public void setMaxActivityTime(Timestamp maxActivityTime) {
		this.maxActivityTime = maxActivityTime;
	}

	public int getMaxOnline() {
		return maxOnline;
	}

	public void setMaxOnline(int maxOnline) {
		this.maxOnline = maxOnline;
	}

	public Timestamp getMaxOnlineTime() {
		return maxOnlineTime;
	}

	public void setMaxOnlineTime(Timestamp maxOnlineTime) {
		this.maxOnlineTime = maxOnlineTime;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getApplyEnable() {
		return applyEnable;
	}

	public void setApplyEnable(int applyEnable) {
		this.applyEnable = applyEnable;
	}

}
