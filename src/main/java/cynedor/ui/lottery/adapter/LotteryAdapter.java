/*
 * Turns a copied list of BaseUiArticle items into grid cells, each inflated from
 * loading_image_with_icon and driven through its UIItemIcon. getView reuses recycled views via a
 * ViewCache tag, then sets the background, count text, name tip, cell size, quality-based top and
 * bottom backgrounds, the icon and a long-press listener. Cells drawn after setGridViewNums
 * receives positive counts get their size split from the parent; otherwise they use a fixed size.
 */
package cynedor.ui.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import cynedor.model.utils.BaseUiArticle;
import cynedor.ui.lottery.imageLisener.ImageOnLongClickLisener;
import cynedor.ui.utils.UIItemIcon;
import cynedor.utils.DensityUtil;
import cynedor.utils.article.ArticleImageTypeUtils;

public class LotteryAdapter extends BaseAdapter{
	
	private Context context = null;
	/**
	 * Filled once in the constructor, so later changes to the caller's list are not seen here.
	 */
	private List<BaseUiArticle> articles = new ArrayList<BaseUiArticle>();
	private int numColumns = 0;
	private int numRows = 0;
	
	public LotteryAdapter(List<BaseUiArticle> list, Context context){
		this.context = context;
		articles.addAll(list);
	}

	public void setGridViewNums(int colums, int rows){
		this.numColumns = colums;
		this.numRows = rows;
	}
	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null instead of throwing.
		return (position >= articles.size()) ? null : articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache vc = null; 
		if (convertView != null) {
			// A recycled view carries the ViewCache set as its tag when it was first inflated, so
			// findViewById runs only once per view.
			vc = (ViewCache) convertView.getTag();
		} else {
			vc = new ViewCache();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.loading_image_with_icon, null);
			vc.uiItem = (UIItemIcon) convertView.findViewById(R.id.chest_ui_item);	
			convertView.setTag(vc);
		}
		
		/** Ui数据*/
		final BaseUiArticle ui = articles.get(position);
		vc.uiItem.setRootBackgroud(R.drawable.signin_bg); // 背景
		vc.uiItem.setTitle(ui.getCountDesc()); // 数量
		vc.uiItem.ui_image.setTip(ui.getName()); // 名称
		
		if(numColumns > 0 && numRows > 0){
			// 按网格行列数平分父视图的可用空间
			int hightPx = (parent.getHeight()-DensityUtil.dip2px(context, 10))/this.numRows;
			int widthPx = (parent.getWidth() - DensityUtil.dip2px(context, 10))/ this.numColumns;
			vc.uiItem.setRootSizePx(hightPx, widthPx);
		}else {
			// 大小
			vc.uiItem.setRootSize(80, 65);
		}
		
		
		// 组合图（上下两部分）
		switch (ui.getIcon_quality()) {
		// Quality 1 picks the "two" backgrounds; 0 and every other value fall back to the "one"
		// backgrounds.
		case 0:	
			vc.uiItem.setTopBackgroud(R.drawable.article_one_top);
			vc.uiItem.setBottomBackgroud(R.drawable.article_one_bottom);
			break;
		case 1:	
			vc.uiItem.setTopBackgroud(R.drawable.article_two_top);
			vc.uiItem.setBottomBackgroud(R.drawable.article_two_bottom);
			break;
		  default:
			  vc.uiItem.setTopBackgroud(R.drawable.article_one_top);
				vc.uiItem.setBottomBackgroud(R.drawable.article_one_bottom);
			break; 
		}
		
		
		// 默认图标
		if (ArticleImageTypeUtils.isDefaultPresent(ui.getrType())) {
			vc.uiItem.setIcon(ArticleImageTypeUtils.getDefaultResIdByType(ui.getrType()));
		} else {
			vc.uiItem.ui_image.loadImage(ui.getItem());
		}
		
		
		// 如果是物品也注册一个长按
		if (ui.getArticleType() > 0) {
			ImageOnLongClickLisener imageOnLongClickLisener = new ImageOnLongClickLisener(context);
			imageOnLongClickLisener.setArtile(ui);
			vc.uiItem.ui_image.setImageOnLongClickListener(imageOnLongClickLisener);
		} else {
			vc.uiItem.ui_image.setImageOnLongClickListener((ImageOnLongClickLisener) null);
		}
		
		return convertView;
	}
	class ViewCache{
		public UIItemIcon uiItem;
	}

}
