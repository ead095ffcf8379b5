/* Stand-in for jBPM 4's org.jbpm.api: a small in-memory engine. */
package org.jbpm.api;

import org.jbpm.api.history.HistoryProcessInstanceQuery;

public class HistoryService {

	private final ProcessEngine engine;

	HistoryService(ProcessEngine engine) {
		this.engine = engine;
	}

	public HistoryProcessInstanceQuery createHistoryProcessInstanceQuery() {
		return new HistoryProcessInstanceQuery(engine.histories);
	}
}
