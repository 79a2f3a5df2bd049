/*
 * Maps the SendReturn type, an int result followed by an ArrayOfMWMessage messages child, between
 * a Java bean and XML. serialize writes the two children in that fixed order inside the element
 * name the caller passes, and Factory.parse reads them back in the same order, rejecting anything
 * missing, extra or reordered. getOMElement wraps serialize in an element backed by a data source,
 * and getPullParser gives the same content as a pull stream. The messages child is handed to
 * ArrayOfMWMessage in both directions.
 */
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

public class SendReturn implements ADBBean {
    /**
     * Integer.MIN_VALUE marks the result as unset, and serialize refuses to write it.
     */
    protected int localResult;
    /**
     * Required child; serialize and getPullParser throw ADBException while it is null.
     */
    protected ArrayOfMWMessage localMessages;

    /**
     * Returns ns1 for the service namespace and a fresh prefix from BeanUtil.getUniquePrefix for
     * any other.
     */
    private static java.lang.String generatePrefix(java.lang.String namespace) {
        if (namespace.equals("http://segv.mathworks.com")) {
            return "ns1";
        }
        return BeanUtil.getUniquePrefix();
    }

    public int getResult() {
        return this.localResult;
    }

    public void setResult(int result) {
        this.localResult = result;
    }

    public ArrayOfMWMessage getMessages() {
        return this.localMessages;
    }

    public void setMessages(ArrayOfMWMessage arrayOfMWMessage) {
        this.localMessages = arrayOfMWMessage;
    }

