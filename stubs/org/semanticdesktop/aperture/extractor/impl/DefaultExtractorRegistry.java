/* Stand-in for the Aperture crawling framework (not served by any registry): the MIME types the extractors handle, by file suffix, read from an XML registry file. */
package org.semanticdesktop.aperture.extractor.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DefaultExtractorRegistry {
	private final Map<String, String> mimeTypeBySuffix = new HashMap<String, String>();

	/** Reads {@code <extractor mimeType="..."><suffix>dcm</suffix>...</extractor>} elements. */
	public DefaultExtractorRegistry(InputStream in) throws IOException {
		try {
			NodeList extractors = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("extractor");
			for (int i = 0; i < extractors.getLength(); i++) {
				Element extractor = (Element) extractors.item(i);
				NodeList suffixes = extractor.getElementsByTagName("suffix");
				for (int j = 0; j < suffixes.getLength(); j++) {
					mimeTypeBySuffix.put(suffixes.item(j).getTextContent().trim().toLowerCase(Locale.ROOT),
							extractor.getAttribute("mimeType"));
				}
			}
		} catch (Exception e) {
			throw new IOException("Unreadable extractor registry", e);
		} finally {
			in.close();
		}
	}

	/** The MIME type registered for the file's suffix, or null when no extractor handles it. */
	public String getMimeType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : mimeTypeBySuffix.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}
}
