// Stands in for xUtils 2 com.lidroid.xutils.db.sqlite.Selector: a query on the table of an entity class.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = " ORDER BY " + columnName + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** the SELECT statement, with a ? per value of getArgs() */
	@Override
	public String toString() {
		return "SELECT * FROM " + entityType.getSimpleName() + (where == null ? "" : " WHERE " + where) + orderBy;
	}

	public String[] getArgs() {
		return where == null ? new String[0] : where.getArgs();
	}
}
