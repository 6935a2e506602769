/*
 * Turns one scale discovery reply, given as XML text, into a BasicScalesDiscoveredDAO by running
 * JAXB over a StAX stream that has DTD and external entity support switched off; one shared
 * instance is created on first request and handed out after that.
 */
package com.selvetra.smartlabel.Basic.Discover;

import com.selvetra.smartlabel.utils.SmartLabelLog;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class BSdiscoverParser {

	private static BSdiscoverParser parser = null;

	public static BSdiscoverParser getInstance() {

		if (parser == null) {
			parser = new BSdiscoverParser();
		}
		return parser;
	}

	/**
	 * Builds a new JAXBContext on each call and trims the text, which also removes the zero
	 * padding that a fixed-size receive buffer leaves after the XML; if reading or binding fails
	 * it logs the raw text and returns null, and the caller checks for that null.
	 */
	public BasicScalesDiscoveredDAO parseScaleData(String scaleData) {

		BasicScalesDiscoveredDAO discoveredDAO = null;

		try {
			JAXBContext context = JAXBContext
					.newInstance(BasicScalesDiscoveredDAO.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// Responses come from the network: no DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(
					XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader streamReader = inputFactory
					.createXMLStreamReader(new StringReader(scaleData.trim()));
			discoveredDAO = (BasicScalesDiscoveredDAO) unmarshaller
					.unmarshal(streamReader);

		} catch (JAXBException | XMLStreamException e) {
			SmartLabelLog.getInstance().writeLogMessage(30, 30,
					"Parsing scale response failed: " + scaleData);
		}
		return discoveredDAO;

	}
}
