/*
 * Builds a paged face picker: a ViewPager whose pages are grids of face images, a row of dots
 * marking the page, and an EditText that receives the picks. initDots must run before
 * InitViewPager, because it stores the Context, EditText and dot layout that page building and
 * clicks use. Each page takes the next run of image ids from FaceData, and a tap inserts "#" plus
 * that face's code, drawn as an image, at the cursor. The face limits are static fields, so every
 * instance shares them.
 */
package cynedor.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.h3d.qqx52.R;

import framework.gif.FaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.ui.society.adapter.ViewPagerAdapter;

public class FaceVipGridViewPage implements ViewPager.OnPageChangeListener {
	
    private final static Logger logger = Logger.getLogger(FaceVipGridViewPage.class);
    
    // face相关索引范围
    private static int MAX_VIP_FACE_ID = FaceData.getVipFacePNGIds().length;
    private static int VIP_FACE_TOTAL_COUNT = MAX_VIP_FACE_ID;
    /**
     * Faces per grid page; pageCount rounds the face total up to whole pages, so 24 faces at 10
     * per page gives 3 pages holding 10, 10 and 4.
     */
    private static int VIP_FACE_PAGE_COUNT = 10;
	
	private static int MAX_ICON_COUNT = VIP_FACE_TOTAL_COUNT;
	/**
	 * Index of the first face on the next page newBtnPage builds; each call moves it on by
	 * pageItems, so pages must be built in order and only once per instance.
	 */
	private int pageStart = 0;
	private int pageItems = VIP_FACE_PAGE_COUNT;
    /**
     * Sized from MAX_VIP_FACE_ID as it stands when the instance is created.
     */
    private int imageIds[] = new int[MAX_VIP_FACE_ID+1];

    private ViewPager vp;
    private List<View> views;
    private LinearLayout cousorLayout;
    private EditText sendText;
    private Context context;

    private ImageView[] dots;

    /**
     * Page whose dot is highlighted; the click handler also reads it as the tapped grid's page.
     */
    private int currentIndex;
    // 表情页
    
    private int pageCount = (MAX_ICON_COUNT % VIP_FACE_PAGE_COUNT == 0) ? 
    		MAX_ICON_COUNT / VIP_FACE_PAGE_COUNT : MAX_ICON_COUNT / VIP_FACE_PAGE_COUNT + 1;

    private boolean mIsVip = false;

