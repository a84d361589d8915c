/*
 * run calls Thread.run, then executeTask; HashedThread invokes run directly, between its hooks.
 */
package framework.thread;

public abstract class HashedTask extends Thread implements HashedTaskExecuteHandler {
    
    public HashedTask(){
        super();
    }

    @Override
    public void run(){
        super.run();
        executeTask();
    }

    public abstract void executeTask();
}
