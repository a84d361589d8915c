/*
 * Plain holder for an adornment's type code and resource path.
 */
package cynedor.model.item;

public class Adornment {

	// 饰品类型
	public int type = 0;
	
	// 饰品资源路径
	public String src = "";
	
	public Adornment() {		
	}
	
}
