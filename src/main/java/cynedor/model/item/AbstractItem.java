/*
 * Serializable base for the item kinds in this package. Each field is public and starts non-null,
 * with 0, 2, false, empty strings or an empty custompairs list, so a fresh instance needs no null
 * checks.
 */
package cynedor.model.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AbstractItem implements Serializable {

	private static final long serialVersionUID = -4790199186361500438L;

	public long id = 0;

	public String name = "";

	public int gender = 2;

	public int type = 0;

	public int subtype = 0;

	public boolean bind = false;

	public boolean destroy = false;

	public String icon = "";

	public String intro = "";

	public String tip = "";

	public List<CustomPair> custompairs = new ArrayList<CustomPair>();

	public AbstractItem() {
	}

}
