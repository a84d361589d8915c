/*
 * Holds one emoticon set: parseData turns comma-separated entries into ChatFace objects keyed by
 * code in insertion order, and getChatFaceByCode looks one up by the code a caller first stores in
 * the public tempCode field.
 */
package cynedor.ui.faceKeyword.face;

import java.util.LinkedHashMap;
import java.util.Map;

import cynedor.ui.faceKeyword.ChatFace;
import cynedor.ui.faceKeyword.FaceViewConfig;
import cynedor.utils.StringUtil;

public class BaseFace {
	
	private Map<String,ChatFace> faceMap;
	/**配置文件*/
	private FaceViewConfig config;
	/**是否加载结束*/
	private boolean isLoadEnd = false;
	
	public String tempCode;
	
	public Map<String,ChatFace> getFaceMap(){ return faceMap; };
	public void setFaceMap(Map<String,ChatFace> faceMap){ this.faceMap = faceMap; };
	
	public FaceViewConfig getConfig(){ return config; }
	public void setConfig(FaceViewConfig config){ this.config = config; }
	
	public boolean isLoadEnd(){ return isLoadEnd; }
	public void setLoadEnd(boolean isLoadEnd){ this.isLoadEnd = isLoadEnd; }
	
	/**
	 * Returns null when the map was never built, when tempCode is null or empty, or when no entry
	 * has that code.
	 */
	public ChatFace getChatFaceByCode(){
		if(faceMap != null && tempCode != null && !"".equals(tempCode)){
			return faceMap.get(tempCode);
		}else{
			return null;
		}
	}
	
	protected void parseData(String[] data){
		if(data == null || data.length == 0){ return; }
		
		if(faceMap == null){
			faceMap = new LinkedHashMap<String, ChatFace>();
		}
		
		for(String str : data){
			if(StringUtil.isEmpty(str)){ continue; }
			
			// Each entry needs at least four comma-separated fields, or the indexing below throws,
			// and text after a fourth comma is dropped; a later entry with the same code replaces
			// the earlier one.
			String[] tempText = str.split(",");
			ChatFace chatFace = new ChatFace();
			chatFace.setPngId(tempText[0]);
			chatFace.setGifId(tempText[1]);
			chatFace.setCode(tempText[2]);
			chatFace.setCharacter(tempText[3]);
			faceMap.put(tempText[2], chatFace);
		}
	}
}
