package cynedor.constants;

/**
 * 存放角色相关的常量
 *
 */
public class CharacterDefine {
	
	/** YY渠道默认授权时候，频道ID */
	public static final long DEFAULT_CLAN_ID = 100002;
	
	/** YY渠道默认授权时候，工会ID */
	public static final long DEFAULT_GUILD_ID = 100001;
	
	/** YY渠道默认授权时候，密友频道ID */
	public static final long DEFAULT_FRIEND_CHANNEL_ID = 100003;

	/**
	 * 官方用户的pstid
	 */
	public static final long OFFICIAL_PSTID = 10000;
	
	/**
	 * 常量宠物数量
	 */
	public static final int PetItemCount = 8;
	
	/**
	 * 常量装备数量
	 */
	public static final int AppearanceItemCount = 48;
	
	/**
	 * 默认形象名
	 */
	public static final String DEF_ACTOR ="actor1";
	
	/**
	 * 默认宠物名
	 */
	public static final String DEF_PET ="pet1";
}
