/*
 * Fills a new instance of a class from a JSONObject by matching each public field name to a JSON
 * key, and maps a JSONArray to a list the same way. map sets scalar fields directly and calls
 * itself for fields whose JSON value is a nested object. mapArray calls map for each element
 * unless the target type counts as scalar. isPrimitive, backed by isWrapClass, decides what counts
 * as scalar: primitives, their wrappers, Timestamp and String.
 */
package cynedor.utils;

import framework.net.home.UnJson;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动转换JSONObject 到POJO对象 没有层次要求
 */
public class JSonMapper
{
    private static final Logger logger = Logger.getLogger("h3d_JSONMapper");

    /**
     * JSONObject 到POJO对象 （支持递归对象转换）
     *
     * @param <T> 断言范型
     * @param clazz 需要转到的pojo类型class类
     * @param jsonObject 需要转换的原始json
     * @return 返回cls类型对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T map(Class<T> clazz, JSONObject jsonObject) {
        Object obj = null;
        try {
            // Needs an accessible no-argument constructor; if that fails, the catch below runs and
            // null is returned.
            obj = clazz.newInstance();

            // getFields sees only public fields, inherited ones included, so non-public fields are
            // never filled.
            Field[] fields = clazz.getFields();

            for (Field field : fields)
            {
                String fieldName = field.getName();
                Type fieldType = field.getGenericType();
                // Fields marked with UnJson keep their constructed value.
                UnJson expose = field.getAnnotation(UnJson.class);
                if (expose != null) {
                    continue;
                }

                // Scalar types with no branch below (double, float, short, byte, char and their
                // wrappers) pass this test but are left unset.
                if (isPrimitive(field.getType())) {
                    if (fieldType.equals(int.class) || fieldType.equals(Integer.class))
                    {
                        field.set(obj, jsonObject.optInt(fieldName, 0));
                    }
                    else if (fieldType.equals(long.class) || fieldType.equals(Long.class))
                    {
                           long ts = 0;
                           // The value is read as a string and parsed, so both 123 and "123" give
                           // 123L, and a missing key gives 0. A non-numeric value throws
                           // NumberFormatException, which ends the loop, so only the fields
                           // handled before it are set.
                           String tsStr = jsonObject.optString(fieldName, null);

                           if (tsStr != null)
                           {
                               ts = Long.parseLong(tsStr);
                           }

                        field.set(obj, ts);
                    }
                    else if (fieldType.equals(Timestamp.class))
                    {
                        // The JSON number is taken as epoch milliseconds; a missing key gives the
                        // epoch itself (0).
                        field.set(obj, new Timestamp(jsonObject.optLong(fieldName, 0)));
                    }
                    else if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class))
                    {
                        field.set(obj, jsonObject.optBoolean(fieldName, false));
                    }
                    else if (fieldType.equals(String.class))
                    {
                        field.set(obj, jsonObject.optString(fieldName, ""));
                    }
                }
                else
                {
                    // This is null both when the key is missing and when its value is not an
                    // object, such as an array, so such fields keep their constructed value.
                    JSONObject fieldObj = jsonObject.optJSONObject(fieldName);

                    if (fieldObj != null)
                    {
                        field.set(obj, JSonMapper.map(field.getType(), fieldObj));
                    }
                }
            }
        }
        catch (Exception e) {
        	 e.printStackTrace();
            logger.error(e+":"+obj);

        }

        return (T) obj;
    }

    /**
     * 转换JSONArray到List<POJO> 对象
     *
     * @param clazz 除java基本class外的POJO类对象
     * @param jsonArray 需要转换的json原始对象
     * @return 转换成功的List<POJO>
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> mapArray(Class<T> clazz, JSONArray jsonArray) {
        List<T> objectList = new ArrayList<T>();

        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                // For scalar targets the element is cast without a check, so the list holds
                // whatever type org.json stored; a List<Long> can end up holding Integer values.
                if (isPrimitive(clazz))
                {
                    objectList.add((T)jsonArray.get(i));
                }
                else
                {
                    objectList.add(JSonMapper.map(clazz, jsonArray.getJSONObject(i)));
                }
            }
            catch (JSONException e) {
            	 e.printStackTrace();
                logger.error("2:"+e);
            }
        }

        return objectList;
    }

    /*
     * java基本class实现判断
     */
    public static boolean isPrimitive(Class<?> clazz) {
        return clazz.isPrimitive()
                    || isWrapClass(clazz)
                    || Timestamp.class.equals(clazz)
                    || String.class.equals(clazz);
    }

    /*
     * java基本class实现判断
     */
    public static boolean isWrapClass(Class<?> clazz) {
        boolean isWrapClass = false;

        try {
            // Each wrapper class has a public static TYPE field holding its primitive class, e.g.
            // Integer.TYPE is int.class. Classes without that field throw and yield false.
            // Void.TYPE is void.class, so Void counts as well.
            isWrapClass = ((Class<?>)clazz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
        }

        return isWrapClass;
    }

    public static void main(String[] args) throws JSONException
    {
    }
}
