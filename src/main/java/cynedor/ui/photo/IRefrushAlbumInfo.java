/*
 * A one-method callback interface whose refrush takes and returns nothing.
 */
package cynedor.ui.photo;

public interface IRefrushAlbumInfo
{
	void refrush();
}
