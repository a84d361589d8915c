/*
 * Builds Android ContentValues and table names from objects whose class carries the @Table
 * annotation, reading field values by reflection. getCV walks the fields declared on the object's
 * own class and skips any field marked both @PK and @AutoIncreasement. It stores every @Column
 * field as a string under that column's name. Enum fields are written as the Integer returned by
 * their getValue method, Timestamp fields as epoch milliseconds, and all other fields through
 * toString.
 */
package cynedor.utils;

import android.content.ContentValues;

import framework.db.AutoIncreasement;
import framework.db.Column;
import framework.db.PK;
import framework.db.Table;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;

public class AnnotationUtils {
	
	public static  ContentValues getCV(Object obj) throws IllegalArgumentException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		ContentValues cv = new ContentValues();
		Class<? extends Object> clazz = obj.getClass();
		Table table=  clazz.getAnnotation(Table.class);
		if(table == null)
		{
			throw new IllegalArgumentException("Object class "+clazz.getName()+" is not defined as a @Table Object");
		}
		// getDeclaredFields leaves out inherited fields, so columns declared in a superclass are
		// not written.
		Field[] fields = obj.getClass().getDeclaredFields();
		for(Field field:fields)
		{
			field.setAccessible(true);
			PK pk = field.getAnnotation(PK.class);
			AutoIncreasement autoInc = field.getAnnotation(AutoIncreasement.class);
			if(pk!=null&&autoInc!=null){
				continue;
			}
			Column column = field.getAnnotation(Column.class);
			if(column!=null)
			{
				
				// A null field value throws NullPointerException here, before the enum and
				// Timestamp branches are reached.
				String tmp = field.get(obj).toString();
				if(field.getType().isEnum())
				{
					System.out.println("Field enum :"+field.getName());
					System.out.println(field.get(obj).getClass());
					Method method = field.get(obj).getClass().getMethod("getValue");
					// The cast requires getValue to return an Integer; any other return type
					// raises ClassCastException.
					Integer val = (Integer)method.invoke(field.get(obj));
					if(val==null)
					{
						throw new InvocationTargetException(null, "no getValue method in enum"+obj.getClass().getName()+",please define one");
					}else
					{
						tmp = String.valueOf(val);
					}
				}
				if(field.getType().equals(Timestamp.class))
				{
					tmp = String.valueOf(((Timestamp)field.get(obj)).getTime());
				}
				cv.put(column.name(), tmp);
			}
		}
				return cv;
	}
	public static String getTableName(Object obj) throws IllegalArgumentException, IllegalAccessException
	{
		Class<? extends Object> clazz = obj.getClass();
		Table table=  clazz.getAnnotation(Table.class);
		if(table == null)
		{
			throw new IllegalArgumentException("Object class "+clazz.getName()+" is not defined as a @Table Object");
		}
		return table.name();
	}

}
