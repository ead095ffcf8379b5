/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jbpm.api.history.HistoryProcessInstance;
import org.jbpm.api.identity.User;
import org.jbpm.api.task.Task;

public class ProcessEngine {

	final Map<String, Map<String, byte[]>> deployments = new HashMap<>();
	final List<ProcessDefinition> definitions = new ArrayList<>();
	final Map<String, ProcessInstance> instances = new LinkedHashMap<>();
	final Map<String, Task> tasks = new LinkedHashMap<>();
	final List<HistoryProcessInstance> histories = new ArrayList<>();
	final Map<String, User> users = new LinkedHashMap<>();
	/** group id to the ids of its members */
	final Map<String, Set<String>> groups = new HashMap<>();
	private long lastId;

	String nextId() {
		return String.valueOf(++lastId);
	}

	public RepositoryService getRepositoryService() {
		return new RepositoryService(this);
	}

	public ExecutionService getExecutionService() {
		return new ExecutionService(this);
	}

	public TaskService getTaskService() {
		return new TaskService(this);
	}

	public HistoryService getHistoryService() {
		return new HistoryService(this);
	}

	public IdentityService getIdentityService() {
		return new IdentityService(this);
	}

	public ManagementService getManagementService() {
		return new ManagementService();
	}
}
