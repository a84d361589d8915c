// Stand-in for the sign-in SDK's signature holder (oicq.wlogin_sdk.request.WUserSigInfo): the
// domains asked for and the keys a sign-in gave, by signature type.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WUserSigInfo {
	public List<String> _domains = new ArrayList<String>();
	Map<Integer, byte[]> _tickets = new HashMap<Integer, byte[]>();
}
