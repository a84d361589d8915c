/*
 * Shows a recharge dialog whose single button asks the payment plug-in to buy 1000 game coins for
 * the logged-in user. The constructor encodes an app image as PNG bytes once, so every click
 * reuses them. show() creates a UnipayPlugAPI, binds its service and configures it, and dismiss()
 * unbinds it again. The click handler relies on show() having set mPayApi, which holds because the
 * button can only be pressed while the dialog is showing.
 */
package cynedor.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;

import com.h3d.qqx52.R;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import framework.constants.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

import cynedor.service.Char.CharService;

/**
 * 充值窗口
 */
public class PayDialog extends Dialog {

	private Logger logger = Logger.getLogger(PayDialog.class.getSimpleName());

	private Context mContext;
	private UnipayPlugAPI mPayApi;
	private Button btn_pay;

	/**
	 * Field initializers run when the dialog is constructed, so the account and login key are read
	 * once here; a change after construction is not seen by this dialog.
	 */
	private String userId = CharService.Ins().getUserAccount(); // 用户账号
	private String userKey = CharService.Ins().getLoginKey(); // 用户的登录态
	private String sessionId = Config.TENCENT_UNIPAY_SESSIONID; // 会话id
	private String sessionType = Config.TENCENT_UNIPAY_SESSIONTYPE; // 会话类型
	private String zoneId = "0"; // 游戏大区id
	private String pf = Config.TENCENT_UNIPAY_PF;
	private String pfKey = Config.TENCENT_UNIPAY_PFKEY;
	private String acctType = Config.TENCENT_UNIPAY_ACCTTYPE;

	private byte[] appResData = null;

	public PayDialog(Context context) {
		super(context);
		mContext = context;

		// 提前生成充值接口所需的应用图片数据
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), Config.TENCENT_UNIPAY_RESID);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 does not change the bytes produced.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		appResData = baos.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; the try exists only because close()
			// declares IOException.
			baos.close();
		} catch (IOException e) {
			logger.error("baos.close error:" + e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_dialog);
		btn_pay = (Button) findViewById(R.id.pay_dialog_btn);
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 拉起充值游戏币接口，数量为1000
					mPayApi.SaveGameCoinsWithNum(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey,
							acctType, "1000", false, appResData);

				} catch (RemoteException e) {
					logger.error("充值游戏币错误：" + e.getMessage());
				}
			}
		});
	}

	private IUnipayServiceCallBack.Stub payCallback = new IUnipayServiceCallBack.Stub() {
		@Override
		public void UnipayNeedLogin() throws RemoteException {
		}

		@Override
		public void UnipayCallBack(int arg0, int arg1, int arg2, int arg3, int arg4, String arg5, String arg6)
				throws RemoteException {
		}
	};

	@Override
	public void dismiss() {
		super.dismiss();
		// dismiss() can run without show() ever having been called, and then there is no API
		// object to unbind.
		if (mPayApi != null) {
			mPayApi.unbindUnipayService();
		}
	}

	@Override
	public void show() {
		super.show();
		// A fresh API object is made on every show; the one from an earlier show was unbound in
		// dismiss().
		mPayApi = new UnipayPlugAPI(mContext);
		mPayApi.bindUnipayService();
		mPayApi.setCallBack(payCallback);
		mPayApi.setEnv(Config.TENCENT_UNIPAY_ENV);
		mPayApi.setOfferId(Config.TENCENT_UNIPAY_OFFERID);
		mPayApi.setLogEnable(Config.TENCENT_UNIPAY_LOGENABLE);
	}

}
