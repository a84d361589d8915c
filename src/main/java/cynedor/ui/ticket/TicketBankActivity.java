/*
 * Hosts a bank fragment and a withdraw fragment, one at a time, in the ticket_bank_tabcontent
 * container. onResume chooses between them from the global UI state. Each Show method replaces the
 * container's content only when the wanted type isn't already visible there, and records its view
 * in GlobalStateService. Moving to the withdraw view pushes an FgtManager entry whose callback
 * shows the bank view again. Back press and the withdraw fragment's Goback both call FgtManager
 * Pop.
 */
package cynedor.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.h3d.qqx52.R;

import cynedor.constants.GlobalUIState;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.main.IMainGoBack;
import cynedor.ui.main.MainActivity;
import cynedor.ui.manage.AnimType;
import cynedor.ui.manage.FgtManager;
import cynedor.ui.manage.FgtStatusStruct;
import cynedor.ui.manage.FromWhere;
import cynedor.utils.ExitUtil;

public class TicketBankActivity extends AbstractFragmentActivity {

	/**
	 * Given to each new TicketBankFragment, so the bank view can switch to the withdraw view or
	 * leave this activity.
	 */
	public TicketBankFragment.TicketBankFragmentListener mTicketBankFunc = new TicketBankFragment.TicketBankFragmentListener() {
		
		@Override
		public void goTransFgt() {
			ShowTransFgt(AnimType.NONE);
		}

		@Override
		public void goMain() {
			FgtManager.Ins().Pop();
			
			TicketBankActivity.this.finish();
			ExitUtil.getInstance().remove(TicketBankActivity.this);
		}
	};
	
	/**
	 * Given to each new TicketBankWithdrawFragment; Goback pops FgtManager, and goMain does
	 * nothing.
	 */
	public IMainGoBack mGobackFunc = new IMainGoBack() {
		
		@Override
		public void Goback() {
			FgtManager.Ins().Pop();
		}
		
		@Override
		public void goMain() {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When GlobalStateService reports a new creation, MainActivity is started, and this
		// activity still goes on to set its own layout.
		if(GlobalStateService.Ins().IsNewCreate()){
			Intent i = new Intent(this ,MainActivity.class);
			this.startActivity(i);
		}
		ExitUtil.getInstance().add(this);
		setContentView(R.layout.activity_ticket_bank);
	}
	
	private void ShowBankFgt(AnimType anim){
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.ticket_bank_tabcontent);
		// A new fragment is built if the container is empty, holds the other type, or holds a
		// hidden bank fragment; a visible bank fragment is kept.
		if(f == null || f instanceof TicketBankFragment == false ||(f.isVisible() == false)){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if(f!=null){ft.remove(f);}
			// Records the bank view as the global state so a later onResume rebuilds this view.
			GlobalStateService.Ins().SetState(GlobalUIState.UI_TICKET_BANK, true);
			f = new TicketBankFragment();
			((TicketBankFragment)f).setListener(mTicketBankFunc);
			ft.add(R.id.ticket_bank_tabcontent,f);
			ft.commitAllowingStateLoss();
			// Runs the commit at once, so a findFragmentById right after it sees the new fragment.
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	private void ShowTransFgt(AnimType anim){
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.ticket_bank_tabcontent);
		if(f == null || f instanceof TicketBankWithdrawFragment == false ||(f.isVisible() == false)){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if(f!=null){ft.remove(f);}
			FromWhere fm = FromWhere.TICKET_BANK;
				//goto trans
				FgtStatusStruct crtFromWhere = new FgtStatusStruct();
				crtFromWhere.setFrom(fm);
				FgtManager.DoSwitchToPre onOldBack = new FgtManager.DoSwitchToPre() {
					
					@Override
					public void BackToPrevious(FgtStatusStruct fsstruct) {
						ShowBankFgt(AnimType.NONE);
					}
				};
				
				crtFromWhere.SetSwitchFunc(onOldBack);
					
				FgtManager.Ins().PushUIElement(crtFromWhere);
				
			
			// Saving UI_TICKET_TRANS makes onResume reopen the withdraw view instead of the bank
			// view.
			GlobalStateService.Ins().SetState(GlobalUIState.UI_TICKET_TRANS, true);
			f = new TicketBankWithdrawFragment();
			((TicketBankWithdrawFragment)f).setListener(mGobackFunc);
			ft.add(R.id.ticket_bank_tabcontent,f);
			ft.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Any state other than UI_TICKET_TRANS falls back to the bank view.
		if(GlobalStateService.Ins().GetState() == GlobalUIState.UI_TICKET_TRANS){
			ShowTransFgt(AnimType.NONE);
		}else{
			ShowBankFgt(AnimType.NONE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public void onBackPressed() {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.ticket_bank_tabcontent);
		// super is never called, so back press does not finish the activity here; with an empty or
		// hidden container it does nothing.
		if(f == null || f.isVisible() == false){
			return;
		}
		if(f instanceof TicketBankFragment){
			TicketBankFragment tb = (TicketBankFragment)f;
			
			// The bank fragment handles its own back step.
			tb.back();
		}else if(f instanceof TicketBankWithdrawFragment){
			// Popping FgtManager from the withdraw view runs the callback pushed in ShowTransFgt.
			FgtManager.Ins().Pop();
		}
		
	}
}
