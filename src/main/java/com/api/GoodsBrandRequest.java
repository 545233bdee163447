/*
 * Fetches goods brands grouped by class. Each class element becomes a DepartmentNode, and each
 * brand inside it becomes a TagItem that is added to the node's children when the brand closes. An
 * img element's text goes to the open brand if there is one, and otherwise to the enclosing class,
 * so element order decides where an image lands. Finished classes collect in classes, which
 * getClasses returns.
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

public class GoodsBrandRequest extends XmlRequest {
	List<DepartmentNode> classes = new ArrayList<DepartmentNode>();
	DepartmentNode currentClass;
	TagItem currentBrand;

	@Override
	protected String getPath() {
		return "yh_goods_brand" + super.getPath();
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
		if (parser.getName().equals("class")) {
			currentClass = new DepartmentNode();
			currentClass.setId(parser.getAttributeValue(null, "id"));
			currentClass.setName(parser.getAttributeValue(null, "name"));
		}

		if (parser.getName().equals("img")) {
			// currentBrand is cleared at each brand end tag, so an img that comes after a brand
			// closes goes to the class again. nextText also moves the parser on to the img end
			// tag.
			if (currentBrand != null) {
				currentBrand.setValue(parser.nextText());
			} else {
				currentClass.setCode(parser.nextText());
			}
		}

		if (parser.getName().equals("brand")) {
			currentBrand = new TagItem();
			currentBrand.setId(parser.getAttributeValue(null, "id"));
			currentBrand.setLabel(parser.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void onEndTag(XmlPullParser parser) {
		super.onEndTag(parser);
		String name = parser.getName();
		if (name.equals("brand")) {
			// Assumes brand is nested in class. Without an open class, currentClass is null and
			// this line throws.
			currentClass.getChildren().add(currentBrand);
			currentBrand = null;
		}
		if (name.equals("class")) {
			classes.add(currentClass);
			currentClass = null;
		}
	}

	public List<DepartmentNode> getClasses() {
		return classes;
	}
}
