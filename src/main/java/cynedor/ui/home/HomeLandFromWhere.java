/*
 * Carries an origin and a string-keyed value bag. The typed getters cast and unbox, so a missing
 * key or another type throws.
 */
package cynedor.ui.home;

import java.util.HashMap;
import java.util.Map;

import cynedor.ui.manage.FromWhere;

/**
 * 统一从当前界面跳转其他界面的参数，只需要使用这个对象将原界面要保存的内容保存到其中
 */
public class HomeLandFromWhere
{
	public FromWhere mFromeWhere;
	public Map<String, Object> mParams = new HashMap<String, Object>();
	
	public Object getBean(String key){
		return mParams.get(key);
	}
	
	/**
	 * For example, a Long stored under the key throws ClassCastException, and an absent key throws
	 * NullPointerException.
	 */
	public int getInt(String key){
		return (Integer)mParams.get(key);
	}
	
	public long getLong(String key) {
		return (Long)mParams.get(key);
	}
	
	public void put(String key, Object obj){
		mParams.put(key, obj);
	}
}
