/*
 * Shows a dialog of the items an article contains when its image is long-pressed, with a
 * red-highlighted article name in the heading; `setArtile` supplies the article and builds that
 * heading.
 */
package cynedor.ui.lottery.imageLisener;

import android.content.Context;
import android.view.View;

import cynedor.model.utils.BaseUiArticle;
import cynedor.ui.utils.CreatedUiUtils;
import cynedor.utils.UiUtils;

public class ImageOnLongClickLisener implements View.OnLongClickListener{
	private BaseUiArticle artile;
	private Context mContext;
	private String message="";
	
	public ImageOnLongClickLisener(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public boolean onLongClick(View v) {
		// Until `setArtile` has run, a long press shows nothing.
		if(null!=artile){
			UiUtils.showDialog(mContext, "提示信息", message, true, CreatedUiUtils.createdVieByUiArticle(artile.getList(), mContext));
		}
		// Returning false leaves the long press unconsumed, so Android can still deliver it to
		// other handlers.
		return false;
	}

	public void setArtile(BaseUiArticle artile) {
		this.artile = artile;
		message = "开启<font color=\"#FF0000\">"+artile.getName()+"</font>可获得以下物品：";
	}

}
