/*
 * Two currency kinds keyed by 0 and 1; ParseInt treats every other number, such as 2, as
 * CURRENCY_GB.
 */
package framework.constants.enums;

public enum CurrencyType {
    CURRENCY_GB(0),
    CURRENCY_QB(1);
    public int value;
    CurrencyType(int i){
        value = i;
    }
    public static CurrencyType ParseInt(int i){
        return i == CURRENCY_GB.value ? CURRENCY_GB : i == CURRENCY_QB.value ? CURRENCY_QB : CURRENCY_GB;
    }
}
