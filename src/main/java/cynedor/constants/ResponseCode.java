/*
 * Generic request outcome: network failure, timeout, success or failure.
 */
package cynedor.constants;

public enum ResponseCode {
    NET_CANT_CONNECT (-98),
    TIME_OUT              (-99),
    SUCCESS               (0),
    FAILED                (1);
    
    public int value;

    ResponseCode(int value) {
        this.value = value;
    }
}
