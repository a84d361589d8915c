/*
 * Maps numeric purchase results to named codes: client-side network outcomes at zero or below,
 * shop errors 1 to 14 and payment errors from 1000 up. ToResult turns a received int back into a
 * constant.
 */
package cynedor.constants;

public enum PurchaseResultCode {
    
    //客户端定义的
    NET_CANT_CONNECT     (-98),
    TIME_OUT             (-99),
    /**
     * FAILED is -1 here, while ResponseCode and ShopListCode use 1 for FAILED; in this enum 1
     * means SBR_COMM_ERROR.
     */
    FAILED               (-1),
    SUCCESS              (0),
    
    //购物返回
    SBR_COMM_ERROR       (1),
    SBR_PRICE_ERROR      (2),
    SBR_OFFSHELF         (3),
    SBR_TICKET_ERROR     (4),
    SBR_PURPLE_ERROR     (5),
    SBR_SEX_ERROR        (6),
    SBR_FRIEND_ERROR     (7),
    SBR_GB_ERROR         (8),
    SBR_QB_ERROR         (9),
    SBR_PRICE_MISMATCH   (10),
    SBR_PRESNT_PAYTYPE_ERROR(11),
    SBR_DURATION_ERROR(12),
    SBR_GUILD_LEVEL_ERROR(13),
    SBR_TICKET_RESET(14),
    
    //支付返回
    SBR_PAY_PARAM_ERR              (1000),
    SBR_PAY_SYSTEM_BUSY            (1001),
    SBR_PAY_NOT_LOGIN              (1002),
    SBR_PAY_NOT_ENOUGH_BALANCE     (1004),
    SBR_PAY_ACCOUNT_FROZEN         (1101),
    SBR_PAY_BILL_OVER              (1103),
    SBR_PAY_BILLNO_EXIST           (1201),
    SBR_PAY_BILLNO_NOT_EXIST       (1202);
    
    /**
     * Public and mutable. ToResult matches on literal numbers, not on this field, so the switch
     * cases and the constructor arguments must be changed together.
     */
    public int value;

    PurchaseResultCode(int value) {
        this.value = value;
    }
    
    /**
     * Unlisted numbers, for example 1003 or 15, fall to default and come back as TIME_OUT, so
     * callers cannot tell them from a real timeout; the result is never null.
     */
    public static PurchaseResultCode ToResult(int index) {
        PurchaseResultCode val;
        switch (index) {
        case -99:val = TIME_OUT;break;
        case -98:val = NET_CANT_CONNECT;break;
        case -1:val = FAILED;break;
        case 0:val = SUCCESS;break;
        case 1:val = SBR_COMM_ERROR;break;
        case 2:val = SBR_PRICE_ERROR;break;
        case 3:val = SBR_OFFSHELF;break;
        case 4:val = SBR_TICKET_ERROR;break;
        case 5:val = SBR_PURPLE_ERROR;break;
        case 6:val = SBR_SEX_ERROR;break;
        case 7:val = SBR_FRIEND_ERROR;break;
        case 8:val = SBR_GB_ERROR;break;
        case 9:val = SBR_QB_ERROR;break;
        case 10:val = SBR_PRICE_MISMATCH;break;
        case 11:val = SBR_PRESNT_PAYTYPE_ERROR;break;
        case 12:val = SBR_DURATION_ERROR;break;
        case 13:val = SBR_GUILD_LEVEL_ERROR;break;
        case 14:val = SBR_TICKET_RESET;break;
        case 1000:val = SBR_PAY_PARAM_ERR;break;
        case 1001:val = SBR_PAY_SYSTEM_BUSY;break;
        case 1002:val = SBR_PAY_NOT_LOGIN;break;
        case 1004:val = SBR_PAY_NOT_ENOUGH_BALANCE;break;
        case 1101:val = SBR_PAY_ACCOUNT_FROZEN;break;
        case 1103:val = SBR_PAY_BILL_OVER;break;
        case 1201:val = SBR_PAY_BILLNO_EXIST;break;
        case 1202:val = SBR_PAY_BILLNO_NOT_EXIST;break;
        default: val = TIME_OUT;
        }
        return val;
    }

}
