/*
 * Reads single values from a Java properties file. The file defaults to Cortix.properties in the
 * working directory, or it can be given as a path. Each lookup opens and parses the whole file
 * again, so later edits to the file are seen, and the lookup returns null when anything fails.
 */
package properties;

import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Given a key for the Cortix.properties file, 
 * this utility can be used for retrieving the value from the file.
 */

public final class CortixPropertiesRetriever {
	
	private static final Logger logger = Logger.getLogger(CortixPropertiesRetriever.class);
	
	private String cortixPropFile;

	public CortixPropertiesRetriever(String propFile) {
		this.cortixPropFile = propFile;
	}
	
	public CortixPropertiesRetriever() {
		this.cortixPropFile="Cortix.properties";
	}
	
	/* Retrieve a single property */
	public final synchronized String getCortixPropertyValue(String which) {
		// A fresh Properties object on each call means nothing is cached between lookups.
		Properties properties = new Properties();
		FileInputStream propLoader = null;
		
		try {
			
			propLoader = new FileInputStream(this.cortixPropFile);
			properties.load(propLoader);
			// Returns null when the key is absent, the same result as a failed read below.
			return properties.getProperty(which);
			
		} catch(Exception e) {
			logger.error("Could not find Cortix logs dir from Cortix.properties. Are this program and the Cortix properties file in the same directory?");
			e.printStackTrace();
			// Any error, such as a missing file or a parse failure, ends here and gives null.
			return null;
		} finally {
			
			// The stream is closed whether the lookup returned a value or failed, since finally
			// runs after both returns.
			if(propLoader!=null) {
				try {
					propLoader.close();
				} catch (Exception e) {
					logger.error("Could not release the FileInputStream instance responsible for loading the properties.");
					e.printStackTrace();
				}
			}
		}
		
	}

}
