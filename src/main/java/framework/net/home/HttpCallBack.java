/*
 * Routes homeland HTTP replies to a handler chosen by URL. The constructor fills a map from
 * request URL key to an IHomeCallback. onParseJson uses that key to turn a response body into a
 * protocol object, and onRecvMobileEvent hands that object to the same key's onCallBack. Each
 * handler builds its own HomeBaseProtocol subclass, parses the body into it, and on delivery casts
 * it back. Most handlers then check the reply code through dealUnlogin and, if it is not the
 * unlogin code, pass fields on to HomeService or HomelandManager. dealUnlogin and the login
 * handler both set the cookie check on HomeHttpMgr and show the same prompt dialog when login is
 * lost.
 */
package framework.net.home;

import framework.net.home.protocol.HomeAddAttention;
import framework.net.home.protocol.HomeAddComment;
import framework.net.home.protocol.HomeAddVisitorCount;
import framework.net.home.protocol.HomeAttentionList;
import framework.net.home.protocol.HomeAttentionListOfVisitor;
import framework.net.home.protocol.HomeBaseProtocol;
import framework.net.home.protocol.HomeBlogList;
import framework.net.home.protocol.HomeBlogWithCommentList;
import framework.net.home.protocol.HomeBoardImageList;
import framework.net.home.protocol.HomeCollectBlog;
import framework.net.home.protocol.HomeDelAttention;
import framework.net.home.protocol.HomeDeleteBlog;
import framework.net.home.protocol.HomeFansList;
import framework.net.home.protocol.HomeForwardBlog;
import framework.net.home.protocol.HomeGetBlog;
import framework.net.home.protocol.HomeGetFansCount;
import framework.net.home.protocol.HomeLoadAggregateComments;
import framework.net.home.protocol.HomeLoadCommentList;
import framework.net.home.protocol.HomeLoadHome;
import framework.net.home.protocol.HomeLogin;
import framework.net.home.protocol.HomePostBlog;
import framework.net.home.protocol.HomeRecoAttList;
import framework.net.home.protocol.HomeSyncMessage;
import framework.net.home.protocol.HomeVisitorList;
import framework.net.home.protocol.container.HomeCreateContainer;
import framework.net.home.protocol.container.HomeGetCollectContainerInfo;
import framework.net.home.protocol.container.HomeGetOriginalContainerInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import cynedor.app.XApplication;
import cynedor.constants.enums.HomeErrorCode;
import cynedor.model.homeland.HomelandManager;
import cynedor.service.home.HomeService;
import cynedor.ui.component.dialog.CustomDialog;

public class HttpCallBack {

	/**
	 * Contract for one URL: onParse_NotUI builds and fills a protocol object from the raw body,
	 * and onCallBack later receives that object and acts on it. Implementations that cast need the
	 * object made by their own onParse_NotUI, or the cast throws ClassCastException.
	 */
	public static interface IHomeCallback {
		public HomeBaseProtocol onParse_NotUI(String body);

		public void onCallBack(HomeBaseProtocol data);
	}

	/**
	 * Records unhandled URLs at info level and failed or timed-out requests at error level under
	 * this logger category.
	 */
	private Logger logger = Logger.getLogger("h3d_tcp");
	/**
	 * Keyed by the exact URL string that callers pass to onParseJson and onRecvMobileEvent, so a
	 * key with any extra or missing suffix finds no handler. A capacity of 64 holds the 26 entries
	 * registered below without resizing, since 64 × 0.75 gives a threshold of 48.
	 */
	private Map<String, IHomeCallback> mCallBackMap = new HashMap<String, IHomeCallback>(64);

