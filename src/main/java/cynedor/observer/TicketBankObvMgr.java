/*
 * Holds ticket-bank observers in a linked list and passes each of four response events (bank
 * config, all transactions, deposit, withdraw) to every registered observer. Each observer is held
 * once and is called in the order it was last registered.
 */
package cynedor.observer;

import framework.net.ticketbank.CMobileDepositeTicketResEvent;
import framework.net.ticketbank.CMobileGetAllTicketTransResEvent;
import framework.net.ticketbank.CMobileGetTicketBankConfResEvent;
import framework.net.ticketbank.CMobileWithDrawTicketResEvent;

import java.util.LinkedList;
import java.util.List;

public class TicketBankObvMgr
{
	protected List<ITicketBankObv> mObvs = new LinkedList<ITicketBankObv>();
	
	
	public void RegObv(ITicketBankObv obv)
	{
		// Removing before adding means a repeated registration does not duplicate the observer but
		// moves it to the end.
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	
	/**
	 * List.remove accepts any object, so this overload removes the argument only if that same
	 * object was registered here as a ticket-bank observer; otherwise the list is unchanged.
	 */
	public void UnRegObv(ISocialObv obv)
	{
		mObvs.remove(obv);
	}
	
	public void UnRegObv(ITicketBankObv obv)
	{
		mObvs.remove(obv);
	}
	
	public void TriggerOnRecvTicketBankConfRes(CMobileGetTicketBankConfResEvent info)
	{
		for (ITicketBankObv obv : mObvs)
		{
			obv.OnRecvTicketBankConfRes(info);
		}
	}
	
	public void TriggerOnRecvGetAllTicketTransRes(CMobileGetAllTicketTransResEvent info)
	{
		for (ITicketBankObv obv : mObvs)
		{
			obv.OnRecvGetAllTicketTransRes(info);
		}
	}
	
	
	public void TriggerOnRecvDepositeTicketRes(CMobileDepositeTicketResEvent info)
	{
		for (ITicketBankObv obv : mObvs)
		{
			obv.OnRecvDepositeTicketRes(info);
		}
	}
	
	public void TriggerOnRecvWithDrawTicket(CMobileWithDrawTicketResEvent info)
	{
		for (ITicketBankObv obv : mObvs)
		{
			obv.OnRecvWithDrawTicket(info);
		}
	}
}