    /**
     * True only when the reader reports the IsDatahandlersAwareParsing property as Boolean.TRUE;
     * any other value gives false, and a reader that rejects the property name with
     * IllegalArgumentException is treated as not aware.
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
     * Unlike SendResponse, the element takes the caller's qName, so the same bean can appear under
     * any element name, such as response inside sendResponse.
     */
    public OMElement getOMElement(QName qName, OMFactory oMFactory) throws ADBException {
        final SendReturn sendReturn = this;
        final QName qName2 = qName;
        final OMFactory oMFactory2 = oMFactory;
        return new OMSourcedElementImpl(qName, oMFactory, new ADBDataSource(this, qName) {
            public void serialize(MTOMAwareXMLStreamWriter xmlWriter) throws XMLStreamException {
                // The captured final copies carry the caller's name and factory into the data
                // source, which calls back into this bean when the element is written.
                sendReturn.serialize(qName2, oMFactory2, xmlWriter);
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
     * Opens the element, optionally adds xsi:type, then writes result and messages in that order
     * and closes the element. For result 3 the output is the outer start tag, <result>3</result>,
     * the messages element from ArrayOfMWMessage, then the outer end tag.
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
        // With serializeType, emits xsi:type naming SendReturn with the service namespace prefix,
        // e.g. ns1:SendReturn; an empty prefix gives the bare name. It must come before any child
        // is written, while the start tag is still open.
        if (serializeType) {
            typePrefix = registerPrefix(xmlWriter, "http://segv.mathworks.com");
            if (typePrefix == null || typePrefix.trim().length() <= 0) {
                writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", "SendReturn", xmlWriter);
            } else {
                writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", typePrefix + ":SendReturn", xmlWriter);
            }
        }
        // The result child is unqualified: with an empty namespace the start tag is written with
        // no prefix.
        java.lang.String resultNamespace = "";
        if (resultNamespace.equals("")) {
            xmlWriter.writeStartElement("result");
        } else if (xmlWriter.getPrefix(resultNamespace) == null) {
            java.lang.String resultPrefix = generatePrefix(resultNamespace);
            xmlWriter.writeStartElement(resultPrefix, "result", resultNamespace);
            xmlWriter.writeNamespace(resultPrefix, resultNamespace);
            xmlWriter.setPrefix(resultPrefix, resultNamespace);
        } else {
            xmlWriter.writeStartElement(resultNamespace, "result");
        }
        // An unset result aborts with ADBException instead of writing the marker value as a
        // number.
        if (this.localResult == Integer.MIN_VALUE) {
            throw new ADBException("result cannot be null!!");
        }
        // ConverterUtil turns the int into its text form, e.g. 42 becomes the text 42, and the
        // next call closes result.
        xmlWriter.writeCharacters(ConverterUtil.convertToString(this.localResult));
        xmlWriter.writeEndElement();
        // messages must be present; a null value aborts before anything is written for it.
        if (this.localMessages == null) {
            throw new ADBException("messages cannot be null!!");
        }
        // messages is written as an unqualified child whose own tags come from ArrayOfMWMessage;
        // the final call then closes the outer element.
        this.localMessages.serialize(new QName("", "messages"), oMFactory, xmlWriter);
        xmlWriter.writeEndElement();
    }

    /**
     * Declares the requested prefix only when the namespace has no prefix in scope, so an existing
     * binding wins.
     */
    private void writeAttribute(java.lang.String prefix, java.lang.String namespace, java.lang.String attName, java.lang.String attValue, XMLStreamWriter xmlWriter) throws XMLStreamException {
        if (xmlWriter.getPrefix(namespace) == null) {
            xmlWriter.writeNamespace(prefix, namespace);
            xmlWriter.setPrefix(prefix, namespace);
        }
        xmlWriter.writeAttribute(namespace, attName, attValue);
    }

    /**
     * An empty namespace writes a plain attribute; otherwise registerPrefix binds the namespace
     * before the qualified write.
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
     * Writes an attribute whose value is a QName as prefix:local, binding the value's namespace
     * first if needed; an empty prefix leaves just the local part.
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
     * Writes a QName as element text, declaring a generated prefix when its namespace is unbound;
     * a null namespace writes it with no prefix.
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
     * Joins the QNames into one space-separated text value; a null array writes nothing, and an
     * empty bound prefix is replaced by a generated one.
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
     * Returns the bound prefix, or declares a new one: generatePrefix is tried first, and a unique
     * prefix is drawn instead for as long as the candidate is already mapped to some URI in the
     * writer's context.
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
     * Pull view as name-then-value pairs in document order: result with its text form, then
     * messages with the bean, which ADBXMLStreamReaderImpl expands when read. No attributes are
     * produced.
     */
    public XMLStreamReader getPullParser(QName qName) throws ADBException {
        ArrayList elementList = new ArrayList();
        java.util.ArrayList attributeList = new java.util.ArrayList();
        elementList.add(new QName("", "result"));
        elementList.add(ConverterUtil.convertToString(this.localResult));
        elementList.add(new QName("", "messages"));
        if (this.localMessages == null) {
            throw new ADBException("messages cannot be null!!");
        }
        elementList.add(this.localMessages);
        return new ADBXMLStreamReaderImpl(qName, elementList.toArray(), attributeList.toArray());
    }

    /**
     * Builds a SendReturn from a reader positioned at or before its start tag, requiring result
     * then messages.
     */
    public static class Factory {
        public static SendReturn parse(XMLStreamReader reader) throws Exception {
            java.lang.String defaultPrefix = "";
            SendReturn sendReturn = new SendReturn();
            QName name = null;
            java.lang.String text = null;
            try {
                // Skips non-element events until the reader sits on the bean's own start or end
                // tag.
                while (!reader.isStartElement() && !reader.isEndElement()) {
                    reader.next();
                }
                // An xsi:type naming a different type hands parsing to ExtensionMapper. Example:
                // ns2:Other gives prefix ns2, resolved through the reader's namespace context, and
                // type Other, with the result cast to SendReturn; a value without a colon is the
                // whole type under the default prefix.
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
                        if (!"SendReturn".equals(type)) {
                            return (SendReturn) ExtensionMapper.getTypeObject(reader.getNamespaceContext().getNamespaceURI(prefix), type, reader);
                        }
                    }
                }
                Vector vector = new Vector();
                // Moves past the outer start tag and skips to the first child element event.
                reader.next();
                while (!reader.isStartElement() && !reader.isEndElement()) {
                    reader.next();
                }
                // The first child must be an unqualified result start tag.
                if (reader.isStartElement() && new QName("", "result").equals(reader.getName())) {
                    // getElementText reads the text content and leaves the reader on result's end
                    // tag; convertToInt then turns text such as 42 into the int 42.
                    sendReturn.setResult(ConverterUtil.convertToInt(reader.getElementText()));
                    // Steps off the result end tag and skips to the next element event, which must
                    // be the messages start tag.
                    reader.next();
                    while (!reader.isStartElement() && !reader.isEndElement()) {
                        reader.next();
                    }
                    if (reader.isStartElement() && new QName("", "messages").equals(reader.getName())) {
                        // ArrayOfMWMessage.Factory.parse reads the messages element; the next call
                        // steps past the event where it stopped.
                        sendReturn.setMessages(ArrayOfMWMessage.Factory.parse(reader));
                        reader.next();
                        while (!reader.isStartElement() && !reader.isEndElement()) {
                            reader.next();
                        }
                        // An end tag, the close of the outer element, completes the bean; any
                        // further start tag is rejected.
                        if (!reader.isStartElement()) {
                            return sendReturn;
                        }
                        throw new ADBException("Unexpected subelement " + reader.getLocalName());
                    }
                    // Reached when result is not followed by messages, e.g. the outer end tag or
                    // another element; the message names whatever element the reader is on.
                    throw new ADBException("Unexpected subelement " + reader.getLocalName());
                }
                // Reached when the first child is not result, including when the element is empty.
                throw new ADBException("Unexpected subelement " + reader.getLocalName());
            } catch (XMLStreamException e) {
                // Stream errors are rethrown wrapped in a plain Exception, as parse declares.
                throw new Exception(e);
            }
        }
    }
}
