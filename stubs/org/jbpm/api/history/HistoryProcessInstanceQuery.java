/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api.history;

import java.util.Collection;

import org.jbpm.api.AbstractQuery;

public class HistoryProcessInstanceQuery extends AbstractQuery<HistoryProcessInstance, HistoryProcessInstanceQuery> {

	public HistoryProcessInstanceQuery(Collection<HistoryProcessInstance> histories) {
		super(histories);
		sortable("startTime", HistoryProcessInstance::getStartTime);
	}

	public HistoryProcessInstanceQuery processInstanceKey(String key) {
		return where(h -> h.getKey().equals(key));
	}

	public HistoryProcessInstanceQuery processDefinitionId(String id) {
		return where(h -> h.getProcessDefinitionId().equals(id));
	}

	public HistoryProcessInstanceQuery processInstanceId(String id) {
		return where(h -> h.getProcessInstanceId().equals(id));
	}

	public HistoryProcessInstanceQuery state(String state) {
		return where(h -> h.getState().equals(state));
	}
}
