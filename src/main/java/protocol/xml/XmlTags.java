/*
 * Holds the name of the root element of a reply as a shared constant.
 */
package protocol.xml;

/**
 * 回复报文的根元素名：&lt;resp result="0" msg="..."&gt;。
 */
public class XmlTags {

    public static final String ROOT_TAG = "resp";
}
