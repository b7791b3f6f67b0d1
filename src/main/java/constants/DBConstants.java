package constants;

/**
 * Connection settings of the monitoring database, a SQL Server by default. They are plain static
 * fields, so tests and TimeZoneDBQuerier point every later connection elsewhere by assigning them.
 */
public class DBConstants {
	public static String DB_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public static String DB_URL = "jdbc:sqlserver://localhost:1433";
	public static String DB_USERNAME = "sa";
	public static String DB_PASSWORD = "";
	/**
	 * In seconds.
	 */
	public static int DATABASE_CONNECTION_TIMEOUT = 30;
}
