/*
 * Cached in each row view's tag so getView reuses its text views and four icon slots without
 * looking them up again; the future-award adapter fills only the title, description, time, icons
 * and mPosition.
 */
package cynedor.ui.award;

import android.widget.ImageView;
import android.widget.TextView;

public class AwardListViewHolder {
	// 活动状态
	public AwardConstants.ActivityStatus mActivityStatusFlag = null;
	// 活动ID
	public int mActivityId = 0;
	// Item的位置
	public int mPosition = 0;
	// 活动类型
	public AwardConstants.ActivityType mActivityType = null;
	// 扩展码
	public AwardConstants.ExtBonusType mExtType = null;
	public int mIndex = 0;

	// 标题
	public TextView m_activity_title = null;
	// 描述
	public TextView m_activity_desc = null;
	// 活动时间
	public TextView m_activity_time = null;
	// 活动状态
	public ImageView m_status_btn = null;
	// 领取状态的动画
	public ImageView m_available_gif = null;
	// 图标
	public LoadingImageView[] m_item_imgs = null;

	public AwardListViewHolder() {
		final int maxShowedItemIcons = 4;
		m_item_imgs = new LoadingImageView[maxShowedItemIcons];
	}

}
