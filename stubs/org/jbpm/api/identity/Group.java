/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api.identity;

public class Group {

	private final String id;

	public Group(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
