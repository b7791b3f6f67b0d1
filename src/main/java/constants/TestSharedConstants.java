/*
 * Checks that findProtocol maps each supported URL scheme to its SharedConstants code, and that it
 * answers -1 both for an unsupported scheme such as https and for null.
 */
package constants;

import org.junit.Assert;
import org.junit.Test;

public class TestSharedConstants extends Assert {

	@Test
	public void findProtocolShouldGiveEachSchemeItsCode() {
		// Spaces around the URL are expected not to hide its scheme.
		assertEquals(SharedConstants.PTCL_HTTP, SharedConstants.findProtocol(" http://localhost/radio "));
		assertEquals(SharedConstants.PTCL_MMS, SharedConstants.findProtocol("mms://localhost/radio"));
		assertEquals(SharedConstants.PTCL_MMSH, SharedConstants.findProtocol("mmsh://localhost/radio"));
		assertEquals(SharedConstants.PTCL_RTMP, SharedConstants.findProtocol("rtmp://localhost/radio"));
		assertEquals(-1, SharedConstants.findProtocol("https://localhost/radio"));
		assertEquals(-1, SharedConstants.findProtocol(null));
	}
}
