/*
 * HashedThread calls these before and after each task.
 */
package framework.thread;

public abstract interface HashedTaskExecuteHandler {
    
    public abstract void preExecution();

    public abstract void postExecution();
}
