/*
 * Resolves numeric item ids to parsed item configuration objects. Each kind is loaded lazily from
 * the resource manager's config files, and successful parses are cached in one map per kind.
 * getItem(long) tries the seven loaders in a fixed order, and getItemExtendTypeInfo maps the
 * resulting object back to its icon category. The pair-based methods take a boy id and a girl id
 * and pick one by the current character's sex, or by the pet's sex when both ids resolve to pet
 * dresses or pet items. getItemCountText turns a reward count into display text whose unit depends
 * on the reward type and the item category.
 */
package cynedor.config;

import android.content.Context;

import framework.io.UnicodeReader;
import framework.resource.ResourceManager;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import cynedor.constants.Sex;
import cynedor.constants.enums.ItemMajorType;
import cynedor.constants.enums.ItemSubType;
import cynedor.constants.enums.X52ConfigType;
import cynedor.model.item.AbstractItem;
import cynedor.model.item.Craft;
import cynedor.model.item.Dress;
import cynedor.model.item.PetDress;
import cynedor.model.item.PetItem;
import cynedor.model.item.Ring;
import cynedor.model.item.Sprite;
import cynedor.model.item.X52Item;
import cynedor.service.Char.CharService;
import cynedor.ui.award.AwardConstants.RewardItemType;
import cynedor.utils.XMLUtils;

public class ConfigManager {

	private static final Logger	logger					= Logger.getLogger(ConfigManager.class);

	/**
	 * Created eagerly and returned by getInstance, so every caller shares the same caches.
	 */
	private static final ConfigManager	instance				= new ConfigManager();
	public Context						context;

	/**
	 * Caches keyed by item id. An entry is added only after a config file parses to a non-null
	 * object, so ids that fail to load are looked up again on every call.
	 */
	private Map<Long, Dress>			dressMap				= new ConcurrentHashMap<Long, Dress>();
	private Map<Long, PetDress>			petDressMap				= new ConcurrentHashMap<Long, PetDress>();
	private Map<Long, Ring>				ringMap					= new ConcurrentHashMap<Long, Ring>();
	private Map<Long, X52Item>			itemMap					= new ConcurrentHashMap<Long, X52Item>();
	private Map<Long, Craft>			craftMap				= new ConcurrentHashMap<Long, Craft>();
	private Map<Long, PetItem>			petItemMap				= new ConcurrentHashMap<Long, PetItem>();
	private Map<Long, Sprite>			spriteMap				= new ConcurrentHashMap<Long, Sprite>();

	public static ConfigManager getInstance() {
		return instance;
	}

	/**
	 * Returns girlTypeId or boyTypeId by sex. When both ids resolve to pet types, the pet's sex
	 * decides; otherwise the character's sex decides. Any value other than female picks boyTypeId.
	 */
	public long getItemId(long girlTypeId, long boyTypeId) {
		Sex type = CharService.Ins().getCharInf().Sex_2;
		int pet_sex = CharService.Ins().getCharInf().pet_sex;

		long g_id = 0;
		if (itemIsPetItem(girlTypeId, boyTypeId))
			g_id = pet_sex == Sex.FEMALE.value ? girlTypeId : boyTypeId;
		else
			g_id = type == Sex.FEMALE ? girlTypeId : boyTypeId;

		return g_id;
	}

	public boolean itemIsPetItem(long girlTypeId, long boyTypeId) {
		// Resolving each type loads the item through getItem(long), which may read config files on
		// a cache miss.
		X52ConfigType boy_item_type = getItemExtendTypeInfo(boyTypeId);
		X52ConfigType girl_item_type = getItemExtendTypeInfo(girlTypeId);

		boolean isPetItem = false;
		// If either id resolves to no item, the pair counts as non-pet. Both must be a pet dress
		// or a pet item, in any mix, for the result to be true.
		if (boy_item_type == null || girl_item_type == null)
			return false;
		else {
			if ((boy_item_type == X52ConfigType.PETDRESS_ICON || boy_item_type == X52ConfigType.PETITEM_ICON)
					&& (girl_item_type == X52ConfigType.PETDRESS_ICON || girl_item_type == X52ConfigType.PETITEM_ICON))
				isPetItem = true;
		}

		return isPetItem;
	}

