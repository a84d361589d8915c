/*
 * Encodes booleans as bytes 1 and 2 and converts in both directions.
 */
package framework.constants.enums;

public enum BooleanValue {
	TRUE((byte)1,true),
	FALSE((byte)2,false);
	
	public byte value;
	public boolean trueorfalse;
	private BooleanValue(byte v,boolean toF)
	{
		value = v;
		trueorfalse = toF;
	}
	public static BooleanValue toBooleanValue(boolean v){
		if(v){ return TRUE; }
		return FALSE;
	}
	/**
	 * Only byte 1 maps to TRUE; 2, 0 and every other byte map to FALSE.
	 */
	public static BooleanValue toBooleanValue(byte v){
		if(v==1){ return TRUE; }
		return FALSE;
	}
}
