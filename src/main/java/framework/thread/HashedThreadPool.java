/*
 * Routes each task to a HashedThread chosen by hashCode modulo capacity, so the same task object
 * always maps to the same worker. Both constructors leave capacity at 1, so they create and start
 * one thread, "Thread_1", with no rejection handler.
 */
package framework.thread;

import java.util.ArrayList;
import java.util.List;

public class HashedThreadPool{
    
    int capacity = 1;
    List<HashedThread> hashedThreadList = null ;
    
    public HashedThreadPool(){
        hashedThreadList = new ArrayList<HashedThread>();
        
        for(int i = 0 ; i<capacity ; i++){
            HashedThread thread = new HashedThread(6, "Thread_"+(i+1));
            hashedThreadList.add(thread);
            thread.start();
        }
    }
    
    public HashedThreadPool(int initCapacity){
            this.capacity = 1;
        hashedThreadList = new ArrayList<HashedThread>();
        for(int i = 0 ; i<capacity ; i++){
            HashedThread thread = new HashedThread(6, "Thread_"+(i+1));
            hashedThreadList.add(thread);
            thread.start();
        }
    }
    
    public void putTask(HashedTask task){
        // With capacity 1, any hash code, such as 17, gives 17 % 1 = 0, so the single thread
        // receives every task.
        int remainder = task.hashCode() % capacity;
        HashedThread thread = hashedThreadList.get(remainder);
        thread.putTask(task);
    }
    
    /**
     * Marks each thread as shutting down and interrupts it, without waiting for any to finish.
     */
    public void shutdown(){
        for(HashedThread thread : hashedThreadList){
            thread.shutdown();
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for(HashedThread hashedThread : hashedThreadList){
            sb.append(hashedThread.toString());
        }
        return sb.toString();
    }
}
