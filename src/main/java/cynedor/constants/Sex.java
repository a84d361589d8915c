/*
 * Character gender codes, decoded either from a plain int or from one bit of a pstid.
 */
package cynedor.constants;

public enum Sex {
    SEX_ERROR(-1), 
    MALE(0), 
    FEMALE(1),
    SEX_BOTH(2);
    public int value;
    
    /**
     * A single bit, bit 49, of the 64-bit id.
     */
    static final long CHAR_SEX_MASK = 0x2000000000000L;
    
    Sex(int value) {
        this.value = value;
    }

    public boolean IsMale() {
        return value == Sex.MALE.value;
    }

    public boolean IsFemale() {
        return value == Sex.FEMALE.value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Unmatched values, including -1 itself and 3, give SEX_ERROR.
     */
    public static Sex ParseInt(int v) {
        Sex sex = SEX_ERROR;
        if (v == MALE.value) {
            sex = MALE;
        } else if (v == FEMALE.value) {
        	sex = FEMALE;
        } else if (v == SEX_BOTH.value) {
        	sex = SEX_BOTH;
        }
        return sex;
    }

    public static Sex parsePstId(long pstid) {
    	// SEX_BOTH is always overwritten: a clear bit gives MALE, a set bit FEMALE.
    	Sex sex = SEX_BOTH;
    	if ((pstid & CHAR_SEX_MASK) == 0) {
    		sex = Sex.MALE;
    	} else {
    		sex = Sex.FEMALE;
    	}
		return sex;
	}
}
