/*
 * Adapts a list of ticket bank deposit records into list rows for an Android list view. setData
 * replaces the records and clears the per-record holders. getView then inflates a row or reuses
 * one, fetches or creates the holder for that row's record, binds the row's child views into it,
 * and fills them. Each row shows the deposit date, the term in days, and either the remaining days
 * or an expired marker measured against the current server time. It also shows the principal and
 * the interest computed by the ticket bank service.
 */
package cynedor.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

import framework.net.ticketbank.CMobileTicketTransaction;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cynedor.service.servertime.ServerTimeService;
import cynedor.service.ticketbank.TicketBankService;
import cynedor.utils.DateUtil;

public class TicketBankListViewAdapter extends BaseAdapter 
{
	public TicketBankListViewAdapter(Context context){
		this.cInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置数据，并刷新列表显示
	 */
	public void setData(List<CMobileTicketTransaction> data) 
	{
		cData.clear();
		// Holders are keyed by record, so they are cleared together with the data; otherwise the
		// map would keep holders for records that are no longer listed.
		cData2Holders.clear();
		cData.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		return cData.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return (cData == null || cData.size() <= position) ? null : cData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row id is the record's mPstId, or -1 when the position is at or past the end of the
		// list.
		return (cData == null || cData.size() <= position) ? -1 : cData.get(position).mPstId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{	
		if (convertView == null)
		{
			convertView = cInflater.inflate(R.layout.ticket_bank_transaction, null);
			// The left-time label's default colors are read once, from the first inflated row, so
			// unexpired rows can restore them on a reused view that an expired row had recolored.
			if (cLeftTimeColor == null)
			{
				cLeftTimeColor = ((TextView)convertView.findViewById(R.id.trans_left_time)).getTextColors();
			}
		}
		
		// 获取显示数据并填充到holder中
		CMobileTicketTransaction data = cData.get(position);
		// Holders are looked up by record rather than by view, so a recycled convertView is
		// rebound because fillHolder looks up its child views again on every call.
		ViewHolder holder = getHolder(data);
		this.fillHolder(holder, convertView, data);
		
		// 设置显示内容
		this.initView(holder, convertView);
		
		return convertView;
	}

	/**
	 * 获取holder，没有的话则新建一个
	 */
	public ViewHolder getHolder(CMobileTicketTransaction log) 
	{
		ViewHolder holder = null;
		// The lookup relies on the record's equals and hashCode, so two equal records share one
		// holder.
		if(this.cData2Holders.containsKey(log)){
			holder = this.cData2Holders.get(log);
		} else {
			holder = new ViewHolder();
			this.cData2Holders.put(log, holder);
		}
		return holder;
	}

	/**
	 * 把数据及各控件存入holder中
	 */
	private void fillHolder(ViewHolder h, View vRoot, CMobileTicketTransaction pstTrans) 
	{
		h.rootLayout = (RelativeLayout)vRoot.findViewById(R.id.ticket_bank_item_root);
		h.transDate = (TextView)vRoot.findViewById(R.id.trans_save_date);
		h.transLimit = (TextView)vRoot.findViewById(R.id.trans_limit_time);
		h.transLeftTime = (TextView)vRoot.findViewById(R.id.trans_left_time);
		h.transCount = (TextView)vRoot.findViewById(R.id.trans_save_count);
		h.transEarn = (TextView)vRoot.findViewById(R.id.trans_earn);
		
		h.mItemRootView = vRoot;
		h.mData = pstTrans;

		// The holder is attached to the row view as its tag.
		h.mItemRootView.setTag(h);
	}

	/**
	 * 根据holder内的数据对象，显示界面
	 */
	@SuppressLint("ResourceAsColor")
	private void initView(ViewHolder h, View vRoot) 
	{
		CMobileTicketTransaction pstTrans = h.mData;
		
		//存进日期
		h.transDate.setText(DateUtil.getDateStringWithLine(pstTrans.mDepositeTime));
				
		Timestamp curTimeStamp = ServerTimeService.Ins().GetCurServerTime();
		
		// A deposit counts as expired once its expiry time is at or before the server time, so an
		// expiry exactly equal to now already shows as expired.
		if (pstTrans.mExpTime.before(curTimeStamp) || pstTrans.mExpTime.equals(curTimeStamp))
		{
			//时限已到,变色
			h.rootLayout.setBackgroundResource(R.drawable.ticket_bank_ok_bg);
			h.transLeftTime.setText("(已到期)");
			h.transLeftTime.setTextColor(vRoot.getResources().getColor(R.color.ticket_bank_earn));
		}
		else
		{
			//时限剩余，保持原状
			h.rootLayout.setBackgroundResource(R.drawable.transparent);
			// The remaining days come from DateUtil.daysApart, taking the server time first and
			// the expiry time second.
			long dayApart = DateUtil.daysApart(curTimeStamp,pstTrans.mExpTime);
			h.transLeftTime.setText("(剩余"+dayApart+"天)");
			h.transLeftTime.setTextColor(cLeftTimeColor);
		}
				
		h.transLimit.setText(pstTrans.mDepDay+"天");
		
		//本金
		h.transCount.setText(""+pstTrans.mBalance);
		//利息
		h.transEarn.setText("+"+TicketBankService.Ins().getEarn(pstTrans.mDepRate,pstTrans.mBalance));
		
	}

	/**
	 * Holds one row's child views together with the record they currently display.
	 */
	public class ViewHolder
	{
		// root view
		public View 						mItemRootView;
		
		//存进日期
		public TextView transDate;
		//限时时间
		public TextView transLimit;
		//剩余时间
		public TextView transLeftTime;
		//本金
		public TextView transCount;  
		//利息
		public TextView transEarn;
		//背景布局
		public RelativeLayout rootLayout;
		//数据
		public CMobileTicketTransaction mData;
	}
		
	/** layout填充器 */
	private LayoutInflater cInflater;
	
	/** 剩余时间默认文字颜色 */
	private ColorStateList cLeftTimeColor;
	
	/** 数据列表 */
	public List<CMobileTicketTransaction> cData = new ArrayList<CMobileTicketTransaction>();
	/** 数据-Holder映射 */
	public Map<CMobileTicketTransaction, ViewHolder> cData2Holders = new HashMap<CMobileTicketTransaction, ViewHolder>();
}
