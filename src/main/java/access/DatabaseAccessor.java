package access;

import constants.DBConstants;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.apache.log4j.Logger;

/**
 * Each call connects with the DBConstants values in force at that moment and closes the
 * connection before it returns.
 */
public class DatabaseAccessor {

	private static final Logger logger = Logger.getLogger(DatabaseAccessor.class);

	public static DatabaseAccessor createInstance() {
		return new DatabaseAccessor();
	}

	/**
	 * Returns the rows copied out of the closed connection, or null, after logging, on failure.
	 */
	public ResultSet query(String query) {
		try (Connection connection = connect();
				Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery(query)) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(rs);
			return rows;
		} catch (Exception e) {
			logger.error("query: could not run " + query, e);
			return null;
		}
	}

	/**
	 * Returns the number of rows changed.
	 */
	public int update(String query) throws SQLException {
		try (Connection connection = connect(); Statement statement = connection.createStatement()) {
			return statement.executeUpdate(query);
		}
	}

	static Connection connect() throws SQLException {
		return DriverManager.getConnection(DBConstants.DB_URL, DBConstants.DB_USERNAME, DBConstants.DB_PASSWORD);
	}
}
