package cynedor.ui.home;

import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the home space's list adapters: holds the rows, the context's inflater and the fragment's handler.
 */
public abstract class BasicListViewAdapter extends BaseAdapter
{
	protected Context mContext;
	protected Handler mHandler;
	protected LayoutInflater mListContainer;
	public List<? super Object> mListItems;

	public void setContext(Context context)
	{
		mContext = context;
		mListContainer = LayoutInflater.from(context);
	}

	public void setmHandler(Handler handler)
	{
		mHandler = handler;
	}

	public void setListItems(List<? super Object> listItems)
	{
		mListItems = listItems;
	}

	/** Frees the bitmaps of the rows from start to end (inclusive) that scrolled far off the screen. */
	public void releaseCurrentRes(int start, int end)
	{
	}

	public void releaseRes()
	{
	}

	@Override
	public int getCount()
	{
		return mListItems == null ? 0 : mListItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
