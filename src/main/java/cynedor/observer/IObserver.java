package cynedor.observer;

/**
 * 观察者接口,可以被注册到消息管理器,需要响应消息刷新界面的游戏可以实现改接口
 */
public interface IObserver
{
}
