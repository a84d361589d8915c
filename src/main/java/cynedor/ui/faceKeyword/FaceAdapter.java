/*
 * Fills one page of an emoticon grid from a list of faces. Each cell is an ImageView sized from
 * the category config in dp, and its picture is found by turning the face's png name into a
 * drawable id at run time. Recycled cells are reused, and faces with no drawable show nothing.
 */
package cynedor.ui.faceKeyword;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import cynedor.ui.faceKeyword.face.BaseFace;

/**
 * One page of the emoticon grid: each cell shows the face's png at the size the category's
 * config gives (dp). Blank entries give an empty cell.
 */
public class FaceAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChatFace> mFaces;
	private BaseFace mFace;

	public FaceAdapter(Context context, List<ChatFace> page, BaseFace face) {
		mContext = context;
		mFaces = page;
		mFace = face;
	}

	@Override
	public int getCount() {
		return mFaces.size();
	}

	@Override
	public Object getItem(int position) {
		return mFaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Grid cells are only ImageViews, so a recycled view can be cast back; its size was set
		// when it was made.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			float density = mContext.getResources().getDisplayMetrics().density;
			FaceViewConfig config = mFace.getConfig();
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Config size is in dp; for example, 32 dp at density 1.5 gives 48 + 0.5, which
			// truncates to 48 px.
			iv.setLayoutParams(new AbsListView.LayoutParams((int) (config.getWidth() * density + 0.5f),
					(int) (config.getHeight() * density + 0.5f)));
		}
		String png = mFaces.get(position).getPngId();
		// An id of 0 means no drawable of that name; a blank cell's null name also ends here
		// without a lookup.
		int resId = png == null ? 0
				: mContext.getResources().getIdentifier(png, "drawable", mContext.getPackageName());
		if (resId != 0) {
			iv.setImageResource(resId);
		} else {
			// Clearing the image keeps a recycled cell from still showing its previous face.
			iv.setImageDrawable(null);
		}
		return iv;
	}
}
