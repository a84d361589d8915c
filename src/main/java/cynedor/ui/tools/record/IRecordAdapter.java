package cynedor.ui.tools.record;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list adapter a record controller hands to RecordActivity; setDatas takes the left or the
 * right record list from RecordManager.
 */
public abstract class IRecordAdapter extends BaseAdapter {
	public abstract void setDatas(List<IRecordData> recordList);
}