	/**
	 * Registers each handler once. A later put with an existing key would replace the earlier
	 * handler, so every key must stay unique.
	 */
	public HttpCallBack() {
		mCallBackMap.put("homeland/home/login", new RecvHomeLogin());
		mCallBackMap.put("homeland/container/getContainerBlogs", new RecvHomeBlogList());
		mCallBackMap.put("homeland/social/loadVisitor", new RecvHomeVisitorList());
		mCallBackMap.put("homeland/social/getAttentions", new RecvHomeAttentionList());
		// Same path as the plain attention list, told apart only by the
		// HomeAttentionListOfVisitor.sXPara suffix, so the caller must append that suffix to reach
		// the visitor handler.
		mCallBackMap.put("homeland/social/getAttentions" + HomeAttentionListOfVisitor.sXPara, new RecvHomeAttentionListOfVisitor());
		mCallBackMap.put("homeland/social/getFans", new RecvHomeFansList());
		mCallBackMap.put("homeland/social/getRecommendAttentions", new RecvHomeRecommendAttList());
		mCallBackMap.put("homeland/comment/load", new RecvHomeLoadCommentList());
		// Key is the base path plus HomeGetOriginalContainerInfo.sPara. The bare getContainerInfo
		// path is not registered.
		mCallBackMap.put("homeland/container/getContainerInfo" + HomeGetOriginalContainerInfo.sPara, new RecvHomeGetOriginalContainerInfo());
		// Reaches the collect-container handler only with HomeGetCollectContainerInfo.sPara
		// appended. The bare getContainerBlogs path goes to RecvHomeBlogList instead.
		mCallBackMap.put("homeland/container/getContainerBlogs" + HomeGetCollectContainerInfo.sPara, new RecvHomeGetCollectContainerInfo());
		mCallBackMap.put("homeland/container/createContainer", new RecvCreateContainer());
		mCallBackMap.put("homeland/social/addAttention", new RecvHomeAddAttention());
		mCallBackMap.put("homeland/social/deleteAttention", new RecvHomeDelAttention());
		mCallBackMap.put("homeland/blog/postBlog", new RecvPostBlog());
		mCallBackMap.put("homeland/container/getContainerBlogsWithComments", new RecvHomeBlogWithCommList());
		mCallBackMap.put("homeland/blog/forwardBlog", new RecvHomeForwardBlog());
		mCallBackMap.put("homeland/blog/collectBlog", new RecvHomeCollectBlog());
		mCallBackMap.put("homeland/home/syncMessageForAdroid", new RecvHomeSyncMessage());
		mCallBackMap.put("homeland/comment/add", new RecvHomeAddComment());
		mCallBackMap.put("homeland/social/getFansCount", new RecvHomeFansCount());
		// Here the suffix is written into the literal key rather than read from a protocol field,
		// so the caller's URL must end with exactly this text.
		mCallBackMap.put("homeland/container/getContainerBlogsboard_image_list", new RecvHomeBoardImageList());
		mCallBackMap.put("homeland/home/load", new RecvHomeLoadHome());
		mCallBackMap.put("homeland/comment/loadAggregateComments", new RecvHomeAggrgateComments());
		mCallBackMap.put("homeland/blog/deleteBlog", new RecvHomeDeleteBlog());
		mCallBackMap.put("homeland/home/addVisitorForAndroid", new RecvHomeAddVisitorCount());
		mCallBackMap.put("homeland/blog/getBlog", new RecvHomeGetBlog());
	}

	/**
	 * Returns the parsed protocol for a registered URL, or null when no handler exists. Any
	 * exception thrown while parsing reaches the caller, since nothing here catches it.
	 */
	public HomeBaseProtocol onParseJson(String url, String body) {
		HomeBaseProtocol returnResult = null;
		IHomeCallback callback = mCallBackMap.get(url);
		if (callback != null) {
			returnResult = callback.onParse_NotUI(body);
		}
		return returnResult;
	}

	/**
	 * An unknown URL is only logged, so a null from onParseJson for the same URL never reaches a
	 * handler. Null data for a registered URL fails when the handler reads mOper;
	 * RecvHomeAddVisitorCount is the exception, since it reads nothing.
	 */
	public void onRecvMobileEvent(String url, HomeBaseProtocol data) {
		IHomeCallback callback = mCallBackMap.get(url);
		if (callback != null) {
			callback.onCallBack(data);
		} else {
			logger.info("recv not handle url: " + url);
		}
	}

