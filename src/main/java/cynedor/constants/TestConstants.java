package cynedor.constants;

public class TestConstants {

    //test use
    public static final long TEST_GUILD_ID = 10001;//公会id
    public static final long TEST_SELF_PSTID = 123456;//自己的pstid
    public static final long TEST_OTHER_PSTID = 654321;//别人的pstid
}
