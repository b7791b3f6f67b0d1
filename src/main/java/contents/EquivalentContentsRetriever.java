/*
 * Looks up, for one original content id, the matching rows of the equivalent-content table and
 * returns each row as a two-element array holding the equivalent content id and the equivalent
 * campaign id. The constructor builds the SELECT text once. Each lookup appends the id, runs the
 * query on a new statement with a query timeout, and closes the statement and result set. Any
 * failure is logged, and the caller gets whatever rows were read before it, possibly an empty
 * list, rather than an exception.
 */
package contents;

import constants.DBConstants;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.ThreadSafe;

import org.apache.log4j.Logger;

@ThreadSafe
public class EquivalentContentsRetriever {

  private final static Logger logger = Logger.getLogger(EquivalentContentsRetriever.class);

  private final String ORIGINAL_CONTENT_FIELD_NAME = "CodigoConteudoOriginal";
  private final String EQUIVALENT_CONTENT_FIELD_NAME = "CodigoConteudoEquivalente";
  private final String EQUIVALENT_CAMPAIGN_FIELD_NAME = "CodigoCampanhaEquivalente";
  private final String EQUIVALENT_CONTENT_TABLE_NAME = "ConteudosEquivalentes";
  private final Connection connection;
  private final String baseQuery;

  public EquivalentContentsRetriever(Connection connection) {
    this.connection = connection;
    // The text ends in "= " so the numeric id can be appended as is; id 5 gives "... WHERE
    // CodigoConteudoOriginal = 5".
    baseQuery = new StringBuilder("SELECT ")
            .append(EQUIVALENT_CONTENT_FIELD_NAME)
            .append(",")
            .append(EQUIVALENT_CAMPAIGN_FIELD_NAME).append(" FROM ")
            .append(EQUIVALENT_CONTENT_TABLE_NAME)
            .append(" WHERE ")
            .append(ORIGINAL_CONTENT_FIELD_NAME).append(" = ").toString();
  }

  public List<Integer[]> retrieveEquivalentContent(int contentId) {
    List<Integer[]>  retrieved = new ArrayList<>();
    try (Statement statement = getStatementWithTimeout();
            ResultSet rs = statement.executeQuery(new StringBuilder(baseQuery).append(contentId).toString())) {
      while (rs.next()) {
        // Index 0 is the equivalent content and index 1 the equivalent campaign, following the
        // column order of the SELECT.
        retrieved.add(new Integer[]{rs.getInt(1), rs.getInt(2)});
      }
    } catch (Exception e) {
      logger.error("retrieveEquivalentContent: could not retrieve equivalents to content " + contentId,e);
    }
    return retrieved;
  }

  private final Statement getStatementWithTimeout() throws Exception {
    Statement statement = connection.createStatement();
    statement.setQueryTimeout(DBConstants.DATABASE_CONNECTION_TIMEOUT);
    return statement;
  }


}
