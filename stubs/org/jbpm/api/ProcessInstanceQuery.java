/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.Collection;

public class ProcessInstanceQuery extends AbstractQuery<ProcessInstance, ProcessInstanceQuery> {

	ProcessInstanceQuery(Collection<ProcessInstance> instances) {
		super(instances);
	}

	public ProcessInstanceQuery processDefinitionId(String id) {
		return where(pi -> pi.getProcessDefinitionId().equals(id));
	}
}
