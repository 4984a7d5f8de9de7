/*
 * Stores plain Java objects in SQLite by reflection: each class gets a table named after its full
 * class name with dots turned into underscores, and each non-static, non-transient declared field
 * becomes a column, with @Id marking the primary key. create hands out one DB per file path.
 * replace and findOneByWhere each run createTable first, so a class needs no setup call. Both
 * convert values by type and agree on booleans as 1 or 0.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单的对象数据库: 每个类一张表, 字段即列, @Id 为主键
 */
public class DB {

	private final SQLiteDatabase db;

	private DB(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Keyed by the database file's path and used only inside the synchronized create.
	 */
	private static final Map<String, DB> opened = new HashMap<String, DB>();

	/** 同一数据库文件共用一个连接 */
	public static synchronized DB create(Context context, String dir, String dbName) {
		File file = new File(dir, dbName);
		DB db = opened.get(file.getPath());
		// A cached connection that has been closed is replaced by a new one under the same key.
		if (db == null || !db.db.isOpen()) {
			new File(dir).mkdirs();
			db = new DB(SQLiteDatabase.openOrCreateDatabase(file, null));
			opened.put(file.getPath(), db);
		}
		return db;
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
				} else if (value instanceof Double || value instanceof Float) {
					values.put(column, ((Number) value).doubleValue());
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
		// With an @Id column, a row with the same key is overwritten; a class without @Id has no
		// unique column, so each call adds a row.
		db.replaceOrThrow(table(entity.getClass()), null, values);
	}

	public <T> T findOneByWhere(Class<T> clazz, String where) {
		createTable(clazz);
		// where is raw SQL with no bound arguments, and the limit of 1 keeps only the first
		// matching row; a null where matches every row.
		Cursor cursor = db.query(table(clazz), null, where, null, null, null, null, "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// Needs a no-argument constructor; this and any failed field set surface as
			// IllegalStateException.
			T entity = clazz.newInstance();
			for (Field field : fields(clazz)) {
				int index = cursor.getColumnIndex(column(field));
				// A missing column or a NULL leaves the field at the value the constructor gave
				// it.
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
				} else if (type == double.class || type == Double.class) {
					field.set(entity, cursor.getDouble(index));
				} else if (type == float.class || type == Float.class) {
					field.set(entity, cursor.getFloat(index));
				} else if (type == short.class || type == Short.class) {
					field.set(entity, cursor.getShort(index));
				} else if (type == byte.class || type == Byte.class) {
					// Read as an int and cast, so a stored 300 comes back as 44.
					field.set(entity, (byte) cursor.getInt(index));
				} else if (type == char.class || type == Character.class) {
					field.set(entity, cursor.getString(index).charAt(0));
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
			// For a class a.B with an @Id long id and a String name, this builds CREATE TABLE IF
			// NOT EXISTS a_B (id INTEGER PRIMARY KEY, name TEXT).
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
		// A @Property storageType of Blob, in any letter case, forces BLOB whatever the field
		// type.
		if ((property != null && "Blob".equalsIgnoreCase(property.storageType())) || type == byte[].class) {
			return "BLOB";
		}
		// Every primitive, including double and char, and every Number subclass gets INTEGER.
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
			return "INTEGER";
		}
		return "TEXT";
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		// Only fields declared on the class itself are used, so inherited fields are neither
		// stored nor read.
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}
}
