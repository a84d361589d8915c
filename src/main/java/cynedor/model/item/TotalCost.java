/*
 * Three integer cost amounts are kept private behind getters and setters, all starting at 0. Two
 * public flags, containQBOnly and ticketFirst, default to false. The class stores values and
 * computes nothing.
 */
package cynedor.model.item;

public class TotalCost {

	private int mGBCost;
	private int mTicketCost;
	private int mQBCost;
	
	public boolean containQBOnly = false;
	public boolean ticketFirst = false;

	public TotalCost() {
		mGBCost = 0;
		mTicketCost = 0;
		mQBCost = 0;
	}

	public int getmGBCost() {
		return mGBCost;
	}

	public void setmGBCost(int mGBCost) {
		this.mGBCost = mGBCost;
	}

	public int getmTicketCost() {
		return mTicketCost;
	}

	public void setmTicketCost(int mTicketCost) {
		this.mTicketCost = mTicketCost;
	}

	public int getmQBCost() {
		return mQBCost;
	}

	public void setmQBCost(int mQBCost) {
		this.mQBCost = mQBCost;
	}
}
