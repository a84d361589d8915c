/*
 * Supplies the drawable resources and back behaviour that the shared record screen uses for the
 * twisted-egg lottery. These are a title image and, for the left and right bottom tabs, a
 * background, an icon and a caption, each in a normal and a selected state. Both tab backgrounds
 * use the same award-centre images, so only the icons and captions tell the tabs apart. doBack
 * returns to TwistedEggLotteryActivity, and getAdapter hands out a new LotteryRecordAdapter on
 * each call.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.content.Intent;

import com.h3d.qqx52.R;

import cynedor.ui.tools.record.IFunctionRecordController;
import cynedor.ui.tools.record.IRecordAdapter;

public class EggRecordController implements IFunctionRecordController{

	@Override
	public int getTopImage() {
		return R.drawable.egg_title;
	}

	@Override
	public int getBottomImageLeftNormal() {
		return R.drawable.award_center_bottom_normal;
	}

	@Override
	public int getBottomImageLeftSelect() {
		return R.drawable.award_center_bottom_pressdown;
	}

	@Override
	public int getBottomImageRightNormal() {
		return R.drawable.award_center_bottom_normal;
	}

	@Override
	public int getBottomImageRightSelect() {
		return R.drawable.award_center_bottom_pressdown;
	}

	@Override
	public int getBottomButtonLeftNormal() {
		return R.drawable.egg_daren_icon_normal;
	}

	@Override
	public int getBottomButtonLeftSelect() {
		return R.drawable.egg_daren_icon_pressed;
	}

	@Override
	public int getBottomButtonRightNormal() {
		return R.drawable.egg_my_icon_normal;
	}

	@Override
	public int getBottomButtonRightSelect() {
		return R.drawable.egg_my_icon_pressed;
	}

	@Override
	public int getBottomDescrideLeftNormal() {
		return R.drawable.egg_daren_title_normal;
	}

	@Override
	public int getBottomDescrideLeftSelect() {
		return R.drawable.egg_daren_title_pressed;
	}

	@Override
	public int getBottomDescrideRightNormal() {
		return R.drawable.egg_my_title_normal;
	}

	@Override
	public int getBottomDescrideRightSelect() {
		return R.drawable.egg_my_title_pressed;
	}

	@Override
	public void doBack(Context context) {
		// The egg screen starts on top of the caller; this method does not finish the caller.
		Intent intent = new Intent(context, TwistedEggLotteryActivity.class);
		context.startActivity(intent);
	}

	@Override
	public IRecordAdapter getAdapter(Context context) {
		// This adapter is shared with the ticket lottery controller, so egg records must arrive as
		// LotteryRaffleInfo items or setDatas will fail on the cast.
		return new LotteryRecordAdapter(context);
	}

}
