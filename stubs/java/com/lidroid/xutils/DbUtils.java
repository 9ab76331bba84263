// Stands in for xUtils 2 com.lidroid.xutils.DbUtils: keeps plain beans in SQLite, a table per class (its simple
// name) and a column per field; a field "id" is the INTEGER PRIMARY KEY AUTOINCREMENT.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public void save(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			for (Field f : columns(entity.getClass())) {
				if (!f.getName().equals("id")) {
					Object v = f.get(entity);
					values.put(f.getName(), v == null ? null : v.toString());
				}
			}
			db.insertOrThrow(entity.getClass().getSimpleName(), null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			columns(entityType);
			db.delete(entityType.getSimpleName(), whereBuilder.toString(), whereBuilder.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = columns(selector.getEntityType());
			Cursor c = db.rawQuery(selector.toString(), selector.getArgs());
			while (c.moveToNext()) {
				Object entity = selector.getEntityType().getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					Class<?> t = f.getType();
					if (c.isNull(i)) {
						continue;
					} else if (t == int.class || t == Integer.class) {
						f.set(entity, c.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(entity, c.getLong(i));
					} else if (t == double.class || t == Double.class) {
						f.set(entity, c.getDouble(i));
					} else {
						f.set(entity, c.getString(i));
					}
				}
				list.add((T) entity);
			}
			c.close();
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector);
		return list.isEmpty() ? null : list.get(0);
	}

	public void close() {
		db.close();
	}

	/** the stored fields of a class; creates its table when it is missing */
	private List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (");
		for (Field f : type.getDeclaredFields()) {
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
				continue;
			}
			f.setAccessible(true);
			Class<?> t = f.getType();
			String col = f.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT"
					: t == int.class || t == Integer.class || t == long.class || t == Long.class ? "INTEGER"
					: t == double.class || t == Double.class ? "REAL" : "TEXT";
			sql.append(fields.isEmpty() ? "" : ", ").append(f.getName()).append(' ').append(col);
			fields.add(f);
		}
		db.execSQL(sql.append(')').toString());
		return fields;
	}
}
