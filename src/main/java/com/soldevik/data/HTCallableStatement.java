/*
 * Wraps a CallableStatement and passes each stored-procedure call straight through to it.
 * Index-based and name-based parameter setters and getters, and OUT-parameter registration, are
 * handed to the wrapped statement unchanged. Return values and SQLExceptions from the driver reach
 * the caller directly, with no catching or wrapping. Prepared-statement and plain-statement
 * behaviour comes from the superclass chain, which receives the same statement object through the
 * constructor.
 */
package com.soldevik.data;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Extends HTPreparedStatement to wrap a {@link CallableStatement}.
 *
 */
public class HTCallableStatement
	extends HTPreparedStatement
	implements CallableStatement {
	
	/**
	 * Direct package access only.
	 * @param stmt
	 */
	HTCallableStatement(CallableStatement stmt) {
		// The constructor is package-private, so only classes in com.soldevik.data can create this
		// wrapper. The CallableStatement is handed up the superclass chain and read back through
		// the inherited stmt field.
		super(stmt);
	}
	
	/**
	 * @return the current base statement as a {@link CallableStatement}
	 */
	private CallableStatement getBaseStatement() {
		// This is private, so it is separate from the private method of the same name in
		// HTPreparedStatement; calls in this class always use this one. The cast is repeated on
		// every call instead of being cached, so each delegation reads the inherited stmt field
		// afresh.
		return (CallableStatement) stmt;
	}

	/**
	 * An OUT parameter must be registered before the statement executes; the matching getter is
	 * used only after execution. Indexes are 1-based, as throughout JDBC.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType)
			throws SQLException {
		getBaseStatement().registerOutParameter(parameterIndex, sqlType);
	}

	/**
	 * The scale argument gives the number of digits after the decimal point to keep for NUMERIC or
	 * DECIMAL results.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
			throws SQLException {
		getBaseStatement().registerOutParameter(parameterIndex, sqlType, scale);
	}

	/**
	 * Reports on the last value read by one of the getters below. It must therefore be called
	 * after that getter, and it is needed mainly for primitive getters, which return 0 or false
	 * for SQL NULL.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return getBaseStatement().wasNull();
	}

	/**
	 * Each index-based getter reads an OUT or INOUT parameter of the executed call. It returns the
	 * driver's value untouched, including null for SQL NULL in object-returning getters.
	 */
	@Override
	public String getString(int parameterIndex) throws SQLException {
		return getBaseStatement().getString(parameterIndex);
	}

	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		return getBaseStatement().getBoolean(parameterIndex);
	}

	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		return getBaseStatement().getByte(parameterIndex);
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		return getBaseStatement().getShort(parameterIndex);
	}

	@Override
	public int getInt(int parameterIndex) throws SQLException {
		return getBaseStatement().getInt(parameterIndex);
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		return getBaseStatement().getLong(parameterIndex);
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		return getBaseStatement().getFloat(parameterIndex);
	}

	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		return getBaseStatement().getDouble(parameterIndex);
	}

	/**
	 * The older two-argument form takes an explicit scale. The one-argument overload further down
	 * leaves the scale to the driver.
	 */
	@Override
	public BigDecimal getBigDecimal(int parameterIndex, int scale)
			throws SQLException {
		return getBaseStatement().getBigDecimal(parameterIndex, scale);
	}

	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		return getBaseStatement().getBytes(parameterIndex);
	}

	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		return getBaseStatement().getDate(parameterIndex);
	}

	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		return getBaseStatement().getTime(parameterIndex);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		return getBaseStatement().getTimestamp(parameterIndex);
	}

	/**
	 * The driver picks the Java type from the registered SQL type. The map overload below lets the
	 * caller choose classes for user-defined types.
	 */
	@Override
	public Object getObject(int parameterIndex) throws SQLException {
		return getBaseStatement().getObject(parameterIndex);
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		return getBaseStatement().getBigDecimal(parameterIndex);
	}

	/**
	 * The map is forwarded as given; entries map SQL type names to the Java classes used for
	 * custom types.
	 */
	@Override
	public Object getObject(int parameterIndex,
			Map<String, Class<?>> map)
			throws SQLException {
		return getBaseStatement().getObject(parameterIndex, map);
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		return getBaseStatement().getRef(parameterIndex);
	}

	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		return getBaseStatement().getBlob(parameterIndex);
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		return getBaseStatement().getClob(parameterIndex);
	}

	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		return getBaseStatement().getArray(parameterIndex);
	}

	/**
	 * The Calendar supplies the time zone the driver uses to build the date when the database
	 * value carries none; the same holds for the Time and Timestamp overloads.
	 */
	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		return getBaseStatement().getDate(parameterIndex, cal);
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		return getBaseStatement().getTime(parameterIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal)
			throws SQLException {
		return getBaseStatement().getTimestamp(parameterIndex, cal);
	}

	/**
	 * The typeName form is for user-defined or REF OUT parameters, where the SQL type code alone
	 * does not identify the type.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType,
			String typeName)
			throws SQLException {
		getBaseStatement().registerOutParameter(parameterIndex, sqlType, typeName);
	}

	/**
	 * Name-based registration addresses the procedure's parameter by its declared name instead of
	 * its position.
	 */
	@Override
	public void registerOutParameter(String parameterName, int sqlType)
			throws SQLException {
		getBaseStatement().registerOutParameter(parameterName, sqlType);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale)
			throws SQLException {
		getBaseStatement().registerOutParameter(parameterName, sqlType, scale);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType,
			String typeName)
			throws SQLException {
		getBaseStatement().registerOutParameter(parameterName, sqlType, typeName);
	}

	/**
	 * Returns whatever URL object the driver builds for a DATALINK parameter, unchanged.
	 */
	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		return getBaseStatement().getURL(parameterIndex);
	}

	/**
	 * The name-based setters start here; each binds an IN value to the named procedure parameter
	 * on the wrapped statement.
	 */
	@Override
	public void setURL(String parameterName, URL val) throws SQLException {
		getBaseStatement().setURL(parameterName, val);
	}

	/**
	 * The sqlType tells the driver which SQL type the NULL is for, since there is no value to
	 * infer it from.
	 */
	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		getBaseStatement().setNull(parameterName, sqlType);
	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		getBaseStatement().setBoolean(parameterName, x);
	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		getBaseStatement().setByte(parameterName, x);
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		getBaseStatement().setShort(parameterName, x);
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		getBaseStatement().setInt(parameterName, x);
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		getBaseStatement().setLong(parameterName, x);
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		getBaseStatement().setFloat(parameterName, x);
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		getBaseStatement().setDouble(parameterName, x);
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x)
			throws SQLException {
		getBaseStatement().setBigDecimal(parameterName, x);
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		getBaseStatement().setString(parameterName, x);
	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		getBaseStatement().setBytes(parameterName, x);
	}

	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		getBaseStatement().setDate(parameterName, x);
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		getBaseStatement().setTime(parameterName, x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x)
			throws SQLException {
		getBaseStatement().setTimestamp(parameterName, x);
	}

	/**
	 * The stream is read by the driver, so the caller must leave it open until execution. The int
	 * length is the number of bytes to read.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length)
			throws SQLException {
		getBaseStatement().setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length)
			throws SQLException {
		getBaseStatement().setBinaryStream(parameterName, x, length);
	}

	/**
	 * The targetSqlType and scale direct the driver's conversion of x. For a decimal target, the
	 * scale fixes the digits after the point.
	 */
	@Override
	public void setObject(String parameterName, Object x, int targetSqlType,
			int scale)
			throws SQLException {
		getBaseStatement().setObject(parameterName, x, targetSqlType, scale);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType)
			throws SQLException {
		getBaseStatement().setObject(parameterName, x, targetSqlType);
	}

	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		getBaseStatement().setObject(parameterName, x);
	}

	/**
	 * This int-length overload stays alongside the long-length and unbounded overloads later in
	 * the file; each goes to the matching driver method.
	 */
	@Override
	public void setCharacterStream(String parameterName, Reader reader,
			int length) throws SQLException {
		getBaseStatement().setCharacterStream(parameterName, reader, length);
	}

	/**
	 * The Calendar is used to turn the date into the database's representation in that calendar's
	 * time zone.
	 */
	@Override
	public void setDate(String parameterName, Date x, Calendar cal)
			throws SQLException {
		getBaseStatement().setDate(parameterName, x, cal);
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal)
			throws SQLException {
		getBaseStatement().setTime(parameterName, x, cal);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
			throws SQLException {
		getBaseStatement().setTimestamp(parameterName, x, cal);
	}

	/**
	 * As with the index form, typeName names a user-defined or REF type for the NULL.
	 */
	@Override
	public void setNull(String parameterName, int sqlType, String typeName)
			throws SQLException {
		getBaseStatement().setNull(parameterName, sqlType, typeName);
	}

	/**
	 * The name-based getters mirror the index-based ones and read OUT parameters after execution;
	 * wasNull applies to them the same way.
	 */
	@Override
	public String getString(String parameterName) throws SQLException {
		return getBaseStatement().getString(parameterName);
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		return getBaseStatement().getBoolean(parameterName);
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		return getBaseStatement().getByte(parameterName);
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		return getBaseStatement().getShort(parameterName);
	}

	@Override
	public int getInt(String parameterName) throws SQLException {
		return getBaseStatement().getInt(parameterName);
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		return getBaseStatement().getLong(parameterName);
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		return getBaseStatement().getFloat(parameterName);
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		return getBaseStatement().getDouble(parameterName);
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		return getBaseStatement().getBytes(parameterName);
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		return getBaseStatement().getDate(parameterName);
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		return getBaseStatement().getTime(parameterName);
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return getBaseStatement().getTimestamp(parameterName);
	}

	/**
	 * The driver's default type mapping decides the returned class.
	 */
	@Override
	public Object getObject(String parameterName) throws SQLException {
		return getBaseStatement().getObject(parameterName);
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return getBaseStatement().getBigDecimal(parameterName);
	}

	/**
	 * The caller's map overrides the connection's type map for this one read.
	 */
	@Override
	public Object getObject(String parameterName,
			Map<String, Class<?>> map)
			throws SQLException {
		return getBaseStatement().getObject(parameterName, map);
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		return getBaseStatement().getRef(parameterName);
	}

	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		return getBaseStatement().getBlob(parameterName);
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		return getBaseStatement().getClob(parameterName);
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		return getBaseStatement().getArray(parameterName);
	}

	@Override
	public Date getDate(String parameterName, Calendar cal)
			throws SQLException {
		return getBaseStatement().getDate(parameterName, cal);
	}

	@Override
	public Time getTime(String parameterName, Calendar cal)
			throws SQLException {
		return getBaseStatement().getTime(parameterName, cal);
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal)
			throws SQLException {
		return getBaseStatement().getTimestamp(parameterName, cal);
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		return getBaseStatement().getURL(parameterName);
	}

	/**
	 * The generic form asks the driver to convert the parameter to the given class. Unsupported
	 * conversions fail in the driver with its SQLException.
	 */
	@Override
	public <T> T getObject(int parameterIndex, Class<T> type)
			throws SQLException {
		return getBaseStatement().getObject(parameterIndex, type);
	}

	@Override
	public <T> T getObject(String parameterName, Class<T> type)
			throws SQLException {
		return getBaseStatement().getObject(parameterName, type);
	}

	/**
	 * The returned Reader belongs to the driver's parameter value and is handed back unwrapped.
	 */
	@Override
	public Reader getCharacterStream(int parameterIndex)
			throws SQLException {
		return getBaseStatement().getCharacterStream(parameterIndex);
	}

	@Override
	public Reader getCharacterStream(String parameterName)
			throws SQLException {
		return getBaseStatement().getCharacterStream(parameterName);
	}

	/**
	 * The N forms handle national-character (NCHAR, NVARCHAR, NCLOB) parameters; each is a plain
	 * pass-through.
	 */
	@Override
	public Reader getNCharacterStream(int parameterIndex)
			throws SQLException {
		return getBaseStatement().getNCharacterStream(parameterIndex);
	}

	@Override
	public Reader getNCharacterStream(String parameterName)
			throws SQLException {
		return getBaseStatement().getNCharacterStream(parameterName);
	}

	@Override
	public String getNString(int parameterIndex)
			throws SQLException {
		return getBaseStatement().getNString(parameterIndex);
	}

	@Override
	public String getNString(String parameterName)
			throws SQLException {
		return getBaseStatement().getNString(parameterName);
	}

	/**
	 * Returns the driver's NClob object as-is.
	 */
	@Override
	public NClob getNClob(int parameterIndex)
			throws SQLException {
		return getBaseStatement().getNClob(parameterIndex);
	}

	@Override
	public NClob getNClob(String parameterName)
			throws SQLException {
		return getBaseStatement().getNClob(parameterName);
	}

	/**
	 * RowId and SQLXML getters return driver-specific objects without conversion.
	 */
	@Override
	public RowId getRowId(int parameterIndex)
			throws SQLException {
		return getBaseStatement().getRowId(parameterIndex);
	}

	@Override
	public RowId getRowId(String parameterName)
			throws SQLException {
		return getBaseStatement().getRowId(parameterName);
	}

	@Override
	public SQLXML getSQLXML(int parameterIndex)
			throws SQLException {
		return getBaseStatement().getSQLXML(parameterIndex);
	}

	@Override
	public SQLXML getSQLXML(String parameterName)
			throws SQLException {
		return getBaseStatement().getSQLXML(parameterName);
	}

	/**
	 * With no length, the driver reads until end of stream.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x)
			throws SQLException {
		getBaseStatement().setAsciiStream(parameterName, x);
	}

	/**
	 * The long length allows streams longer than the int overload can describe.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length)
			throws SQLException {
		getBaseStatement().setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x)
			throws SQLException {
		getBaseStatement().setBinaryStream(parameterName, x);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length)
			throws SQLException {
		getBaseStatement().setBinaryStream(parameterName, x, length);
	}

	/**
	 * The stream supplies the BLOB content and is consumed by the driver.
	 */
	@Override
	public void setBlob(String parameterName, InputStream x)
			throws SQLException {
		getBaseStatement().setBlob(parameterName, x);
	}

	@Override
	public void setBlob(String parameterName, InputStream x, long length)
			throws SQLException {
		getBaseStatement().setBlob(parameterName, x, length);
	}

	/**
	 * This overload passes an existing Blob object rather than a stream.
	 */
	@Override
	public void setBlob(String parameterName, Blob x)
			throws SQLException {
		getBaseStatement().setBlob(parameterName, x);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader)
			throws SQLException {
		getBaseStatement().setCharacterStream(parameterName, reader);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, long length)
			throws SQLException {
		getBaseStatement().setCharacterStream(parameterName, reader, length);
	}

	/**
	 * The CLOB setters follow the same pattern: an unbounded Reader, a Reader with a long length,
	 * or a Clob object.
	 */
	@Override
	public void setClob(String parameterName, Reader reader)
			throws SQLException {
		getBaseStatement().setClob(parameterName, reader);
	}

	@Override
	public void setClob(String parameterName, Reader reader, long length)
			throws SQLException {
		getBaseStatement().setClob(parameterName, reader, length);
	}

	@Override
	public void setClob(String parameterName, Clob x)
			throws SQLException {
		getBaseStatement().setClob(parameterName, x);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader reader)
			throws SQLException {
		getBaseStatement().setNCharacterStream(parameterName, reader);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader reader, long length)
			throws SQLException {
		getBaseStatement().setNCharacterStream(parameterName, reader, length);
	}

	@Override
	public void setNClob(String parameterName, Reader reader)
			throws SQLException {
		getBaseStatement().setNClob(parameterName, reader);
	}

	@Override
	public void setNClob(String parameterName, Reader reader, long length)
			throws SQLException {
		getBaseStatement().setNClob(parameterName, reader, length);
	}

	/**
	 * This NClob object overload completes the reader-based NClob forms above.
	 */
	@Override
	public void setNClob(String parameterName, NClob x)
			throws SQLException {
		getBaseStatement().setNClob(parameterName, x);
	}

	@Override
	public void setNString(String parameterName, String value)
			throws SQLException {
		getBaseStatement().setNString(parameterName, value);
	}

	@Override
	public void setRowId(String parameterName, RowId x)
			throws SQLException {
		getBaseStatement().setRowId(parameterName, x);
	}

	/**
	 * This is the last name-based setter; like the others it adds no state of its own.
	 */
	@Override
	public void setSQLXML(String parameterName, SQLXML x)
			throws SQLException {
		getBaseStatement().setSQLXML(parameterName, x);
	}
}
