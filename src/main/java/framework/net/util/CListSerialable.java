package framework.net.util;

import java.util.ArrayList;
import java.util.List;

/*
 * A Generic for Serialable List 
 * a generic 
 * the value should be a class can be implement from ICSerialable
 */
public class CListSerialable<T extends ICSerialable> implements ICSerialable {
	/**
	 * 存放内容
	 */
	public List<T> ListContent = new ArrayList<T>();

	/**
	 * 这里存类名
	 */
	protected Class<?> VauleClass = null;

	/*
	 * Attention:: the value class should have a default constructor
	 * The Generic Constuctor function
	 */
	public CListSerialable(Class<?> vCls) {
		// we store the value class
		VauleClass = vCls;
	}

	// 获取集合对象
	public List<T> getContentList() {
		// Returns the backing list itself, so changes made through it change this object.
		return ListContent;
	}

	// 获取集合中对象数量
	public int size() {
		return ListContent.size();
	}

	public List<T> getList() {
		return ListContent;
	}

	public T get(int location) {
		return ListContent.get(location);
	}

	public void add(T v) {
		ListContent.add(v);
	}

	public void addAll(CListSerialable<T> list) {
		ListContent.addAll(list.getList());
	}

	public void remove(T v) {
		ListContent.remove(v);
	}

	public void remove(int location) {
		ListContent.remove(location);
	}

	public void clear() {
		ListContent.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void serialize(DynamicBytes bytes, BytePos offset) {
		// The count goes first so the reader knows how many elements follow.
		CSerialize.setInt(ListContent.size(), bytes, offset);

		for (T v : ListContent) {
			v.serialize(bytes, offset);
		}
	}

	@Override
	public void unserialize(byte[] contents, BytePos offset)
			throws CSerilizeException {
		int listSize = CSerialize.getInt(contents, offset);
		// A count larger than the bytes remaining is rejected before any element is created, so a
		// corrupt count cannot drive a long loop.
		if (listSize > contents.length - offset.V) {
			throw new CSerilizeException();
		}
		for (int i = 0; i < listSize; i++) {
			try {
				@SuppressWarnings("unchecked")
				T vtemp = (T) VauleClass.newInstance();
				vtemp.unserialize(contents, offset);
				// Elements are appended, so unserializing into a non-empty list keeps the old
				// entries.
				ListContent.add(vtemp);

			} catch (InstantiationException e) {
				throw new CSerilizeException();
			} catch (IllegalAccessException e) {
				throw new CSerilizeException();

			}
		}
	}
}
