/*
 * Tracks an avatar reload. Parallel arrays indexed by slot hold the current, original and target
 * item ids plus per-slot dressed and dye flags, while a queue of EquipGroup entries holds item
 * batches still being dressed. AddItemToEquip queues a batch; OnDressDone removes a finished task
 * and, once a group has none left, marks its items dressed and drops it. The query methods combine
 * these arrays to tell whether an item is worn or needs dyeing, or whether the outfit changed.
 */
package cynedor.service.equip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class AvtReloadInfo {
	private final static Logger slogger = Logger.getLogger("h3d");

	public long[] CrtAvt;
	public boolean[] CrtAvtStatus;
	public long[] ResultAvt;
	public long[] OrignalAvt;
	public boolean[] ResultAvtDye;
	
	public List<EquipGroup> ItemToEquip = new ArrayList<EquipGroup>();
	
	/**
	 * All five arrays share one length, so an index means the same slot in each; dye flags start
	 * true and dressed flags false.
	 */
	public AvtReloadInfo(int length){
		this.CrtAvt = new long[length];
		this.CrtAvtStatus = new boolean[length];
		this.ResultAvt = new long[length];
		this.OrignalAvt = new long[length];
		this.ResultAvtDye = new boolean[length];
		
		for(int i=0;i<length;i++){
			this.CrtAvtStatus[i]=false;
			this.ResultAvtDye[i]=true;
		}
	}

	public boolean IsEquiping(){
		return ItemToEquip.size() > 0;
	}
	
	/**
	 * A group counts as finished once it is no longer queued, matched by identity; null is never
	 * finished.
	 */
	public boolean IsGroupFinished(EquipGroup group){
		if(group==null)
			return false;
		else{
			for(EquipGroup g : this.ItemToEquip){
				if(g==group)
					return false;
			}
		}
		
		return true;
	}
	
	private void NoteAlreadyDress(EquipGroup group){
		for(Long l : group.mItems){
			for(int j=0;j<this.CrtAvt.length;j++){
				if(this.CrtAvt[j]==l)
					this.CrtAvtStatus[j]=true;
			}
		}
	}
	
	public EquipGroup OnDressDone(int taskID){
		Iterator<EquipGroup> it = this.ItemToEquip.iterator();
		
		while(it.hasNext()){
			EquipGroup g = it.next();
			if(g.U3DTasks.remove(taskID)){
				if(g.U3DTasks.size()==0){
					this.NoteAlreadyDress(g);
					// Returns right after removing g from the list directly, so the iterator it is
					// never advanced after that change.
					this.ItemToEquip.remove(g);
					
					AvtReloadInfo.slogger.info("dress done ItemToEquip  left: " + this.ItemToEquip.size());
					for(EquipGroup eg : this.ItemToEquip){
						for(Long l : eg.mItems){
							AvtReloadInfo.slogger.debug(l);
						}
					}
					return g;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * True only for a slot that holds the item, is already dressed, keeps the same item in the
	 * target outfit and still has its dye flag set.
	 */
	public boolean NeedDye(long itemID){
		for(int i=0;i<this.CrtAvt.length;i++){
			if(this.CrtAvt[i]==itemID && this.CrtAvtStatus[i]
				&& this.ResultAvt[i]==this.CrtAvt[i] && this.ResultAvtDye[i]){
				return true;
			}
		}
		
		return false;
	}
	
	public boolean IsDressedOnU3D(long itemID){
		for(int i=0;i<this.CrtAvt.length;i++){
			if(this.CrtAvt[i]==itemID && this.CrtAvtStatus[i])
				return true;
		}
		
		return false;
	}
	
	public boolean IsInDress(long itemID, final long[] avt){
		for(int i=0;i<avt.length;i++){
			if(itemID==avt[i])
				return true;
		}
		
		return false;
	}
	
	public boolean IsDressChanged(){
		for(int i=0;i<this.ResultAvt.length;i++){
			if(this.OrignalAvt[i] != this.ResultAvt[i]){
				return true;
			}
		}
		
		return false;
	}
	
	public void DelItemToEquip(EquipGroup item) {
		this.ItemToEquip.remove(item);
	}
	
	public void DelItemToEquip(long itemID){
		LinkedList<EquipGroup> tmp = new LinkedList<EquipGroup>();
		
		for(EquipGroup queue : this.ItemToEquip){
			if(queue.HasItem(itemID)){
				tmp.add(queue);
			}
		}
		
		for(EquipGroup item : tmp){
			this.ItemToEquip.remove(item);
		}
		
		
		AvtReloadInfo.slogger.info("delete ItemToEquip  left: " + this.ItemToEquip.size());
		for(EquipGroup g : this.ItemToEquip){
			for(Long l : g.mItems){
				AvtReloadInfo.slogger.debug(l);
			}
		}
	}
	
	public EquipGroup AddItemToEquip(java.util.List<Long> itemQueue, String actorName) {
		EquipGroup group = null;
		List<Long> filter = new ArrayList<Long>();
		for(Long l : itemQueue){
			// Ids of zero or below are dropped; if none remain, no group is queued and null is
			// returned.
			if(l>0)
				filter.add(l);
		}
		
		if(filter.size()>0){
			group = new EquipGroup();
			group.mItems.addAll(filter);
			group.ActorName = actorName;
			this.ItemToEquip.add(group);
		}
		
		return group;
	}

	public EquipGroup GetLastValidGroup(){
		return null;
	}
	/**
	 * 清空装备队列
	 */
	public void cleanEquipTask(){
		this.ItemToEquip.clear();
		
	}
	
}
