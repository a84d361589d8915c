/*
 * A Fragment that runs a chat input bar: an edit box, a send button, a face button and two
 * emoticon panels (normal and VIP), each a ViewPager with a row of page dots. The face button and
 * the public show/hide methods switch the bar between soft-keyboard entry and the face grid. The
 * isFaceGrid flag is shared by all of them: setFaceGridView builds both panels only while it is
 * false and then sets it, and removeFace tears the panels down and clears it. Flags such as
 * isShowFaceEditSendItem, isShowSystemKeyBorad and mExternalEditText must be set before the view
 * or panels are built to have any effect. MyTextWatcher trims input to the length chosen by
 * mUseType and enables send only for non-empty text.
 */
package cynedor.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.service.Char.CharService;
import cynedor.ui.society.GridViewPage;
import cynedor.utils.StringUtil;
import cynedor.utils.UiUtils;

@SuppressLint("ResourceAsColor")
public class BasicFaceFragment extends Fragment  implements View.OnFocusChangeListener {
	/**
	 * Receives the edit box text when the send button is clicked; it must be set through
	 * setFaceEditSendListener before the user can send.
	 */
	public interface IFaceEditSend {
		public void onSendClickListener(String contentStr);
	}
	
	/**
	 * Root container of the whole bar; the show/hide methods toggle its visibility as a unit.
	 */
	private RelativeLayout mHhomeFace;
    private EditText mEditText;
    private EditText mExternalEditText;
    private LinearLayout mNormalVipFaceSwitch; 
    private Button mSend;
    private ImageView mFace;
    private View view;
    private GridViewPage normalFace;
    private FaceVipGridViewPage vipFace;
    private TextView vipFaceTv;
    private Button vipFaceBtn;
    private TextView normalFaceTv;
    private Button normalFaceBtn;
    private LinearLayout faceGridViewLayout;
    private ViewPager faceViewPager;
    private LinearLayout pageLayout;
    private LinearLayout vipFaceGridViewLayout;
    private ViewPager vipFaceViewPager;
    private LinearLayout vipPageLayout;
    /**
     * True while both emoticon pagers are built; setFaceGridView sets it, removeFace clears it,
     * and onCreateView resets it to false.
     */
    private boolean isFaceGrid = false;
    /**
     * Gates the VIP tab; onCreateView overwrites any value given through setVip with CharService's
     * VIP flag.
     */
    private boolean isVip = false;
    /**
     * Records whether the keyboard, not the face grid, is the active input; a finger-down on the
     * edit box while it is false collapses the grid.
     */
    private boolean isKeyBoard = false;
    private RelativeLayout vipRl;
    private RelativeLayout normalRl;
    private IFaceEditSend mListener;
    private RelativeLayout mHomeFaceEditSend;
    /**
     * Read only in onCreateView, so this flag and isShowSystemKeyBorad take effect only when set
     * before the view is created.
     */
    private boolean isShowFaceEditSendItem = true;
    private boolean isShowSystemKeyBorad = true;
    // 是否一直在显示
    private boolean mIsShowAll = true;
    // 聊天类型，-1 表示不限制输入长度，1 表示最多 60 个字符
    private int mUseType = -1;
    
    // 是否是键盘类型
    private boolean isKeyBoradType = true;
    
	public void setFaceEditSendListener(IFaceEditSend listener) {
		this.mListener = listener;
	}
	
    public void setFaceGrid (boolean isFaceGrid)
    {
    	this.isFaceGrid = isFaceGrid;
    }
    
    public void setKeyBoard (boolean isKeyBoard)
    {
    	this.isKeyBoard = isKeyBoard;
    }
    
    public void setVip (boolean isVip)
    {
    	this.isVip = isVip;
    }
    
    public void setShowFaceEditSendItem(boolean isShowFaceEditSendItem) {
    	this.isShowFaceEditSendItem = isShowFaceEditSendItem;
    }
    
