package cynedor.utils;

public class ClassUtils {

	/**
	 * Primitives, their wrappers, String and Timestamp: the same test JSonMapper uses.
	 */
	public static boolean isPrimitive(Class<?> clazz) {
		return JSonMapper.isPrimitive(clazz);
	}
}
