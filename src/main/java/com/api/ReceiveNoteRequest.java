package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ReceiveNoteRequest  extends XmlRequest{

	
	private String receiveNote ="";
	public ReceiveNoteRequest(String receiveNote)
	{
		
		this.receiveNote = receiveNote;
	}
	public String getReceiveNote() {
		return receiveNote;
	}
	@Override
	protected String getPath() {
		return "yh_user_recive_note" + super.getPath();
	}
	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		// The note text is sent as given, under the recive_note attribute.
		xmlSerializer.attribute(null, "recive_note", receiveNote);

	}
	@Override
	public void handleElement(Object obj) throws Exception {
		// Hands the parser straight to readElement, which defers to the parent; no fields of this
		// class are filled from the response.
		readElement((XmlPullParser)obj);
	}
	@Override
	public void readElement(XmlPullParser xpp) throws Exception {
		
		super.readElement(xpp);
	}
}
