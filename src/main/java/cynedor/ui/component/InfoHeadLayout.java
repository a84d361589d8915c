/*
 * Shows a player's round-cornered head image with a sex badge, a star or VIP badge and an optional
 * mask, all sized from XML attributes. It is filled in two ways: attatchCharInfo stores a CharInf
 * and refreshes the badges and a default head from it, while setHeadForChattingList picks a
 * bundled bitmap for guild, family and system chats or, for a custom image URL, shows a default
 * and asks the AsyncBitmapLoader for the real image. A loaded image is applied only if the head
 * view's tag still holds the pstid it was requested for. setBitmapLoader must be called before a
 * custom URL reaches setHeadForChattingList.
 */
package cynedor.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import framework.resource.ResourceManager;

import org.apache.log4j.Logger;

import cynedor.constants.Sex;
import cynedor.constants.enums.ChatType;
import cynedor.model.CharInf;
import cynedor.model.http.HeadImageVO;
import cynedor.model.item.BitmapWithTag;
import cynedor.utils.DateUtil;
import cynedor.utils.UiUtils;
import cynedor.constants.CharacterDefine;

public class InfoHeadLayout extends RelativeLayout 
{
	private Logger logger = Logger.getLogger("InfoHeadLayout");
	
	/**
	 * IsSysIcon only tries to parse strings of at most this many characters as built-in head ids;
	 * anything longer is treated as a URL.
	 */
	public static final int sImageUrlMinLength = 4;	// 头像Url将由Id改成Url，系统自带的头像Id的值将不借过这个值
	/**
	 * Built-in head ids run from 0 to this value inclusive.
	 */
	public static final int sHeadImageMaxIndex = 19;	// 系统自带头像Id的最大值
	
	private ImageView mAuthorImageView;	// SDK达人、玩家Icon
	private ImageView mSexImageView;		// 性别
	private ImageView mHeadImageView;	// 头像
	private ImageView mHeadMaskImage;		// 遮罩层
	private AsyncBitmapLoader mBitmapLoader;
	private HeadImageClickListener mHeadClickListener;
	/**
	 * 64 * 1024 = 65536, passed to loadBitmap as its final argument.
	 */
	private static final int maxPixelSize = 64 * 1024;

	/**
	 * Both flags start false, so the sex and author badges stay hidden until SetIsShowSexCorner or
	 * SetIsShowVipCorner turns them on.
	 */
	private boolean mIsShowSexCorner = false;
	private boolean mIsShowVipCorner = false;
	
	private CharInf mCharInf;
	
	public InfoHeadLayout(Context context)
	{
		super(context);
		// Unlike the other constructors this one does not run InitControls, so the child view
		// fields stay null when it is used.
		LayoutInflater.from(context).inflate(R.layout.info_head, this);
	}

