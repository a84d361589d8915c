/*
 * Draws one tab of the face-set strip: it inflates a layout holding a background container and a
 * button, and passes clicks on either to a single FaceTypeOnClickListener. FaceKeywordView sizes
 * the container through the layout-params pair, swaps its drawables with setBackgroud and setIcon,
 * and keeps the face set in the tag.
 */
package cynedor.ui.faceKeyword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

public class FaceTypeItemView extends RelativeLayout
{
    private RelativeLayout layout_bk;
    private Button btn_face;
    private Context mContext;

    private FaceTypeOnClickListener listener;

    public void setFaceTypeOnClickListener(FaceTypeOnClickListener listener)
    {
        this.listener = listener;
    }

    public FaceTypeItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        onCreated();
    }

    public FaceTypeItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        onCreated();
    }

    public FaceTypeItemView(Context context)
    {
        super(context);
        mContext = context;
        onCreated();
    }

    private void onCreated()
    {
        Init_View();
    }

    private void Init_View()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.face_type_item, this);
        layout_bk = (RelativeLayout) view.findViewById(R.id.face_type_bk);
        btn_face = (Button) view.findViewById(R.id.face_type_btn);

        FaceBtnOnClick onClick = new FaceBtnOnClick();

        // Both the container and the button get the same handler, so a click anywhere in the tab
        // reaches the listener.
        layout_bk.setOnClickListener(onClick);
        btn_face.setOnClickListener(onClick);
    }

    public void setBkLayoutParams(ViewGroup.LayoutParams params)
    {
        layout_bk.setLayoutParams(params);
    }

    /**
     * These params belong to the inner container, so a width set through setBkLayoutParams sizes
     * the container, not this outer view.
     */
    public ViewGroup.LayoutParams getBkLayoutParams()
    {
        return layout_bk.getLayoutParams();
    }

    public void setBackgroud(int id)
    {
        // setBackgroud changes the container's drawable, while setIcon below changes the button's,
        // so the two can show different states.
        layout_bk.setBackgroundResource(id);
    }

    public void setIcon(int id)
    {
        btn_face.setBackgroundResource(id);
    }

    public void setTextColor(int id)
    {

    }

    public void setText(String text)
    {

    }

    class FaceBtnOnClick implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Needs setFaceTypeOnClickListener to have been called first; FaceKeywordView sets it
            // on every tab it builds.
            listener.onclick();
        }
    }

    public interface FaceTypeOnClickListener
    {
        void onclick();
    }
}
