/*
 * Declares an empty model class in the lottery package that has no fields and no behaviour.
 */
package cynedor.model.lottery;

public class LogicChestSystemConfigRecInfo 
{
}
