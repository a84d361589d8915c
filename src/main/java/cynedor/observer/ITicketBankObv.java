/*
 * Callback contract for ticket bank responses. An implementer receives deposit and withdrawal
 * results, the bank configuration and the list of all bank transactions, each as its own response
 * event.
 */
package cynedor.observer;

import framework.net.ticketbank.CMobileDepositeTicketResEvent;
import framework.net.ticketbank.CMobileGetAllTicketTransResEvent;
import framework.net.ticketbank.CMobileGetTicketBankConfResEvent;
import framework.net.ticketbank.CMobileWithDrawTicketResEvent;

public interface ITicketBankObv extends IObserver {
	/**接收存钞卷结果*/
	void OnRecvDepositeTicketRes(CMobileDepositeTicketResEvent inf);
	/**接取钞卷结果*/
	void OnRecvWithDrawTicket(CMobileWithDrawTicketResEvent inf);
	/**接收钱庄配置*/
	void OnRecvTicketBankConfRes(CMobileGetTicketBankConfResEvent inf);
	/**接收拉取所有钱庄操作记录事件*/
	void OnRecvGetAllTicketTransRes(CMobileGetAllTicketTransResEvent inf);
}