	/**
	 * Returns false only for HOME_ERROR_UNLOGIN. Failure and timeout codes are logged but still
	 * return true, so callers go on to use the reply. Every call resets the cookie check, so one
	 * unlogin reply marks the session invalid until a later reply with another code sets it back.
	 * Example: oper equal to HOME_TIME_OUT.mCode logs that code's description, sets the check to
	 * true and returns true.
	 */
	private boolean dealUnlogin(int oper) {
		boolean isLogin = true;
		if (oper == HomeErrorCode.HOME_FAILURE.mCode) {
			logger.error("homeland http request failure: " + HomeErrorCode.HOME_FAILURE.mDesc);
		}else if(oper == HomeErrorCode.HOME_TIME_OUT.mCode){
			logger.error("homeland http request failure: " + HomeErrorCode.HOME_TIME_OUT.mDesc);
		}
		if (oper == HomeErrorCode.HOME_ERROR_UNLOGIN.mCode) {
			isLogin = false;
		}
		HomeHttpMgr.Ins().setCookieCheck(isLogin);
		if (!isLogin) {
			// Uses the application context. The message is the description that
			// HomeErrorCode.parseInt gives for the unlogin code, and the negative button gets no
			// listener.
			CustomDialog.Builder buidler = new CustomDialog.Builder(XApplication.getAppContext()).setTitle("\u63d0\u793a\u4fe1\u606f");
			buidler.setMessage(HomeErrorCode.parseInt(oper).mDesc);
			buidler.setNegativeButton("\u786e\u5b9a", null).create().show();
		}
		return isLogin;
	}

