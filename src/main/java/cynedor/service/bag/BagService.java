/*
 * Declares an empty bag service class with no state or behavior.
 */
package cynedor.service.bag;

public class BagService {
}