	public AbstractItem getItem(long boy_id, long girl_id) {
		logger.debug("获取当前Item对象：boy_id:" + boy_id + ", girl_id:" + girl_id);

		AbstractItem item = null;
		// Equal ids skip the sex choice, so the single lookup result is returned whatever the sex.
		if (boy_id == girl_id)
			item = getItem(boy_id);
		else {
			AbstractItem boyItem = getItem(boy_id);
			X52ConfigType boy_item_type = getItemExtendTypeInfo(boyItem);
			AbstractItem girlItem = getItem(girl_id);
			X52ConfigType girl_item_type = getItemExtendTypeInfo(girlItem);

			// For non-pet pairs, a male character gets boyItem, a female gets girlItem, and any
			// other Sex value yields null.
			Sex type = CharService.Ins().getCharInf().Sex_2;
			int pet_sex = CharService.Ins().getCharInf().pet_sex;

			// Unlike getItemId, pets are chosen by comparing pet_sex with 0. For example, boy id
			// 100 and girl id 200, both pet items, with pet_sex 0 returns the item for 100.
			if ((boy_item_type == X52ConfigType.PETDRESS_ICON || boy_item_type == X52ConfigType.PETITEM_ICON)
					&& (girl_item_type == X52ConfigType.PETDRESS_ICON || girl_item_type == X52ConfigType.PETITEM_ICON))
				item = pet_sex == 0 ? boyItem : girlItem; // 宠物比较特殊
			else
				item = type == Sex.MALE ? boyItem : (type == Sex.FEMALE ? girlItem : null);
		}

		return item;
	}

	/**
	 * Tries ring, dress, general item, pet dress, craft, sprite, then pet item, and returns the
	 * first non-null result. An id found in several kinds resolves to the earliest one. An id
	 * unknown to all kinds causes up to seven config file requests before null is returned.
	 */
	public AbstractItem getItem(long id) {
		AbstractItem item = null;
		item = getRing(id);
		if (item == null) {
			item = getDress(id);
			if (item == null) {
				item = getX52Item(id);
				if (item == null) {
					item = getPetDress(id);
					if (item == null) {
						item = getCraft(id);
						if (item == null) {
							item = getSprite(id);
							if (item == null)
								item = getPetItem(id);
						}
					}
				}
			}
		}
		return item;
	}

	public String getItemCountText(AbstractItem item, int count, RewardItemType type) {
		String itemCountText = "";
		// Until resources are initialized, the text is empty rather than a count.
		if (!ResourceManager.getInstance().IsResInited())
			return itemCountText;

		// Currency and experience rewards show the bare number, so a count of 0 reads as 0 here
		// and not as permanent.
		if (type == RewardItemType.LRT_TYPE_GB || type == RewardItemType.LRT_TYPE_TICKET || type == RewardItemType.LRT_TYPE_EXP
				|| type == RewardItemType.LRT_TYPE_PET_EXP || type == RewardItemType.LRT_TYPE_REP || type == RewardItemType.LRT_TYPE_QB
				|| type == RewardItemType.LRT_TYPE_LOVEEXP || type == RewardItemType.LRT_TYPE_MILITARY_EXP
				|| type == RewardItemType.LRT_TYPE_VOUCHERS)
			itemCountText = String.valueOf(count);
		else {
			// For every other type, a count of 0 means no expiry and shows 永久.
			if (count == 0)
				itemCountText = "永久";
			else {
				if (type == RewardItemType.LRT_TYPE_LOTTERY_CARD) {
					itemCountText = String.valueOf(count) + " 个";
				} else {
					// Seat, mount, upgraded seat and face props count in days; for example, count
					// 7 gives "7 天". This check runs before the category lookup, so it takes
					// precedence over it.
					if (item.type == ItemMajorType.IMT_Char_Prop.Code
							&& (item.subtype == ItemSubType.Item_PST_FixedSeat.value
									|| item.subtype == ItemSubType.Item_PST_Mount.value
									|| item.subtype == ItemSubType.Item_PST_UpGradeSeat.value || item.subtype == ItemSubType.Item_Face.value)) {
						itemCountText = String.valueOf(count) + " 天";
					} else {
						// Remaining items take their unit from the icon category: dresses, pet
						// dresses and rings count in days; items, pet items and crafts count in
						// pieces; sprites and unknown categories show a bare number.
						X52ConfigType itemType = getItemExtendTypeInfo(item);
						if (itemType == X52ConfigType.DRESS_ICON || itemType == X52ConfigType.PETDRESS_ICON || itemType == X52ConfigType.RING_ICON)
							itemCountText = String.valueOf(count) + " 天";
						else if (itemType == X52ConfigType.ITEM_ICON || itemType == X52ConfigType.PETITEM_ICON || itemType == X52ConfigType.CRAFT_ICON)
							itemCountText = String.valueOf(count) + " 个";
						else
							itemCountText = String.valueOf(count);
					}
				}
			}
		}

		return itemCountText;
	}

