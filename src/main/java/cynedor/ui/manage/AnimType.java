/*
 * Defines three constants, NONE, INTO and BACK, storing codes 0, 1 and 2 in v.
 */
package cynedor.ui.manage;

public enum AnimType {
    NONE(0),
    INTO(1),
    BACK(2);
    public int v = 0;

    AnimType(int as) {
        v = as;
    }
}
