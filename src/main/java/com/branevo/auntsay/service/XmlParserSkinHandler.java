/*
 * Collects ChooseModel objects from a SAX parse, one for each dict element, with the topic taken
 * from the lang attribute of topic and option names taken from the name attribute of each string
 * element. startElement fills the model and option list opened by the latest dict, and endElement
 * appends that model to the list that getData returns after parsing.
 */
package com.branevo.auntsay.service;

import com.branevo.auntsay.model.ChooseModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserSkinHandler extends DefaultHandler
{
	private String node;
	ChooseModel chooseModel;
	private List<ChooseModel> chooseModelList = new ArrayList<ChooseModel>();
	private List<String> stringList = new ArrayList<>();
	public List<ChooseModel> getData() {
		return chooseModelList;
	}
	/**
	 * 用来标识解析开始
	 */
	@Override
	public void startDocument() throws SAXException
	{
	}
	/**
	 * 解析xml元素
	 */
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException
	{
		if (qName.equals("dict"))
		{
			chooseModel =  new ChooseModel();
			// A fresh list for each dict keeps one dict's options out of the next, because
			// setOptions is given this same list object on every string.
			stringList=new ArrayList<>();
		}else if(qName.equals("topic")){
			// A topic or string element that comes before any dict finds chooseModel null and
			// throws NullPointerException.
			chooseModel.setTopic(attributes.getValue("lang"));
		}else if(qName.equals("string")) {
			stringList.add(attributes.getValue("name"));
			chooseModel.setOptions(stringList);
		}else if(qName.equals("array")){

		}
	}
	
	/**
	 * 结束xml元素的解析
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (qName.equals("dict"))
		{
			chooseModelList.add(chooseModel);
		}else if(qName.equals("array")){

		}

	}


	private StringBuilder sb;
	
}