	/**
	 * Loads the item by id and classifies it. When no loader finds the item, it returns null and
	 * logs an error.
	 */
	private X52ConfigType getItemExtendTypeInfo(long itemId) {
		AbstractItem item = getItem(itemId);
		return getItemExtendTypeInfo(item);
	}

	public X52ConfigType getItemExtendTypeInfo(AbstractItem item) {
		if (null == item) {
			logger.error("item is null ");
			return null;
		}

		X52ConfigType ret = null;
		// The instanceof chain stops at the first match. Any AbstractItem subtype not listed
		// yields null.
		if (item instanceof Dress)
			ret = X52ConfigType.DRESS_ICON;
		else if (item instanceof PetDress)
			ret = X52ConfigType.PETDRESS_ICON;
		else if (item instanceof Ring)
			ret = X52ConfigType.RING_ICON;
		else if (item instanceof X52Item)
			ret = X52ConfigType.ITEM_ICON;
		else if (item instanceof Craft)
			ret = X52ConfigType.CRAFT_ICON;
		else if (item instanceof PetItem)
			ret = X52ConfigType.PETITEM_ICON;
		else if (item instanceof Sprite)
			ret = X52ConfigType.SPRITE_ICON;

		return ret;
	}
	
	/**
	 * Checks the cache first, then reads the config file synchronously and parses it as one
	 * sprite. A missing file is logged, and any read or parse exception is logged and ends in a
	 * null return.
	 */
	public synchronized Sprite getSprite(long id) {
		Sprite sprite = null;
		sprite = spriteMap.get(id);
		if (sprite != null)
			return sprite;
		else {
			try {

				ResourceManager resMgr = ResourceManager.getInstance();
				InputStream s = resMgr.getSyncConfigFile(id, X52ConfigType.SPRITE);
				if (null == s) 
					logger.error("getSprite can't find sprite info:" + id);
				else{
					try {
						UnicodeReader r = new UnicodeReader(s, "UTF-8");
						sprite = XMLUtils.parseSingleSprite(r);
						if (sprite != null)
							spriteMap.put(id, sprite);
					} finally {
						// Closing in finally releases the stream even when parsing throws; the
						// outer catch then absorbs the exception.
						s.close();
					}
				}
			} catch(Exception e){
				 logger.error(e.toString());
			}
			return sprite;
		}
	}
	
	public boolean isChair(long itemId)
	{
		AbstractItem i = getItem(itemId);
		// True only for a found item whose subtype is the fixed seat. Mounts and upgraded seats,
		// which getItemCountText also counts in days, return false here.
		return (i!=null && (i.subtype==ItemSubType.Item_PST_FixedSeat.value));
	}

	
	/**
	 * Same cache-then-load pattern as getSprite, but a missing dress file returns null without
	 * logging.
	 */
	public synchronized Dress getDress(long id) {

		Dress dress = null;
		dress = dressMap.get(id);
		if (dress != null)
			return dress;
		else {
			try {
				InputStream s;
				ResourceManager resMgr = ResourceManager.getInstance();
				s = resMgr.getSyncConfigFile(id, X52ConfigType.DRESS);
				if (null != s) {
					try {
						UnicodeReader r = new UnicodeReader(s, "UTF-8");
						dress = XMLUtils.parseSingleDress(r);
						if (dress != null)
							dressMap.put(id, dress);
					} finally {
						s.close();
					}
				}
			} catch (Exception e) {
				logger.error(e.toString());
			}
			return dress;
		}
	}

