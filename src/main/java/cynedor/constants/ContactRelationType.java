/*
 * Kinds of contact relation, each with an int type that getValue returns and toContactRelationType
 * maps back.
 */
package cynedor.constants;

public enum ContactRelationType {

	CONTACT_RELATION_NONE(0), //无
	CONTACT_RELATION_RECENT(1), //最近联系人
    ;

    public int type;

    public int getValue()
    {
		return type;
	}
 
    ContactRelationType(int type)
    {
		this.type = type;
	}
 
	/**
	 * Only 0 and 1 map to a constant; any other value returns null, which callers must handle.
	 */
	public static ContactRelationType toContactRelationType(int value)
    {
		ContactRelationType type;
        
        switch(value)
        {
	        case 0: type = CONTACT_RELATION_NONE; break;
	        case 1: type = CONTACT_RELATION_RECENT; break;
	         
	        default: type = null; break;
        }
        
		return type;
	}
}
