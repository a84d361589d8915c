package framework.net.home.obv;

/**
 * 实现来自该观察者的事务
 * 此处观察的是登录活动
 * 登录成功以后 有些地方要做相应的事情
 * 该接口要被 观察者 者继承
 *
 */
public interface IHomeLogin
{
	/**
	 * Called once per trigger call, with the ret value passed to trigger.
	 */
	public void homelogin_operate(int ret);
}
