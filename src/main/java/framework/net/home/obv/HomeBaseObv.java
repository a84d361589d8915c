package framework.net.home.obv;

/**
 * 观察者基类
 * 需要增加新的观察事件，就继承该类
 */
public class HomeBaseObv
{
}
