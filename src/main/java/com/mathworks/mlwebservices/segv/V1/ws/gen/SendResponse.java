package com.mathworks.mlwebservices.segv.V1.ws.gen;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.impl.llom.OMSourcedElementImpl;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.databinding.utils.BeanUtil;
import org.apache.axis2.databinding.utils.ConverterUtil;
import org.apache.axis2.databinding.utils.reader.ADBXMLStreamReaderImpl;
import org.apache.axis2.databinding.utils.writer.MTOMAwareXMLStreamWriter;

/**
 * Bean side of the sendResponse element; its single child is required, so callers must set it
 * before serializing or building a pull parser.
 */
public class SendResponse implements ADBBean {
    /**
     * Element name used for every serialized form of this bean, with the prefix ns1 that
     * generatePrefix also returns for this namespace.
     */
    public static final QName MY_QNAME;
    protected SendReturn localResponse;

    /**
     * Returns ns1 for the service namespace so output matches MY_QNAME; any other namespace gets a
     * fresh prefix from BeanUtil.getUniquePrefix.
     */
    private static java.lang.String generatePrefix(java.lang.String namespace) {
        if (namespace.equals("http://segv.mathworks.com")) {
            return "ns1";
        }
        return BeanUtil.getUniquePrefix();
    }

    public SendReturn getResponse() {
        return this.localResponse;
    }

    public void setResponse(SendReturn sendReturn) {
        this.localResponse = sendReturn;
    }

    /**
     * True only when the reader reports the IsDatahandlersAwareParsing property as Boolean.TRUE; a
     * null, false or non-Boolean value gives false, and a reader that rejects the property name
     * with IllegalArgumentException is treated as not aware.
     */
    public static boolean isReaderMTOMAware(XMLStreamReader reader) {
        boolean defaultValue = false;
        boolean aware;
        try {
            aware = Boolean.TRUE.equals(reader.getProperty("IsDatahandlersAwareParsing"));
        } catch (IllegalArgumentException e) {
            aware = defaultValue;
        }
        return aware;
    }

    /**
     * The qName argument is not used: the element is always named MY_QNAME, and its content is
     * produced on demand by the anonymous data source rather than built here.
     */
    public OMElement getOMElement(QName qName, OMFactory oMFactory) throws ADBException {
        final SendResponse sendResponse = this;
        final OMFactory oMFactory2 = oMFactory;
        return new OMSourcedElementImpl(MY_QNAME, oMFactory, new ADBDataSource(this, MY_QNAME) {
            public void serialize(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
                // The captured final copies let the inner class call back into this bean with the
                // factory passed to getOMElement.
                sendResponse.serialize(SendResponse.MY_QNAME, oMFactory2, xmlWriter);
            }
        });
    }

