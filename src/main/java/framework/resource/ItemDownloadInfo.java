/*
 * Mutable holder pairing an item ID with the resources to download for it and the listener told of
 * completion.
 */
package framework.resource;

import framework.resource.model.Resource;

import java.util.ArrayList;
import java.util.List;

public class ItemDownloadInfo {
	public List<Resource> mResourceList = new ArrayList<Resource>();
	public DownloadCompletedListener mListener;
	public long itemID;
}
