/*
 * Inflates the lottery_notice layout into this RelativeLayout and keeps references to its header,
 * list, background and two tab areas (notice and history). Each tab area is made of a clickable
 * container, a button, a background image and an icon. Callers configure it through the setters:
 * setAdapter binds the list, the Background methods swap drawables, the size setters replace
 * layout params, and the listener setters attach click handlers. Every setter uses a field filled
 * by initial, so each looked-up id must exist in the layout with the cast type.
 */
package cynedor.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import cynedor.utils.UiUtils;

public class UiLotteryRecordLayout extends RelativeLayout {

	public LotteryAdapter mAdapter;
	
	public UiHeaderLayout mHead;
	
	public ListView mListView;
	
	public RelativeLayout mBackground;
	
    public RelativeLayout LotteryNoticeCenter;

    public Button LotteryNoticeBtn;

    public ImageView LotteryNoticeBG;

    public ImageView LotteryNoticeIcon;

    public RelativeLayout LotteryHistoryCenter;

    public Button LotteryHistoryBtn;

    public ImageView LotteryHistoryBG;

    public ImageView LotteryHistoryIcon;
    
    private Context context;

	/**
	 * Each constructor stores context before calling initial, because initial and the dp-based
	 * size setters read this field.
	 */
	public UiLotteryRecordLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initial();
	}

	public UiLotteryRecordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initial();
	}
	
	public UiLotteryRecordLayout(Context context) {
		super(context);
		this.context = context;
		initial();
	}
	
	/**
	 * Inflating with this as root attaches the layout's views as children, which is why
	 * findViewById on this view finds them right afterwards.
	 */
	public void initial() {

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.lottery_notice, this);

        mBackground = (RelativeLayout)findViewById(R.id.lottery_notice_background);
		
		mHead = (UiHeaderLayout) findViewById(R.id.lottery_notice_record_top);

		mListView = (ListView) findViewById(R.id.lottery_notice_record_fl);
		
        LotteryNoticeCenter = (RelativeLayout) findViewById(R.id.rl_notice_luck_player_list);
        
        LotteryNoticeBtn = (Button) findViewById(R.id.btn_notice_luck_player_list);
        
        LotteryNoticeBG = (ImageView) findViewById(R.id.iv_notice_bg_luck_player_list);
        
        LotteryNoticeIcon = (ImageView) findViewById(R.id.iv_notice_luck_player_list_icon);
        
        LotteryHistoryCenter = (RelativeLayout) findViewById(R.id.rl_notice_lottery_history_list);
        
        LotteryHistoryBtn = (Button) findViewById(R.id.btn_notice_lottery_history_list);
        
        LotteryHistoryBG = (ImageView) findViewById(R.id.iv_notice_bg_lottery_history_list);
        
        LotteryHistoryIcon = (ImageView) findViewById(R.id.iv_notice_lottery_history_list_icon);
	}
	
	/**
	 * Keeps the adapter for getAdapter. After binding, it sets a transparent selector so touched
	 * rows show no highlight, and a cache color hint of 0 so rows are not drawn over an opaque
	 * fill while scrolling.
	 */
	public void setAdapter(LotteryAdapter reAdapter) {
		mAdapter = reAdapter;
		mListView.setAdapter(mAdapter);
		mListView.setSelector(R.drawable.comon_transparent);
		mListView.setCacheColorHint(0);
	}
	
	public LotteryAdapter getAdapter() {
		return mAdapter;
	}
	
	public void setBackground(int bgId){
		// Clearing to 0 first removes the current background before the new resource is applied; a
		// bgId of 0 leaves no background.
		mBackground.setBackgroundResource(0);
		mBackground.setBackgroundResource(bgId);
	}

	public void setTitle(String title){
		mHead.setTitle(title);
	}
	
	public void setTitleImg(int resId){		
		mHead.setTitleImg(resId);
	}
	
    /**
     * Width and height are in dp, converted by UiUtils.dip2px, and the history icon is centred
     * horizontally; setRightImageViewSize sets the same view with raw pixels and no gravity.
     */
    public void setRightLotteryHistoryIcon(int width, int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                UiUtils.dip2px(context, width),
                UiUtils.dip2px(context, height));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        this.LotteryHistoryIcon.setLayoutParams(lp);
    }

    public void setLeftNoticeIconSize(int width, int height) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                UiUtils.dip2px(context, width),
                UiUtils.dip2px(context, height));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        this.LotteryNoticeIcon.setLayoutParams(lp);
    }

    /**
     * Sizes the notice button rather than its icon, in dp; setRightButtenIcnSize does the same for
     * the history button but uses width and height as pixels, unconverted.
     */
    public void setLeftButtenIcnSize(int width, int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                UiUtils.dip2px(context, width),
                UiUtils.dip2px(context, height
                ));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        this.LotteryNoticeBtn.setLayoutParams(lp);
    }

    public void setRightButtenIcnSize(int width, int height) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        this.LotteryHistoryBtn.setLayoutParams(lp);
    }

    /**
     * Values are used as pixels as given, and the new params carry no gravity, so centring set
     * earlier by setLeftNoticeIconSize is dropped.
     */
    public void setLeftImageViewSize(int width, int height) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height);
        this.LotteryNoticeIcon.setLayoutParams(lp);
    }

    public void setRightImageViewSize(int width, int height) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height);
        this.LotteryHistoryIcon.setLayoutParams(lp);
    }

    /**
     * Only forwards to the header; the two setters below put their listener on the whole container
     * rather than on the button inside it.
     */
    public void setLeftButtonClickListener(OnClickListener leftButtonClickListener) {
        mHead.setLeftButtonClickListener(leftButtonClickListener);
    }
    
    public void setLotteryHistoryCenteronClickListener(OnClickListener LotteryHistoryCenteronClickListener) {
    	this.LotteryHistoryCenter.setOnClickListener(LotteryHistoryCenteronClickListener);
    }
    
    public void setLotteryNoticeCenteronClickListener(OnClickListener LotteryNoticeCenteronClickListener) {
        this.LotteryNoticeCenter.setOnClickListener(LotteryNoticeCenteronClickListener);
    }

    /**
     * Uses the same clear-then-set pattern as setBackground on a single view; the five methods
     * below repeat it for the other images and buttons.
     */
    public void setLotteryNoticeBGBackground(int resid) {
        this.LotteryNoticeBG.setBackgroundResource(0);
        this.LotteryNoticeBG.setBackgroundResource(resid);
    }

    public void setLotteryHistoryBGBackground(int resid) {
        this.LotteryHistoryBG.setBackgroundResource(0);
        this.LotteryHistoryBG.setBackgroundResource(resid);
    }

    public void setLotteryNoticeIconBackground(int resid) {
        this.LotteryNoticeIcon.setBackgroundResource(0);
        this.LotteryNoticeIcon.setBackgroundResource(resid);
    }

    public void setLotteryHistoryIconBackground(int resid) {
        this.LotteryHistoryIcon.setBackgroundResource(0);
        this.LotteryHistoryIcon.setBackgroundResource(resid);
    }

    public void setLotteryNoticeBtnBackground(int resid) {
        this.LotteryNoticeBtn.setBackgroundResource(0);
        this.LotteryNoticeBtn.setBackgroundResource(resid);
    }

    public void setLotteryHistoryBtnBackground(int resid) {
        this.LotteryHistoryBtn.setBackgroundResource(0);
        this.LotteryHistoryBtn.setBackgroundResource(resid);
    }
}
