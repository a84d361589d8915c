/*
 * Shop list request outcomes; numbers match ResponseCode's, with FAILED at 1.
 */
package cynedor.constants;

public enum ShopListCode {
    
    //客户端定义的
    NET_CANT_CONNECT     (-98),
    TIME_OUT             (-99),
    SUCCESS              (0),
    FAILED               (1);
    
    public int value;

    ShopListCode(int value) {
        this.value = value;
    }
}