    /**
     * Writes the element without an xsi:type attribute.
     */
    public void serialize(QName qName, OMFactory oMFactory, MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException, ADBException {
        serialize(qName, oMFactory, xmlWriter, false);
    }

    /**
     * Opens the element in one of three ways, then optionally marks its type, then writes the
     * required child and closes the element. Namespace declarations and attributes must follow
     * writeStartElement before any child content, which is why the type step sits between the
     * start tag and the child.
     */
    public void serialize(QName qName, OMFactory oMFactory, MTOMAwareXMLStreamWriter xmlWriter, boolean serializeType) throws XMLStreamException, ADBException {
        java.lang.String namespace = null;
        java.lang.String typePrefix = null;
        java.lang.String prefix = qName.getPrefix();
        java.lang.String namespaceURI = qName.getNamespaceURI();
        // No namespace: write an unqualified start tag.
        if (namespaceURI == null || namespaceURI.trim().length() <= 0) {
            xmlWriter.writeStartElement(qName.getLocalPart());
        } else if (xmlWriter.getPrefix(namespaceURI) != null) {
            xmlWriter.writeStartElement(namespaceURI, qName.getLocalPart());
        } else {
            if (prefix == null) {
                prefix = generatePrefix(namespaceURI);
            }
            xmlWriter.writeStartElement(prefix, qName.getLocalPart(), namespaceURI);
            xmlWriter.writeNamespace(prefix, namespaceURI);
            xmlWriter.setPrefix(prefix, namespaceURI);
        }
        // With serializeType, emits xsi:type naming sendResponse, qualified with the prefix
        // registerPrefix found or declared for the service namespace, e.g. ns1:sendResponse; an
        // empty prefix gives the bare local name.
        if (serializeType) {
            typePrefix = registerPrefix(xmlWriter, "http://segv.mathworks.com");
            if (typePrefix == null || typePrefix.trim().length() <= 0) {
                writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", "sendResponse", xmlWriter);
            } else {
                writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", typePrefix + ":sendResponse", xmlWriter);
            }
        }
        // The response child is mandatory; a null value aborts with ADBException rather than
        // writing an empty element.
        if (this.localResponse == null) {
            throw new ADBException("response cannot be null!!");
        }
        // The child is an unqualified element named response; SendReturn writes its own start and
        // end tags inside it.
        this.localResponse.serialize(new QName("", "response"), oMFactory, xmlWriter);
        xmlWriter.writeEndElement();
    }

    /**
     * Declares the requested prefix only when the namespace has no prefix in scope yet, so an
     * existing binding wins over the requested one.
     */
    private void writeAttribute(java.lang.String prefix, java.lang.String namespace, java.lang.String attName, java.lang.String attValue, XMLStreamWriter xmlWriter) throws XMLStreamException {
        if (xmlWriter.getPrefix(namespace) == null) {
            xmlWriter.writeNamespace(prefix, namespace);
            xmlWriter.setPrefix(prefix, namespace);
        }
        xmlWriter.writeAttribute(namespace, attName, attValue);
    }

    /**
     * An empty namespace writes a plain attribute; otherwise the namespace is bound through
     * registerPrefix first so the qualified write has a prefix to use.
     */
    private void writeAttribute(java.lang.String namespace, java.lang.String attName, java.lang.String attValue, XMLStreamWriter xmlWriter) throws XMLStreamException {
        if (namespace.equals("")) {
            xmlWriter.writeAttribute(attName, attValue);
            return;
        }
        registerPrefix(xmlWriter, namespace);
        xmlWriter.writeAttribute(namespace, attName, attValue);
    }

    /**
     * Writes an attribute whose value is a QName rendered as prefix:local, binding the value's
     * namespace first if needed; an empty prefix leaves just the local part.
     */
    private void writeQNameAttribute(java.lang.String namespace, java.lang.String attName, QName qName, XMLStreamWriter xmlWriter) throws XMLStreamException {
        java.lang.String attributeValue;
        java.lang.String namespaceURI = qName.getNamespaceURI();
        java.lang.String prefix = xmlWriter.getPrefix(namespaceURI);
        if (prefix == null) {
            prefix = registerPrefix(xmlWriter, namespaceURI);
        }
        if (prefix.trim().length() > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(prefix);
            buffer.append(":");
            buffer.append(qName.getLocalPart());
            attributeValue = buffer.toString();
        } else {
            attributeValue = qName.getLocalPart();
        }
        if (namespace.equals("")) {
            xmlWriter.writeAttribute(attName, attributeValue);
            return;
        }
        registerPrefix(xmlWriter, namespace);
        xmlWriter.writeAttribute(namespace, attName, attributeValue);
    }

    /**
     * Writes a QName as element text, declaring a generated prefix for its namespace when none is
     * bound; a null namespace writes the converted QName with no prefix.
     */
    private void writeQName(QName qName, XMLStreamWriter xmlWriter) throws XMLStreamException {
        java.lang.String namespaceURI = qName.getNamespaceURI();
        if (namespaceURI != null) {
            java.lang.String prefix = xmlWriter.getPrefix(namespaceURI);
            if (prefix == null) {
                prefix = generatePrefix(namespaceURI);
                xmlWriter.writeNamespace(prefix, namespaceURI);
                xmlWriter.setPrefix(prefix, namespaceURI);
            }
            if (prefix.trim().length() > 0) {
                xmlWriter.writeCharacters(prefix + ":" + ConverterUtil.convertToString(qName));
            } else {
                xmlWriter.writeCharacters(ConverterUtil.convertToString(qName));
            }
            return;
        }
        xmlWriter.writeCharacters(ConverterUtil.convertToString(qName));
    }

    /**
     * Writes the QNames as one space-separated text value; a null array writes nothing and an
     * empty array writes an empty string. Unlike writeQName, an empty bound prefix is also
     * replaced by a generated one.
     */
    private void writeQNames(QName[] qNameArr, XMLStreamWriter xmlWriter) throws XMLStreamException {
        if (qNameArr != null) {
            StringBuffer stringBuffer = new StringBuffer();
            java.lang.String namespace = null;
            java.lang.String namespaceURI = null;
            for (int i = 0; i < qNameArr.length; i++) {
                if (i > 0) {
                    stringBuffer.append(" ");
                }
                namespaceURI = qNameArr[i].getNamespaceURI();
                if (namespaceURI != null) {
                    java.lang.String prefix = xmlWriter.getPrefix(namespaceURI);
                    if (prefix == null || prefix.length() == 0) {
                        prefix = generatePrefix(namespaceURI);
                        xmlWriter.writeNamespace(prefix, namespaceURI);
                        xmlWriter.setPrefix(prefix, namespaceURI);
                    }
                    if (prefix.trim().length() > 0) {
                        stringBuffer.append(prefix).append(":").append(ConverterUtil.convertToString(qNameArr[i]));
                    } else {
                        stringBuffer.append(ConverterUtil.convertToString(qNameArr[i]));
                    }
                } else {
                    stringBuffer.append(ConverterUtil.convertToString(qNameArr[i]));
                }
            }
            xmlWriter.writeCharacters(stringBuffer.toString());
        }
    }

    /**
     * Returns the prefix already bound to the namespace, or declares a new one: generatePrefix is
     * tried first, and while that prefix is already mapped to some URI in the writer's context a
     * new unique one is drawn, so ns1 taken by another namespace is replaced before declaring.
     */
    private java.lang.String registerPrefix(XMLStreamWriter xmlWriter, java.lang.String namespace) throws XMLStreamException {
        java.lang.String prefix = xmlWriter.getPrefix(namespace);
        if (prefix == null) {
            prefix = generatePrefix(namespace);
            while (xmlWriter.getNamespaceContext().getNamespaceURI(prefix) != null) {
                prefix = BeanUtil.getUniquePrefix();
            }
            xmlWriter.writeNamespace(prefix, namespace);
            xmlWriter.setPrefix(prefix, namespace);
        }
        return prefix;
    }

    /**
     * Pull view of the same content: the element list holds name-then-value pairs, here the
     * response QName followed by the SendReturn bean, which ADBXMLStreamReaderImpl expands when
     * read. No attributes are produced.
     */
    public XMLStreamReader getPullParser(QName qName) throws ADBException {
        ArrayList elementList = new ArrayList();
        java.util.ArrayList attributeList = new java.util.ArrayList();
        elementList.add(new QName("", "response"));
        if (this.localResponse == null) {
            throw new ADBException("response cannot be null!!");
        }
        elementList.add(this.localResponse);
        return new ADBXMLStreamReaderImpl(qName, elementList.toArray(), attributeList.toArray());
    }

    static {
        // Set once at class load.
        MY_QNAME = new QName("http://segv.mathworks.com", "sendResponse", "ns1");
    }

    /**
     * Builds a SendResponse from a reader positioned at or before its start tag.
     */
    public static class Factory {
        public static SendResponse parse(XMLStreamReader reader) throws Exception {
            java.lang.String defaultPrefix = "";
            SendResponse sendResponse = new SendResponse();
            QName name = null;
            java.lang.String text = null;
            try {
                // Skips text, comments and other non-element events until the reader sits on the
                // bean's own start or end tag.
                while (!reader.isStartElement() && !reader.isEndElement()) {
                    reader.next();
                }
                // An xsi:type naming a different type hands parsing to ExtensionMapper. Example:
                // ns2:Other splits into prefix ns2 and type Other, ns2 is resolved through the
                // reader's namespace context, and the result is cast to SendResponse; a value
                // without a colon uses the whole string as the type and the default prefix.
                if (reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type") != null) {
                    java.lang.String attributeValue = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type");
                    if (attributeValue != null) {
                        java.lang.String prefix;
                        java.lang.String typePrefix = null;
                        if (attributeValue.indexOf(":") > -1) {
                            typePrefix = attributeValue.substring(0, attributeValue.indexOf(":"));
                        }
                        if (typePrefix == null) {
                            prefix = defaultPrefix;
                        } else {
                            prefix = typePrefix;
                        }
                        java.lang.String type = attributeValue.substring(attributeValue.indexOf(":") + 1);
                        if (!"sendResponse".equals(type)) {
                            return (SendResponse) ExtensionMapper.getTypeObject(reader.getNamespaceContext().getNamespaceURI(prefix), type, reader);
                        }
                    }
                }
                Vector vector = new Vector();
                // Moves past the sendResponse start tag to look for its first child.
                reader.next();
                while (true) {
                    // Non-element events are skipped; the first element event decides the outcome.
                    if (!reader.isStartElement() && !reader.isEndElement()) {
                        reader.next();
                    } else {
                        // Only an unqualified response start tag is accepted; an end tag here
                        // means the element was empty, which also raises Unexpected subelement
                        // because the child is required.
                        if (reader.isStartElement() && new QName("", "response").equals(reader.getName())) {
                            sendResponse.setResponse(SendReturn.Factory.parse(reader));
                            // Steps past the event where the nested parse stopped, then skips to
                            // the next element event.
                            reader.next();
                            while (!reader.isStartElement() && !reader.isEndElement()) {
                                reader.next();
                            }
                            // An end tag, the close of sendResponse, completes the bean; a second
                            // start tag is rejected.
                            if (!reader.isStartElement()) {
                                return sendResponse;
                            }
                            throw new ADBException("Unexpected subelement " + reader.getLocalName());
                        }
                        throw new ADBException("Unexpected subelement " + reader.getLocalName());
                    }
                }
            } catch (XMLStreamException e) {
                // Stream errors are rethrown wrapped in a plain Exception, as parse declares.
                throw new Exception(e);
            }
        }
    }
}
