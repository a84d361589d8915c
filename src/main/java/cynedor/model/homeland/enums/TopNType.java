/*
 * Ranking kinds with codes -1, 2, 3 and 4. getTopNType returns null for any other code, such as 0.
 */
package cynedor.model.homeland.enums;

public enum TopNType {
	BLOCK(-1), 
	ATTENTION (2), 
	VISIT(3), 
	ACTIVE(4);
	
	public int value;
	
	private TopNType(int value){
		this.value = value;
	}
	
	public static TopNType getTopNType(int i){
		return i==-1?BLOCK:i==2?ATTENTION:i==3?VISIT:i==4?ACTIVE:null;
	}
}
