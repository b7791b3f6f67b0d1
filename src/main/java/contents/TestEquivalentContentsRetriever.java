/*
 * Tests the equivalent-content lookup against an in-memory H2 database. Setup runs once per class:
 * it points the shared database constants at that database, creates the table, fills the static
 * map of expected equivalences, and loads those same pairs with a DbUnit clean insert. The map is
 * therefore both the source of the fixture rows and the expectation the tests check. Each test
 * opens connections through the singleton and builds a retriever on the connection it hands out.
 * Two tests close that connection first to check that lookups return an empty list instead of
 * throwing.
 */
package contents;

import access.DatabaseSingletonConnection;

import constants.DBConstants;

import java.security.InvalidParameterException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.dbunit.IDatabaseTester;
import org.dbunit.JdbcDatabaseTester;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.builder.ColumnSpec;
import org.dbunit.dataset.builder.DataSetBuilder;
import org.dbunit.operation.DatabaseOperation;
import org.h2.Driver;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.db.DBTestUtilities;

public class TestEquivalentContentsRetriever extends Assert {

  private final static Logger logger = Logger.getLogger(TestEquivalentContentsRetriever.class);

  private final static String EQUIVALENT_CONTENT_TABLE_NAME = "ConteudosEquivalentes";

  private final static String JDBC_DRIVER = Driver.class.getName();
  /**
   * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes.
   * The table created in setup and the rows inserted later through other connections therefore
   * survive into the tests.
   */
  private final static String JDBC_URL = "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1";
  private final static String USER = "sa";
  private final static String PASSWORD = "";

  /**
   * Maps an original content id to its expected (equivalent content, equivalent campaign) pairs.
   * It is filled once in setup and read both by the fixture builder and by the tests.
   */
  private static final Map<Integer, List<Integer[]>> equivalentContents = new HashMap<>();

  private final static DataSource getDataSource() {
    JdbcDataSource dataSource = new JdbcDataSource();
    dataSource.setURL(JDBC_URL);
    dataSource.setUser(USER);
    dataSource.setPassword(PASSWORD);
    return dataSource;
  }

  private final static IDataSet createEquivalentContentSet() throws Exception {
    final ColumnSpec<Integer> codigoConteudoOriginal = ColumnSpec.newColumn("CodigoConteudoOriginal");
    final ColumnSpec<Integer> codigoConteudoEquivalente = ColumnSpec.newColumn("CodigoConteudoEquivalente");
    final ColumnSpec<Integer> codigoCampanhaEquivalente = ColumnSpec.newColumn("CodigoCampanhaEquivalente");
    DataSetBuilder builder = new DataSetBuilder();
    // Writes one row per pair, so key 1 with three pairs yields three rows, each with
    // CodigoConteudoOriginal 1.
    for (Map.Entry<Integer, List<Integer[]>> entries : equivalentContents.entrySet()) {
      for (Integer[] equivalent : entries.getValue()) {
        builder.newRow(EQUIVALENT_CONTENT_TABLE_NAME)
                .with(codigoConteudoOriginal, entries.getKey())
                .with(codigoConteudoEquivalente, equivalent[0])
                .with(codigoCampanhaEquivalente, equivalent[1])
                .add();
      }
    }
    return builder.build();
  }

  @BeforeClass
  public static void setUpBeforeClass() throws Exception {
    // Points the shared database constants at the same in-memory database this class uses, before
    // any connection is opened through the singleton.
    DBConstants.DB_DRIVER = JDBC_DRIVER;
    DBConstants.DB_URL = JDBC_URL;
    DBConstants.DB_USERNAME = USER;
    DBConstants.DB_PASSWORD = PASSWORD;
    PropertyConfigurator.configure("log4j.properties");
    Connection con = getDataSource().getConnection();
    Statement tableCreator = con.createStatement();
    // IF NOT EXISTS leaves an existing table in place; the check below fails setup if the table is
    // still missing afterwards.
    tableCreator.executeUpdate(equivalentContentTableCreationQuery(EQUIVALENT_CONTENT_TABLE_NAME));

    if (DBTestUtilities.tableExists(con, EQUIVALENT_CONTENT_TABLE_NAME)) {
      logger.info("setUpBeforeClass: Table created: " + EQUIVALENT_CONTENT_TABLE_NAME);
    } else {
      logger.error("setUpBeforeClass: Table NOT created: " + EQUIVALENT_CONTENT_TABLE_NAME
              + ": " + equivalentContentTableCreationQuery(EQUIVALENT_CONTENT_TABLE_NAME));
      throw new Exception("Table NOT created: " + EQUIVALENT_CONTENT_TABLE_NAME);
    }
    con.close();
    // Must run before createEquivalentContentSet, which builds its rows from the map and would
    // otherwise insert nothing.
    fillEquivalences();
    cleanlyInsert(createEquivalentContentSet());
  }
  private final static void cleanlyInsert(IDataSet dataSet) throws Exception {
    final IDatabaseTester databaseTester = new JdbcDatabaseTester(JDBC_DRIVER, JDBC_URL, USER, PASSWORD);
    // CLEAN_INSERT deletes the existing rows of the data set's tables before inserting, so the
    // table holds exactly the map's pairs.
    databaseTester.setSetUpOperation(DatabaseOperation.CLEAN_INSERT);
    databaseTester.setDataSet(dataSet);
    databaseTester.onSetup();
  }

