package utils.db;

import java.sql.Connection;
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
}
