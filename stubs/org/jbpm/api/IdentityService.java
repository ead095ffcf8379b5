/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jbpm.api.identity.Group;
import org.jbpm.api.identity.User;

public class IdentityService {

	private final ProcessEngine engine;

	IdentityService(ProcessEngine engine) {
		this.engine = engine;
	}

	public void createUser(String userId, String familyName, String givenName, String businessEmail) {
		engine.users.put(userId, new User(userId, familyName, givenName, businessEmail));
	}

	public User findUserById(String userId) {
		return engine.users.get(userId);
	}

	public List<User> findUsers() {
		return new ArrayList<>(engine.users.values());
	}

	public void deleteUser(String userId) {
		engine.users.remove(userId);
	}

	/** The group's id is its name. */
	public String createGroup(String groupName) {
		engine.groups.putIfAbsent(groupName, new HashSet<>());
		return groupName;
	}

	public Group findGroupById(String groupId) {
		return engine.groups.containsKey(groupId) ? new Group(groupId) : null;
	}

	public void createMembership(String userId, String groupId) {
		// Unlike the library, which rejects an unknown user or group, this makes missing groups
		// and never checks users.
		engine.groups.computeIfAbsent(groupId, id -> new HashSet<>()).add(userId);
	}
}
