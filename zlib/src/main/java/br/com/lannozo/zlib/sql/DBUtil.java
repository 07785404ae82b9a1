/*
 * Binds optional values to JDBC PreparedStatement parameters, writing SQL NULL with a matching
 * type code when a value counts as absent, and boxes long arrays for APIs that take object arrays.
 * Each method stands alone, and the caller supplies the parameter index.
 */
package br.com.lannozo.zlib.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;

public class DBUtil
{
	public static void setNullableString(PreparedStatement ps_, int parameterIndex_,
			String value_)
			throws SQLException
	{
		// Blank strings count as absent: "  " binds NULL, while " ab " binds "ab" with its spaces
		// trimmed.
		if (value_ == null || value_.trim().isEmpty())
		{
			ps_.setNull(parameterIndex_, Types.VARCHAR);
		}
		else
			ps_.setString(parameterIndex_, value_.trim());
	}

	public static void setNullableLongIfZero(PreparedStatement ps_, int parameterIndex_, long value_)
			throws SQLException
	{
		// Zero and negative values both bind NULL, e.g. 0 or -5 give NULL and 7 gives 7.
		if (value_ > 0)
			ps_.setLong(parameterIndex_, value_);
		else
			ps_.setNull(parameterIndex_, Types.BIGINT);
	}

	public static void setNullableTimestamp(PreparedStatement ps_, int parameterIndex_,
			Timestamp value_)
			throws SQLException
	{
		if (value_ == null)
		{
			ps_.setNull(parameterIndex_, Types.TIMESTAMP);
		}
		else
			ps_.setTimestamp(parameterIndex_, value_);
	}

	/**
	 * Boxes each element into a Long; an empty input gives an empty array, and a null input throws
	 * NullPointerException on the length read.
	 */
	public static Object[] toSqlArray(long[] values_)
	{
		Long[] sqlValues = new Long[values_.length];

		for (int i = 0; i < values_.length; i++)
			sqlValues[i] = values_[i];
		return sqlValues;
	}

	/**
	 * This Instant overload converts through Timestamp.from and otherwise behaves like the
	 * Timestamp version.
	 */
	public static void setNullableTimestamp(PreparedStatement ps_, int parameterIndex_,
			Instant value_)
			throws SQLException
	{
		if (value_ == null)
		{
			ps_.setNull(parameterIndex_, Types.TIMESTAMP);
		}
		else
			ps_.setTimestamp(parameterIndex_, Timestamp.from(value_));
	}
}
