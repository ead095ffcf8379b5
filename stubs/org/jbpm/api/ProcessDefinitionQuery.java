/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import java.util.Collection;

public class ProcessDefinitionQuery extends AbstractQuery<ProcessDefinition, ProcessDefinitionQuery> {

	ProcessDefinitionQuery(Collection<ProcessDefinition> definitions) {
		super(definitions);
		sortable("idProperty.objectName", ProcessDefinition::getName);
	}

	public ProcessDefinitionQuery processDefinitionId(String id) {
		return where(pd -> pd.getId().equals(id));
	}
}