	public InfoHeadLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.info_head, this);
		InitControls(context, attrs);
	}
	
	public InfoHeadLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.info_head, this);
		InitControls(context, attrs);
	}

	public void setBitmapLoader(AsyncBitmapLoader bitmapLoader){
		mBitmapLoader = bitmapLoader;
	}
	
	public void setHeadImageClickListener(HeadImageClickListener listener){
		mHeadClickListener = listener;
	}
	
	private void InitControls(Context c, AttributeSet attrs){
		mAuthorImageView = (ImageView)findViewById(R.id.info_head_author);
		mSexImageView = (ImageView)findViewById(R.id.info_gendor);
		mHeadImageView = (ImageView)findViewById(R.id.info_head_image);
		mHeadMaskImage = (ImageView)findViewById(R.id.info_head_mask);
		mHeadImageView.setSoundEffectsEnabled(false);

		// 读取Icon的长宽属性，在有设置的情况下，调整Icon的大小，以适应插入该控件的容器的大小
		int corner_w = attrs.getAttributeIntValue(null, "corner_w", 13);
		int corner_h = attrs.getAttributeIntValue(null, "corner_h", 13);
		int icon_w = attrs.getAttributeIntValue(null, "icon_w", -4);
		int icon_h = attrs.getAttributeIntValue(null, "icon_h", -4);
		
		int corner_w_px = UiUtils.dip2px(c, corner_w);
		int corner_h_px = UiUtils.dip2px(c, corner_h);
		int icon_w_px = UiUtils.dip2px(c, icon_w);
		int icon_h_px = UiUtils.dip2px(c, icon_h);

		// Each view's existing params are changed and then set back so the new size is applied to
		// that view.
		ViewGroup.LayoutParams para = mSexImageView.getLayoutParams();
		para.height = corner_h_px;
		para.width = corner_w_px;
		
		mSexImageView.setLayoutParams(para);
		
		 ViewGroup.LayoutParams paraVip = mAuthorImageView.getLayoutParams();
		 paraVip.height = corner_h_px;
		 paraVip.width = corner_w_px;
		mAuthorImageView.setLayoutParams(paraVip);
		
		ViewGroup.LayoutParams paraIcon = mHeadImageView.getLayoutParams();
		paraIcon.height = icon_h_px;
		paraIcon.width = icon_w_px;
		mHeadImageView.setLayoutParams(paraIcon);
		
		ViewGroup.LayoutParams paraIconMask = mHeadMaskImage.getLayoutParams();
		paraIconMask.height = 	icon_h_px;
		paraIconMask.width = 	icon_w_px;
		mHeadMaskImage.setLayoutParams(paraIconMask);
		
	}
	
	public void setHeadGray(){
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 turns every colour into its grey level, so the head draws in greyscale
		// until clearHeadGray removes the filter.
		cm.setSaturation(0f);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); 
		mHeadImageView.setColorFilter(f);
	}
	
	public void clearHeadGray(){
		mHeadImageView.clearColorFilter();
	}
	
	public void SetIconMaskImg(int resID){
		// Looks the mask view up again by id; resID 0 means no mask and hides the view instead of
		// setting an image.
		ImageView headImageMask = (ImageView)findViewById(R.id.info_head_mask);
		if(resID != 0){
			headImageMask.setImageResource(resID);
			headImageMask.setVisibility(View.VISIBLE);
		}else{
			headImageMask.setVisibility(View.GONE);
		}
	}
	
	/**
	 * info must not be null: InitHeadIcon reads its headImageUrl whenever the head view exists,
	 * and both badge refreshes read it when their flag is on.
	 */
	public void attatchCharInfo(CharInf info){
		mCharInf = info;
		RefreshHomeStarCorner();
		InitHeadIcon();
		RefreshSexCorner();
	}
	
	/**
	 * Installs a fresh loader, fills the parent with 10-pixel margins, and passes PRIVATE so a
	 * custom URL goes through the download path.
	 */
	public void setHeadForMain(CharInf info){
		setBitmapLoader(new AsyncBitmapLoader());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.setMargins(10, 10, 10, 10);
		mHeadImageView.setLayoutParams(params);
		setHeadForChattingList(ChatType.PRIVATE, info.Sex_2, info.headImageUrl,info.Pstid);
	}
	
	public void setHeadForChattingListWithCorner(ChatType chatType, Sex sex, HeadImageVO headImgVO, long tagPstid){
		// headImgVO must not be null; its URL goes to the normal head path and its fields then
		// drive the badges.
		setHeadForChattingList(chatType, sex, headImgVO.headImageUrl, tagPstid);
		
		// For the official account the sex and author badges are left exactly as they were.
		if (tagPstid != CharacterDefine.OFFICIAL_PSTID)
		{
			mSexImageView.setVisibility(View.VISIBLE);
			if (sex == Sex.MALE) {
				mSexImageView.setImageResource(R.drawable.common_male);
			}
			else {
				mSexImageView.setImageResource(R.drawable.common_female);
			}
			// 达人会显示当前的达人光环，否则在Vip存在的时候显示Vip Icon
			if (headImgVO.darenMonth == DateUtil.getCurrentYearMonthInt()) {
				mAuthorImageView.setVisibility(View.VISIBLE);
				mAuthorImageView.setImageResource(R.drawable.common_home_star);
			}
			else if (headImgVO.authorLevel > 0){
				mAuthorImageView.setVisibility(View.VISIBLE);
				mAuthorImageView.setImageResource(R.drawable.common_vip);
			}
			else {
				mAuthorImageView.setVisibility(View.GONE);
			}
		}
	}
	
	public void setHeadForChattingList(ChatType chatType, Sex sex, String headImgUrl, long tagPstid) {
		Log.e("setHeadImgURL:", String.valueOf(headImgUrl));
		// After clearHeadImgView has nulled the head view, this method does nothing.
		if(this.mHeadImageView != null)
		{
			// The pstid is stored as a boxed Long and read back in the load callback to detect
			// that the view has since been given another player.
			mHeadImageView.setTag(tagPstid);
			Bitmap bitmap = null;
			if(chatType == ChatType.GUILD)
			{
				bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.social_head_guild);
			} 
			else if (chatType == ChatType.FAMILY)
			{
				bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.chat_clan);
			}
			else if (chatType == ChatType.MOBILE_SYSTEM)
			{
				bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.social_head_notice);
			} 
			else 
			{
				// Only a non-null, non-empty URL that is not a built-in id is downloaded; every
				// other case gets the sex-based default bitmap.
				if(headImgUrl!=null && !headImgUrl.equals("")&&!IsSysIcon(headImgUrl))
				{
					SetDefaultHeadIcon(this.mHeadImageView);
					String OthreadUrl = ResourceManager.getOthreadHeadImageDownloadUrl(headImgUrl,64);
					logger.info("othreadUrl: " + OthreadUrl);
					
					bitmap = setDefualtHeadImage(bitmap, sex);

					// A non-null return is treated as an image available at once; otherwise the
					// callback below applies the image when it arrives.
					Bitmap downBitmap = mBitmapLoader.loadBitmap(tagPstid, null, this.mHeadImageView, OthreadUrl,  
							new AsyncBitmapLoader.ImageCallBack() {
						
						@Override
						public void imageLoad(ProgressBar progressbar, ImageView imageView, BitmapWithTag bwt) {
							if(bwt != null && mHeadImageView != null && bwt.bitmap != null){
								BitmapDrawable bd = new BitmapDrawable(UiUtils.toRoundCorner(bwt.bitmap, 15));
								Log.e("tag", bwt.tag + "---" + mHeadImageView.getTag());
								// Skips the image if the view's tag no longer matches the tag the
								// bitmap was loaded under.
								if(bwt.tag == (Long)(mHeadImageView.getTag()) && imageView != null){
									imageView.setImageDrawable(bd);
								}
							}
						}
					}, maxPixelSize);
					
					if(downBitmap != null){
						// The default bitmap decoded above has not been shown yet, so it is
						// recycled before the downloaded one takes its place.
						if(bitmap != null && !bitmap.isRecycled()){
							bitmap.recycle();
						}
						bitmap = downBitmap;
					}
				} 
				else 
				{
					bitmap = setDefualtHeadImage(bitmap,sex);
				}
			} 
			
			// Whatever bitmap was chosen is drawn with corners of radius 15.
			BitmapDrawable bd = new BitmapDrawable(UiUtils.toRoundCorner(bitmap, 15));
			mHeadImageView.setImageDrawable(bd);
		}
	}

	/**
	 * The incoming bitmap is ignored and a new one is decoded; any sex other than MALE, null
	 * included, gets the female default.
	 */
	private Bitmap setDefualtHeadImage(Bitmap bitmap, Sex sex) {
		if (sex == Sex.MALE) {
			bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.headimage_default_male);
		} else {
			bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.headimage_default_female);
		}
		return bitmap;
	}
	
	/**
	 * A null bitmap leaves the current head image unchanged.
	 */
	public void setGuildHead(Bitmap bitmap)
	{
		if( bitmap != null )
		{
			BitmapDrawable bd = new BitmapDrawable(UiUtils.toRoundCorner(bitmap, 15));
			mHeadImageView.setImageDrawable(bd);
		}
	}
	
	public void SetIsShowSexCorner(boolean isShow){
		mIsShowSexCorner = isShow;
		RefreshSexCorner();
	}
	
	public void SetIsShowVipCorner(boolean isShow){
		mIsShowVipCorner = isShow;
		RefreshHomeStarCorner();
	}
	
	/**
	 * Examples: "7" parses to 7 and returns true; "25" parses but is above 19 and returns false;
	 * "-1" returns false; "abcd" throws NumberFormatException, which is caught, and returns false;
	 * a URL longer than four characters returns false without any parsing.
	 */
	private boolean IsSysIcon(String headImageUrl){
		boolean isSysIcon =false;
		if (headImageUrl.length() <= sImageUrlMinLength)
		{
			try{
				int sysHeadImageId = Integer.valueOf(headImageUrl);
				if (sysHeadImageId >= 0 && sysHeadImageId <= sHeadImageMaxIndex)
					isSysIcon =  true;
			}catch (NumberFormatException e){}
		}
		return isSysIcon;
	}
	
	private void SetDefaultHeadIcon(ImageView v){
		// With no CharInf attached, the male default is used.
		if(mCharInf != null && mCharInf.Sex_2 != Sex.MALE){
			v.setImageResource(R.drawable.headimage_default_female);
		}else{
			v.setImageResource(R.drawable.headimage_default_male);
		}
	}

	private void InitHeadIcon() 
	{
		if(mHeadImageView != null)
		{
			// 该值可能是用户自定义的头像的Url，也有可能是一个Index值
			if (mCharInf.headImageUrl != null && mCharInf.headImageUrl != "" && !IsSysIcon(mCharInf.headImageUrl))
			{
				SetDefaultHeadIcon(mHeadImageView);
			}
			else
			{
				SetDefaultHeadIcon(mHeadImageView);
			}
			
			//点击事件
			mHeadImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(mHeadClickListener != null)
					{
						mHeadClickListener.onClick(mCharInf);
					}
				}
			});
		}
	}
	
	/**
	 * The star badge wins when darenMonth equals the current year-month value; otherwise a
	 * positive authorLevel shows the VIP badge; with the flag off the badge is always hidden.
	 */
	private void RefreshHomeStarCorner(){
		if(mIsShowVipCorner)
		{
        	if(mCharInf.darenMonth == DateUtil.getCurrentYearMonthInt())
        	{
        		mAuthorImageView.setVisibility(View.VISIBLE);
        		mAuthorImageView.setImageResource(R.drawable.common_home_star);
        	}
        	else if(mCharInf.authorLevel > 0)
        	{
        		mAuthorImageView.setVisibility(View.VISIBLE);
        		mAuthorImageView.setImageResource(R.drawable.common_vip);
        	}
        	else
        	{
        		mAuthorImageView.setVisibility(View.GONE);
        	}
		}
		else
		{
			mAuthorImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Any sex other than MALE shows the female badge.
	 */
	private void RefreshSexCorner(){
		if (mIsShowSexCorner) {
			mSexImageView.setVisibility(View.VISIBLE);
			if (mCharInf.Sex_2 == Sex.MALE)
			{
				mSexImageView.setImageResource(R.drawable.common_male);
			}
			else
			{
				mSexImageView.setImageResource(R.drawable.common_female);
			}
		}
		else {
			mSexImageView.setVisibility(View.GONE);
		}
	}
	
    /**
     * Afterwards setHeadForChattingList returns without doing anything, while methods that use the
     * head view without a null check throw.
     */
    public void clearHeadImgView() {
    	mHeadImageView = null;
	}
	
	public interface HeadImageClickListener{
		public void onClick(CharInf charInf);
	}
	
    // 隐藏性别和达人角标，并清除灰化
    public void resetGroupHead(){
    	// INVISIBLE keeps the badges' space in the layout, unlike the GONE used elsewhere.
    	mSexImageView.setVisibility(View.INVISIBLE);
    	mAuthorImageView.setVisibility(View.INVISIBLE);
    	clearHeadGray();
    }
}
