/*
 * Shows a record screen with a header, a list and two bottom tabs. Every image, the back action
 * and the adapter come from the controller held by the RecordManager singleton, and the list
 * contents come from its side 1 (left) or side 2 (right) data list. onCreate looks up the views,
 * then runs initHeader, initShowView and initBottom, which all use those views. A controller must
 * be set on RecordManager before this activity starts, since each step calls it directly. Tapping
 * a tab swaps the adapter's data and flips the six tab images between their normal and selected
 * drawables.
 */
package cynedor.ui.tools.record;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.component.UiHeaderLayout;

public class RecordActivity extends AbstractFragmentActivity{
    private UiHeaderLayout mHeader;

    private ImageView mBottomImageLeft;
    private ImageView mBottomIconLeft;
    private ImageView mBottomDescribeLeft;
    private ImageView mBottomImageRight;
    private ImageView mBottomIconRight;
    private ImageView mBottomDescribeRight;
    private RelativeLayout mBottomClickLeft;
    private RelativeLayout mBottomClickRight;
    private ListView mListView;

    private IRecordAdapter mAdapter;

    /**
     * Side shown in the list: 1 is the left tab and 2 the right, the same numbers
     * RecordManager.getRecordData takes.
     */
    private int currentData = 1;
    private Context mContext;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_record);

        mContext = this;
        // Reset on every creation so the state agrees with initShowView and initBottom, which
        // always set up the left tab first.
        currentData = 1;

        mHeader = (UiHeaderLayout)findViewById(R.id.record_top);
        mBottomImageLeft = (ImageView)findViewById(R.id.bottom_img_1);
        mBottomIconLeft = (ImageView)findViewById(R.id.bottom_button_1);
        mBottomDescribeLeft = (ImageView)findViewById(R.id.bottom_describe_1);
        mBottomImageRight = (ImageView)findViewById(R.id.bottom_img_2);
        mBottomIconRight = (ImageView)findViewById(R.id.bottom_button_2);
        mBottomDescribeRight = (ImageView)findViewById(R.id.bottom_describe_2);
        mBottomClickLeft = (RelativeLayout)findViewById(R.id.record_bottom_img_1);
        mBottomClickRight = (RelativeLayout)findViewById(R.id.record_bottom_img_2);
        mListView = (ListView)findViewById(R.id.record_list);

        initHeader();
        initShowView();
        initBottom();
	}

    private void initHeader() {
        mHeader.setTitleImg(RecordManager.getInstance().getRecordController().getTopImage());
        mHeader.setLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity finishes before the controller's back action runs; mContext still
                // refers to this activity when it is passed on.
                RecordActivity.this.finish();
                RecordManager.getInstance().getRecordController().doBack(mContext);
            }
        });
    }

    private void initShowView() {
        // The adapter starts with the side 1 list, matching currentData.
        mAdapter = RecordManager.getInstance().getRecordController().getAdapter(mContext);
        mAdapter.setDatas(RecordManager.getInstance().getRecordData(1));
        mListView.setSelector(R.drawable.comon_transparent);
        // A cache color hint of 0 makes it transparent, so the list does not paint a solid color
        // behind its rows while scrolling.
        mListView.setCacheColorHint(0);
        mListView.setAdapter(mAdapter);
    }

    private void initBottom() {
        // Left tab starts in its selected drawables and the right tab in its normal ones, matching
        // currentData 1.
        mBottomImageLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomImageLeftSelect());
        mBottomImageRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomImageRightNormal());
        mBottomIconLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomButtonLeftSelect());
        mBottomIconRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomButtonRightNormal());
        mBottomDescribeLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomDescrideLeftSelect());
        mBottomDescribeRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomDescrideRightNormal());

        mBottomClickLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDataToLeft();
            }
        });
        mBottomClickRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDataToRight();
            }
        });
    }

    /**
     * Does nothing when the left tab is already shown. Otherwise it loads the side 1 list and
     * calls notifyDataSetChanged so the list redraws, then sets the same six drawables as
     * initBottom.
     */
    private void changeDataToLeft() {
        if (currentData != 1) {
            currentData = 1;
            mAdapter.setDatas(RecordManager.getInstance().getRecordData(1));
            mAdapter.notifyDataSetChanged();
            mBottomImageLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomImageLeftSelect());
            mBottomImageRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomImageRightNormal());
            mBottomIconLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomButtonLeftSelect());
            mBottomIconRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomButtonRightNormal());
            mBottomDescribeLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomDescrideLeftSelect());
            mBottomDescribeRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomDescrideRightNormal());
        }
    }

    /**
     * Mirror of changeDataToLeft for side 2: skipped when already on the right tab, else loads the
     * right list and swaps every tab drawable to the opposite state.
     */
    private void changeDataToRight() {
        if (currentData != 2) {
            currentData = 2;
            mAdapter.setDatas(RecordManager.getInstance().getRecordData(2));
            mAdapter.notifyDataSetChanged();
            mBottomImageLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomImageLeftNormal());
            mBottomImageRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomImageRightSelect());
            mBottomIconLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomButtonLeftNormal());
            mBottomIconRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomButtonRightSelect());
            mBottomDescribeLeft.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomDescrideLeftNormal());
            mBottomDescribeRight.setBackgroundResource(RecordManager.getInstance().getRecordController().getBottomDescrideRightSelect());
        }
    }
}
