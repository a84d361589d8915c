/*
 * Turns face codes in chat text into image spans and back. Codes are /lowercase or #digits. Each
 * regex match is looked up across four lazily built BaseFace sets, by exact key and then by key
 * prefix, and drawn as a GIF or a 30 by 30 PNG. It also pages faces for a picker, deletes whole
 * codes at the cursor, and rewrites #0 between server and client forms by VIP status.
 */
package cynedor.ui.faceKeyword;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import framework.gif.zGifDrawable;
import framework.gif.zGifMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cynedor.service.Char.CharService;
import cynedor.ui.faceKeyword.face.BaseFace;
import cynedor.ui.faceKeyword.face.FoxFace;
import cynedor.ui.faceKeyword.face.PandaFace;
import cynedor.ui.faceKeyword.face.QqFace;
import cynedor.ui.faceKeyword.face.RabbitFace;

public class FaceConversionUtils {
	private static FaceConversionUtils mFaceUtils;
	/*
	 * 表情编码规则：/后接小写字母，或#后接数字
	 */
	private final String FACE_REGEXP="(/[a-z]+)|#[0-9]+";
	private Pattern  pattern  = Pattern.compile(FACE_REGEXP);
	private FaceConversionUtils(){}
	private List<BaseFace> faceList=null;
	/**
	 * Lazily creates the one shared instance; faceList itself is built later, on the first getCode
	 * or getBaseList call.
	 */
	public static FaceConversionUtils getInstace(){
	   if(mFaceUtils==null){
		   mFaceUtils=new FaceConversionUtils();
	   }
	   return mFaceUtils;
	}
	private void initFaceData() {
		faceList=new ArrayList<BaseFace>();
		//1.第一个用户qq表情对象，并添加到list当
		BaseFace qqFace=new QqFace();//默认加载
		faceList.add(qqFace);
		//2.添加兔子表情数据
		BaseFace rabbitFace=new RabbitFace();//默认加载
		faceList.add(rabbitFace);
		//3.添加Panda表情数据
		BaseFace pandaFac=new PandaFace();//默认加载
		faceList.add(pandaFac);
		//4.添加狐狸表情数据
		BaseFace foxFac=new FoxFace();//默认加载
		faceList.add(foxFac);
		
	}
	/**
	 * 将串中/ab代码转换成表情用spannableString显示 ，取出后续的key,按key进行编码
	 * **/
	public SpannableString getExpressionString(Context context,String str,boolean isGif) {
	    // The client conversion runs first, so for a non-VIP user a "##0" in the text is matched
	    // as "#0" by the regex.
	    String s=faceConverterToClient(str);
 	 SpannableString spannableString = new SpannableString(s);
		if(isGif){
			dealExpressionGif(context,spannableString, pattern, 0);
		}
		else{
			dealExpressionPng(context,spannableString, pattern, 0);
		}
		return spannableString;
	}

