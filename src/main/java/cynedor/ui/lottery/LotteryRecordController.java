/*
 * Supplies the drawable resources and back behaviour that the shared record screen uses for the
 * lucky-wheel lottery. These are a title image and, for the left and right bottom tabs, a
 * background, an icon and a caption, each in a normal and a selected state. The tab backgrounds
 * are the same award-centre images for both sides. The left tab uses luck-player images and the
 * right tab uses lottery-history images. doBack opens LotteryActivity, and getAdapter returns a
 * new LotteryRecordAdapter on each call, so the records it receives must be LotteryRaffleInfo.
 */
package cynedor.ui.lottery;

import android.content.Context;
import android.content.Intent;

import com.h3d.qqx52.R;

import cynedor.ui.lottery.lottery.LotteryActivity;
import cynedor.ui.tools.record.IFunctionRecordController;
import cynedor.ui.tools.record.IRecordAdapter;

public class LotteryRecordController implements IFunctionRecordController {

	@Override
	public int getTopImage() {
		return R.drawable.ticket_lottery;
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
		return R.drawable.luck_player_icon_normal;
	}

	@Override
	public int getBottomButtonLeftSelect() {
		return R.drawable.luck_player_icon_pressdown;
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
		return R.drawable.luck_player_btn_normal;
	}

	@Override
	public int getBottomDescrideLeftSelect() {
		return R.drawable.luck_player_btn_pressdown;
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
	public void doBack(Context context) {
		// LotteryActivity starts on top of the caller; the caller is not finished here.
		Intent intent = new Intent(context, LotteryActivity.class);
		context.startActivity(intent);
	}

	@Override
	public IRecordAdapter getAdapter(Context context) {
		return new LotteryRecordAdapter(context);
	}

}
