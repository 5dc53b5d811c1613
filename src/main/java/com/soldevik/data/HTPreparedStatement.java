/*
 * Wraps a PreparedStatement and forwards its precompiled-SQL operations (execution, parameter
 * binding, batching and metadata) to it. Each method declared here casts the inherited stmt field
 * back to PreparedStatement and calls the same method on it. Results and exceptions pass through
 * untouched. HTCallableStatement extends this class to add stored-procedure calls.
 */
package com.soldevik.data;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Extends HTStatement to wrap a {@link PreparedStatement}.
 *
 */
public class HTPreparedStatement
	extends HTStatement
	implements PreparedStatement {
	
	/**
	 * Direct package access only.
	 * @param stmt
	 */
	HTPreparedStatement(PreparedStatement stmt) {
		// The constructor is package-private, so wrappers are built only inside com.soldevik.data.
		// The statement goes to HTStatement, whose stmt field later holds it for getBaseStatement.
		super(stmt);
	}
	
	/**
	 * @return the current base statement as a {@link PreparedStatement}
	 */
	private PreparedStatement getBaseStatement() {
		// This is private, so subclasses do not override it; HTCallableStatement declares its own
		// version for its wider type. The cast runs on each call.
		return (PreparedStatement) stmt;
	}

	/**
	 * Runs the SQL the statement was prepared with, using the parameters bound so far. The
	 * driver's ResultSet is returned as-is, not wrapped by this package.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		return getBaseStatement().executeQuery();
	}

	/**
	 * Returns the driver's row count for the prepared update.
	 */
	@Override
	public int executeUpdate() throws SQLException {
		return getBaseStatement().executeUpdate();
	}

	/**
	 * Parameter indexes are 1-based. A bound value stays in place until it is replaced or
	 * clearParameters runs, so it is reused by later executions.
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		getBaseStatement().setNull(parameterIndex, sqlType);
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		getBaseStatement().setBoolean(parameterIndex, x);
	}

	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		getBaseStatement().setByte(parameterIndex, x);
	}

	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
		getBaseStatement().setShort(parameterIndex, x);
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		getBaseStatement().setInt(parameterIndex, x);
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		getBaseStatement().setLong(parameterIndex, x);
	}

	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		getBaseStatement().setFloat(parameterIndex, x);
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		getBaseStatement().setDouble(parameterIndex, x);
	}

	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x)
			throws SQLException {
		getBaseStatement().setBigDecimal(parameterIndex, x);
	}

	/**
	 * Binds the value through the driver, which handles quoting, so the text is never spliced into
	 * the SQL.
	 */
	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		getBaseStatement().setString(parameterIndex, x);
	}

	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		getBaseStatement().setBytes(parameterIndex, x);
	}

	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		getBaseStatement().setDate(parameterIndex, x);
	}

	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
		getBaseStatement().setTime(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x)
			throws SQLException {
		getBaseStatement().setTimestamp(parameterIndex, x);
	}

	/**
	 * For this and the other stream setters, the driver reads the stream, so it must stay open
	 * until execution. The int length counts bytes.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		getBaseStatement().setAsciiStream(parameterIndex, x, length);
	}

	/**
	 * This is forwarded like the rest because the interface still declares it.
	 */
	@Override
	public void setUnicodeStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		getBaseStatement().setUnicodeStream(parameterIndex, x, length);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		getBaseStatement().setBinaryStream(parameterIndex, x, length);
	}

	/**
	 * Drops every bound value at once. This is useful before reusing the statement with a
	 * different parameter set.
	 */
	@Override
	public void clearParameters() throws SQLException {
		getBaseStatement().clearParameters();
	}

	/**
	 * The driver converts x to targetSqlType; the scale matters only for decimal and numeric
	 * targets.
	 */
	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType,
			int scale)
			throws SQLException {
		getBaseStatement().setObject(parameterIndex, x, targetSqlType, scale);
	}

	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType)
			throws SQLException {
		getBaseStatement().setObject(parameterIndex, x, targetSqlType);
	}

	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		getBaseStatement().setObject(parameterIndex, x);
	}

	/**
	 * Returns true when the first result is a ResultSet and false when it is an update count,
	 * exactly as the driver reports.
	 */
	@Override
	public boolean execute() throws SQLException {
		return getBaseStatement().execute();
	}

	/**
	 * Adds the current parameter set to the driver's batch. The parameters stay bound, so the next
	 * set can change only what differs before it is added.
	 */
	@Override
	public void addBatch() throws SQLException {
		getBaseStatement().addBatch();
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, int length)
			throws SQLException {
		getBaseStatement().setCharacterStream(parameterIndex, reader, length);
	}

	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException {
		getBaseStatement().setRef(parameterIndex, x);
	}

	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		getBaseStatement().setBlob(parameterIndex, x);
	}

	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		getBaseStatement().setClob(parameterIndex, x);
	}

	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException {
		getBaseStatement().setArray(parameterIndex, x);
	}

	/**
	 * Describes the columns the query would return. Whatever the driver gives, including null, is
	 * returned unchanged.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		return getBaseStatement().getMetaData();
	}

	/**
	 * The Calendar's time zone is used by the driver when converting the date; the Time and
	 * Timestamp overloads work the same way.
	 */
	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal)
			throws SQLException {
		getBaseStatement().setDate(parameterIndex, x, cal);
	}

	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal)
			throws SQLException {
		getBaseStatement().setTime(parameterIndex, x, cal);
	}

	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
			throws SQLException {
		getBaseStatement().setTimestamp(parameterIndex, x, cal);
	}

	/**
	 * The typeName is needed for user-defined and REF types, where the type code alone does not
	 * say which type the NULL is.
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName)
			throws SQLException {
		getBaseStatement().setNull(parameterIndex, sqlType, typeName);
	}

	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
		getBaseStatement().setURL(parameterIndex, x);
	}

	/**
	 * Returns the driver's description of the parameter markers, with no caching.
	 */
	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		return getBaseStatement().getParameterMetaData();
	}

	/**
	 * With no length given, the driver reads the stream to its end.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x)
			throws SQLException {
		getBaseStatement().setAsciiStream(parameterIndex, x);
	}

	/**
	 * The long length covers streams larger than the int overload above can express.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		getBaseStatement().setAsciiStream(parameterIndex, x, length);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x)
			throws SQLException {
		getBaseStatement().setBinaryStream(parameterIndex, x);
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		getBaseStatement().setBinaryStream(parameterIndex, x, length);
	}

	/**
	 * The stream becomes the BLOB content and is read by the driver.
	 */
	@Override
	public void setBlob(int parameterIndex, InputStream x)
			throws SQLException {
		getBaseStatement().setBlob(parameterIndex, x);
	}

	@Override
	public void setBlob(int parameterIndex, InputStream x, long length)
			throws SQLException {
		getBaseStatement().setBlob(parameterIndex, x, length);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		getBaseStatement().setCharacterStream(parameterIndex, reader);
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length)
			throws SQLException {
		getBaseStatement().setCharacterStream(parameterIndex, reader, length);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader)
			throws SQLException {
		getBaseStatement().setClob(parameterIndex, reader);
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		getBaseStatement().setClob(parameterIndex, reader, length);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		getBaseStatement().setNCharacterStream(parameterIndex, reader);
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader reader, long length)
			throws SQLException {
		getBaseStatement().setNCharacterStream(parameterIndex, reader, length);
	}

	/**
	 * The NClob reader forms mirror the Clob ones for national-character data.
	 */
	@Override
	public void setNClob(int parameterIndex, Reader reader)
			throws SQLException {
		getBaseStatement().setNClob(parameterIndex, reader);
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		getBaseStatement().setNClob(parameterIndex, reader, length);
	}

	@Override
	public void setNClob(int parameterIndex, NClob x)
			throws SQLException {
		getBaseStatement().setNClob(parameterIndex, x);
	}

	@Override
	public void setNString(int parameterIndex, String value)
			throws SQLException {
		getBaseStatement().setNString(parameterIndex, value);
	}

	@Override
	public void setRowId(int parameterIndex, RowId x)
			throws SQLException {
		getBaseStatement().setRowId(parameterIndex, x);
	}

	/**
	 * This is the final delegation; the wrapper keeps no per-parameter state of its own.
	 */
	@Override
	public void setSQLXML(int parameterIndex, SQLXML x)
			throws SQLException {
		getBaseStatement().setSQLXML(parameterIndex, x);
	}
}
