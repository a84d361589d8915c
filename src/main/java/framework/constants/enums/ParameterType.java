/*
 * Byte-tagged parameter kinds, each paired with a Java class.
 */
package framework.constants.enums;

import java.util.ArrayList;

public enum ParameterType {
	STRING((byte)1,String.class),
	LIST((byte)2,ArrayList.class);
	
	public byte value;
	public Class<?> clazz;

	private ParameterType(byte v,Class<?> c)
	{
		value = v;
		clazz = c;
	}
	
	/**
	 * An instance method, yet the receiver does not affect the result: 1 gives STRING, 2 gives
	 * LIST, and any other byte gives null.
	 */
	public ParameterType toType(byte t) {
		if(t == 1){return STRING;}
		if(t == 2){return LIST;}
		return null;
	}

}
