/*
 * Keeps shop observers and relays the shelf listing, the channel diamond query, purchase results
 * and the channel commodity list to each one in registration order. Every trigger passes the same
 * event object to the matching IShopObv method.
 */
package cynedor.observer;

import framework.net.shop.CMobileQueryQBResEvent;
import framework.net.shop.CMobileShopLoadCommoditiesResEvent;
import framework.net.shop.CMobileShopLoadShelfResEvent;
import framework.net.shop.CMobileShopPurchaseResEvent;

import java.util.LinkedList;
import java.util.List;

public class ShopObvMgr {
	protected List<IShopObv> mObvs = new LinkedList<IShopObv>();
	public void RegObv(IShopObv obv){
		// List removal matches by equals, so RegObv on an observer already present moves it to the
		// end rather than adding a second entry.
		mObvs.remove(obv);
		mObvs.add(obv);
	}
	public void UnRegObv(IShopObv obv){
		mObvs.remove(obv);
	}
	//接收商店货架商品
	public void  TriggerOnRecvCommoditys(CMobileShopLoadShelfResEvent inf){
		for(IShopObv obv: mObvs){
			obv.OnRecvCommoditys(inf);
		}
	}
	//接收频道的钻石
	public void  TriggerOnRecvQueryQB(CMobileQueryQBResEvent inf){
		for(IShopObv obv: mObvs){
			obv.OnRecvQueryQB(inf);
		}
	}
	//接收购买结果
	public void  TriggerOnRecvPurchaseResult(CMobileShopPurchaseResEvent inf){
		for(IShopObv obv: mObvs){
			obv.OnRecvPurchaseResult(inf);
		}
	}
	
	//接收频道商品列表
	public void  TriggerOnRecvLoadCommoditiesRes(CMobileShopLoadCommoditiesResEvent inf){
		for(IShopObv obv: mObvs){
			obv.OnRecvLoadCommoditiesRes(inf);
		}
	}
}
