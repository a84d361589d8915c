/*
 * Row of tb_char_info holding a character's profile, keyed by pstid. The avatar is held in two
 * forms: raw bytes in the avatar_info column and a transient long array. setAvatarInfo and
 * setAvatar each rebuild the other form, so the two stay in step. The other fields are plain
 * accessors.
 */
package cynedor.model.db.charinf;

import framework.db.Column;
import framework.db.PK;
import framework.db.Table;

import java.sql.Timestamp;

import cynedor.constants.Sex;
import cynedor.model.db.AbstractEntity;
import cynedor.utils.ByteUtils;

@Table(name = "tb_char_info")
public class CharInfo extends AbstractEntity{
	
	@Column(name = "pstid")
	@PK
	private long pstid;

	@Column(name = "nickname")
	private String nickname;

	@Column(name = "last_update_time")
	private Timestamp lastUpdateTime;
	
	@Column(name = "head_image_url")
	private String headImageUrl;
	
	@Column(name = "daren_month")
	private int darenMonth;
	
	@Column(name = "author_level")
	private int authorLevel;
	
	@Column(name = "is_online")
	private boolean isOnline;
	
	@Column(name = "sex")
	private Sex sex;
	
	@Column(name = "avatar_info")
	private byte[] avatarInfo;
	
	@Column(name = "guild_id")
	private long guildId;
	
	/**
	 * avatarInfo decoded as 8-byte longs
	 */
	private transient long[] avatar;
	
	/**
	 * Rejects any length that is not a multiple of 8 before touching state, so a bad array leaves
	 * both forms unchanged; an empty array yields an empty avatar. Example: 16 bytes give two
	 * longs, read from offsets 0 and 8.
	 */
	public void setAvatarInfo(byte[] avatarInfo){
		if (avatarInfo.length%8 == 0) {
			this.avatarInfo = avatarInfo;
			int length = this.avatarInfo.length / 8;
			avatar = new long[length];
			// i counts longs while j steps through the bytes eight at a time; both reach the end
			// together because the length was already checked.
			for (int i = 0, j = 0; j < this.avatarInfo.length; i++, j += 8) {
				avatar[i] = ByteUtils.N_GetLongFromByte8(avatarInfo, j);
			}
		}else{
			throw new  IllegalArgumentException("not a legal avatar info");
		}
	}
	
	public byte[] getAvatarInfo(){
		return avatarInfo;
	}
	
	/**
	 * Keeps the passed array itself and writes each long into its own 8-byte slot, so element i
	 * lands at byte i*8; a 3-element array gives a 24-byte avatarInfo.
	 */
	public void setAvatar(long[] avatar){
		this.avatar = avatar;
		avatarInfo = new byte[avatar.length * 8];
		for (int i = 0; i < avatar.length; i++) {
			ByteUtils.N_LongToBytes(this.avatar[i], this.avatarInfo, i * 8);
		}
	}
	
	public long[] getAvatar(){
		return avatar;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public long getPstid() {
		return pstid;
	}

	public void setPstid(long pstid) {
		this.pstid = pstid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public int getDarenMonth() {
		return darenMonth;
	}

	public void setDarenMonth(int darenMonth) {
		this.darenMonth = darenMonth;
	}

	public int getAuthorLevel() {
		return authorLevel;
	}

	public void setAuthorLevel(int authorLevel) {
		this.authorLevel = authorLevel;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public long getGuildId() {
		return guildId;
	}

	public void setGuildId(long guildId) {
		this.guildId = guildId;
	}

	/**
	 * The key is the pstid column, so this returns the same value as getPstid.
	 */
	@Override
	public long getPK() {
		return pstid;
	}

	// primary key is the pstid; not settable here
	@Override
	public void setPK(long pk) {
		
	}
	
}
