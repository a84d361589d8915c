/*
 * Holds the display settings of one face set: FaceKeywordView reads columns for its grids, the two
 * icon ids for tab states, and icon_name and vipRank for the VIP-level check.
 */
package cynedor.ui.faceKeyword;

public class FaceViewConfig
{
    private int columns;
    private int icon_id;
    private int icon_pressed_id;
    private String icon_name;
    private int width;
    private int height;
    private int pageSize;
    private boolean isAddDelete;
    /**
     * Lowest VIP level that may open this set; faceOnClicK refuses the set when the user's level
     * is below it.
     */
    private int vipRank;

    /**
     * Leaves every field at zero, null or false, so with vipRank at 0 only levels below 0 are
     * refused.
     */
    public FaceViewConfig()
    {

    }

    /**
     * Width follows height in the parameter order, unlike the field order above, so callers must
     * pass them in this order.
     */
    public FaceViewConfig(int icon_id, int icon_pressed_id, String icon_name, int columns, int height, int width,
            int pageSize, boolean isAddDelete, int vipRank)
    {
        super();
        this.icon_id = icon_id;
        this.icon_name = icon_name;
        this.icon_pressed_id = icon_pressed_id;
        this.columns = columns;
        this.height = height;
        this.width = width;
        this.pageSize = pageSize;
        this.isAddDelete = isAddDelete;
        this.vipRank = vipRank;
    }

    public int getIcon_id()
    {
        return icon_id;
    }

    public void setIcon_id(int icon_id)
    {
        this.icon_id = icon_id;
    }

    public int getIcon_pressed_id()
    {
        return icon_pressed_id;
    }

    public void setIcon_pressed_id(int icon_pressed_id)
    {
        this.icon_pressed_id = icon_pressed_id;
    }

    public String getIcon_name()
    {
        return icon_name;
    }

    public void setIcon_name(String icon_name)
    {
        this.icon_name = icon_name;
    }

    /**
     * Protected still gives package access, which is how FaceKeywordView in the same package reads
     * the grid column count.
     */
    protected int getColumns()
    {
        return columns;
    }

    protected void setColumns(int columns)
    {
        this.columns = columns;
    }

    protected int getHeight()
    {
        return height;
    }

    protected void setHeight(int height)
    {
        this.height = height;
    }

    protected int getWidth()
    {
        return width;
    }

    protected void setWidth(int width)
    {
        this.width = width;
    }

    protected int getPageSize()
    {
        return pageSize;
    }

    protected void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    protected boolean isAddDelete()
    {
        return isAddDelete;
    }

    protected void setAddDelete(boolean isAddDelete)
    {
        this.isAddDelete = isAddDelete;
    }

    public int getVipRank()
    {
        return vipRank;
    }

    public void setVipRank(int vipRank)
    {
        this.vipRank = vipRank;
    }

}
