package framework.resource;

import cynedor.constants.enums.UseResourceType;

/**
 * Which resource set (LOD1 or LOD2) the app uses, and where that set lives locally and on the
 * resource server. The app uses LOD2, the default CEventVersionMobileCharResult names.
 */
public class ResSelector {
	private static ResSelector sIns;

	private UseResourceType mUseResType = UseResourceType.LOD2;

	private ResSelector() {
	}

	public static ResSelector Ins() {
		if (sIns == null) {
			sIns = new ResSelector();
		}
		return sIns;
	}

	public UseResourceType getUseResType() {
		return mUseResType;
	}

	/**
	 * Folder under res/, such as "lod2".
	 */
	public String getUseResFolder() {
		return mUseResType.name().toLowerCase();
	}

	/**
	 * URL segment between "<version>/" and the file name, such as "lod2/".
	 */
	public String getUseResUri() {
		return getUseResFolder() + "/";
	}
}
