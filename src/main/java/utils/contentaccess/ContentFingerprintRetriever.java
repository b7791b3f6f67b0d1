/*
 * Finds the fingerprint file for a content and campaign pair under the index directory from
 * SharedConstants. It returns the file only when it exists as a regular file; otherwise it logs
 * the reason and returns null.
 */
package utils.contentaccess;

import constants.SharedConstants;

import java.io.File;

import org.apache.log4j.Logger;

public final class ContentFingerprintRetriever
{

    private static final Logger logger = Logger.getLogger(ContentFingerprintRetriever.class);

    public final File retrieve(int contentId, int campaignId)
    {
        File fingerprint = new File(assemblePath(SharedConstants.getIndexLocation(), contentId, campaignId));

        if (!fingerprint.exists())
        {
            logger.error(new StringBuilder("Inexistent fingerprint file: ").append(fingerprint.getAbsolutePath()).toString());
            return null;
        }

        // A directory at the same path passes the existence check, so it is rejected here.
        if (!fingerprint.isFile())
        {
            logger.error(new StringBuilder("Invalid fingerprint file: ").append(fingerprint.getAbsolutePath()).toString());
            return null;
        }

        return fingerprint;
    }

    /**
     * For example, index "/idx", content 5 and campaign 9 give "/idx/1_5_9.aht".
     */
    private final String assemblePath(String indexLocation, int content, int campaign)
    {
        StringBuilder path = new StringBuilder(indexLocation);
        path.append("/1_");
        path.append(content);
        path.append("_");
        path.append(campaign);
        path.append(".aht");

        return path.toString();
    }

}
