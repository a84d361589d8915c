// Stand-in for xUtils 2's bitmap source (com.lidroid.xutils.bitmap.callback.BitmapLoadFrom).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
