// Stands in for xUtils 2 com.lidroid.xutils.db.sqlite.WhereBuilder: an AND chain of "column op ?" terms whose values
// are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		sql.append(sql.length() == 0 ? "" : " AND ").append(columnName).append(' ').append(op).append(" ?");
		args.add(String.valueOf(value));
		return this;
	}

	/** the clause, with a ? per value */
	@Override
	public String toString() {
		return sql.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[0]);
	}
}
