/*
 * Maps the numeric result of a role-creation request to a named outcome. Values 0 and below come
 * from the response itself; 98 and 99 stand for network timeouts and connection failures.
 */
package framework.constants;

public enum CodeNetCreateRole {
    TIME_OUT(99),
    NET_CANT_CONNECT(98),
    RES_SUCCEED(0),
    RES_FAILED(-1), 	// unknown problem
    RES_DUPLICATE_NICK(-2),
    RES_SAVE_CHARINFO_FAILED(-3),
    RES_SAVE_ACCOUNTINFO_FAILED(-4),
    RES_SAVE_NICK_FAILED(-5),
    RES_CREATE_PET_FAILED(-6),
    RES_NICK_DIRTY(-7),
    RES_SELFDESC_DIRTY(-8);

    public int value;
    CodeNetCreateRole(int value) {
        this.value = value;
    }

    /**
     * Tests v against each constant's value in turn and returns the first match. Any unlisted
     * number falls back to RES_FAILED, the catch-all for unknown problems. For example, 0 gives
     * RES_SUCCEED, -7 gives RES_NICK_DIRTY, and 5 gives RES_FAILED. The method never returns null.
     */
    public static CodeNetCreateRole ParseInt(int v)
    {
        CodeNetCreateRole n;
        if (v == TIME_OUT.value)
            n = TIME_OUT;
        else if (v == NET_CANT_CONNECT.value)
            n = NET_CANT_CONNECT;
        else if (v == RES_SUCCEED.value)
            n = RES_SUCCEED;
        else if (v == RES_FAILED.value)
            n = RES_FAILED;
        else if (v == RES_DUPLICATE_NICK.value)
            n = RES_DUPLICATE_NICK;
        else if (v == RES_SAVE_CHARINFO_FAILED.value)
            n = RES_SAVE_CHARINFO_FAILED;
        else if (v == RES_SAVE_ACCOUNTINFO_FAILED.value)
            n = RES_SAVE_ACCOUNTINFO_FAILED;
        else if (v == RES_SAVE_NICK_FAILED.value)
            n = RES_SAVE_NICK_FAILED;
        else if (v == RES_CREATE_PET_FAILED.value)
            n = RES_CREATE_PET_FAILED;
        else if (v == RES_NICK_DIRTY.value)
            n = RES_NICK_DIRTY;
        else if (v == RES_SELFDESC_DIRTY.value)
            n = RES_SELFDESC_DIRTY;
        else
            n = RES_FAILED;
        return n;
    }

}
