/*
 * Tracks member ids in an online list, an offline list and a total list that every add keeps as
 * their union. The default constructor starts all three empty. The two-list constructor rejects a
 * null list with IllegalArgumentException and adopts both lists as given. It then builds the total
 * from the online ids followed by offline ids not already present. Getters return the live lists,
 * so reset and adds also change what callers hold.
 */
package cynedor.model;

import java.util.ArrayList;
import java.util.List;

public class OrgInfo {
	private List<Long> onlineIdList;
	private List<Long> offlineIdList;
	private List<Long> totalIdList;
	public OrgInfo(){
		 onlineIdList = new ArrayList<Long>();
		 offlineIdList = new ArrayList<Long>();
		 totalIdList = new ArrayList<Long>();
	 }
	 public OrgInfo(List<Long> onlineIdList, List<Long> offlineIdList){
		 if(onlineIdList == null || offlineIdList == null){
			 throw new IllegalArgumentException(
					 " params error ! onlineIdList is null ? " 
					 	+ (onlineIdList == null) + " , offlineIdList is null ? "+(offlineIdList == null));
		 }
		 this.onlineIdList = onlineIdList;
		 this.offlineIdList = offlineIdList;
		 // total list holds every id of both lists once
		 this.totalIdList = new ArrayList<Long>(onlineIdList);
		 for(Long id : offlineIdList){
			 if(!totalIdList.contains(id)){
				 totalIdList.add(id);
			 }
		 }
	 }
	 public int getOnlineCount(){
		return onlineIdList.size();
	 }
	 public int getOfflineCount(){
		return offlineIdList.size();
	 }
	 public int getTotalCount(){
		return onlineIdList.size()+offlineIdList.size();
	 }
	 public List<Long> getOnlineIdList() {
		return onlineIdList;
	}
	 public List<Long> getOfflineIdList() {
		 return offlineIdList;
	}
	 public List<Long> getTotalIdList() {
		 return totalIdList;
	}
	 /**
	  * Each add scans with contains before appending, so repeated ids are ignored. Adding an id as
	  * online does not remove it from the offline list.
	  */
	 public void addOnlineId(long id){
		 if(!onlineIdList.contains(id)){
			 onlineIdList.add(id);
		 }
		 if(!totalIdList.contains(id)){
			 totalIdList.add(id);	
		 }
	 }
	 public void addOfflineId(long id){
		 if(!offlineIdList.contains(id)){
			 offlineIdList.add(id);
		 }
		 if(!totalIdList.contains(id)){
			 totalIdList.add(id);	
		 }
	 }
	 public void reset(){
		 offlineIdList.clear();
		 onlineIdList.clear();
		 totalIdList.clear();	
	 }
}
