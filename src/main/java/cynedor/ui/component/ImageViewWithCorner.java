/*
 * A store-item tile that inflates one layout holding a background image, an icon, a corner badge,
 * a lock overlay and a loading spinner, and remembers the icon bitmap it was last given. The
 * spinner is shown from construction until setImageResource receives a non-null bitmap, and the
 * badge drawable is chosen from the CornerType passed with that bitmap. Selection state lives on
 * the background image, so both setSel variants and getSel read or change that one view.
 */
package cynedor.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import cynedor.constants.enums.CornerType;

public class ImageViewWithCorner extends RelativeLayout
{
	private ImageView imageBg;
	private ImageView icon;
	private ImageView corner;
	private ProgressBar mProgressBar;
	public ImageView peerLock;
	
	/**
	 * Kept so getImageResource can hand it back and releaseImageRes can recycle it;
	 * setImageResource overwrites it without recycling the previous one.
	 */
	private Bitmap mIcon = null;
	
	public ImageViewWithCorner(Context ctx)
	{
		super(ctx);
		initial(ctx);
	}
	
	public ImageViewWithCorner(Context context, AttributeSet attrs)
	{ 	  
		super(context, attrs);
		initial(context);
	}

	private void initial(Context ctx)
	{
		// Passing this as the root attaches the layout's children directly to this RelativeLayout,
		// which is why the findViewById calls below can resolve them.
		LayoutInflater.from(ctx).inflate(R.layout.image_with_corner, this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		setLayoutParams(layoutParams);
		mProgressBar = (ProgressBar)findViewById(R.id.store_loading);
		imageBg = (ImageView)findViewById(R.id.store_items_iconbg);
		icon = (ImageView)findViewById(R.id.store_items_iconimg);
		corner = (ImageView)findViewById(R.id.store_items_corner);
		peerLock = (ImageView)findViewById(R.id.item_peer_lock);
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	
	public Bitmap getImageResource(){
		return mIcon;
	}
	
	/**
	 * 该方法只能用于和外部类无共享同一个Icon的使用场合，否则会影响到正常使用
	 */
	public void releaseImageRes(){
		// The ImageView is cleared before the bitmap is recycled, because an ImageView still
		// drawing a recycled bitmap would fail on its next draw.
		icon.setImageBitmap(null);
		if(mIcon != null && !mIcon.isRecycled()){
			mIcon.recycle();
		}
		mIcon = null;
	}
	
	public void setViewBg(int id){
		imageBg.setImageResource(id);
	}
	
	public void setImageResource(Bitmap bit, CornerType cornerType)
	{
		// Stored even when null, which drops the reference to the previous icon.
		mIcon = bit;
		
		if(bit != null){
			mProgressBar.setVisibility(View.GONE);
		}else{
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		icon.setImageBitmap(bit);
		
		// A null cornerType throws here, since switching on a null enum raises
		// NullPointerException; any constant not listed falls to the transparent badge.
		switch(cornerType){
		case LIMIT_TIME:
			corner.setBackgroundResource(R.drawable.shop_corner_limit_time);
			break;
		case NEW_ITEM:
			corner.setBackgroundResource(R.drawable.shop_corner_new);
			break;
		case GOLD:
			corner.setBackgroundResource(R.drawable.shop_corner_gold);
			break;
		case REBATE_TICKET:
			corner.setBackgroundResource(R.drawable.shop_corner_ticket);
			break;
		case DISCOUNT:
			corner.setBackgroundResource(R.drawable.shop_corner_tradeoff);
			break;
		default:
			corner.setBackgroundResource(R.drawable.comon_transparent);
			break;
		}
	}
	
	public void setSel(boolean b)
	{
		imageBg.setSelected(b);
	}
	
	/**
	 * Flips the current selection, so two calls in a row leave it unchanged.
	 */
	public void setSel()
	{
		if(imageBg.isSelected())
			imageBg.setSelected(false);
		else
			imageBg.setSelected(true);
	}
	
	public boolean getSel()
	{
		return imageBg.isSelected();
	}
}
