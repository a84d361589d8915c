package cynedor.model.comparator;

import java.util.Comparator;

import cynedor.model.db.chat.ChatPlayer;

public class ChatPlayerComparator implements Comparator<ChatPlayer> {

	@Override
	public int compare(ChatPlayer lhs, ChatPlayer rhs) {
		// Online players come first. Otherwise a later lastTime or a larger pstid sorts first.
		// This never returns 0.
		int compare = -1;
		// 在线的排在前面，其次按最近时间和pstid排序
		if(!lhs.isOnline && rhs.isOnline){
			compare = 1;
		}else{
			if(lhs.isOnline && !rhs.isOnline){
				compare = -1;
			}else{
				if(lhs.lastTime.after(rhs.lastTime) || lhs.pstid > rhs.pstid){
					compare = -1;
				}else{
					compare = 1;
				}
			}
		}
		return compare;
	}
	
}