  /**
   * The expected data is as follows: original 1 has three equivalents (2 in campaign 12, 3 in 13,
   * 4 in 14), and original 2 has one (7 in campaign 17).
   */
  private final static void fillEquivalences() {
    List<Integer[]> contents = new ArrayList<>();
    contents.add(new Integer[]{2, 12});
    contents.add(new Integer[]{3, 13});
    contents.add(new Integer[]{4, 14});
    equivalentContents.put(1, contents);
    // A fresh list is required here; adding to the first one would also give content 1 the pair
    // {7, 17}.
    contents = new ArrayList<>();
    contents.add(new Integer[]{7, 17});
    equivalentContents.put(2, contents);
  }

  @Test
  public void testShouldCorrectlyReturnEquivalentContentsIfTheyExist() throws Exception {
    DatabaseSingletonConnection.openConnections();
    EquivalentContentsRetriever retriever = new EquivalentContentsRetriever(DatabaseSingletonConnection.getConnection());
    for (Map.Entry<Integer, List<Integer[]>> entries : equivalentContents.entrySet()) {
      // Pairs are compared as "content_campaign" strings because Integer[] equality is by
      // identity; {2, 12} becomes "2_12". Each retrieved pair must be among the expected ones, and
      // as many pairs must come back as are expected.
      Set<String> equivalences = new HashSet<>();
      entries.getValue().forEach(value -> {
        equivalences.add(value[0] + "_" + value[1]);
      });
      List<Integer[]> retrievedEquivalent = retriever.retrieveEquivalentContent(entries.getKey());
      assertEquals(equivalences.size(), retrievedEquivalent.size());
      retrievedEquivalent.forEach(retrieved -> {
        assertTrue(equivalences.contains(retrieved[0] + "_" + retrieved[1]));
      });
    }
  }

  @Test
  public void testShouldReturnEmptyListIfNoEquivalentContentWasFound() throws InvalidParameterException, SQLException {
    DatabaseSingletonConnection.openConnections();
    EquivalentContentsRetriever retriever = new EquivalentContentsRetriever(DatabaseSingletonConnection.getConnection());
    // Neither -1 nor 11 is a key in the fixture map, so no row matches either id.
    assertTrue(retriever.retrieveEquivalentContent(-1).isEmpty());
    assertTrue(retriever.retrieveEquivalentContent(11).isEmpty());
  }

  @Test
  public void testShouldReturnEmptyListIfTheDatabaseIsUnavailable() throws InvalidParameterException, SQLException {
    DatabaseSingletonConnection.openConnections();
    Connection connection = DatabaseSingletonConnection.getConnection();
    // On a closed connection, createStatement throws an SQLException. The retriever catches it,
    // logs it and returns its still-empty list.
    connection.close();
    EquivalentContentsRetriever retriever = new EquivalentContentsRetriever(connection);
    assertTrue(retriever.retrieveEquivalentContent(1).isEmpty());
    DatabaseSingletonConnection.openConnections();
  }

  @Test
  public void testShouldRecoverFromDatabaseDowntime() throws InvalidParameterException, SQLException {
    DatabaseSingletonConnection.openConnections();
    Connection connection = DatabaseSingletonConnection.getConnection();
    connection.close();
    EquivalentContentsRetriever retriever = new EquivalentContentsRetriever(connection);
    assertTrue(retriever.retrieveEquivalentContent(1).isEmpty());
    DatabaseSingletonConnection.openConnections();
    // A new retriever is needed because the first one keeps, in its final field, the connection
    // that was closed above.
    retriever = new EquivalentContentsRetriever(DatabaseSingletonConnection.getConnection());
    for (Map.Entry<Integer, List<Integer[]>> entries : equivalentContents.entrySet()) {
      Set<String> equivalences = new HashSet<>();
      entries.getValue().forEach(entry -> {
        equivalences.add(entry[0] + "_" + entry[1]);
      });
      List<Integer[]> retrievedEquivalent = retriever.retrieveEquivalentContent(entries.getKey());
      assertEquals(equivalences.size(), retrievedEquivalent.size());
      retrievedEquivalent.forEach(retrieved -> {
        assertTrue(equivalences.contains(retrieved[0] + "_" + retrieved[1]));
      });
    }
  }


  /**
   * Column order here need not match the retriever, which names its columns in the SELECT.
   * AUTO_INCREMENT fills CodigoEquivalencia, so the fixture leaves it out.
   */
  private final static String equivalentContentTableCreationQuery(String tableName) {
    return new StringBuilder("CREATE TABLE IF NOT EXISTS ")
            .append(tableName)
            .append(" (CodigoEquivalencia INT AUTO_INCREMENT PRIMARY KEY,")
            .append("CodigoConteudoOriginal INT,")
            .append("CodigoCampanhaEquivalente INT,")
            .append("CodigoConteudoEquivalente INT)")
            .toString();
  }
}
