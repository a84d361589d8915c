/*
 * A class with no fields, no methods and no supertype beyond Object.
 */
package cynedor.ui.component;

public class DressLoadingCycle 
{
}