	private void dealExpressionGif(Context context,SpannableString spannableString, Pattern patten, int start){
		Matcher matcher = patten.matcher(spannableString);
		zGifMgr.Ins().StartGif();
		while (matcher.find()) {
			String key = matcher.group();
			int startIndex=matcher.start(); 
			//判断按住的code是否成功，如果成功，就显示成表情
			BaseFace tempFace=getCode(key);
			// A recognised face is drawn only when the user's purple_level reaches the face set's
			// VIP rank; otherwise the code stays as plain text.
			if(tempFace!=null&&CharService.Ins().getCharInf().
					purple_level>=tempFace.getConfig().getVipRank()){
			 ChatFace tempChat=tempFace.getChatFaceByCode();
			 FaceViewConfig tempConfig=tempFace.getConfig();
			 if(tempChat!=null){
					// The span covers the whole regex match, not just the matched key, so "/abxyz"
					// resolved by the key "/ab" puts one image over all six characters.
					int endIndex=startIndex+key.length();
					int resId = context.getResources().getIdentifier(
						tempChat.getGifId(),
							"drawable",
							context.getPackageName());
					// getIdentifier returns 0 for an unknown drawable name, so such a face leaves
					// its text unchanged.
					if (resId != 0) {
						zGifDrawable gif = zGifMgr.Ins().GetGif(resId,tempConfig.getHeight(),tempConfig.getWidth());
						ImageSpan span =new ImageSpan(gif,ImageSpan.ALIGN_BOTTOM);
						spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
					
			}
		}
	}

	private void dealExpressionPng(Context context,SpannableString spannableString,Pattern patten, int start){
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			int startIndex=matcher.start(); 
			//判断按住的code是否成功，如果成功，就显示成表情
			BaseFace tempFace=getCode(key);
			if(tempFace!=null){
			 ChatFace tempChat=tempFace.getChatFaceByCode();
			 if(tempChat!=null){
					int endIndex=startIndex+key.length();
					int resId = context.getResources().getIdentifier(
							tempChat.getPngId(),
							"drawable",
							context.getPackageName());
					if (resId != 0) {
						// PNG faces ignore the VIP rank and always get fixed 30 by 30 pixel
						// bounds.
						Drawable d = zGifMgr.mAppContext.getResources().getDrawable(resId);
						d.setBounds(0, 0, 30, 30);    //这里设置表情图片的大小  
						ImageSpan span =new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
						spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
					
			}
		}
	}
	/*
	 * 查找编码所属的表情对象，先完全匹配，再按前缀匹配，并记录匹配到的编码
	 */
	private BaseFace getCode(String tempKey) {
		String key="";
		if(faceList==null){//为空的时候再次初始化一下
			 initFaceData();
		}
		boolean isFound=false;
		BaseFace tempBaseFace=null;
		//遍历所有的表情，判断是哪个类型的表情，判断code值是否存在
			for(BaseFace tempFace:faceList){
				//从faceMap中找code值完全相同的元素
				if(tempFace.getFaceMap().containsKey(tempKey)){
					// An exact hit stops the search at once, so the face set that comes first in
					// list order wins.
					key=tempKey;
					tempFace.tempCode=key;
					tempBaseFace= tempFace;
					isFound=true;
					break;
				}
				else{
					//按前缀匹配编码，首字符不符时换下一类表情
					Iterator<String> e = tempFace.getFaceMap().keySet().iterator();  
					// The prefix scan follows the face map's key order and takes the first key
					// that is a prefix of the input: with keys /a and /ab in that order, /abc
					// resolves to /a.
					while (e.hasNext()) {  
					   key = e.next();  
					   //首字符相符
					   if(tempKey.substring(0, 1).equals(key.substring(0, 1))){
						    //编码比输入长时不能匹配
						    if(key.length()<=tempKey.length()){
						    	if(tempKey.substring(0, key.length()).equals(key)){
						    		isFound=true;
						    		tempFace.tempCode=key;
						    		tempBaseFace=tempFace;
						    		break;
						    	}
						    	
						    }
					   }
					   else{
						   // The scan of this face set stops at the first key whose first
						   // character differs, and the next set is tried; later keys in this set
						   // are never checked.
						   break;
					   }
					} 
					if(isFound){
						break;
					}
			    }
			}
		// Returns null when no set matches; otherwise the returned face's tempCode holds the
		// matched key before the caller reads it.
		return tempBaseFace;
	}
	/*
	 * 将输入到editText的图片，进行显示
	 */
	public SpannableString addFace(Context context,String imgId, String str) { 
		SpannableString spannableString =null;
		if (TextUtils.isEmpty(str)) {
			return null; 
		}
		spannableString =new SpannableString(str);
			// The image span covers all of str, so the whole string shows as one 30 by 30 image.
			int resId = context.getResources().getIdentifier(
					imgId,
					"drawable",
					context.getPackageName());
			Drawable d = context.getResources().getDrawable(resId);
			d.setBounds(0, 0, 30, 30);    //这里设置表情图片的大小  
			ImageSpan span =new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(span, 0, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	   
	}
	/*
	 * 对于删除键,将可以将完整的code编码直接删除，防止了出现删除编码一部分
	 */
	public void deleteFace(EditText edi_Content){
		int index=edi_Content.getSelectionStart();
		//取出当前的字符串
		String editString=edi_Content.getText().toString();
	    // Nothing is deleted when the text is empty or the cursor is at position 0.
	    if(editString==null||editString.length()<=0||index<=0) return;
		String text=editString.substring(0, index);
	    // Example: for text "hi/ab" with the cursor at 5, where /ab is a known code, characters 2
	    // to 5 are removed, deleting the whole code instead of one letter.
	    int code_index=text.lastIndexOf("/");
	    //作为/code,删除编码位置的后续字符串，如果包含编码，将删除编码
	    if(code_index!=-1){
	    	String temp=text.substring(code_index, index);
	    	if(this.getInstace().isContainsKey(temp)){
	    		edi_Content.getText().delete(code_index, index);
	    		return ;
	    	}
	    	
	    }
	    // The # form is tried only when the slash form deleted nothing; the lookup needs an exact
	    // key, so a partial code falls through to a single-character delete.
	    code_index=text.lastIndexOf("#");
	    if(code_index!=-1){
	    	String temp=text.substring(code_index, index);
	    	if(this.getInstace().isContainsKey(temp)){
	    		edi_Content.getText().delete(code_index, index);
	    		return ;
	    	}
	    }
	    //删除光标前一个字符
		edi_Content.getText().delete(index-1,index);
	}
	/*
	 * 判断是否符合编码规则，如果包含，就返回true
	 */
	private boolean isContainsKey(String code){
		boolean isContains=false;
		for(BaseFace tempFace:faceList){
			isContains=tempFace.getFaceMap().containsKey(code);
			if(isContains){
				break;
			}
		}
	    return isContains;
	}
	/*
	 * 获取表情列表，为空时先初始化
	 */
	public List<BaseFace> getBaseList(){
		// An empty list is rebuilt too, not only a null one.
		if(faceList==null||faceList.size()==0){
			initFaceData();
		}
		return faceList;
	}
	
	/**
	 * 获取分页的表情数据，供我们显示使用
	 */
	public List<List<ChatFace>> getPagesFace(BaseFace baseFace){
		
		List<List<ChatFace>> pagesList=null;
		if(baseFace!=null&&baseFace.getFaceMap()!=null){
			pagesList=new ArrayList<List<ChatFace>>();
			List<ChatFace> tempList=new ArrayList<ChatFace>();
			for(String key:baseFace.getFaceMap().keySet()){
				tempList.add(baseFace.getFaceMap().get(key));
			}
			pagesList.addAll(getPageData(tempList,baseFace.getConfig()));
			
		}
		return pagesList;
	}
	
	/* 
	 * 对表情进行分页处理，不足一页的用空表情补齐，需要时每页末尾加删除键
	 */
	private List<List<ChatFace>> getPageData(List<ChatFace> list,FaceViewConfig config) {
		List<List<ChatFace>> pagerList = new ArrayList<List<ChatFace>>();
		int pageSize =config.getPageSize();
		// Example: 45 faces with page size 20 give 3 pages of 20, 20 and 5 faces, and the last
		// page is padded with 15 empty ChatFace entries.
		int pageCount = (int) Math.ceil(list.size() / (double) pageSize);

		for (int i = 0; i < pageCount; i++) {
			int startIndex = i * pageSize;
			int endIndex = startIndex + pageSize;
			if (endIndex > list.size()) {
				endIndex = list.size();
			}
			List<ChatFace> tempList = new ArrayList<ChatFace>();
			tempList.addAll(list.subList(startIndex, endIndex));
			if (tempList.size() < pageSize) {
				for (int j = tempList.size(); j < pageSize; j++) {
					ChatFace tempFace=new ChatFace();
					tempList.add(tempFace);
				}
			}
			// 最后一个要添加删除键
			if(config.isAddDelete()){
				ChatFace tempFace=new ChatFace();
				tempFace.setGifId("chat_backspace_selector");
				tempFace.setPngId("chat_backspace_selector");
				tempFace.setCode("/delete");
				tempFace.setCharacter("删除");
				tempList.add(tempFace);
			}
			pagerList.add(tempList);
		}

		return pagerList;
	}

	
	public int dip2px(Context context, float dpValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Rounds to the nearest value: 20 dp at density 1.5 gives 30.5, which is truncated to 30
		// px.
		return (int) (dpValue * scale + 0.5f); 
		} 
	public int px2dip(Context context, float pxValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (pxValue / scale + 0.5f); 
	} 
	/**
	 * 转换成发送给服务器的编码，非VIP用户的#0转成##0
	 */
	public static String faceConverterToServer(String toBeConvert){
		// A marker character followed by 0 becomes #0 first. Non-VIP users then send ##0, which
		// faceConverterToClient turns back into #0.
		String convertedToServer = toBeConvert.replaceAll(String.valueOf('\ufe08') + "0","#0" );
		if(!CharService.Ins().isVip()){
			convertedToServer = convertedToServer.replaceAll("#0", "##0");
		}
		return convertedToServer;
	}
	public static String faceConverterToClient(String toBeConvert){
		String convertedToServer = toBeConvert;
		if(!CharService.Ins().isVip()){
			convertedToServer = convertedToServer.replaceAll("##0","#0" );
		}
		return convertedToServer;
	}
}