	/**
	 * Same pattern as getDress, except that exceptions end in a null return with nothing logged.
	 */
	public synchronized PetDress getPetDress(long id) {
		PetDress dress = null;
		dress = petDressMap.get(id);
		ResourceManager resMgr = ResourceManager.getInstance();
		if (dress != null)
			return dress;
		else {
			try {
				InputStream s = resMgr.getSyncConfigFile(id, X52ConfigType.PETDRESS);
				if (null != s) {
					try {
						UnicodeReader r = new UnicodeReader(s, "UTF-8");
						dress = XMLUtils.parseSinglePetDress(r);
						if (dress != null)
							petDressMap.put(id, dress);
					} finally {
						s.close();
					}
				}
			} catch (Exception e) {
			}
			return dress;
		}
	}

	/**
	 * Not synchronized. The ConcurrentHashMap handles concurrent puts, and if two callers miss on
	 * the same id at once, each parses the file and the last put remains.
	 */
	public Ring getRing(long id) {
		Ring ring = null;
		ring = ringMap.get(id);
		if (ring != null)
			return ring;
		else {
			ResourceManager resMgr = ResourceManager.getInstance();
			try {
				InputStream s;
				s = resMgr.getSyncConfigFile(id, X52ConfigType.RING);
				if (null != s) {
					try {
						UnicodeReader r = new UnicodeReader(s, "UTF-8");
						ring = XMLUtils.parseSingleRing(r);
						if (ring != null)
							ringMap.put(id, ring);
					} finally {
						s.close();
					}
				}
			} catch (Exception e) {
				// Logs the exception with its stack trace, and null is returned.
				logger.error("", e);
			}
			return ring;
		}
	}

	/**
	 * Same pattern as getRing, applied to general items read from ITEM config files.
	 */
	public X52Item getX52Item(long id) {
		X52Item Item = null;
		Item = itemMap.get(id);
		if (Item != null)
			return Item;
		else {
			ResourceManager resMgr = ResourceManager.getInstance();
			try {
				InputStream s;
				s = resMgr.getSyncConfigFile(id, X52ConfigType.ITEM);
				if (null != s) {
					try {
						UnicodeReader r = new UnicodeReader(s, "UTF-8");
						Item = XMLUtils.parseSingleItem(r);
						if (Item != null)
							itemMap.put(id, Item);
					} finally {
						s.close();
					}
				}
			} catch (Exception e) {
				logger.error("", e);
			}
			return Item;
		}
	}

	/**
	 * Same pattern as getRing, applied to crafts read from CRAFT config files.
	 */
	public Craft getCraft(long id) {

		Craft craft = null;
		craft = craftMap.get(id);
		if (craft != null)
			return craft;
		else {
			ResourceManager resMgr = ResourceManager.getInstance();
			try {
				InputStream s;
				s = resMgr.getSyncConfigFile(id, X52ConfigType.CRAFT);
				if (null != s) {
					try {
						UnicodeReader r = new UnicodeReader(s, "UTF-8");
						craft = XMLUtils.parseSingleCraft(r);
						if (craft != null)
							craftMap.put(id, craft);
					} finally {
						s.close();
					}
				}
			} catch (Exception e) {
				logger.error("", e);
			}
			return craft;
		}
	}

	/**
	 * Same pattern as getRing, applied to pet items. This is the last loader getItem(long) tries.
	 */
	public PetItem getPetItem(long id) {
		PetItem petItem = null;
		petItem = petItemMap.get(id);
		if (petItem != null)
			return petItem;
		else {
			ResourceManager resMgr = ResourceManager.getInstance();
			try {
				InputStream s;
				s = resMgr.getSyncConfigFile(id, X52ConfigType.PETITEM);
				if (null != s) {
					try {
						UnicodeReader r = new UnicodeReader(s, "UTF-8");
						petItem = XMLUtils.parseSinglePetItem(r);
						if (petItem != null)
							petItemMap.put(id, petItem);
					} finally {
						s.close();
					}
				}
			} catch (Exception e) {
				logger.error("", e);
			}
			return petItem;
		}
	}
}
