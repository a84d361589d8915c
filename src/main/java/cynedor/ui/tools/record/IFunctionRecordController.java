/*
 * Declares what a record screen needs from one feature: the back action, drawable ids for the
 * header image and for the normal and selected states of both bottom tabs, and the list adapter.
 */
package cynedor.ui.tools.record;

import android.content.Context;

public interface IFunctionRecordController {
    void doBack(Context context);
    int getTopImage();
    int getBottomImageLeftNormal();
    int getBottomImageLeftSelect();
    int getBottomImageRightNormal();
    int getBottomImageRightSelect();
    int getBottomButtonLeftNormal();
    int getBottomButtonLeftSelect();
    int getBottomButtonRightNormal();
    int getBottomButtonRightSelect();
    int getBottomDescrideLeftNormal();
    int getBottomDescrideLeftSelect();
    int getBottomDescrideRightNormal();
    int getBottomDescrideRightSelect();
    IRecordAdapter getAdapter(Context context);
}
