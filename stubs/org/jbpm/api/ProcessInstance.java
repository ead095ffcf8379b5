/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jbpm.api.history.HistoryProcessInstance;

/** A process instance, its own and only execution. */
public class ProcessInstance extends Execution {

	final ProcessDefinition definition;
	final HistoryProcessInstance history;
	final Map<String, Object> variables = new HashMap<>();
	/** null once ended */
	String activityName;

	ProcessInstance(String id, ProcessDefinition definition, HistoryProcessInstance history) {
		super(id);
		this.definition = definition;
		this.history = history;
	}

	public String getKey() {
		return definition.getKey();
	}

	public int getPriority() {
		return 0;
	}

	public String getProcessDefinitionId() {
		return definition.getId();
	}

	/**
	 * Only "ended" or "active-root" come back here; the library also reports other states, such as
	 * "suspended".
	 */
	public String getState() {
		return activityName == null ? "ended" : "active-root";
	}

	public Set<String> findActiveActivityNames() {
		return activityName == null ? Collections.emptySet() : Collections.singleton(activityName);
	}

	public Execution findActiveExecutionIn(String name) {
		return name.equals(activityName) ? this : null;
	}

	Map<String, Object> getVariables(Set<String> names) {
		Map<String, Object> selected = new HashMap<>(variables);
		selected.keySet().retainAll(names);
		return selected;
	}
}
