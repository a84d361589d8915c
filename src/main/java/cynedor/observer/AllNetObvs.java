/*
 * Process-wide registry holding one observer manager per game module, such as character, login,
 * shop, pet, guild, sign-in and raffle. getIns creates the single instance lazily with
 * double-checked locking. Every manager is created as a field when that instance is built and is
 * never replaced. Code that registers observers and code that triggers events therefore reach the
 * same manager through these getters.
 */
package cynedor.observer;

/**
 * 所有模块观察者的集合
 */
public class AllNetObvs {

	/**
	 * volatile lets threads that read the instance without the lock in getIns see it fully
	 * constructed, fields included.
	 */
	private static volatile AllNetObvs sInstance;

	public static AllNetObvs getIns() {
		// This fast path takes no lock; only the first callers go into CreateIns.
		if (sInstance == null) {
			CreateIns();
		}
		return sInstance;
	}

	private static synchronized void CreateIns() {
		// Checked again under the class lock, so two threads that both pass the first check still
		// create only one instance.
		if (sInstance == null) {
			sInstance = new AllNetObvs();
		}
	}

	/**
	 * Private, so getIns is the only way to get the registry.
	 */
	private AllNetObvs() {
	}

	/**
	 * Manager fields are initialized in declaration order while the instance is built, before
	 * getIns can return it.
	 */
	private CharObvMgr mCharObvMgr = new CharObvMgr();

	public CharObvMgr getCharObvMgr() {
		return mCharObvMgr;
	}

	private ActivityObvMgr mActivityObvMgr = new ActivityObvMgr();
	public ActivityObvMgr getActivityObvMgr() {
		return mActivityObvMgr;
	}

	private SelectServerObvMgr mSelectServerObvMgr = new SelectServerObvMgr();
	public SelectServerObvMgr getSelectServerObvMgr() {
		return mSelectServerObvMgr;
	}

	private LoginObvMgr mLoginObvMgr = new LoginObvMgr();
	public LoginObvMgr getLoginObvMgr() {
		return mLoginObvMgr;
	}

	private VersionCharObvMgr mVersionCharObvMgr = new VersionCharObvMgr();
	public VersionCharObvMgr getVersionCharObvMgr() {
		return mVersionCharObvMgr;
	}

	private ShopObvMgr mShopObvMgr = new ShopObvMgr();
	public ShopObvMgr getShopObvMgr() {
		return mShopObvMgr;
	}

	private SocialObvMgr mSocialObvMgr = new SocialObvMgr();
	public SocialObvMgr getSocialObvMgr() {
		return mSocialObvMgr;
	}

	private MessageObvMgr mMessageObvMgr = new MessageObvMgr();
	public MessageObvMgr getMessageObvMgr() {
		return mMessageObvMgr;
	}

	private PeerageObvMgr mPeerageObvMgr = new PeerageObvMgr();
	public PeerageObvMgr getPeerageObvMgr() {
		return mPeerageObvMgr;
	}

	private ServerTimeObvMgr mServerTimeObvMgr = new ServerTimeObvMgr();
	public ServerTimeObvMgr getServerTimeObvMgr() {
		return mServerTimeObvMgr;
	}

	private PetObvMgr mPetObvMgr = new PetObvMgr();
	public PetObvMgr getPetObvMgr() {
		return mPetObvMgr;
	}

	private BagObvManager mBagObvMgr = new BagObvManager();
	public BagObvManager getBagObvMgr() {
		return mBagObvMgr;
	}

	private ClanObvMgr mClanObvMgr = new ClanObvMgr();
	public ClanObvMgr getClanObvMgr() {
		return mClanObvMgr;
	}
	
	private GuildObvMgr mGuildObvMgr = new GuildObvMgr();
	public GuildObvMgr getGuildObvMgr() {
		return mGuildObvMgr;
	}
	
	private DlgObvMgr mDlgObvMgr = new DlgObvMgr();
	public DlgObvMgr getDlgObvMgr() {
		return mDlgObvMgr;
	}

	private TicketBankObvMgr mTicketBankObvMgr = new TicketBankObvMgr();
	public TicketBankObvMgr getTicketBankObvMgr() {
		return mTicketBankObvMgr;
	}

	private SignInObvMgr mSignInObvMgr = new SignInObvMgr();
	public SignInObvMgr getSignInObvMgr() {
		return mSignInObvMgr;
	}

	private MobileActivityObvMgr mActivityOBvMgr = new MobileActivityObvMgr();
	/**
	 * The getter name does not match its field or type: it returns the MobileActivityObvMgr, which
	 * is a different object from the ActivityObvMgr that getActivityObvMgr returns.
	 */
	public MobileActivityObvMgr getNewsObvMgr() {
		return mActivityOBvMgr;
	}
	

	private AwardFutureObvMgr mAwardFutureObvMgr = new AwardFutureObvMgr();

	public AwardFutureObvMgr getAwardFutureObvMgr() {
		return mAwardFutureObvMgr;
	}
	
	private RaffleObvMgr mRaffleObvMgr = new RaffleObvMgr();

	public RaffleObvMgr getRaffleObvMgr() {
		return mRaffleObvMgr;
	}
	
	private CheckVersionObvMgr mCheckVersionObvMgr = new CheckVersionObvMgr();
	
	public CheckVersionObvMgr getCheckVersionObvMgr(){
		return mCheckVersionObvMgr;
	}
	
	private RaffleTwistedEggObvMgr mRaffleTwistedEggObvMgr = new RaffleTwistedEggObvMgr();
	
	public RaffleTwistedEggObvMgr getRaffleTwistedEggObvMgr(){
		return mRaffleTwistedEggObvMgr;
	}
	
	private GuajiObvMgr guajiObvMgr = new GuajiObvMgr();
	
	public GuajiObvMgr getGuajiObvMgr(){
		return guajiObvMgr;
	}

	private SystemObvMgr systemObvMrg=new SystemObvMgr();
	
	public SystemObvMgr getSystemObvMgr(){
		return systemObvMrg;
	}
	
	private OpenSesameObv openSesameObv = new OpenSesameObv();
	public OpenSesameObv getOpenSesameObv(){
		return openSesameObv;
	}
}
