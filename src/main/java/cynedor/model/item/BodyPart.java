/*
 * Body component entry; ReplacedResource matches these by src and replaces them by type.
 */
package cynedor.model.item;

public class BodyPart {
	
	public int type;
	
	public String src;
	
	public boolean isStripped  = false; //是否是脱出的身体组件
}
