/*
 * Builds AnimationDrawables for ImageViews and plays them, either from a raw GIF resource decoded
 * by gifOpenHelper or from a list of drawable ids. Decoders and frame lists are cached by resource
 * id, using the first id for PNG sequences, so later drawables for the same id share the same
 * BitmapDrawables inside a fresh AnimationDrawable. init must run before any build, because every
 * resource read goes through mAppContext. clearGifDrawables recycles a cached list's bitmaps and
 * stores null, so the next request rebuilds that list.
 */
package framework.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * @Description: 通用动画
 */
public class CommonGifMgr {
	public static Context mAppContext=null;
	// 是否是只执行一次动画
	private boolean mIsOneShot = true;

	public boolean isOneShot() {
		return mIsOneShot;
	}
	public void SetIsOneShot(boolean isOneShot) {
		this.mIsOneShot = isOneShot;
	}
	
	@SuppressLint("UseSparseArrays")
	Map<Integer,AnimationDrawable> mGifMap = new HashMap<Integer, AnimationDrawable>();
	SparseArray<gifOpenHelper> mGHelperMap = new SparseArray<gifOpenHelper>();
	SparseArray<List<BitmapDrawable>> mGbdsMap=new  SparseArray<List<BitmapDrawable>>();
	/**
	 * The unlocked null test skips locking once sMgr is built, and CreateIns tests again under the
	 * class lock so concurrent first calls create only one instance; sMgr is volatile so other
	 * threads see the published reference.
	 */
	public static CommonGifMgr Ins()
	{
		if(sMgr==null)
		{
			CreateIns();
		}
		return sMgr;
	}
	private static synchronized void CreateIns()
	{
		if(sMgr==null)
		{
			sMgr = new CommonGifMgr();
		}
	}
	private static volatile CommonGifMgr sMgr=null;

	public void init(Context context)
	{
		mAppContext=context;
	}
	/**
	 * 获取一个gif
	 * @param index
	 * @return
	 */
	public AnimationDrawable GetGif(Integer index)
	{
		AnimationDrawable gif = new AnimationDrawable();
		gifOpenHelper gHelper=mGHelperMap.get(index);
		// Each raw id is decoded once: getImage gives the first frame and nextBitmap gives the
		// rest, in frame order.
		if(gHelper==null)
		{
			gHelper = new gifOpenHelper();
			gHelper.read(mAppContext.getResources().openRawResource(index));
			mGHelperMap.put(index, gHelper);
		}
		List<BitmapDrawable> bds= mGbdsMap.get(index);
		if(bds ==null)
		{			
			bds = new ArrayList<BitmapDrawable>();
			BitmapDrawable bd  = new BitmapDrawable(gHelper.getImage());
			bds.add(bd);
			for (int i = 1; i < gHelper.getFrameCount(); i++) 
			{
				bds.add(new BitmapDrawable(gHelper.nextBitmap()));
			}
			mGbdsMap.put(index, bds);
		}
		for (int i = 0; i < gHelper.getFrameCount(); i++) 
		{
			gif.addFrame(bds.get(i),
					gHelper.getDelay(i));
		}
		gif.setOneShot(mIsOneShot);	
		Log.e("GIF", "gif create");
		return gif;
	}
	//获取gif
	public AnimationDrawable GetGifFromPngs(List<Integer> indexs,int frameDelay,boolean isOneShot)
	{
		AnimationDrawable gif = new AnimationDrawable();

		// indexs must be non-empty, and a given first id must always come with the same list,
		// because only indexs.get(0) keys the cache and the loop below reads one cached frame per
		// id.
		List<BitmapDrawable> bds= mGbdsMap.get(indexs.get(0));
		if(bds ==null||bds.size()==0)
		{			
			bds = new ArrayList<BitmapDrawable>();
			for (int i = 0; i < indexs.size(); i++) 
			{
				bds.add((BitmapDrawable) mAppContext.getResources().getDrawable(indexs.get(i)));
			}
			mGbdsMap.put(indexs.get(0), bds);
		}
		for (int i = 0; i < indexs.size(); i++) 
		{
			gif.addFrame(bds.get(i),
					frameDelay);
		}
		gif.setOneShot(isOneShot);	
		Log.e("GIF", "gif create");
		return gif;
	}
	HashSet<View> mViewsUseGif=new HashSet<View>();
	public void ClearViews()
	{
		mViewsUseGif.clear();
	}
	//回收资源
	public void clearGifDrawables(List<Integer> indexs){
		List<BitmapDrawable> bds= mGbdsMap.get(indexs.get(0));
		if(bds!=null){
			for(BitmapDrawable bd:bds){
				bd.getBitmap().recycle();
			}
			bds.clear();
			bds=null;
			mGbdsMap.put(indexs.get(0), bds);
		}		
	}
	/**
	 * 设置Gif
	 */
	public void SetGifToImageView(ImageView tv, Integer gifDrawableId) {
		
		final AnimationDrawable gif= GetGif(gifDrawableId);
		tv.setImageDrawable(gif);
		tv.invalidate();
		// start is posted to the view's queue so it runs after the drawable has been set on the
		// view, not during this call.
		tv.post(new Runnable() {
			
			@Override
			public void run()
			{
				gif.start();
			}
		});
	}
	/**
	 * 从png图序列生成gif，并设置
	 * isOneShot->是否只播放一次,就停止
	 */
	public void SetPngGifToImageView(ImageView tv,List<Integer> indexs,int frameDelay,boolean isOneShot) {
		
		final AnimationDrawable gif= GetGifFromPngs(indexs,frameDelay,isOneShot);
		tv.setImageDrawable(gif);
		tv.invalidate();
		tv.post(new Runnable() {
			
			@Override
			public void run()
			{
				gif.start();
			}
		});
	}
	
}
