/*
 * Draws a reputation level as a row of crown, diamond and heart icons inside the inflated
 * reputation layout. Each constructor inflates R.layout.reputation into the view itself, so that
 * initial can find reputation_img_layout. Initial splits the level into base-4 units, picks an
 * icon height from the available width and the icon count, and appends one ImageView per unit.
 */
package cynedor.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.h3d.qqx52.R;

import cynedor.utils.UiUtils;

public class ReputationLayout extends LinearLayout{
	private LinearLayout reputationImg;
	private Context context;
	
	int crown =  0;
	int diamond = 0;
	int heart = 0;
	/**
	 * Base of the split: four hearts make a diamond and four diamonds make a crown.
	 */
	int HEX = 4;
	
	
	public ReputationLayout(Context context){
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.reputation, this);
	}
	
	public ReputationLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.reputation, this);
	}
	
	public ReputationLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.reputation, this);
	}
	
	/**
	 * Call this only after construction, because it looks up the child layout that the constructor
	 * inflated; each call appends new icons to that layout.
	 */
	public void initial(int level, int maxWidth, int maxHeight){
		//one heart = 1 level, one diamond = 4 hearts, one crown = 4 diamonds
		reputationImg = (LinearLayout)findViewById(R.id.reputation_img_layout);
		// Worked example for level 23: heart = 3, temp = 20, diamond = 5 % 4 = 1, temp = 5 - 1 =
		// 4, crown = 1, giving 16 + 4 + 3 = 23.
		heart = level % HEX;
		int temp = level - heart;
		if(temp > 0){
			diamond = temp/HEX % HEX;
			temp = temp/HEX - diamond;
			if(temp > 0){
				crown = temp/HEX % HEX;
				// When the crown digit comes out as 0 but units remain, crown takes the whole
				// quotient instead. For level 64, crown = 16 / 4 = 4 rather than 0.
				if(crown == 0)
					crown = temp/HEX;
			}
		}
		// Height per icon is maxWidth split across all icons, scaled by 22/30. maxWidth /
		// tempLevel is integer division: width 150 over 5 icons gives 30, then 30 * 22 / 30 = 22.
		// With no icons the height is 1.
		int tempLevel = crown + diamond + heart;
		if(tempLevel > 0) {
			tempLevel = (int)(maxWidth / tempLevel * 22.0 / 30.0);
		} else {
			tempLevel = 1;
		}
		if(tempLevel > maxHeight)
			tempLevel = maxHeight;
		// Until this line the height is in dip; it is converted to pixels here, after the cap
		// against maxHeight.
		tempLevel = UiUtils.dip2px(context, tempLevel);
		
		for(int i=0; i<crown; i++){
			ImageView imgView = new ImageView(context);
			// Width is height scaled by the crown's 30:22 ratio. The diamond and heart loops below
			// use 24:21 and 23:20.
			imgView.setLayoutParams(new LinearLayout.LayoutParams((int)(tempLevel/(22.0) * 30), tempLevel));
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.card_reputation_crown));
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			reputationImg.addView(imgView);
		}
		for(int i=0; i<diamond; i++){
			ImageView imgView = new ImageView(context);
			imgView.setLayoutParams(new LinearLayout.LayoutParams((int)(tempLevel/(21.0) * 24), tempLevel));
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.card_reputation_diamond));
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			reputationImg.addView(imgView);
		}
		for(int i=0; i<heart; i++){
			ImageView imgView = new ImageView(context);
			imgView.setLayoutParams(new LinearLayout.LayoutParams((int)(tempLevel/(20.0) * 23), tempLevel));
			imgView.setImageDrawable(getResources().getDrawable(R.drawable.card_reputation_heart));
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			reputationImg.addView(imgView);
		}
	}

}
