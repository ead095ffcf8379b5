/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api.identity;

public class User {

	private final String id;
	private final String familyName;
	private final String givenName;
	private final String businessEmail;

	public User(String id, String familyName, String givenName, String businessEmail) {
		this.id = id;
		this.familyName = familyName;
		this.givenName = givenName;
		this.businessEmail = businessEmail;
	}

	public String getId() {
		return id;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getBusinessEmail() {
		return businessEmail;
	}
}
