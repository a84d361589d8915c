/*
 * Callback contract for shop responses. ShopObvMgr keeps a list of implementers and calls the
 * matching method on each one when the shelf, diamond query, purchase or commodity list response
 * arrives.
 */
package cynedor.observer;

import framework.net.shop.CMobileQueryQBResEvent;
import framework.net.shop.CMobileShopLoadCommoditiesResEvent;
import framework.net.shop.CMobileShopLoadShelfResEvent;
import framework.net.shop.CMobileShopPurchaseResEvent;

public interface IShopObv extends IObserver {
    /**接收商店货架商品*/
	void OnRecvCommoditys(CMobileShopLoadShelfResEvent inf);
	/**接收频道的钻石*/
	void OnRecvQueryQB(CMobileQueryQBResEvent inf);
	/**接收购买结果*/
	void OnRecvPurchaseResult(CMobileShopPurchaseResEvent inf);
	/**接收频道商品列表*/
	void OnRecvLoadCommoditiesRes(CMobileShopLoadCommoditiesResEvent inf);
}
