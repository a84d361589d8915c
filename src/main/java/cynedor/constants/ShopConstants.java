/*
 * Page sizes: five items per locally stored page, eight per server page.
 */
package cynedor.constants;

public class ShopConstants {
    /**
     * 本地存储的个数，物品展示时
     */
    public static final int itemPerPageLocal = 5;
    
    /**
     * 每页商品个数
     */
    public static final int itemPerPageServer = 8;
    
}
