/*
 * Declares two no-argument callbacks, Goback and goMain, for implementing classes.
 */
package cynedor.ui.main;

public interface IMainGoBack {
    void Goback();

    void goMain();
}
