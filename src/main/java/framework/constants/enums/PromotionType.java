/*
 * Promotion kinds keyed by 0 and 1; ParseInt maps any other number, such as 3, to PROMOTION_SALE.
 */
package framework.constants.enums;

public enum PromotionType {
    PROMOTION_SALE(0),
    PROMOTION_TICKET(1);

    public int value;
    PromotionType(int i){
        value = i;
    }

    public static PromotionType ParseInt(int i){
        return i == PROMOTION_SALE.value ? PROMOTION_SALE : i == PROMOTION_TICKET.value ? PROMOTION_TICKET : PROMOTION_SALE;
    }
}
