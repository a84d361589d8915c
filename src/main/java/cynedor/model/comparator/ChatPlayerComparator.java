package cynedor.model.comparator;

import java.util.Comparator;

import cynedor.model.db.chat.ChatPlayer;

public class ChatPlayerComparator implements Comparator<ChatPlayer> {

	@Override
	public int compare(ChatPlayer lhs, ChatPlayer rhs) {
		// Online players come first. Otherwise a later lastTime sorts first, then a larger pstid.
		// This returns 0 only when online state, lastTime and pstid are all equal.
		int compare = -1;
		// 在线的排在前面，其次按最近时间和pstid排序
		if(!lhs.isOnline && rhs.isOnline){
			compare = 1;
		}else{
			if(lhs.isOnline && !rhs.isOnline){
				compare = -1;
			}else{
				if(lhs.lastTime.after(rhs.lastTime)){
					compare = -1;
				}else if(rhs.lastTime.after(lhs.lastTime)){
					compare = 1;
				}else{
					compare = lhs.pstid > rhs.pstid ? -1 : (lhs.pstid < rhs.pstid ? 1 : 0);
				}
			}
		}
		return compare;
	}
	
}
