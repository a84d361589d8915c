/*
 * A single worker thread pops tasks from a stack, so the task queued last runs first. It polls
 * every 100 ms while the stack is empty. putTask feeds the stack, shutdown refuses new tasks and
 * lets an interrupt end the loop, and shutdownNow also discards queued tasks.
 */
package framework.thread;

import java.util.Stack;
import java.util.concurrent.RejectedExecutionException;

public class HashedThread extends Thread {

    private int capacity = 10;// 默认队列最大长度
    private Stack<HashedTask> taskList = new Stack<HashedTask>();
    private volatile HashedTask runningTask;
    private volatile boolean running = true;
    private RejectedTaskHandler rejectedTaskHandler;

    /**
     * 当前线程是否正在关闭中
     */
    private volatile boolean isShuttingdown = false;

    /**
     * Only this constructor sets a rejection handler; with the other one, putTask never rejects
     * and the stack can grow past capacity.
     */
    public HashedThread(int initCapacity, RejectedTaskHandler rejectedTaskHandler){
        super();

        if (initCapacity <= 0)
            throw new IllegalArgumentException("initCapacity must > zero, but " + initCapacity);

        this.capacity = initCapacity;
        this.rejectedTaskHandler = rejectedTaskHandler;
    }

    public HashedThread(int initCapacity, String name){
        if (initCapacity <= 0)
            throw new IllegalArgumentException("initCapacity must > zero, but " + initCapacity);

        this.capacity = initCapacity;

        this.setName(name);
    }

    public Stack<HashedTask> getTaskList(){
        return taskList;
    }

    @Override
    public void run(){
        try{
            while (running){
                if (taskList.size() > 0){
                    try{
                        // Calling run directly, not start, executes the task on this thread, and
                        // join returns at once because the task's own thread was never started.
                        this.runningTask = taskList.pop();
                        this.runningTask.preExecution();
                        this.runningTask.run();
                        this.runningTask.join();
                        System.out.println(this.runningTask.getName() + " is done!");
                        this.runningTask.postExecution();
                    }catch (RuntimeException e){
                        e.printStackTrace();
                    }
                }else{
                    sleep(100);
                }
            }
        }catch (InterruptedException e){
            e.printStackTrace();
        }
    }
    
    
    /**
     * 标记为正在关闭，不再接受新任务，并中断线程
     */
    public void shutdown(){
        this.isShuttingdown = true;
        // The sleep that ends the thread only happens once the stack is empty, so tasks already
        // queued still run, unless a task clears the interrupt flag.
        this.interrupt();
    }
    
    /**
     * 立刻主动关闭，会清空目标线程正在执行的任务及队列中等待执行的任务
     */
    public void shutdownNow(){
        taskList.clear();
        // The task in progress still finishes; nothing after it runs.
        this.running = false;
        this.interrupt();
    }

    public void putTask(HashedTask task){
        if (this.isShuttingdown)
            throw new RuntimeException("Thread " + this.toString() + " is shutting down.");

        // With capacity 6 and AbortPolicy, adding a seventh pending task throws
        // RejectedExecutionException.
        if (taskList.size() >= capacity && rejectedTaskHandler != null){
            rejectedTaskHandler.reject(task, this);
            return;
        }
        taskList.push(task);
    }
    
    @Override
    public String toString() {
        return this.getName() + " (" + taskList.size() + "/" + capacity + ")\n";
    }
    
    
    /**
     * 当线程添加任务被拒绝时的自定义接口
     *
     */
    public interface RejectedTaskHandler {
        
        public void reject(HashedTask t, HashedThread e);
    }
    
    
    /**
     * 拒绝策略：
     * 丢弃任务并抛出RejectedExecutionException异常。
     *
     */
    public static class AbortPolicy implements RejectedTaskHandler {
        @Override
        public void reject(HashedTask t, HashedThread thread) {
            throw new RejectedExecutionException(
                    "Task " + t.toString() +
                    " rejected from " +
                    thread.toString());
        }
    }
    
    /**
     * 忽略接口
     *
     */
    public static class DiscardPolicy implements RejectedTaskHandler {
        @Override
        public void reject(HashedTask t, HashedThread e) {}
    }
}
