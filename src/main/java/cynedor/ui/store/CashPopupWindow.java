/*
 * Empty class in the store package, with no fields or methods.
 */
package cynedor.ui.store;

public class CashPopupWindow
{
}
