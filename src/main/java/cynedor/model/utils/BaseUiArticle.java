/*
 * Display wrapper for a network article, which may be a bundle of articles. initData maps the
 * type, icon quality, name, description and count text from a MobileArticle, and looks up item
 * config only for the LRT_TYPE_ITEM type. It then builds child wrappers recursively for any nested
 * article list. The other members are plain getters and setters, and list starts empty, so getList
 * returns null only after setList(null).
 */
package cynedor.model.utils;

import framework.net.data.MobileArticle;

import java.util.ArrayList;
import java.util.List;

import cynedor.config.ConfigManager;
import cynedor.model.item.AbstractItem;
import cynedor.ui.award.AwardConstants;

/**
 * 物品 封装信息
 */
public class BaseUiArticle {
	
	private AbstractItem item;
	/*
	 * 物品id
	 */
	private long itemId;
	/**
	 * 物品名称
	 */
	private String name;
	/**
	 * 物品类型
	 */
	private int articleType;
	
	/**
	 * 物品类型
	 */
	private AwardConstants.RewardItemType rType;
	/**
	 * 物品描述
	 */
	private String desc;

	/**
	 *  道具数量描述
	 */
	private String countDesc;
	
	/**
	 * 物品 品质
	 */
	private int icon_quality;
	
	/*
	 * 打包物品列表
	 */
	private List<BaseUiArticle> list = new ArrayList<BaseUiArticle>();
	
	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getArticleType() {
		return articleType;
	}

	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}

	public AwardConstants.RewardItemType getrType() {
		return rType;
	}

	public void setrType(AwardConstants.RewardItemType rType) {
		this.rType = rType;
	}

	
	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
	public String getCountDesc() {
		return countDesc;
	}

	public void setCountDesc(String countDesc) {
		this.countDesc = countDesc;
	}

	public int getIcon_quality() {
		return icon_quality;
	}

	public void setIcon_quality(int icon_quality) {
		this.icon_quality = icon_quality;
	}

	public AbstractItem getItem() {
		return item;
	}

	public void setItem(AbstractItem item) {
		this.item = item;
	}

	public List<BaseUiArticle> getList() {
		return list;
	}

	public void setList(List<BaseUiArticle> list) {
		this.list = list;
	}

	/**
	 * 初始化 相应的参数
	 */
	public void initData(MobileArticle mobileArticle){
		this.articleType = mobileArticle.artilceType;
		
		this.rType = AwardConstants.RewardItemType.get(mobileArticle.type);
		this.icon_quality = mobileArticle.icon_quality;
		if( this.rType == AwardConstants.RewardItemType.LRT_TYPE_ITEM ){
			// Item config is looked up by the boy and girl type ids. If none is found the method
			// returns early, leaving the name, description, count text and children unset.
			AbstractItem item = ConfigManager.getInstance().getItem(mobileArticle.boy_type_id, mobileArticle.girl_type_id);
			if(item == null)
				return;
			this.itemId = item.id;
			this.name = item.name;
			this.desc = item.intro;
			this.item = item;
		}else{
			// Other types use the type's description as the name and get a new AbstractItem, so
			// getItemCountText receives an item rather than null.
			this.name = AwardConstants.RewardItemType.get(mobileArticle.type).des;
			this.item = new AbstractItem();
		}
		this.countDesc = ConfigManager.getInstance().getItemCountText( this.item  ,  mobileArticle.item_count,  this.rType);
		
		// 对于存在子类数组list的 继续初始化 
		if( mobileArticle.list != null && mobileArticle.list.getContentList().size() > 0)
			this.list = this.buildUiArticles(mobileArticle.list.getContentList());
	}
	
	/**
	 * 通过networkArticles来建立 UiArticles
	 */
	private List<BaseUiArticle> buildUiArticles(List<MobileArticle> list) {
		// Each child goes through initData, so nesting recurses to any depth. A child whose item
		// config is missing is still added, with its fields only partly filled.
		List<BaseUiArticle> uiArticleList = new ArrayList<BaseUiArticle>();
		for( MobileArticle article : list){
			BaseUiArticle uiArticle = new BaseUiArticle();
			uiArticle.initData(article);
			uiArticleList.add(uiArticle);
		}
		return uiArticleList;
	}
}
