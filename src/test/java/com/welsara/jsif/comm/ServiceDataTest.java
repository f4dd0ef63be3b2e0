/*
 * Checks two data holders against values the test sets. FileDescription is built from a temporary
 * file of 1234 zero bytes and must report its name, length and string attributes.
 * ServiceResponseData must report its service id, its source, its attribute map and its ordered
 * data items.
 */
package com.welsara.jsif.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServiceDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileDescriptionCarriesTheFileAndItsAttributes() throws Exception {
		File file = tmp.newFile("report.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[1234]);
		out.close();
		FileDescription description = new FileDescription(file);
		assertEquals("report.txt", description.getFileName());
		assertEquals(1234, description.getFileSize());

		assertEquals(Collections.emptyMap(), description.getAttributes());
		assertNull(description.getAttribute("kind"));
		assertEquals("none", description.getAttribute("kind", "none"));
		// Storing null under a key is expected to leave the key reading as absent, so the default
		// still comes back.
		description.setAttribute("kind", null);
		assertEquals("none", description.getAttribute("kind", "none"));
		description.setAttribute("kind", "pdf");
		assertEquals("pdf", description.getAttribute("kind", "none"));
	}

	@Test
	public void responseCarriesServiceIdAttributesAndDataItems() {
		ServiceResponseData response = new ServiceResponseData("login");
		assertEquals("login", response.getServiceId());

		response.setSource("client-1");
		response.setAttribute("user", "li");
		assertEquals("client-1", response.getSource());
		// There are two attributes, not one, because the source is stored in the same map under
		// the key checked next.
		assertEquals(2, response.getAttributes().size());
		assertEquals("client-1", response.getAttributes().get("__jht_orig_req_id"));

		TXDataObject first = new TXDataObject();
		TXDataObject second = new TXDataObject();
		response.addDataItem(first);
		response.addDataItem(Arrays.asList(second, first));
		// The list is first, second, first at this point. Removing first is expected to drop only
		// the earliest entry, which leaves second, first.
		response.removeDataItem(first);
		assertEquals(Arrays.asList(second, first), response.getDataItems());
	}

}
