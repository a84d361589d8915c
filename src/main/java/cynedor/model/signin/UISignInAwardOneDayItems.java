/*
 * Groups one day's sign-in rewards: a status that defaults to DEFAULT, an item list that starts
 * empty so callers can add to it at once, and the day's sign-in count.
 */
package cynedor.model.signin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.enums.SignInErrorCode;

/**
 * 每天的签到信息
 */
public class UISignInAwardOneDayItems {

	private static final Logger logger = Logger.getLogger(UISignInAwardOneDayItems.class);

	//签到的状态
	public SignInErrorCode mSignInErrorCode = SignInErrorCode.DEFAULT;
	// 物品信息列表
	public List<UISignInAwardItemInfo> mItemsList = new ArrayList<UISignInAwardItemInfo>();
	// 物品签到次数 多少次的物品
	public int itemSigninCount;

	public UISignInAwardOneDayItems() {
	}
	
}
