package access;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * One connection shared by the whole process, opened from the DBConstants values.
 */
public class DatabaseSingletonConnection {

	private static Connection connection = null;

	/**
	 * Opens the connection, or opens it again once it was closed.
	 */
	public static synchronized void openConnections() throws SQLException {
		if (connection == null || connection.isClosed()) {
			connection = DatabaseAccessor.connect();
		}
	}

	public static synchronized Connection getConnection() {
		return connection;
	}
}
