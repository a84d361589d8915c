/*
 * Exercises the ticket bank screen opened from the main screen's ticket button: a deposit that
 * lowers the own count, the withdrawal of a matured deposit with its interest, and the minimum and
 * maximum deposit amounts. The two helpers wrap the bank's deposit list lookup and the save-window
 * steps, so each test reads as user actions followed by checks.
 */
package cynedor.ui.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.h3d.qqx52.R;

import cynedor.ui.FeatureScreens;

/** The ticket bank from the main screen's ticket button. */
public class TicketBankJobsTest extends FeatureScreens
{
	/**
	 * Looks up the row with this balance in the bank's deposit list; the tests treat a null result
	 * as the deposit being absent.
	 */
	static View row(Activity bank, String balance)
	{
		return row((ListView) bank.findViewById(R.id.bank_saves_list), balance);
	}

	/**
	 * Opens the save window, types the amount and confirms; the caller checks the outcome, a
	 * success dialog or a refusal toast.
	 */
	static void deposit(Activity bank, String amount)
	{
		click(bank, R.id.bank_save_now_btn);
		((EditText) bank.findViewById(R.id.save_ticket)).setText(amount);
		click(bank, R.id.save_positive_btn);
	}

	/** J7: 100 tickets deposited are listed and leave the own count; the matured deposit is withdrawn with its interest. */
	@Test
	public void depositAndWithdraw()
	{
		Activity bank = open(DEFAULT_ACCOUNT, R.id.main_btn_ticket);
		waitFor("the bank", () -> bank.findViewById(R.id.bank_my_ticket) != null);
		// The own count before depositing, which both later count assertions build on.
		int own = number(bank, R.id.bank_my_ticket);

		deposit(bank, "100");
		waitForDialog("存款成功！");
		clickDialogButton("确定");
		waitFor("the deposit listed", () -> row(bank, "100") != null);
		assertEquals(own - 100, number(bank, R.id.bank_my_ticket));

		ListView list = (ListView) bank.findViewById(R.id.bank_saves_list);
		// A matured 200-ticket deposit the account already holds, worth 10 tickets of interest.
		View matured = row(list, "200");
		list.performItemClick(matured, list.getPositionForView(matured), 0);
		// The withdraw-all button must exist and be shown before it is clicked.
		waitFor("the deposit", () -> bank.findViewById(R.id.bank_withdrawals_btn_all) != null && bank.findViewById(R.id.bank_withdrawals_btn_all).isShown());
		click(bank, R.id.bank_withdrawals_btn_all);
		waitForDialog("您从银行成功取出 200 点券，利息 10 点券");
		clickDialogButton("确定");
		waitFor("the deposit gone from the bank", () -> bank.findViewById(R.id.bank_saves_list) != null && row(bank, "200") == null);
		// Withdrawing the matured deposit leaves the new 100-ticket deposit in the list.
		assertNotNull(row(bank, "100"));
		// Worked numbers: the own count, minus the 100 deposited, plus the 200 principal and 10
		// interest withdrawn.
		assertEquals(own - 100 + 210, number(bank, R.id.bank_my_ticket));
	}

	/** A deposit under the minimum is refused; one over the own tickets is cut to them. */
	@Test
	public void depositLimits()
	{
		Activity bank = open("23456", R.id.main_btn_ticket);
		waitFor("the bank", () -> bank.findViewById(R.id.bank_my_ticket) != null);
		deposit(bank, "50");
		assertEquals("存款最小金额为100点券", ShadowToast.getTextOfLatestToast());
		EditText amount = (EditText) bank.findViewById(R.id.save_ticket);
		// An amount above the own tickets makes the field show the own count instead.
		amount.setText("99999999");
		assertEquals(text(bank, R.id.bank_my_ticket), amount.getText().toString());
		// Neither the refusal nor the cut closes the save window.
		assertNotNull(bank.findViewById(R.id.bank_save_window));
	}
}
