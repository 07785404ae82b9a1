/*
 * Wraps one JDBC connection to a PostgreSQL database, opened by the constructor through
 * getConnection and reopened lazily whenever it is found null or closed. With autoKill set, each
 * reopen first ends every other session this user holds on the target database. A shared Statement
 * made with each new connection serves executeUPDATE, while the select helpers prepare their own
 * statements. The array converters go through the current connection. The public methods are
 * synchronized on the instance, so calls on one TSQL run one at a time.
 */
package br.com.lannozo.zlib.sql;

import br.com.lannozo.zlib.logger.TXLog;

import java.sql.Array;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class TSQL
{
	public static final String DUPLICATE_LABEL = "duplicate key value violates unique constraint";
	public static final String POSTGRES = "org.postgresql.Driver";
	public static final String LOCAL = "jdbc:postgresql://localhost/";

	public static TSQL createForPostgres(String dbAddress_, String port_, String dbName_,
			String user_,
			String pass_, boolean autoKill)
			throws ClassNotFoundException, SQLException
	{
		return new TSQL(dbName_, POSTGRES, "jdbc:postgresql://" + dbAddress_ + ":" + port_ + "/"
				+ dbName_, user_, pass_,
				autoKill);
	}

	/**
	 * Replaced by prepareConnection, and set to null by createStatement when the driver reports it
	 * closed so the next getConnection reopens it.
	 */
	private Connection _conexao;

	private String _databaseName;
	private String _driver = "org.postgresql.Driver";
	private String _URL;
	private String _user;
	private String _pass;
	private boolean _autoKill = false;

	boolean _connected = false;

	/**
	 * Rebuilt on each reconnect inside prepareConnection, so it always belongs to the connection
	 * opened last.
	 */
	private Statement _st;

	private TSQL(String dataBase_, String driver_, String URL_, String user_, String pass_,
			boolean autoKill_)
			throws ClassNotFoundException, SQLException
	{
		_databaseName = dataBase_;
		if (_databaseName == null)
			_databaseName = URL_.substring(URL_.lastIndexOf("/") + 1);
		_driver = driver_;
		_URL = URL_;
		_user = user_;
		_pass = pass_;
		_autoKill = autoKill_;
		// Connects eagerly, so an unreachable server makes construction throw.
		getConnection();
	}

	private TSQL(String driver_, String URL_, String user_, String pass_, boolean autoKill_)
			throws ClassNotFoundException, SQLException
	{
		this(null, driver_, URL_, user_, pass_, autoKill_);
	}

	private TSQL(String driver_, String URL_, String user_, String pass_)
			throws ClassNotFoundException, SQLException
	{
		this(driver_, URL_, user_, pass_, false);
	}

	@Override
	public final String toString()
	{
		return "ZGHandler_SQL:" + _URL + ":" + _user + "(" + super.hashCode() + ")";
	}

	private void prepareConnection() throws ClassNotFoundException, SQLException
	{
		Class.forName(_driver);
		// The connection must be assigned before createStatement runs, because createStatement
		// calls getConnection, which would otherwise see no connection and open another one.
		_conexao = DriverManager.getConnection(_URL, _user, _pass);
		_st = createStatement();
	}

	public final synchronized Connection getConnection() throws ClassNotFoundException, SQLException
	{
		if (_conexao == null || _conexao.isClosed())
		{
			if (_autoKill)
			{
				// Terminates other sessions of this user on the database before reconnecting
				Class.forName(_driver);
				// The terminating session connects to the postgres database, so its own datname
				// differs and the query below cannot match it.
				Connection pgCon = DriverManager.getConnection(_URL.replace(_databaseName,
						"postgres"), _user, _pass);

				String killer =
						"SELECT pg_terminate_backend(pid) FROM pg_stat_activity WHERE datname = ? AND usename = ?;";
				PreparedStatement st = pgCon.prepareStatement(killer);
				st.setString(1, _databaseName);
				st.setString(2, _user);
				st.execute();

				st.close();
				pgCon.close();

			}
			// Runs after the termination step, so the new session is not one of those ended.
			prepareConnection();
		}
		return _conexao;
	}

	public final synchronized void close() throws SQLException
	{
		_conexao.close();
	}

	public final synchronized Array longArray_to_Array(long[] lArray)
			throws SQLException
	{
		// A null input is treated as an empty array.
		Long[] tLong = lArray == null ? new Long[0] : new Long[lArray.length];
		for (int i = 0; i < tLong.length; i++)
		{
			tLong[i] = lArray[i];
		}
		return LongArray_to_Array(tLong);
	}

	public final synchronized Array LongArray_to_Array(Long[] lArray)
			throws SQLException
	{
		// Reads the _conexao field directly instead of calling getConnection, so it needs a
		// connection that is already open.
		return _conexao.createArrayOf("numeric", lArray == null ? new Long[0] : lArray);
	}

	public final synchronized Long[] Array_to_LongArray(Array array)
			throws SQLException
	{
		// A null array yields an empty result.
		return array == null ? new Long[0] : (Long[]) array.getArray();
	}

	public final synchronized long[] Array_to_longArray(Array array)
			throws SQLException
	{
		Long[] tArray = Array_to_LongArray(array);
		// Unboxes each element, so a null element throws NullPointerException.
		long[] toReturn = new long[tArray.length];
		for (int i = 0; i < tArray.length; i++)
		{
			toReturn[i] = tArray[i];
		}
		return toReturn;
	}

	public final synchronized Array StringArray_to_Array(String[] argument)
			throws SQLException
	{
		return _conexao.createArrayOf("varchar", argument == null ? new String[0] : argument);
	}

	public final synchronized String[] Array_to_StringArray(Array array)
			throws SQLException
	{
		return array == null ? new String[0] : (String[]) array.getArray();
	}

	public final synchronized Statement createStatement()
	{
		return createStatement(false);
	}

	/**
	 * recursive_ limits the retry to one attempt, so a second failure on the fresh connection is
	 * logged instead of retried again.
	 */
	private synchronized Statement createStatement(boolean recursive_)
	{
		try
		{
			Connection conn = getConnection();
			Statement st = conn.createStatement();
			return st;
		}
		catch (SQLException ex)
		{
			// Dropping the connection makes the retried getConnection open a new one; any other
			// SQLException is only logged.
			if (!recursive_ && ex.getMessage().contains("This connection has been closed"))
			{
				_conexao = null;
				return createStatement(true);
			}
			TXLog.LogException("Exception on trying to create SQL Statement", ex);
		}
		catch (Exception ex)
		{
			TXLog.LogException("Exception on TSQL", ex);
		}
		// Reached after any logged failure, so callers must expect null.
		return null;
	}

	public final synchronized int selectFrom_Integer(String select_, String table_, String where_,
			String caseNull_)
			throws SQLException
	{
		try
		{
			// parseInt also throws NumberFormatException on null, so a non-numeric or null
			// caseNull_ returns -1 as well; "42" gives 42 and "abc" gives -1.
			return Integer
					.parseInt(selectFrom_String(select_, table_, where_, caseNull_));
		}
		catch (NumberFormatException ex)
		{
			return -1;
		}
	}

	public final synchronized long selectFrom_Long(String select_, String table_, String where_,
			String caseNull_)
			throws SQLException
	{
		try
		{
			// Non-numeric text gives 0 here instead of -1.
			return Long
					.parseLong(selectFrom_String(select_, table_, where_, caseNull_));
		}
		catch (NumberFormatException ex)
		{
			return 0;
		}
	}

	public final synchronized String selectFrom_String(String select_, String table_,
			String where_, String caseNull_)
			throws SQLException
	{
		try
		{
			Connection conn = getConnection();

			// Only the column and the table are quoted; where_ is appended unchanged, e.g. ("id",
			// "users", "x=1") gives select "id" from "users" where x=1.
			String select = "select " + quoteIdentifier(select_) + " from " + quoteIdentifier(table_)
					+ " where " + where_;
			// Both are closed on every path, when no row matches too.
			try (PreparedStatement ps = conn.prepareStatement(select); ResultSet rs = ps.executeQuery())
			{
				// Only the first row is read, and the column is fetched by the label select_.
				if (rs.next())
					return rs.getString(select_);
				else
					return caseNull_;
			}
		}
		catch (ClassNotFoundException ex)
		{
			// Only ClassNotFoundException is caught here, and it falls back to caseNull_;
			// SQLException propagates to the caller.
			System.getLogger(TSQL.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
			return caseNull_;
		}
	}

	private static String quoteIdentifier(String identifier_)
	{
		// Doubles embedded quotes, e.g. my"col becomes "my""col".
		return "\"" + identifier_.replace("\"", "\"\"") + "\"";
	}

	public synchronized void executeUPDATE(String sql_, String throwMessage_) throws SQLException
	{
		try
		{
			// Uses the shared statement and wraps any failure in the caller's message while
			// keeping the original as the cause.
			_st.executeUpdate(sql_);
		}
		catch (SQLException ex)
		{
			throw new SQLException(throwMessage_, ex);
		}
	}
}
