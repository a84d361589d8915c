/*
 * Builds a chat input panel from an inflated layout: a text box, a send button, a button that
 * swaps between the soft keyboard and a face panel, a scrolling strip of face-set tabs, and a
 * ViewPager of face grids with one dot per page. Construction runs initView, which makes one tab
 * per non-null BaseFace and picks the QqFace set as currentFace. It then runs Init_viewPager,
 * Init_Point and Init_Data in that order, because the dots read faces and the pager reads
 * pageViews. Choosing a tab reruns the same three steps after a VIP-level check, and clicking a
 * grid cell inserts a face span at the cursor or deletes one.
 */
package cynedor.ui.faceKeyword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import java.util.ArrayList;
import java.util.List;

import cynedor.service.Char.CharService;
import cynedor.ui.faceKeyword.face.BaseFace;
import cynedor.ui.faceKeyword.face.QqFace;
import cynedor.utils.UiUtils;

public class FaceKeywordView extends RelativeLayout implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener
{
    /**
     * Pages of faces for the set on show, as returned by FaceConversionUtils; faceAdapters and
     * pageViews use the same page indices.
     */
    private List<List<ChatFace>> faces;
    private List<FaceAdapter> faceAdapters;
    /**
     * Index of the page the pager shows; onItemClick uses it to pick the adapter, so it must
     * follow page changes.
     */
    private int currentIndex = 0;
    /**
     * Number of pages, which is also the length of dots.
     */
    private int pageCount = 0;

    private ViewPager facePager;
    private ViewPagerAdapter pagerAdapter = null;
    private ArrayList<View> pageViews;
    private LinearLayout face_chose_layout;// 小点图片
    private RelativeLayout face_edit_send_layout;
    private Button btn_Send;
    private ImageView btn_Face;
    private EditText edi_Content;
    /**
     * One dot per page; the dot for the current page is the one set disabled and all others are
     * enabled.
     */
    private ImageView[] dots;

    private InputMethodManager imm;

    private Context context;
    private LinearLayout face_view;
    private HorizontalScrollView facetypeView;

    private List<FaceTypeItemView> typeList = new ArrayList<FaceTypeItemView>();

    /**
     * Face set whose pages are currently built; initView starts it at the QqFace set.
     */
    private BaseFace currentFace;
    private List<BaseFace> faceList = null;

    private FaceKeywordLisenter lisenter;
    private FaceButtonOnClickListener faceListener;

    public void setLisenter(FaceKeywordLisenter lisenter)
    {
        this.lisenter = lisenter;
    }

    /**
     * Swaps in an outside EditText with the same focus and touch handling; the send button reads
     * edi_Content when clicked, so from then on it sends this box's text.
     */
    public void setEditText(EditText ediText)
    {
        edi_Content = ediText;
        Init_EditeText(edi_Content);
    }

    /**
     * The new button gets a fresh toggle listener through Init_FaceButton.
     */
    public void setFaceButton(ImageView image)
    {
        btn_Face = image;
        Init_FaceButton(btn_Face);
    }

    public FaceKeywordView(Context context)
    {
        super(context);
        this.context = context;
        onCreated();
    }

