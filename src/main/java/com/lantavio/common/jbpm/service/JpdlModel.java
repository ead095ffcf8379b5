/*
 * Parses a jPDL process document into an in-memory model: the root element's name, key and
 * description, plus one Activity per direct child element that has a name attribute. Each activity
 * keeps its tag, attributes, g rectangle, description and outgoing transitions. The constructor
 * does all the parsing, and afterwards the lists are only read. JpdlModelDrawer walks the
 * activities in document order and resolves each transition's target by name through getActivity.
 */
package com.lantavio.common.jbpm.service;

import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * jPDL 流程定义模型：流程的名称、key 及按文档顺序排列的活动
 */
public class JpdlModel {

	private final String name;
	private final String key;
	/**
	 * Not final because the loop assigns it. It stays null without a description child, and with
	 * several the last one wins.
	 */
	private String description;
	private final List<Activity> activities = new ArrayList<Activity>();

	public JpdlModel(InputStream is) {
		Element process;
		try {
			// Any parser or configuration failure, malformed XML included, is rethrown as
			// IllegalArgumentException with the cause attached.
			process = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("Not a jPDL document", e);
		}
		// Missing name or key attributes leave these null rather than empty.
		name = attribute(process, "name");
		key = attribute(process, "key");
		for (Element d : children(process, "description"))
			description = d.getTextContent().trim();
		// 带 name 属性的子元素即活动
		for (Element e : children(process, null)) {
			// Unnamed children such as description are skipped. The remaining activities keep
			// document order, which decides drawing order.
			if (e.hasAttribute("name"))
				activities.add(new Activity(e));
		}
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getDescription() {
		return description;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	/**
	 * Linear scan returning the first activity with that name. It returns null when none matches,
	 * and the drawer skips such a transition. A null argument also yields null, because every
	 * stored activity has a name.
	 */
	public Activity getActivity(String activityName) {
		for (Activity a : activities) {
			if (a.getName().equals(activityName))
				return a;
		}
		return null;
	}

	private static String attribute(Element e, String attributeName) {
		// DOM getAttribute returns an empty string for an absent attribute, so the hasAttribute
		// check turns that case into null.
		return e.hasAttribute(attributeName) ? e.getAttribute(attributeName) : null;
	}

	/**
	 * Looks only at direct children, not deeper descendants, and ignores text and comment nodes. A
	 * null tagName returns every child element.
	 */
	private static List<Element> children(Element parent, String tagName) {
		List<Element> elements = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tagName == null || tagName.equals(((Element) n).getTagName())))
				elements.add((Element) n);
		}
		return elements;
	}

	/**
	 * 活动：类型（元素名）、名称、g="x,y,w,h" 的矩形、属性、描述及流出的转移
	 */
	public static class Activity {
		/**
		 * The element's tag name, such as start or task. The drawer picks the outline shape from
		 * it.
		 */
		private final String kind;
		/**
		 * Stays at x 0, y 0, width 0, height 0 when the element has no g attribute.
		 */
		private final Rectangle bounds = new Rectangle();
		/**
		 * Holds every attribute, including name and g, so getName reads from this map.
		 */
		private final Map<String, String> attributes = new HashMap<String, String>();
		private String description;
		private final List<Transition> transitions = new ArrayList<Transition>();

		Activity(Element e) {
			kind = e.getTagName();
			NamedNodeMap map = e.getAttributes();
			for (int i = 0; i < map.getLength(); i++)
				attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
			// g needs at least four comma-separated integers. For example, "120,40,80,40" gives x
			// 120, y 40, width 80, height 40. Fewer parts throw ArrayIndexOutOfBoundsException and
			// non-numbers throw NumberFormatException, both out of the constructor.
			if (e.hasAttribute("g")) {
				String[] g = e.getAttribute("g").split(",");
				bounds.setBounds(Integer.parseInt(g[0].trim()), Integer.parseInt(g[1].trim()),
						Integer.parseInt(g[2].trim()), Integer.parseInt(g[3].trim()));
			}
			for (Element d : children(e, "description"))
				description = d.getTextContent().trim();
			// Only transition elements directly under the activity count. name is null for unnamed
			// transitions, and to is not checked against the activities here.
			for (Element t : children(e, "transition"))
				transitions.add(new Transition(attribute(t, "name"), attribute(t, "to")));
		}

		public String getKind() {
			return kind;
		}

		public String getName() {
			return attributes.get("name");
		}

		public Rectangle getBounds() {
			return bounds;
		}

		public String getAttribute(String attributeName) {
			return attributes.get(attributeName);
		}

		public String getDescription() {
			return description;
		}

		public List<Transition> getTransitions() {
			return transitions;
		}
	}

	/**
	 * 转移：名称及目标活动名称
	 */
	public static class Transition {
		private final String name;
		private final String to;

		Transition(String name, String to) {
			this.name = name;
			this.to = to;
		}

		public String getName() {
			return name;
		}

		public String getTo() {
			return to;
		}
	}
}
