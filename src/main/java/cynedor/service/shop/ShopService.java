/*
 * Declares a shop service class that has no members.
 */
package cynedor.service.shop;

public class ShopService {
}
