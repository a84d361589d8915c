/*
 * Empty interface that declares no methods.
 */
package cynedor.u3d;

public interface I3DScene
{
}