    public void setShowSystemKeyBorad(boolean isShowSystemKeyBorad) {
    	this.isShowSystemKeyBorad = isShowSystemKeyBorad;
    }
    
    public void setMIsShowAll(boolean isAll) {
    	this.mIsShowAll = isAll;
    }
    
    public void setmUseType(int mUseType) {
    	this.mUseType = mUseType;
    }

	public EditText getmExternalEditText() {
		return mExternalEditText;
	}

	/**
	 * When set, both panels insert faces into this edit box instead of the fragment's own, but
	 * only for pages built after the call.
	 */
	public void setmExternalEditText(EditText mExternalEditText) {
		this.mExternalEditText = mExternalEditText;
	}
	
	public void setIsKeyBoradType(boolean isKeyBorad) {
		this.isKeyBoradType = isKeyBorad;
	}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the bar and wires its listeners, then shows or hides the edit-and-send row from
        // flags set before this call.
        super.onCreateView(inflater, container, savedInstanceState);
        isFaceGrid = false;
        view = inflater.inflate(R.layout.home_face, container, false);
        mHhomeFace = (RelativeLayout) view.findViewById(R.id.home_face);
        // An empty click listener still makes the container clickable, so taps on it are consumed
        // here.
        mHhomeFace.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
            }
        });
        
        mNormalVipFaceSwitch = (LinearLayout) view.findViewById(R.id.home_face_type_chose_layout);
        mSend = (Button) view.findViewById(R.id.home_send_image_btn);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw text to the listener; the box is not cleared here, resetmEditText
                // does that.
                mListener.onSendClickListener(mEditText.getText().toString());
            }
        });
        mFace = (ImageView) view.findViewById(R.id.home_face_sel_image);
        mFace.setOnClickListener(new OnFaceButtonClickListener());
        mEditText = (EditText) view.findViewById(R.id.home_face_edit_message);
        // Focus goes to the edit box at once so the keyboard opened below types into it.
        mEditText.requestFocus();
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        mEditText.addTextChangedListener(new MyTextWatcher(mEditText));
        // A finger-down while the grid is active collapses it and reopens the keyboard; other
        // actions just reclaim focus. Returning false lets the EditText handle the touch as usual,
        // so the caret still moves.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isKeyBoard == false) {
						hideFaceGrid();
	                }
				}
				else {
					mEditText.requestFocus();
			        mEditText.setFocusableInTouchMode(true);
			        mEditText.setFocusable(true);
					Log.i("xxx", "啦啦啦啦阿拉");
				}
				return false;
			}
        });
        
        faceGridViewLayout = (LinearLayout) view.findViewById(R.id.home_face_chose_layout);
        faceViewPager = (ViewPager) view.findViewById(R.id.home_face_chose_viewPager);
        pageLayout = (LinearLayout) view.findViewById(R.id.home_face_chose_page_layout);
        
        
     // 创建VIP表情的布局
        vipFaceGridViewLayout = (LinearLayout) view.findViewById(R.id.home_vip_face_chose_layout);
        vipFaceViewPager = (ViewPager) view.findViewById(R.id.home_vip_face_chose_viewPager);
        vipPageLayout = (LinearLayout) view.findViewById(R.id.home_vip_face_chose_page_layout);
        // Page objects start empty; their views are built only in setFaceGridView, and removeFace
        // replaces them with fresh ones.
        vipFace = new FaceVipGridViewPage();
        normalFace = new GridViewPage();
        isVip = CharService.Ins().isVip();
        
        vipFaceTv = (TextView) view.findViewById(R.id.home_vip_face_tv);
        vipFaceBtn = (Button) view.findViewById(R.id.home_vip_face_btn);
        vipRl = (RelativeLayout) view.findViewById(R.id.rl_home_vip_face);
        // Label, button and surrounding row share one behaviour, so a tap anywhere on a tab
        // switches panels.
        vipFaceTv.setOnClickListener(new OnVipFaceBtnClickListener());
        vipFaceBtn.setOnClickListener(new OnVipFaceBtnClickListener());
        vipRl.setOnClickListener(new OnVipFaceBtnClickListener());

        
        normalFaceTv = (TextView) view.findViewById(R.id.home_normal_face_tv);
        normalFaceBtn = (Button) view.findViewById(R.id.home_normal_face_btn);
        normalRl = (RelativeLayout) view.findViewById(R.id.rl_home_normal_face);
        normalFaceTv.setOnClickListener(new OnNormalFaceButtonClickListener());
        normalFaceBtn.setOnClickListener(new OnNormalFaceButtonClickListener());
        normalRl.setOnClickListener(new OnNormalFaceButtonClickListener());
        
        mHomeFaceEditSend = (RelativeLayout) view.findViewById(R.id.home_face_edit_send);
        // With the row shown and isShowSystemKeyBorad true, the keyboard is toggled open as soon
        // as the view exists.
        if (isShowFaceEditSendItem == true) {
        	mHomeFaceEditSend.setVisibility(View.VISIBLE);
        	if (isShowSystemKeyBorad == true) {
                showSystemKeyBoard();       		
        	}
        }
        else {
        	mHomeFaceEditSend.setVisibility(View.GONE);
        }
        // The normal/VIP switch stays hidden until a face grid is opened.
        mNormalVipFaceSwitch.setVisibility(View.GONE);
        return view;
    }
    
	/**
	 * First press builds the pages, shows the type switch and marks the keyboard inactive; the
	 * next press tears the grid down and goes back to the keyboard.
	 */
	class OnFaceButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
	    	mEditText.requestFocus();
            if (!isFaceGrid)
            {
                setFaceGridView(v);
                isKeyBoard = false;
                mNormalVipFaceSwitch.setVisibility(View.VISIBLE);
            }
            else
            {
            	hideFaceGrid();
            }
        }
    }
    
    /**
     * Clears both pagers and dot rows and swaps in new page objects, so the next build starts from
     * nothing instead of adding to old pages. Clearing isFaceGrid is what lets setFaceGridView
     * build again.
     */
    private void removeFace()
    {
    	pageLayout.removeAllViews();
        faceViewPager.removeAllViews();
        vipPageLayout.removeAllViews();
        vipFaceViewPager.removeAllViews();
        normalFace = null;
        normalFace = new GridViewPage();
        vipFace = null;
        vipFace = new FaceVipGridViewPage();
        isFaceGrid = false;
    }
    
    /**
     * When no grid is built it hides the keyboard, builds the pages and shows the normal panel;
     * otherwise it only removes the grid and, unlike hideFaceGrid, does not reopen the keyboard.
     */
    public  synchronized void showFaceOrKeyboard() {
    	mHhomeFace.setVisibility(View.VISIBLE);
    	// The VIP panel is hidden first so the normal panel is the one shown when the grid opens.
    	vipFaceGridViewLayout.setVisibility(View.GONE);
    	if (isFaceGrid == false) {
    		hideSystemKeyBoard();
            setFaceGridView(view);
            isFaceGrid = true;
            showFaceGrid();
            mIsShowAll = true;
    	}
    	else {
    		hideFaceOnly();
    	}
    }
    
    /**
     * Hides the bar and keyboard but keeps the built pages and isFaceGrid, so a later
     * showFaceOrKeyboard call removes the grid instead of building it.
     */
    public void hideFaceOrKeyboard() {
    	hideSystemKeyBoard();
    	mHhomeFace.setVisibility(View.GONE);
    	mIsShowAll = false;
    }
    
    /**
     * Switches the visible bar to text entry: grid removed, focus on the edit box, keyboard
     * toggled open.
     */
    public void showFaceOrKey(Context context) {
    	mHhomeFace.setVisibility(View.VISIBLE);
    	hideFaceOnly();
    	mEditText.requestFocus();
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        showSystemKeyBoard();
        isKeyBoard = true;
        mIsShowAll = true;
    }
    
    public boolean ismIsShowAll() {
		return mIsShowAll;
	}

	/**
	 * Same teardown as hideFaceOnly, but it also toggles the keyboard open, for when the user goes
	 * back to typing.
	 */
	private void hideFaceGrid()
    {
    	removeFace();
        faceGridViewLayout.setVisibility(View.GONE);
        vipFaceGridViewLayout.setVisibility(View.GONE);
        mNormalVipFaceSwitch.setVisibility(View.GONE);
        // The face icon returns here; the keyboard icon is shown only while the grid is open.
        mFace.setImageDrawable(getResources().getDrawable(R.drawable.chat_express_selector));
        showSystemKeyBoard();
        isKeyBoard = true;
    }
    
    public void hideFaceOnly()
    {
    	removeFace();
        mFace.setImageDrawable(getResources().getDrawable(R.drawable.chat_express_selector));
        faceGridViewLayout.setVisibility(View.GONE);
        vipFaceGridViewLayout.setVisibility(View.GONE);
        mNormalVipFaceSwitch.setVisibility(View.GONE);
        isKeyBoard = true;
    }
    
    
    /**
     * Shows the type switch and the normal panel, then highlights a tab.
     */
    private void showFaceGrid()
    {
    	hideSystemKeyBoard();
    	// ADJUST_RESIZE here undoes the ADJUST_PAN that hideSystemKeyBoard just set, so the window
    	// resizes around the grid.
    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
    	mNormalVipFaceSwitch.setVisibility(View.VISIBLE);
    	faceGridViewLayout.setVisibility(View.VISIBLE);
    	vipFaceGridViewLayout.setVisibility(View.GONE);
        mFace.setImageDrawable(getResources().getDrawable(R.drawable.chat_keyboard_selector));
        // The normal layout was made visible just above, so this check picks the normal tab
        // highlight.
        if (faceGridViewLayout.getVisibility() == View.VISIBLE) {
	    	onNormalBtnPress(view);
	    } else if (vipFaceGridViewLayout.getVisibility() == View.VISIBLE) {
	    	onVipBtnPress(view);
	    } 
        isKeyBoard = false;
        mIsShowAll = true;
    }
    
     /**
      * Builds both pagers once per open: the isFaceGrid guard makes repeat calls do nothing until
      * removeFace clears it. Faces go into mExternalEditText when one is set, otherwise into the
      * fragment's own edit box. The normal panel ends visible and highlighted and the VIP one
      * hidden.
      */
     private synchronized void setFaceGridView(View v)
     {
    	 // Hiding the keyboard sets ADJUST_PAN; the setSoftInputMode call at the end switches back
    	 // to ADJUST_RESIZE.
    	 hideSystemKeyBoard();
         if (!isFaceGrid)
         {
    		 mHhomeFace.setVisibility(View.VISIBLE);
        	 if (mExternalEditText != null) {
        		 normalFace.initDots(getActivity(), v.getRootView(), mExternalEditText, pageLayout);        		 
        	 }
        	 else {
        		 normalFace.initDots(getActivity(), v.getRootView(), mEditText, pageLayout);        		 
        	 }
             normalFace.InitViewPager(faceViewPager);
             faceGridViewLayout.setVisibility(View.VISIBLE);
        	 
        	 
        	 if (mExternalEditText != null) {
        		 vipFace.initDots(getActivity(), v.getRootView(), mExternalEditText, vipPageLayout);
    		 }
             else {
            	 vipFace.initDots(getActivity(), v.getRootView(), mEditText, vipPageLayout);
             }
             vipFace.InitViewPager(vipFaceViewPager);
             hideSystemKeyBoard();
        	vipFaceGridViewLayout.setVisibility(View.GONE);
        	onNormalBtnPress(v);
        	
        	mFace.setImageDrawable(getResources().getDrawable(R.drawable.chat_keyboard_selector));
            isFaceGrid = true;
            // Set after the panels are laid out so the window resizes around the grid rather than
            // panning.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mIsShowAll = true;
         }
    }

	/**
	 * Builds the grid if it is absent, which already leaves the normal panel shown; otherwise it
	 * swaps the VIP panel out for the normal one and moves the highlight.
	 */
	class OnNormalFaceButtonClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			if (!isFaceGrid)
            {
                setFaceGridView(v);
            }
            else
            {
                // Hides the keyboard through the normal page object rather than the fragment's own
                // helper, so the window soft input mode is not changed here.
                normalFace.hideSystemKeyBoard(getActivity(), v);
                vipFaceGridViewLayout.setVisibility(View.GONE);
                faceGridViewLayout.setVisibility(View.VISIBLE);
                onNormalBtnPress(v);
            }
		}
	}
	
	/**
	 * Non-VIP users only see a notice; VIP users get the same build-or-swap as the normal tab,
	 * ending with the VIP panel shown.
	 */
	class OnVipFaceBtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	if (isVip) {
        		if (!isFaceGrid)
                {
                    setFaceGridView(v);
                }
                else
                {
                    hideSystemKeyBoard();
                    faceGridViewLayout.setVisibility(View.GONE);
                    vipFaceGridViewLayout.setVisibility(View.VISIBLE);
                    onVipBtnPress(v);
                }
        	}
        	else {
        		UiUtils.showMsg(getActivity(),"很抱歉，需要达到紫钻2级以上才可以使用紫钻表情");
        	}
        }
    }
	
	
	/**
	 * Highlights the VIP tab: pressed background and orange_yellow text on it, normal background
	 * and purple_blue text on the other tab; onNormalBtnPress is its mirror image. The
	 * getResources check covers only the text colours, not the backgrounds.
	 */
	private void onVipBtnPress(View v)
    {
    	normalRl.setBackgroundResource(R.drawable.chooseface_normal_bg);
    	vipRl.setBackgroundResource(R.drawable.chooseface_pressed_bg);
    	if (getResources() != null) {
    		vipFaceTv.setTextColor(getResources().getColor(R.color.orange_yellow));
        	normalFaceTv.setTextColor(getResources().getColor(R.color.purple_blue));
    	}
        
    }
    
    private void onNormalBtnPress(View v)
    {
    	normalRl.setBackgroundResource(R.drawable.chooseface_pressed_bg);
    	vipRl.setBackgroundResource(R.drawable.chooseface_normal_bg);
    	if (getResources() != null) {
    		normalFaceTv.setTextColor(getResources().getColor(R.color.orange_yellow));
    		vipFaceTv.setTextColor(getResources().getColor(R.color.purple_blue));
    	}

    }
    
    public void sendMsg(String msg) {
    	
    }
    
    @Override
    public void onDestroyView ()
    {
    	super.onDestroyView();
    }
    
    /**
     * Hides the keyboard only when the input method manager reports it active; flag 0 hides it
     * even if it was forced open, unlike the HIDE_NOT_ALWAYS used in hideSystemKeyBoard.
     */
    public void closeBoard(Context mcontext)
    {
        // 隐藏软键盘           
    	InputMethodManager imm = (InputMethodManager)mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	if(imm.isActive()){           
    		// Hides the keyboard if it is showing and leaves it hidden otherwise.
    		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);        
    		} 
    }
    
    public void closeBoard()
    {
         closeBoard(getActivity());
    }
    
    /**
     * Switches the window to ADJUST_PAN before hiding, so the layout is no longer resized for the
     * keyboard; HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    public void hideSystemKeyBoard(Context mcontext, View v){  
    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
    	InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);  
    	imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
    	}
    
    public void hideSystemKeyBoard() {
    	hideSystemKeyBoard(getActivity(), view);
    }
    
    /**
     * toggleSoftInput flips the keyboard state rather than forcing it open, so calling this while
     * the keyboard is already up closes it.
     */
    public void showSystemKeyBoard(Context mcontext) {
    	if(isKeyBoradType == true) {
    		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	}
	    else {
	    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    } 
	    InputMethodManager inputmanger = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);  
        inputmanger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
    
  public void showSystemKeyBoard() {
	  showSystemKeyBoard(getActivity());
  }

	/**
	 * Only the fragment's own edit box is handled: gaining focus hides the normal panel without
	 * tearing down its pages, and losing focus restores the face icon and hides the keyboard
	 * through the normal page object.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == mEditText) {
		        if (hasFocus) {
		            if (faceGridViewLayout.getVisibility() == View.VISIBLE) {
		                faceGridViewLayout.setVisibility(View.GONE);
		                mFace.setImageDrawable(getResources().getDrawable(R.drawable.chat_express_selector));
		            }
		        } else {
		            mFace.setImageDrawable(getResources().getDrawable(R.drawable.chat_express_selector));
		            normalFace.hideSystemKeyBoard(getActivity(), v);
		        }
		}
	}
	
	public void resetmEditText(){
		mEditText.setText("");
	}

	/**
	 * setText runs MyTextWatcher, so the mUseType limit and the send-button state apply to this
	 * text too.
	 */
	public void setEditText(String msg) {
		mEditText.setText(msg);
	}
	
	/**
	 * Like hideFaceOrKeyboard but leaves the bar visible, and restores ADJUST_RESIZE after
	 * hideSystemKeyBoard has set ADJUST_PAN.
	 */
	public void hideFaceOrKeyword() {
		hideFaceOnly();
		hideSystemKeyBoard();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		mIsShowAll = false;
	}
	
	/**
	 * Colours a tab label while it is touched: highlight colour for down and move actions, normal
	 * colour for any other action. Returning true makes the label consume the whole gesture.
	 */
	class ChangeTextViewColorListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.equals(normalFaceTv) || v.equals(vipFaceTv)) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MASK:
				case MotionEvent.ACTION_HOVER_MOVE:
				case MotionEvent.ACTION_HOVER_ENTER:
				case MotionEvent.ACTION_MOVE:
					((TextView) v).setTextColor(Color.parseColor("#FFFDAF31"));// 文字高亮
					break;
				default:
					((TextView) v).setTextColor(Color.parseColor("#FF4145BA"));// 文字普通颜色
					break;
				}
			}
			return true;
		}
	}
	
	/**
	 * Holds the EditText it was built with, so the trim below always acts on that box.
	 */
	class MyTextWatcher implements TextWatcher{
		
		private EditText editText = null;
		
		public MyTextWatcher(EditText editText) {
			super();
			this.editText = editText;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// mUseType -1 turns the limit off and 1 gives maxLen 60; any other value leaves maxLen
			// at 0.
			if (mUseType != -1) {
				int maxLen = 0;
				if (mUseType == 1) {
					maxLen = 60;
				}
				Editable editable = editText.getText();
		        int selEndIndex = Selection.getSelectionEnd(editable);
		        String str = editable.toString();
		        // 截取新字符串
		        if (StringUtil.StringLen(str) > maxLen) {
		        	// 设置新的字符
		        	String newStr = StringUtil.splitString(str, maxLen);
		            // setText drops the caret, so the old caret end is put back, clamped to the
		            // new length: a caret at 70 with a 60-char result lands at 60.
		            editText.setText(newStr);
		            editable = editText.getText();
		            // 新字符串的长度
		            int newLen = editable.length();
		            // 旧光标位置超过字符串长度
		            if (selEndIndex > newLen) {
		                selEndIndex = editable.length();
		            }
		            // 设置新光标所在的位置
		            Selection.setSelection(editable, selEndIndex);
		        }
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Send is disabled whenever StringLen reports 0, for example after resetmEditText
			// clears the box, and enabled again on the first typed character.
			SpannableStringBuilder ssb = (SpannableStringBuilder) s;
			String editString = ssb.toString();
			int length = StringUtil.StringLen(editString);
			if (length == 0) {
				mSend.setEnabled(false);
			}
			else {
				mSend.setEnabled(true);
			}
		}
	}
}
