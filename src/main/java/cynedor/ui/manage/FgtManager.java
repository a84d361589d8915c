/*
 * Keeps a stack of screen states for back navigation, shared through the lazily created instance
 * from Ins(). Callers push a state when moving forward or replace the top one. Pop and Jump remove
 * states and pass the last removed one to its own DoSwitchToPre callback, which performs the
 * return.
 */
package cynedor.ui.manage;

import java.util.Stack;

import org.apache.log4j.Logger;

public class FgtManager {
    private static final Logger logger = Logger.getLogger("FgtManager");

    private static volatile FgtManager sFgtManager = null;
    private Stack<FgtStatusStruct> mUIStack;

    public FgtManager() {
        mUIStack = new Stack<FgtStatusStruct>();
    }

    /**
     * The volatile field is read without locking, and CreateIns checks it again under the class
     * lock, so only one instance is ever stored.
     */
    public static FgtManager Ins() {
        if (null == sFgtManager) CreateIns();
        return sFgtManager;
    }

    private synchronized static void CreateIns() {
        if (null == sFgtManager) sFgtManager = new FgtManager();
    }

    public void clearStack() {
        logger.debug("clear fgt stack");
        mUIStack.clear();
    }

    /**
     * Swaps the top state for node; on an empty stack it simply pushes.
     */
    public void RepalceUIElement(FgtStatusStruct node) {
        if (!mUIStack.isEmpty()) mUIStack.pop();
        mUIStack.push(node);
    }

    public void PushUIElement(FgtStatusStruct node) {
        logger.debug("push fgt from:" + node.getFrom());
        mUIStack.push(node);
    }

    /**
     * The popped state must carry a callback, since getSwitchFunc() is called on it without a null
     * check.
     */
    public void Pop() {
        if (!mUIStack.isEmpty()) {
            FgtStatusStruct fgtStruct = mUIStack.pop();
            if (null != fgtStruct) {
                logger.debug("pop fgt from:" + fgtStruct.getFrom());
                fgtStruct.getSwitchFunc().BackToPrevious(fgtStruct);
            }
        }
    }

    /**
     * On an empty stack this returns a new default state (from MAIN, status 0, no callback)
     * instead of null, and does not push it.
     */
    public FgtStatusStruct Peek() {
        if (!mUIStack.isEmpty() && mUIStack.peek() != null) {
            return mUIStack.peek();
        } else {
            return new FgtStatusStruct();
        }
    }

    /**
     * Pops up to count states and calls back only the last one popped: with A, B, C and C on top,
     * Jump(2) pops C then B and calls B's callback with B. A count of zero or less pops nothing
     * and calls nothing.
     */
    public void Jump(int count) {
        if (!mUIStack.isEmpty()) {
            FgtStatusStruct fgtStruct = null;
            for (int i = 0; i < count && !mUIStack.isEmpty(); i++) {
                fgtStruct = mUIStack.pop();
                if (null != fgtStruct) {
                    logger.debug("pop fgt from:" + fgtStruct.getFrom());
                }
            }
            if (null != fgtStruct) {
                fgtStruct.getSwitchFunc().BackToPrevious(fgtStruct);
            }
        }
    }

    public interface DoSwitchToPre {
        public void BackToPrevious(FgtStatusStruct status);
    }
}
