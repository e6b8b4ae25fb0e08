/*
 * Reads an update description from an XML stream into a map. Only direct child elements of the
 * root named version, versionname, url or content are kept, each with its trimmed text. An absent
 * tag is simply missing from the map, and a repeated tag keeps its last value. Parse and I/O
 * errors reach the caller through the declared Exception.
 */
package com.bn.drivingschool.update.app;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 解析服务器上的 version.xml：version、versionname、url、content
 */
public class ParseXmlService {

	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream);
		Element root = document.getDocumentElement();
		NodeList childNodes = root.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++) {
			Node childNode = childNodes.item(j);
			// Skips the whitespace text and any comments between elements.
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String name = childNode.getNodeName();
				if ("version".equals(name) || "versionname".equals(name) || "url".equals(name)
						|| "content".equals(name)) {
					hashMap.put(name, childNode.getTextContent().trim());
				}
			}
		}
		return hashMap;
	}
}
