/*
 * Background image kinds with integer IDs; Bag and Store share 1.
 */
package cynedor.u3d;

public enum BGImageType 
{
	Scene(0),
	Bag(1),
	Store(1);
	
	public int mID = 0;

	BGImageType(int _id)
	{
		mID = _id;
	}
	
}
