package utils.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBTestUtilities {

	/**
	 * H2 folds unquoted names to upper case, so the name is looked up that way.
	 */
	public static boolean tableExists(Connection connection, String tableName) throws SQLException {
		try (ResultSet tables = connection.getMetaData().getTables(null, null, tableName.toUpperCase(), null)) {
			return tables.next();
		}
	}

	/**
	 * Runs the insert once for each row, the row's values taking its parameters in order.
	 */
	public static void insertRows(Connection connection, String insert, Object[][] rows) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(insert)) {
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					statement.setObject(i + 1, row[i]);
				}
				statement.executeUpdate();
			}
		}
	}
}