	/**
	 * Unlike dealUnlogin, treats any code other than HOME_SUCCESS as not logged in. A failure or
	 * timeout here therefore also clears the cookie check and shows the prompt.
	 */
	class RecvHomeLogin implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeLogin();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeLogin protocol = (HomeLogin) data;
			boolean isLogin = protocol.mOper == HomeErrorCode.HOME_SUCCESS.mCode;
			HomeHttpMgr.Ins().setCookieCheck(isLogin);
			if (!isLogin) {
				CustomDialog.Builder buidler = new CustomDialog.Builder(XApplication.getAppContext()).setTitle("\u63d0\u793a\u4fe1\u606f");
				buidler.setMessage(HomeErrorCode.parseInt(protocol.mOper).mDesc);
				buidler.setNegativeButton("\u786e\u5b9a", null).create().show();
			} else {
				// Home data is stored only on success, so a failed login does not call setmHomeVO
				// at all.
				HomelandManager.getIns().setmHomeVO(protocol.info);
			}
		}
	}

	class RecvHomeBlogList implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeBlogList();
			protocol.parse(body);
			return protocol;
		}

		/**
		 * Delivery runs only the login check, with its cookie-check update and possible dialog.
		 * Nothing else reads the parsed list here.
		 */
		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeBlogList protocol = (HomeBlogList) data;
			if (!dealUnlogin(protocol.mOper)) {
				return;
			}
		}
	}

	class RecvHomeVisitorList implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeVisitorList();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeVisitorList protocol = (HomeVisitorList) data;
			if (dealUnlogin(protocol.mOper)) {
				HomeService.Ins().addVisitorInfoList(protocol);
			}
		}
	}

	class RecvHomeAttentionList implements IHomeCallback {
		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeAttentionList();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeAttentionList protocol = (HomeAttentionList) data;
			if (dealUnlogin(protocol.mOper)) {
				// The reply code travels with the list. Failure and timeout codes also get here,
				// because dealUnlogin returns true for them.
				HomeService.Ins().addAttentionList(protocol.mOper, protocol.mAttentionList);
			}
		}
	}
	
	class RecvHomeAttentionListOfVisitor implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeAttentionListOfVisitor();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			// Same flow as RecvHomeAttentionList, but delivered to addAttentionListOfVisitor, so
			// the two lists reach different HomeService methods.
			HomeAttentionListOfVisitor protocol = (HomeAttentionListOfVisitor) data;
			if (dealUnlogin(protocol.mOper)) {
				HomeService.Ins().addAttentionListOfVisitor(protocol.mOper, protocol.mAttentionList);
			}
		}

	}

	class RecvHomeFansList implements IHomeCallback {
		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeFansList();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeFansList protocol = (HomeFansList) data;
			if (dealUnlogin(protocol.mOper)) {
				HomeService.Ins().addFansList(protocol);
			}
		}
	}

	class RecvHomeRecommendAttList implements IHomeCallback {
		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeRecoAttList();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeRecoAttList protocol = (HomeRecoAttList) data;
			if (dealUnlogin(protocol.mOper)) {
				HomeService.Ins().addRecoAttList(protocol);
			}
		}
	}

	class RecvHomeLoadCommentList implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeLoadCommentList();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeLoadCommentList protocol = (HomeLoadCommentList) data;
			if (dealUnlogin(protocol.mOper)) {
				// mRetain must hold a plain integer string, such as "2", which parses to 2. A null
				// or non-numeric value throws NumberFormatException out of onCallBack before
				// HomelandManager is called.
				HomelandManager.getIns().addCommentList(protocol.mCommentList, Integer.parseInt(protocol.mRetain), protocol.mMarkers);
			}
		}
	}

	class RecvHomeGetOriginalContainerInfo implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeGetOriginalContainerInfo();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeGetOriginalContainerInfo protocol = (HomeGetOriginalContainerInfo) data;
			if (dealUnlogin(protocol.mOper)) {
				HomelandManager.getIns().afterGetOriginalContainerInfoCallBack(protocol.mOper, protocol.mContainerInfoList);
			}
		}
	}

	class RecvHomeGetCollectContainerInfo implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeGetCollectContainerInfo();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			// Passes both the container list and the single mContainerInfo object, where the
			// original-container handler passes only the list.
			HomeGetCollectContainerInfo protocol = (HomeGetCollectContainerInfo) data;
			if (dealUnlogin(protocol.mOper)) {
				HomelandManager.getIns().afterGetCollectContainerInfoCallBack(protocol.mOper, protocol.mContainerInfoList, protocol.mContainerInfo);
			}
		}

	}

	class RecvCreateContainer implements IHomeCallback {
		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeCreateContainer();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeCreateContainer protocol = (HomeCreateContainer) data;
			// Only the reply code is passed on, with no other field of the parsed reply.
			if (dealUnlogin(protocol.mOper)) {
				HomelandManager.getIns().afterCreateContainerCallBack(protocol.mOper);
			}
		}
	}

	class RecvHomeAddAttention implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeAddAttention();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			// Add and delete attention share this shape: after the login check, only mOper reaches
			// HomeService.
			HomeAddAttention protocol = (HomeAddAttention) data;
			if (dealUnlogin(protocol.mOper)) {
				HomeService.Ins().addAttention(protocol.mOper);
			}
		}
	}

	class RecvHomeDelAttention implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeDelAttention();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeDelAttention protocol = (HomeDelAttention) data;
			if (dealUnlogin(protocol.mOper)) {
				HomeService.Ins().delAttention(protocol.mOper);
			}
		}
	}

	class RecvPostBlog implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomePostBlog();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			// Hands the whole protocol object over rather than chosen fields, as the forward,
			// collect, delete and get-blog handlers also do.
			HomePostBlog protocol = (HomePostBlog) data;
			if (dealUnlogin(protocol.mOper)) {
				HomelandManager.getIns().dealPostBlog(protocol);
			}
		}
	}

	class RecvHomeBlogWithCommList implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeBlogWithCommentList();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {

			HomeBlogWithCommentList protocol = (HomeBlogWithCommentList) data;
			if (dealUnlogin(protocol.mOper)) {
				// mRetain carries two comma-separated numbers: "3,1024" gives int 3 and long 1024.
				// Fewer than two parts throws ArrayIndexOutOfBoundsException, and a non-numeric
				// part throws NumberFormatException, both before HomelandManager is called.
				String[] strArray = protocol.mRetain.split(",");
				HomelandManager.getIns().afterGetBlogCallBack(protocol.mOper, protocol.mBlogComList, Integer.parseInt(strArray[0]), Long.parseLong(strArray[1]));
			}
		}
	}

	class RecvHomeForwardBlog implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeForwardBlog();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeForwardBlog protocol = (HomeForwardBlog) data;
			if (dealUnlogin(protocol.mOper)) {
				HomelandManager.getIns().forwardBlog(protocol);
			}
		}
	}

	class RecvHomeCollectBlog implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeCollectBlog();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeCollectBlog protocol = (HomeCollectBlog) data;
			if (dealUnlogin(protocol.mOper)) {
				HomelandManager.getIns().collectBlog(protocol);
			}
		}
	}

	class RecvHomeSyncMessage implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeSyncMessage();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeSyncMessage protocol = (HomeSyncMessage) data;
			if (dealUnlogin(protocol.mOper)) {
				// Only the unread comment count is passed on, not the reply code.
				HomelandManager.getIns().dealSyncMessageBack(protocol.mUnReadCommentCount);
			}
		}
	}

	class RecvHomeAddComment implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeAddComment();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeAddComment protocol = (HomeAddComment) data;
			if (dealUnlogin(protocol.mOper)) {
				// HomelandManager receives only the reply code from this reply.
				HomelandManager.getIns().dealAddComment(protocol.mOper);
			}
		}
	}

	class RecvHomeFansCount implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeGetFansCount();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeGetFansCount protocol = (HomeGetFansCount) data;
			if (dealUnlogin(protocol.mOper)) {
				// The whole protocol reaches HomeService.setFansCount after the login check.
				HomeService.Ins().setFansCount(protocol);
			}
		}
	}

	class RecvHomeBoardImageList implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeBoardImageList();
			protocol.parse(body);
			return protocol;
		}

		/**
		 * Skips dealUnlogin, so this reply neither changes the cookie check nor shows the prompt,
		 * and every reply code reaches boardImageListCB.
		 */
		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeBoardImageList protocol = (HomeBoardImageList) data;
			HomelandManager.getIns().boardImageListCB(protocol);
		}
	}

	class RecvHomeLoadHome implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeLoadHome();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeLoadHome protocol = (HomeLoadHome) data;
			if (dealUnlogin(protocol.mOper)) {
				// Passes the reply code together with mInfo, so HomelandManager receives the code
				// along with the data.
				HomelandManager.getIns().dealLoadHome(protocol.mOper, protocol.mInfo);
			}
		}
	}

	class RecvHomeAggrgateComments implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeLoadAggregateComments();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeLoadAggregateComments protocol = (HomeLoadAggregateComments) data;
			if (dealUnlogin(protocol.mOper)) {
				// Passes the reply code with the aggregated blog-comment list after the login
				// check.
				HomelandManager.getIns().dealLoadAggregateComment(protocol.mOper, protocol.mBlogComList);
			}
		}
	}

	class RecvHomeDeleteBlog implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeDeleteBlog();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeDeleteBlog protocol = (HomeDeleteBlog) data;
			if (dealUnlogin(protocol.mOper)) {
				HomelandManager.getIns().onDeletedBlog(protocol);
			}
		}
	}
	
	class RecvHomeAddVisitorCount implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeAddVisitorCount();
			protocol.parse(body);
			return protocol;
		}

		/**
		 * Does nothing on delivery. The registration still lets onParseJson parse the body and
		 * keeps onRecvMobileEvent from logging this URL as unhandled.
		 */
		@Override
		public void onCallBack(HomeBaseProtocol data) {
		}
	}
	
	class RecvHomeGetBlog implements IHomeCallback {

		@Override
		public HomeBaseProtocol onParse_NotUI(String body) {
			HomeBaseProtocol protocol = new HomeGetBlog();
			protocol.parse(body);
			return protocol;
		}

		@Override
		public void onCallBack(HomeBaseProtocol data) {
			HomeGetBlog protocol = (HomeGetBlog) data;
			if (dealUnlogin(protocol.mOper)) {
				// The whole parsed object goes to onGetBlog, and only after the login check
				// passes.
				HomelandManager.getIns().onGetBlog(protocol);
			}
		}
	}
}
