/*
 * Payment options sent with a purchase: a pay type, a ticket flag, two client-side amounts, three
 * more flags and a bill number. serialize and unserialize must list these ints and booleans in the
 * same order. Each read resumes where the last one stopped, so one misplaced field would shift
 * every later one.
 */
package framework.net.shop;

import framework.net.util.BytePos;
import framework.net.util.CSerialize;
import framework.net.util.CSerilizeException;
import framework.net.util.DynamicBytes;
import framework.net.util.ICSerialable;

public class CShopPurchaseParam implements ICSerialable
{
	/**
	 * pay_type and billno default to 0, force_buy to false, and save_avatar and ignore_price_count
	 * to true. use_ticket, client_gb and client_qb take Java's defaults of false and 0.
	 */
	public int pay_type = 0;
	public boolean use_ticket;
	public int client_gb;
	public int client_qb;
	public boolean force_buy = false;
	public boolean save_avatar = true;
	public boolean ignore_price_count = true;
	public int billno = 0;

	@Override
	public void serialize(DynamicBytes _array, BytePos pos)
	{
		CSerialize.setInt(pay_type, _array, pos);
		CSerialize.setBoolean(use_ticket, _array, pos);
		CSerialize.setInt(client_gb, _array, pos);
		CSerialize.setInt(client_qb, _array, pos);
		CSerialize.setBoolean(force_buy, _array, pos);
		CSerialize.setBoolean(save_avatar, _array, pos);
		CSerialize.setBoolean(ignore_price_count, _array, pos);
		CSerialize.setInt(billno, _array, pos);
	}
	@Override
	public void unserialize(byte[] _array, BytePos recvbytes) throws CSerilizeException
	{
		pay_type = CSerialize.getInt(_array, recvbytes);
		use_ticket = CSerialize.getBoolean(_array, recvbytes);
		client_gb = CSerialize.getInt(_array, recvbytes);
		client_qb = CSerialize.getInt(_array, recvbytes);
		force_buy = CSerialize.getBoolean(_array, recvbytes);
		save_avatar = CSerialize.getBoolean(_array, recvbytes);
		ignore_price_count = CSerialize.getBoolean(_array, recvbytes);
		billno = CSerialize.getInt(_array, recvbytes);		
	}
}
