/*
 * Declares an empty public class with no fields or methods.
 */
package cynedor.ui.main;

public class NewCharFragment {
}
