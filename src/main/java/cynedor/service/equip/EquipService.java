/*
 * Declares an empty equip service class with no members.
 */
package cynedor.service.equip;

public class EquipService {

}
