/*
 * Declares an empty class with no fields or methods.
 */
package cynedor.ui.photo;

public class PhotoFragment {
}
