package com.seltenix.frame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltenix.frame.database.annotate.Id;
import com.seltenix.frame.database.annotate.Property;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的对象数据库: 每个类一张表, 字段即列, @Id 为主键
 */
public class DB {

	private final SQLiteDatabase db;

	private DB(SQLiteDatabase db) {
		this.db = db;
	}

	public static DB create(Context context, String dir, String dbName) {
		new File(dir).mkdirs();
		return new DB(SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null));
	}

	public void replace(Object entity) {
		createTable(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				Object value = field.get(entity);
				String column = column(field);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof byte[]) {
					values.put(column, (byte[]) value);
				} else if (value instanceof Number) {
					values.put(column, ((Number) value).longValue());
				} else if (value instanceof Boolean) {
					values.put(column, (Boolean) value ? 1 : 0);
				} else {
					values.put(column, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		db.replaceOrThrow(table(entity.getClass()), null, values);
	}

	public <T> T findOneByWhere(Class<T> clazz, String where) {
		createTable(clazz);
		Cursor cursor = db.query(table(clazz), null, where, null, null, null, null, "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			T entity = clazz.newInstance();
			for (Field field : fields(clazz)) {
				int index = cursor.getColumnIndex(column(field));
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == byte[].class) {
					field.set(entity, cursor.getBlob(index));
				} else if (type == long.class || type == Long.class) {
					field.set(entity, cursor.getLong(index));
				} else if (type == int.class || type == Integer.class) {
					field.set(entity, cursor.getInt(index));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(entity, cursor.getInt(index) != 0);
				} else {
					field.set(entity, cursor.getString(index));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
	}

	private void createTable(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
		List<Field> fields = fields(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i > 0 ? ", " : "").append(column(field)).append(' ').append(sqlType(field));
			if (field.isAnnotationPresent(Id.class)) {
				sql.append(" PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static String column(Field field) {
		Property property = field.getAnnotation(Property.class);
		return property != null && property.column().length() > 0 ? property.column() : field.getName();
	}

	private static String sqlType(Field field) {
		Property property = field.getAnnotation(Property.class);
		Class<?> type = field.getType();
		if ((property != null && "Blob".equalsIgnoreCase(property.storageType())) || type == byte[].class) {
			return "BLOB";
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
			return "INTEGER";
		}
		return "TEXT";
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}
}
