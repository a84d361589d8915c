/*
 * Class with no fields or methods.
 */
package cynedor.u3d;

public class QueryU3D
{
}