    public FaceKeywordView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        onCreated();
    }

    public FaceKeywordView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        onCreated();
    }

    /**
     * 初始化控件
     */
    private void onCreated()
    {
        initView();
        // 初始化ViewPager数据
        Init_viewPager(currentFace);
        // 初始化PagerPoint数据
        Init_Point();
        Init_Data();
    }

    private void initView()
    {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.fasekeyword, this);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        face_edit_send_layout = (RelativeLayout) findViewById(R.id.face_edit_send_layout);

        btn_Send = (Button) findViewById(R.id.face_send_content_btn);
        btn_Send.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The listener is optional; with none set, the send button does nothing.
                if (lisenter != null)
                    lisenter.sendMessage(edi_Content.getText().toString());

            }
        });

        btn_Face = (ImageView) findViewById(R.id.face_sel_image);
        Init_FaceButton(btn_Face);

        edi_Content = (EditText) findViewById(R.id.face_edit_content);
        Init_EditeText(edi_Content);

        facePager = (ViewPager) findViewById(R.id.face_viewPager);

        face_chose_layout = (LinearLayout) findViewById(R.id.face_chose_page_layout);

        face_view = (LinearLayout) findViewById(R.id.face_view_layout);

        facetypeView = (HorizontalScrollView) findViewById(R.id.face_type_view);
        LinearLayout typeLayout = new LinearLayout(context);
        typeLayout.setPadding(0, 0, 0, -1);
        typeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        faceList = FaceConversionUtils.getInstace().getBaseList();

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Each tab is a quarter of the display width, so four tabs fill the screen and the rest
        // scroll; a 1080-pixel display gives 270-pixel tabs.
        int width = wm.getDefaultDisplay().getWidth() / 4;
        if (faceList != null)
        {
            for (final BaseFace tempFace : faceList)
            {
                if (tempFace != null)
                {
                    FaceTypeItemView item = new FaceTypeItemView(context);
                    ViewGroup.LayoutParams params = item.getBkLayoutParams();
                    params.width = width;
                    item.setBkLayoutParams(params);
                    // The tag holds the BaseFace itself, and faceOnClicK finds the chosen tab by
                    // comparing tags by reference.
                    item.setTag(tempFace);
                    // The QqFace tab starts highlighted and becomes currentFace; if more than one
                    // set is a QqFace, the last one in faceList wins.
                    if (tempFace instanceof QqFace)
                    {
                        item.setBackgroud(R.drawable.chooseface_pressed_bg);
                        item.setIcon(tempFace.getConfig().getIcon_pressed_id());
                        currentFace = tempFace;
                    }
                    else
                    {
                        item.setBackgroud(R.drawable.chooseface_normal_bg);
                        item.setIcon(tempFace.getConfig().getIcon_id());
                    }
                    typeList.add(item);
                    item.setFaceTypeOnClickListener(new FaceTypeItemView.FaceTypeOnClickListener()
                    {
                        @Override
                        public void onclick()
                        {
                            // Each click handler keeps its own tempFace, so every tab opens its
                            // own set.
                            faceOnClicK(tempFace);
                        }
                    });
                    typeLayout.addView(item);
                }
            }
        }
        facetypeView.addView(typeLayout, typeParams);
    }

    /**
     * 表情setting
     * 
     * @param face
     */
    private void Init_viewPager(BaseFace face)
    {
        // Skips the rebuild only when asked for the set already built and pages exist; on the
        // first call pageViews is null, so pages are always built.
        if (currentFace == face && pageViews != null)
            return;

        if (pageViews != null)
            pageViews.clear();
        else
            pageViews = new ArrayList<View>();

        if (faceAdapters != null)
            faceAdapters.clear();
        else
            faceAdapters = new ArrayList<FaceAdapter>();

        // 左右滑动的表情
        faces = FaceConversionUtils.getInstace().getPagesFace(face);

        // When no pages come back, it returns with pageViews and faceAdapters left empty.
        if (faces == null)
            return;

        int colums = face.getConfig().getColumns();
        // Adds one GridView and one FaceAdapter per page at the same index, so faceAdapters.get(i)
        // serves pageViews.get(i).
        for (int i = 0; i < faces.size(); i++)
        {
            GridView view = new GridView(context);
            FaceAdapter adapter = new FaceAdapter(context, faces.get(i), face);
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            // Every grid sends its cell clicks to this view's onItemClick.
            view.setOnItemClickListener(this);
            view.setNumColumns(colums);
            view.setBackgroundColor(0);
            view.setHorizontalSpacing(5);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
    }

    private void Init_EditeText(EditText editText)
    {

        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.setOnTouchListener(new EditTextOnTouchListener());
    }

    private void Init_FaceButton(ImageView image)
    {

        btn_Face = image;
        faceListener = new FaceButtonOnClickListener();
        btn_Face.setOnClickListener(faceListener);
    }

    class EditTextOnTouchListener implements OnTouchListener
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Touching the text box closes the face panel; returning false lets the EditText still
            // handle the touch, for example placing the cursor.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                hideFaceView();
            }
            return false;
        }

    }

    class FaceButtonOnClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The face button toggles: an open panel gives way to the keyboard, otherwise the
            // keyboard is hidden and the panel shown.
            if (face_view.getVisibility() == VISIBLE)
            {
                hideFaceView();
                showKeyword();
            }
            else
            {
                hideKeyword();
                showFaceView();
            }

        }
    }

    public EditText getEditeText()
    {
        return edi_Content;
    }

    /**
     * The constructor already runs Init_FaceButton, so this normally returns the listener on the
     * current face button.
     */
    public OnClickListener getFaceButtonListener()
    {
        if (faceListener == null)
            faceListener = new FaceButtonOnClickListener();
        return faceListener;
    }

    private void Init_Point()
    {
        face_chose_layout.removeAllViews();
        // Rebuilds the dots to match faces.size(), so it must run after Init_viewPager has set
        // faces.
        pageCount = faces.size();
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++)
        {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            mLayoutParams.gravity = Gravity.CENTER;
            mLayoutParams.leftMargin = 10;
            mLayoutParams.rightMargin = 10;
            mLayoutParams.width = 8;
            mLayoutParams.height = 8;

            iv.setImageResource(R.drawable.chat_qqface_grid_dot);

            face_chose_layout.addView(iv, mLayoutParams);

            dots[i] = iv;
            dots[i].setEnabled(true);
            dots[i].setTag(i);

        }

        // Starts on the first dot, matching the setCurrentItem(0) in Init_Data.
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);
    }

    private void Init_Data()
    {
        if (pagerAdapter == null)
            pagerAdapter = new ViewPagerAdapter();

        pagerAdapter.setPageViews(pageViews);

        facePager.removeAllViews();

        // The adapter is attached only once; later calls give it the new page list and notify it.
        if (facePager.getAdapter() == null)
        {
            facePager.setAdapter(pagerAdapter);
        }
        facePager.getAdapter().notifyDataSetChanged();

        facePager.setCurrentItem(0);
        currentIndex = 0;
        // This replaces any earlier page listener, so a single listener keeps the dots in step
        // with the pager.
        facePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                setCurDot(position);
            }
        });
    }

    private void setCurDot(int positon)
    {
        // Ignores out-of-range positions and the page already marked; with pageCount 3,
        // currentIndex 0 and position 2, dots[2] is disabled, dots 0 and 1 are enabled, and
        // currentIndex becomes 2.
        if (positon < 0 || positon > pageCount - 1 || currentIndex == positon)
        {
            return;
        }

        for (int i = 0; i < pageCount; i++)
        {
            if (i == positon)
            {
                dots[positon].setEnabled(false);
            }
            else
            {
                dots[i].setEnabled(true);
            }
        }

        currentIndex = positon;
    }

    private void faceOnClicK(BaseFace face)
    {
        int level = CharService.Ins().getVipLevel();
        // With VIP level 2 and a set whose vipRank is 3, it shows a message naming the rank and
        // the set's icon name and returns, leaving the shown set unchanged.
        if (level < face.getConfig().getVipRank())
        {
            UiUtils.showMsg(context, "很抱歉，需要达到紫钻" + face.getConfig().getVipRank() + "级以上才可以使用"
                    + face.getConfig().getIcon_name() + "表情");
            return;
        }
        // Init_viewPager runs before currentFace is updated, so its early return fires only when
        // the tapped set is already shown; Init_Point and Init_Data still run then and send the
        // pager back to page 0.
        Init_viewPager(face);
        currentFace = face;
        Init_Point();
        Init_Data();

        // Gives the tapped tab the pressed background and icon; every other tab gets the normal
        // background and the normal icon of the faceList entry its tag matches.
        for (FaceTypeItemView view : typeList)
        {
            if (view.getTag() == face)
            {
                view.setBackgroud(R.drawable.chooseface_pressed_bg);
                view.setIcon(face.getConfig().getIcon_pressed_id());
            }
            else
            {
                view.setBackgroud(R.drawable.chooseface_normal_bg);
                for (BaseFace tempFace : faceList)
                {
                    if (view.getTag() == face)
                        continue;
                    if (view.getTag() == tempFace)
                    {
                        view.setIcon(tempFace.getConfig().getIcon_id());
                    }
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Picks the adapter by currentIndex rather than by parent, so currentIndex must equal the
        // page being shown.
        ChatFace face = (ChatFace) (faceAdapters.get(currentIndex).getItem(position));
        if (face != null && !TextUtils.isEmpty(face.getCharacter()))
        {
            int index = edi_Content.getSelectionStart();
            // The backspace cell is known by its png id and deletes a face through
            // FaceConversionUtils instead of inserting one.
            if (face.getPngId().equals("chat_backspace_selector"))
            { // 如果点击了回退按钮，则删除输入框中的表情字符
                FaceConversionUtils.getInstace().deleteFace(edi_Content);
            }
            else
            { // 如果不是回退按钮，则在输入框中添加相应的表情字符
                SpannableString ss =
                        FaceConversionUtils.getInstace().addFace(context, face.getPngId(), face.getCode());
                // Inserts at the selection start, so the face lands at the cursor and any selected
                // text stays in place after it.
                edi_Content.getEditableText().insert(index, ss);
            }
        }
    }

    public void hideEditText()
    {
        face_edit_send_layout.setVisibility(View.GONE);
    }

    public void hideFaceView()
    {
        face_view.setVisibility(View.GONE);
    }

    public void showFaceView()
    {
        // Hides the keyboard first so that it and the panel are not shown together.
        hideKeyword();
        face_view.setVisibility(View.VISIBLE);
    }

    public void hideKeyword()
    {
        edi_Content.clearFocus();
        // Hides the keyboard through this view's window token after the text box drops focus.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void showKeyword()
    {
        // toggleSoftInput flips the keyboard state, so if the keyboard is already showing this
        // call hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public interface FaceKeywordLisenter
    {
        void sendMessage(String text);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        return false;
    }

    /**
     * Not a pure query: it closes the panel when open and returns true; false means nothing
     * changed.
     */
    public boolean isFaceView()
    {
        if (face_view.getVisibility() == VISIBLE)
        {
            face_view.setVisibility(View.GONE);
            return true;
        }
        else
            return false;
    }

    public boolean isKeywordView()
    {
        // Returns true and runs hideKeyword when the input method manager reports no active view;
        // otherwise returns false and changes nothing.
        if (imm != null && !imm.isActive())
        {
            hideKeyword();
            return true;
        }
        else
            return false;
    }

    /**
     * With isAll the whole view is hidden; otherwise only the face panel, so the text box and send
     * button stay visible; the keyboard is hidden in both cases.
     */
    public void hideView(boolean isAll)
    {
        if (isAll)
        {
            setVisibility(GONE);
            hideKeyword();
        }
        else
        {
            hideFaceView();
            hideKeyword();
        }

    }

    public void resetmEditText()
    {
        edi_Content.setText("");
    }
}
