/*
 * Turns an XML response stream into JAXB-bound objects, using one context built at construction
 * from the core package plus an optional extra path. Each handleResponse call builds a fresh
 * namespace-aware SAX parser, wraps the stream in a SAXSource and unmarshals through
 * getUnmarshaller. Binding, parser-setup and parse errors all surface as MathWorksClientException.
 */
package com.mathworks.webservices.client.core.xml;

import com.mathworks.webservices.client.core.MathWorksClientException;
import com.mathworks.webservices.client.core.http.ResponseHandler;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class JaxbResponseHandler implements ResponseHandler {

	private static final String CLIENT_CORE_JAXB_TYPES_PACKAGE = "com.mathworks.webservices.client.core.xml";

	private JAXBContext context;

	public JaxbResponseHandler() {
		String packages = buildContextPath(null);
		try {
			// A context that can't be built fails the handler here, as a client error.
			context = JAXBContext.newInstance(packages);
		} catch (JAXBException e) {
			throw new MathWorksClientException("The client was not able to bind its response types", e);
		}
	}

	/**
	 * The given path is appended after the core package, so the core types stay bindable alongside
	 * the caller's.
	 */
	public JaxbResponseHandler(String contextPath) {
		String packages = buildContextPath(contextPath);
		try {
			context = JAXBContext.newInstance(packages);
		} catch (JAXBException e) {
			throw new MathWorksClientException("The client was not able to bind its response types", e);
		}
	}

	/**
	 * Null or empty gives the core package alone. For example, "a.b" yields the core package, then
	 * ":", then "a.b"; the colon is the separator JAXB uses between packages.
	 */
	private String buildContextPath(String contextPath) {

		if (contextPath != null && !"".equals(contextPath)) {
			return CLIENT_CORE_JAXB_TYPES_PACKAGE + ":" + contextPath;
		} else {
			return CLIENT_CORE_JAXB_TYPES_PACKAGE;
		}

	}

	public <T> T handleResponse(InputStream response) {
		try {
			// Parse with external entities and DTD loading disabled
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = parserFactory.newSAXParser().getXMLReader();
			Source source = new SAXSource(reader, new InputSource(response));
			// The cast to T is unchecked, so a mismatch with the caller's expected type appears at
			// the caller.
			return ((T) getUnmarshaller().unmarshal(source));
		} catch (JAXBException | ParserConfigurationException | SAXException e) {
			throw new MathWorksClientException(
					"The client was not able to process the returned response", e);
		}
	}

	/**
	 * Makes a new unmarshaller from the shared context on each call. JAXBContext may be shared
	 * across threads but unmarshallers are not thread-safe, so none is reused between responses.
	 */
	protected Unmarshaller getUnmarshaller() throws JAXBException {
		return context.createUnmarshaller();
	}
}
