/*
 * Wraps an EquipActionResult in a checked exception whose message is the result's desc text.
 */
package cynedor.service.equip;

import cynedor.constants.enums.EquipActionResult;

public class EquipException extends Exception {
	private static final long serialVersionUID = 11239L;

	public EquipActionResult result;

	public EquipException(EquipActionResult result) {
		super(result.desc);
		this.result = result;
	}
}
