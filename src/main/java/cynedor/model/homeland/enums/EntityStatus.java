/*
 * Two entity states whose toString gives the numeric code, so DELETED prints "1".
 */
package cynedor.model.homeland.enums;

public enum EntityStatus {
	EXIST(0), DELETED(1);

	public int value;

	EntityStatus(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
