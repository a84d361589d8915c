/*
 * Declares two build steps, one for each side of a record screen.
 */
package cynedor.ui.tools.record;

public interface IRecordData {
    void buildLeftData();
    void buildRightData();
}
