/*
 * Builds a paged face picker. initDots stores the context and target EditText and adds one
 * indicator dot per page, so it must run before InitViewPager, which fills a ViewPager with one
 * grid per page. Each grid shows up to 20 faces from FaceData.getFacePNGIds plus a trailing
 * backspace item. onPageSelected keeps currentIndex in step with the visible page. A grid tap
 * combines currentIndex with the tap position to either insert a face code as an image span at the
 * cursor or delete back to the last face marker.
 */
package cynedor.ui.society;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class GridViewPage implements ViewPager.OnPageChangeListener{
	private static final Logger logger = Logger.getLogger(GridViewPage.class);
	/*表情总数*/
	private static final int QQFACE_COUNT_TOTAL = 106;
	private static final int MAX_ICON_COUNT = QQFACE_COUNT_TOTAL + 5;
	/*有效QQ表情最大ID*/
	private static final int MAX_QQFACE_ID = QQFACE_COUNT_TOTAL - 1;
	/*每页显示的表情数*/
	private static final int QQFACE_COUNT_PER_PAGE = 20;

	private Context context;
	private ViewPager vp;
	private List<View> views;

	private int pageStart = 0;
	private int pageItems = QQFACE_COUNT_PER_PAGE;
	private int[] imageIds = new int[QQFACE_COUNT_TOTAL];

	/*页数*/
	private int pageCount =(QQFACE_COUNT_TOTAL + QQFACE_COUNT_PER_PAGE - 1) / QQFACE_COUNT_PER_PAGE;

	/*游标显示布局*/
	private LinearLayout cousorLayout;
	/*游标点*/
	private ImageView[] dots;
	/*当前页的编号*/
	private int currentIndex;

	/*键盘可见*/
	public boolean isKeyBoardActive = true;

	/*点击表情文本*/
	private EditText sendText;

	/*键盘点击次数*/
	public int showKeyBoardCount = 0;

	/**
	 * 处理页移动
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 页移动时设置游标
	 */
	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}


	/**
	 * 初始化游标点
	 * @param context 上下文
	 * @param view 未使用
	 * @param edittext 插入表情的文本框
	 * @param couser 游标显示布局
	 */
	public void initDots(Context context, View view, EditText edittext, LinearLayout couser) {
		this.context = context;
		sendText = edittext;
		cousorLayout = couser;
		// Each createIv call also adds its dot to cousorLayout, so context and cousorLayout must
		// be set above before this loop.
		dots = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			dots[i] = createIv(i);

			dots[i].setEnabled(true);
			dots[i].setTag(i);
		}

		currentIndex = 0;
		// The current page's dot is the disabled one; all others stay enabled.
		dots[currentIndex].setEnabled(false);
	}

	/**
	 * 设置游标小圆点
	 * @param i 编号
	 * @return
	 */
	private ImageView createIv(int i) {
		ImageView iv = new ImageView(context);

		LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams2.gravity = Gravity.CENTER_VERTICAL;

		// Only dots after the first get a 10-pixel left margin, which spaces them without a
		// leading gap.
		if (i > 0) 
			mLayoutParams2.leftMargin = 10;
		iv.setImageResource(R.drawable.chat_qqface_grid_dot);

		cousorLayout.addView(iv, mLayoutParams2);

		return iv;
	}

	/**
	 * 每个页面填充指定数目个表情
	 * @param viewpage 表情的ViewPage
	 */
	public void InitViewPager(ViewPager viewpage) {
		vp = viewpage;
		views = new ArrayList<View>();

		// 添加表情页
		for (int i = 0; i < pageCount; i++) {
			views.add(newBtnPage());
		}

		vp.setAdapter(new ViewPagerAdapter(views));
		vp.setCurrentItem(0);
		// The listener keeps currentIndex matching the shown page, which the grid click handler
		// relies on.
		vp.setOnPageChangeListener(this);
	}

	/**
	 * 设置GrideView，从pageStart开始填充本页表情
	 * @return
	 */
	private View newBtnPage() {
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View qqfaceView = vi.inflate(R.layout.chat_qqface_grid_layout, null);
		GridView gridview = (GridView) qqfaceView.findViewById(R.id.BtnPage);
		gridview.setSelector(R.drawable.comon_transparent);

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		final Integer[] facebtns = FaceData.getFacePNGIds();

		// The loop stops at the page size or the last valid face, whichever comes first. For
		// example, the sixth page (pageStart 100) stops after face 105, giving 6 faces.
		for (int i = pageStart; (i < pageStart + pageItems) && (i <= MAX_QQFACE_ID) ; i++){
			
			// If the id array is too short, the error is logged and imageIds[i] keeps its initial
			// 0.
			try{
				int resId = facebtns[i];
				imageIds[i] = resId;
			}catch(Exception e){
				logger.error("",e);
			}
			
			Map<String, Object> listItem = new HashMap<String, Object>();         
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}

		// The backspace item follows the page's faces: position 20 on full pages, position 6 on
		// the last page.
		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("image", R.drawable.chat_backspace_selector);
		listItems.add(listItem);

		SimpleAdapter saMenuItem = new SimpleAdapter(context, listItems,
				R.layout.chat_qqface_grid_layout_line,  
				new String[] { "image" },
				new int[] { R.id.ItemImage });
		gridview.setAdapter(saMenuItem);

		// Move events are consumed so the grid itself doesn't scroll, while taps still reach the
		// item click listener.
		gridview.setOnTouchListener(forbidenScroll());
		gridview.setOnItemClickListener(clickFuncItem());

		/*起始指针-下一页起始*/
		pageStart += pageItems;
		/*网格视图*/
		return gridview;
	}

	/**
	 * 绑定单击事件
	 * @return
	 */
	private AdapterView.OnItemClickListener clickFuncItem() {
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//点击表情超过最大表情ID 为删除键
				if ((position < QQFACE_COUNT_PER_PAGE) && (((currentIndex * pageItems) + position) <= MAX_QQFACE_ID)) {
					// The global face index is currentIndex * 20 + position. On the last page,
					// position 6 gives 5 * 20 + 6 = 106, which exceeds 105, so that tap is handled
					// as backspace.
					int resId = position + (currentIndex * pageItems);
					String facestr = "/" + FaceData.getCodes()[resId];
					Log.d("GridViewPage", facestr);
					int index = sendText.getSelectionStart();

					//在当前光标处插入一个表情串
					Log.d("GridViewPage", sendText.getText().toString());
					SpannableString ss = new SpannableString(facestr);  

					Drawable d = context.getResources().getDrawable(FaceData.getFacePNGIds()[resId].intValue());

					// The drawable is drawn 30 by 30 pixels, and the span covers the whole code
					// string. The code therefore shows as one image while the text keeps its
					// characters.
					d.setBounds(0, 0, 30, 30);
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
					ss.setSpan(span, 0, facestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sendText.getEditableText().insert(index, ss);

				} else{//单击删除键
					String editString = sendText.getText().toString();
					int startindex = sendText.getSelectionStart();
					if (editString != null && editString.length() > 0) {
						// This scans back from the cursor up to 7 characters for '/' or '#', and
						// faceste becomes the distance to the first one found. For example,
						// 'hi/ab' with the cursor at 5 finds '/' at distance 3, and deleting 2 to
						// 5 leaves 'hi'.
						int faceste = -1;
						// 向前最多查找8个字符寻找表情串起始符
						int facemax = 8;
						for (int i = 0; i < facemax; i++) {
							faceste = i + 1;
							if (startindex - faceste < 0) {
								faceste = facemax;
								break;
							}
							if ((editString.charAt(startindex - faceste) == '/')
									|| (editString.charAt(startindex - faceste) == '#')) {
								break;
							}
						}

						// If no marker lies within 7 characters, or the text start is reached
						// first, faceste is 8 and only one character is deleted. With the cursor
						// at 0, nothing is deleted.
						if (faceste >= facemax) {
							faceste = 1;
						}

						if (startindex - faceste >= 0) {
							sendText.getText().delete(startindex - faceste, startindex);
						}
					}
				}
			}
		};
	}

	/**
	 * 设置游标
	 * @param positon 新的页位置
	 */
	private void setCurDot(int positon) {
		// Out-of-range positions and the already current page are ignored.
		if (positon < 0 || positon > pageCount - 1 || currentIndex == positon) {
			return;
		}

		for(int i = 0; i < pageCount; i++){
			if(i == positon)
				dots[positon].setEnabled(false);
			else
				dots[i].setEnabled(true);
		}
		currentIndex = positon;
	}

	/**
	 * 禁止用户滑动
	 * @return true 阻止事件继续传播 false 不拦截继续向下传播
	 */
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * 切换软键盘
	 */
	public void closeBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput hides a shown keyboard or shows a hidden one. Unlike the two methods
		// below, this does not update isKeyBoardActive.
		if (imm.isActive()) {		
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏系统键盘
	 * @param context 上下文
	 * @param v 需要附加的View
	 */
	public void hideSystemKeyBoard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);
		// isKeyBoardActive mirrors the last hide or show request made through these helpers.
		isKeyBoardActive = false;
	}

	/**
	 * 显示默认系统键盘
	 * @param context  引用的Activity
	 * @param v 需要附加的View
	 */
	public void showSystemKeyBoard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
		isKeyBoardActive = true;
		// This counts show requests and is never reset in this class.
		showKeyBoardCount ++;
	}

}
