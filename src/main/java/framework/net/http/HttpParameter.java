/*
 * Holds request parameters in a map keyed by name, so setting the same name again replaces its
 * value. GetEntityParams turns the map into pairs for HttpClientWrapper, and toString joins the
 * entries as query text.
 */
package framework.net.http;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class HttpParameter{
	private Map<String, String> paramMap = new HashMap<String, String>();

	public HttpParameter() {
	}

	public HttpParameter setParameter(String name, String value) {
		paramMap.put(name, value);
		return this;
	}
	
	/**
	 * Builds a fresh list on each call in HashMap iteration order, so parts need not follow the
	 * order in which they were set.
	 */
	public List<NameValuePair> GetEntityParams() 
	{
		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			NameValue nv = new NameValue();
			nv.setName(entry.getKey());
			nv.setValue(entry.getValue());
			pairs.add(nv);
		}
		return pairs;
	}
	public String getParameter(String name){
		return paramMap.get(name);
	}
	public void clearParameter() {
		paramMap.clear();
	}

	public Map<String, String> getParameters() {
		return paramMap;
	}
	
	@Override
	public String toString() {

		String result = "";

		for (Map.Entry<String, String> entry : paramMap.entrySet()) {

			// Each entry gets a leading "&" and values are not URL-encoded. For example, a=1 and
			// b=2 give "&a=1&b=2", or b first.
			result += "&" + entry.getKey() + "=" + entry.getValue();
		}

		return result;
	}
	class NameValue implements NameValuePair
	{
		public String getName()
		{
			return Name;
		}
		public String getValue()
		{
			return Value;
		}
		public void setName(String name)
		{
			this.Name = name;
		}
		public void setValue(String value)
		{
			this.Value = value;
		}
		public String Name;
		public String Value;
	}
}