    public FaceVipGridViewPage(){}
	/**
	 * Field initializers such as pageCount and imageIds run before this body, so the limit set
	 * here reaches only code that reads it later, like the loop bound in newBtnPage and the click
	 * check, and every later instance, since it is static.
	 */
	public FaceVipGridViewPage(Boolean isVIP){
		mIsVip = isVIP;
    	if(isVIP){
			MAX_VIP_FACE_ID = 24;
			VIP_FACE_PAGE_COUNT = 10;
    	}
	}
    /**
     * Adds one dot per page to the given layout, all enabled except the first; a second call would
     * append another set to the same layout.
     */
    public void initDots(Context c, View view, EditText send, LinearLayout layout) {

        context = c;
        sendText = send;
        cousorLayout = layout;

        dots = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            dots[i] = createIv(i);
            dots[i].setEnabled(true);// 都设为灰色
            dots[i].setTag(i);
        }
        
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
    }

    private ImageView createIv(int i) {
        // 创建圆点图像对象实例
        ImageView iv = new ImageView(context);
        // 创建布局参数：宽，高
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = 16;
        if (i > 0)// 第一个圆点不需要左边空隙
            mLayoutParams.leftMargin = 10;// 从第二个圆点开始，左边都加上一定的空隙

        iv.setImageResource(R.drawable.chat_qqface_grid_dot);// 设置圆点状态背景
        cousorLayout.addView(iv, mLayoutParams);// 把这点加入到布局中
        return iv;
    }

    /**
     * 初始化ViewPager视图
     * 
     * @param vp
     */
    public void InitViewPager(ViewPager vp) {
    	this.vp = vp;
        views = new ArrayList<View>();// 界面集合
        for (int i = 0; i < pageCount; i++)
            views.add(newBtnPage());

        vp.setAdapter(new ViewPagerAdapter(views));
        vp.setCurrentItem(0);
        vp.setOnPageChangeListener(this);
    }

    private View newBtnPage() {

    	LayoutInflater mInflater = (LayoutInflater)context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.home_vip_qqface_grid_layout,
				null);

    	GridView gridview;
		gridview = (GridView) view.findViewById(R.id.vip_face_page);
		
		gridview.setSelector(R.drawable.comon_transparent);
		
		// 生成动态数组，并且转载数据;
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		Integer[] facebtns = FaceData.getVipFacePNGIds();	
		
	
		// Stops at the page size or at MAX_VIP_FACE_ID, whichever comes first; for the third of
		// three pages over 24 faces, i runs 20 to 23.
		for (int i = pageStart; i < (pageStart + pageItems) && i < MAX_VIP_FACE_ID; i++) {	
			try {
				int id = 0;

				id = facebtns[i];
			
				imageIds[i] = id;

			} catch (Exception e) {
				logger.error("", e);
			}
			
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}
		SimpleAdapter saMenuItem = new SimpleAdapter(context, listItems,
				R.layout.home_vip_qqface_grid_layout_line, // 显示每个选项的布局文件
				new String[] { "image" }, // 动态数组和ImageItem对应的子龙
				new int[] { R.id.vip_face_item_image });
		
		// 添加并且显示
		gridview.setAdapter(saMenuItem);

		// 添加消息处理
		gridview.setOnTouchListener(forbidenScroll());
		gridview.setOnItemClickListener(clickFuncItem());
		pageStart += pageItems;
		return gridview;
    }
    private AdapterView.OnItemClickListener clickFuncItem(){
    	return new AdapterView.OnItemClickListener(){
    		public void onItemClick(AdapterView<?> arg0, View view, int index,long id) {
    		    		
	    		// Maps the grid position onto the full face list by page: on page 1 with 10 per
	    		// page, position 3 is face 13. Clicks that fail this bound go to the deleting
	    		// branch below.
	    		if (index < VIP_FACE_PAGE_COUNT + 1 && 
	    				currentIndex*pageItems + index<=MAX_VIP_FACE_ID) {
	    			int faceIndex = currentIndex*pageItems + index;
    				String insertCode= "#" + FaceData.getVipCodes()[faceIndex];
    				Log.d("GridViewPage", insertCode);
    				
    				int cursor = sendText.getSelectionStart();// 获取光标所在位置
    				
    				SpannableString ss = new SpannableString(insertCode);
    	            Drawable d1 = context.getResources().getDrawable(
    	            		FaceData.getVipFacePNGIds()[faceIndex]);
    	            d1.setBounds(0, 0, 30, 30);
    	            ImageSpan span = new ImageSpan(d1, DynamicDrawableSpan.ALIGN_BOTTOM);
    	            // The span covers the whole code, so the field shows the image while its text
    	            // still holds "#" and the code.
    	            ss.setSpan(span, 0, insertCode.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	            sendText.getEditableText().insert(cursor, ss);
    				
    				Log.d("GridViewPage", sendText.getText().toString());
	    			
	    		}
	    		else{
	    			String oranString = sendText.getText().toString();
	    			int oranchicon = sendText.getSelectionStart();// 获取光标所在位置
	    			if (oranString != null) {  
	                    if (oranString.length() > 0){
	                    	int len = 0;
	                    	
	                    	// Looks back from the cursor at most 7 characters for the '#' that
	                    	// starts a code and deletes that many characters. With text "ab#12"
	                    	// and the cursor at 5, '#' is found at len 3 and "#12" is removed.
	                    	int facelen = 8;
	                    	
	                    	do{
	                    		len++;
	                    		int thisChar = oranchicon - len;
	                    		if (thisChar < 0){
	                    			len = facelen;
	                    			break;//没找到face #
	                    		}
	                    		char c = oranString.charAt(oranchicon - len);
	                    		
	                    		if (c == '#')
	                    			break;		                    		
		                    		
	                    	}while(len < facelen); 
	                    	
	                    	// Running off the start of the text or finding no '#' leaves len at 8,
	                    	// which falls back to one character; with the cursor at 0 nothing is
	                    	// deleted, since 0 - 1 is negative.
	                    	if (len >= facelen)// 没找到# 就只删除1个字符
	                    		len = 1;
	                    	
	                    	if (oranchicon - len >= 0){
	                    		sendText.getText().delete(oranchicon - len,oranchicon);// 将光标以掐面表情符的尾部删到头部
	                    		
	                    	}
	                    	
	                    }
	    			}
	    		}
    	    }};
    }
    
    private void setCurDot(int positon) {
        if (positon < 0 || positon > pageCount - 1 || currentIndex == positon) {
            return;
        }
        
        for (int i = 0; i < pageCount; i++){
            if (i == positon){
                // A disabled dot shows the selected look, as set up in initDots.
                dots[positon].setEnabled(false);
            }
            else{
                dots[i].setEnabled(true);
            }
        }
        currentIndex = positon;
    }
    
    /**
     * Consumes move events so the grid never scrolls by itself; other events return false so taps
     * still reach the item click listener.
     */
    private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}    

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		setCurDot(arg0);
	}

}
