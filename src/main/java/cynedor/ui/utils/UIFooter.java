/*
 * Footer bar showing voucher and gold counts, with a refresh button and a pay button. Both
 * constructors inflate the footer layout into this view and route both buttons to this view's
 * onClick. A refresh runs an AsyncTask: it shows a loading dialog on the UI thread, sends the
 * refresh request through RafflesService on a background thread, then back on the UI thread reads
 * the service's stored result to update the labels or show an error dialog.
 */
package cynedor.ui.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.service.raffle.RafflesService;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.pay.PayDialog;
import cynedor.utils.UiUtils;

public class UIFooter extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private TextView tv_voucher;
    private TextView tv_gold;
    private Button btn_refresh;
    private Button btn_pay;
    private LoadingDialog mDialog;
    private PayDialog payDialog;

    public UIFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init_view();
    }

    public UIFooter(Context context) {
        super(context);
        mContext = context;
        init_view();
    }

    private void init_view() {
        LayoutInflater from = LayoutInflater.from(mContext);
        from.inflate(R.layout.lottey_footer, this);

        tv_voucher = (TextView) findViewById(R.id.tv_footer_voucher);
        tv_gold = (TextView) findViewById(R.id.tv_footer_gold);
        btn_refresh = (Button) findViewById(R.id.btn_footer_refresh);
        btn_refresh.setOnClickListener(this);

        btn_pay = (Button) findViewById(R.id.btn_footer_pay);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by comparing the clicked view with the stored button
        // fields.
        if (v == btn_refresh) {
            // A new task is created for each tap because an AsyncTask instance can only be
            // executed once.
            new DoRefreshQBAsyncTask().execute();
        } else if (v == btn_pay) {
            // The pay dialog is created on the first tap and shown on each.
            if (payDialog == null) {
                payDialog = new PayDialog(mContext);
            }
            payDialog.show();
        }
    }

    /**
     * Appends each number to its fixed label, so 5 vouchers become the voucher label followed by
     * 5.
     */
    public void updateVoucherAndGold(int voucher, int gold) {
        tv_voucher.setText("代金卷:" + voucher);
        tv_gold.setText("金币:" + gold);
    }

    class DoRefreshQBAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One loading dialog is created on the first refresh and reused for later ones.
            if(mDialog == null){
                mDialog = new LoadingDialog(mContext);
            }
            mDialog.dismiss();
            mDialog.show();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Runs off the UI thread and returns the numeric value of the request's result;
            // onPostExecute treats 0 as success.
            return (RafflesService.getInstance().sendRefreshQbEvent().value);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if(mDialog != null){
                mDialog.dismiss();
            }
            // Even after a successful request, the service may report a gold count of -1, which
            // shows an error dialog instead of updating the labels.
            if (result == 0) {
                // 刷新成功
                if (RafflesService.getInstance().getQbRes().mQBCount == -1){
                    UiUtils.showDialog(mContext, "提示信息","获取金币失败!");
                }
                else{
                    updateVoucherAndGold(RafflesService.getInstance().getQbRes().mVouchers, RafflesService.getInstance().getQbRes().mQBCount);
                }
            } else {
                // 刷新失败
                UiUtils.showDialog(mContext, "信息提示","获取金币失败，请稍后再试！");
            }
        }
    }
}
