/*
 * Reads XML in two ways: xmlToString turns each property element into one text line built from
 * chosen attributes and literal pieces, and format pretty-prints a document as UTF-8 text. Both
 * parsers are told not to resolve external entities or load external DTDs. The DOM factory is
 * built once per instance in the constructor and reused by every xmlToString call, each of which
 * makes a fresh DocumentBuilder from it.
 */
package com.bridabex.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlToStringUtil {

  DocumentBuilderFactory builderFactory = null;

  public XmlToStringUtil() {
    builderFactory = DocumentBuilderFactory.newInstance();
    // 禁止解析外部实体
    try {
      builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    // Entity references are kept as reference nodes rather than replaced by their text.
    builderFactory.setExpandEntityReferences(false);
  }

  public static void main(String[] args) {
    XmlToStringUtil xmlToStringUtil = new XmlToStringUtil();
    try {
      String resourse = xmlToStringUtil.getResourse();
      // The returned text is dropped here; the call is made for what format prints.
      xmlToStringUtil.format(resourse);
      System.out.println(xmlToStringUtil.xmlToString( resourse,"column","\t","db-type","\t","length","\t","summary"));
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (DocumentException e) {
      e.printStackTrace();
    }
    
  }

  public String xmlToString( String xml, Object... o) throws SAXException,
      IOException, ParserConfigurationException {
    DocumentBuilder newDocumentBuilder = builderFactory.newDocumentBuilder();

    // getBytes encodes with the platform's default charset before parsing.
    Document parse = newDocumentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));

    Element documentElement = parse.getDocumentElement();

    // Matches property elements at any depth below the root, in document order.
    NodeList elementsByTagName = documentElement.getElementsByTagName("property");

    int l = elementsByTagName.getLength();

    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < l; i++) {
      Node item = elementsByTagName.item(i);
      NamedNodeMap attributes = item.getAttributes();

      for (Object object : o) {
        // Each argument is first tried as an attribute name; when there is no such attribute it is
        // written as-is, which is how separators like "\t" pass through. E.g. <property
        // column="id" length="10"/> with ("column","\t","length","\t","summary") gives
        // "id\t10\tsummary".
        Node v = attributes.getNamedItem(object+"");

        if (v == null) {
          sb.append(object);
        }else {
          sb.append(v.getNodeValue());
        }
      }
      // Each property ends its line with CRLF, even when no arguments are given.
      sb.append("\r\n");

    }
    return sb.toString();

  }


  


  /**
   * 格式化XML文档
   * 
   * @param xml
   *            String 需要格式化的XML数据
   * @return String 格式化后的XML文档
   * @throws DocumentException 
   * @throws IOException 
   */
  public String format(String xml) throws IOException, DocumentException {
    SAXReader reader = new SAXReader();
    // 禁止解析外部实体
    try {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException e) {
      e.printStackTrace();
    }

    // 创建需要格式化的xml输入流
    StringReader in = new StringReader(xml);

    // Malformed input throws DocumentException here, before anything is printed.
    org.dom4j.Document doc = reader.read(in);

    // 格式化xml
    OutputFormat formater = OutputFormat.createPrettyPrint();

    // 指定XML编码
    formater.setEncoding("utf-8");

    // 将格式化后的xml输出到StringWriter
    StringWriter out = new StringWriter();

    // 创建XMLWriter对象,指定了写出文件及编码格式
    XMLWriter writer = new XMLWriter(out, formater);

    // 写入
    writer.write(doc);

    writer.close(); // 关闭，否则格式化不完全

    // Each call also echoes the formatted text to standard output.
    System.out.println(out.toString());
    return out.toString();
  }

  /**
   * @throws IOException 
   */
  public String getResourse() throws IOException {
    // test.xml is looked up in this class's package and read to its end.
    InputStream resourceAsStream = getClass().getResourceAsStream("test.xml");
    try {
      byte[] b = FileUtil.read(resourceAsStream);
    
      // Decoded with the platform's default charset.
      String xml = new String(b);
    
      return xml;
    } finally {
      resourceAsStream.close();
    }
  }

}
