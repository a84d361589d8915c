/*
 * Builds a view that shows articles in a grid centered inside a vertical LinearLayout filling its
 * parent. Raw MobileArticle results are first converted to BaseUiArticle items by RafflesService
 * and then take the same path as ready-made UI articles. The article count picks the grid shape,
 * and a LotteryAdapter supplies the cells.
 */
package cynedor.ui.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.h3d.qqx52.R;

import framework.net.data.MobileArticle;

import java.util.ArrayList;
import java.util.List;

import cynedor.model.utils.BaseUiArticle;
import cynedor.service.raffle.RafflesService;
import cynedor.ui.lottery.adapter.LotteryAdapter;
import cynedor.utils.UiUtils;

public class CreatedUiUtils {
    /**
     * The converted articles are copied into a new ArrayList before layout.
     */
    public static View createdVieByResult(List<MobileArticle>articles, Context mContext){
        List<BaseUiArticle>articlesUi = new ArrayList<BaseUiArticle>();
        articlesUi.addAll(RafflesService.getInstance().getUiArticleByResult(articles));
        return createdVieByUiArticle(articlesUi,mContext);
    }

    public static View createdVieByUiArticle(List<BaseUiArticle>articles, Context mContext){
        // Example: 1 article gives 1 column with wrap-content height (-1); 5 articles give 4
        // columns in a grid fixed at 150 dp. An empty list also takes the single-column path.
        int NumColumns = 1;
        int height = -1;
        if(articles.size() > 1){
            NumColumns = 4;
            height = 150;
        }
        LinearLayout ll_result = new LinearLayout(mContext);
        ViewGroup.LayoutParams params_rootLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_result.setLayoutParams(params_rootLayout);
        ll_result.setOrientation(LinearLayout.VERTICAL);
        ll_result.setGravity(Gravity.CENTER);
        ll_result.addView(createdGridView(NumColumns,height,articles,mContext));

        return ll_result;
    }

    /**
     * The grid gets a transparent selector, 1 dp spacing each way, 45 dp columns and no vertical
     * scroll bar.
     */
    private static GridView createdGridView(int NumColumns,int hei,List<BaseUiArticle>articles, Context mContext){
        GridView grid = new GridView(mContext);
        ViewGroup.LayoutParams params;
        // A hei of -1 means wrap-content height. Any other value is a height
        // in dp and is converted to pixels.
        if(hei == -1){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(mContext, hei));
        }
        grid.setLayoutParams(params);
        grid.setNumColumns(NumColumns);
        grid.setGravity(Gravity.CENTER);
        grid.setSelector(R.drawable.comon_transparent);
        grid.setVerticalSpacing(UiUtils.dip2px(mContext, 1));
        grid.setHorizontalSpacing(UiUtils.dip2px(mContext, 1));
        grid.setVerticalScrollBarEnabled(false);
        grid.setColumnWidth(UiUtils.dip2px(mContext, 45));
        LotteryAdapter adapter = new LotteryAdapter(articles,mContext);
        grid.setAdapter(adapter);

        return grid;
    }
}
