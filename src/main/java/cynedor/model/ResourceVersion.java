/*
 * Holds a resource version number and, for each config category, a full-index and an update-index
 * MD5 string, plus one public config-zip string. Each string has its own getter and setter.
 * getResourceMD5 offers a second read path: it maps an X52ConfigType constant to its pair, then a
 * flag to one member. No method checks or computes the strings; they are only stored and returned.
 */
package cynedor.model;

import cynedor.constants.enums.X52ConfigType;

public class ResourceVersion {
	/**
	 * Plain int defaulting to 0; nothing in this class compares or validates it.
	 */
	private int version = 0;
	
	/**
	 * The full-index strings and updateIndexMD5 default to an empty string, while the per-category
	 * update strings below start as null. getResourceMD5 passes either value through unchanged.
	 */
	private String fullIndexMD5 = "";
	private String updateIndexMD5 = "";
	private String dressFullIndexMD5 = "";
	private String ringFullIndexMD5 = "";
	private String petDressFullIndexMD5 = "";
	private String itemFullIndexMD5 = "";
	private String petItemFullIndexMD5 = "";
	private String craftFullIndexMD5 = "";
	
	private String dressUpdateIndexMD5;
	private String ringUpdateIndexMD5;
	private String petDressUpdateIndexMD5;
	private String itemUpdateIndexMD5;
	private String petItemUpdateIndexMD5;
	private String craftUpdateIndexMD5;
	
	/**
	 * mConfZipMD5 is a public field with no accessor and is not reachable through getResourceMD5.
	 */
	public String mConfZipMD5 = "";
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getFullIndexMD5() {
		return fullIndexMD5;
	}

	public void setFullIndexMD5(String fullIndexMD5) {
		this.fullIndexMD5 = fullIndexMD5;
	}

	public String getUpdateIndexMD5() {
		return updateIndexMD5;
	}

	public void setUpdateIndexMD5(String updateIndexMD5) {
		this.updateIndexMD5 = updateIndexMD5;
	}

	public String getDressFullIndexMD5() {
		return dressFullIndexMD5;
	}

	public void setDressFullIndexMD5(String dressFullIndexMD5) {
		this.dressFullIndexMD5 = dressFullIndexMD5;
	}

	public String getDressUpdateIndexMD5() {
		return dressUpdateIndexMD5;
	}

	public void setDressUpdateIndexMD5(String dressUpdateIndexMD5) {
		this.dressUpdateIndexMD5 = dressUpdateIndexMD5;
	}

	public String getRingFullIndexMD5() {
		return ringFullIndexMD5;
	}

	public void setRingFullIndexMD5(String ringFullIndexMD5) {
		this.ringFullIndexMD5 = ringFullIndexMD5;
	}

	public String getRingUpdateIndexMD5() {
		return ringUpdateIndexMD5;
	}

	public void setRingUpdateIndexMD5(String ringUpdateIndexMD5) {
		this.ringUpdateIndexMD5 = ringUpdateIndexMD5;
	}

	public String getPetDressFullIndexMD5() {
		return petDressFullIndexMD5;
	}

	public void setPetDressFullIndexMD5(String petDressFullIndexMD5) {
		this.petDressFullIndexMD5 = petDressFullIndexMD5;
	}

	public String getPetDressUpdateIndexMD5() {
		return petDressUpdateIndexMD5;
	}

	public void setPetDressUpdateIndexMD5(String petDressUpdateIndexMD5) {
		this.petDressUpdateIndexMD5 = petDressUpdateIndexMD5;
	}

	public String getItemFullIndexMD5() {
		return itemFullIndexMD5;
	}

	public void setItemFullIndexMD5(String itemFullIndexMD5) {
		this.itemFullIndexMD5 = itemFullIndexMD5;
	}

	public String getItemUpdateIndexMD5() {
		return itemUpdateIndexMD5;
	}

	public void setItemUpdateIndexMD5(String itemUpdateIndexMD5) {
		this.itemUpdateIndexMD5 = itemUpdateIndexMD5;
	}

	public String getPetItemFullIndexMD5() {
		return petItemFullIndexMD5;
	}

	public void setPetItemFullIndexMD5(String petItemFullIndexMD5) {
		this.petItemFullIndexMD5 = petItemFullIndexMD5;
	}

	public String getPetItemUpdateIndexMD5() {
		return petItemUpdateIndexMD5;
	}

	public void setPetItemUpdateIndexMD5(String petItemUpdateIndexMD5) {
		this.petItemUpdateIndexMD5 = petItemUpdateIndexMD5;
	}

	public String getCraftFullIndexMD5() {
		return craftFullIndexMD5;
	}

	public void setCraftFullIndexMD5(String craftFullIndexMD5) {
		this.craftFullIndexMD5 = craftFullIndexMD5;
	}

	public String getCraftUpdateIndexMD5() {
		return craftUpdateIndexMD5;
	}

	public void setCraftUpdateIndexMD5(String craftUpdateIndexMD5) {
		this.craftUpdateIndexMD5 = craftUpdateIndexMD5;
	}
	
	/**
	 * Chooses the field pair by item, then the member by isFullIndex. For example, (DRESS, false)
	 * returns dressUpdateIndexMD5, which is null until setDressUpdateIndexMD5 runs, while
	 * (RESOURCE, false) returns an empty string by default.
	 */
	public String getResourceMD5(X52ConfigType item, boolean isFullIndex){
		// Stays null for any constant without a case below.
		String md5 = null;
		// Switching on a null item throws NullPointerException before any case runs.
		switch (item) {
		case RESOURCE:
			md5 = isFullIndex ? fullIndexMD5 : updateIndexMD5;
			break;
		case DRESS:
			md5 = isFullIndex ? dressFullIndexMD5 : dressUpdateIndexMD5;
			break;
		case PETDRESS:
			md5 = isFullIndex ? petDressFullIndexMD5 : petDressUpdateIndexMD5;
			break;
		case RING:
			md5 = isFullIndex ? ringFullIndexMD5 : ringUpdateIndexMD5;
			break;
		case ITEM:
			md5 = isFullIndex ? itemFullIndexMD5 : itemUpdateIndexMD5;
			break;
		case PETITEM:
			md5 = isFullIndex ? petItemFullIndexMD5 : petItemUpdateIndexMD5;
			break;
		case CRAFT:
			md5 = isFullIndex ? craftFullIndexMD5 : craftUpdateIndexMD5;
			break;
		// Unlisted constants land here and leave md5 null, so a null result can mean either an
		// unhandled category or an unset update string.
		default:
			break;
		}
		return md5;
	}
	
	
}
