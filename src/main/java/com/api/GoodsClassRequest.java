/*
 * Fetches a two-level goods classification. Each class1 element becomes a DepartmentNode, and each
 * class2 inside it becomes a TagItem that is added to the node's children when it closes. An img
 * element's text goes to the open class2 if there is one, and otherwise to the enclosing class1.
 * Finished top-level classes collect in classes, which getClasses returns.
 */
package com.api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.bean.DepartmentNode;
import com.bean.TagItem;
import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsClassRequest extends XmlRequest {
	List<DepartmentNode> classes = new ArrayList<DepartmentNode>();
	DepartmentNode currentClass;
	TagItem currentClass2;

	@Override
	protected String getPath() {
		return "yh_goods_cls" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		// The base onStartTag is not called, so only these three element checks run on start tags.
		if (parser.getName().equals("class1")) {
			currentClass = new DepartmentNode();
			currentClass.setId(parser.getAttributeValue(null, "id"));
			currentClass.setName(parser.getAttributeValue(null, "name"));
		}

		if (parser.getName().equals("img")) {
			// currentClass2 is cleared at each class2 end tag, so an img that comes after a class2
			// closes belongs to class1 again. nextText also moves the parser on to the img end
			// tag.
			if (currentClass2 != null) {
				currentClass2.setValue(parser.nextText());
			} else {
				currentClass.setCode(parser.nextText());
			}
		}

		if (parser.getName().equals("class2")) {
			currentClass2 = new TagItem();
			currentClass2.setId(parser.getAttributeValue(null, "id"));
			currentClass2.setLabel(parser.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void onEndTag(XmlPullParser parser) {
		super.onEndTag(parser);
		String name = parser.getName();
		if (name.equals("class2")) {
			// Assumes class2 is nested in class1. Without an open class1, currentClass is null and
			// this line throws.
			currentClass.getChildren().add(currentClass2);
			currentClass2 = null;
		}
		if (name.equals("class1")) {
			classes.add(currentClass);
			currentClass = null;
		}
	}

	public List<DepartmentNode> getClasses() {
		return classes;
	}
}
