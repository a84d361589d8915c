/*
 * Pet equipment slots, each pairing a slot index in part with a Chinese label; -1 marks an invalid
 * slot.
 */
package cynedor.constants.enums;

public enum PetBodyPart
{
	Item_PEP_Invalid(-1,"错误的装备位"),
	Item_PEP_Head(0,"头部"),
	Item_PEP_Body(1,"身体"),
	Item_PEP_Back(2,"背部"),
	Item_PEP_Anklets(3,"脚链"),
	Item_PEP_LeftHand(4,"左手"),
	Item_PEP_RightHand(5,"右手");
	
	
	public String desc;
	public int part;
	private PetBodyPart(int part, String desc)
	{
		this.part = part;
		this.desc = desc;
	}
}
