/*
 * Mutable pair of main and sub type codes for a peerage item, with public fields and no behavior.
 */
package cynedor.service;

public class PeerageItemType
{
	public int mMainType;
	public int mSubType;
}
