/*
 * Stand-in for the shop platform's server (not part of this project): one XML element of the
 * replacement server's data and messages (seed records, <req> bodies and <resp> replies).
 */
package server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

final class Node {
    final String name;
    final Map<String, String> at = new LinkedHashMap<>();
    final List<Node> kids = new ArrayList<>();
    String text = "";

    Node(String name) {
        this.name = name;
    }

    static Node parse(byte[] xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        return of(f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement());
    }

    private static Node of(Element e) {
        Node n = new Node(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            n.at.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList list = e.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            org.w3c.dom.Node c = list.item(i);
            if (c instanceof Element) {
                n.kids.add(of((Element) c));
            } else if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE || c.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
                text.append(c.getNodeValue());
            }
        }
        n.text = n.kids.isEmpty() ? text.toString() : "";
        return n;
    }

    /** Attribute value, "" when missing. */
    String attr(String key) {
        String v = at.get(key);
        return v == null ? "" : v;
    }

    int num(String key) {
        try {
            return Integer.parseInt(attr(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Node set(String key, Object value) {
        at.put(key, String.valueOf(value));
        return this;
    }

    Node text(String t) {
        text = t == null ? "" : t;
        return this;
    }

    Node add(Node kid) {
        kids.add(kid);
        return this;
    }

    /** Adds a text-only child when the text is not empty; returns this. */
    Node addText(String name, String t) {
        if (t != null && !t.isEmpty()) {
            kids.add(new Node(name).text(t));
        }
        return this;
    }

    Node kid(String name) {
        for (Node k : kids) {
            if (k.name.equals(name)) return k;
        }
        return null;
    }

    /** First child of that name, created when missing. */
    Node need(String name) {
        Node k = kid(name);
        if (k == null) kids.add(k = new Node(name));
        return k;
    }

    /** Text of the first child of that name, "" when missing. */
    String childText(String name) {
        Node k = kid(name);
        return k == null ? "" : k.text;
    }

    List<Node> all(String name) {
        List<Node> list = new ArrayList<>();
        for (Node k : kids) {
            if (k.name.equals(name)) list.add(k);
        }
        return list;
    }

    /** A copy under another name with only the given attributes (missing ones left out). */
    Node pick(String name, String... keys) {
        Node n = new Node(name);
        for (String k : keys) {
            if (at.containsKey(k)) n.at.put(k, at.get(k));
        }
        return n;
    }

    Node deepCopy() {
        Node n = new Node(name).text(text);
        n.at.putAll(at);
        for (Node k : kids) n.kids.add(k.deepCopy());
        return n;
    }

    String xml() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        write(b);
        return b.toString();
    }

    private void write(StringBuilder b) {
        b.append('<').append(name);
        for (Map.Entry<String, String> e : at.entrySet()) {
            b.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
        }
        if (kids.isEmpty() && text.isEmpty()) {
            b.append("/>");
            return;
        }
        b.append('>').append(esc(text));
        for (Node k : kids) k.write(b);
        b.append("</").append(name).append('>');
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    byte[] bytes() {
        return xml().getBytes(StandardCharsets.UTF_8);
    }
}
