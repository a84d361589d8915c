/*
 * Supplies the shared record screen with chest-specific header, tab and button images and a
 * LotteryRecordAdapter. doBack reopens ChestCarnivalActivity, which matters because
 * changeToChestRecord closes that screen before the record screen opens.
 */
package cynedor.ui.lottery.chest;

import android.content.Context;
import android.content.Intent;

import com.h3d.qqx52.R;

import cynedor.ui.lottery.LotteryRecordAdapter;
import cynedor.ui.tools.record.IFunctionRecordController;
import cynedor.ui.tools.record.IRecordAdapter;

public class ChestRecordController implements IFunctionRecordController {

	public ChestRecordController() {

	}

	@Override
	public void doBack(Context context) {
		// This starts a fresh chest screen; it does not go back to a retained one.
		Intent intent = new Intent(context, ChestCarnivalActivity.class);
		context.startActivity(intent);

	}

	@Override
	public int getTopImage() {
		return R.drawable.chest_title;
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
		return R.drawable.award_center_future_icon_normal;
	}

	@Override
	public int getBottomButtonLeftSelect() {
		return R.drawable.award_center_future_icon_pressdown;
	}

	@Override
	public int getBottomButtonRightNormal() {
		return R.drawable.lottery_history_icon_normal;
	}

	@Override
	public int getBottomButtonRightSelect() {
		return R.drawable.lottery_history_icon_pressdown;
	}

	@Override
	public int getBottomDescrideLeftNormal() {
		return R.drawable.chest_normal;
	}

	@Override
	public int getBottomDescrideLeftSelect() {
		return R.drawable.chest_pessdown;
	}

	@Override
	public int getBottomDescrideRightNormal() {
		return R.drawable.lottery_history_btn_normal;
	}

	@Override
	public int getBottomDescrideRightSelect() {
		return R.drawable.lottery_history_btn_pressdown;
	}
 
	@Override
	public IRecordAdapter getAdapter(Context context) {
		// Each call builds a new adapter bound to the given context.
		return new LotteryRecordAdapter(context);
	}

}
