/*
 * Two sound ids, GOOD and DRAW; the private constructor is never called.
 */
package cynedor.constants;

public class Sounds {

    public static int GOOD = 0;
    public static int DRAW = 1;
    
    private Sounds(int value){
        this.value = value;
    }
    
    public int value;
}
