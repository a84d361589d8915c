/*
 * Money and honour counters that serialize as three ints in the order VirtualMoney, Ticket,
 * HonourPoint. getGB and setGB read and write VirtualMoney; HonourPoint has no accessor.
 */
package cynedor.model;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class Cchar_info_property implements ICSerialable{
	 public int VirtualMoney;  	//虚拟货币
	 public int Ticket;  		//点券（人民币虚拟货币）
	 
	 public int HonourPoint;   //是玩家和NPC斗智胜利的后的所获取的荣誉点
	 
	 public void setGB(int gb){
		 VirtualMoney = gb;
	 }
	 public int getGB(){
		 return VirtualMoney;
	 }
	 public void setTicket(int ticket){
		 Ticket = ticket;
	 }
	 public int getTicket(){
		 return Ticket;
	 }
	 
	 
	@Override
	public void serialize(DynamicBytes content, BytePos offset) {
		CSerialize.setInt(VirtualMoney, content, offset);
		CSerialize.setInt(Ticket, content, offset);
		CSerialize.setInt(HonourPoint, content, offset);
	}

	@Override
	public void unserialize(byte[] content, BytePos offset)
			throws CSerilizeException {
		// The reads must keep the same order as the three writes above.
		VirtualMoney = CSerialize.getInt(content, offset);
		Ticket = CSerialize.getInt(content, offset);
		HonourPoint = CSerialize.getInt(content, offset);
	}

}
