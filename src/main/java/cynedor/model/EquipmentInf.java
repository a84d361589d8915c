package cynedor.model;

/**
 * Fields are package-private, so they are readable only within cynedor.model.
 */
public class EquipmentInf {
	long Pstid;
	long TypeID;
}
