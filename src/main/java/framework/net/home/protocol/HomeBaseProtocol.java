/*
 * Base for the response parsers: each subclass implements parse to fill its own public fields from
 * a JSON string.
 */
package framework.net.home.protocol;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class HomeBaseProtocol
{
	protected static final Logger logger = Logger.getLogger("http_protocol");
	public String mRetain;
	public Map<String, String> mMarkers = new HashMap<String, String>();
	
	public abstract void parse(String json);
}
