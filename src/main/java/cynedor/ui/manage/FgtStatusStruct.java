/*
 * Holds one screen's navigation state: a free-form parameter map, an integer status, the screen it
 * came from (MAIN by default) and the callback that FgtManager runs when this state is popped.
 */
package cynedor.ui.manage;

import java.util.HashMap;
import java.util.Map;

public class FgtStatusStruct {
    public Map<String, Object> mParams = new HashMap<String, Object>();
    private int mStatus;
    private FromWhere mFrom = FromWhere.MAIN;

    public Object getBean(String name) {
        return mParams.get(name);
    }

    /**
     * Missing keys give 0 (or false); a stored value of another type throws ClassCastException, so
     * getLong needs a Long and will not accept an Integer.
     */
    public int getInt(String name) {
        return mParams.get(name) != null ? (Integer) mParams.get(name) : 0;
    }

    public long getLong(String name) {
        return mParams.get(name) != null ? (Long) mParams.get(name) : 0;
    }

    public boolean getBoolean(String name) {
        return mParams.get(name) != null ? (Boolean) mParams.get(name) : false;
    }

    public void put(String name, Object obj) {
        mParams.put(name, obj);
    }

    public void SetSwitchFunc(FgtManager.DoSwitchToPre func) {
        mSwitchToPre = func;
    }

    public FgtManager.DoSwitchToPre getSwitchFunc() {
        return mSwitchToPre;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public FromWhere getFrom() {
        return mFrom;
    }

    public void setFrom(FromWhere from) {
        mFrom = from;
    }

    private FgtManager.DoSwitchToPre mSwitchToPre;

    public static interface Data {}
}
