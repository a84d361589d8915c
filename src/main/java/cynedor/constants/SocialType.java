/*
 * Relationship categories with ids 0 to 5, converted back from an int by toSocialType.
 */
package cynedor.constants;

public enum SocialType {
    SOCIAL_NONE(0),
    LOCAL(1),
    FRIEND(2),
    GUILD(3),
    CLAN(4),
    BLACKLIST(5);
    
    public int type;
    
    public int getValue() {
    	return type;
    }

    SocialType(int type) {
        this.type = type;
    }
    
    /**
     * Any number outside 0 to 5, such as 6 or -1, returns null, so the result must be null-checked
     * before use.
     */
    public static SocialType toSocialType(int type) {
        SocialType res = null;
        switch (type) {
        case 0:
            res = SOCIAL_NONE;
            break;
        case 1:
            res = LOCAL;
            break;
        case 2:
            res = FRIEND;
            break;
        case 3:
            res = GUILD;
            break;
        case 4:
            res = CLAN;
            break;
        case 5:
            res = BLACKLIST;
            break;
        default:
            break;
        }
        return res;
    }
}
