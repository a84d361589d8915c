/*
 * Keeps one shared instance holding a left and a right list of record data and the controller for
 * the current feature. Callers set the feature type, which picks the controller, and fill the
 * lists before the record screen reads them by side number. The instance is created lazily: a
 * first check without locking, then a recheck inside a synchronized method, with the field
 * volatile so the finished object is seen by other threads.
 */
package cynedor.ui.tools.record;

import java.util.ArrayList;
import java.util.List;

import cynedor.ui.lottery.EggRecordController;
import cynedor.ui.lottery.LotteryRecordController;
import cynedor.ui.lottery.chest.ChestRecordController;

public class RecordManager {
    private static volatile RecordManager _Instance = null;
    private List<IRecordData> recordDataListLeft;
    private List<IRecordData> recordDataListRight;
    private FunctionEnum functionType;
    private IFunctionRecordController controller;

    // Constructor
    private RecordManager() {
        recordDataListLeft = new ArrayList<IRecordData>();
        recordDataListRight = new ArrayList<IRecordData>();
    }

    public static RecordManager getInstance() {
        if (_Instance == null) {
            createIns();
        }
        return _Instance;
    }

    private static synchronized void createIns() {
        if (_Instance == null) {
            _Instance = new RecordManager();
        }
    }

    //interface
    public void setRecordDataLeft(List<IRecordData> list){
        recordDataListLeft.clear();
        if(list != null){
            recordDataListLeft.addAll(list);
        }
    }

    public void setRecordDataRight(List<IRecordData> list){
        recordDataListRight.clear();
        if(list != null){
            recordDataListRight.addAll(list);
        }
    }

    /**
     * Side 1 returns the left list, side 2 the right list, and any other number returns null.
     */
    public List<IRecordData> getRecordData(int side) {
        if(side == 1){
            return recordDataListLeft;
        }else if(side == 2){
            return recordDataListRight;
        }else{
            return null;
        }
    }

    /**
     * ACTIVITY_HERALD and FUNCITON_NULL do not assign a controller, so the one from the previous
     * call stays, or null if none was ever set.
     */
    public void setFunctionType(FunctionEnum type) {
        functionType = type;
        if (functionType == FunctionEnum.RAFFLE_LOTTERY) {
            controller = new LotteryRecordController();
        } else if (functionType == FunctionEnum.RAFFLE_BOX) {
            controller = new ChestRecordController();
        } else if(functionType == FunctionEnum.RAFFLE_EGG){
            controller = new EggRecordController();
        } else if(functionType == FunctionEnum.ACTIVITY_HERALD){
        }
    }

    public IFunctionRecordController getRecordController() {
        return controller;
    }

    public enum FunctionEnum {
        FUNCITON_NULL(-1),
        RAFFLE_LOTTERY(0),
        RAFFLE_EGG(1),
        RAFFLE_BOX(2),
        ACTIVITY_HERALD(4);

        public int value;

        private FunctionEnum(int value) {
            this.value = value;
        }
    }

}
